/*
 * Holds one public string, YoutubeApi, which starts empty.
 */
package com.zentatix.OldGold.HelpingClasses;

public class InfoModel {
    public String YoutubeApi = "";
    public InfoModel()
    {

    }
}
