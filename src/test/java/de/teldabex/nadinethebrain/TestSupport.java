/*
 * Finds a tab's sound list by the fragment tag of the ViewPager's page, lays it out at a fixed
 * 480x800 so a chosen child row exists as a view, and drives taps, long presses and popup picks on
 * it. Each action turns group and child into a flat list position first and fetches the row again
 * through row.
 */
package de.teldabex.nadinethebrain;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Finds what the tests look at on the screen. */
final class TestSupport {

    private TestSupport() {
    }

    /** The sound list of the tab at the position, as the ViewPager's adapter made it. */
    static ExpandableListView list(MainActivity activity, int position) {
        // The tag is the one a FragmentPagerAdapter gives its pages, so only tabs whose page
        // fragment already exists are found; otherwise page is null and getView fails.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return page.getView().findViewById(R.id.soundList);
    }

    /** The row of the child in the tab's list, as the list shows it (scrolled to it first). */
    static View row(MainActivity activity, int tab, int group, int child) {
        ExpandableListView list = list(activity, tab);
        // Flat positions count group headers as rows: with group 0 expanded and holding two
        // children, child 0 of group 1 is flat 4.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.setSelection(flat);
        // setSelection takes effect only at the next layout, so measure and layout run here; only
        // after that does the row at flat exist as a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child views are indexed from the first visible row, not from the list's start.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** A tap on the row, through the list's own click handling. */
    static void tap(MainActivity activity, int tab, int group, int child) {
        ExpandableListView list = list(activity, tab);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // ExpandableListView's own click handling sends a child row to its child click listener
        // rather than the plain item listener.
        list.performItemClick(row(activity, tab, group, child), flat, list.getItemIdAtPosition(flat));
    }

    /** A long press on the row, with the id the list gives that row. */
    static void longPress(MainActivity activity, int tab, int group, int child) {
        ExpandableListView list = list(activity, tab);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The long-click listener is called directly, so one must be set on the list.
        list.getOnItemLongClickListener().onItemLongClick(list, row(activity, tab, group, child), flat, list.getItemIdAtPosition(flat));
    }

    /** Picks the item at the position in the popup menu shown last. */
    static void pick(int position) {
        ListView items = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The list's item listener gets only the position; view and id are null and 0.
        items.performItemClick(null, position, 0);
    }
}
