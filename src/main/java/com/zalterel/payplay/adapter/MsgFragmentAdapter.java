package com.zalterel.payplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Pages from a fragment array with the titles at the same indexes.
 */
public class MsgFragmentAdapter extends DynamicFragmentAdapter {

    public MsgFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm, titles, fragments);
    }
}
