/*
 * Runs a three-frame ReversibleAnimationDrawable forward and then backward on the main looper, and
 * checks the order of the listener's calls. The drawable schedules each frame through its
 * Drawable.Callback. This callback posts the frame to a main-looper Handler tagged with the
 * drawable, so Robolectric's idleFor runs the frames in simulated time, and unscheduling removes
 * them by the same tag.
 */
package com.mitavik.graphics.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Frames run forward, then backward, and the listener hears start, each frame and end. */
@RunWith(RobolectricTestRunner.class)
public class ReversibleAnimationDrawableTest {

    @Test
    public void runsForwardThenBackwardTellingTheListener() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final ReversibleAnimationDrawable drawable = new ReversibleAnimationDrawable();
        drawable.addFrame(new ColorDrawable(Color.RED), 100);
        drawable.addFrame(new ColorDrawable(Color.GREEN), 100);
        drawable.addFrame(new ColorDrawable(Color.BLUE), 100);
        drawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                handler.postAtTime(what, who, when);
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
                handler.removeCallbacks(what, who);
            }
        });
        final List<String> events = new ArrayList<>();
        drawable.setAnimationListener(new AnimationListener() {
            @Override
            public void onNextFrame(ReversibleAnimationDrawable d, int frame, Drawable shown, boolean reverse) {
                // Each frame must already be the current one when the listener hears of it, and it
                // must match the frame at that index.
                assertSame(d.getFrame(frame), shown);
                assertSame(shown, d.getCurrent());
                events.add((reverse ? "-" : "+") + frame);
            }

            @Override
            public void onAnimationStart(ReversibleAnimationDrawable d) {
                events.add("start");
            }

            @Override
            public void onAnimationEnd(ReversibleAnimationDrawable d) {
                events.add("end");
            }
        });

        drawable.start();
        // Each frame was given 100 ms, so one simulated second leaves room for the whole forward
        // pass and its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // start(true) runs from the last frame back to the first; "-0" in the events is frame 0
        // with the reverse mark.
        drawable.start(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("[start, +0, +1, +2, end, start, -2, -1, -0, end]", events.toString());
        // After both passes have ended the drawable no longer reports running.
        assertEquals(false, drawable.isRunning());
    }
}
