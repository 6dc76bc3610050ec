/*
 * Builds a StateListDrawable background: addShape registers a drawable for a single state, and
 * build appends the normal drawable and sets the result on a view.
 */
package com.zalterel.payplay.view.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 代码生成 StateListDrawable 背景：addShape 的状态按添加顺序匹配，都不匹配时用默认背景
 */
public class ShapeListBuilder
{
    private final StateListDrawable drawable = new StateListDrawable();
    private final Drawable normal;

    private ShapeListBuilder(Drawable normal)
    {
        this.normal = normal;
    }

    public static ShapeListBuilder create(Drawable normal)
    {
        return new ShapeListBuilder(normal);
    }

    /**
     * @param state 如 android.R.attr.state_selected
     */
    public ShapeListBuilder addShape(Drawable shape, int state)
    {
        drawable.addState(new int[]{state}, shape);
        return this;
    }

    public void build(View view)
    {
        // An empty state set matches every state, so normal goes last; a shape added after build
        // would never be reached.
        drawable.addState(new int[]{}, normal);
        view.setBackground(drawable);
    }
}
