package com.zalterel.payplay.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description:分割线样式
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration
{
    private int spaceB;
    private int spaceR;
    private int spaceT;
    private int spaceL;

    public SpaceItemDecoration(int space, boolean isMate)
    {
        this.spaceB = space;
        this.spaceL = space;
        this.spaceT = space;
        this.spaceR = space;
    }

    public SpaceItemDecoration(int spaceL, int spaceB)
    {
        this.spaceB = spaceB;
        this.spaceL = spaceL;
        this.spaceT = spaceB;
        this.spaceR = spaceL;
    }

    public SpaceItemDecoration(int spaceB)
    {
        this.spaceB = spaceB;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.left = spaceL;
        outRect.bottom = spaceB;
        outRect.right = spaceR;
        outRect.top = spaceT;

        if (parent.getChildLayoutPosition(view) % 3 == 0)
        {
            outRect.left = 0;
            outRect.right = spaceR;
        }

        if (parent.getChildLayoutPosition(view) % 3 == 1)
        {
            outRect.left = spaceL / 2;
            outRect.right = spaceR / 2;
        }

        if (parent.getChildLayoutPosition(view) % 3 == 2)
        {
            outRect.right = 0;
            outRect.left = spaceL;
        }
    }
}
