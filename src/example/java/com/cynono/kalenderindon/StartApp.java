/*
 * Runs ActivityCalendar under Robolectric and then dumps what the screen shows. It first pumps the
 * main looper until the month label has text and the header has swapped its launch drawable, or
 * until 10 s have passed. It then prints the header row and each week row of the grid with a
 * marker per cell, followed by the holiday list. Finally it draws the whole window into a bitmap
 * and writes it as a PNG.
 */
package com.cynono.kalenderindon;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cynono.kalenderindon.calendar.ActivityCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: launches ActivityCalendar, lets its background work
 * finish, prints what the screen shows and saves the window to target/screen.png. Run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1080dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and its background loads have begun.
        ActivityCalendar activity = Robolectric.buildActivity(ActivityCalendar.class).setup().get();
        TextView month = activity.findViewById(R.id.buttonMonth);
        ImageView header = activity.findViewById(R.id.imageCal);
        // The launch drawable is kept so the loop can tell, by identity, when a downloaded photo
        // has replaced it.
        Drawable placeholder = header.getDrawable();
        // the month shows once the holidays are seeded; the photo may take a few seconds more
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (month.length() == 0 || header.getDrawable() == placeholder); Thread.sleep(20)) {
            // Idling runs the tasks posted to the main thread, including results sent back from
            // background work; without it the label and header would never change inside this
            // loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Month:  < " + month.getText() + " >");
        System.out.println("Today:  " + ((TextView) activity.findViewById(R.id.textView2)).getText());
        Drawable shown = header.getDrawable();
        // If the timeout ends the loop before a photo arrives, the same drawable object is still
        // shown and the placeholder line is printed.
        System.out.println("Header: " + (shown == placeholder ? "placeholder foto_calendar"
                : "photo " + shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight()));
        System.out.println("Grid ([today], *red, (grey)):");
        TableLayout table = activity.findViewById(R.id.tableLayout);
        // Row 0 holds the weekday names, and each later row is one week.
        for (int row = 0; row < table.getChildCount(); row++) {
            ViewGroup tableRow = (ViewGroup) table.getChildAt(row);
            StringBuilder line = new StringBuilder();
            for (int col = 0; col < tableRow.getChildCount(); col++) {
                View cell = tableRow.getChildAt(col);
                // Header cells are TextViews themselves, while week cells are groups whose first
                // child holds the day number.
                TextView text = row == 0 ? (TextView) cell : (TextView) ((ViewGroup) cell).getChildAt(0);
                String day = text.getText().toString();
                // Only one marker is applied, and a cell background, which today's cell has, takes
                // precedence over red, so a red today prints as [15] and not *15.
                if (row > 0 && cell.getBackground() != null) day = "[" + day + "]";
                else if (text.getCurrentTextColor() == activity.getColor(R.color.red)) day = "*" + day;
                else if (text.getCurrentTextColor() == activity.getColor(R.color.grey_disabled)) day = "(" + day + ")";
                // Each cell is right-aligned in six columns, so *17 becomes three spaces followed
                // by *17, and the columns line up.
                line.append(String.format("%6s", day));
            }
            System.out.println(line);
        }
        System.out.println("Holidays:\n" + ((TextView) activity.findViewById(R.id.textView)).getText());

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
