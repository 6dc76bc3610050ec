package com.zalterel.payplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The tabs of the room's mail dialog: one page per fragment, titled from titles at the same index.
 */
public class ChatRoomMailAdapter extends DynamicFragmentAdapter {

    public ChatRoomMailAdapter(FragmentManager fm, Fragment[] fragments, List<String> titles) {
        super(fm, titles.toArray(new String[0]), fragments);
    }
}
