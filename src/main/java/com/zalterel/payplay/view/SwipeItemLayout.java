/*
 * List item that shows a content view at full width with menu views laid out to its right, beyond
 * the visible area. Scrolling the item horizontally by up to the total menu width reveals them.
 * The nested OnSwipeItemTouchListener, attached to a RecyclerView, decides which item is dragged.
 * It moves that item with dragBy during the gesture and calls settle on release, which animates
 * through the Scroller and computeScroll. The listener keeps at most one item open and closes it
 * when a press lands elsewhere.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左滑显示菜单的列表项：第一个子 View 是内容，其余子 View 依次排在内容右边作为菜单。
 * 滑动由 RecyclerView 上的 {@link OnSwipeItemTouchListener} 驱动
 */
public class SwipeItemLayout extends ViewGroup
{
    /**
     * Drives the open/close animation started by settle; computeScroll reads its position each
     * frame.
     */
    private final Scroller scroller;

    public SwipeItemLayout(Context context)
    {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    private int menuWidth()
    {
        // Total width of children after the first; this is the maximum scroll and the open
        // position.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++)
        {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (getChildCount() == 0)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content child is measured with the parent's own specs, and its height becomes the
        // row height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++)
        {
            View menu = getChildAt(i);
            // Each menu gets its own layout width with no width limit, and exactly the content's
            // height, so menus match the row.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            // The content child fills the item's width; each later child starts where the previous
            // one ended, offscreen while scrollX is 0.
            int width = i == 0 ? getWidth() : child.getMeasuredWidth();
            child.layout(x, 0, x + width, getHeight());
            x += width;
        }
    }

    void dragBy(float dx)
    {
        // Stops any running settle animation so it does not fight the finger.
        scroller.forceFinished(true);
        // Scroll is clamped to [0, menuWidth]. Dragging past either end stops at closed or fully
        // open.
        scrollTo((int) Math.max(0, Math.min(menuWidth(), getScrollX() + dx)), 0);
    }

    /**
     * 松手后滑到打开或关闭，返回是否打开
     */
    boolean settle(boolean open)
    {
        int target = open ? menuWidth() : 0;
        // Animates over 250 ms from the current scroll to the target; invalidate starts the
        // computeScroll loop.
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
        invalidate();
        return open;
    }

    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            // Each frame copies the scroller position and schedules another frame until the
            // animation ends.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 拦截横向滑动来拖动手指下的 SwipeItemLayout，同时只打开一项，按下别处会关闭已打开的项
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener
    {
        private final int touchSlop;
        /**
         * Item under the current gesture's down point; null when the press is not on a
         * SwipeItemLayout.
         */
        private SwipeItemLayout touched;
        /**
         * The item left open by the last release, so it can be closed on the next press elsewhere.
         */
        private SwipeItemLayout opened;
        private float downX, downY, lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context)
        {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
        {
            switch (e.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A press on a different row, or on empty space, closes the open item. A press
                    // on the open item itself leaves it as is.
                    if (opened != null && opened != touched)
                    {
                        opened.settle(false);
                        opened = null;
                    }
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // Dragging starts only on a swipe item, once horizontal travel passes the
                    // touch slop and exceeds vertical travel. Vertical moves are left for the list
                    // to scroll.
                    if (!dragging && touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY))
                    {
                        dragging = true;
                        // lastX restarts here so the slop distance is not applied as a jump.
                        lastX = e.getX();
                        // Stops the RecyclerView's parent from taking over the gesture mid-drag.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
            }
            // Returning true routes the rest of the gesture to onTouchEvent instead of the list.
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e)
        {
            switch (e.getActionMasked())
            {
                case MotionEvent.ACTION_MOVE:
                    // touched is non-null here because dragging only begins with a touched item.
                    // Moving the finger left gives a positive delta, which scrolls the menu into
                    // view.
                    touched.dragBy(lastX - e.getX());
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The item opens if released past half the menu width. With a 160 px menu,
                    // scrollX 90 opens and 70 closes. Only an opened item is remembered.
                    opened = touched.settle(touched.getScrollX() > touched.menuWidth() / 2) ? touched : null;
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
        {
        }
    }
}
