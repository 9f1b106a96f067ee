package com.cynono.kalenderindon.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A note for one date; month is 0-based like Calendar.MONTH in the grid, and jenis is the drawable
 * id of the note's icon.
 */
@Entity
public class Catatan {
    /**
     * Keep uid at 0 on insert so Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    public long uid;

    @ColumnInfo(name = "day_of_month")
    public int dayOfMonth;

    @ColumnInfo(name = "month")
    public int month;

    @ColumnInfo(name = "year")
    public int year;

    @ColumnInfo(name = "note")
    public String note;

    @ColumnInfo(name = "jenis")
    public int jenis;
}
