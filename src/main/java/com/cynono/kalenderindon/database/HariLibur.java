package com.cynono.kalenderindon.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A holiday row keyed by its calendar day, with the event text stored per entry.
 */
@Entity
public class HariLibur {
    /**
     * uid 0 on insert lets SQLite generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int uid;

    @ColumnInfo(name = "day_of_month")
    public int dayOfMonth;

    @ColumnInfo(name = "month")
    public int month;

    @ColumnInfo(name = "year")
    public int year;

    @ColumnInfo(name = "event")
    public String event;
}
