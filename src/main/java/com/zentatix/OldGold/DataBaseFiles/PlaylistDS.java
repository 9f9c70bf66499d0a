/*
 * Room entity for one playlist row, keyed by a video id and carrying the title, description and
 * thumbnail address that the playlist screen shows for it.
 */
package com.zentatix.OldGold.DataBaseFiles;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A video in the playlist.
 */
@Entity
public class PlaylistDS {
    /**
     * The video id is the primary key, so inserting a second row with the same id through
     * insertAll's default conflict strategy fails instead of adding a duplicate. The field starts
     * non-null because the column is declared non-null.
     */
    @PrimaryKey
    @NonNull
    private String videoId = "";
    private String videoTitle;
    private String videoDescrip;
    private String videoThumbnail;

    @NonNull
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(@NonNull String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDescrip() {
        return videoDescrip;
    }

    public void setVideoDescrip(String videoDescrip) {
        this.videoDescrip = videoDescrip;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }
}
