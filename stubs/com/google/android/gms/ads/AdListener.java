/*
 * Stand-in for the ad SDK's ad listener, which is not rebuilt here. onAdClosed() is called when an
 * interstitial is closed.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
