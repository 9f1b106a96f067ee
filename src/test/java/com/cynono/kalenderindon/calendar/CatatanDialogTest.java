/*
 * Drives the note dialog that a tap on a day of the current month opens. The tests save a note
 * with an icon, reopen it to edit, delete it, and go through the icon picker of a new note. Each
 * result is checked in three places: in the dialog, in the icon drawn in the cell, and in the
 * Catatan rows read from the database off the main thread. Month and year are taken from the clock
 * when the test object is created and must match the month that launch() shows.
 */
package com.cynono.kalenderindon.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynono.kalenderindon.R;
import com.cynono.kalenderindon.database.Catatan;
import com.cynono.kalenderindon.database.DatabaseClient;
import com.cynono.kalenderindon.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

public class CatatanDialogTest extends CalendarScreen {
    private final int month = Calendar.getInstance().get(Calendar.MONTH);
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    private Dialog tapDay(int day) {
        // getLatestDialog keeps returning the last dialog even after it has closed, so the wait
        // ends only on a different dialog that is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        cellOfDay(day, month, year).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The icon drawn in a day's cell, 0 when it is hidden. */
    private int iconOf(int day) {
        ImageView icon = (ImageView) cellOfDay(day, month, year).getChildAt(1);
        // The result is the resource the visible icon was created from, or 0 when the icon is
        // hidden.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    private void save(Dialog dialog, String note, int iconId) {
        ((EditText) dialog.findViewById(R.id.editTextCatatan)).setText(note);
        // Tapping an icon button selects that icon for the note, and button2 then saves it.
        dialog.findViewById(iconId).performClick();
        dialog.findViewById(R.id.button2).performClick();
    }

    private List<Catatan> notesOf(int day) throws Exception {
        return offMainThread(() -> DatabaseClient.getInstance(activity).getAppDatabase().catatanDao()
                .selectCatatan(day, month, year));
    }

    @Test
    public void aNoteIsSavedEditedAndDeleted() throws Exception {
        launch();
        Dialog dialog = tapDay(15);
        assertEquals("15 " + DateUtils.getMonthName(month) + " " + year,
                ((TextView) dialog.findViewById(R.id.textDate)).getText().toString());
        save(dialog, "Rapat", R.id.school);
        // Once the save finishes, the dialog is closed and the cell shows the school icon.
        waitFor(() -> !dialog.isShowing() && iconOf(15) == R.drawable.ic_school);

        Dialog edit = tapDay(15);
        // A reopened dialog is filled from the stored note, and the preview's tag holds the icon's
        // drawable id.
        assertEquals("Rapat", ((EditText) edit.findViewById(R.id.editTextCatatan)).getText().toString());
        assertEquals(R.drawable.ic_school, edit.findViewById(R.id.imageView2).getTag());
        save(edit, "Rapat pagi", R.id.car);
        // The car button stores ic_time_to_leave.
        waitFor(() -> !edit.isShowing() && iconOf(15) == R.drawable.ic_time_to_leave);
        List<Catatan> notes = notesOf(15);
        // Editing replaces the stored row instead of adding a second one.
        assertEquals(1, notes.size());
        assertEquals("Rapat pagi", notes.get(0).note);

        Dialog delete = tapDay(15);
        // button3 deletes the note, which closes the dialog and hides the cell's icon.
        delete.findViewById(R.id.button3).performClick();
        waitFor(() -> !delete.isShowing() && iconOf(15) == 0);
        assertEquals(0, notesOf(15).size());
    }

    @Test
    public void aNewNoteStartsWithThePlaneAndHasNothingToDelete() throws Exception {
        launch();
        Dialog dialog = tapDay(10);
        View preview = dialog.findViewById(R.id.imageView2);
        assertEquals(R.drawable.ic_flight_takeoff, preview.getTag());
        // Delete on a day without a note does nothing: settle lets any started work return, and
        // the dialog stays open with nothing stored.
        dialog.findViewById(R.id.button3).performClick();
        settle();
        assertTrue(dialog.isShowing());
        assertEquals(0, notesOf(10).size());

        // Pairs of button id and the drawable id expected in the preview; plane comes last, so the
        // save stores the plane.
        int[][] icons = {{R.id.subway, R.drawable.ic_directions_subway}, {R.id.sport, R.drawable.ic_sports_soccer},
                {R.id.shopping, R.drawable.ic_local_grocery_store}, {R.id.school, R.drawable.ic_school},
                {R.id.car, R.drawable.ic_time_to_leave}, {R.id.plane, R.drawable.ic_flight_takeoff}};
        for (int[] icon : icons) {
            dialog.findViewById(icon[0]).performClick();
            // Each tap updates both the preview's tag and its drawable.
            assertEquals(icon[1], preview.getTag());
            assertEquals(icon[1], shadowOf(((ImageView) preview).getDrawable()).getCreatedFromResId());
        }
        dialog.findViewById(R.id.button2).performClick();
        waitFor(() -> !dialog.isShowing() && iconOf(10) == R.drawable.ic_flight_takeoff);
    }
}
