/*
 * Builds and shows the main activity under Robolectric, then prints the toolbar title, the tab
 * titles with the selected one in brackets, the rows the current page's list has laid out, and the
 * message of any dialog still showing. It asserts nothing, so it fails only when startup throws.
 */
package de.teldabex.nadinethebrain;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric and prints what its screen shows (README: mvn -q test -Dtest=AppStart).
 * The test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        System.out.println("Titel: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder tabLine = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String title = String.valueOf(tabs.getTabAt(i).getText());
            // Brackets mark the selected tab; with the second tab selected the line reads "Tabs: A
            // [B] C D".
            tabLine.append(i == tabs.getSelectedTabPosition() ? " [" + title + "]" : " " + title);
        }
        System.out.println(tabLine);

        // Only rows the list has laid out are its children, so this prints what is on screen, not
        // every sound.
        ExpandableListView list = TestSupport.list(activity, activity.viewPager.getCurrentItem());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.soundName);
            // Rows without a soundName view are group headers, which are plain TextViews; they are
            // printed with a "# " prefix.
            System.out.println(name == null ? "# " + ((TextView) row).getText() : "  " + name.getText());
        }

        // This is the latest dialog ever created, and isShowing leaves out one that was already
        // dismissed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
