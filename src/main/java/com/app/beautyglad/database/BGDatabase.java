/*
 * Opens the Room database once and hands the same instance to every caller.
 */
package com.app.beautyglad.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.beautyglad.database.dao_entities.Favorite;
import com.app.beautyglad.database.dao_entities.FavoriteDao;

/**
 * The app's one Room database, holding the cart. Queries run on the calling (main) thread.
 */
@Database(entities = {Favorite.class}, version = 1, exportSchema = false)
public abstract class BGDatabase extends RoomDatabase {

    private static BGDatabase instance;

    public abstract FavoriteDao favoritesDao();

    // synchronized so two threads cannot both build it. The application context keeps an Activity
    // from being held by the static instance.
    public static synchronized BGDatabase getAppDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), BGDatabase.class, "beautyglad-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
