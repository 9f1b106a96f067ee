/*
 * Room database holding the HariLibur and Catatan tables at schema version 1, giving one DAO for
 * each.
 */
package com.cynono.kalenderindon.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {HariLibur.class, Catatan.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract HariLiburDao hariLiburDao();

    public abstract CatatanDao catatanDao();
}
