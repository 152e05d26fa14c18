/*
 * Serves a fixed set of fragments to a ViewPager. The page count and each page come straight from
 * the arrays given to the constructor, which are stored as they are.
 */
package cn.dorridex.baselibgxh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager over fixed fragments; titles[i] is the title of fragments[i] (TabPageIndicator shows
 * it).
 */
public class PageVPAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    private final Fragment[] fragments;

    public PageVPAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The count follows fragments alone, so titles needs at least fragments.length entries or
        // getPageTitle throws ArrayIndexOutOfBoundsException.
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
