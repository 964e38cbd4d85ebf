/*
 * Supplies a ViewPager's pages from a fixed list of fragments, with the page count passed in
 * separately instead of taken from the list.
 */
package com.norralio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Shows the given fragments as pages; count is the number of tabs, one page per tab.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    /**
     * Returned by getCount, so it must not exceed fragmentList's size, or getItem is asked for a
     * position the list does not have.
     */
    private int count;

    public PagerAdapter(FragmentManager fm, List<Fragment> fragmentList, int count) {
        super(fm);
        this.fragmentList = fragmentList;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
