/*
 * Supplies the pages of a user profile pager, one page per title, each built from the same
 * OtherInfo. Position 0 is the service page and position 1 the info page. Every later position is
 * a video page opened in personal-center mode for that user's id.
 */
package com.zalterel.payplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalterel.payplay.model.OtherInfo;
import com.zalterel.payplay.ui.fragment.PersonalInfoFragment;
import com.zalterel.payplay.ui.fragment.PersonalServiceFragment;
import com.zalterel.payplay.ui.fragment.PersonalVideoFragment;

public class UserInfoViewPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private OtherInfo mInfo;

    public UserInfoViewPagerAdapter(FragmentManager fm, String[] list,OtherInfo info) {
        super(fm);
        mTitles = list;
        mInfo = info;
    }

    /**
     * The title array alone sets the page count, so three titles give service, info and video
     * pages, and each extra title adds another video page.
     */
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
        if (position == 0) {
            PersonalServiceFragment f2 = new PersonalServiceFragment();
            f2.setmInfo(mInfo);
            return f2;
        }else if(position == 1){
            PersonalInfoFragment f1 = new PersonalInfoFragment();
            f1.setmInfo(mInfo);
            return f1;
        }else {
            PersonalVideoFragment f3 = new PersonalVideoFragment();
            f3.setPersonalCenter(true);
            f3.setOtherId(mInfo.getUid());
            return f3;
        }
    }

}
