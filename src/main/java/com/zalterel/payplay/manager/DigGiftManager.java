/*
 * Runs a paid gift "dig" draw inside a chat room: a dialog shows the diamond balance, sends a draw
 * of 1 or 10 to the server, plays SVGA animations and then lists the won gifts. A button click
 * calls digGift, which stores the server's results in resultGift and plays the draw animation
 * once. When that animation finishes, playSvg switches back to a looping animation and opens
 * showResult, which shows the results in a grid and notifies the room. The canDig flag is shared
 * by every step and allows only one draw at a time. svgView and parser are set while the dialog is
 * built, so playSvg only works after showDigDialog has run.
 */
package com.zalterel.payplay.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.DialogDigGiftAdapter;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.Accout;
import com.zalterel.payplay.model.DigResultBean;
import com.zalterel.payplay.ui.activity.MyDiamondActivity;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DigGiftManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static DigGiftManager instance;
    private int mDiamond = 0;
    private String roomId;
    /**
     * True while a new draw may start. A click clears it, and it is set true again on a request
     * failure or when Continue is pressed in the result dialog.
     */
    private boolean canDig = false;
    /**
     * parser and svgView are assigned in showDigDialog's convert. playSvg dereferences both, so it
     * must not run before that dialog is built.
     */
    private SVGAParser parser;
    private SVGAImageView svgView;

    /**
     * Results of the latest successful draw. Each non-null reply replaces it, and showResult reads
     * it.
     */
    private List<DigResultBean> resultGift = new ArrayList<>();

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static DigGiftManager getInstance() {
        if (instance == null) {
            synchronized (DigGiftManager.class) {
                if (instance == null) {
                    instance = new DigGiftManager();
                }
            }
        }
        return instance;
    }

    public void showDigDialog(Context context, String roomId) {
        // Kept in a field because showResult later sends the room notification with this id.
        this.roomId = roomId;

        new XXDialog(context, R.layout.dialog_dig_gift) {
            @Override
            public void convert(DialogViewHolder holder) {
                // Reset each time the dialog is built, so a reopened dialog always allows a draw.
                canDig = true;
                TextView tvDiamond = holder.getView(R.id.tv_diamond_num);
                getAccoutMoney(tvDiamond);

                holder.setOnClick(R.id.tv_charge, v -> {
                    context.startActivity(new Intent(context, MyDiamondActivity.class));
                    dismiss();
                });

                svgView = holder.getView(R.id.iv_dig);
                parser = new SVGAParser(context);

                Glide.with(context)
                        .load(R.mipmap.ic_title_dig)
                        .into((ImageView) holder.getView(R.id.iv_title));

                holder.setOnClick(R.id.iv_close, v -> dismiss());
                // -1 marks the idle animation. onFinished ignores it, so only the draw animation
                // leads on to the result dialog.
                playSvg(context, "dig_bling.svga", -1);
                holder.setOnClick(R.id.btn_one, v -> {
                    if (!canDig) return;
                    // digGift only starts an asynchronous request, so canDig is cleared below
                    // before any reply arrives, and later taps return early.
                    digGift(context, roomId, "1", tvDiamond);
                    canDig = false;
                });
                holder.setOnClick(R.id.btn_ten, v -> {
                    if (!canDig) return;
                    digGift(context, roomId, "10", tvDiamond);
                    canDig = false;
                });

                holder.setOnClick(R.id.tv_rule, v -> {
                    showRule(context);
                });
            }
        }.setCanceledOnTouchOutside(true).fullScreen().backgroundLight(0.5).showDialog(true);
    }

    private void playSvg(Context context, String fileName, final int playTimes) {
        // Stops the running animation before the next file is parsed, so two animations never play
        // at once.
        if (svgView != null && svgView.isAnimating()) {
            svgView.stopAnimation(true);
        }

        // Parses the named asset asynchronously, and onComplete swaps in the new drawable. If
        // parsing fails, nothing new is shown.
        parser.parse(fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgView.setImageDrawable(drawable);
                svgView.setLoops(playTimes);
                svgView.startAnimation();
                svgView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // Only a finite play count (1, from digGift) gets here. The looping result
                        // animation and the result dialog start only once that draw animation has
                        // finished.
                        if (playTimes != -1) {
                            playSvg(context, "dig_result.svga", -1);
                            showResult(context);
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    private void digGift(Context context, String roomId, String time, TextView tvDiamond) {
        // time is the draw count, "1" or "10", sent with the user id and room id.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        map.put("time", time);
        map.put("roomId", roomId);
        WebApi.digGift(map, new ArrayRequestListener<DigResultBean>() {
            @Override
            public void onSuccess(List<DigResultBean> list) {
                // A null list leaves the previous results in resultGift.
                if (list != null) {
                    resultGift.clear();
                    resultGift.addAll(list);
                }
                // Refreshes the gift package list held by GiftManager after a draw.
                GiftManager.getInstance().getPackageList();
                // One play of the draw animation; its onFinished opens the result dialog.
                playSvg(context, "dig_action.svga", 1);
                // Reloads the balance after the draw is charged.
                getAccoutMoney(tvDiamond);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Re-enables drawing so the user can retry, and shows the server's message.
                canDig = true;
                Toast.showToast(msg);
            }
        });
    }

    private void showRule(Context context) {
        new XXDialog(context, R.layout.dialog_dig_rule) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_close, v -> dismiss());
            }
        }.setCanceledOnTouchOutside(true).fullScreen().backgroundLight(0.5).showDialog(true);
    }

    /**
     * Not cancelable, so the user leaves it through Continue, which re-enables drawing and
     * restarts the idle animation.
     */
    private void showResult(Context context) {
        new XXDialog(context, R.layout.dialog_dig_result) {
            @Override
            public void convert(DialogViewHolder holder) {
                RecyclerView rvResult = holder.getView(R.id.rv);
                holder.setOnClick(R.id.btn_continue, v -> {
                    canDig = true;
                    playSvg(context, "dig_bling.svga", -1);
                    dismiss();
                });

                // One row holds at most 5 gifts. For example, 3 results give 3 columns and 8
                // results give 5 columns in two rows; no result still makes one (empty) column.
                rvResult.setLayoutManager(new GridLayoutManager(context, Math.max(1, Math.min(resultGift.size(), 5))));
                rvResult.setAdapter(new DialogDigGiftAdapter(R.layout.item_dig_result, resultGift));

                // Sends the shown results to the room stored by showDigDialog.
                ChatRoomManager.getInstance().sendDigGiftNotify(roomId, resultGift);
            }
        }.setCancelAble(false).fullScreen().backgroundLight(0.5).showDialog(true);
    }

    /**
     * Fetches the user's balance, shows it in tvMoney and caches it in mDiamond. On failure it
     * only shows the server message.
     */
    private void getAccoutMoney(TextView tvMoney) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        WebApi.getAccoutMoney(map, new ModelRequestListener<Accout>() {
            @Override
            public void onSuccess(Accout accout) {
                tvMoney.setText(accout.getDiamond() + "");
                mDiamond = accout.getDiamond();
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }
}
