/*
 * Displays a drawable through an image matrix built from two parts: base fits the image centered
 * in the view, and zoom holds the user's scaling and panning on top of it. Pinch and double tap go
 * through zoomTo, drags shift zoom directly, and every change ends in apply, which corrects the
 * translation and sets the combined matrix. base is rebuilt and zoom cleared whenever the drawable
 * or the view size changes.
 */
package com.zalterel.payplay.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1~4 倍），双击在 1 倍和 2 倍间切换，放大后可拖动。
 * 图片默认居中完整显示；放大时不让父容器（ViewPager）拦截手势
 */
public class PhotoView extends ImageView
{
    private static final float MAX_SCALE = 4f;
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    /**
     * Scratch matrix holding base followed by zoom, reused on every apply call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom factor relative to the fitted size, kept in 1..MAX_SCALE; zoom holds this much scaling.
     */
    private float scale = 1f;

    public PhotoView(Context context)
    {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The MATRIX scale type makes ImageView draw with setImageMatrix instead of its own
        // fitting.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // getScaleFactor is the change since the previous event, so it multiplies the
                // current scale.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
            {
                if (scale > 1f)
                {
                    // dx and dy are how far the finger moved back, so they are negated to move the
                    // image with the finger; at 1x drags are ignored.
                    zoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                // Any zoom above 1x returns to 1x, otherwise the view zooms to 2x, both around the
                // tap point.
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    private void reset()
    {
        // 父类构造时会先调用 setImageDrawable，此时字段尚未初始化
        if (base == null)
        {
            return;
        }
        Drawable d = getDrawable();
        base.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0)
        {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Before layout the width and height are zero; onSizeChanged calls reset again once
            // the real size is known.
            base.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        zoom.reset();
        scale = 1f;
        apply();
    }

    private void zoomTo(float target, float focusX, float focusY)
    {
        target = Math.max(1f, Math.min(MAX_SCALE, target));
        // The factor is relative: at scale 2 a pinch factor of 3 asks for 6, which is clamped to
        // 4, so zoom is scaled by 2.
        float factor = target / scale;
        scale = target;
        zoom.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /**
     * 应用矩阵，并修正平移：图片比控件小时居中，比控件大时不留空白
     */
    private void apply()
    {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0)
        {
            drawMatrix.set(base);
            drawMatrix.postConcat(zoom);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // The correction is folded into zoom itself, so later drags start from a position that
            // is already within bounds.
            zoom.postTranslate(fix(rect.left, rect.right, getWidth()), fix(rect.top, rect.bottom, getHeight()));
        }
        // Rebuilt after the correction so the matrix set on the view includes it.
        drawMatrix.set(base);
        drawMatrix.postConcat(zoom);
        setImageMatrix(drawMatrix);
    }

    private static float fix(float start, float end, int size)
    {
        // The image fits on this axis, so it is centered: size 1000, start 100 and end 500 give
        // 200, which moves it to 300..700.
        if (end - start <= size)
        {
            return (size - (end - start)) / 2 - start;
        }
        // The image is larger than the view: a gap at the start is closed first, otherwise one at
        // the end; e.g. size 1000, start -200 and end 900 give 100.
        if (start > 0)
        {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null)
        {
            // The parent may take the gesture only at 1x with one finger, so a pager swipes
            // between images except while the user zooms or pans.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Always true, so this view keeps getting the rest of the gesture.
        return true;
    }
}
