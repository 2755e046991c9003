/*
 * Stand-in for the ad SDK's ad request and its builder, which are not rebuilt here. The request
 * only holds what the builder was given.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    final List<String> testDevices;
    final String requestAgent;

    AdRequest(List<String> testDevices, String requestAgent) {
        this.testDevices = testDevices;
        this.requestAgent = requestAgent;
    }

    public static class Builder {

        private final List<String> testDevices = new ArrayList<String>();
        private String requestAgent;

        public Builder addTestDevice(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<String>(testDevices), requestAgent);
        }
    }
}
