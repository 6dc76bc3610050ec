/*
 * ViewPager that ignores user swipes. Pages change only through setCurrentItem.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的 ViewPager，只能通过 setCurrentItem（如 TabLayout）切换
 */
public class NoScrollViewPager extends ViewPager
{
    public NoScrollViewPager(Context context)
    {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Never intercepting leaves every touch to the page's own children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Not consuming touches means a gesture that reaches the pager itself is passed back up,
        // unhandled.
        return false;
    }
}
