/*
 * Room queries that fetch Catatan rows by month or by exact date; @Update and @Delete match the
 * given entity's uid.
 */
package com.cynono.kalenderindon.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CatatanDao {
    /**
     * LIKE with a plain integer and no wildcards acts as equality; parameters bind by name, so the
     * (year, month) order here differs safely from selectCatatan.
     */
    @Query("SELECT * FROM catatan WHERE month LIKE :month AND year LIKE :year")
    List<Catatan> getAll(int year, int month);

    @Query("SELECT * FROM catatan WHERE day_of_month LIKE :dayOfMonth AND "
            + "month LIKE :month AND year LIKE :year")
    List<Catatan> selectCatatan(int dayOfMonth, int month, int year);

    @Insert
    void insertAll(List<Catatan> catatans);

    @Insert
    long insertCatatan(Catatan catatan);

    @Update
    void updateCatatan(Catatan catatan);

    @Delete
    void deleteCatatan(Catatan catatan);
}
