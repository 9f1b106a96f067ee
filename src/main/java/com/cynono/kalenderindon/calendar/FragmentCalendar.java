/*
 * Builds one month page of the calendar. The pager's arguments give a 0-based month and a year,
 * and a six-by-seven position map gives each table cell an index. getElementDate turns that index
 * into a day of the previous, current or next month, with today and holiday flags. initLayout
 * walks the table rows, writes each day number, picks its colour, and adds a line to the note list
 * for each holiday that has an event. Holidays are Sundays of the page month plus matching entries
 * from the host activity's mLiburs, so the host must be an ActivityCalendar.
 */
package com.cynono.kalenderindon.calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cynono.kalenderindon.R;
import com.cynono.kalenderindon.database.HariLibur;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Calendar page showing one month.
 */

public class FragmentCalendar extends Fragment {

    /**
     * Non-leap month lengths indexed by 0-based Calendar month; initLayout adds the leap day
     * itself.
     */
    private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Maps "row,col" to the cell's 1-based position in reading order, row*7+col+1, so "2,3" gives
     * 18; only rows 0-5 and columns 0-6 have keys, and any other cell makes parseInt fail on null.
     */
    private final HashMap<String, String> elements = new HashMap<>();

    private int month;
    private int prevMonth;
    private int year;
    /**
     * Taken when the fragment is constructed and used as today's date for every cell.
     */
    private Calendar mCalendar;

    private TableLayout tableLayout;
    private TextView textMonthName;
    private LinearLayout layoutNote;

    public FragmentCalendar() {
        mCalendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        // The pager position is used directly as the 0-based month, so pages 0-11 are January to
        // December.
        month = bundle.getInt("position");
        year = bundle.getInt("year");
        // Must run before initLayout, which looks up this map for every cell.
        initElements();
        ViewGroup rootView =
            (ViewGroup) inflater.inflate(R.layout.fragment_calendar_page, container, false);
        initLayout(rootView);
        Calendar cal = Calendar.getInstance();
        // avoid rolling into the next month when today's day does not exist in the page's month
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        // Reading a field makes Calendar recompute its time from the fields just set, before the
        // date is formatted.
        cal.get(Calendar.DAY_OF_MONTH);
        // The pattern gives the full month name in the default locale.
        String monthName = new SimpleDateFormat("MMMM").format(cal.getTime());
        textMonthName.setText(monthName + " " + String.valueOf(year));
        textMonthName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        return rootView;
    }

    private void initElements() {
        elements.put("0,0", "1");
        elements.put("0,1", "2");
        elements.put("0,2", "3");
        elements.put("0,3", "4");
        elements.put("0,4", "5");
        elements.put("0,5", "6");
        elements.put("0,6", "7");

        elements.put("1,0", "8");
        elements.put("1,1", "9");
        elements.put("1,2", "10");
        elements.put("1,3", "11");
        elements.put("1,4", "12");
        elements.put("1,5", "13");
        elements.put("1,6", "14");

        elements.put("2,0", "15");
        elements.put("2,1", "16");
        elements.put("2,2", "17");
        elements.put("2,3", "18");
        elements.put("2,4", "19");
        elements.put("2,5", "20");
        elements.put("2,6", "21");

        elements.put("3,0", "22");
        elements.put("3,1", "23");
        elements.put("3,2", "24");
        elements.put("3,3", "25");
        elements.put("3,4", "26");
        elements.put("3,5", "27");
        elements.put("3,6", "28");

        elements.put("4,0", "29");
        elements.put("4,1", "30");
        elements.put("4,2", "31");
        elements.put("4,3", "32");
        elements.put("4,4", "33");
        elements.put("4,5", "34");
        elements.put("4,6", "35");

        elements.put("5,0", "36");
        elements.put("5,1", "37");
        elements.put("5,2", "38");
        elements.put("5,3", "39");
        elements.put("5,4", "40");
        elements.put("5,5", "41");
        elements.put("5,6", "42");
    }

    private void initLayout(View layout) {
        tableLayout = layout.findViewById(R.id.tableLayout);
        textMonthName = layout.findViewById(R.id.textMonthName);
        layoutNote = layout.findViewById(R.id.layoutNote);

        // The first day of the page month; its day of week fixes the column of day 1.
        GregorianCalendar gc = new GregorianCalendar(year, month, 1);

        // January wraps back to December so the month-length lookup stays in range.
        if (month == Calendar.JANUARY) {
            prevMonth = Calendar.DECEMBER;
        } else {
            prevMonth = month - 1;
        }

        int daysCount = daysOfMonth[month];
        int daysCountPrevMonth = daysOfMonth[prevMonth];

        // In a leap year the extra day goes to February's own count, or to the previous-month
        // count when March shows spill-over days from February.
        if (gc.isLeapYear(gc.get(GregorianCalendar.YEAR))) {
            if (month == Calendar.FEBRUARY) {
                daysCount += 1; // februari
            } else if (month == Calendar.MARCH) {
                daysCountPrevMonth += 1; // februari
            }
        }

        // Date rows are table children 1 to count-2, so the first and last children are skipped;
        // each cell must be a RelativeLayout holding a TextView tagged "text".
        for (int rowIndex = 0, dateRows = tableLayout.getChildCount() - 2; rowIndex < dateRows;
                rowIndex++) {
            TableRow row = (TableRow) tableLayout.getChildAt(rowIndex + 1);
            for (int col = 0, cols = row.getChildCount(); col < cols; col++) {
                ElementDate element = getElementDate(rowIndex, col, month, year, gc, daysCount,
                        daysCountPrevMonth);

                RelativeLayout container = (RelativeLayout) row.getChildAt(col);
                TextView txtDate = container.findViewWithTag("text");
                txtDate.setText("" + element.dayOfMonth);

                // Priority order: today, then history, then holiday, then spill-over grey, then
                // default; the two checks after the chain force today's colour when combined with
                // history or holiday, and list the event of a holiday that falls today.
                if (element.isToday && !element.isNextMonthDay && !element.isPrevMonthDay) {
                    txtDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                } else if (element.isHistoryDay) {
                    txtDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    txtDate.setBackgroundResource(R.drawable.selector_white);
                } else if (element.isHoliday) {
                    txtDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    if (!TextUtils.isEmpty(element.event)) {
                        layoutNote.addView(createTextView(
                                element.dayOfMonth + " : " + element.event, R.color.red));
                    }
                } else if (element.isPrevMonthDay || element.isNextMonthDay) {
                    txtDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_disabled));
                } else {
                    txtDate.setTextColor(Color.parseColor("#444444"));
                }

                if (element.isHistoryDay && element.isToday) {
                    txtDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                }

                // A holiday is never a spill-over cell, so a holiday that is today takes the first
                // branch above and skips the holiday branch; this check then turns it red and adds
                // its note exactly once.
                if (element.isHoliday && element.isToday) {
                    txtDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    if (!TextUtils.isEmpty(element.event)) {
                        layoutNote.addView(createTextView(
                                element.dayOfMonth + " : " + element.event, R.color.red));
                    }
                }
            }
        }
    }

    /**
     * Example: if the 1st is a Wednesday, startIDX is 3; after a 30-day month, cells (0,0) to
     * (0,2) show 28, 29 and 30, and cell (0,3) with index 4 shows day 1. In a 31-day month, index
     * 35 is the first past 3+31 and shows day 1 of the next month.
     */
    private ElementDate getElementDate(int row, int column, int month, int year, GregorianCalendar gc,
                                       int daysCount, int daysCountPrevMonth) {
        ElementDate ED = new ElementDate();

        ED.row = row;
        ED.col = column;

        int index = Integer.parseInt(elements.get(row + "," + column));
        ED.scalarIndex = index;

        // DAY_OF_WEEK is 1 for Sunday, so startIDX 0-6 is the column of day 1, with Sunday in
        // column 0.
        int startIDX = gc.get(GregorianCalendar.DAY_OF_WEEK);
        startIDX -= 1;

        if (month == Calendar.DECEMBER) {
            ED.nextMonth = Calendar.JANUARY;
            ED.prevMonth = month - 1;
        } else if (month == Calendar.JANUARY) {
            ED.prevMonth = Calendar.DECEMBER;
            ED.nextMonth = (month + 1);
        } else {
            ED.prevMonth = (month - 1);
            ED.nextMonth = (month + 1);
        }

        // Only first-row cells left of day 1 belong to the previous month; the day number counts
        // back from its last day.
        if (column < startIDX && row == 0) {
            ED.isPrevMonthDay = true;
            ED.dayOfMonth = daysCountPrevMonth - startIDX + index;

            if (month == Calendar.JANUARY) {
                ED.month = Calendar.DECEMBER;
                ED.year = year - 1;
            } else {
                ED.month = ED.prevMonth;
                ED.year = year;
            }
        } else if (startIDX + daysCount < index) {
            ED.isNextMonthDay = true;
            ED.dayOfMonth = index - (startIDX + daysCount);

            if (month == Calendar.DECEMBER) {
                ED.month = Calendar.JANUARY;
                ED.year = year + 1;
            } else {
                ED.month = ED.nextMonth;
                ED.year = year;
            }
        } else {
            // Remaining cells are days of the page month, and the Sundays among them are holidays.
            ED.dayOfMonth = index - startIDX;
            ED.month = month;
            ED.year = year;

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, ED.dayOfMonth);
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                ED.isHoliday = true;
            }
        }

        // The day is matched against ED.month, but the year compared is the page year.
        if (mCalendar.get(Calendar.DAY_OF_MONTH) == ED.dayOfMonth
                && mCalendar.get(Calendar.MONTH) == ED.month && mCalendar.get(Calendar.YEAR) == year) {
            ED.isToday = true;
        }

        // Entries match on day and month only, so one entry marks that date on every year's page.
        // Spill-over cells are never marked, and a later matching entry replaces an earlier one's
        // event.
        for (HariLibur libur : ((ActivityCalendar) getActivity()).mLiburs) {
            if ((ED.dayOfMonth == libur.dayOfMonth) && (ED.month == libur.month)) {
                if (!ED.isNextMonthDay && !ED.isPrevMonthDay) {
                    ED.isHoliday = true;
                    ED.event = libur.event;
                }
            }
        }
        return ED;
    }


    /**
     * Builds one line for layoutNote; setPadding and setMargins take plain pixels.
     */
    private TextView createTextView(String text, int textColorId) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        view.setTextColor(ContextCompat.getColor(getActivity(), textColorId));
        view.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setPadding(4, 4, 4, 4);
        params.setMargins(4, 4, 4, 4);
        view.setLayoutParams(params);
        return view;
    }
}
