/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
 * a layout around one content view (and, optionally, a RefreshHeader child such as the app's
 * header view). Pulling down at the top of the content opens the header; released far enough,
 * it refreshes until finishRefresh(). Pulling up at the end of the content loads more until
 * finishLoadMore().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int triggerHeight = DensityUtil.dp2px(60);
    private final int touchSlop;
    private RefreshHeader header;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private RefreshState state = RefreshState.None;
    /** The pulled distance: positive opens the header, negative lifts the content. */
    private int spinner;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            int delay = header == null ? 0 : header.onFinish(this, true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == RefreshState.Refreshing) {
                        // The header snaps shut at once here, with no animation; the library
                        // slides it back over time.
                        moveSpinner(0);
                        setState(RefreshState.None);
                    }
                }
            }, delay);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a RefreshHeader child and one content view are taken; any later child is left
        // unmeasured and unlaid. If no header is among the children, none is made, unlike the
        // library, which creates a default one and also takes a RefreshFooter child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
                header.onInitialized(new RefreshKernel() {
                }, triggerHeight, 2 * triggerHeight);
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        if (header != null) {
            header.getView().measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(spinner, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (header != null) {
            header.getView().layout(0, 0, r - l, Math.max(spinner, 0));
        }
        if (content != null) {
            content.layout(0, spinner, content.getMeasuredWidth(), spinner + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (startPull(dy)) {
                    int offset = (int) ((ev.getY() - downY) / 2);
                    moveSpinner(state == RefreshState.PullDownToRefresh ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the content can't scroll further that way; true if one is under way. */
    private boolean startPull(float dy) {
        if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
            return true;
        }
        if (!isEnabled() || content == null || state != RefreshState.None) {
            return false;
        }
        if (dy > touchSlop && enableRefresh && refreshListener != null && !content.canScrollVertically(-1)) {
            setState(RefreshState.PullDownToRefresh);
            downY += touchSlop;
            return true;
        }
        if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && !content.canScrollVertically(1)) {
            setState(RefreshState.PullUpToLoad);
            downY -= touchSlop;
            return true;
        }
        return false;
    }

    private void release() {
        if (state == RefreshState.PullDownToRefresh) {
            if (spinner >= triggerHeight) {
                moveSpinner(triggerHeight);
                if (header != null) {
                    header.onReleased(this, triggerHeight, 2 * triggerHeight);
                    header.onStartAnimator(this, triggerHeight, 2 * triggerHeight);
                }
                setState(RefreshState.Refreshing);
                refreshListener.onRefresh(this);
            } else {
                moveSpinner(0);
                setState(RefreshState.None);
            }
        } else if (state == RefreshState.PullUpToLoad) {
            boolean load = -spinner >= triggerHeight;
            // The content drops back at once and no footer is shown while loading, unlike the
            // library, which keeps its footer open until finishLoadMore.
            moveSpinner(0);
            setState(load ? RefreshState.Loading : RefreshState.None);
            if (load) {
                loadMoreListener.onLoadMore(this);
            }
        }
    }

    private void moveSpinner(int offset) {
        spinner = Math.max(-2 * triggerHeight, Math.min(2 * triggerHeight, offset));
        if (header != null && spinner >= 0) {
            header.onMoving(state == RefreshState.PullDownToRefresh, spinner / (float) triggerHeight,
                    spinner, triggerHeight, 2 * triggerHeight);
        }
        requestLayout();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        // The header only ever sees the five states of this stub's RefreshState; the library also
        // passes through states such as ReleaseToRefresh and RefreshFinish.
        if (header != null && old != newState) {
            header.onStateChanged(this, old, newState);
        }
    }
}
