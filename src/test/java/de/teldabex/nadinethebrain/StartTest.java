/*
 * Checks what the app shows at start. The toolbar has its title and search item, there are four
 * tabs with page 1 selected, and page 1 shows one group of 133 sounds. There is also one standard
 * banner and a loaded interstitial. The second test checks that every id in both id arrays is a
 * raw resource.
 */
package de.teldabex.nadinethebrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SoundListFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnTheNadineTabWithToolbarBannerAndInterstitial() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Nadine Soundboard", toolbar.getTitle().toString());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_search));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Favoriten", "Nadine", "Weitere", "Alle"};
        for (int i = 0; i < 4; i++)
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        // Both the tab bar and the pager must agree on page 1.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, activity.viewPager.getCurrentItem());

        ExpandableListView list = TestSupport.list(activity, 1);
        // Page 1 holds exactly one group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(133, list.getExpandableListAdapter().getChildrenCount(0));

        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        // A portrait start, so the standard banner size.
        assertSame(AdSize.BANNER, ((AdView) adContainer.getChildAt(0)).getAdSize());
        assertTrue(MainActivity.interstitialAd.isLoaded());
    }

    @Test
    public void everySoundIdIsARawResourceAndNullSoundTakesTheFreeOne() {
        // Pins the null_sound resource id to a fixed value.
        assertEquals(0x7f07006f, R.raw.null_sound);
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Every id in both arrays must resolve to the raw type, so each can be opened with
        // openRawResource.
        for (Integer[] ids : new Integer[][] {SoundListFragment.nadineIconIds, SoundListFragment.otherIconIds})
            for (int id : ids)
                assertEquals("raw", resources.getResourceTypeName(id));
    }
}
