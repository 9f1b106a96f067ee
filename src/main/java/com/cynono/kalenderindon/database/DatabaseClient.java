/*
 * Lazily builds a single Room database named kalenderindon behind a synchronized static accessor.
 * Only the first call's context is used, and it is reduced to the application context so the
 * instance never holds an activity.
 */
package com.cynono.kalenderindon.database;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the app's one Room database, built on first use from the application context.
 */
public class DatabaseClient {
    private static DatabaseClient mInstance;

    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "kalenderindon").build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(context.getApplicationContext());
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
