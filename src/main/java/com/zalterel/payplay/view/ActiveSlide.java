/*
 * Draws a row of page-indicator dots on top of a slide view and highlights the dot for the current
 * page. setImage must run first. It stores the selected and unselected drawable ids and creates
 * the row container. setTagImage then fills that row with one ImageView per page and marks the
 * first. After that, updateIndex swaps the drawables as the page changes.
 */
package com.zalterel.payplay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalterel.payplay.utils.DensityUtils;

public class ActiveSlide extends SlideView {
    private LinearLayout tagImageLayout;
    /**
     * 未选中坐标点
     */
    private int tagImageId_nomorl;
    /**
     * 选中坐标点
     */
    private int tagImageId_seleced;
    /**
     * 坐标点集合视图
     */
    private ImageView[] imageView;

    /**
     * Side padding of the dot row, in dp. setImage subtracts one dp, so the row gets 7dp on each
     * side.
     */
    private int margin = 8;

    private Context context;

    public ActiveSlide(Context context) {
        super(context);
        this.context = context;
    }

    public ActiveSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Creates a new row container on each call and adds it to this layout. It must come before
     * setTagImage or updateIndex, because those use the container and the stored drawable ids.
     */
    @SuppressLint("NewApi")
    @Override
    public void setImage(int tag_seleced, int tag_normal) {
        this.tagImageId_seleced = tag_seleced;
        this.tagImageId_nomorl = tag_normal;
        tagImageLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        tagImageLayout.setLayoutParams(layoutParams);
        addView(tagImageLayout);
        tagImageLayout.setGravity(Gravity.CENTER_VERTICAL);

        int dp = DensityUtils.dip2px(getContext(), 1);
        tagImageLayout.setPadding(dp * margin - dp, 0, dp * margin - dp, 0);
    }

    /**
     * Rebuilds the dots from scratch, so a second call with a new count drops the old views. Each
     * dot is 10dp by 6dp with 2dp horizontal padding, and all dots share one LayoutParams object.
     */
    @Override
    public void setTagImage(int count) {
        tagImageLayout.removeAllViews();
        int dp = DensityUtils.dip2px(getContext(), 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dp * 5 * 2,
                dp * 3 * 2);
        imageView = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView mImageView = new ImageView(context);
            imageView[i] = mImageView;
            mImageView.setLayoutParams(params);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            tagImageLayout.addView(mImageView);
            mImageView.setPadding(dp * 2, 0, dp * 2, 0);
        }
        // Moves the row to the end of this layout's child order so it draws over the slide
        // content.
        tagImageLayout.bringToFront();
        updateIndex(0);
    }

    @Override
    public void updateIndex(int index) {
        if (imageView == null || imageView.length == 0) {
            return;
        }

        // Wraps the index into the dot range: with 3 dots, index 4 selects dot 1.
        int realPositon = index % imageView.length;

        for (int i = 0; i < imageView.length; i++) {
            if (i == realPositon) {
                imageView[i].setImageResource(tagImageId_seleced);
            } else {
                imageView[i].setImageResource(tagImageId_nomorl);
            }
        }
    }


}
