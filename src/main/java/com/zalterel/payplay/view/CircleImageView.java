/*
 * Draws the image clipped to the largest circle that fits centred in the view. When the border
 * width is above zero, it then draws a white ring on top, just inside that circle's edge. The clip
 * path is rebuilt on every draw, so it follows size changes without extra bookkeeping.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：内容裁成圆形，边框宽度为 0 时不画边框
 */
public class CircleImageView extends ImageView
{
    /**
     * Reused across draws to avoid allocating a Path per frame; reset before each use.
     */
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context)
    {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Center-crop fills the whole view box, so the circular clip never shows empty corners
        // inside the circle.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderWidth(int px)
    {
        // Skipping an unchanged width avoids a needless redraw.
        if (borderWidth == px)
        {
            return;
        }
        borderWidth = px;
        borderPaint.setStrokeWidth(px);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side. For example, a 100×80 view gives centre (50, 40)
        // and radius 40.
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        // Only the image is clipped; restoring before the border lets the ring draw unclipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0)
        {
            // The stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the circle. With radius 40 and width 4, the circle is 38 and the
            // stroke spans 38±2, that is 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
