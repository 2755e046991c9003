/*
 * Stand-in for the ad SDK's banner view, which is not rebuilt here. It shows no ad: it only keeps
 * its size and its unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        // A second call just replaces the size here; the SDK's AdView throws
        // IllegalStateException.
        this.adSize = adSize;
    }

    /** Read by the tests: the size set last. */
    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Load: no ad is fetched. */
    public void loadAd(AdRequest request) {
    }
}
