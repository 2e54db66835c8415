/*
 * Tests that walk the onboarding screens in order (gender, weight, wake-up time, sleep time) and
 * check what each step saves in MyPref and which screen it starts next. Wheels are set with spin,
 * which scrolls a NumberPicker until it shows the wanted value, and every wheel change is checked
 * as saved at once. goalAfterNext presses Next and returns the saved goal; the weight screen stays
 * usable afterwards, so one instance can cover several weight and unit cases in a row.
 */
package com.brivodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivodex.Activities.MainActivity;
import com.brivodex.Activities.SelectSleepTimeActivity;
import com.brivodex.Activities.SelectWakeUpTimeActivity;
import com.brivodex.Activities.SelectWeightActivity;
import com.brivodex.Utils.MyPref;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Read after each action to see what the screens wrote; the keys are the strings the app code
     * uses.
     */
    private final MyPref pref = AppFlow.pref();

    /**
     * Gender must be picked before Next moves on, so this picks male and follows to the weight
     * screen that was started.
     */
    private Activity openWeightStep() {
        Activity gender = AppFlow.launchApp();
        AppFlow.click(gender, R.id.background_boy);
        AppFlow.click(gender, R.id.btn_next);
        return AppFlow.next(gender);
    }

    /**
     * Scrolls 1 px per step toward the target, with negative dy raising the value. The 100000-step
     * cap means a value the wheel cannot reach ends in the assert failing instead of a loop that
     * never ends.
     */
    private static void spin(Activity screen, int id, int value) {
        NumberPicker wheel = screen.findViewById(id);
        for (int i = 0; i < 100000 && wheel.getValue() != value; i++) {
            wheel.scrollBy(0, wheel.getValue() < value ? -1 : 1);
        }
        assertEquals(value, wheel.getValue());
    }

    // The wheels take their colours from resources: gray text and dividers, a blue selection.
    private static void assertWheelColours(Activity screen, int... ids) {
        // Colours are read from resources on the same screen, so the comparison holds whatever the
        // colour values are.
        int gray = screen.getColor(R.color.gray);
        int blue = screen.getColor(R.color.blue);
        for (int id : ids) {
            NumberPicker wheel = screen.findViewById(id);
            assertEquals(Arrays.asList(gray, gray, blue),
                    Arrays.asList(wheel.getTextColor(), wheel.getDividerColor(), wheel.getSelectedTextColor()));
        }
    }

    /**
     * Checks that Next started the wake-up screen, then returns SELECTED_INTAKEGOAL as worked out
     * from the current wheels.
     */
    private String goalAfterNext(Activity weight) {
        AppFlow.click(weight, R.id.btn_next);
        assertEquals(SelectWakeUpTimeActivity.class.getName(),
                shadowOf(weight).getNextStartedActivity().getComponent().getClassName());
        return pref.getPref("SELECTED_INTAKEGOAL", "");
    }

    // Next without a pick is refused; a pick is saved; Next zeroes today, stamps the date, opens the weight step.
    @Test
    public void genderStep() {
        Activity gender = AppFlow.launchApp();
        // With no gender picked, Next only shows a toast and starts nothing.
        AppFlow.click(gender, R.id.btn_next);
        assertEquals("Please Select gender", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gender).getNextStartedActivity());
        AppFlow.click(gender, R.id.background_female);
        assertEquals("Female", pref.getPref("selected_gender", ""));
        AppFlow.click(gender, R.id.background_boy);
        assertEquals("Male", pref.getPref("selected_gender", ""));
        // WATER_LEVEL is unset until Next is pressed; Next then zeroes both counters.
        assertNull(pref.getPref("WATER_LEVEL", null));
        AppFlow.click(gender, R.id.btn_next);
        assertEquals("0", pref.getPref("WATER_LEVEL", ""));
        assertEquals("0", pref.getPref("COMPLETED_GOAL", ""));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), pref.getPref("IS_DATE_CHANGE", ""));
        assertTrue(AppFlow.next(gender) instanceof SelectWeightActivity);
    }

    // The wheels' start values are saved; Next saves the goal (70 kg: 3028 ml) and opens the wake-up step.
    @Test
    public void weightStep() {
        Activity weight = openWeightStep();
        assertWheelColours(weight, R.id.number_picker_weight, R.id.number_picker_unit);
        // Saved from the wheels' starting values, with nothing scrolled.
        assertEquals("70", pref.getPref("SELECTED_WEIGHT", ""));
        assertEquals("kg", pref.getPref("selected_unit", ""));
        assertEquals("3028", goalAfterNext(weight));
    }

    // Rule: goal from weight and unit through the wheels: calculateWI, and 800 ml / 27 fl oz at 30 and under.
    @Test
    public void goalFromWeightAndUnit() {
        Activity weight = openWeightStep();
        // Unit index 2 is lbs and 1 is kg. In lbs, 70 gives 46 and 31 gives 20, while 30 gives 27,
        // the floor for 30 and under; in kg, 30 gives the 800 floor, 31 gives 1343 and 200 gives
        // 8677.
        spin(weight, R.id.number_picker_unit, 2);
        assertEquals("lbs", pref.getPref("selected_unit", ""));
        assertEquals("46", goalAfterNext(weight));
        spin(weight, R.id.number_picker_weight, 31);
        assertEquals("31", pref.getPref("SELECTED_WEIGHT", ""));
        assertEquals("20", goalAfterNext(weight));
        spin(weight, R.id.number_picker_weight, 30);
        assertEquals("27", goalAfterNext(weight));
        spin(weight, R.id.number_picker_unit, 1);
        assertEquals("kg", pref.getPref("selected_unit", ""));
        assertEquals("800", goalAfterNext(weight));
        spin(weight, R.id.number_picker_weight, 31);
        assertEquals("1343", goalAfterNext(weight));
        spin(weight, R.id.number_picker_weight, 200);
        assertEquals("8677", goalAfterNext(weight));
    }

    // The time wheels save "hh:mm AM/PM"; Next on the sleep step opens the main screen with the task cleared.
    @Test
    public void wakeUpAndSleepSteps() {
        Activity weight = openWeightStep();
        AppFlow.click(weight, R.id.btn_next);
        Activity wake = AppFlow.next(weight);
        // Hour, separator, minute and AM/PM wheels; both time screens use the same ids.
        int[] wheels = {R.id.number_picker_hr, R.id.number_picker_dot, R.id.number_picker_min, R.id.number_picker_time};
        assertWheelColours(wake, wheels);
        // The default time is saved without any wheel moving, and each change is saved again with
        // a two-digit hour and minute.
        assertEquals("07:00 AM", pref.getPref("SELECTED_WAKEUP_TIME", ""));
        spin(wake, R.id.number_picker_hr, 6);
        assertEquals("06:00 AM", pref.getPref("SELECTED_WAKEUP_TIME", ""));
        spin(wake, R.id.number_picker_min, 5);
        assertEquals("06:05 AM", pref.getPref("SELECTED_WAKEUP_TIME", ""));
        AppFlow.click(wake, R.id.btn_next);
        Activity sleep = AppFlow.next(wake);
        assertTrue(sleep instanceof SelectSleepTimeActivity);
        assertWheelColours(sleep, wheels);
        assertEquals("10:00 PM", pref.getPref("SELECTED_SLEEP_TIME", ""));
        // The AM/PM wheel is moved first; value 1 saves AM and value 2 saves PM.
        spin(sleep, R.id.number_picker_time, 1);
        spin(sleep, R.id.number_picker_hr, 11);
        spin(sleep, R.id.number_picker_min, 30);
        assertEquals("11:30 AM", pref.getPref("SELECTED_SLEEP_TIME", ""));
        spin(sleep, R.id.number_picker_time, 2);
        assertEquals("11:30 PM", pref.getPref("SELECTED_SLEEP_TIME", ""));
        AppFlow.click(sleep, R.id.btn_next);
        Intent main = shadowOf(sleep).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The mask checks that both flags are set, whatever other flags the intent carries.
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, main.getFlags() & cleared);
        assertTrue(sleep.isFinishing());
    }
}
