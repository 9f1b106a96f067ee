/*
 * Maps Calendar field values to Indonesian month and weekday names by array index.
 */
package com.cynono.kalenderindon.utils;

import java.util.Calendar;

/**
 * Indonesian names of months and weekdays.
 */
public class DateUtils {
    private static final String[] MONTH_NAMES = {"Januari", "Februari", "Maret", "April", "Mei",
            "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"};

    private static final String[] DAY_NAMES = {"Minggu", "Senin", "Selasa", "Rabu", "Kamis",
            "Jumat", "Sabtu"};

    /** month: Calendar.MONTH, 0..11 */
    public static String getMonthName(int month) {
        return MONTH_NAMES[month];
    }

    /** dayOfWeek: Calendar.DAY_OF_WEEK, SUNDAY (1) .. SATURDAY (7) */
    public static String getHari(int dayOfWeek) {
        // Subtracting SUNDAY (1) turns DAY_OF_WEEK into an index, so WEDNESDAY (4) gives index 3,
        // Rabu; a value outside 1..7 throws ArrayIndexOutOfBoundsException.
        return DAY_NAMES[dayOfWeek - Calendar.SUNDAY];
    }
}
