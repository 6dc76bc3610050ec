package com.zalterel.payplay.base;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's tabs and their category pages: a BaseFragment whose onSupportVisible
 * runs, after initView, each time the fragment comes into the user's sight (resumed while shown,
 * tab shown, or pager page selected).
 */
public abstract class BaseMainFragment extends BaseFragment {

    public void onSupportVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShownToUser()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed() && isShownToUser()) {
            onSupportVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed() && isShownToUser()) {
            onSupportVisible();
        }
    }

    /** Neither this fragment nor a parent is hidden or an unselected page. */
    private boolean isShownToUser() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden() || !f.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }
}
