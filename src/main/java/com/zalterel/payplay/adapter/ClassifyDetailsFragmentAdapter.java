/*
 * Feeds a pager with one tab per entry of mTitles. Each page is a new RecommendClassifyFragment,
 * and the tab count and labels come only from the array.
 */
package com.zalterel.payplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalterel.payplay.ui.fragment.RecommendClassifyFragment;

public class ClassifyDetailsFragmentAdapter extends FragmentPagerAdapter {

    private String[] mTitles;

    public ClassifyDetailsFragmentAdapter(FragmentManager fm, String[] mTitles) {
        super(fm);
        this.mTitles = mTitles;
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
        // Every position gets an identical fragment with no arguments, so pages differ only by
        // their tab title. FragmentPagerAdapter calls this only when it holds no fragment for that
        // position yet.
        return new RecommendClassifyFragment();
    }


}
