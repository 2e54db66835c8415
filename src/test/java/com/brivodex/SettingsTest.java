/*
 * Drives the settings tab of the main screen under Robolectric. Each test reaches the tab through
 * AppFlow, taps a row to open its dialog and acts on that dialog. It then reads back both the row
 * texts and the stored preferences. The helpers share the main and settings fields, so a test must
 * set both before it calls tap, text, shown or pickGoal. Reminder counts are read from the shadow
 * AlarmManager and from the application's alarm list.
 */
package com.brivodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brivodex.Activities.MainActivity;
import com.brivodex.DemoNoti.Alarmio;
import com.brivodex.Fragment.SettingsFragment;
import com.brivodex.Views.Dialog_intakeGoal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The store web page; the share text must end with it, and rate falls back to it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.brivodex";
    private MainActivity main;
    private SettingsFragment settings;

    @Test // Kg/ml to lbs/fl oz and back converts goal, completed goal and weight; OK on the unit shown keeps all.
    public void unitDialogSwitchesAndConverts() {
        main = AppFlow.onboard();
        // Both goal keys start at 2000, so stored() can show each of them being converted.
        AppFlow.pref().setPref("SELECTED_INTAKEGOAL", "2000");
        AppFlow.pref().setPref("COMPLETED_GOAL", "2000");
        settings = AppFlow.tab(main, 2, SettingsFragment.class);
        // Onboarding leaves the weight at 70 kg, so the rows start in kg and ml.
        assertEquals("kg,ml 2000 ml 70 kg", shown());
        pickUnit(R.id.kg);
        assertEquals("kg,ml 2000 ml 70 kg", shown());
        pickUnit(R.id.lbs);
        // 2000 ml becomes 68 fl oz and 70 kg becomes 154 lbs.
        assertEquals("lbs, fl oz 68 fl oz 154 lbs", shown());
        // WATER_VARIABLE is read as an int preference and follows the unit: 7 in lbs, 200 after
        // the switch back.
        assertEquals("lbs 68 68 154 7", stored());
        pickUnit(R.id.lbs);
        assertEquals("lbs, fl oz 68 fl oz 154 lbs", shown());
        assertEquals("lbs 68 68 154 7", stored());
        pickUnit(R.id.kg);
        // The stored 68 fl oz is converted back, giving 2011 ml rather than the first 2000, while
        // the weight returns to 70 kg.
        assertEquals("kg,ml 2011 ml 70 kg", shown());
        assertEquals("kg 2011 2011 70 200", stored());
    }

    @Test // The goal dialog saves the released seek bar's goal and sets the reminders again.
    public void intakeGoalDialogSavesGoalAndResetsReminders() {
        open();
        assertEquals(15, scheduled());
        // The bar's ends are 800 and 4500 ml, so progress 32 gives 800 + 0.32 × 3700 = 1984 ml;
        // the dialog opened at 60.
        assertEquals("60>1984 ml", pickGoal(32));
        // Saving a goal replaces onboarding's 15 reminders with 10, and the preference list, the
        // application list and AlarmManager all agree.
        assertEquals(10, scheduled());
        assertEquals(10, AppFlow.pref().getArrayList("LIST_ALARM").size());
        assertEquals(10, ((Alarmio) main.getApplication()).getAlarms().size());
        assertEquals(true, AppFlow.pref().getPref("SET_STATUS", false));
    }

    @Test // The goal dialog's ends save 800/4500 ml and 27/152 fl oz, both ways.
    public void goalDialogEndsSaveTheLimits() {
        open();
        assertEquals("60>800 ml", pickGoal(0));
        // Each dialog opens at the previous pick's position, here 0 after saving 800 ml.
        assertEquals("0>4500 ml", pickGoal(100));
        pickUnit(R.id.lbs);
        // In fl oz the ends are 27 and 152, so progress 50 gives 27 + 0.5 × 125 = 89.5, shown as
        // 90.
        assertEquals("100>90 fl oz", pickGoal(50));
        assertEquals("50>27 fl oz", pickGoal(0));
        assertEquals("0>152 fl oz", pickGoal(100));
    }

    @Test // The gender dialog saves the gender and a goal recomputed from the stored weight.
    public void genderDialogSavesGenderAndGoal() {
        main = AppFlow.onboard();
        AppFlow.pref().setPref("SELECTED_INTAKEGOAL", "2000");
        settings = AppFlow.tab(main, 2, SettingsFragment.class);
        // Presetting the goal to 2000 makes its recomputation visible below.
        Dialog dialog = tap(R.id.tv_gender);
        AppFlow.click(dialog.findViewById(R.id.Female));
        AppFlow.click(dialog.findViewById(R.id.btn_ok));
        assertEquals("Female", text(R.id.tv_gender));
        assertEquals("Female", pref("selected_gender"));
        // 3028 ml is calculateWI(70, "kg") for the onboarding weight of 70 kg.
        assertEquals("kg,ml 3028 ml 70 kg", shown());
        assertEquals("3028", pref("SELECTED_INTAKEGOAL"));
    }

    @Test // The weight dialog saves the weight and its goal and sets the reminders again.
    public void weightDialogSavesWeightGoalAndReminders() {
        open();
        assertEquals(15, scheduled());
        Dialog dialog = tap(R.id.tv_weight);
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("50");
        AppFlow.click(dialog.findViewById(R.id.btn_ok));
        // 50 kg gives 2171 ml, and the reminders drop from 15 to 11.
        assertEquals("kg,ml 2171 ml 50 kg", shown());
        assertEquals("2171 50", pref("SELECTED_INTAKEGOAL") + " " + pref("SELECTED_WEIGHT"));
        assertEquals(11, scheduled());
        assertEquals(11, ((Alarmio) main.getApplication()).getAlarms().size());
    }

    @Test // The time rows open their pickers at the saved time and save the picked one.
    public void timeDialogsSaveNewTimes() {
        open();
        // The wake-up picker opens at 7:00 and the sleep picker at 22:00; getHour is 24-hour and
        // getMinute unpadded, while the row shows a padded 12-hour time.
        assertEquals("7:0>06:45 AM", pickTime(R.id.tv_wakeuptime, 6, 45));
        assertEquals("06:45 AM", pref("SELECTED_WAKEUP_TIME"));
        assertEquals("22:0>12:05 PM", pickTime(R.id.tv_sleeptime, 12, 5));
        // The sleep picker reopens at the saved 12:05, read as 12:5; hour 0 is shown as 12:30 AM.
        assertEquals("12:5>12:30 AM", pickTime(R.id.tv_sleeptime, 0, 30));
        assertEquals("12:30 AM", pref("SELECTED_SLEEP_TIME"));
    }

    @Test // Share goes through a chooser; rate opens the store app, or its web page when none answers.
    public void shareAndRateOpenTheirPages() {
        open();
        AppFlow.click(settings.getView().findViewById(R.id.tv_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Stay hydrated!"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        AppFlow.click(settings.getView().findViewById(R.id.tv_rate));
        // Activity checks are still off here, so the market intent starts even though nothing
        // resolves it.
        assertEquals(Uri.parse("market://details?id=com.brivodex"), shadowOf(main).getNextStartedActivity().getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // The web intent gets a resolving activity, so the fallback can start once checks are on.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checks on, Robolectric throws ActivityNotFoundException for an intent nothing
        // resolves, so the market link fails and the web page must open instead.
        shadowOf(main.getApplication()).checkActivities(true);
        AppFlow.click(settings.getView().findViewById(R.id.tv_rate));
        assertEquals(Uri.parse(STORE), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test // Rule: calculateWI gives ml from kg and fl oz from any other unit.
    public void calculateWIFromWeight() {
        // calculateWI runs on a bare fragment, so it needs no view and no attached activity.
        SettingsFragment fragment = new SettingsFragment();
        assertEquals(3028, fragment.calculateWI(70, "kg"));
        assertEquals(41, fragment.calculateWI(1, "kg"));
        assertEquals(4330, fragment.calculateWI(100, "kg"));
        // "lbs" and the empty unit both take the non-kg branch.
        assertEquals(102, fragment.calculateWI(154, "lbs"));
        assertEquals(73, fragment.calculateWI(110, ""));
    }

    private void open() {
        main = AppFlow.onboard();
        settings = AppFlow.tab(main, 2, SettingsFragment.class);
    }

    /**
     * Returns the newest dialog Robolectric saw shown, taken to be the one that this row opened.
     */
    private Dialog tap(int id) {
        AppFlow.click(settings.getView().findViewById(id));
        return ShadowDialog.getLatestDialog();
    }

    private void pickUnit(int radio) {
        Dialog dialog = tap(R.id.tv_unit);
        AppFlow.click(dialog.findViewById(radio));
        AppFlow.click(dialog.findViewById(R.id.btn_ok));
    }

    /**
     * Returns the bar's opening progress, then ">", then the goal row and unit after saving; it
     * also checks that the row matches SELECTED_INTAKEGOAL.
     */
    private String pickGoal(int progress) {
        Dialog_intakeGoal dialog = (Dialog_intakeGoal) tap(R.id.tv_intakegoal);
        SeekBar bar = dialog.findViewById(R.id.sb_goal);
        int start = bar.getProgress();
        bar.setProgress(progress);
        // setProgress from code fires no stop-tracking callback, and the dialog takes its goal on
        // release, so the callback is called by hand.
        dialog.onStopTrackingTouch(bar);
        AppFlow.click(dialog.findViewById(R.id.btn_ok));
        assertEquals(text(R.id.tv_intakegoal), pref("SELECTED_INTAKEGOAL"));
        return start + ">" + text(R.id.tv_intakegoal) + " " + text(R.id.tv_intakegoal_unit);
    }

    /**
     * Returns the picker's opening hour:minute, then ">", then the row text after OK.
     */
    private String pickTime(int row, int hour, int minute) {
        Dialog dialog = tap(row);
        TimePicker picker = dialog.findViewById(R.id.tp_timeepicker);
        String start = picker.getHour() + ":" + picker.getMinute();
        picker.setHour(hour);
        picker.setMinute(minute);
        AppFlow.click(dialog.findViewById(R.id.btn_ok));
        return start + ">" + text(row);
    }

    private int scheduled() {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    /**
     * Joins the unit, goal and weight rows so that one assertion checks every shown value.
     */
    private String shown() {
        return text(R.id.tv_unit) + " " + text(R.id.tv_intakegoal) + " " + text(R.id.tv_intakegoal_unit) + " "
                + text(R.id.tv_weight) + " " + text(R.id.tv_weight_unit);
    }

    private String stored() {
        return pref("selected_unit") + " " + pref("SELECTED_INTAKEGOAL") + " " + pref("COMPLETED_GOAL") + " "
                + pref("SELECTED_WEIGHT") + " " + AppFlow.pref().getPref("WATER_VARIABLE", 0);
    }

    private String text(int id) {
        return ((TextView) settings.getView().findViewById(id)).getText().toString();
    }

    /**
     * A missing key reads as the empty string.
     */
    private static String pref(String key) {
        return AppFlow.pref().getPref(key, "");
    }
}
