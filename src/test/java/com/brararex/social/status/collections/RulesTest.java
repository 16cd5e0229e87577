/*
 * Checks rules beneath the screens without an activity. It covers how addToFavourite and the
 * favourite count follow the item's own flag and need a numeric id. It covers what Utils.get
 * returns for text it cannot decode and for text too short. It also checks that
 * NotificationPrefrence.init moves the alarm to the next day's start once today's window is used
 * up.
 */
package com.brararex.social.status.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.brararex.social.status.collections.dbutil.DbUtils;
import com.brararex.social.status.collections.dbutil.Utils;
import com.brararex.social.status.collections.model.StatusItem;
import com.brararex.social.status.collections.utils.IConstants;
import com.brararex.social.status.collections.utils.NotificationPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The data and scheduling rules under the jobs. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Robolectric gives each test a new application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouriteFlagFollowsTheItemAndNeedsANumericId() {
        DbUtils db = new DbUtils(context);
        StatusItem item = db.getAllQuotes(DbUtils.STATUS_TYPE.ALL).get(0);
        // The flag is false, so the item is marked and the count becomes 1.
        assertTrue(db.addToFavourite(item));
        assertEquals(1, DbUtils.getFavouriteCount(context));
        // The item still says not favourite, so a second call marks it again.
        assertTrue(db.addToFavourite(item));
        assertEquals(1, DbUtils.getFavouriteCount(context));
        item.setFavourite(true);
        // With the flag now true, the same call unmarks the item, dropping the count from 1 to 0.
        assertTrue(db.addToFavourite(item));
        assertEquals(0, DbUtils.getFavouriteCount(context));

        // A non-numeric id makes addToFavourite return false.
        item.setId("first");
        assertFalse(db.addToFavourite(item));
    }

    @Test
    public void undecodableTextGivesEmptyAndShortTextNull() {
        // Two failure results that callers must tell apart: text that is not base64 gives "",
        // while short text gives null.
        assertEquals("", Utils.get("not base64 of anything"));
        assertNull(Utils.get("abc"));
    }

    @Test
    public void passedWindowMovesTheAlarmToTomorrowsStart() {
        // Count 1 past its start time, and count 2 after the window has closed.
        int[][] cases = { { 1, 0, 21 * 60 }, { 2, 0, 0 } };
        for (int[] c : cases) {
            context.getSharedPreferences(IConstants._TAG_SETTINGS, 0).edit().putInt("count", c[0])
                    .putInt("stime", c[1]).putInt("etime", c[2]).commit();
            // init reads the values just committed and schedules the alarm that the lines below
            // inspect.
            NotificationPrefrence.init(context);
            Calendar alarm = Calendar.getInstance();
            alarm.setTimeInMillis(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .getNextScheduledAlarm().triggerAtTime);
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            // Both sides use the same add-one-day calendar, so at a year end both read day 1.
            assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), alarm.get(Calendar.DAY_OF_YEAR));
            // Minute 0 is the window start in both cases.
            assertEquals(0, alarm.get(Calendar.HOUR_OF_DAY) * 60 + alarm.get(Calendar.MINUTE));
        }
    }
}
