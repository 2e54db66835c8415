// Plain stand-in for the ad service's request (Google Mobile Ads), which no registry here serves
// for this support-library app. It is not the real library and carries nothing.
package com.google.android.gms.ads;

/**
 * An ad request with nothing in it; built by {@link Builder}.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
