/*
 * Shows and edits the notification settings held by the NotificationPrefrence singleton.
 * onViewCreated finds the views, loads the tone list, reads the stored values into the labels and
 * switches, and attaches one shared click listener to the setting rows. Each row opens a switch
 * toggle, time picker, count picker or choice dialog; the dialog writes the picked value back to
 * the preference and updates that row's label. Times are kept as minutes since midnight, and the
 * tone and vibrate dialogs map list positions to stored values through the tones map order and
 * fixed item lists.
 */
package com.brararex.social.status.collections.fragment;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.brararex.social.status.collections.R;
import com.brararex.social.status.collections.dbutil.DbUtils;
import com.brararex.social.status.collections.utils.NotificationPrefrence;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SettingsFragment extends Fragment {

    /**
     * Creates a plain instance with no arguments; all state is read from the preference once the
     * view exists.
     */
    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    private SwitchCompat scNotification;
    private SwitchCompat scOnlyFav;
    private TextView tvEnable, tvFavOnly, tvTone, tvVibrate, tvSTime, tvETime, tvCount;
    private NotificationPrefrence mPreference;
    /**
     * These rows are enabled and disabled together with the master switch; lin_noti_status is left
     * out so it stays clickable and can turn notifications back on.
     */
    private int[] lin_views = new int[]{R.id.lin_noti_favOnly, R.id.lin_noti_tone,
            R.id.lin_noti_vibrate, R.id.lin_noti_stime, R.id.lin_noti_etime, R.id.lin_noti_count};
    /**
     * Stored vibrate values are compared by exact equality in parseVibrate and checkVibratePos; 0
     * means none, and any value other than these two and 0 is shown as Default.
     */
    public static long _VIBRATE_LONG = 1500;
    public static long _VIBRATE_SHORT = 400;
    /**
     * Maps a display name to a stored tone value; insertion order matters because dialog positions
     * index into the key order.
     */
    private LinkedHashMap<String, String> tones;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called, which clears the menu so no host menu items
        // show while this screen is up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scNotification = view.findViewById(R.id.sc_notification);
        scOnlyFav = view.findViewById(R.id.sc_onlyFav);
        tvEnable = view.findViewById(R.id.tv_noti_settings);
        tvFavOnly = view.findViewById(R.id.tv_noti_onlyfav);
        tvTone = view.findViewById(R.id.tv_noti_tone);
        tvVibrate = view.findViewById(R.id.tv_noti_vibrate);
        tvSTime = view.findViewById(R.id.tv_noti_start_time);
        tvETime = view.findViewById(R.id.tv_noti_end_time);
        tvCount = view.findViewById(R.id.tv_noti_count);

        // Must be loaded before parseTone runs below, which reads this map.
        tones = getNotifications();
        // Hides the vibrate row when the device has no vibrator; any exception leaves the row as
        // the layout defines it.
        try {
            Vibrator vibrator = (Vibrator) getActivity()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if (!vibrator.hasVibrator()) {
                view.findViewById(R.id.lin_noti_vibrate).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.lin_noti_vibrate).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // The no-argument getInstance can return null before the preference has been created, so
        // the context-taking variant is used as the fallback.
        mPreference = NotificationPrefrence.getInstance();
        if (mPreference == null) {
            mPreference = NotificationPrefrence.getInstance(getActivity());
        }
        boolean enabled = mPreference.isEnabled();
        for (int id : lin_views) {
            View v = view.findViewById(id);
            v.setOnClickListener(clickListener);
            v.setEnabled(enabled);
        }
        view.findViewById(R.id.lin_noti_status).setOnClickListener(clickListener);
        // Attached before setChecked(enabled) below; if that call changes the switch state, this
        // listener stores the same value again and reapplies the row enabled state.
        scNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPreference.setEnabled(isChecked);
                tvEnable.setText(isChecked ? "Enabled" : "Disabled");
                for (int id : lin_views) {
                    view.findViewById(id).setEnabled(isChecked);
                }
            }
        });

        // Read before the listener is attached, because setChecked below can fire the listener and
        // change the stored value.
        final boolean onlyFavourite = mPreference.isOnlyFavourite();

        scOnlyFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Refuses only-favourites when there are no favourites. The nested
                // setChecked(false) re-enters this listener with false, which stores false and
                // sets the label before the toast check here runs.
                if (isChecked && DbUtils.getFavouriteCount(getActivity()) <= 0) {
                    scOnlyFav.setChecked(false);
                    if (!mPreference.isOnlyFavourite()) {
                        Toast.makeText(getActivity(), "Add some favourites quotes first",
                                Toast.LENGTH_LONG).show();
                    }
                    isChecked = false;
                }
                mPreference.setOnlyFavourite(isChecked);
                tvFavOnly.setText(isChecked ? "Random from Favourites" : "Random any");
            }
        });
        tvFavOnly.setText(onlyFavourite ? "Random from Favourites" : "Random any");
        // May fire the listener above; a stored true with zero favourites is then switched off and
        // saved as false.
        scOnlyFav.setChecked(onlyFavourite);


        scNotification.setChecked(enabled);
        tvEnable.setText(enabled ? "Enabled" : "Disabled");
        tvVibrate.setText(parseVibrate(mPreference.getVibrate()));
        tvSTime.setText(parseTime(mPreference.getStartTime()));
        tvETime.setText(parseTime(mPreference.getEndTime()));
        tvTone.setText(parseTone(mPreference.getTone()));
        tvCount.setText(String.valueOf(mPreference.getCount()));
    }

    /**
     * Converts a stored vibrate value to its label; for example -1, which the vibrate dialog
     * stores for Default, falls to the last branch.
     */
    private String parseVibrate(long vibrate) {
        if (vibrate == 0) {
            return "None";
        } else if (vibrate == _VIBRATE_SHORT) {
            return "Short";
        } else if (vibrate == _VIBRATE_LONG) {
            return "Long";
        } else {
            return "Default";
        }
    }

    /**
     * Formats minutes since midnight in 12-hour form: 780 gives hour 13, minute 0, so "01:00 PM";
     * 720 gives "12:00 PM"; 0 gives "00:00 AM" because hour 0 is not changed to 12.
     */
    private String parseTime(int time) {
        int hour = time / 60;
        int min = time % 60;
        String type = " AM";

        if (hour >= 12) {
            type = " PM";
            if (hour > 12) {
                hour -= 12;
            }
        }
        return (hour < 10 ? "0" + hour + "" : hour + "") + ":" + (min < 10 ? "0" + min + "" : min + "") + type;
    }

    /**
     * Reverse lookup from stored tone value to display name; "default" matches in any case, and a
     * value found nowhere in the map yields "None".
     */
    private String parseTone(String value) {
        if (value.equalsIgnoreCase("default")) {
            return "Default";
        } else if (tones != null && tones.containsValue(value)) {
            for (String key : tones.keySet()) {
                String val = tones.get(key);
                if (val.equals(value)) {
                    return key;
                }
            }
            return "None";
        } else {
            return "None";
        }
    }

    /**
     * The status row always toggles the master switch; every other row is ignored while the stored
     * preference is disabled, in addition to being disabled as a view.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.lin_noti_status) {
                scNotification.toggle();
                return;
            }
            if (!mPreference.isEnabled()) {
                return;
            }
            switch (view.getId()) {
                // The end-time row passes true, so callTimePicker edits and validates the end
                // time.
                case R.id.lin_noti_etime:
                    callTimePicker(true);
                    break;
                case R.id.lin_noti_stime:
                    callTimePicker(false);
                    break;
                case R.id.lin_noti_favOnly:
                    scOnlyFav.toggle();
                    break;
                case R.id.lin_noti_tone:
                    showToneAlert();
                    break;
                case R.id.lin_noti_vibrate:
                    showVibrateAlert();
                    break;
                case R.id.lin_noti_count:
                    showNumberPicker();
                    break;
            }
        }
    };

    /**
     * Prefills the dialog from the stored minutes and saves only a time that keeps start strictly
     * before end. For example, with start 540 (09:00), picking an end of 09:00 gives 540 >= 540,
     * so a toast is shown and nothing is saved.
     */
    private void callTimePicker(final boolean isLast) {
        int storedTime = 0;
        if (isLast) {
            storedTime = mPreference.getEndTime();
        } else {
            storedTime = mPreference.getStartTime();
        }
        int hour = storedTime / 60;
        int min = storedTime % 60;

        final TimePickerDialog mDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                int time = hourOfDay * 60 + minute;
                if (isLast) {
                    if (mPreference.getStartTime() >= time) {
                        Toast.makeText(getActivity(), "End time must be greater than Start time",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mPreference.setEndTime(time);
                    tvETime.setText(parseTime(time));
                } else {
                    if (mPreference.getEndTime() <= time) {
                        Toast.makeText(getActivity(), "Start time must be less than End time",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mPreference.setStartTime(time);
                    tvSTime.setText(parseTime(time));
                }
            }
        }, hour, min, false);
        mDialog.setTitle(isLast ? "Select End Time" : "Select Start Time");
        // Posts the show to the UI thread; when already on it, runOnUiThread runs the task at
        // once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * Lets the user pick a count from 1 to 24. With the NumberPicker branch the value is saved
     * only on Set; in the list branch a tap saves it at once, with list index equal to count minus
     * one, so a count of 5 preselects index 4.
     */
    private void showNumberPicker() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Set Total Notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LinearLayout layout = new LinearLayout(getActivity());
            final NumberPicker mPicker = new NumberPicker(getActivity());
            mPicker.setMinValue(1);
            mPicker.setMaxValue(24);
            mPicker.setValue(mPreference.getCount());

            // The builder keeps a reference to layout, so adding the picker afterwards still shows
            // it in the dialog.
            mBuilder.setView(layout);
            try {
                layout.addView(mPicker);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.VERTICAL);
                // These margins are raw pixel values, not scaled for screen density.
                params.leftMargin = 32;
                params.rightMargin = 32;
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.setLayoutParams(params);
            } catch (Exception e) {
            }
            mBuilder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    int picked = mPicker.getValue();
                    tvCount.setText(String.valueOf(picked));
                    mPreference.setCount(picked);
                }
            });
        } else {
            int current = mPreference.getCount() - 1;
            String[] items = new String[24];
            for (int i = 0; i < 24; i++) {
                items[i] = String.valueOf(i + 1);
            }
            mBuilder.setSingleChoiceItems(items, current, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tvCount.setText(String.valueOf(which + 1));
                    mPreference.setCount(which + 1);
                    dialog.dismiss();
                }
            });
        }
        // Cancel has no listener, so closing the dialog leaves the stored count and label
        // unchanged.
        mBuilder.setNegativeButton("Cancel", null);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBuilder.create().show();
            }
        });
    }

    /**
     * Preselects the stored tone and lists the map keys in insertion order. A choice is resolved
     * by walking the keys to index which, so the list and the lookup stay in step only while tones
     * is not changed between them.
     */
    private void showToneAlert() {
        int current = checkTonePos(mPreference.getTone());

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Tone");
        mBuilder.setSingleChoiceItems(tones.keySet().toArray(new String[]{}), current, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = "None";
                // These defaults remain only if which matches no key.
                String tone = "";
                int i = 0;
                for (String key : tones.keySet()) {
                    if (i == which) {
                        name = key;
                        tone = tones.get(key);
                        break;
                    }
                    i++;
                }
                tvTone.setText(name);
                mPreference.setTone(tone);
                dialog.dismiss();
            }
        });
        mBuilder.setNegativeButton("Cancel", null);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBuilder.create().show();
            }
        });
    }

    /**
     * Item order must match the switch below and checkVibratePos: None is position 0, Default 1,
     * Short 2, Long 3.
     */
    private void showVibrateAlert() {
        int current = checkVibratePos(mPreference.getVibrate());

        List<String> items = new ArrayList<>();
        items.add("None");
        items.add("Default");
        items.add("Short");
        items.add("Long");

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Vibrate");
        mBuilder.setSingleChoiceItems(items.toArray(new String[]{}), current, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 is not in the switch and keeps 0 (None); Default is stored as -1,
                // which parseVibrate and checkVibratePos both read as Default.
                long vibrate = 0;
                switch (which) {
                    case 1:
                        vibrate = -1;
                        break;
                    case 2:
                        vibrate = _VIBRATE_SHORT;
                        break;
                    case 3:
                        vibrate = _VIBRATE_LONG;
                        break;
                }
                tvVibrate.setText(parseVibrate(vibrate));
                mPreference.setVibrate(vibrate);
                dialog.dismiss();
            }
        });
        mBuilder.setNegativeButton("Cancel", null);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBuilder.create().show();
            }
        });
    }

    /**
     * Inverse of the dialog switch; -1 and any other unmatched value select position 1 (Default).
     */
    private int checkVibratePos(long vibrate) {
        int current = 0;
        if (vibrate == 0) {
            current = 0;
        } else if (vibrate == _VIBRATE_SHORT) {
            current = 2;
        } else if (vibrate == _VIBRATE_LONG) {
            current = 3;
        } else {
            current = 1;
        }
        return current;
    }

    /**
     * Returns the dialog position of a stored tone. "default" gives 1, matching the second entry
     * added in getNotifications; otherwise it counts the keys before the first matching value, so
     * the first ringtone (third key) gives 2. With no match, current stays 0 and "None" is
     * preselected.
     */
    private int checkTonePos(String tone) {
        int current = 0;
        if (tone.equalsIgnoreCase("default")) {
            current = 1;
        } else if (tones != null && tones.containsValue(tone)) {
            for (String key : tones.keySet()) {
                String val = tones.get(key);
                if (val.equals(tone)) {
                    break;
                }
                current++;
            }
        }
        return current;
    }

    /**
     * Builds the tone list: None and Default first, so they sit at positions 0 and 1, then each
     * notification ringtone from RingtoneManager's cursor. Columns 0, 1 and 2 are the ID, title
     * and URI, and the stored value is the URI followed by "/" and the ID.
     */
    public LinkedHashMap<String, String> getNotifications() {
        LinkedHashMap<String, String> notifications = new LinkedHashMap<>();
        try {
            notifications.put("None", "");
            notifications.put("Default", "default");
            RingtoneManager man = new RingtoneManager(getActivity());
            man.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor c = man.getCursor();
            while (c.moveToNext()) {
                String name = c.getString(1);
                String uri = c.getString(2) + "/" + c.getString(0);
                // A repeated title replaces the earlier value but keeps its original position.
                notifications.put(name, uri);
            }
        } catch (Exception e) {
        }
        return notifications;
    }

}
