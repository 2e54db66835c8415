/*
 * Checks which screen the launcher opens first. A first launch shows SelectGenderActivity, still
 * running. After AppFlow.onboard has set IS_FIRSTTIMERUN to false, a second launch finishes at
 * once and passes on to MainActivity.
 */
package com.brivodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivodex.Activities.MainActivity;
import com.brivodex.Activities.SelectGenderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens onboarding on a first launch and the main screen afterwards. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensOnboardingThenMainScreen() {
        Activity first = AppFlow.launchApp();
        System.out.println("Launched: " + first.getClass().getSimpleName());
        assertTrue(first instanceof SelectGenderActivity);
        assertTrue(!first.isFinishing());

        MainActivity main = AppFlow.onboard();
        assertEquals(false, AppFlow.pref().getPref("IS_FIRSTTIMERUN", true));

        Activity again = AppFlow.launchApp();
        assertTrue(again.isFinishing());
        // AppFlow.next returns the activity that the finishing launcher started.
        Activity shown = AppFlow.next(again);
        System.out.println("Then: " + shown.getClass().getSimpleName());
        assertTrue(shown instanceof MainActivity);
    }
}
