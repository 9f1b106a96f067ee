/*
 * Declares Room access to HariLibur rows: batch insert, fetching one month of a year, and counting
 * a year's rows.
 */
package com.cynono.kalenderindon.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HariLiburDao {
    @Insert
    void insertAll(List<HariLibur> liburList);

    @Query("SELECT * FROM harilibur where year= :year AND month= :bulan")
    List<HariLibur> getAll(int year, int bulan);

    @Query("SELECT COUNT(uid) FROM harilibur where year= :year")
    int getCount(int year);
}
