/*
 * Stand-in for the ad SDK's ad listener, which is not rebuilt here. c() is called when an
 * interstitial is closed.
 */
package unnamed;

public class cw {

    public void c() {
    }
}
