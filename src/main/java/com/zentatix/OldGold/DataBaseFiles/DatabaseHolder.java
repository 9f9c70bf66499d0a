package com.zentatix.OldGold.DataBaseFiles;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/**
 * The app's own database: the videos added to the playlist.
 */
@Database(entities = {PlaylistDS.class}, version = 1, exportSchema = false)
public abstract class DatabaseHolder extends RoomDatabase {

    private static DatabaseHolder INSTANCE;

    public abstract PlaylistDAO playlistDAO();

    public static synchronized DatabaseHolder getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // The adapters query on the main thread.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), DatabaseHolder.class, "oldgold-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
