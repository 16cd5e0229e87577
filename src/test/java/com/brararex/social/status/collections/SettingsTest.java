/*
 * Walks every row of the notification settings in one test. Each step checks both the text the row
 * shows and the value stored in the _TAG_SETTINGS preferences. The helpers press a row, pick an
 * item in the latest list dialog, set and confirm a time in the latest TimePickerDialog, or search
 * a dialog's views for its NumberPicker.
 */
package com.brararex.social.status.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.brararex.social.status.collections.utils.IConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6 notification settings. */
public class SettingsTest extends ScreenTestBase {

    private SharedPreferences prefs() {
        return main.getSharedPreferences(IConstants._TAG_SETTINGS, 0);
    }

    private String text(int id) {
        return ((TextView) find(IConstants._TAG_SETTINGS, id)).getText().toString();
    }

    private void row(int id) {
        find(IConstants._TAG_SETTINGS, id).performClick();
        idle();
    }

    private void choose(int position) {
        // The latest dialog must be an appcompat AlertDialog with a list; clicking the item view
        // drives the same listener a tap would.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private void pickTime(int row, int hour, int minute) {
        row(row);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the time and then pressing the positive button commits it as the OK button
        // would.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first NumberPicker found, or null if the tree has none.
     */
    private static NumberPicker numberPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = numberPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void everyRowChangesAndKeepsItsValue() {
        click(R.id.linSettings);
        assertEquals("Notification", title());
        assertEquals("Enabled", text(R.id.tv_noti_settings));

        // With no favourites the switch refuses: a toast explains, and both the switch and its
        // summary stay off.
        row(R.id.lin_noti_favOnly);
        assertEquals("Add some favourites quotes first", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwitchCompat) find(IConstants._TAG_SETTINGS, R.id.sc_onlyFav)).isChecked());
        assertEquals("Random any", text(R.id.tv_noti_onlyfav));

        row(R.id.lin_noti_tone);
        choose(0);
        // Choice 0 is "None", stored as an empty string rather than left missing.
        assertEquals("None", text(R.id.tv_noti_tone));
        assertEquals("", prefs().getString("tone", null));

        row(R.id.lin_noti_vibrate);
        // Choice 2 is "Short", stored as 400.
        choose(2);
        assertEquals("Short", text(R.id.tv_noti_vibrate));
        assertEquals(400, prefs().getLong("vibrate", 0));

        // A 22:00 start is refused because it is not before the current end. 09:30 is accepted and
        // stored as 9 * 60 + 30 = 570.
        pickTime(R.id.lin_noti_stime, 22, 0);
        assertEquals("Start time must be less than End time", ShadowToast.getTextOfLatestToast());
        pickTime(R.id.lin_noti_stime, 9, 30);
        assertEquals("09:30 AM", text(R.id.tv_noti_start_time));
        // A 09:00 end is refused because it is not after the 09:30 start. 13:15 is accepted and
        // stored as 13 * 60 + 15 = 795.
        pickTime(R.id.lin_noti_etime, 9, 0);
        assertEquals("End time must be greater than Start time", ShadowToast.getTextOfLatestToast());
        pickTime(R.id.lin_noti_etime, 13, 15);
        assertEquals("01:15 PM", text(R.id.tv_noti_end_time));
        assertEquals(570, prefs().getInt("stime", 0));
        assertEquals(795, prefs().getInt("etime", 0));

        row(R.id.lin_noti_count);
        Dialog countDialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = numberPicker(countDialog.getWindow().getDecorView());
        // The count picker allows at most 24.
        assertEquals(24, picker.getMaxValue());
        picker.setValue(5);
        ((AlertDialog) countDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5", text(R.id.tv_noti_count));
        assertEquals(5, prefs().getInt("count", 0));

        // This row turns notifications off, which disables the other rows.
        row(R.id.lin_noti_status);
        assertEquals("Disabled", text(R.id.tv_noti_settings));
        assertFalse(prefs().getBoolean("enabled", true));
        assertFalse(find(IConstants._TAG_SETTINGS, R.id.lin_noti_tone).isEnabled());
        // While disabled the other rows open nothing.
        row(R.id.lin_noti_tone);
        // The newest dialog is still the count dialog, which proves the tone row opened nothing.
        assertSame(countDialog, ShadowDialog.getLatestDialog());
        // A second press turns notifications back on.
        row(R.id.lin_noti_status);
        assertTrue(prefs().getBoolean("enabled", false));
    }
}
