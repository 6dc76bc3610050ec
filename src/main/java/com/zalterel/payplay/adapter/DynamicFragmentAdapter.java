/*
 * Pages over a fixed set of fragments, one per title, and getItem returns the same instances each
 * time it is called. The page count comes from the titles array, so fragments needs at least as
 * many entries as mTitles, or getItem throws at the missing index.
 */
package com.zalterel.payplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DynamicFragmentAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private Fragment[] fragments;

    public DynamicFragmentAdapter(FragmentManager fm, String[] mTitles, Fragment[] fragments) {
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
        return fragments[position];
    }

}
