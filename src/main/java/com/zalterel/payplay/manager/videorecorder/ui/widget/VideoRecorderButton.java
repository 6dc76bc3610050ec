/*
 * Circular record button: holding a finger on it for 800 ms starts an animation that takes one
 * pixel off the padding every 30 ms while a filled inner circle grows. When the padding reaches
 * zero, the listener is asked to start recording. Lifting or cancelling the touch drops the
 * pending animation or, while recording, tells the listener to stop and returns to the normal
 * state. A static handler holding a weak reference to the view drives the timed steps. onDraw
 * paints the outer ring, the progress arc while recording and the inner circle from the shared
 * radius and padding fields.
 */
package com.zalterel.payplay.manager.videorecorder.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class VideoRecorderButton extends View {

    // 定义普通状态和录像状态
    public static final int STATE_NORMAL = 1;
    /**
     * Only STATE_NORMAL resets the drawing in setState, and only STATE_RECORDING makes onDraw
     * paint the progress arc.
     */
    public static final int STATE_RECORDING = 2;
    public static final int STATE_RECORD_STOPPED = 3;

    /**
     * 定义普通状态下的padding
     */
    private static final int NORMAL_PADDING = 5;
    /**
     * 定义按住的时候，内部圆的间隙
     */
    private static final int DEFAULT_SAPCING = 8;

    /**
     * In dp, converted through dip2px for both the ring paint and the arc paint.
     */
    private static final int DEFAULT_STROKE_WIDTH = 5;
    /**
     * 默认进度条颜色
     */
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#ff12b7f5");

    /**
     * Message codes for MyHandler; MSG_UPDATE_PADDING reposts itself until the padding is used up,
     * then posts MSG_START_RECORD.
     */
    private static final int MSG_START_RECORD = 1;
    private static final int MSG_STOP_RECORD = 2;
    private static final int MSG_UPDATE_PADDING = 3;

    /**
     * Written through setState, so that a return to STATE_NORMAL also resets the animation fields.
     */
    private int state = STATE_NORMAL;

    /**
     * 最小进度
     */
    private double mMinProgress = 0;
    /**
     * 最大进度
     */
    private double mMaxProgress = 100;

    /**
     * 画普通状态下按钮的圆环
     */
    private Paint normalPaint;
    /**
     * 画中间实心圆的画笔
     */
    private Paint mCirlcePaint;
    private Paint mArcPaint;

    /**
     * 圆心坐标
     */
    private float mCenterX, mCenterY;
    /**
     * Gap in pixels between the ring radius at touch-down and the fully grown inner circle.
     */
    private int mSpacing;
    /**
     * Kept within mMinProgress..mMaxProgress by setProgress.
     */
    private double mProgress;
    private Handler mHandler;
    /**
     * mCirlceRadius is the drawn radius of the filled circle, 0 while hidden; mPadding is the
     * current pixel inset of the ring, counted down from mInitPadding to 0 by the animation.
     */
    private int mCirlceRadius, mPadding;
    /**
     * Radius the inner circle reaches when the padding hits zero, fixed at touch-down from the
     * ring radius at that moment.
     */
    private int mDestCirlceRadius;

    private RecordListener mRecordListener;

    /**
     * Ring radius, recomputed by initRect whenever the size or the padding changes.
     */
    private int mNormalRadius;

    private int mInitPadding;

    private RectF mRectF;


    public VideoRecorderButton(Context context) {
        this(context, null);
    }

    public VideoRecorderButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecorderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A Handler built with no arguments binds to the looper of the thread creating the view,
        // so every step runs on that thread.
        mHandler = new MyHandler(this);
        mInitPadding = dip2px(getContext(), NORMAL_PADDING);

        mPadding = mInitPadding;
        mSpacing = dip2px(getContext(), DEFAULT_SAPCING);
        mCirlceRadius = 0;

        normalPaint = new Paint();
        normalPaint.setColor(Color.parseColor("#ffffffff"));
        normalPaint.setAntiAlias(true);
        normalPaint.setStrokeWidth(dip2px(getContext(), DEFAULT_STROKE_WIDTH));
        normalPaint.setStyle(Paint.Style.STROKE);

        mCirlcePaint = new Paint();
        mCirlcePaint.setColor(DEFAULT_PROGRESS_COLOR);
        mCirlcePaint.setAntiAlias(true);

        mArcPaint = new Paint();
        mArcPaint.setColor(DEFAULT_PROGRESS_COLOR);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStrokeWidth(dip2px(getContext(), DEFAULT_STROKE_WIDTH));
        mArcPaint.setStyle(Paint.Style.STROKE);
    }

    private void initRect() {
        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();
        // Before layout both sizes are 0; returning early keeps the previous geometry instead of
        // computing a negative radius.
        if (widthSize == 0 || heightSize == 0) {
            return;
        }
        mCenterX = widthSize / 2;
        mCenterY = heightSize / 2;
        // Half the smaller side minus padding, then minus stroke width: a 200x300 px view with
        // padding 10 and stroke 10 gives a radius of 100 - 10 - 10 = 80.
        int padding = Math.min(widthSize, heightSize) / 2 - mPadding;
        mNormalRadius = padding - (int) normalPaint.getStrokeWidth();
        mRectF = new RectF(mCenterX - mNormalRadius, mCenterY - mNormalRadius, mCenterX + mNormalRadius, mCenterY + mNormalRadius);
    }

    public void reset() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Geometry depends on the measured size, so it is rebuilt after every measure pass.
        initRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only an idle button starts the hold; returning true keeps the gesture, so the
                // later UP or CANCEL arrives here.
                if (getState() == STATE_NORMAL) {
                    mDestCirlceRadius = mNormalRadius - mSpacing;
                    // Dropping any queued step first keeps a repeated press from running two
                    // animation chains at once.
                    mHandler.removeMessages(MSG_UPDATE_PADDING);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PADDING, 800);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Releasing before the padding reaches 0 removes the queued step or start, so a
                // short tap never starts recording.
                mHandler.removeMessages(MSG_UPDATE_PADDING);
                mHandler.removeMessages(MSG_START_RECORD);
                if (getState() == STATE_RECORDING) {
                    if (mRecordListener != null) {
                        mRecordListener.onStopRecord(VideoRecorderButton.this);
                    }
                    setState(STATE_NORMAL);
                } else if (getState() == STATE_NORMAL) {
                    // Re-entering STATE_NORMAL clears a partly grown circle and restores the
                    // padding.
                    setState(STATE_NORMAL);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the view be collected while messages are still queued;
         * handleMessage returns early once it is gone.
         */
        private final WeakReference<VideoRecorderButton> mActivity;

        public MyHandler(VideoRecorderButton activity) {
            mActivity = new WeakReference<VideoRecorderButton>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_START_RECORD: {
                    // No listener, or a listener returning false, drops back to STATE_NORMAL,
                    // which also clears the grown circle.
                    boolean result = mActivity.get().mRecordListener != null
                            && mActivity.get().mRecordListener.onStartRecord(mActivity.get());
                    if (result) {
                        mActivity.get().setState(VideoRecorderButton.STATE_RECORDING);
                    } else {
                        mActivity.get().setState(VideoRecorderButton.STATE_NORMAL);
                    }
                    break;
                }
                case MSG_STOP_RECORD: {
                    if (mActivity.get().mRecordListener != null) {
                        mActivity.get().mRecordListener.onStopRecord(mActivity.get());
                    }
                    break;
                }
                case MSG_UPDATE_PADDING: {
                    // 逐步缩小padding，同时放大中间的实心圆，padding为0时开始录制
                    mActivity.get().mPadding -= 1;
                    // Recomputing with the smaller padding widens the ring radius by one pixel per
                    // step.
                    mActivity.get().initRect();
                    int padding = mActivity.get().dip2px(mActivity.get().getContext(), NORMAL_PADDING);
                    // With density 2 the padding starts at 10 px; after the first step, padding 9
                    // gives mod 0.1, a tenth of the target radius. Ten steps, 30 ms apart, bring
                    // padding 0, mod 1 and the request to record.
                    double mod = 1 - (double) mActivity.get().mPadding / padding;
                    mActivity.get().mCirlceRadius = (int) (mod * mActivity.get().mDestCirlceRadius);
                    mActivity.get().invalidate();
                    if (mActivity.get().mPadding == 0) {
                        mActivity.get().mHandler.sendEmptyMessage(MSG_START_RECORD);
                    } else {
                        mActivity.get().mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PADDING, 30);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The ring is drawn in every state.
        canvas.drawCircle(mCenterX, mCenterY, mNormalRadius, normalPaint);
        if (getState() == STATE_RECORDING) {
            double progress = mProgress;
            // Sweep starts at the top (-90°) and runs clockwise: with the default maximum of 100,
            // progress 25 gives 90°. Values outside 0..max draw no arc.
            if (progress >= 0 && progress <= mMaxProgress) {
                canvas.drawArc(mRectF, -90, (float) (progress / mMaxProgress * 360), false, mArcPaint);
            }
        }
        // A radius of 0 skips the filled circle, which is how it stands right after
        // setState(STATE_NORMAL).
        if (mCirlceRadius > 0) {
            canvas.drawCircle(mCenterX, mCenterY, mCirlceRadius, mCirlcePaint);
        }
        canvas.restore();
    }

    /**
     * 设置视频录制的监听回调
     *
     * @param listener
     */
    public void setRecordListener(RecordListener listener) {
        this.mRecordListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Other states only store the value and trigger no redraw by themselves.
        if (state == STATE_NORMAL) {
            mCirlceRadius = 0;
            mPadding = mInitPadding;
            initRect();
            this.invalidate();
        }
    }

    public void setProgress(double progress) {
        // Clamps to the range and skips the redraw when nothing changed; for example, 150 with the
        // default maximum becomes 100.
        if (progress < mMinProgress) {
            progress = mMinProgress;
        }
        if (progress > mMaxProgress) {
            progress = mMaxProgress;
        }
        if (mProgress == progress) {
            return;
        }
        mProgress = progress;
        invalidate();
    }

    public void setMaxProgress(double maxProgress) {
        // Changes only the scale used by onDraw and the clamp applied in later setProgress calls.
        this.mMaxProgress = maxProgress;
    }

    public interface RecordListener {
        /**
         * Returning true moves the button into STATE_RECORDING; false returns it to STATE_NORMAL.
         */
        boolean onStartRecord(View view);

        void onStopRecord(View view);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, to round to the nearest pixel: 5 dp at density 2.75 gives
        // 13.75 + 0.5, hence 14.
        return (int) (dpValue * scale + 0.5f);
    }
}
