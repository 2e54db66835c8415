// Plain stand-in for the ad service's listener (Google Mobile Ads), which no registry here serves
// for this support-library app. It is not the real library: since no ad is ever served, the
// stand-in ad views never call it.
package com.google.android.gms.ads;

/**
 * Ad events; every callback does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
