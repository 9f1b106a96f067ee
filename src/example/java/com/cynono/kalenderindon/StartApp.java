package com.cynono.kalenderindon;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cynono.kalenderindon.calendar.ActivityCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way a phone would, with Robolectric as its host: launches ActivityCalendar,
 * lets its background work finish, prints what the screen shows and saves a screenshot of the
 * window to target/screen.png. Run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1080dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        ActivityCalendar activity = Robolectric.buildActivity(ActivityCalendar.class).setup().get();
        Button month = activity.findViewById(R.id.buttonMonth);
        ImageView header = activity.findViewById(R.id.imageCal);
        Drawable placeholder = header.getDrawable();
        // the month is shown once the holidays are seeded; the photo may take a few seconds more
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (month.getText().length() == 0 || header.getDrawable() == placeholder); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        System.out.println("Month:  < " + month.getText() + " >");
        System.out.println("Today:  " + ((TextView) activity.findViewById(R.id.textView2)).getText());
        Drawable shown = header.getDrawable();
        System.out.println("Header: " + (shown == placeholder ? "placeholder foto_calendar"
                : "photo " + ((BitmapDrawable) shown).getBitmap().getWidth() + "x"
                + ((BitmapDrawable) shown).getBitmap().getHeight()));
        System.out.println("Grid ([today], *red, (grey)):");
        TableLayout table = activity.findViewById(R.id.tableLayout);
        int red = ContextCompat.getColor(activity, R.color.red);
        int grey = ContextCompat.getColor(activity, R.color.grey_disabled);
        for (int row = 0; row < table.getChildCount(); row++) {
            TableRow tableRow = (TableRow) table.getChildAt(row);
            StringBuilder line = new StringBuilder();
            for (int col = 0; col < tableRow.getChildCount(); col++) {
                View child = tableRow.getChildAt(col);
                TextView text = (TextView) (child instanceof RelativeLayout
                        ? ((RelativeLayout) child).getChildAt(0) : child);
                String day = text.getText().toString();
                if (row > 0 && child.getBackground() != null) day = "[" + day + "]";
                else if (text.getCurrentTextColor() == red) day = "*" + day;
                else if (text.getCurrentTextColor() == grey) day = "(" + day + ")";
                line.append(String.format("%6s", day));
            }
            System.out.println(line);
        }
        System.out.println("Holidays:\n" + ((TextView) activity.findViewById(R.id.textView)).getText());

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
