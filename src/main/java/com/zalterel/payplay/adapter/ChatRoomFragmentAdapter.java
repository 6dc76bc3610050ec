/*
 * Backs a pager with a fixed fragment array: the page count is the array length and each position
 * returns the fragment at that index.
 */
package com.zalterel.payplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The chat room's pages: one per fragment, in array order.
 */
public class ChatRoomFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public ChatRoomFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to length-1, since getCount reports the array
        // length.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
