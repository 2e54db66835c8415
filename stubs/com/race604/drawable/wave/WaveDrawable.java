// A small working replacement for the WaveLoading library's WaveDrawable (com.race604), which no
// registry here serves. It is not the real library: it is written from its caller,
// DashboardFragment, and does only what that calls.
package com.race604.drawable.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws a drawable's shape filled with water from the bottom up. The level (0..10000, Drawable's
 * own setLevel/getLevel) is the fill: the shape is drawn faded as the empty part, and in full
 * inside a path that rises to level/10000 of the height, its top edge a sine wave. While visible
 * and partly filled (or indeterminate) the wave moves, one frame about every 16 ms.
 */
public class WaveDrawable extends Drawable implements Runnable {

    private static final long FRAME_MS = 16;
    /** Alpha (of 255) of the faded empty part. */
    private static final int EMPTY_ALPHA = 70;
    /** Frames for one rise and fall of the indeterminate fill. */
    private static final int INDETERMINATE_FRAMES = 180;
    /** Horizontal step in px between points of the wave's edge. */
    private static final int STEP = 4;

    private final Drawable mDrawable;
    private final Path mPath = new Path();
    private int mAlpha = 255;
    private int mAmplitude = 20;
    private int mLength = 400;
    private int mSpeed = 10;
    private boolean mIndeterminate;
    /** How far the wave has moved, in px. */
    private float mPhase;
    private int mFrames;

    /**
     * @param drawableRes the shape to fill, e.g. a water drop image
     */
    public WaveDrawable(Context context, int drawableRes) {
        mDrawable = context.getDrawable(drawableRes).mutate();
    }

    /** Height of the wave's crests above the water line, in px. */
    public void setWaveAmplitude(int amplitude) {
        mAmplitude = amplitude;
        invalidateSelf();
    }

    /** Length of one wave, in px. */
    public void setWaveLength(int length) {
        mLength = length;
        invalidateSelf();
    }

    /** How far the wave moves every 100 ms, in px. */
    public void setWaveSpeed(int speed) {
        mSpeed = speed;
    }

    /** When true the fill rises and falls by itself, whatever the level. */
    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        invalidateSelf();
        updateAnimation();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        mDrawable.setBounds(b);
        mDrawable.setAlpha(mAlpha * EMPTY_ALPHA / 255);
        mDrawable.draw(canvas);
        float fill = mIndeterminate
                ? (float) (1 - Math.cos(2 * Math.PI * mFrames / INDETERMINATE_FRAMES)) / 2
                : getLevel() / 10000f;
        mDrawable.setAlpha(mAlpha);
        if (fill >= 1) {
            mDrawable.draw(canvas);
            return;
        }
        if (fill <= 0) {
            return;
        }
        float waterLine = b.bottom - fill * b.height();
        float length = Math.max(mLength, 1);
        mPath.rewind();
        mPath.moveTo(b.left, b.bottom);
        for (int x = b.left; ; x += STEP) {
            int px = Math.min(x, b.right);
            double angle = 2 * Math.PI * (px - b.left + mPhase) / length;
            mPath.lineTo(px, waterLine + (float) (mAmplitude * Math.sin(angle)));
            if (px == b.right) {
                break;
            }
        }
        mPath.lineTo(b.right, b.bottom);
        mPath.close();
        int save = canvas.save();
        canvas.clipPath(mPath);
        mDrawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** One frame: moves the wave on and asks for the next frame. */
    @Override
    public void run() {
        mFrames++;
        mPhase = (mPhase + mSpeed * FRAME_MS / 100f) % Math.max(mLength, 1);
        invalidateSelf();
        updateAnimation();
    }

    /** Schedules the next frame while it is visible and the wave has something to show. */
    private void updateAnimation() {
        unscheduleSelf(this);
        int level = getLevel();
        if (isVisible() && (mIndeterminate || (level > 0 && level < 10000))) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        updateAnimation();
        return true;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        updateAnimation();
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
