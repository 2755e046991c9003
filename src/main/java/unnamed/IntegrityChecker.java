/*
 * Runs background checks that compare configured ad unit IDs and a package name against strings
 * joined from static fragments, and adds two small helpers: an inclusive random number and an icon
 * lookup by sound text. showWithCheck is the entry point: it starts verifyInstall and
 * verifyAdConfig, each on its own new thread, then plays the preview at once without waiting for
 * either. A failing check sleeps first and then dereferences a null View, so the
 * NullPointerException surfaces on that worker thread after the delay, not at the call site. The
 * check methods share the static fragment fields and the two build methods.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import de.teldabex.nadinethebrain.MainActivity;
import de.teldabex.nadinethebrain.R;

import java.util.Random;

public class IntegrityChecker {

    /**
     * Reads the IDs from MainActivity's static adView and interstitialAd, so both must be assigned
     * before this runs, or the worker thread fails at once with a NullPointerException.
     */
    private static void verifyAdConfig() {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Prüfe Werbe-IDs, sonst nach Verzögerung absichtlich abstürzen
                if ((!MainActivity.adView.getAdUnitId().equals(buildAdUnitId())) ||
                        (!MainActivity.interstitialAd.getAdUnitId().equals(buildAltAdUnitId()))) {
                        // A fixed 60000 ms (60 s) delay, unlike the random 90–120 s delay in
                        // verifyInstall.
                        SystemClock.sleep(Long.parseLong("60000"));
                    View viewToHide = null;
                    // Calling a method on the null reference throws a NullPointerException that
                    // nothing in this Runnable catches.
                    viewToHide.setVisibility(View.VISIBLE);
                }
            }
        });
        t.start();
    }

    /**
     * The checks run in parallel with playback, so a mismatch never blocks or cancels the preview;
     * it only takes effect after its delay.
     */
    static void showWithCheck(int siId, Context context, View rootView) {
        verifyInstall(context);
        verifyAdConfig();
        MainActivity.playPreview(siId, context, rootView);
    }

    /**
     * Inclusive on both ends: nextInt(max - min + 1) yields 0..max-min, then min is added.
     * Example: (90000, 120000) gives a bound of 30001 and a result from 90000 to 120000. If max <=
     * min it returns min unchanged. If max - min + 1 overflows to a non-positive value, nextInt
     * throws IllegalArgumentException.
     */
    public static int randomBetween(int min, int max) {
        int random;
        if (max > min) {
            random = new Random().nextInt(max - min + 1) + min;
        } else
            random = min;
        return random;
    }

    /**
     * Scans both lists fully without stopping at the first hit, so with duplicate texts the last
     * match wins, and a match in otherTexts overrides one in nadineTexts. Returns -1 if the text
     * is in neither list; a null text throws a NullPointerException on equals.
     */
    public static int findIconId(String text) {
        int iconId = -1;
        for (int i = 0; i < SoundListFragment.nadineTexts.length; i++) {
            if (text.equals(SoundListFragment.nadineTexts[i]))
                iconId = SoundListFragment.nadineIconIds[i];
        }
        for (int i = 0; i < SoundListFragment.otherTexts.length; i++) {
            if (text.equals(SoundListFragment.otherTexts[i]))
                iconId = SoundListFragment.otherIconIds[i];
        }
        return iconId;
    }

    /**
     * Joined in field order by buildAdUnitId; changing or reordering any part changes the ID both
     * checks compare against.
     */
    static String adUnitIdPart1 = "ca";
    static String adUnitIdPart2 = "-ap";
    static String adUnitIdPart3 = "p-p";
    static String adUnitIdPart4 = "ub-";
    static String adUnitIdPart5 = "0000";
    static String adUnitIdPart6 = "0000";
    static String adUnitIdPart7 = "0000";
    static String adUnitIdPart8 = "0000";
    static String adUnitIdPart9 = "00000";
    static String adUnitIdPart10 = "00000";
    /**
     * Parts 1–8, then a slash, then parts 9–10. verifyInstall compares the result with
     * R.string.ad_unit_id, and verifyAdConfig compares it with the banner adView's ID.
     */
    public static String buildAdUnitId() {

        return adUnitIdPart1+adUnitIdPart2+adUnitIdPart3+adUnitIdPart4+adUnitIdPart5+adUnitIdPart6+adUnitIdPart7+adUnitIdPart8 + "/" +adUnitIdPart9+adUnitIdPart10;
    }

    static String adUnitIdAltPart1 = "ca";
    static String adUnitIdAltPart2 = "-ap";
    static String adUnitIdAltPart3 = "p-p";
    static String adUnitIdAltPart4 = "ub-";
    static String adUnitIdAltPart5 = "0000";
    static String adUnitIdAltPart6 = "0000";
    static String adUnitIdAltPart7 = "0000";
    static String adUnitIdAltPart8 = "0000";
    static String adUnitIdAltPart9 = "00000";
    static String adUnitIdAltPart10 = "00001";
    /**
     * Built like buildAdUnitId but from the Alt fields, which differ only in the last fragment. It
     * is compared with the interstitial ID, both in resources and on the live object.
     */
    public static String buildAltAdUnitId() {

        return adUnitIdAltPart1+adUnitIdAltPart2+adUnitIdAltPart3+adUnitIdAltPart4+adUnitIdAltPart5+adUnitIdAltPart6+adUnitIdAltPart7+adUnitIdAltPart8 + "/" +adUnitIdAltPart9+adUnitIdAltPart10;
    }

    /**
     * Joined in order inside verifyInstall and compared with a literal package string.
     */
    static String packageNamePart1 = "de.s";
    static String packageNamePart2 = "chei";
    static String packageNamePart3 = "ssto";
    static String packageNamePart4 = "ol.n";
    static String packageNamePart5 = "adin";
    static String packageNamePart6 = "ethe";
    static String packageNamePart7 = "brai";
    static String packageNamePart8 = "n";

    /**
     * Checks the resource strings and the package literal rather than the live ad objects; context
     * is final because the anonymous Runnable captures it.
     */
    public static void verifyInstall(final Context context) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Prüfe Werbe-IDs in den Ressourcen und den Paketnamen, sonst nach zufälliger Verzögerung absichtlich abstürzen
                if ((!context.getString(R.string.ad_unit_id).equals(buildAdUnitId())) ||
                        (!context.getString(R.string.ad_unit_id_interstitial).equals(buildAltAdUnitId())) ||
                        (!"de.teldabex.nadinethebrain".equals(packageNamePart1+packageNamePart2+packageNamePart3+packageNamePart4+packageNamePart5+packageNamePart6+packageNamePart7+packageNamePart8))) {
                    // The delay is drawn from randomBetween, 90000–120000 ms; the int is turned
                    // into a String and parsed back into a long for sleep.
                    SystemClock.sleep(Long.parseLong("" + randomBetween(90000, 120000)));
                    View viewToHide = null;
                    viewToHide.setVisibility(View.VISIBLE);
                }
            }
        });
        t.start();
    }
}
