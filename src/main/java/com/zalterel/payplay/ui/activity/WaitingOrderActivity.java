/*
 * Runs a two-phase wait screen for a new order. In the search phase a WaveView pulses, a
 * java.util.Timer bumps an elapsed-seconds counter once a second, and avatar images pop up at
 * random spots in searchLayout. When the counter reaches 10, setTime calls initRecyclerView, which
 * sets isGone, hides the search views and stops the wave and the Timer. It then starts a
 * 120-second CountDownTimer that drives a progress bar and a remaining-time label and closes the
 * screen when it runs out. The list holds ten placeholder rows whose clicks open an order dialog,
 * and the menu icon opens a bottom menu dialog. onDestroy cancels whichever timers exist.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.leo.magic.annotation.RunOnUIThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.WaitOrderListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.utils.AnimationUtils;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.utils.Utils;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.SwipeItemLayout;
import com.zalterel.payplay.view.WaveView;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.view.shape.ShapeBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WaitingOrderActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.ripple_view)
    WaveView mWaveView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.layout_search)
    ConstraintLayout searchLayout;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_pb_time)
    TextView pbTime;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    /**
     * Fires on its own background thread, started in initView and cancelled in initRecyclerView or
     * onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Elapsed seconds of the search phase, written only from the Timer task.
     */
    long sec = 0;
    Random mRandom = new Random();
    /**
     * Set once the list phase begins; initCircleView checks it so pending or chained avatar
     * pop-ups stop adding views.
     */
    private boolean isGone;
    private WaitOrderListAdapter mAdapter;
    private CountDownTimer countDownTimer;


    @Override
    protected int setLayout() {
        return R.layout.activity_waiting_order;
    }

    @Override
    protected void initView() {
        Glide.with(this).load(R.mipmap.ic_search_bg).into(ivBg);
        mWaveView.setDuration(5000);
        mWaveView.setInitialRadius(DensityUtils.dip2px(this, 20));
        // The wave grows from 20dp up to two thirds of the screen width, for example 720px on a
        // 1080px-wide display.
        mWaveView.setMaxRadius(DensityUtils.getDisplayWidth(this) * 2 / 3);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setColor(Color.WHITE);
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.start();
        // Delay 0 and period 1000 ms, so the first tick sets sec to 1 at once and sec reaches 10
        // about nine seconds later.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sec++;
                // Runs on the Timer thread, not the main thread; setTime carries the
                // @RunOnUIThread annotation.
                setTime(tvTime, sec);
            }
        }, 0, 1000);
        // Three avatar chains are started, 750 ms apart, so several pop-ups overlap instead of
        // appearing one at a time.
        initCircleView();
        tvTime.postDelayed(() -> initCircleView(), 750);
        tvTime.postDelayed(() -> initCircleView(), 1500);
        ivMenu.setOnClickListener(v -> showMenuDialog());
    }

    @RunOnUIThread
    public void setTime(TextView tv, long secTime) {
        tv.setText(Utils.formatTime(secTime));
        // Checks the passed value, so the switch happens once, on the tick where the counter
        // reaches 10.
        // The timer is cancelled inside initRecyclerView.
        if (secTime == 10) {
            initRecyclerView();
        }
    }

    private void initCircleView() {
        // Stops the chain once the activity is finishing or the list phase has begun, because a
        // run may still be queued by postDelayed or by the animation callback.
        if (isFinishing() || isGone) return;
        int mWidth = DensityUtils.getDisplayWidth(this);
        int mHeight = DensityUtils.getDisplayHeight(this);
        CircleImageView iv = new CircleImageView(this);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DensityUtils.dip2px(this, 45), DensityUtils.dip2px(this, 45));
        Glide.with(this).load(R.mipmap.pic).apply(new RequestOptions().centerCrop()).into(iv);
        // The random offsets keep the 45dp image away from the edges: x falls in [150, width -
        // 150) and y in [200, height - 200), so on a 1080px-wide screen x lies between 150 and
        // 930.
        iv.setX(mRandom.nextFloat() * (mWidth - 300) + 150);
        iv.setY(mRandom.nextFloat() * (mHeight - 400) + 200);
        searchLayout.addView(iv, params);
        // initCircleView itself is passed as the animation callback, so each pop-up can start the
        // next one and keep the chain going until the check above ends it.
        AnimationUtils.startSearchAnimation(iv, this::initCircleView);
    }

    private void initRecyclerView() {
        // Set before anything else so that any avatar run still queued returns at once.
        isGone = true;
        searchLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        pbTime.setVisibility(View.VISIBLE);
        mWaveView.stopImmediately();

        // A cancelled Timer can't be scheduled again; calling cancel again in onDestroy has no
        // effect.
        timer.cancel();
        // A 120-second countdown with one-second ticks. The bar fills as time passes: with 90000
        // ms left, (30000 * 100) / 120000 gives 25 and the label shows 90 seconds.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //变大
                pb.setProgress((int) (((120000 - millisUntilFinished) * 100) / 120000));
                pbTime.setText(Utils.formatTime(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown expires, a toast reports that the order has expired and the
                // screen closes.
                Toast.showToast("订单已过期");
                finish();
            }
        };
        countDownTimer.start();
        ShapeBuilder.create()
                .Type(GradientDrawable.RECTANGLE)
                .Solid(getResources().getColor(R.color.score_red))
                .Radius(DensityUtils.dip2px(this, 2))
                .build(pbTime);
        // The label's animation is given the same 120000 ms as the countdown so the two stay in
        // step.
        AnimationUtils.startTimeProgressAnimation(pbTime, 120000);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        List<String> list = new ArrayList<>();
        // Fills the list with ten fixed strings numbered 0 to 9.
        for (int i = 0; i < 10; i++) {
            list.add("hellohhhhhhhhhh" + i);
        }
        mAdapter = new WaitOrderListAdapter(R.layout.item_wait_order, list);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        // Any row click opens the same accept dialog; the position is not used.
        mAdapter.setOnItemClickListener((adapter, view, position) -> showOrderDialog());
    }

    private void showOrderDialog() {
        // convert is where XXDialog hands over the inflated layout. It gives tv_auth a white fill,
        // a 1dp red stroke and 7dp corners, and lets iv_close dismiss the dialog.
        new XXDialog(this, R.layout.dialog_accept_order) {
            @Override
            public void convert(DialogViewHolder holder) {
                ShapeBuilder.create()
                        .Type(GradientDrawable.RECTANGLE)
                        .Solid(WaitingOrderActivity.this.getResources().getColor(R.color.white))
                        .Stroke(DensityUtils.dip2px(WaitingOrderActivity.this.mContext, 1), WaitingOrderActivity.this.getResources().getColor(R.color.tag_red))
                        .Radius(DensityUtils.dip2px(WaitingOrderActivity.this.mContext, 7))
                        .build(holder.getView(R.id.tv_auth));
                holder.setOnClick(R.id.iv_close, v -> dismiss());
            }
        }.fromBottom().backgroundLight(0.2).fullWidth().showDialog();
    }

    private void showMenuDialog() {
        // tv_1 only closes the menu. tv_2 closes it first and then opens OrderListDetailActivity.
        new XXDialog(this, R.layout.dialog_order_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_1, v -> dismiss());
                holder.setOnClick(R.id.tv_3, v -> {
                });
                holder.setOnClick(R.id.tv_2, v -> {
                    dismiss();
                    WaitingOrderActivity.this.startActivity(new Intent(WaitingOrderActivity.this.mContext, OrderListDetailActivity.class));
                });
            }
        }.fromBottom().backgroundLight(0.2).fullWidth().showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWaveView != null) {
            mWaveView.stopImmediately();
        }
        mWaveView = null;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // countDownTimer stays null if the screen is closed before the list phase begins, so the
        // null check is needed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    public interface onEndListener {
        void onEnd();
    }
}
