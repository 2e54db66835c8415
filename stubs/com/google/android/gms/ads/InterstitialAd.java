// Plain stand-in for the ad service's full-screen ad (Google Mobile Ads), which no registry here
// serves for this support-library app. It is not the real library: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads, so show() has nothing to show and the listener is never
 * called.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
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

    /**
     * Does nothing: there is never a loaded ad to show.
     */
    public void show() {
    }
}
