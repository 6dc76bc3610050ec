/*
 * ViewPager that swallows IllegalArgumentException thrown from its touch handling and treats that
 * event as unhandled instead of letting it crash.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 多指操作（如缩放图片）时 ViewPager 会抛出 pointerIndex out of range，这里吞掉该异常
 */
public class ViewPagerFixed extends ViewPager
{
    public ViewPagerFixed(Context context)
    {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        try
        {
            // Other exception types still propagate.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex)
        {
            // Returning false drops only this event; later events are handled normally.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex)
        {
            // Not intercepting on failure leaves the event to the pager's children.
            return false;
        }
    }
}
