/*
 * Pages a list of ready-made views supplied by the caller, adding the view at a position when the
 * pager needs it and removing it when the page is released.
 */
package com.zalterel.payplay.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;
    private Context mContext;

    public ViewPagerAdapter(List<View> viewList, Context context) {
        this.mViewList = viewList;
        mContext = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, so it is removed even after the list has changed.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mViewList.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        if (mViewList == null) return 0;
        return mViewList.size();
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a
     * replaced or reordered view list shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The object returned by instantiateItem is the view itself, so an identity check matches a
     * page to its key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
