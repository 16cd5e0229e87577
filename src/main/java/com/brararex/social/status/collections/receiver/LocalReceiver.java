/*
 * Posts a notification showing a random status from the local quotes database during a daily time
 * window taken from NotificationPrefrence. Boot broadcasts, "setalarm" broadcasts and triggers
 * outside the window only call initNotification. Other triggers pick a row and build the
 * notification with the preferred vibration and tone, then post it under id 1. Dismissing it sends
 * a "setalarm" broadcast back to this receiver, and any exception while building or posting is
 * swallowed.
 */
package com.brararex.social.status.collections.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brararex.social.status.collections.R;
import com.brararex.social.status.collections.SplashActvitiy;
import com.brararex.social.status.collections.dbutil.DatabaseHelper;
import com.brararex.social.status.collections.dbutil.Utils;
import com.brararex.social.status.collections.utils.NotificationPrefrence;

import java.util.Calendar;

public class LocalReceiver extends BroadcastReceiver {
    /**
     * These are the fallback title and text. getRandomStatus writes picked rows into this same
     * static array, so the values persist across broadcasts within the process.
     */
    private static final String[] messages = {"Status Collection for WhatsApp", "Change your status now WhatsApp"};

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationPrefrence pref = NotificationPrefrence.getInstance(context);

        // Boot actions are checked before the enabled flag, so initNotification runs after a
        // reboot even when notifications are turned off.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
                pref.initNotification();
                return;
            }
        }

        if (pref == null || !pref.isEnabled()) return;
        // A "setalarm" broadcast, such as the delete intent below, only calls initNotification and
        // posts nothing.
        if (intent.getExtras() != null && intent.hasExtra("setalarm")) {
            pref.initNotification();
            return;
        }

        if (!checkTime(pref.getStartTime(), pref.getEndTime())) {
            pref.initNotification();
            return;
        }

        try {
            String[] nMessage = getRandomStatus(context, pref.isOnlyFavourite());

            NotificationManager mNotificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancel and notify both use id 1, so at most one of these notifications is shown at a
            // time.
            mNotificationMgr.cancel(1);

            NotificationCompat.Builder builder;
            // From Android O a channel is required. "channel_id" is created only when
            // getNotificationChannel does not find it, and is reused after that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "channel_id";
                String channelName = "Daily Status";
                NotificationChannel notificationChannel = mNotificationMgr.getNotificationChannel(NOTIFICATION_CHANNEL_ID);

                if (notificationChannel == null) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                    notificationChannel.setAllowBubbles(true);
                    notificationChannel.setShowBadge(true);

                    mNotificationMgr.createNotificationChannel(notificationChannel);
                }
                builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            } else {
                builder = new NotificationCompat.Builder(context);
            }

            String title = (nMessage[0] == null) ? messages[0] : nMessage[0];
            String content = (nMessage[1] == null) ? messages[1] : nMessage[1];
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
            builder.setWhen(System.currentTimeMillis());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.notification);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.social_icon));
            } else {
                builder.setSmallIcon(R.drawable.social_icon);
            }

            Intent splashIntent = new Intent(context, SplashActvitiy.class);
            // If the splash activity is already in the task, the activities above it are cleared
            // and that instance receives the intent instead of a new one starting.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            builder.setContentIntent(PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder.setPriority(Notification.PRIORITY_HIGH).setVibrate(new long[0]);

            Intent refreshIntent = new Intent(context, LocalReceiver.class);
            refreshIntent.putExtra("setalarm", true);

            // FLAG_CANCEL_CURRENT cancels any earlier matching broadcast PendingIntent before this
            // one is created.
            PendingIntent refreshPI = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            long vibrate = pref.getVibrate();

            // The pattern is wait, buzz, pause, buzz. A value of 300 gives {0, 300, 1000, 300},
            // while exactly 400 shortens the pause to {0, 400, 400, 400}. A value of 0 or less
            // keeps the earlier pattern.
            if (vibrate > 0)
                builder.setVibrate(new long[]{0, vibrate, (vibrate != 400) ? 1000 : 400, vibrate});

            String ringtone = pref.getTone();

            // A null or empty tone adds no sound at all. "default" skips this branch and is
            // applied after build through DEFAULT_SOUND.
            if (ringtone != null && !ringtone.isEmpty() && !ringtone.equalsIgnoreCase("default")) {
                try {
                    Uri ringToneUri = Uri.parse(ringtone);
                    builder.setSound(ringToneUri, AudioManager.STREAM_NOTIFICATION);
                } catch (Exception e) {
                    ringtone = "default";
                }
            }

            Notification notification = builder.build();
            // These are set on the built Notification: lights use the device defaults, the alert
            // sounds only once per update, a tap dismisses it, and clearing it fires refreshPI.
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.deleteIntent = refreshPI;

            // A value of -1 selects the system default vibration instead of a pattern.
            if (vibrate == -1)
                notification.defaults |= Notification.DEFAULT_VIBRATE;

            if (ringtone != null && ringtone.equalsIgnoreCase("default")) {
                notification.defaults |= Notification.DEFAULT_SOUND;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // audioAttributes exists only from Lollipop, so older versions set the stream
                    // type instead.
                    notification.audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
                } else {
                    notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
                }
            }

            mNotificationMgr.notify(1, notification);
        } catch (Exception e) {
        }
    }

    /**
     * Times are minutes since midnight, and both ends are inclusive. For example, start 540 and
     * end 1260 accept 9:00 through 21:00, so at 14:30 the value 870 passes. An end at or before
     * the start always fails, so a window cannot cross midnight.
     */
    private boolean checkTime(int startTime, int endTime) {
        if (endTime - startTime <= 0)
            return false;

        Calendar rightNow = Calendar.getInstance();
        long timeInMinute = 60 * rightNow.get(Calendar.HOUR_OF_DAY) + rightNow.get(Calendar.MINUTE);

        return (startTime <= timeInMinute && endTime >= timeInMinute);
    }

    /**
     * Fetches one random row, limited to favourites when asked. It takes column 2 as the title and
     * column 3 as the text, each passed through Utils.get, and stores them in the static messages
     * array, which is also what it returns. In favourite mode an empty result replaces the text
     * with a prompt to add favourites. Cursor and database are closed in finally, and
     * closedatabase runs each time.
     */
    private String[] getRandomStatus(Context context, boolean isFavourite) {
        String[] result = messages;
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            databaseHelper = new DatabaseHelper(context);
            databaseHelper.createDataBase();
            database = DatabaseHelper.openDataBase();

            final String query = (isFavourite) ? "select * from quotes where favourite=1 ORDER BY RANDOM() LIMIT 1" : "select * from quotes ORDER BY RANDOM() LIMIT 1";
            cursor = database.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // LIMIT 1 means this loop runs at most once.
                for (int i = 0; i < cursor.getCount(); i++) {
                    String title = Utils.get(cursor.getString(2));
                    if (!isFavourite) {
                        // Outside favourite mode, a title containing "Eid", "Islamic" or "Hindi"
                        // keeps the previous values.
                        if (title == null || title.contains("Eid") || title.contains("Islamic") || title.contains("Hindi"))
                            break;
                    }
                    // A null title or text leaves the array unchanged in either mode.
                    String text = Utils.get(cursor.getString(3));
                    if (title == null || text == null)
                        break;
                    messages[0] = title;
                    messages[1] = text;

                    cursor.moveToNext();
                }
            } else {
                if (isFavourite) {
                    messages[0] = messages[0];
                    messages[1] = "Add some status into favorites to show";
                }
            }

            return result;
        } catch (Exception ex) {
            return messages;
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
            DatabaseHelper.closedatabase();
        }
    }
}
