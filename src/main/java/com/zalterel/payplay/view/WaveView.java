/*
 * Draws rings that grow from the view centre and fade out. onDraw is its own animation loop: while
 * running it adds a ring start time every duration / WAVES ms. It draws each ring at a size and
 * opacity from its age, drops rings older than duration, and reschedules itself every 16 ms while
 * running or while rings remain. start and stopImmediately only switch the flag and ask for a
 * redraw.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：从中心不断扩散、逐渐透明的圆圈。
 * 每个圆在 duration 内从 initialRadius 扩到 maxRadius，未设置最大半径时取控件短边的一半
 */
public class WaveView extends View
{
    private static final int WAVES = 3;//同时存在的圆圈数
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> waves = new ArrayList<>();//每个圆的开始时间
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 2000;
    private float initialRadius;
    private float maxRadius;
    private long lastCreate;
    /**
     * Package-private so a subclass can stop new rings without clearing existing ones.
     */
    boolean running;

    public WaveView(Context context)
    {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setInitialRadius(float radius)
    {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius)
    {
        maxRadius = radius;
    }

    public void setStyle(Paint.Style style)
    {
        paint.setStyle(style);
    }

    public void setColor(int color)
    {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator)
    {
        this.interpolator = interpolator;
    }

    /**
     * 已在运行时不做任何事
     */
    public void start()
    {
        if (running)
        {
            return;
        }
        running = true;
        // The first draw after this adds a ring and schedules the following frames.
        invalidate();
    }

    public void stopImmediately()
    {
        running = false;
        // Clearing the rings together with the flag makes the next draw blank and end the frame
        // loop.
        waves.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        long now = SystemClock.uptimeMillis();
        // With duration 2000 and 3 waves, a new ring starts every 666 ms, so about 3 are visible
        // at once.
        if (running && now - lastCreate >= duration / WAVES)
        {
            waves.add(now);
            lastCreate = now;
        }
        // A max radius of 0 or less means half the view's shorter side.
        float max = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        // The paint's alpha is the base opacity; it is restored after the loop because each ring
        // changes it.
        int alpha = paint.getAlpha();
        Iterator<Long> it = waves.iterator();
        while (it.hasNext())
        {
            // Age as a fraction of duration. A ring 500 ms old with duration 2000 is at 0.25; with
            // the linear interpolator it is a quarter of the way from initial to max radius, at
            // 75% of the base alpha.
            float fraction = (now - it.next()) / (float) duration;
            if (fraction >= 1f)
            {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            paint.setAlpha((int) (alpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (max - initialRadius) * value, paint);
        }
        paint.setAlpha(alpha);
        if (running || !waves.isEmpty())
        {
            postInvalidateDelayed(16);
        }
    }
}
