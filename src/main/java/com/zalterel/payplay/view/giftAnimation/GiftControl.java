/*
 * Shows gift notices as rows in a given LinearLayout, with at most maxRows rows at once; further
 * gifts wait in a FIFO queue. loadGift first looks for a row that is not leaving and has the same
 * gift id, sender and receiver. If it finds one, it adds the amount, bumps the number and restarts
 * that row's timer. A row ends after SHOW_TIME with no matching gift and is removed, with the exit
 * animation when hideMode is set; its removal pulls queued gifts in. setGiftLayout must come
 * before any gift is loaded, because rows add their views to parent.
 */
package com.zalterel.payplay.view.giftAnimation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.model.GiftBean;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.shape.ShapeBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 礼物连击条：最多同时显示 maxRows 条，多出的排队。
 * 同一人送同一人的同一礼物在显示期间再来时累加数量并重新计时（连击）
 */
public class GiftControl
{
    /**
     * Milliseconds a row stays up after its last gift or combo, here 3 s.
     */
    private static final long SHOW_TIME = 3000;
    private final Context context;
    /**
     * Timers are posted to the main looper, so row endings and the view changes they make run on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Queued gifts are not merged with each other; each goes through loadGift again when a row
     * frees up, so it can still join a row showing the same gift then.
     */
    private final LinkedList<GiftBean> queue = new LinkedList<>();
    /**
     * Rows on screen, including rows still playing their exit animation; the maxRows cap counts
     * both.
     */
    private final List<Row> rows = new ArrayList<>();
    private LinearLayout parent;
    private int maxRows = 3;
    private boolean hideMode;
    private CustormAnim anim = new CustormAnim();

    public GiftControl(Context context)
    {
        this.context = context;
    }

    public GiftControl setGiftLayout(LinearLayout parent, int maxRows)
    {
        this.parent = parent;
        this.maxRows = maxRows;
        return this;
    }

    /**
     * @param hideMode true：显示结束后以动画隐藏；false：直接移除
     */
    public GiftControl setHideMode(boolean hideMode)
    {
        this.hideMode = hideMode;
        return this;
    }

    public GiftControl setCustormAnim(CustormAnim anim)
    {
        this.anim = anim;
        return this;
    }

    public void loadGift(GiftBean gift)
    {
        for (Row row : rows)
        {
            // A leaving row is skipped, so a matching gift that arrives during its exit animation
            // starts a new row or waits in the queue.
            if (!row.leaving && row.sameAs(gift))
            {
                row.count += gift.getNum();
                row.show();
                anim.combo(row.num);
                row.restartTimer();
                return;
            }
        }
        if (rows.size() < maxRows)
        {
            new Row(gift);
        } else
        {
            queue.add(gift);
        }
    }

    private void next()
    {
        // Loops because a polled gift can merge into a showing row instead of taking the free
        // slot, which leaves the slot for the next queued gift.
        while (!queue.isEmpty() && rows.size() < maxRows)
        {
            loadGift(queue.poll());
        }
    }

    private final class Row
    {
        final GiftBean gift;
        final LinearLayout view;
        final TextView num;
        /**
         * One Runnable per row, so removeCallbacks in restartTimer finds and cancels this row's
         * pending timeout.
         */
        final Runnable timeout = this::end;
        int count;
        boolean leaving;

        Row(GiftBean gift)
        {
            this.gift = gift;
            count = gift.getNum();
            float density = context.getResources().getDisplayMetrics().density;
            // 36 dp in pixels, used for the avatar and icon size; half of it as the corner radius
            // gives round ends, e.g. density 2 gives 72 px and a radius of 36.
            int size = (int) (36 * density);
            view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(0, 0, (int) (10 * density), 0);
            ShapeBuilder.create().Solid(0x80000000).Radius(size / 2f).build(view);

            CircleImageView avatar = new CircleImageView(context);
            view.addView(avatar, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setTextSize(12);
            text.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
            text.setText(gift.getFromName() + "\n送给 " + gift.getToName() + " " + gift.getName());
            view.addView(text);
            ImageView icon = new ImageView(context);
            view.addView(icon, new LinearLayout.LayoutParams(size, size));
            num = new TextView(context);
            num.setTextColor(0xFFFFD54F);
            num.setTextSize(20);
            view.addView(num);

            // An empty avatar URL leaves the CircleImageView without an image.
            if (!TextUtils.isEmpty(gift.getFromAvatar()))
            {
                Glide.with(context).load(gift.getFromAvatar()).into(avatar);
            }
            Glide.with(context).load(gift.getUrl()).into(icon);
            // The count text is set before the row is attached, so it appears as x count from the
            // start.
            show();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (6 * density);
            parent.addView(view, params);
            // The row registers itself, so callers only construct it; loadGift checks the cap
            // before doing so.
            rows.add(this);
            anim.enter(view);
            restartTimer();
        }

        boolean sameAs(GiftBean other)
        {
            return TextUtils.equals(gift.getId(), other.getId())
                    && TextUtils.equals(gift.getFromName(), other.getFromName())
                    && TextUtils.equals(gift.getToName(), other.getToName());
        }

        void show()
        {
            num.setText("x" + count);
        }

        void restartTimer()
        {
            // Cancels first so a combo pushes the end back instead of adding a second timeout.
            handler.removeCallbacks(timeout);
            handler.postDelayed(timeout, SHOW_TIME);
        }

        void end()
        {
            // Set before the exit animation starts, so loadGift stops merging into this row while
            // it fades.
            leaving = true;
            if (hideMode)
            {
                anim.exit(view, this::remove);
            } else
            {
                remove();
            }
        }

        void remove()
        {
            if (view.getParent() != null)
            {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            rows.remove(this);
            // The freed slot is offered to the queue right away.
            next();
        }
    }
}
