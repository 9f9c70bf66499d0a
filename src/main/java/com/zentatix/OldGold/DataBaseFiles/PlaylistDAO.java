/*
 * Room data access for the playlist table: counts rows, lists all of them, finds rows by video id
 * and inserts new ones, all reached through DatabaseHolder.playlistDAO().
 */
package com.zentatix.OldGold.DataBaseFiles;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface PlaylistDAO {

    @Query("SELECT COUNT(*) FROM PlaylistDS")
    int countVideos();

    @Query("SELECT * FROM PlaylistDS")
    List<PlaylistDS> getAll();

    @Query("SELECT * FROM PlaylistDS WHERE videoId = :videoId")
    List<PlaylistDS> findByVideoId(String videoId);

    @Insert
    void insertAll(PlaylistDS... videos);
}
