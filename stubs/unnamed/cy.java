/*
 * Stand-in for the ad SDK's ad request and its builder a, which are not rebuilt here. The request
 * only holds what the builder was given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class cy {

    final List<String> testDevices;
    final List<String> keywords;

    cy(List<String> testDevices, List<String> keywords) {
        this.testDevices = testDevices;
        this.keywords = keywords;
    }

    public static class a {

        private final List<String> testDevices = new ArrayList<String>();
        private final List<String> keywords = new ArrayList<String>();

        /** Adds a test device. */
        public a b(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        /** Adds a keyword. */
        public a c(String keyword) {
            keywords.add(keyword);
            return this;
        }

        /** Builds the request. */
        public cy a() {
            return new cy(new ArrayList<String>(testDevices), new ArrayList<String>(keywords));
        }
    }
}
