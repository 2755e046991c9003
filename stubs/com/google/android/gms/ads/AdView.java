/*
 * Stand-in for the ad SDK's banner view, which is not rebuilt here. It shows no ad: it only keeps
 * its size, its unit id and the last load request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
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

    /** Load: keeps the request. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
