/*
 * Pull-to-refresh header for the SmartRefresh layout that switches between a still elephant image
 * and an animated one. initView adds both ImageViews to a bottom-centred row and hides the
 * animated one, which is loaded through Glide. The refresh layout drives the header through the
 * RefreshHeader callbacks, but only onStateChanged acts. It shows the still image while the header
 * is idle or being pulled and the animation while refreshing. Most other callbacks are empty, so
 * dragging by itself never changes the images.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zalterel.payplay.R;

/**
 * 大象动画头
 */
public class ElephantHeader extends LinearLayout implements RefreshHeader {

    private ImageView mImageView;
    private ImageView mAnimationView;
    private int offset;
    private int currentW;
    private int currentH;
    private int picWidth;
    private int picHeight;

    public ElephantHeader(Context context) {
        super(context);
        initView(context);
    }

    public ElephantHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ElephantHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Forces the header to exactly the size given by the parent's specs, even for AT_MOST specs,
     * instead of the wrap size computed by super.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private void initView(Context context) {
        // Bottom gravity keeps the image pinned to the lower edge while the header grows during a
        // pull.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mImageView = new ImageView(context);
        mAnimationView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mImageView.setImageResource(R.mipmap.ic_refresh);
        // The animation view is filled through Glide and stays hidden until the Refreshing state.
        Glide.with(context).load(R.mipmap.ic_refresh_animation).into(mAnimationView);
        mAnimationView.setVisibility(GONE);
        mImageView.setVisibility(VISIBLE);
        addView(mImageView, layoutParams);
        addView(mAnimationView, layoutParams);
        setMinimumHeight(DensityUtil.dp2px(50));
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Scale style makes the refresh layout resize the header with the pull distance, which
        // together with bottom gravity lets the image rise from the bottom.
        return SpinnerStyle.Scale;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    /**
     * The returned value is the delay in milliseconds that the refresh layout waits after
     * finishing before it closes the header, so the last frame stays visible for half a second.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Only None and PullDownToRefresh reset to the still image. Other states, such as
     * ReleaseToRefresh or RefreshFinish, keep whatever is showing, so the animation stays visible
     * until the header returns to None.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mImageView.setImageResource(R.mipmap.ic_refresh);
                mImageView.setVisibility(VISIBLE);
                mAnimationView.setVisibility(GONE);
                break;
            case Refreshing:
                mImageView.setVisibility(GONE);
                mAnimationView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
