package com.zalterel.payplay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalterel.payplay.utils.BitmapUtils;
import com.zalterel.payplay.utils.DensityUtils;

/**
 * Description:轮播图控件类
 */

public class SlideView extends RelativeLayout
{
    private int margin = 8;

    private ImageView[] imageView;
    private Context context;
    private LinearLayout tagImageLayout;

    private int tagImageId_seleced;
    private int tagImageId_nomorl;

    public SlideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public SlideView(Context context)
    {
        super(context);
        this.context = context;
    }

    @SuppressLint("NewApi")
    public void setImage(int tagImageId_seleced, int tagImageId_nomorl)
    {
        this.tagImageId_seleced = tagImageId_seleced;
        this.tagImageId_nomorl = tagImageId_nomorl;
        tagImageLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagImageLayout.setLayoutParams(layoutParams);
        this.addView(tagImageLayout);
        tagImageLayout.setGravity(Gravity.CENTER_VERTICAL);

        int width_space = DensityUtils.dip2px(getContext(), 1);
        tagImageLayout.setPadding(7 * width_space, 0, 7 * width_space, 0);
    }

    public void setTagImage(int count)
    {
        tagImageLayout.removeAllViews();
        int width_space = DensityUtils.dip2px(getContext(), 1);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(10 * width_space, 6 * width_space);
        imageView = new ImageView[count];
        for (int i = 0; i < count; i++)
        {
            ImageView Dot_point = new ImageView(context);
            imageView[i] = Dot_point;
            Dot_point.setLayoutParams(layoutParams1);
            Dot_point.setScaleType(ImageView.ScaleType.FIT_XY);
            tagImageLayout.addView(Dot_point);
            Dot_point.setPadding(2 * width_space, 0, 2 * width_space, 0);
        }
        tagImageLayout.bringToFront();
        updateIndex(0);
    }

    public void updateIndex(int index)
    {
        if (imageView == null) return;
        int length = imageView.length;
        for (int i = 0; i < imageView.length; i++)
        {
            if (i == index % length)
            {
                BitmapUtils.setCacheImageResource(imageView[i], tagImageId_seleced);
            } else
            {
                BitmapUtils.setCacheImageResource(imageView[i], tagImageId_nomorl);
            }
        }
    }
}
