/*
 * Builds and shows the app's modal dialogs: login choices, a press-and-hold voice recorder with
 * playback, a gender picker, an update prompt with APK download and install, a daily sign-in
 * reward and a registration gift claim. Each dialog is an anonymous XXDialog whose convert method
 * binds views and click handlers. A chain of setters then configures cancelling, width and
 * background dim before showDialog. Network work goes through WebApi and OkGo, and results are
 * reported by toast or through the listener interfaces declared here. The update flow runs
 * checkUpdate, then showUpdateDialog, then install.
 */
package com.zalterel.payplay.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.config.CropOption;
import com.zalterel.payplay.http.OkGo;
import com.zalterel.payplay.http.callback.FileCallback;
import com.zalterel.payplay.http.model.Progress;
import com.zalterel.payplay.http.model.Response;
import com.zalterel.payplay.manager.audiomanager.AudioPlayManager;
import com.zalterel.payplay.manager.audiomanager.AudioRecordManager;
import com.zalterel.payplay.manager.audiomanager.IAudioPlayListener;
import com.zalterel.payplay.model.SignInBean;
import com.zalterel.payplay.model.UpdateBean;
import com.zalterel.payplay.ui.activity.SettingActivity;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.LogUtil;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.utils.Utils;
import com.zalterel.payplay.view.CircleProgressView;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;

import java.io.File;
import java.util.HashMap;

public class DialogManager {

    private static DialogManager instance;

    /**
     * Lazily creates the single instance, re-checking inside the lock so concurrent first calls
     * still create one object.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Touching outside does not dismiss this dialog. The close icon dismisses it, and each login
     * icon only shows a toast naming its channel.
     */
    public void showLoginDialog(Context mContext) {
        new XXDialog(mContext, R.layout.dialog_login) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.iv_close, v -> {
                    dismiss();
                });

                holder.setOnClick(R.id.iv_phone, v -> {
                    Toast.showToast("phone");
                });

                holder.setOnClick(R.id.iv_wechat, v -> {
                    Toast.showToast("wechat");
                });

                holder.setOnClick(R.id.iv_qq, v -> {
                    Toast.showToast("qq");
                });

            }
        }.setCanceledOnTouchOutside(false).setDefaultWidth(mContext).backgroundLight(0.3).showDialog();
    }

    /**
     * Records a voice clip while the user holds the record icon and lets the user play the clip
     * back. The saved file path is handed to the listener when the complete icon is tapped.
     */
    public void showRecordVoice(Context mContext, String sendUid, OnRecordcomplete listener) {

        // The save path must be set before any recording starts; it comes from the default voice
        // Uri.
        AudioRecordManager.getInstance(mContext).setAudioSavePath(CropOption.getDefaultVoiceUri().getPath());

        new XXDialog(mContext, R.layout.dialog_record_voice) {

            // Recording limit in milliseconds, which is 15 seconds; it is also the denominator for
            // the recording progress ring.
            private long totalTime = 15000L;

            // Filled by the recorder's callback once a recording is saved and null until then,
            // which is why the complete button checks it.
            private Uri voicePath;

            // Tracks whether playback is running, so that the play icon toggles between starting
            // and stopping.
            private boolean isPlay;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void convert(DialogViewHolder holder) {

                final CircleProgressView progressView = holder.getView(R.id.circle_progress);

                holder.setOnClick(R.id.iv_close, v -> {
                    dismiss();
                });

                // Always dismisses, but calls the listener only when a recording path exists.
                holder.setOnClick(R.id.iv_complete, v -> {
                    if (voicePath != null) {
                        listener.onComplete(voicePath.getPath());
                    }
                    dismiss();
                });

                final TextView timer = holder.getView(R.id.timer);


                final ImageView iv_play = holder.getView(R.id.iv_play);

                // One-element arrays let the lambdas and anonymous timers below replace the timer
                // and the elapsed time, because captured locals must be effectively final. The
                // recording timer and the playback timer share the same slots.
                final CountDownTimer[] countDownTimer = new CountDownTimer[1];

                final long[] ls = {0};

                // Toggling on plays voicePath through AudioPlayManager and shows the pause icon.
                // Toggling off stops playback and restores the play icon.
                iv_play.setOnClickListener(v -> {
                    if (isPlay) {
                        iv_play.setImageResource(R.mipmap.ic_play_voice);
                        AudioPlayManager.getInstance().stopPlay();
                        isPlay = false;
                    } else {
                        isPlay = true;
                        iv_play.setImageResource(R.mipmap.ic_pause_voice);
                        Log.d("xxxx", "url=" + voicePath);
                        AudioPlayManager.getInstance().startPlay(mContext, voicePath, new IAudioPlayListener() {

                            @Override
                            public void onStart(Uri uri, long duratin) {
                                progressView.setProgress(0f);
                                timer.setText("00:00");
                                // Drives the progress ring across the clip's reported duration,
                                // ticking every 16 ms. Example: a duration of 8000 with 6000 ms
                                // left gives elapsed 2000, progress 2000*100/8000 = 25, and a
                                // timer text built from 2 seconds.
                                countDownTimer[0] = new CountDownTimer(duratin, 16) {
                                    @Override
                                    public void onTick(long l) {
                                        ls[0] = duratin - l;
                                        progressView.setProgress(ls[0] * 100 / duratin);
                                        timer.setText(Utils.getShortTime(ls[0] / 1000));
                                        Log.d("xxxx", "duration=" + duratin + "------" + ls[0]);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                }.start();
                            }

                            @Override
                            public void onStop(Uri uri) {

                            }

                            // On natural end the icon and the flag reset, so the next tap starts
                            // playback again.
                            @Override
                            public void onComplete(Uri uri) {
                                iv_play.setImageResource(R.mipmap.ic_play_voice);
                                isPlay = false;
                            }
                        });
                    }
                });

                final ImageView iv_complete = holder.getView(R.id.iv_complete);

                // Play and complete stay hidden until a recording of at least five seconds is
                // made.
                iv_play.setVisibility(View.GONE);
                iv_complete.setVisibility(View.GONE);

                holder.getView(R.id.iv_record).setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        // Returning true claims the gesture, so the view keeps receiving the
                        // ACTION_UP that ends the recording.
                        case MotionEvent.ACTION_DOWN:

                            AudioRecordManager.getInstance(mContext).startRecord();

                            // this.voicePath is needed because the lambda parameter shadows the
                            // dialog field. A newer recording's path overwrites an older one.
                            AudioRecordManager.getInstance(mContext).setAudioRecordListener((voicePath, duration) -> {
                                this.voicePath = voicePath;
                            });
                            // Counts the 15 seconds in 16 ms ticks. Example: with 7500 ms left,
                            // elapsed is 7500, progress is 7500*100/15000 = 50, and the timer
                            // shows 7 seconds.
                            countDownTimer[0] = new CountDownTimer(totalTime, 16) {
                                @Override
                                public void onTick(long l) {
                                    ls[0] = totalTime - l;
                                    progressView.setProgress(ls[0] * 100 / totalTime);
                                    timer.setText(Utils.getShortTime(ls[0] / 1000));
                                }

                                @Override
                                public void onFinish() {
                                    cancel();
                                }
                            }.start();

                            return true;
                        case MotionEvent.ACTION_UP:
                            // Integer division makes 4999 ms count as 4 seconds, so it is
                            // rejected, while 5000 ms passes. A rejected take is stopped,
                            // destroyed and marked cancelled, a toast says recordings must be at
                            // least 5 seconds, and the ring and timer return to zero.
                            if (ls[0] / 1000 < 5) {
                                Toast.showToast("录制时间不能少于5秒");
                                AudioRecordManager.getInstance(mContext).stopRecord();
                                AudioRecordManager.getInstance(mContext).destroyRecord();
                                AudioRecordManager.getInstance(mContext).willCancelRecord();
                                iv_play.setVisibility(View.GONE);
                                iv_complete.setVisibility(View.GONE);
                                progressView.setProgress(0f);
                                timer.setText("00:00");
                                // onFinish is invoked directly and then cancel stops any further
                                // ticks.
                                countDownTimer[0].onFinish();
                                countDownTimer[0].cancel();
                            } else {
                                // A long enough take leaves its elapsed time on screen and reveals
                                // the play and complete icons. The recorder is then stopped and
                                // released, and the saved path comes back through the listener
                                // registered on press.
                                iv_play.setVisibility(View.VISIBLE);
                                iv_play.setImageResource(R.mipmap.ic_play_voice);
                                iv_complete.setVisibility(View.VISIBLE);
                                countDownTimer[0].onFinish();
                                countDownTimer[0].cancel();
                                AudioRecordManager.getInstance(mContext).stopRecord();
                                AudioRecordManager.getInstance(mContext).destroyRecord();
                            }
                            break;
                    }
                    // ACTION_UP and every action other than ACTION_DOWN, such as ACTION_MOVE, end
                    // here with false.
                    return false;
                });
            }
        }.setCanceledOnTouchOutside(false).setDefaultWidth(mContext).backgroundLight(0.3).showDialog();
    }

    /**
     * Receives the file path of the accepted recording.
     */
    public interface OnRecordcomplete {
        void onComplete(String voicePath);
    }

    /**
     * Two-option picker. The choice is reported to the listener immediately and sent to the server
     * on confirm. Touching outside does not dismiss the dialog.
     */
    public void showSexSelectDialog(Context mContext, OnSexSelectListener listener) {
        new XXDialog(mContext, R.layout.dialog_sex_select) {
            @Override
            public void convert(DialogViewHolder holder) {

                ImageView iv_man = holder.getView(R.id.iv_man);
                ImageView iv_woman = holder.getView(R.id.iv_woman);
                TextView tv_man = holder.getView(R.id.tv_man);
                TextView tv_woman = holder.getView(R.id.tv_woman);

                holder.setOnClick(R.id.iv_man, v -> {
                    // The isSelected guard ignores a repeat tap on the option already chosen, so
                    // the listener fires only on a change. The value 1 is reported for the man
                    // icon and 2 for the woman icon.
                    if (!iv_man.isSelected()) {
                        iv_man.setSelected(true);
                        iv_woman.setSelected(false);
                        tv_man.setTextColor(mContext.getResources().getColor(R.color.sex_age_bg_man));
                        tv_woman.setTextColor(mContext.getResources().getColor(R.color.gray_color));
                        listener.onSeledt(1);
                    }
                });

                holder.setOnClick(R.id.iv_woman, v -> {
                    if (!iv_woman.isSelected()) {
                        iv_woman.setSelected(true);
                        iv_man.setSelected(false);
                        tv_woman.setTextColor(mContext.getResources().getColor(R.color.btn_orange));
                        tv_man.setTextColor(mContext.getResources().getColor(R.color.gray_color));
                        listener.onSeledt(2);
                    }
                });

                holder.setOnClick(R.id.tv_ok, v -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("uid", APP.getInstance().getUid());
                    // genderId is computed before the selection check and falls back to "2"
                    // whenever the man icon is not selected. It is sent only when one of the two
                    // icons is selected.
                    params.put("genderId", iv_man.isSelected() ? "1" : "2");
                    if (iv_man.isSelected() || iv_woman.isSelected()) {
                        // Shows a loading dialog reading "logging in..." and sends the update
                        // through the shared MineInfoViewModel. This dialog then closes without
                        // waiting for the result.
                        DialogUtils.getInstance().showLoading(mContext, "正在登录...");
                        MineInfoViewModel.getsInstance(APP.getInstance()).modifyMineInfo(params);
                        dismiss();
                    } else {
                        // With neither option chosen, a toast asks the user to pick a gender and
                        // the dialog stays open.
                        Toast.showToast("请选择性别");
                    }
                });
            }
        }.setCanceledOnTouchOutside(false).setDefaultWidth(mContext).backgroundLight(0.3).showDialog();
    }

    public interface OnSexSelectListener {
        void onSeledt(int sex);
    }

    /**
     * Requests update info with no parameters. A non-null result opens the update dialog. On
     * failure, the "already the latest version" toast appears only when the context is
     * SettingActivity, so checks from other screens give no feedback.
     */
    public void checkUpdate(Context mContext) {
        WebApi.checkUpdate(null, new ModelRequestListener<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean result) {
                if (result != null) {
                    showUpdateDialog(result, mContext);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mContext instanceof SettingActivity){
                    Toast.showToast("已经是最新版本了");
                }
            }
        });
    }

    /**
     * Shows the release notes and a download button. A type of 1 makes the close icon do nothing
     * and blocks back-button cancelling, so downloading is the only way forward.
     */
    private void showUpdateDialog(final UpdateBean data, Context mContext) {
        XXDialog dialog =  new XXDialog(mContext, R.layout.dialog_update) {
            @Override
            public void convert(DialogViewHolder holder) {

                final NumberProgressBar number_progress_bar = holder.getView(R.id.number_progress_bar);
                // The bar uses a 0–100 scale to match the percentage computed in downloadProgress.
                number_progress_bar.setMax(100);
                holder.setText(R.id.tv_content, data.getDesc());
                holder.setOnClick(R.id.iv_close, v -> {
                    if (data.getType() != 1) {
                        dismiss();
                    }
                });
                holder.setOnClick(R.id.iv_up, v -> {
                    holder.getView(R.id.number_progress_bar).setVisibility(View.VISIBLE);
                    // Disabling the button prevents a second download from starting while one is
                    // running.
                    holder.getView(R.id.iv_up).setEnabled(false);
                    // The GET request is tagged with the dialog object, which is what this refers
                    // to inside the lambda.
                    OkGo.<File>get(data.getUrl()).tag(this).execute(new FileCallback() {

                        @Override
                        public void onSuccess(Response<File> response) {
                            Toast.showToast("下载成功");
                            // After the success toast, waits 2000 ms and then launches the
                            // installer on the downloaded file.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DialogManager.install(mContext, response.body());

                                }
                            }, 2000);

                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            LogUtil.d("xxxx", progress.currentSize + "/" + progress.totalSize);
                            // Converts bytes to a percentage: 2,500,000 of 10,000,000 gives 25.
                            // The multiplication is done in long before the int cast.
                            number_progress_bar.setProgress((int) (progress.currentSize * 100 / progress.totalSize));
                        }

                        @Override
                        public void onError(com.zalterel.payplay.http.model.Response<File> response) {
                            LogUtil.d("xxxx", response.getException().getMessage());
                            // The button comes back so that the download can be tried again.
                            Toast.showToast("下载失败");
                            holder.getView(R.id.iv_up).setEnabled(true);
                        }
                    });
                });
            }
        };
        // Both branches block cancelling by touching outside; only types other than 1 allow the
        // back button to cancel.
        if (data.getType() == 1){
            dialog.setCanceledOnTouchOutside(false).setCancelAble(false).setDefaultWidth(mContext).backgroundLight(0.3).showDialog();
        } else {
            dialog.setCanceledOnTouchOutside(false).setCancelAble(true).setDefaultWidth(mContext).backgroundLight(0.3).showDialog();
        }

    }

    /**
     * Opens the system package installer on apkfile. FLAG_ACTIVITY_NEW_TASK lets this start from a
     * context that is not an Activity.
     */
    public static void install(Context context, File apkfile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            Uri contentUri = FileProvider.getUriForFile(context, "com.zalterel.payplay.fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Shows the daily sign-in reward; touching outside dismisses it.
     */
    public void showSignInDialog(Context mContext, SignInBean signInBean) {
        new XXDialog(mContext, R.layout.dialog_sign_in) {
            @Override
            public void convert(DialogViewHolder holder) {
                Glide.with(mContext).load(R.mipmap.ic_dialog_daily_task_bg).into((ImageView) holder.getView(R.id.iv_bg));
                holder.setOnClick(R.id.iv_close, v -> dismiss());

                // A count of 1 reads "signed in 1 day". Any other count reads "signed in N days in
                // a row".
                if (signInBean.getTime() == 1) {
                    holder.setText(R.id.tv_sign_num, "签到" + 1 + "天");
                } else {
                    holder.setText(R.id.tv_sign_num, "连续签到" + signInBean.getTime() + "天");
                }

                // The reward text is the coin count followed by "gold coins", plus "+" and the
                // gift when one is present. Example: 20 coins with an empty gift gives "20金币".
                if (TextUtils.isEmpty(signInBean.getGoldGift())) {
                    holder.setText(R.id.tv_sign_reward, signInBean.getGoldCoin() + "金币");
                } else {
                    holder.setText(R.id.tv_sign_reward, signInBean.getGoldCoin() + "金币+" + signInBean.getGoldGift());
                }

            }
        }.setCanceledOnTouchOutside(true).setCustomWidth(mContext, 85).backgroundLight(0.3).showDialog();
    }

    /**
     * Claims the registration gift when the banner image is tapped; touching outside dismisses the
     * dialog.
     */
    public void showRegistGiftDialog(Context mContext) {
        new XXDialog(mContext, R.layout.dialog_regist_gift) {
            @Override
            public void convert(DialogViewHolder holder) {
                Glide.with(mContext).load(R.mipmap.ic_regist_gift).into((ImageView) holder.getView(R.id.iv_bg));
                holder.setOnClick(R.id.iv_bg, v -> {
                    HashMap<String, String> map = new HashMap<>(1);
                    map.put("uid", APP.getInstance().getUid());
                    // Sends only the current uid. The dialog closes on both success and failure,
                    // and a failure is reported by toast.
                    WebApi.getRegistGift(map, new ModelRequestListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The success body is parsed as JSON, and its "text" field is shown as
                            // a toast when parsing yields an object.
                            JSONObject object = JSON.parseObject(result);
                            if (object != null) {
                                Toast.showToast(object.getString("text"));
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Toast.showToast(msg);
                            dismiss();
                        }
                    });
                });
            }
        }.setCanceledOnTouchOutside(true).setCustomWidth(mContext, 65).backgroundLight(0.3).showDialog();
    }

}
