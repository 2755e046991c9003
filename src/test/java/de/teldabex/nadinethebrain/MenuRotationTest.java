/*
 * Checks the info and quit menu items, and that a configuration change keeps exactly one banner of
 * the right size. The info dialog must be a new dialog with clickable links, not the one shown at
 * start, and quit must kill the process. The rotation test switches the orientation qualifier and
 * expects the same activity instance. It also expects a container holding one AdView whose size
 * and unit id fit.
 */
package de.teldabex.nadinethebrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import unnamed.IntegrityChecker;

@RunWith(RobolectricTestRunner.class)
public class MenuRotationTest {

    @Test
    public void infoShowsTheDialogWithLinksAndQuitEndsTheProcess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Kept so the info dialog can be told apart from the dialog shown at start.
        AlertDialog startDialog = ShadowAlertDialog.getLatestAlertDialog();

        shadowOf(activity).clickMenuItem(R.id.action_info);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(startDialog, info);
        assertTrue(info.isShowing());
        TextView text = info.findViewById(android.R.id.message);
        assertTrue(text.getText().toString().contains("Webseite"));
        // The link movement method makes links in the message clickable.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);

        shadowOf(activity).clickMenuItem(R.id.action_quit);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void assertOneBanner(MainActivity activity, AdSize size) {
        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        AdView banner = (AdView) adContainer.getChildAt(0);
        // The banner in the container must be the one held in the static adView field, so no
        // earlier banner is left behind.
        assertSame(banner, MainActivity.adView);
        assertSame(size, banner.getAdSize());
        assertEquals(IntegrityChecker.buildAdUnitId(), banner.getAdUnitId());
    }

    @Test
    public void rotationReplacesTheBannerWithOneOfTheNewSize() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The activity handles the change itself and is not recreated.
        assertSame(activity, controller.get());
        // Landscape gets the full-size banner, and only one of it.
        assertOneBanner(activity, AdSize.FULL_BANNER);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait, the standard banner again, still only one.
        assertOneBanner(activity, AdSize.BANNER);
    }
}
