package com.zalterel.payplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tabs of the room's mail dialog: one page per fragment, titled from titles at the same index.
 */
public class ChatRoomMailAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private List<String> titles;

    public ChatRoomMailAdapter(FragmentManager fm, Fragment[] fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
