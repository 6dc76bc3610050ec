/*
 * Draws a horizontal step indicator: one equal-width cell per step, an icon centred near the top
 * of each cell, lines joining neighbouring icons, and the step name below. Each step's state picks
 * its icon, and also the colour of its text and of the line leading into it. Steps are copied in
 * by setStepViewTexts with nulls dropped. Setters that change size call ondrawIndicator to
 * remeasure, while colour and icon setters only redraw.
 */
package com.zalterel.payplay.view.StepView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向步骤条：一排图标用线连起来，下面是步骤名。
 * 已完成用完成图标，进行中用提醒图标，未到达用默认图标；连到已完成/进行中步骤的线用完成颜色。
 * 列表中为 null 的步骤不画
 */
public class HorizontalStepView extends View
{
    /**
     * Holds only non-null steps, so onDraw can index it without null checks.
     */
    private final List<StepBean> steps = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int completedLineColor = Color.WHITE;
    private int unCompletedLineColor = Color.GRAY;
    private int completedTextColor = Color.WHITE;
    private int unCompletedTextColor = Color.GRAY;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public HorizontalStepView(Context context)
    {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(14);
    }

    /**
     * 重新绘制指示器
     */
    public void ondrawIndicator()
    {
        // Re-layout is needed because the measured height depends on text size; invalidate alone
        // would keep the old height.
        requestLayout();
        invalidate();
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> list)
    {
        steps.clear();
        // A null list throws here, after the previous steps were already cleared.
        for (StepBean bean : list)
        {
            if (bean != null)
            {
                steps.add(bean);
            }
        }
        ondrawIndicator();
        return this;
    }

    public HorizontalStepView setTextSize(int sp)
    {
        // Converts sp to pixels, so text follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        ondrawIndicator();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color)
    {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color)
    {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color)
    {
        completedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color)
    {
        unCompletedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon)
    {
        completeIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon)
    {
        defaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon)
    {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    private float iconSize()
    {
        // Icons are drawn as squares of 18 dp.
        return 18 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Height is icon + 6 dp gap + one line of text + vertical padding. At density 2.0, that is
        // 36 + 12 + font spacing + padding.
        int height = (int) (iconSize() + 6 * density + textPaint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
        // Width uses whatever the parent offers; only the height is computed here.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int count = steps.size();
        if (count == 0)
        {
            return;
        }
        float size = iconSize();
        // The usable width is split evenly. For example, 300 px, no padding and 3 steps give 100
        // px cells with icon centres at 50, 150 and 250.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float centerY = getPaddingTop() + size / 2;
        for (int i = 0; i < count; i++)
        {
            StepBean step = steps.get(i);
            float cx = getPaddingLeft() + cellWidth * (i + 0.5f);
            // Only completed and current states count as reached; any other state value is treated
            // as not reached.
            boolean reached = step.getState() == StepBean.STEP_COMPLETED || step.getState() == StepBean.STEP_CURRENT;
            if (i > 0)
            {
                linePaint.setColor(reached ? completedLineColor : unCompletedLineColor);
                // The line runs from the right edge of the previous icon to the left edge of this
                // one. With 18 px icons and the example above, step 1's line runs from 59 to 141.
                // It is coloured by the state of the step it leads into.
                canvas.drawLine(cx - cellWidth + size / 2, centerY, cx - size / 2, centerY, linePaint);
            }
            Drawable icon = step.getState() == StepBean.STEP_COMPLETED ? completeIcon
                    : step.getState() == StepBean.STEP_CURRENT ? attentionIcon : defaultIcon;
            // A state whose icon is unset draws no icon, but its lines and text still draw.
            if (icon != null)
            {
                icon.setBounds((int) (cx - size / 2), (int) (centerY - size / 2), (int) (cx + size / 2), (int) (centerY + size / 2));
                icon.draw(canvas);
            }
            textPaint.setColor(reached ? completedTextColor : unCompletedTextColor);
            // The baseline sits 6 dp below the icon minus ascent. Ascent is negative, so the top
            // of the text lands about 6 dp under the icon.
            canvas.drawText(step.getName(), cx, getPaddingTop() + size + 6 * density - textPaint.ascent(), textPaint);
        }
    }
}
