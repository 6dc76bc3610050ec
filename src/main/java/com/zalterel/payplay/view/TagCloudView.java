/*
 * Flow layout of tag chips built from RoomTag items: setTags replaces all children with styled
 * TextViews. onMeasure and onLayout place them left to right, wrapping to a new row when the next
 * chip would overflow. Both passes use the same wrapping rule so measured size and placement
 * agree. Clicks report the chip's index in the list last passed to setTags.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalterel.payplay.model.RoomTag;
import com.zalterel.payplay.view.shape.ShapeBuilder;

import java.util.List;

/**
 * 流式标签：按行排列 RoomTag 的名字，选中的标签实心显示。再次 setTags 即重绘
 */
public class TagCloudView extends ViewGroup
{
    private static final int SELECTED_COLOR = 0xFFFF6A95;
    private static final int NORMAL_COLOR = 0xFF999999;
    /**
     * Horizontal gap between chips and vertical gap between rows, 8 dp.
     */
    private final int gap;
    private OnTagClickListener listener;

    public TagCloudView(Context context)
    {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gap = dp(8);
    }

    private int dp(float value)
    {
        // Adding 0.5 before truncation rounds to the nearest pixel, for example 8 dp at density
        // 1.5 gives 12.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnTagClickListener(OnTagClickListener listener)
    {
        this.listener = listener;
    }

    public void setTags(List<RoomTag> tags)
    {
        // Old chips are removed so each call rebuilds from the new list; this is how selection
        // changes are shown.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++)
        {
            RoomTag tag = tags.get(i);
            TextView view = new TextView(getContext());
            view.setText(tag.getName());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(12), dp(4), dp(12), dp(4));
            view.setTextColor(tag.isSelect() ? Color.WHITE : NORMAL_COLOR);
            // Chips have rounded corners: a filled background when selected, a 1 dp outline
            // otherwise.
            ShapeBuilder shape = ShapeBuilder.create().Radius(dp(14));
            if (tag.isSelect())
            {
                shape.Solid(SELECTED_COLOR);
            } else
            {
                shape.Stroke(dp(1), NORMAL_COLOR);
            }
            shape.build(view);
            final int position = i;
            // The listener is read at click time, so it may be set before or after setTags.
            view.setOnClickListener(v -> {
                if (listener != null)
                {
                    listener.onTagClick(position);
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With no width limit, every chip fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check puts a chip wider than the row alone on its own row instead of
            // wrapping forever.
            if (x > 0 && x + child.getMeasuredWidth() > available)
            {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            // Subtracting the trailing gap gives the widest row's content width. With available
            // 200, gap 16 and widths 80, 90, 60: x becomes 96 then 202, used width is 186, and the
            // 60 chip wraps because 202 + 60 > 200.
            usedWidth = Math.max(usedWidth, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Uses the final width, so if the parent granted less than measured, wrapping can differ
        // from onMeasure's.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Must stay the same rule as onMeasure or chips land outside the measured height.
            if (x > 0 && x + w > available)
            {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnTagClickListener
    {
        void onTagClick(int position);
    }
}
