package de.teldabex.nadinethebrain;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

/** Finds what the tests look at on the screen. */
final class TestSupport {

    private TestSupport() {
    }

    /** The sound list of the tab at the position, as the ViewPager's adapter made it. */
    static ExpandableListView list(MainActivity activity, int position) {
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return page.getView().findViewById(R.id.soundList);
    }
}
