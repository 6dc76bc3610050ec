package com.zalterel.payplay.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description:分割线样式
 */

public class MyItemDecoration extends RecyclerView.ItemDecoration
{
    private int spaceB;
    private int spaceR;
    private int spaceT;
    private int spaceL;

    public MyItemDecoration(int space, boolean isMate)
    {
        this.spaceB = space;
        this.spaceL = space;
        this.spaceT = space;
        this.spaceR = space;
    }

    public MyItemDecoration(int spaceL, int spaceR)
    {
        this.spaceL = spaceL;
        this.spaceR = spaceR;
    }

    public MyItemDecoration(int space)
    {
        this.spaceB = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(spaceL, spaceT, spaceR, spaceB);
    }
}
