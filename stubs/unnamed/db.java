/*
 * Stand-in for the ad SDK's interstitial, which is not rebuilt here. A load request makes it
 * loaded at once; showing it displays nothing, counts the show and reports the closing to the
 * listener.
 */
package unnamed;

import android.content.Context;

public class db {

    private String adUnitId;
    private cw listener;
    private boolean loaded;
    /** Read by the tests: how often the interstitial was shown. */
    public int timesShown;

    public db(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Sets the listener. */
    public void a(cw listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a(cy request) {
        loaded = true;
    }

    /** Loaded? */
    public boolean b() {
        return loaded;
    }

    /** Show: the ad is used up and closed at once. */
    public void c() {
        loaded = false;
        timesShown++;
        if (listener != null)
            listener.c();
    }
}
