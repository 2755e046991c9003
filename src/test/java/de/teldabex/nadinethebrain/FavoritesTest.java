/*
 * Checks the favorite star on sound rows, the favorites tab, and how stored favorites are matched
 * again on start. The first test stars rows 4 and 7 of page 1 and expects them on page 0 in that
 * order. It then removes one from page 0 and expects both pages to show the change. The second
 * test stores favorites with a wrong id and with an unknown name, then starts the activity. It
 * expects only the known name kept, with its current id, and an info dialog shown only once.
 */
package de.teldabex.nadinethebrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.SoundEntry;
import unnamed.SoundListFragment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static ImageView toggle(MainActivity activity, int tab, int child) {
        // The star view inside the given child row of group 0 on the given tab.
        return TestSupport.row(activity, tab, 0, child).findViewById(R.id.favorite);
    }

    private static int shownImage(ImageView toggle) {
        // Reads which drawable resource the image was created from, to tell fav_on from fav_off.
        return shadowOf(toggle.getDrawable()).getCreatedFromResId();
    }

    private static void select(MainActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Runs the queued tab switch so the page now shown is built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsAddAndRemoveFavoritesAndTheFavoritenTabListsThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is stored yet, so the star starts off.
        assertEquals(R.drawable.fav_off, shownImage(toggle(activity, 1, 4)));

        toggle(activity, 1, 4).performClick();
        assertEquals("Zu Favoriten hinzugef\u00fcgt", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_on, shownImage(toggle(activity, 1, 4)));
        // Added after row 4, so it is listed second.
        toggle(activity, 1, 7).performClick();

        select(activity, 0);
        ExpandableListAdapter favorites = TestSupport.list(activity, 0).getExpandableListAdapter();
        // Both favorites land in the single favorites group, in the order they were added.
        assertEquals(2, favorites.getChildrenCount(0));
        assertEquals(SoundListFragment.nadineTexts[4], ((SoundEntry) favorites.getChild(0, 0)).getName());
        assertEquals(SoundListFragment.nadineTexts[7], ((SoundEntry) favorites.getChild(0, 1)).getName());

        // Row 0 of page 0 is the first favorite, page 1's row 4.
        toggle(activity, 0, 0).performClick();
        assertEquals("aus Favoriten entfernt", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_off, shownImage(toggle(activity, 0, 0)));
        select(activity, 1);
        // Page 1 shows the removal as well once it is shown again.
        assertEquals(R.drawable.fav_off, shownImage(toggle(activity, 1, 4)));
        select(activity, 0);
        favorites = TestSupport.list(activity, 0).getExpandableListAdapter();
        assertEquals(1, favorites.getChildrenCount(0));
        // Only row 7 is left, and its id matches that index in the id array.
        assertEquals((int) SoundListFragment.nadineIconIds[7], ((SoundEntry) favorites.getChild(0, 0)).getId());
    }

    @Test
    public void aNewVersionReResolvesFavoritesByNameAndShowsTheInfoDialogOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Called before saveFavorites, which is given no context.
        MainActivity.getFavorites(context);
        ArrayList<SoundEntry> stored = new ArrayList<SoundEntry>();
        // The right name with an id that no row has; it is expected to be corrected by name.
        stored.add(new SoundEntry(SoundListFragment.otherTexts[3], 12345));
        // A valid id with a name that no row carries; it is expected to be dropped.
        stored.add(new SoundEntry("Gibt es nicht mehr", SoundListFragment.otherIconIds[4]));
        MainActivity.saveFavorites(stored);

        Robolectric.buildActivity(MainActivity.class).setup();
        ArrayList<SoundEntry> favorites = MainActivity.getFavorites(context);
        // Matching goes by name, not by id: the wrong id is replaced, and the unknown name is
        // removed even though its id exists.
        assertEquals(1, favorites.size());
        assertEquals(SoundListFragment.otherTexts[3], favorites.get(0).getName());
        assertEquals((int) SoundListFragment.otherIconIds[3], favorites.get(0).getId());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("\u00dcber die App"));

        Robolectric.buildActivity(MainActivity.class).setup();
        // A second start creates no new dialog, so the info is shown only once.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
