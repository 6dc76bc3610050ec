/*
 * Pages through a list of photos in a ViewPager, with one inflated PhotoView per entry. The
 * constructor inflates every view up front into mImageViews, indexed by list position.
 * instantiateItem adds the cached view and loads its URL, and destroyItem removes it. update
 * replaces the list and grows the cache if needed. Because getItemPosition returns POSITION_NONE,
 * every page is rebuilt after notifyDataSetChanged.
 */
package com.zalterel.payplay.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.view.ViewPagerFixed;
import com.zalterel.payplay.view.photoview.PhotoView;

import java.util.Arrays;
import java.util.List;

/**
 * Describe: 照片浏览
 */

public class PhotoListAdapter extends PagerAdapter {
    /**
     * Page views cached by list position. The array only ever grows, so after a shorter update it
     * holds more views than getCount reports.
     */
    private PhotoView[] mImageViews;
    private Activity mActivity;
    private List<PicBean> mList;
    private boolean isOther;

    /**
     * Example: with 3 cached views and a new list of 5, the array is copied to length 5 and views
     * are inflated for indices 3 and 4. A list the same size or shorter leaves the array as it is.
     */
    public void update(List<PicBean> list) {
        this.mList = list;
        int oldSize = mImageViews.length;
        if (list.size() > oldSize) {
            mImageViews = Arrays.copyOf(mImageViews, list.size());
            for (int i = oldSize; i < list.size(); i++) {
                mImageViews[i] = (PhotoView) mActivity.getLayoutInflater().inflate(R.layout.item_photo, null);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the view itself, so a view and its key match by equality.
        return view.equals(object);
    }


    public PhotoListAdapter(List<PicBean> list, Activity activity, boolean isOther) {
        this.mActivity = activity;
        this.isOther = isOther;
        this.mList = list;
        int size = mList.size();
        mImageViews = new PhotoView[size];
        for (int i = 0; i < size; i++) {
            mImageViews[i] = (PhotoView) mActivity.getLayoutInflater().inflate(R.layout.item_photo, null);
        }

    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // When the cache is empty, null is returned and no page is added.
        if (mImageViews.length == 0) {
            return null;
        }
        // The container is cast to ViewPagerFixed. Any exception while adding the view or loading
        // the image is caught and ignored, and the cached view is still returned as the page key.
        try {
            ((ViewPagerFixed) container).addView(mImageViews[position], 0);
            PhotoView mImageView = (PhotoView) mImageViews[position];
            ImageView imageView = mImageView.findViewById(R.id.iv_photo);
            PicBean bean = mList.get(position);

            Glide.with(mImageView.getContext()).load(bean.getUrl()).into(imageView);
        } catch (Exception ignored) {

        }
        return mImageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mImageViews[position]);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, so the replaced URLs are loaded again.
        return POSITION_NONE;
    }

}
