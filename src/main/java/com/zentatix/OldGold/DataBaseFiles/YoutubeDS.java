package com.zentatix.OldGold.DataBaseFiles;

/**
 * A video kept on the device. Nothing stores one yet: VideoListScreen only holds an empty list of
 * them.
 */
public class YoutubeDS {
}
