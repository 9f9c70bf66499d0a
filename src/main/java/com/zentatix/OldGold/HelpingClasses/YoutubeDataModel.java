/*
 * Plain holder of one search result, filled through setters and read back through getters. Only
 * the title, description, thumbnail and video id have getters here; the published date, channel
 * name and channel id are only written through this class.
 */
package com.zentatix.OldGold.HelpingClasses;

/**
 * One video of a YouTube search, as shown in the lists and saved to the server (Gson writes and
 * reads the fields by name).
 */
public class YoutubeDataModel {
    /**
     * Every field starts as "" rather than null, so a getter returns null only after its setter
     * was given null.
     */
    private String title = "";
    private String description = "";
    private String publishedAt = "";
    private String thumbnail = "";
    /**
     * The underscore spelling is carried into the getter and setter names, and it is also the key
     * Gson uses for this field.
     */
    private String video_id = "";
    private String channelName = "";
    private String channelId = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
