/*
 * Pages a fixed list of ImageViews, adding the view at each position to the pager on demand and
 * removing it when the page is released.
 */
package com.zalterel.payplay.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class VpAdapter extends PagerAdapter {
    private List<ImageView> imageViews;
    public VpAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The view is looked up by position again, so the list must still hold the same view there as
     * when it was instantiated.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(imageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // 将imageview添加到容器中 并将imageview 返回
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }
}
