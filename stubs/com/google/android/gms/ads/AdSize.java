/*
 * Stand-in for the ad SDK's banner size, which is not rebuilt here: BANNER (portrait) and
 * FULL_BANNER (landscape).
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
