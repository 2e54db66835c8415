package com.mitavik.graphics.drawable;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

/**
 * A frame animation that runs its frames forward (first to last) or backward (last to first),
 * once per run, and tells its {@link AnimationListener}: onAnimationStart when a run starts,
 * onNextFrame for every frame it shows (the run's first frame included), and onAnimationEnd once
 * the run's last frame has been shown for its whole duration.
 * <p>
 * Frames step through scheduleSelf, so the drawable needs a Callback (a view it is set on, or
 * {@link #setCallback}) for a run to get past its first frame. Hiding it pauses the run; showing
 * it again goes on from the frame it was on.
 */
public class ReversibleAnimationDrawable extends AnimationDrawable {

    private AnimationListener mListener;
    /** The frame shown by this class, or -1 before the first run. */
    private int mFrame = -1;
    private boolean mReverse;
    private boolean mRunning;

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    /**
     * Runs the frames forward, from the first to the last.
     */
    @Override
    public void start() {
        start(false);
    }

    /**
     * Runs the frames once in the given direction, starting at that direction's first frame (the
     * last frame when reverse). A run already going is dropped without an end callback. Does
     * nothing when there are no frames.
     */
    public void start(boolean reverse) {
        int count = getNumberOfFrames();
        if (count == 0) {
            return;
        }
        unscheduleSelf(this);
        mReverse = reverse;
        mRunning = true;
        if (mListener != null) {
            mListener.onAnimationStart(this);
        }
        showFrame(reverse ? count - 1 : 0);
    }

    /**
     * Stops the run where it is, without an end callback.
     */
    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Called when the shown frame's duration is over: shows the next frame of the current
     * direction, or ends the run after its last frame.
     */
    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        int next = mReverse ? mFrame - 1 : mFrame + 1;
        if (next < 0 || next >= getNumberOfFrames()) {
            mRunning = false;
            if (mListener != null) {
                mListener.onAnimationEnd(this);
            }
        } else {
            showFrame(next);
        }
    }

    /**
     * AnimationDrawable's own handling selects its own frame and drops the scheduled step when
     * the visibility changes, so this puts back the frame shown here and, while running and
     * visible, schedules the next step again.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (mFrame >= 0 && mFrame < getNumberOfFrames()) {
            selectDrawable(mFrame);
            if (visible && mRunning) {
                unscheduleSelf(this);
                scheduleSelf(this, SystemClock.uptimeMillis() + getDuration(mFrame));
            }
        }
        return changed;
    }

    /**
     * Shows the frame, schedules the step after its duration, then tells the listener, so a
     * listener may stop the run from onNextFrame.
     */
    private void showFrame(int frame) {
        mFrame = frame;
        selectDrawable(frame);
        scheduleSelf(this, SystemClock.uptimeMillis() + getDuration(frame));
        if (mListener != null) {
            mListener.onNextFrame(this, frame, getFrame(frame), mReverse);
        }
    }
}
