/*
 * Builds rounded-rectangle backgrounds through ShapeBuilder, turning color resource ids into
 * colors and dp sizes into pixels with DensityUtils. The setRecBgShape overloads apply the shape
 * to a view at once, while the getSelectorBg overloads return the unbuilt builder so the caller
 * can finish it.
 */
package com.zalterel.payplay.utils;

import android.content.Context;
import android.view.View;

import com.zalterel.payplay.R;
import com.zalterel.payplay.view.shape.ShapeBuilder;

public class ShapeUtils {

    /**
     * Stroke-only variant: the fill uses the no_color resource so only the outline is drawn.
     */
    public static void setRecBgShape(Context context, float strokeWidth, int strokeColor, float radius, View view) {
        setRecBgShape(context, R.color.no_color, strokeWidth, strokeColor, radius, view);
    }

    /**
     * Fill-only variant: passes a zero stroke width together with the no_color resource.
     */
    public static void setRecBgShape(Context context, int solidColor, float radius, View view) {
        setRecBgShape(context, solidColor, 0, R.color.no_color, radius, view);
    }

    /**
     * solidColor and strokeColor are resource ids and strokeWidth and radius are dp values; both
     * colors are looked up and both sizes converted before build(view) is called.
     */
    private static void setRecBgShape(Context context, int solidColor, float strokeWidth, int strokeColor, float radius, View view) {
        ShapeBuilder.create()
                .Type(0)
                .Solid(context.getResources().getColor(solidColor))
                .Stroke(DensityUtils.dip2px(context, strokeWidth), context.getResources().getColor(strokeColor))
                .Radius(DensityUtils.dip2px(context, radius))
                .build(view);
    }

    /**
     * Leaves the fill unset, and no build call is made here, so the returned builder is not yet
     * applied to any view.
     */
    public static ShapeBuilder getSelectorBg(Context context, float strokeWidth, int strokeColor, float radius) {
        return ShapeBuilder.create()
                .Type(0)
                .Stroke(DensityUtils.dip2px(context, strokeWidth), context.getResources().getColor(strokeColor))
                .Radius(DensityUtils.dip2px(context, radius));
    }

    public static ShapeBuilder getSelectorBg(Context context, int solidColor, float radius) {
        return ShapeBuilder.create()
                .Type(0)
                .Solid(context.getResources().getColor(solidColor))
                .Radius(DensityUtils.dip2px(context, radius));
    }

    public static ShapeBuilder getSelectorBg(Context context, int solidColor, float strokeWidth, int strokeColor, float radius) {
        return ShapeBuilder.create()
                .Type(0)
                .Solid(context.getResources().getColor(solidColor))
                .Stroke(DensityUtils.dip2px(context, strokeWidth), context.getResources().getColor(strokeColor))
                .Radius(DensityUtils.dip2px(context, radius));
    }

}
