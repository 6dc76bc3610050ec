/*
 * Builds the pager's tabs from a category list. The list size sets the page count, and each
 * category's name is its tab title. Each position maps to one fixed fragment class, which receives
 * that category's id through setType. FragmentPagerAdapter calls getItem only when the
 * FragmentManager does not yet hold a fragment for that position, so each fragment gets its type
 * once, when it is created.
 */
package com.zalterel.payplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalterel.payplay.base.BaseMainFragment;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.ui.fragment.CollectionFragment;
import com.zalterel.payplay.ui.fragment.FriendsChatRoomFragment;
import com.zalterel.payplay.ui.fragment.HappyChatRoomFragment;
import com.zalterel.payplay.ui.fragment.MusicChatRoomFragment;
import com.zalterel.payplay.ui.fragment.RecommendChatRoomFragment;
import com.zalterel.payplay.ui.fragment.ShowChatRoomFragment;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private List<Category> mTitles;

    public List<Category> getmTitles() {
        return mTitles;
    }

    /**
     * Replacing the list does not notify the pager, so the count and titles change only after the
     * caller calls notifyDataSetChanged. Fragments already created keep the type they were given.
     */
    public void setmTitles(List<Category> mTitles) {
        this.mTitles = mTitles;
    }

    public MainFragmentAdapter(FragmentManager fm, List<Category> mTitles) {
        super(fm);
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        BaseMainFragment fragment = null;
        // The class depends only on the position, not on the category at that position. For
        // example, position 2 always builds ShowChatRoomFragment with the id of mTitles.get(2).
        // For a position of 6 or more, no case matches and null is returned.
        switch (position){
            case 0:
                CollectionFragment collectionFragment = new CollectionFragment();
                fragment = collectionFragment;
                collectionFragment.setType(mTitles.get(position).getId());
                break;
            case 1:
                RecommendChatRoomFragment recommendFragment = new RecommendChatRoomFragment();
                fragment = recommendFragment;
                recommendFragment.setType(mTitles.get(position).getId());
                break;
            case 2:
                ShowChatRoomFragment showFragment = new ShowChatRoomFragment();
                fragment = showFragment;
                showFragment.setType(mTitles.get(position).getId());
                break;
            case 3:
                HappyChatRoomFragment happyFragment = new HappyChatRoomFragment();
                fragment = happyFragment;
                happyFragment.setType(mTitles.get(position).getId());
                break;
            case 4:
                FriendsChatRoomFragment friendsFragment = new FriendsChatRoomFragment();
                fragment = friendsFragment;
                friendsFragment.setType(mTitles.get(position).getId());
                break;
            case 5:
                MusicChatRoomFragment musicFragment = new MusicChatRoomFragment();
                fragment = musicFragment;
                musicFragment.setType(mTitles.get(position).getId());
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // mTitles must be non-null here, since the page count is its size.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getName();
    }

}
