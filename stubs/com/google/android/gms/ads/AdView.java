// Plain stand-in for the ad service's banner view (Google Mobile Ads), which no registry here
// serves for this support-library app. It is not the real library: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty banner view that layouts can hold. It never loads an ad, so its listener is never
 * called, and under wrap_content it takes no room.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing: no ad is served.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Accepts the listener; it is never called, since no ad is served.
     */
    public void setAdListener(AdListener adListener) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
