/*
 * Keeps notification settings in the "settings" SharedPreferences file and schedules a single
 * wake-up alarm that broadcasts to LocalReceiver. init builds the static instance and schedules at
 * once, so getInstance() returns null until init runs, while getInstance(Context) builds a fresh,
 * unshared object each call. Setters for start time, end time and count commit and then
 * reschedule, while setEnabled reschedules only when switching on.
 */
package com.brararex.social.status.collections.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.brararex.social.status.collections.receiver.LocalReceiver;

import java.util.Calendar;
import java.util.Date;

public class NotificationPrefrence {

    private static NotificationPrefrence instance;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Cached once at construction from "enabled" (default true); isEnabled reads this field, so
     * other instances do not see later changes.
     */
    private boolean enable = false;
    Context mContext;

    public static void init(Context context) {
        instance = new NotificationPrefrence(context);
        instance.initNotification();
    }

    private NotificationPrefrence(Context context) {
        this.mContext = context;
        this.mPreferences = context.getSharedPreferences(IConstants._TAG_SETTINGS, Context.MODE_PRIVATE);
        this.mEditor = mPreferences.edit();
        enable = mPreferences.getBoolean("enabled", true);
    }

    public static NotificationPrefrence getInstance() {
        return instance;
    }

    public static NotificationPrefrence getInstance(Context context) {
        return new NotificationPrefrence(context);
    }

    public boolean isEnabled() {
        return enable;
    }

    /**
     * Passing false only stores the flag, so later initNotification calls return without
     * scheduling.
     */
    public void setEnabled(boolean enable) {
        mEditor.putBoolean("enabled", enable).commit();
        this.enable = enable;
        if (this.enable) {
            initNotification();
        }
    }

    public boolean isOnlyFavourite() {
        return mPreferences.getBoolean("onlyfav", false);
    }

    public void setOnlyFavourite(boolean favourite) {
        mEditor.putBoolean("onlyfav", favourite).commit();
    }

    public long getVibrate() {
        return mPreferences.getLong("vibrate", -1);
    }

    public void setVibrate(long vibrate) {
        mEditor.putLong("vibrate", vibrate).commit();
    }

    public String getTone() {
        return mPreferences.getString("tone", "default");
    }

    public void setTone(String tone) {
        mEditor.putString("tone", tone).commit();
    }

    /**
     * Minutes after midnight; default 600 is 10:00, and the end time defaults to 1260, which is
     * 21:00.
     */
    public int getStartTime() {
        return mPreferences.getInt("stime", 10 * 60);
    }

    public void setStartTime(int mins) {
        mEditor.putInt("stime", mins).commit();
        initNotification();
    }

    public int getEndTime() {
        return mPreferences.getInt("etime", 21 * 60);
    }

    public void setEndTime(int mins) {
        mEditor.putInt("etime", mins).commit();
        initNotification();
    }

    /**
     * Notifications per day between the start and end times; default 2.
     */
    public int getCount() {
        return mPreferences.getInt("count", 2);
    }

    public void setCount(int count) {
        mEditor.putInt("count", count).commit();
        initNotification();
    }


    // Schedules the next notification alarm, spreading "count" notifications between start and end time.
    public synchronized void initNotification() {
        if (!isEnabled()) {
            return;
        }
        // Picks the next slot: with count 1, the start time today or tomorrow; otherwise a point
        // stepped by equal gaps through today's window, or tomorrow's start once that window has
        // passed.
        try {
            int startTime = getStartTime();
            int count = getCount();
            Date date = new Date();
            Calendar timeNow = Calendar.getInstance();
            timeNow.setTime(date);

            Calendar time = Calendar.getInstance();
            time.setTime(date);
            time.set(Calendar.HOUR_OF_DAY, startTime / 60);
            time.set(Calendar.MINUTE, startTime % 60);
            time.set(Calendar.SECOND, 0);
            // Rolling to tomorrow here applies only to count 1; for larger counts the window logic
            // below decides.
            if (time.before(timeNow) && count == 1)
                time.add(Calendar.DAY_OF_MONTH, 1);
            long actualTime = time.getTimeInMillis();

            if (count > 1) {
                int endTime = getEndTime();
                Calendar endcalendar = Calendar.getInstance();
                endcalendar.setTime(date);
                endcalendar.set(Calendar.HOUR_OF_DAY, endTime / 60);
                endcalendar.set(Calendar.MINUTE, endTime % 60);
                endcalendar.set(Calendar.SECOND, 0);
                // Today's window is over, so the alarm goes to tomorrow's start time.
                if (endcalendar.before(timeNow)) {
                    time.add(Calendar.DAY_OF_MONTH, 1);
                    actualTime = time.getTimeInMillis();
                } else {
                    // Example: start 600, end 1260, count 2 gives diff 660 and a gap of 330
                    // minutes; the gap never drops below 2.
                    int diff = endTime - startTime;
                    int gap = diff / count;
                    gap = Math.max(gap, 2);
                    int processCount = 0;
                    // The gap is added before the test, so the first candidate is start plus one
                    // gap. The loop stops at the first slot not before now, at the end time, or
                    // after count+1 steps. At 12:00 it reaches 15:30 and stops.
                    do {
                        time.add(Calendar.MINUTE, gap);
                        processCount++;
                        if (processCount > count) {
                            break;
                        }
                    } while (time.before(timeNow) && endcalendar.after(time));
                    if (time.before(endcalendar)) {
                        actualTime = time.getTimeInMillis();
                        Log.e("final time", time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE));
                    } else {
                        // actualTime still holds today's start, so this gives tomorrow's start; at
                        // 20:00 the steps reach 21:00, which is not before the end, so the alarm
                        // goes to 10:00 the next day.
                        actualTime += AlarmManager.INTERVAL_DAY;
                    }
                }
            }
            Intent intent = new Intent(mContext, LocalReceiver.class);
            // The same request code and intent with FLAG_CANCEL_CURRENT, plus the cancel below,
            // make each call replace the previous alarm.
            PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
            // From KITKAT on, set() may be deferred, so setExact keeps the chosen minute.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, actualTime, sender);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, actualTime, sender);
            }
        } catch (Exception e) {
            Log.e("NotificationPrefrence", "alarm not set", e);
        }
    }

}
