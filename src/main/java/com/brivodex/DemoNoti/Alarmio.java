/*
 * Keeps the reminder alarms as one in-memory list. The list is loaded from a JSON string in
 * preferences at startup and written back whole by onAlarmsChanged after each change, whether it
 * comes from newAlarm, removeAlarm or an AlarmData setter. The receiver reads the same list
 * through getAlarms, so it sees the very objects the setters change.
 */
package com.brivodex.DemoNoti;

import android.app.AlarmManager;
import android.app.Application;
import android.support.v4.app.FragmentManager;

import com.brivodex.Utils.MyPref;
import com.brivodex.WordRoomDatabase;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: owns the database and the reminder alarms, which are kept in preferences so
 * they can still be found and cancelled after the process restarts.
 */
public class Alarmio extends Application {

    private static final String PREF_ALARMS = "ALARMS";

    private List<AlarmData> alarms = new ArrayList<>();
    private MyPref myPref;
    private ActivityListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        myPref = new MyPref(this);
        try {
            // The "[]" default gives an empty list on first launch.
            JSONArray array = new JSONArray(myPref.getPref(PREF_ALARMS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                alarms.add(AlarmData.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // A malformed saved string leaves no alarms rather than a partial list.
            alarms.clear();
        }
    }

    public WordRoomDatabase getDatabase() {
        return WordRoomDatabase.getDatabase(this);
    }

    /**
     * A new, disabled alarm with an id no other alarm in the list has.
     */
    public AlarmData newAlarm() {
        int id = 0;
        for (int i = 0; i < alarms.size(); i++) {
            // The id is one past the largest in use: ids 0 and 3 give 4, and an empty list gives
            // 0.
            id = Math.max(id, alarms.get(i).id + 1);
        }
        AlarmData alarm = new AlarmData(id);
        alarms.add(alarm);
        onAlarmsChanged();
        return alarm;
    }

    public List<AlarmData> getAlarms() {
        // This is the live list, not a copy; edits made through it are saved only when
        // onAlarmsChanged runs.
        return alarms;
    }

    public void removeAlarm(AlarmData alarm) {
        // Cancelled before removal, since the alarm's id is what matches its PendingIntent.
        alarm.cancel(this, (AlarmManager) getSystemService(ALARM_SERVICE));
        alarms.remove(alarm);
        onAlarmsChanged();
    }

    /**
     * Saves the alarm list.
     */
    public void onAlarmsChanged() {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < alarms.size(); i++) {
                array.put(alarms.get(i).toJson());
            }
        } catch (JSONException e) {
            // If any alarm fails to serialize, nothing is written and the previously saved list
            // stays.
            return;
        }
        myPref.setPref(PREF_ALARMS, array.toString());
    }

    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }

    public interface ActivityListener {
        void requestPermissions(String... permissions);

        FragmentManager gettFragmentManager();
    }
}
