/*
 * Backs a tabbed pager whose pages are fragments built beforehand. The page count comes from the
 * length of mTitles, and getItem returns the fragment at the same index. This means the fragments
 * array must be at least as long as the titles array.
 */
package com.zalterel.payplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ShortVideoFragmentAdapter extends FragmentPagerAdapter {
    private String[] mTitles;
    private Fragment[] fragments;

    public ShortVideoFragmentAdapter(FragmentManager fm, String[] mTitles, Fragment[] fragments) {
        super(fm);
        this.mTitles = mTitles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // attached to the manager, so returning the prebuilt instance is enough.
        return fragments[position];
    }
}
