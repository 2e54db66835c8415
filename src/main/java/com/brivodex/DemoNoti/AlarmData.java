package com.brivodex.DemoNoti;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * One daily reminder: a clock time and the week days it is active on (index =
 * Calendar.DAY_OF_WEEK - 1, Sunday 0). While enabled it is set in AlarmManager for its next
 * occurrence; every change is saved through Alarmio.
 */
public class AlarmData {

    static final String EXTRA_ALARM_ID = "com.brivodex.extra.ALARM_ID";
    static final String EXTRA_ALARM_TIME = "com.brivodex.extra.ALARM_TIME";

    /**
     * Unique among the app's alarms; the request code of its PendingIntent.
     */
    public final int id;
    public Calendar time = Calendar.getInstance();
    public boolean[] days = new boolean[7];
    /**
     * For each day, whether the reminder on that day is the last one of the schedule.
     */
    public boolean[] isLast = new boolean[7];
    boolean isEnabled;

    AlarmData(int id) {
        this.id = id;
    }

    public void setTime(Context context, AlarmManager manager, long timeMillis) {
        time.setTimeInMillis(timeMillis);
        if (isEnabled) {
            set(context, manager, System.currentTimeMillis());
        }
        save(context);
    }

    public void setDays(Context context, boolean[] days, boolean[] isLast) {
        this.days = days.clone();
        this.isLast = isLast.clone();
        if (isEnabled) {
            set(context, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE), System.currentTimeMillis());
        }
        save(context);
    }

    public void setEnabled(Context context, AlarmManager manager, boolean enabled) {
        isEnabled = enabled;
        if (enabled) {
            set(context, manager, System.currentTimeMillis());
        } else {
            cancel(context, manager);
        }
        save(context);
    }

    /**
     * Sets the alarm for its first occurrence strictly after the given moment, or cancels it when
     * no day is active.
     */
    void set(Context context, AlarmManager manager, long after) {
        Calendar next = getNext(after);
        if (next == null) {
            cancel(context, manager);
            return;
        }
        long triggerAt = next.getTimeInMillis();
        PendingIntent intent = getIntent(context, triggerAt);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, intent);
        }
    }

    void cancel(Context context, AlarmManager manager) {
        manager.cancel(getIntent(context, 0));
    }

    /**
     * The first moment after the given one at this alarm's hour and minute on an active day, or
     * null when no day is active.
     */
    private Calendar getNext(long after) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(after);
        for (int i = 0; i < 8; i++) {
            next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            if (next.getTimeInMillis() > after && days[next.get(Calendar.DAY_OF_WEEK) - 1]) {
                return next;
            }
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return null;
    }

    // PendingIntents match on the receiver and request code, so the extras never stop a cancel.
    private PendingIntent getIntent(Context context, long triggerAt) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_ALARM_ID, id);
        intent.putExtra(EXTRA_ALARM_TIME, triggerAt);
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void save(Context context) {
        ((Alarmio) context.getApplicationContext()).onAlarmsChanged();
    }

    JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("time", time.getTimeInMillis());
        object.put("enabled", isEnabled);
        JSONArray dayArray = new JSONArray();
        JSONArray lastArray = new JSONArray();
        for (int i = 0; i < 7; i++) {
            dayArray.put(days[i]);
            lastArray.put(isLast[i]);
        }
        object.put("days", dayArray);
        object.put("isLast", lastArray);
        return object;
    }

    static AlarmData fromJson(JSONObject object) throws JSONException {
        AlarmData alarm = new AlarmData(object.getInt("id"));
        alarm.time.setTimeInMillis(object.getLong("time"));
        alarm.isEnabled = object.getBoolean("enabled");
        JSONArray dayArray = object.getJSONArray("days");
        JSONArray lastArray = object.getJSONArray("isLast");
        for (int i = 0; i < 7; i++) {
            alarm.days[i] = dayArray.getBoolean(i);
            alarm.isLast[i] = lastArray.getBoolean(i);
        }
        return alarm;
    }
}
