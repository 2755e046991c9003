/*
 * Stand-in for the ad SDK's ad request and its builder, which are not rebuilt here. No ad is
 * fetched, so the builder takes what it is given and keeps none of it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
