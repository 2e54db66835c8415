/*
 * Tests the water reminders: how the first start of the main activity turns the goal and the awake
 * hours into daily alarms, and what a fired alarm and the reminder screen then do. The Alarmio
 * application holds the alarm list and the Room database, and Robolectric's alarm and notification
 * shadows let a test find an alarm by its hour, fire it and read the notification it posts. fire
 * returns the intent inside that notification; starting it drives NotificationActivity, whose
 * Drink and Close buttons are checked against preferences, Room rows and the rescheduled alarms.
 */
package com.brivodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brivodex.Activities.MainActivity;
import com.brivodex.Activities.NotificationActivity;
import com.brivodex.DemoNoti.AlarmData;
import com.brivodex.DemoNoti.Alarmio;
import com.brivodex.DemoNoti.FormatUtils;
import com.brivodex.Service.WaterData;
import com.brivodex.Utils.MyPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Built when the test instance is created, from the same application context that AppFlow
     * uses.
     */
    private final Alarmio app = (Alarmio) AppFlow.context();
    private final MyPref pref = AppFlow.pref();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /**
     * Returns the first scheduled alarm whose trigger falls in that local hour; with the default
     * schedule at 8 : 0 to 22 : 0 there is one per hour.
     */
    private ScheduledAlarm scheduledAt(int hour) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (at(alarm.getTriggerAtMs()).get(Calendar.HOUR_OF_DAY) == hour) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm at " + hour);
    }

    /**
     * After settling, expects the notification with id FormatUtils.getNotificationId(2) and
     * returns the intent saved in its content PendingIntent.
     */
    private Intent fire(ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        AppFlow.settle();
        Notification posted = notifications.getNotification(FormatUtils.getNotificationId(2));
        assertNotNull(posted);
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    /**
     * Runs on a worker thread because Room rejects main-thread queries by default; get() waits for
     * the result.
     */
    private List<WaterData> rows() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> app.getDatabase().waterdataDao().getAlldata()).get();
    }

    /**
     * The next hour:00:00.000 strictly after now, otherwise the same time tomorrow. At 10:15, hour
     * 9 gives tomorrow 9:00 and hour 11 gives today 11:00; at exactly 9:00:00.000, hour 9 also
     * moves to tomorrow.
     */
    private static long firstAfter(Calendar now, int hour) {
        Calendar want = (Calendar) now.clone();
        want.set(Calendar.HOUR_OF_DAY, hour);
        want.set(Calendar.MINUTE, 0);
        want.set(Calendar.SECOND, 0);
        want.set(Calendar.MILLISECOND, 0);
        if (!want.after(now)) {
            want.add(Calendar.DAY_OF_MONTH, 1);
        }
        return want.getTimeInMillis();
    }

    /**
     * hourly(8, 22) gives 15 entries, from "8 : 0" to "22 : 0".
     */
    private static List<String> hourly(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int h = from; h <= to; h++) {
            list.add(h + " : 0");
        }
        return list;
    }

    // The first main start sets goal/200 reminders an interval apart from the wake-up time, listed and set in AlarmManager.
    @Test
    public void firstMainStartSetsReminders() {
        // start and end bracket onboarding, so a trigger is accepted if it matches firstAfter at
        // either time; this covers an hour boundary passing in between.
        Calendar start = Calendar.getInstance();
        AppFlow.onboard();
        Calendar end = Calendar.getInstance();
        // With the defaults (wake 07:00 AM, sleep 10:00 PM, goal 3028), round(3028 / 200) = 15
        // reminders spaced 60 minutes apart, the first one interval after waking.
        assertEquals(hourly(8, 22), pref.getArrayList("LIST_ALARM"));
        assertEquals(15, app.getAlarms().size());
        assertEquals(15, alarms.getScheduledAlarms().size());
        for (int h = 8; h <= 22; h++) {
            long next = scheduledAt(h).getTriggerAtMs();
            assertTrue("alarm at " + h, next == firstAfter(start, h) || next == firstAfter(end, h));
        }
    }

    // Rule: reminder count round(goal/200) and interval from the awake span; a fl oz goal is taken in ml first.
    @Test
    public void reminderCountAndSpacing() {
        MainActivity main = AppFlow.onboard();
        // The 900 awake minutes (07:00 to 22:00) shared by 15 reminders give 60. A goal of 2100
        // gives round(10.5) = 11 reminders, so 900 / 11 = 81.
        assertEquals(60, (int) main.CalculateNotification());
        pref.setPref("SELECTED_INTAKEGOAL", "2100");
        assertEquals(900 / 11, (int) main.CalculateNotification());
        pref.setPref("SELECTED_WAKEUP_TIME", "07:30 AM");
        pref.setPref("SELECTED_SLEEP_TIME", "10:45 PM");
        pref.setPref("SELECTED_INTAKEGOAL", "2000");
        // 07:30 AM to 10:45 PM is 915 minutes, and 2000 / 200 gives 10 reminders.
        assertEquals(915 / 10, (int) main.CalculateNotification());
        pref.setPref("selected_unit", "lbs");
        pref.setPref("SELECTED_INTAKEGOAL", "64");
        // 64 fl oz, taken in ml first, gives 9 reminders.
        assertEquals(915 / 9, (int) main.CalculateNotification());
        pref.setPref("SELECTED_SLEEP_TIME", "01:00 AM");
        // A sleep time past midnight wraps to the next day: 07:30 to 01:00 is 1050 minutes, and
        // 12:00 AM counts as midnight, giving 990.
        assertEquals(1050 / 9, (int) main.CalculateNotification());
        pref.setPref("SELECTED_SLEEP_TIME", "12:00 AM");
        assertEquals(990 / 9, (int) main.CalculateNotification());
    }

    // Rules: a reminder time already passed today still fires every day, from tomorrow; times past midnight wrap.
    @Test
    public void passedAndLateRemindersFireEveryDay() {
        TimeZone zone = TimeZone.getDefault();
        // Picks a GMT offset that makes local time 23:xx, so every reminder from 8 to 22 has
        // already passed today. For example, 05:00 UTC gives 18, which becomes -6 and "GMT-06:00";
        // offsets above +14 wrap by -24. The default zone is JVM-wide, so it is restored in
        // finally.
        int offset = 23 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
        try {
            Calendar start = Calendar.getInstance();
            MainActivity main = AppFlow.onboard();
            for (AlarmData alarm : app.getAlarms()) {
                // Every reminder repeats on all seven days.
                assertTrue(Arrays.equals(new boolean[] {true, true, true, true, true, true, true}, alarm.days));
            }
            assertEquals(firstAfter(start, 8), scheduledAt(8).getTriggerAtMs());
            // Awake 07:00 to 01:00 is 1080 minutes over 15 reminders, which is 72 minutes each:
            // the first at 8:12 and the fifteenth at 420 + 15 × 72 = 1500 minutes, which wraps to
            // 1:00.
            pref.setPref("SELECTED_SLEEP_TIME", "01:00 AM");
            main.cancelAllAlarm();
            main.setnotification();
            List<String> list = pref.getArrayList("LIST_ALARM");
            assertEquals(Arrays.asList("8 : 12", "1 : 0"), Arrays.asList(list.get(0), list.get(14)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // Rule: the alarms are saved and a restarted app reads them back and can still cancel what the first run set.
    @Test
    public void alarmsOutliveRestart() {
        AppFlow.onboard();
        // The subclass attaches the first app's base context so that its onCreate reads the same
        // stored alarms; attachBaseContext is protected, so it is called from the initializer.
        Alarmio restarted = new Alarmio() {
            {
                attachBaseContext(app.getBaseContext());
            }
        };
        restarted.onCreate();
        assertEquals(15, restarted.getAlarms().size());
        for (int i = 0; i < 15; i++) {
            AlarmData before = app.getAlarms().get(i);
            AlarmData after = restarted.getAlarms().get(i);
            assertEquals(before.id, after.id);
            assertEquals(before.time.getTimeInMillis(), after.time.getTimeInMillis());
            assertTrue(Arrays.equals(before.days, after.days));
            assertTrue(Arrays.equals(before.isLast, after.isLast));
        }
        // Removing an alarm through the restarted instance cancels the one the first run
        // scheduled, leaving 14.
        restarted.removeAlarm(restarted.getAlarms().get(0));
        assertEquals(14, alarms.getScheduledAlarms().size());
    }

    // A fired alarm posts the reminder that opens the reminder screen and is set again for its next day.
    @Test
    public void firedAlarmPostsReminderAndIsSetAgain() {
        AppFlow.onboard();
        ScheduledAlarm first = scheduledAt(9);
        Intent open = fire(first);
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // An ordinary reminder carries "key" false; after firing, the 9 o'clock alarm is scheduled
        // again exactly one day later and the total stays at 15.
        assertFalse(open.getBooleanExtra("key", true));
        assertEquals(15, alarms.getScheduledAlarms().size());
        Calendar next = at(scheduledAt(9).getTriggerAtMs());
        Calendar want = at(first.getTriggerAtMs());
        want.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(want.getTimeInMillis(), next.getTimeInMillis());
    }

    // Rule: "key" is true only for the last reminder on Saturday (index 6); opening that one sets the reminders again.
    @Test
    public void lastSaturdayReminderSetsRemindersAgain() {
        AppFlow.onboard();
        boolean seen = false;
        // Each fire moves that alarm one day forward, so seven rounds of the 21 and 22 o'clock
        // alarms cover each weekday once, and only the 22 o'clock one on Saturday carries true.
        for (int i = 0; i < 7; i++) {
            for (int hour = 21; hour <= 22; hour++) {
                ScheduledAlarm alarm = scheduledAt(hour);
                Intent open = fire(alarm);
                boolean last = hour == 22 && at(alarm.getTriggerAtMs()).get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
                assertEquals(last, open.getBooleanExtra("key", false));
                if (last && !seen) {
                    seen = true;
                    NotificationActivity screen = AppFlow.start(open);
                    assertEquals(15, app.getAlarms().size());
                    assertEquals(15, alarms.getScheduledAlarms().size());
                    // A stale date makes the Drink click also take the new-day path, which
                    // rebuilds the 15 alarms and the default list.
                    pref.setPref("IS_DATE_CHANGE", "01/01/2000");
                    AppFlow.click(screen, R.id.btn_drink_water);
                    assertEquals(15, alarms.getScheduledAlarms().size());
                    assertEquals(hourly(8, 22), pref.getArrayList("LIST_ALARM"));
                }
            }
        }
        assertTrue(seen);
    }

    // From the reminder, Drink logs a cup in Room and opens the main screen; Close clears the reminder.
    @Test
    public void reminderScreenDrinkAndClose() throws Exception {
        MainActivity main = AppFlow.onboard();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        int before = rows().size();
        Intent open = fire(scheduledAt(9));
        NotificationActivity screen = AppFlow.start(open);
        // Close cancels the notification and finishes the screen without adding a row.
        AppFlow.click(screen, R.id.rl_close);
        assertNull(notifications.getNotification(FormatUtils.getNotificationId(2)));
        assertTrue(screen.isFinishing());
        assertEquals(before, rows().size());

        // On Drink, the new row holds the goal 3028 and the default 200 ml cup; the notification
        // is cancelled and the main screen is started.
        screen = AppFlow.start(fire(scheduledAt(10)));
        assertEquals(15, app.getAlarms().size());
        AppFlow.click(screen, R.id.btn_drink_water);
        List<WaterData> rows = rows();
        assertEquals(before + 1, rows.size());
        WaterData row = rows.get(before);
        assertEquals("3028", row.getDailygoal());
        assertEquals("200", row.getCompletedgoal());
        assertEquals("200", row.getwater_var());
        assertEquals("200", pref.getPref("COMPLETED_GOAL", ""));
        assertNull(notifications.getNotification(FormatUtils.getNotificationId(2)));
        assertTrue(AppFlow.next(screen) instanceof MainActivity);
    }

    // Rule: Drink on a new day (stale IS_DATE_CHANGE) resets the counters first; the same day adds up and flags the goal.
    @Test
    public void drinkOnNewDayResetsFirst() throws Exception {
        AppFlow.onboard();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Intent open = fire(scheduledAt(9));
        int before = rows().size();
        // Staged so that the 200 ml Drink reaches 3100, which is at least 3028 and sets
        // SET_STATUS.
        pref.setPref("COMPLETED_GOAL", "2900");
        AppFlow.click(AppFlow.start(open), R.id.btn_drink_water);
        assertEquals("3100", pref.getPref("COMPLETED_GOAL", ""));
        assertTrue(pref.getPref("SET_STATUS", false));

        // With a stale date, Drink first zeroes the counters and the wave, then adds the cup, so
        // the total becomes 200 rather than 3300, and the reminders are rebuilt to 15 rather than
        // added to.
        pref.setPref("IS_DATE_CHANGE", "01/01/2000");
        pref.setPref("WATER_LEVEL", "5000");
        AppFlow.click(AppFlow.start(open), R.id.btn_drink_water);
        assertEquals("200", pref.getPref("COMPLETED_GOAL", ""));
        assertEquals("0", pref.getPref("WATER_LEVEL", ""));
        assertFalse(pref.getPref("SET_STATUS", true));
        assertEquals(today, pref.getPref("IS_DATE_CHANGE", ""));
        assertEquals(15, app.getAlarms().size());
        assertEquals(15, alarms.getScheduledAlarms().size());
        List<WaterData> rows = rows();
        // The two Drink clicks add the rows in order, holding 3100 and then 200.
        assertEquals(before + 2, rows.size());
        assertEquals("3100", rows.get(before).getCompletedgoal());
        assertEquals("200", rows.get(before + 1).getCompletedgoal());
    }
}
