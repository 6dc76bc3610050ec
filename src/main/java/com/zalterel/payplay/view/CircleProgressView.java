/*
 * Draws a circular progress ring: a faint full track, then an arc in the accent colour that starts
 * at the top and sweeps clockwise in proportion to a 0–100 progress value.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度，进度 0~100，从顶部顺时针画
 */
public class CircleProgressView extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircleProgressView(Context context)
    {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4 dp, converted to pixels with the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress)
    {
        // Out-of-range values are clamped, so 150 draws a full ring and -5 draws none.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float half = paint.getStrokeWidth() / 2;
        // Insetting the oval by half the stroke keeps the round-capped stroke from being cut off
        // at the view edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0x33000000);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFFFF6A95);
        // Angle -90 is the top of the oval. The sweep maps 0–100 to 0–360 degrees, so progress 25
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, progress * 360 / 100, false, paint);
    }
}
