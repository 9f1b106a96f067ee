/*
 * Describes one grid cell: its row, column and index, the day shown with that day's month and
 * year, and the flags and event text that set its colour and note.
 */
package com.cynono.kalenderindon.calendar;

import com.cynono.kalenderindon.database.Catatan;

public class ElementDate {

    public boolean isHistoryDay;
    public boolean isToday = false;
    public boolean isHoliday;
    public boolean isPrevMonthDay;
    public boolean isNextMonthDay;

    public int row;
    public int col;
    public int dayOfMonth;
    public int prevMonth;
    public int month;
    public int year;
    public int scalarIndex;
    public int nextMonth;

    public String eventHistory;
    public String event;
    public Catatan catatan;
}
