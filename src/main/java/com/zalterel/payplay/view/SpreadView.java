package com.zalterel.payplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalterel.payplay.R;

import java.util.ArrayList;
import java.util.List;

public class SpreadView extends View
{
    private Paint centerPaint;//中心圆圈
    private Paint spreadPaint;
    private int radius = 29;//中心圆的半径
    private int distance = 2; //两个扩散圆之间的距离 数值越大扩散的柔和的越快
    private int maxRadius = 42;//圆最多可以扩散到这里

    private float centerX, centerY;//中心位置

    private List<Integer> spreadRadius = new ArrayList<>();//扩散圆的半径

    private List<Integer> alphas = new ArrayList<>();//每个扩散圆的透明度

    private int delayMilliseconds = 33;//刷新间隔

    public SpreadView(Context context)
    {
        this(context, null);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        //获取自定义的属性 如果没有使用自定义属性 会使用第二个参数的默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        radius = typedArray.getInt(4, radius);
        maxRadius = typedArray.getInt(3, maxRadius);
        int centerColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.white));
        int moveCircleColor = typedArray.getColor(5, ContextCompat.getColor(context, R.color.white));
        distance = typedArray.getInt(2, distance);
        typedArray.recycle();
        initPaints(centerColor, moveCircleColor);
    }

    private void initPaints(int cColor, int moveCircleColor)
    {
        centerPaint = new Paint();
        centerPaint.setColor(cColor);
        centerPaint.setAntiAlias(true);
        alphas.add(255);
        spreadRadius.add(0);

        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(moveCircleColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        //画扩散的圈
        for (int i = 0; i < spreadRadius.size(); i++)
        {
            int alpha = alphas.get(i);
            spreadPaint.setAlpha(alpha);
            int radius = spreadRadius.get(i);
            canvas.drawCircle(centerX, centerY, this.radius + radius, spreadPaint);
            if ((alpha > 0 && radius < 84) || radius < maxRadius / 2)
            {//在画布内由内到外逐渐透明
                alphas.set(i, alpha - distance * 3 > 0 ? alpha - distance * 3 : 0);
                spreadRadius.set(i, radius + distance);
            }
        }
        //判断是否需要添加新的扩散圆
        if (spreadRadius.get(spreadRadius.size() - 1) >= maxRadius / 2)
        {
            spreadRadius.add(0);
            alphas.add(255);
        }
        //删除扩散的圆
        if (spreadRadius.size() >= 8)
        {
            alphas.remove(0);
            spreadRadius.remove(0);
        }
        canvas.drawCircle(centerX,
                centerY, radius, centerPaint);

        postInvalidateDelayed(delayMilliseconds);
    }
}
