/*
 * Robolectric tests of the calendar screen, built on CalendarScreen, which launches the activity,
 * taps the arrows and waits for background work by idling the main looper. Every test calls
 * launch() first, which sets activity and controller. The database singleton lives until
 * CalendarScreen's @After hook closes it, so rows written within a test survive a relaunch. The
 * checks compare the month grid, its colours and holiday list, the year pager pages and the ad
 * banner with values computed from Calendar or with the seeded holidays of 2022. Room calls go
 * through offMainThread.
 */
package com.cynono.kalenderindon.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.cynono.kalenderindon.R;
import com.cynono.kalenderindon.database.Catatan;
import com.cynono.kalenderindon.database.DatabaseClient;
import com.cynono.kalenderindon.database.HariLibur;
import com.cynono.kalenderindon.utils.DateUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityCalendarTest extends CalendarScreen {
    /**
     * Needs launch() to have set activity first.
     */
    private int color(int id) {
        return ContextCompat.getColor(activity, id);
    }

    /** Turns the year pager to a month and returns that month's page. */
    private View pagerPage(int month) {
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(month, false);
        // ViewPager2's FragmentStateAdapter tags each page fragment with f and its item id, which
        // by default is the position, so the August page is f7.
        String tag = "f" + month;
        // The page fragment is added asynchronously after setCurrentItem, so this waits, for up to
        // 10 s, until it exists.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void launchShowsTheCurrentMonthFromSunday() {
        launch();
        Calendar today = Calendar.getInstance();
        // Expected text has the form weekday, day, month name and year, built with the same
        // DateUtils names the screen uses.
        assertEquals(DateUtils.getHari(today.get(Calendar.DAY_OF_WEEK)) + ", " + today.get(Calendar.DAY_OF_MONTH)
                        + " " + DateUtils.getMonthName(today.get(Calendar.MONTH)) + " " + today.get(Calendar.YEAR),
                ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        TableRow header = (TableRow) ((TableLayout) activity.findViewById(R.id.tableLayout)).getChildAt(0);
        assertEquals("Min", ((TextView) header.getChildAt(0)).getText().toString());

        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back from the 1st to the Sunday on or before it: if the 1st is a Wednesday (4), 3
        // days are subtracted.
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        // Six rows of seven cover any month, because even a 31-day month that starts on a Saturday
        // ends in the sixth row.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                TextView text = (TextView) cell(row, col).getChildAt(0);
                assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text.getText().toString());
                boolean shownMonth = day.get(Calendar.MONTH) == today.get(Calendar.MONTH);
                // Days of the neighbouring months are shown disabled and grey.
                assertEquals(shownMonth, cell(row, col).isEnabled());
                if (!shownMonth) {
                    assertEquals(color(R.color.grey_disabled), text.getCurrentTextColor());
                } else if (day.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                    // today on a Sunday is a holiday too, and keeps the holiday red
                    assertEquals(color(col == 0 ? R.color.red : R.color.blue_40), text.getCurrentTextColor());
                    assertEquals(R.drawable.shape_green_rect,
                            shadowOf(cell(row, col).getBackground()).getCreatedFromResId());
                } else if (col == 0) {
                    assertEquals(color(R.color.red), text.getCurrentTextColor());
                }
            }
        }
    }

    @Test
    public void arrowsWrapAroundTheYear() {
        launch();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Crossing both ways between December and January checks that the year changes along with
        // the month.
        browseTo(Calendar.DECEMBER, year);
        activity.findViewById(R.id.buttonRight).performClick();
        waitForMonth(Calendar.JANUARY, year + 1);
        activity.findViewById(R.id.buttonLeft).performClick();
        waitForMonth(Calendar.DECEMBER, year);
    }

    @Test
    public void quickArrowTapsEndOnTheLastMonthWithItsData() throws Exception {
        launch();
        List<Catatan> notes = new ArrayList<>();
        // 60 notes, days 1..30 of April and of May 2022, so the icon on May 30 can only come from
        // May's data.
        for (int month = Calendar.APRIL; month <= Calendar.MAY; month++) {
            for (int day = 1; day <= 30; day++) {
                Catatan note = new Catatan();
                note.dayOfMonth = day;
                note.month = month;
                note.year = 2022;
                note.note = "Catatan " + day;
                note.jenis = R.drawable.ic_flight_takeoff;
                notes.add(note);
            }
        }
        // Room rejects queries on the main thread by default, so the insert runs on a worker
        // thread.
        offMainThread(() -> {
            DatabaseClient.getInstance(activity).getAppDatabase().catatanDao().insertAll(notes);
            return null;
        });
        browseTo(Calendar.MAY, 2022);
        TextView events = activity.findViewById(R.id.textView);
        // April and May, back and forth, while the grid of an earlier tap is still being built
        for (int round = 0; round < 10; round++) {
            for (int tap = 0; tap < 200; tap++) {
                // Even taps go left and odd taps go right, so each pair returns to May, and a
                // round of 200 taps ends on May.
                activity.findViewById(tap % 2 == 0 ? R.id.buttonLeft : R.id.buttonRight).performClick();
                // Idling runs the click and any loads that have already returned, but does not
                // wait for the loads of earlier taps, so many overlap.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // This line opens the May 2022 list, as shown in the holiday test below, so the round
            // ends only once May's data has been shown.
            waitFor(() -> events.getText().toString().startsWith("1 : Hari Buruh\n"));
        }
        waitForMonth(Calendar.MAY, 2022);
        // Child 1 of a cell is the note icon; a visible icon on May 30 shows that the grid kept
        // May's notes and not a late April result.
        assertEquals(View.VISIBLE, cellOfDay(30, Calendar.MAY, 2022).getChildAt(1).getVisibility());
    }

    @Test
    public void holidaysOfTheShownMonthAreRedAndListed() {
        launch();
        browseTo(Calendar.MAY, 2022);
        // The five holidays seeded for May 2022.
        for (int day : new int[]{1, 2, 3, 16, 26}) {
            assertEquals(color(R.color.red),
                    ((TextView) cellOfDay(day, Calendar.MAY, 2022).getChildAt(0)).getCurrentTextColor());
        }
        // One line per holiday, in day order, as day, colon and name, each ending in a newline.
        assertEquals("1 : Hari Buruh\n2 : Hari Raya Idul Fitri 1443 H\n3 : Hari Raya Idul Fitri 1443 H\n"
                        + "16 : Hari Raya Waisak\n26 : Kenaikan Isa Al Masih\n",
                ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void openingTheAppAgainShowsTheMonthAndSeedsHolidaysOnce() throws Exception {
        launch();
        // The database singleton stays open across this relaunch, so the second launch sees the
        // rows written by the first.
        controller.pause().stop().destroy();
        launch();
        // Five means the seeding ran once; seeding again would double the count to 10.
        assertEquals(5, (int) offMainThread(() -> DatabaseClient.getInstance(activity).getAppDatabase()
                .hariLiburDao().getAll(2022, Calendar.MAY).size()));
    }

    @Test
    public void yearPagerShowsTheTwelveMonthsWithTheShownMonthsHolidays() {
        launch();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Page titles and day numbers are checked against the current year, even though the grid
        // was browsed to August 2022.
        browseTo(Calendar.AUGUST, 2022);
        for (int month = 0; month < 12; month++) {
            View page = pagerPage(month);
            Calendar first = new GregorianCalendar(year, month, 1);
            // SimpleDateFormat uses the JVM's default locale, so the expected title follows it.
            assertEquals(new SimpleDateFormat("MMMM").format(first.getTime()) + " " + year,
                    ((TextView) page.findViewById(R.id.textMonthName)).getText().toString());
            TableLayout table = page.findViewById(R.id.tableLayout);
            // Column of the 1st, with Sunday as 0.
            int start = first.get(Calendar.DAY_OF_WEEK) - 1;
            // Checks the first day, the 17th and the last day, which getActualMaximum gives as 28
            // or 29 for February.
            for (int day : new int[]{1, 17, first.getActualMaximum(Calendar.DAY_OF_MONTH)}) {
                int index = start + day - 1;
                // Adding 1 skips the header row; with the 1st on a Tuesday (start 2), day 17 gives
                // index 18, row 3, column 4.
                TextView text = ((TableRow) table.getChildAt(index / 7 + 1)).getChildAt(index % 7).findViewWithTag("text");
                assertEquals(String.valueOf(day), text.getText().toString());
                if (month == Calendar.AUGUST && day == 17) {
                    assertEquals(color(R.color.red), text.getCurrentTextColor());
                }
            }
            if (month == Calendar.AUGUST) {
                ViewGroup notes = page.findViewById(R.id.layoutNote);
                assertEquals(1, notes.getChildCount());
                // The August page lists its single holiday in the same day : name form as the grid
                // screen.
                assertEquals("17 : Hari Kemerdekaan RI", ((TextView) notes.getChildAt(0)).getText().toString());
            }
        }
    }

    @Test
    public void yearPagerListsTheHolidayThatFallsToday() throws Exception {
        launch();
        Calendar today = Calendar.getInstance();
        HariLibur libur = new HariLibur();
        libur.dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        libur.month = today.get(Calendar.MONTH);
        libur.year = today.get(Calendar.YEAR);
        libur.event = "Hari Uji";
        // The holiday is written for today's date, directly through the DAO.
        offMainThread(() -> {
            DatabaseClient.getInstance(activity).getAppDatabase().hariLiburDao().insertAll(Arrays.asList(libur));
            return null;
        });
        // A fresh launch makes the pager load the month again from the database, now including the
        // added row.
        controller.pause().stop().destroy();
        launch();
        ViewGroup notes = pagerPage(libur.month).findViewById(R.id.layoutNote);
        assertEquals(1, notes.getChildCount());
        // Exactly one entry is expected on the current month's page.
        assertEquals(libur.dayOfMonth + " : Hari Uji", ((TextView) notes.getChildAt(0)).getText().toString());
    }

    @Test
    public void adBannerIsRequested() {
        launch();
        // AdView.loadAd sets the text Ad, so this shows the activity requested an ad.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }
}
