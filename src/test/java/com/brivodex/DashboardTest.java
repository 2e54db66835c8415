/*
 * Robolectric tests that drive the dashboard tab of the main activity and check what it shows,
 * what it writes to preferences and what lands in Room. Each test first calls open, or reopen
 * after changing preferences, which fills the shared fields main and dash; every view helper below
 * reads through dash. Preferences from AppFlow.pref() serve both to stage a case (a near-full
 * total, a stale date) and to check the result. Clicks go through AppFlow.click, and
 * AppFlow.settle or waitText lets queued and background work finish before a view is read. Room is
 * always queried off the main thread, through rows.
 */
package com.brivodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brivodex.Activities.MainActivity;
import com.brivodex.Activities.NotificationActivity;
import com.brivodex.DemoNoti.Alarmio;
import com.brivodex.Fragment.DashboardFragment;
import com.brivodex.Service.WaterData;
import com.brivodex.Utils.Constants;
import com.brivodex.Views.Dialog_SelectCup;
import com.brivodex.Views.Goal_complete_Dialog;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Null until open or reopen runs, so every helper that reads dash.getView() fails before then.
     */
    private MainActivity main;
    private DashboardFragment dash;

    /**
     * Runs onboarding from a fresh start with its default choices and takes tab 0, which gives the
     * 3028 ml goal and the 15 reminders the tests expect.
     */
    private void open() {
        main = AppFlow.onboard();
        dash = AppFlow.tab(main, 0, DashboardFragment.class);
    }

    /**
     * Launches again and follows to the next screen without onboarding, so the new dashboard reads
     * any preferences changed since open.
     */
    private void reopen() {
        main = AppFlow.next(AppFlow.launchApp());
        dash = AppFlow.tab(main, 0, DashboardFragment.class);
    }

    private TextView text(int id) {
        return dash.getView().findViewById(id);
    }

    /**
     * Fill of the wave image, read as its drawable level on Android's 0 to 10000 scale; 10000
     * means the goal is met.
     */
    private int level() {
        return ((ImageView) dash.getView().findViewById(R.id.image)).getDrawable().getLevel();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), settling each time, because the total text
     * changes only after queued work runs; on a timeout the final assert reports the text actually
     * shown.
     */
    private void waitText(int id, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.equals(text(id).getText().toString()); i++) {
            Thread.sleep(50);
            AppFlow.settle();
        }
        assertEquals(expected, text(id).getText().toString());
    }

    /**
     * Measures and lays out the list at a fixed 1000 by 2000 px so its rows are bound;
     * findViewHolderForAdapterPosition gives null for a position that is not laid out.
     */
    private RecyclerView list() {
        RecyclerView rv = dash.getView().findViewById(R.id.rv_recordlist);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private String rowText(int position, int id) {
        View row = list().findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Day key in dd/MM/yyyy, the form stored in each row's date_data and in IS_DATE_CHANGE.
     */
    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /**
     * Runs the DAO query on a new thread with a 10 s timeout, since Room rejects queries on the
     * main thread by default.
     */
    private static List<WaterData> rows() throws Exception {
        FutureTask<List<WaterData>> task = new FutureTask<>(() ->
                ((Alarmio) AppFlow.context()).getDatabase().waterdataDao().get_date(today()));
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }

    private void pauseResume() {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppFlow.settle();
    }

    private static int scheduledAlarms() {
        AlarmManager am = (AlarmManager) AppFlow.context().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(am).getScheduledAlarms().size();
    }

    /**
     * Works out the label the dashboard should show: the first "H : M" entry whose minute of the
     * day is strictly later than at, or else the first entry, which is the next day's first
     * reminder. With entries 8 : 0 to 22 : 0, at 14:10 it picks "15 : 0" and gives "3:00 PM"; at
     * 23:00 it wraps to "8:00 AM".
     */
    private static String nextReminder(List<String> list, long at) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(at);
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        String pick = list.get(0);
        for (String entry : list) {
            String[] hm = entry.split(" : ");
            if (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) > nowMinutes) {
                pick = entry;
                break;
            }
        }
        String[] hm = pick.split(" : ");
        now.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        now.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        return new SimpleDateFormat("K:mm a").format(now.getTime());
    }

    /**
     * Accepts the label worked out either for before or for the time of the check, because a
     * minute boundary can pass between the app computing it and this assert.
     */
    private void assertNextReminder(List<String> list, long before) {
        String shown = text(R.id.tv_time).getText().toString();
        long now = System.currentTimeMillis();
        assertTrue(shown, shown.equals(nextReminder(list, before)) || shown.equals(nextReminder(list, now)));
    }

    // The dashboard shows onboarding's goal, total, unit, status, next reminder, cup and today's rows from Room.
    @Test
    public void dashboardShowsToday() throws Exception {
        // The row is stamped one minute in the past and inserted before open, so the first load of
        // the list already holds it.
        Date logged = new Date(System.currentTimeMillis() - 60_000);
        WaterData wd = new WaterData();
        wd.setDate(logged);
        wd.setDate_data(today());
        wd.setwater_var("250");
        new DashboardFragment.Insert(((Alarmio) AppFlow.context()).getDatabase()).execute(wd);
        AppFlow.settle();
        long before = System.currentTimeMillis();
        open();
        assertEquals("3028", text(R.id.tv_carry_dailygoal).getText().toString());
        assertEquals("ml", text(R.id.tv_dailygoal_unit).getText().toString());
        // Stays 0 even though a 250 ml row exists: the total comes from COMPLETED_GOAL, not from
        // the rows.
        assertEquals("0", text(R.id.tv_carry_completedgoal).getText().toString());
        assertEquals("ml", text(R.id.tv_completedgoal_unit).getText().toString());
        assertEquals("Pending", text(R.id.tv_status).getText().toString());
        assertEquals("200 ml", text(R.id.tv_size).getText().toString());
        assertEquals(0, level());
        List<String> alarms = AppFlow.pref().getArrayList("LIST_ALARM");
        // round(3028 / 200) = round(15.14) = 15 reminders.
        assertEquals(15, alarms.size());
        assertNextReminder(alarms, before);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("250 ml", rowText(0, R.id.tv_record_amount));
        assertEquals(new SimpleDateFormat("hh:mm a").format(logged), rowText(0, R.id.tv_record_time));
        assertEquals(logged, rows().get(0).getDate());
    }

    // A cup adds to the total, raises the wave, goes into Room and the list; the goal dialog shows once a day.
    @Test
    public void logCupThenGoalDialogOncePerDay() throws Exception {
        open();
        AppFlow.click(dash.getView().findViewById(R.id.btn_add));
        assertEquals("200", AppFlow.pref().getPref("COMPLETED_GOAL", ""));
        // The preference is written at once, but the label only updates after queued work runs,
        // hence the wait.
        waitText(R.id.tv_carry_completedgoal, "200");
        // 10000 × 200 / 3028 = 660.5, cut to 660 by the int cast.
        assertEquals((int) (10000.0 * 200 / 3028), level());
        List<WaterData> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("200", rows.get(0).getwater_var());
        assertEquals("200", rows.get(0).getCompletedgoal());
        assertEquals("pending", rows.get(0).getStatus());
        assertEquals(7, rows.get(0).getChart_value());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("200 ml", rowText(0, R.id.tv_record_amount));
        assertEquals(new SimpleDateFormat("hh:mm a").format(rows.get(0).getDate()), rowText(0, R.id.tv_record_time));
        ImageButton add = dash.getView().findViewById(R.id.btn_add);
        // After 300 ms the add button is still locked; 3 s later it is back at full alpha, so one
        // click locks it for a span between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(add.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(add.isEnabled());
        assertEquals(1f, add.getAlpha(), 0f);
        assertEquals(255, add.getImageAlpha());

        // Staging 2900 lets the next 200 ml cup reach 3100, which is at least 3028, so status,
        // IS_Called and the goal dialog all change on this click.
        AppFlow.pref().setPref("COMPLETED_GOAL", "2900");
        AppFlow.click(dash.getView().findViewById(R.id.btn_add));
        assertEquals("3100", AppFlow.pref().getPref("COMPLETED_GOAL", ""));
        assertEquals("Completed", text(R.id.tv_status).getText().toString());
        assertTrue(AppFlow.pref().getPref(Constants.IS_Called, false));
        Dialog goal = ShadowDialog.getLatestDialog();
        assertTrue(goal instanceof Goal_complete_Dialog && goal.isShowing());
        AppFlow.click(goal.findViewById(R.id.btn_ok));
        assertFalse(goal.isShowing());
        // A third cup brings the total to 3300, but because IS_Called is already set no new dialog
        // is added to the shown list.
        int shown = ShadowDialog.getShownDialogs().size();
        AppFlow.click(dash.getView().findViewById(R.id.btn_add));
        assertEquals("3300", AppFlow.pref().getPref("COMPLETED_GOAL", ""));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // A cup picked in the cup dialog is shown and used by the next log.
    @Test
    public void cupDialogSetsNextLogSize() throws Exception {
        open();
        AppFlow.click(dash.getView().findViewById(R.id.btn_select_cup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Dialog_SelectCup);
        ViewGroup cups = dialog.findViewById(R.id.ll_cups);
        Button pick = null;
        // Finds the cup button labelled "500 ml"; if there is none, pick stays null and the click
        // below fails.
        for (int i = 0; i < cups.getChildCount(); i++) {
            if (((Button) cups.getChildAt(i)).getText().toString().equals("500 ml")) {
                pick = (Button) cups.getChildAt(i);
            }
        }
        AppFlow.click(pick);
        assertFalse(dialog.isShowing());
        assertEquals("500 ml", text(R.id.tv_size).getText().toString());
        // The pick is stored as an int under WATER_VARIABLE, and the next add uses it: 0 + 500 =
        // 500.
        assertEquals(500, AppFlow.pref().getPref("WATER_VARIABLE", 0));
        AppFlow.click(dash.getView().findViewById(R.id.btn_add));
        assertEquals("500", AppFlow.pref().getPref("COMPLETED_GOAL", ""));
        assertEquals("500", rows().get(0).getwater_var());
    }

    // A tap on a record opens the popup whose item deletes the row and takes its amount off the total.
    @Test
    public void deleteRecordFromPopup() throws Exception {
        open();
        AppFlow.click(dash.getView().findViewById(R.id.btn_add));
        waitText(R.id.tv_carry_completedgoal, "200");
        AppFlow.click(dash.getView().findViewById(R.id.btn_add));
        waitText(R.id.tv_carry_completedgoal, "400");
        assertEquals(2, list().getAdapter().getItemCount());
        // Row 0 is one of the two 200 ml logs; ItemA in its popup deletes it, which takes the
        // total from 400 back to 200.
        AppFlow.click(list().findViewHolderForAdapterPosition(0).itemView);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AppFlow.click(popup.getContentView().findViewById(R.id.ItemA));
        assertFalse(popup.isShowing());
        assertEquals("200", AppFlow.pref().getPref("COMPLETED_GOAL", ""));
        assertEquals("200", text(R.id.tv_carry_completedgoal).getText().toString());
        assertEquals(1, rows().size());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    // Resuming on a new day zeroes the counters, stamps today and sets the reminders again.
    @Test
    public void newDayOnResumeResets() throws Exception {
        open();
        AppFlow.click(dash.getView().findViewById(R.id.btn_add));
        waitText(R.id.tv_carry_completedgoal, "200");
        assertEquals(15, scheduledAlarms());
        // A date that differs from today() makes the next resume take the new-day path; both flags
        // are set to true so that the reset is seen to clear them.
        AppFlow.pref().setPref("IS_DATE_CHANGE", "01/01/2000");
        AppFlow.pref().setPref(Constants.IS_Called, true);
        AppFlow.pref().setPref("SET_STATUS", true);
        pauseResume();
        assertEquals("0", AppFlow.pref().getPref("COMPLETED_GOAL", ""));
        assertEquals("0", AppFlow.pref().getPref("WATER_LEVEL", ""));
        assertEquals(today(), AppFlow.pref().getPref("IS_DATE_CHANGE", ""));
        assertFalse(AppFlow.pref().getPref(Constants.IS_Called, true));
        assertFalse(AppFlow.pref().getPref("SET_STATUS", true));
        assertEquals("0", text(R.id.tv_carry_completedgoal).getText().toString());
        assertEquals(0, level());
        // Still 15 after the reset: the reminders are set again, and the count is not doubled.
        assertEquals(15, scheduledAlarms());
    }

    // Rule: same-day resume keeps the totals; a stale date with the notification flag consumes it and still resets.
    @Test
    public void newDayResetBranches() {
        open();
        // Clearing the alarms first shows which resume sets them again: a same-day resume leaves
        // 0, and a stale date brings back 15.
        main.cancelAllAlarm();
        AppFlow.pref().setPref("COMPLETED_GOAL", "600");
        pauseResume();
        assertEquals("600", AppFlow.pref().getPref("COMPLETED_GOAL", ""));
        assertEquals("600", text(R.id.tv_carry_completedgoal).getText().toString());
        assertEquals(0, scheduledAlarms());
        AppFlow.pref().setPref("IS_DATE_CHANGE", "01/01/2000");
        // Set together with a stale date; the resume clears the flag and still runs the daily
        // reset.
        AppFlow.pref().setPref("ISFROM_NOTIFICATION", true);
        pauseResume();
        assertFalse(AppFlow.pref().getPref("ISFROM_NOTIFICATION", true));
        assertEquals("0", AppFlow.pref().getPref("COMPLETED_GOAL", ""));
        assertEquals(today(), AppFlow.pref().getPref("IS_DATE_CHANGE", ""));
        assertEquals(15, scheduledAlarms());
    }

    // Rule: the next reminder is the first listed time later than now (same hour by minutes), else the first of the list.
    @Test
    public void nextReminderPick() {
        open();
        // Builds entries for hours 6 to 23, at :05 for even hours and :30 for odd ones (h % 2 × 25
        // + 5), and for the current hour both :00 and :59, so the pick depends on the minutes. At
        // 14:20 it picks "14 : 59" and shows "2:59 PM"; at 23:59 nothing is later, so it wraps to
        // "6:05 AM".
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<String> list = new ArrayList<>();
        for (int h = 6; h < 24; h++) {
            list.addAll(h == now ? Arrays.asList(h + " : 0", h + " : 59") : Arrays.asList(h + " : " + (h % 2 * 25 + 5)));
        }
        AppFlow.pref().setPref("LIST_ALARM", list);
        long before = System.currentTimeMillis();
        reopen();
        assertNextReminder(list, before);
    }

    // Rules: managewaterlevel maps whole percent of the goal to level x100; setlevel gives each cup its share of 10000.
    @Test
    public void waveLevelRules() {
        open();
        AppFlow.pref().setPref("SELECTED_INTAKEGOAL", "2000");
        AppFlow.pref().setPref("COMPLETED_GOAL", "1500");
        reopen();
        // 1500 of 2000 is 75 %, so the level is 7500.
        assertEquals(7500, level());
        // Each case is {completed, goal, expected level}. 1000 / 3028 is 33.02 %, giving 3300; 199
        // / 2000 is 9.95 %, giving 900. This shows the percent is cut to a whole number, not
        // rounded.
        int[][] cases = {{0, 3028, 0}, {1000, 3028, 3300}, {3028, 3028, 10000}, {199, 2000, 900}};
        for (int[] c : cases) {
            AppFlow.pref().setPref("COMPLETED_GOAL", String.valueOf(c[0]));
            AppFlow.pref().setPref("SELECTED_INTAKEGOAL", String.valueOf(c[1]));
            dash.managewaterlevel();
            assertEquals(c[2], level());
        }
        // setlevel gives 10000 × cup / goal: 200 of 2000 is 1000, 200 of 3028 is 660.5..., and 300
        // of 2000 is 1500.
        assertEquals(1000.0, dash.setlevel(2000, 200), 1e-9);
        assertEquals(2000000.0 / 3028, dash.setlevel(3028, 200), 1e-9);
        assertEquals(1500.0, dash.setlevel(2000, 300), 1e-9);
    }

    // The interstitial, banner and analytics stand-ins serve a log and the reminder screen without failing.
    @Test
    public void adsAndAnalyticsRunThroughTheApp() {
        open();
        AppFlow.click(dash.getView().findViewById(R.id.btn_add));
        assertEquals("200", AppFlow.pref().getPref("COMPLETED_GOAL", ""));
        // Opens the reminder screen with "key" false, the value a reminder that is not the week's
        // last one carries.
        NotificationActivity reminder = AppFlow.start(
                new Intent(AppFlow.context(), NotificationActivity.class).putExtra("key", false));
        assertFalse(reminder.isFinishing());
        assertNotNull((AdView) reminder.findViewById(R.id.adView));
    }
}
