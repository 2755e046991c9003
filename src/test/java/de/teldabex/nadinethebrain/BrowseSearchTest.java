/*
 * Checks that every tab lists its groups expanded, with the expected sizes, and that the toolbar
 * search narrows the list across both groups and then gives it back. The setup resets a static
 * flag before each activity is built. The search test drives the SearchView directly and reads
 * page 1's list after each query, including the empty view and the close button.
 */
package de.teldabex.nadinethebrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SoundGroup;

@RunWith(RobolectricTestRunner.class)
public class BrowseSearchTest {

    private MainActivity activity;

    @Before
    public void start() {
        // The flag is static and outlives each activity, so every test starts from a known value.
        MainActivity.tabsHidden = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Group names with their sizes, "Nadine 133 Weitere 10", and whether all are expanded. */
    private static String contents(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder text = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Fails as soon as a group is collapsed, so every caller also checks that all groups
            // stay expanded.
            assertTrue(list.isGroupExpanded(g));
            text.append(g == 0 ? "" : " ").append(((SoundGroup) adapter.getGroup(g)).getName())
                    .append(' ').append(adapter.getChildrenCount(g));
        }
        return text.toString();
    }

    @Test
    public void eachTabShowsItsGroupsExpandedAndAHeaderTapKeepsThemOpen() {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] expected = {"Favoriten 0", "Nadine 133", "Weitere 10", "Nadine 133 Weitere 10"};
        // Walks from the last tab down to 0, so each select changes the page, starting away from
        // the default tab 1.
        for (int tab = 3; tab >= 0; tab--) {
            tabs.getTabAt(tab).select();
            // Runs the queued main-looper work, such as the page switch, before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, activity.viewPager.getCurrentItem());
            assertEquals(expected[tab], contents(TestSupport.list(activity, tab)));
        }

        ExpandableListView list = TestSupport.list(activity, 0);
        // Clicks the first row, the favorites header. The group must still be expanded afterwards,
        // so a header tap does not collapse it.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertTrue(list.isGroupExpanded(0));
    }

    @Test
    public void theToolbarSearchFindsInBothGroupsAndGivesTheTabItsListBack() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        SearchView search = (SearchView) item.getActionView();
        View tabs = activity.findViewById(R.id.tab_layout);
        // The empty view is found beside the list, in the list's parent.
        View empty = ((View) TestSupport.list(activity, 1).getParent()).findViewById(R.id.empty_view);

        item.expandActionView();
        // Opening the search hides the tab bar.
        assertEquals(View.GONE, tabs.getVisibility());

        search.setQuery("ARBEIT", false);
        // While searching, page 1's list spans both groups: 3 matches in one and 1 in the other,
        // ignoring case.
        assertEquals("Nadine 3 Weitere 1", contents(TestSupport.list(activity, 1)));
        search.setQuery("xyzzy", false);
        assertEquals(0, TestSupport.list(activity, 1).getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        search.setQuery("", false);
        // An empty query gives page 1 back its own single group.
        assertEquals("Nadine 133", contents(TestSupport.list(activity, 1)));
        assertEquals(View.GONE, empty.getVisibility());
        // Submitting (true) filters the same way as typing.
        search.setQuery("geld", true);
        assertEquals("Nadine 1 Weitere 1", contents(TestSupport.list(activity, 1)));

        search.setQuery("", false);
        // The group is collapsed before close is pressed, to check that the close button brings
        // the list back with its group expanded.
        TestSupport.list(activity, 1).collapseGroup(0);
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        assertEquals("Nadine 133", contents(TestSupport.list(activity, 1)));

        item.collapseActionView();
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }
}
