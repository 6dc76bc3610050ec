/*
 * Lets the user attach a cover picture, a recorded or chosen video with its thumbnail, and a voice
 * recording to one skill, write a description of it, and submit it all. On start it asks
 * SkillViewModel for the existing skill info for the type passed in the intent, and it fills the
 * views from the result. Submitting uploads the attached files one after another in a fixed order:
 * picture, video, voice, then video thumbnail. Any file whose field is null is skipped. The
 * progress observer starts the next upload after each success and calls submitInfo after the last
 * one, so currentIndex always names the upload that was started most recently.
 */
package com.zalterel.payplay.ui.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.leo.permission.PermissionRequest;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseTakePhotoActivity;
import com.zalterel.payplay.config.CropOption;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.DialogManager;
import com.zalterel.payplay.manager.videorecorder.ui.videocapture.VideoCaptureActivity;
import com.zalterel.payplay.model.SkillInfo;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.FileUtils;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.viewmodel.SkillViewModel;
import com.zalterel.payplay.viewmodel.UpdateFileViewModel;

import java.io.File;
import java.util.HashMap;

import org.devio.takephoto.model.TResult;

public class SkillAutherDetailActivity extends BaseTakePhotoActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pic)
    ImageView ivSkillPic;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_voice_p)
    TextView tvVoice;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.tv_nums)
    TextView tvNums;

    /**
     * onActivityResult uses this request code to read a recorded video; a video picked from the
     * gallery comes back under request code 6 instead.
     */
    public final static int REQUEST_CODE_RECORD_VIDEO = 5;
    private UpdateFileViewModel viewModel;
    private SkillViewModel skillViewModel;

    /**
     * Each value it receives either contains "fail" or marks the upload named by currentIndex as
     * done.
     */
    private Observer<String> observerProgress;

    /**
     * A null path means there is nothing new to upload, and that step of the upload chain is
     * skipped.
     */
    private String mVideoPath;
    private String mVoicePath;
    /**
     * Voice and gallery-video durations are the value returned by FileUtils.getVideoDuration
     * divided by 1000; a captured video's duration is stored just as the capture activity returns
     * it.
     */
    private long mVideoDuration, mVoiceDuration;
    /**
     * type holds the intent's "id" extra. It is sent as "type" when loading and submitting, and as
     * "uniqueId" with each upload.
     */
    private String type, mThumbnail;
    private String picPath;
    private int num;  //需要上传的文件总个数
    private int upNum;  //完成的上传个数
    /**
     * Values are 1 for the cover picture, 2 for the video, 3 for the voice and 4 for the video
     * thumbnail. updateFile sets it before each upload, and the progress observer reads it.
     */
    private int currentIndex = 1;      //当前正在上传的文件类型
    private Observer<SkillInfo> observerSkillInfo;

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        viewModel = ViewModelProviders.of(this).get(UpdateFileViewModel.class);
        skillViewModel = ViewModelProviders.of(this).get(SkillViewModel.class);

        // Placeholder shown until a video thumbnail arrives from the skill info or from a new
        // video.
        Glide.with(this).load(R.drawable.ic_add_pic).apply(GlideConfig.getRoundConfig(7)).into(ivVideo);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        // The result arrives through observerSkillInfo, which is registered further down.
        skillViewModel.getSkillInfo(hashMap);

        //获取我的技能详情
        if (observerSkillInfo == null) {
            // Fills only the views whose fields are non-empty. A null info closes the loading
            // dialog and finishes the activity.
            observerSkillInfo = info -> {
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getSkillImg())) {
                        Glide.with(SkillAutherDetailActivity.this).load(info.getSkillImg()).into(ivSkillPic);
                    }
                    if (!TextUtils.isEmpty(info.getSkillVideoImg())) {
                        Glide.with(SkillAutherDetailActivity.this).load(info.getSkillVideoImg()).apply(GlideConfig.getRoundConfig(7)).into(ivVideo);
                    }
                    if (!TextUtils.isEmpty(info.getSkillVideo())) {
                    }
                    if (!TextUtils.isEmpty(info.getSkillAudio())) {
                        // showVoiceTv only restyles and swaps the voice views; the audio URL is
                        // not stored in mVoicePath, so an existing recording is not uploaded
                        // again.
                        showVoiceTv(info.getSkillAudio());
                    }
                    if (!TextUtils.isEmpty(info.getAuditDesc())) {
                        etDes.setText(info.getAuditDesc());
                    }
                } else {
                    DialogUtils.getInstance().dismissLoading();
                    finish();
                }
            };
        }

        if (observerProgress == null) {
            observerProgress = progress -> {
                upNum++;
                //上传的内容
                if (progress.contains("fail")) {
                    if (currentIndex == 1) {
                        Toast.showToast("上传技能封面失败");
                    } else if (currentIndex == 2) {
                        Toast.showToast("上传技能视频失败");
                    } else if (currentIndex == 3) {
                        Toast.showToast("上传技能语音失败");
                    } else if (currentIndex == 4) {
                        Toast.showToast("上传视频封面失败");
                    }
                    finish();
                } else {
                    // Example: with a picture and a voice clip attached but no video, submit
                    // uploads index 1. Its success lands here with mVideoPath null, so
                    // updateFile(3) runs. That success then reaches the index-3 branch with
                    // mThumbnail null, which calls submitInfo. A new video always sets mThumbnail
                    // as well, so index 4 follows it.
                    if (currentIndex == 1) {
                        if (mVideoPath == null) {
                            if (mVoicePath == null) {
                                if (mThumbnail == null) {
                                    submitInfo();
                                } else {
                                    updateFile(4, mThumbnail);
                                }
                            } else {
                                updateFile(3, mVoicePath);
                            }
                        } else {
                            updateFile(2, mVideoPath);
                        }
                    } else if (currentIndex == 2) {
                        if (mVoicePath == null) {
                            if (mThumbnail == null) {
                                submitInfo();
                            } else {
                                updateFile(4, mThumbnail);
                            }
                        } else {
                            updateFile(3, mVoicePath);
                        }
                    } else if (currentIndex == 3) {
                        if (mThumbnail == null) {
                            submitInfo();
                        } else {
                            updateFile(4, mThumbnail);
                        }
                    } else if (currentIndex == 4) {
                        submitInfo();
                    }
                }
            };
        }

        // Both observers are tied to this activity's lifecycle, so they receive updates only while
        // it is active.
        viewModel.getmObservableProgress().observe(this, observerProgress);
        skillViewModel.getmObservableSkills().observe(this, observerSkillInfo);

        etDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The notice shows from 150 characters on, matching the counter below, which shows
                // the count out of 150.
                if (s.length() >= 150) {
                    Toast.showToast("已达到最大输入字数");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so the counter stays in step with the text, including text
                // set from the skill info.
                tvNums.setText(s.length() + "/" + 150);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_skill_auther_detail;
    }

    @OnClick({R.id.btn_submit, R.id.iv_video, R.id.iv_voice, R.id.tv_voice_p, R.id.iv_pic})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_pic://点击封面的皮肤图片 弹出拍照或选择
                showPicMenuDialog();
                break;
            case R.id.iv_voice:  //录音
            case R.id.tv_voice_p:  //录音
                showRecordDialog();
                break;
            case R.id.iv_video:  //视频
                showVideoMenuDialog();
                break;
            case R.id.btn_submit://点击
                DialogUtils.getInstance().showLoading(this, "正在提交");
                // This is the same skip chain as the observer's index-1 branch, but it starts at
                // the picture. With nothing attached it goes straight to submitInfo.
                if (picPath != null) {
                    updateFile(1, picPath);
                } else {
                    if (mVideoPath == null) {
                        if (mVoicePath == null) {
                            if (mThumbnail == null) {
                                submitInfo();
                            } else {
                                updateFile(4, mThumbnail);
                            }
                        } else {
                            updateFile(3, mVoicePath);
                        }
                    } else {
                        updateFile(2, mVideoPath);
                    }
                }
                break;
        }
    }

    //语音
    @PermissionRequest({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void showRecordDialog() {
        // The dialog gets the current recording path. The callback stores the new path and its
        // duration, and switches the voice views to the label.
        DialogManager.getInstance().showRecordVoice(this, mVoicePath, path -> {
            showVoiceTv(path);
            mVoiceDuration = Long.parseLong(FileUtils.getVideoDuration(path)) / 1000;
            mVoicePath = path;
        });
    }

    //提交信息
    private void submitInfo() {
        String des = etDes.getText().toString().trim();
        // A blank description stops the submit after any uploads have already finished. The
        // loading dialog is closed here.
        if (TextUtils.isEmpty(des)) {
            DialogUtils.getInstance().dismissLoading();
            Toast.showToast("请输入技能描述");
            return;
        }

        // Only the description and the type are sent here; the files were sent before this by
        // updateFile, keyed by the same type as uniqueId.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("skilldesc", des);
        hashMap.put("type", type);
        skillViewModel.submitSkillInfo(hashMap);
    }

    private void showVoiceTv(String path) {
        //有语音文件
        ShapeUtils.setRecBgShape(mContext, R.color.voice_blue_bg, 18, tvVoice);
        ivVoice.setVisibility(View.INVISIBLE);
        tvVoice.setVisibility(View.VISIBLE);
    }

    /**
     * Sets currentIndex before checking the path, so the next progress value is attributed to this
     * step. Example: index 3 with mVoiceDuration 4 sends {type: skillAudio, duration: "4",
     * uniqueId: type}. With an empty path, nothing is uploaded and num is not incremented.
     */
    private void updateFile(int index, String path) {
        currentIndex = index;
        HashMap<String, String> hashMap = new HashMap<>();
        if (index == 1) {
            hashMap.put("type", "skillImg");
            hashMap.put("duration", "0");
        } else if (index == 2) {
            hashMap.put("type", "skillVideo");
            hashMap.put("duration", mVideoDuration + "");
        } else if (index == 3) {
            hashMap.put("type", "skillAudio");
            hashMap.put("duration", mVoiceDuration + "");
        } else {
            hashMap.put("type", "skillVideoImg");
            hashMap.put("duration", "0");
        }
        hashMap.put("uniqueId", type);

        if (!TextUtils.isEmpty(path)) {
            num++;
            viewModel.updateFile(hashMap, path);
        }
    }

    @PermissionRequest({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    private void startVideoCaptureActivity() {
        // The extras ask for the front camera, a minimum duration of 1 and a limit of 10, and they
        // take the output paths for the video and thumbnail from CropOption.
        Intent intent = new Intent(this, VideoCaptureActivity.class);
        //使用前置或后置摄像头
        intent.putExtra("USE_CAMERA_FACING_FRONT", true);
        //最小时长
        intent.putExtra("MIN_DURATION", 1);
        //限制时长
        intent.putExtra("DURATION_LIMIT", 10);
        //设置输出的视频路径
        intent.putExtra("VIDEO_OUTPUT_DIR", CropOption.getDefaultVideoUri().getPath());
        //设置输出的缩略图路径
        intent.putExtra("VIDEO_THUMBNAIL_OUTPUT_DIR", CropOption.getDefaultThumbVideoUri().getPath());
        // The result comes back in onActivityResult under REQUEST_CODE_RECORD_VIDEO.
        this.startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
    }

    /**
     * Plays the video currently held in mVideoPath, together with its thumbnail.
     */
    private void startPlayVideoActivity() {
        Intent intent = new Intent(this, PlayVideoActivity.class);
        intent.putExtra("pic", mThumbnail);
        intent.putExtra("path", mVideoPath);
        startActivity(intent);
    }

    @Override
    public void takeSuccess(TResult result) {
        //拿到照片的路径
        try {
            // The compressed image path becomes upload index 1 on submit. Exceptions are printed
            // and leave picPath unchanged.
            picPath = result.getImage().getCompressPath();
            Glide.with(this).load(picPath).apply(GlideConfig.getRoundConfig(7)).into(ivSkillPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RECORD_VIDEO) {
            // A capture that returns no data keeps the previous video, thumbnail and duration.
            if (data == null) return;
            //获取返回的视频地址
            mVideoDuration = data.getLongExtra("VIDEO_DURATION", 0);
            mThumbnail = data.getStringExtra("VIDEO_THUMBNAIL_PATH");
            mVideoPath = data.getData().toString();
            Glide.with(this).load(mThumbnail).apply(GlideConfig.getRoundConfig(7)).into(ivVideo);
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                try {
                    String path = FileUtils.getImageAbsolutePath(this, data.getData());
                    // Rejects files over 10 * 1024 * 1024 = 10485760 bytes and files not ending in
                    // .mp4 before any field is assigned, so the previous selection stays. A null
                    // path skips both checks.
                    if (path != null && new File(path).length() > 10 * 1024 * 1024) {
                        Toast.showToast("您选择的视频过大,请选择小于10兆的视频");
                        return;
                    }
                    if (path != null && !path.endsWith(".mp4")) {
                        Toast.showToast("请选择MP4格式的视频");
                        return;
                    }
                    // The first frame is saved as an image file so that it can be uploaded as
                    // index 4. An exception part-way leaves the fields assigned before it.
                    mVideoDuration = Long.parseLong(FileUtils.getVideoDuration(path)) / 1000;
                    mVideoPath = path;
                    Bitmap bitmap = FileUtils.getVideoPhoto(path);
                    mThumbnail = FileUtils.getVideoImagePath(this, bitmap);
                    Glide.with(this).load(bitmap).apply(GlideConfig.getRoundConfig(7)).into(ivVideo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showVideoMenuDialog() {
        new XXDialog(this, R.layout.dialog_video_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                // The play and delete options are hidden while no video path is held.
                if (TextUtils.isEmpty(mVideoPath)) {
                    holder.setViewGone(R.id.tv_play);
                    holder.setViewGone(R.id.tv_delete);
                }
                holder.setOnClick(R.id.tv_cancel, v -> {
                    dismiss();
                });
                holder.setOnClick(R.id.tv_camera, v -> {
                    startVideoCaptureActivity();
                    dismiss();
                });

                holder.setOnClick(R.id.tv_play, v -> {
                    startPlayVideoActivity();
                    dismiss();
                });

                holder.setOnClick(R.id.tv_delete, v -> {

                    dismiss();
                });

                holder.setOnClick(R.id.tv_gallery, v -> {
                    Intent i = new Intent();
                    i.setType("video/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    // The 6 here matches the gallery branch in onActivityResult.
                    startActivityForResult(i,6);
                    dismiss();
                });
            }
        }.fromBottom().backgroundLight(0.2).fullWidth().showDialog();
    }

    private void showPicMenuDialog() {
        new XXDialog(this, R.layout.dialog_pic_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_cancel, v -> {
                    dismiss();
                });
                holder.setOnClick(R.id.tv_camera, v -> {
                    // Both options hand off to TakePhoto; the chosen image comes back through
                    // takeSuccess.
                    takePhoto.onPickFromCapture(CropOption.getDefaultImageUri());
                    dismiss();
                });

                holder.setOnClick(R.id.tv_gallery, v -> {
                    takePhoto.onPickFromGallery();
                    dismiss();
                });
            }
        }.fromBottom().backgroundLight(0.2).fullWidth().showDialog();
    }
}
