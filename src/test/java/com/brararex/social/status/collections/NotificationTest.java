/*
 * Drives the daily notification through LocalReceiver on a started MainActivity. takeAlarm asserts
 * exactly one exact RTC_WAKEUP alarm aimed at LocalReceiver and removes it. window writes the
 * allowed start and end minutes, and deliver calls onReceive directly and then idles. The tests
 * cover a delivery inside the window, one outside it, the favourites-only prompt, and re-arming
 * after a dismissal and after boot.
 */
package com.brararex.social.status.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brararex.social.status.collections.dbutil.DbUtils;
import com.brararex.social.status.collections.model.StatusItem;
import com.brararex.social.status.collections.receiver.LocalReceiver;
import com.brararex.social.status.collections.utils.IConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** J7 daily notification. */
public class NotificationTest extends ScreenTestBase {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification posted() {
        // The receiver's notification is read under id 1; null means nothing was posted.
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The one pending alarm, which must be an exact one for LocalReceiver; it is taken off the list. */
    private ShadowAlarmManager.ScheduledAlarm takeAlarm() {
        // getNextScheduledAlarm removes the alarm it returns, so the empty peek below proves it
        // was the only one.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertEquals(LocalReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertNull(alarms().peekNextScheduledAlarm());
        return alarm;
    }

    private void window(int start, int end) {
        // Values are minutes since midnight; 0 to 23 * 60 + 59 = 1439 covers the whole day. commit
        // writes them before deliver runs.
        main.getSharedPreferences(IConstants._TAG_SETTINGS, 0).edit().putInt("stime", start).putInt("etime", end)
                .commit();
    }

    private void deliver(Intent intent) {
        new LocalReceiver().onReceive(main, intent);
        idle();
    }

    @Test
    public void alarmInsideWindowPostsARandomStatusThatOpensTheSplash() {
        // Clears the alarm set while the activity started, so later checks see only alarms the
        // receiver sets.
        takeAlarm();
        window(0, 23 * 60 + 59);
        deliver(new Intent(main, LocalReceiver.class));

        Notification notification = posted();
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        boolean fromDatabase = false;
        for (StatusItem item : new DbUtils(main).getAllQuotes(DbUtils.STATUS_TYPE.ALL)) {
            // The title is compared with "Quotes" replaced by "Status", so either spelling in the
            // notification matches the item's category name.
            fromDatabase |= item.getStatus().equals(text) && item.getCategoryName().equals(title.replace("Quotes", "Status"));
        }
        assertTrue(title + ": " + text, fromDatabase);
        assertEquals(SplashActvitiy.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // A tap also takes it away.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Dismissing it delivers the delete intent, which only sets the next alarm.
        deliver(shadowOf(notification.deleteIntent).getSavedIntent());
        takeAlarm();
    }

    @Test
    public void alarmOutsideWindowPostsNothingAndIsSetAgain() {
        takeAlarm();
        // A window starting and ending at minute 600: nothing may be posted, yet the receiver must
        // set a new alarm.
        window(600, 600);
        deliver(new Intent(main, LocalReceiver.class));
        assertNull(posted());
        takeAlarm();
    }

    @Test
    public void onlyFavouritesWithNoneAsksForSome() {
        window(0, 23 * 60 + 59);
        // With favourites-only on and no favourite marked, the receiver posts a prompt instead of
        // a status.
        main.getSharedPreferences(IConstants._TAG_SETTINGS, 0).edit().putBoolean("onlyfav", true).commit();
        deliver(new Intent(main, LocalReceiver.class));
        assertEquals("Add some status into favorites to show", posted().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bootRearmsTheAlarm() {
        takeAlarm();
        // Sent as a real broadcast rather than through deliver, so it reaches whatever the app
        // registered for boot; exactly one alarm must follow.
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        takeAlarm();
    }
}
