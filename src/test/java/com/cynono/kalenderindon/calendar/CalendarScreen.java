package com.cynono.kalenderindon.calendar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cynono.kalenderindon.R;
import com.cynono.kalenderindon.database.DatabaseClient;
import com.cynono.kalenderindon.utils.DateUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Test helpers: ActivityCalendar as Robolectric starts it, with its background work awaited. */
@RunWith(RobolectricTestRunner.class)
public abstract class CalendarScreen {
    protected ActivityController<ActivityCalendar> controller;
    protected ActivityCalendar activity;

    /** Launches the activity and waits until it shows the current month. */
    protected void launch() {
        // setup() runs create, start and resume before the first look at the views.
        controller = Robolectric.buildActivity(ActivityCalendar.class).setup();
        activity = controller.get();
        Calendar now = Calendar.getInstance();
        waitForMonth(now.get(Calendar.MONTH), now.get(Calendar.YEAR));
    }

    @After
    public void closeDatabase() throws Exception {
        // Clears the singleton so the next test builds a fresh database instead of getting this
        // closed one.
        Field field = DatabaseClient.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        DatabaseClient client = (DatabaseClient) field.get(null);
        if (client != null) {
            client.getAppDatabase().close();
        }
        field.set(null, null);
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the main-thread tasks queued so far; Robolectric does not run them on its own.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails after 10 s instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A 5 ms pause gives background threads time to post their results.
            LockSupport.parkNanos(5_000_000);
        }
    }

    /** Lets background work that was started come back, for checks that nothing changed. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        // The condition only turns true after 300 ms, so this just keeps idling the looper that
        // long.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected void waitForMonth(int month, int year) {
        TextView shown = activity.findViewById(R.id.buttonMonth);
        waitFor(() -> shown.getText().toString().equals(DateUtils.getMonthName(month) + " " + year));
    }

    /** From the launch month, taps the left or right arrow until the grid shows the given month. */
    protected void browseTo(int month, int year) {
        Calendar shown = Calendar.getInstance();
        // Months between now and the target; from March 2024 to May 2022 this is (2022 - 2024) *
        // 12 + 4 - 2 = -22, so 22 taps left.
        int steps = (year - shown.get(Calendar.YEAR)) * 12 + month - shown.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(steps); i++) {
            shown.add(Calendar.MONTH, Integer.signum(steps));
            activity.findViewById(steps < 0 ? R.id.buttonLeft : R.id.buttonRight).performClick();
            // Waits on every step so the next tap starts from the month just shown.
            waitForMonth(shown.get(Calendar.MONTH), shown.get(Calendar.YEAR));
        }
    }

    /** The grid cell of a week row (0..5) and column (0..6, from Sunday). */
    protected RelativeLayout cell(int row, int col) {
        TableLayout table = activity.findViewById(R.id.tableLayout);
        // Row + 1 skips the weekday header row.
        return (RelativeLayout) ((TableRow) table.getChildAt(row + 1)).getChildAt(col);
    }

    /** The cell of a day of the shown month. */
    protected RelativeLayout cellOfDay(int dayOfMonth, int month, int year) {
        // Column of the 1st plus the day; May 2022 starts on Sunday, so 30 May is index 29, row 4,
        // column 1.
        int index = new GregorianCalendar(year, month, 1).get(Calendar.DAY_OF_WEEK) - 1 + dayOfMonth - 1;
        return cell(index / 7, index % 7);
    }

    /** Runs a database call off the main thread, as Room requires. */
    protected static <T> T offMainThread(Callable<T> call) throws Exception {
        // get() blocks until the call ends and rethrows its failure wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
