/*
 * Supplies four pages. Each page is a new SoundListFragment given its page position as the int
 * argument "someint", and its title comes from TITLES. The page count follows the length of
 * TITLES, so a fifth title would add a fifth page.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The four tabs. Page i is a SoundListFragment in mode i ("someint"): favorites, the Nadine group,
 * the other group, both groups.
 */
public class SoundPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Favoriten", "Nadine", "Weitere", "Alle"};

    public SoundPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("someint", position);
        SoundListFragment fragment = new SoundListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be below TITLES.length, or the array lookup throws.
        return TITLES[position];
    }
}
