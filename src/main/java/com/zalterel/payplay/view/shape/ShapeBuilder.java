/*
 * Fluent builder around one GradientDrawable: each call sets one property on it, and build either
 * returns that drawable or sets it as a view's background. Every builder from create has its own
 * drawable, but calling build more than once hands out the same object, so the views given it
 * share its state.
 */
package com.zalterel.payplay.view.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 代码生成 GradientDrawable 背景：形状、填充色、描边、圆角（像素）。未设置填充色时透明
 */
public class ShapeBuilder
{
    private final GradientDrawable drawable = new GradientDrawable();

    private ShapeBuilder()
    {
    }

    public static ShapeBuilder create()
    {
        return new ShapeBuilder();
    }

    /**
     * @param type GradientDrawable.RECTANGLE / OVAL / LINE / RING
     */
    public ShapeBuilder Type(int type)
    {
        drawable.setShape(type);
        return this;
    }

    public ShapeBuilder Solid(int color)
    {
        drawable.setColor(color);
        return this;
    }

    public ShapeBuilder Stroke(int width, int color)
    {
        drawable.setStroke(width, color);
        return this;
    }

    public ShapeBuilder Radius(float radius)
    {
        drawable.setCornerRadius(radius);
        return this;
    }

    /**
     * 四个角依次为左上、右上、右下、左下
     */
    public ShapeBuilder Radius(float topLeft, float topRight, float bottomRight, float bottomLeft)
    {
        // GradientDrawable takes an x and a y radius per corner, so each value is repeated to give
        // circular corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return this;
    }

    public GradientDrawable build()
    {
        return drawable;
    }

    public void build(View view)
    {
        view.setBackground(drawable);
    }
}
