/*
 * Stand-in for the ad SDK's interstitial, which is not rebuilt here. A load request makes it
 * loaded at once; showing it displays nothing, counts the show and reports the closing to the
 * listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    /** Read by the tests: how often the interstitial was shown. */
    public int timesShown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loads even without an ad unit id, where the SDK's InterstitialAd throws
        // IllegalStateException.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Show: the ad is used up and closed at once. */
    public void show() {
        loaded = false;
        timesShown++;
        if (listener != null)
            listener.onAdClosed();
    }
}
