/*
 * Lets the user write a short description and attach a video, either recorded through the capture
 * screen (request 5) or picked from the gallery (request 6). Either result sets the video path,
 * duration and thumbnail. Publishing sends the text through PublishDynamicViewModel. When the
 * returned ids arrive, the video and its thumbnail are uploaded through UpdateFileViewModel under
 * that id, and the progress observer closes the screen after two completions. Recording starts
 * only after PermissionAspect checks camera and microphone permissions, using a join point built
 * once in the static initializer and a closure that calls the real launch code.
 */
package com.zalterel.payplay.ui.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.leo.permission.PermissionAspect;
import cn.leo.permission.PermissionRequest;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.config.CropOption;
import com.zalterel.payplay.manager.videorecorder.ui.videocapture.VideoCaptureActivity;
import com.zalterel.payplay.model.Ids;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.FileUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.viewmodel.PublishDynamicViewModel;
import com.zalterel.payplay.viewmodel.UpdateFileViewModel;

import java.io.File;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PublishShortVideoActivity extends BaseActivity {

    /**
     * Shared by every capture request. It must be built by the static initializer before
     * startVideoCaptureActivity first runs, because makeJP reads it.
     */
    private static JoinPoint.StaticPart startVideoCaptureStaticPart;

    @BindView(R.id.layout_content)
    View contentView;
    @BindView(R.id.et)
    EditText etInput;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.iv_video)
    ImageView ivVideo;

    private PublishDynamicViewModel viewModel;
    private UpdateFileViewModel updateFileViewModel;

    private long mVideoDuration;
    private String mVideoPath;
    private String mThumbnail;
    private Observer<Ids> txtObserver;
    private Observer<String> videoObserver;

    /**
     * Counts finished uploads. The video and its thumbnail make two; each publish starts from 0.
     */
    private int updatedFileNum = 0;

    static {
        initJoinPoints();
    }

    /**
     * The Factory records this file and class. makeSJP pairs the "method-execution" kind with a
     * signature naming startVideoCaptureActivity, with no parameters and a void return.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PublishShortVideoActivity.java", PublishShortVideoActivity.class);
        startVideoCaptureStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "startVideoCaptureActivity",
                        "com.zalterel.payplay.ui.activity.PublishShortVideoActivity", "", "", "", "void"), 219);
    }

    @Override
    protected void initView() {
        etInput.setHint("输入视频描述或标题");
        // Starts in the same "length/20" format that afterTextChanged keeps up to date.
        tvNum.setText("0/20");

        // Both view models are scoped to this activity, so their observables outlive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(PublishDynamicViewModel.class);
        updateFileViewModel = ViewModelProviders.of(this).get(UpdateFileViewModel.class);

        // Gives the content area a white fill and 5dp rounded corners, converted to pixels for
        // this screen's density.
        ShapeBuilder.create()
                .Type(0)
                .Solid(mContext.getResources().getColor(R.color.white))
                .Radius(DensityUtils.dip2px(mContext, 5))
                .build(contentView);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows a warning, on every change while the length is 20 or more, for
                // example when typing the 20th character and on each later edit.
                if (s.length() >= 20) {
                    Toast.showToast("已达到最大输入字数");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, while publishDynamic checks the trimmed
                // text.
                tvNum.setText(s.length() + "/20");
            }
        });

        ivVideo.setOnClickListener(view -> showVideoMenuDialog());
        tvPublish.setOnClickListener(view -> publishDynamic());

        // Observers are created only while null, so repeated calls reuse the same instances.
        if (txtObserver == null) {
            // Uploads start only after publishing returns non-null ids, so both files are attached
            // to the new dynamic's id. A video without a thumbnail has no cover to upload, which
            // counts as done.
            txtObserver = ids -> {
                if (ids != null) {
                    updateVideo(ids.getId());
                    // With a thumbnail there are two uploads, and each completion adds 1 to reach
                    // 2. Without one, the count starts at 1 here and the video's completion brings
                    // it to 2.
                    if (mThumbnail != null) updatePic(ids.getId()); else updatedFileNum++;
                }
            };
        }

        if (videoObserver == null) {
            // The video and its thumbnail are uploaded separately; finish once both are done. A
            // failed upload ("fail…") keeps the screen open to publish again.
            videoObserver = path -> {
                // path must be non-null, because startsWith is called on it directly.
                if (path.startsWith("fail")) {
                    DialogUtils.getInstance().dismissLoading();
                    Toast.showToast("上传视频失败");
                    return;
                }
                updatedFileNum++;
                if (updatedFileNum==2){
                    DialogUtils.getInstance().dismissLoading();
                    finish();
                }
            };
        }
        // The activity is the lifecycle owner, so results are delivered in step with its
        // lifecycle.
        viewModel.getmObservablePublish().observe(this, txtObserver);
        updateFileViewModel.getmObservableProgress().observe(this, videoObserver);
    }

    /**
     * 发布视频动态
     */
    private void publishDynamic() {
        String contentStr = etInput.getText().toString().trim();
        // Both checks run before anything is sent. Blank text or no selected video shows a toast
        // and stops.
        if (TextUtils.isEmpty(contentStr)) {
            Toast.showToast("说点什么吧！");
            return;
        }
        if (TextUtils.isEmpty(mVideoPath)) {
            Toast.showToast("请录制或上传视频");
            return;
        }

        // Every value goes in as a string, including the literal type "2" and price "0".
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("content", contentStr);
        map.put("price", "0");

        // Resetting lets a retry count from zero. If the thumbnail upload finished (1) but the
        // video failed, a retry without this reset would close after just one more completion.
        updatedFileNum = 0;
        viewModel.publish(map);

    }

    private void updateVideo(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uniqueId", id);
        // The duration goes as the decimal string of mVideoDuration, which is 0 if no duration was
        // read.
        params.put("duration", mVideoDuration + "");
        params.put("type", "dynamicVideo");

        // This loading dialog is closed by videoObserver, either on a failure or on the second
        // completion.
        DialogUtils.getInstance().showLoading(this, "正在上传视频...");
        updateFileViewModel.updateFile(params, mVideoPath);
    }

    private void updatePic(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uniqueId", id);
        // Uses the same uniqueId as the video, but its own type and a fixed duration of 0. It
        // shows no dialog of its own because txtObserver calls it right after updateVideo.
        params.put("duration", 0 + "");
        params.put("type", "dynamicVideoImg");
        updateFileViewModel.updateFile(params, mThumbnail);
    }

    /**
     * 显示视频菜单
     */
    private void showVideoMenuDialog() {
        new XXDialog(this, R.layout.dialog_video_menu) {

            @Override
            public void convert(DialogViewHolder holder) {
                // Play and delete are hidden while no video is chosen, since both act on
                // mVideoPath.
                if (TextUtils.isEmpty(mVideoPath)) {
                    holder.setViewGone(R.id.tv_play);
                    holder.setViewGone(R.id.tv_delete);
                }
                holder.setOnClick(R.id.tv_cancel, view -> dismiss());
                //拍摄
                holder.setOnClick(R.id.tv_camera, view -> {
                    startVideoCaptureActivity();
                    dismiss();
                });
                //播放
                holder.setOnClick(R.id.tv_play, view -> {
                    startPlayVideoActivity();
                    dismiss();
                });
                //删除
                holder.setOnClick(R.id.tv_delete, view -> {
                    // Only the path and preview are cleared. mThumbnail and mVideoDuration keep
                    // their old values until the next pick overwrites them.
                    mVideoPath = null;
                    Glide.with(PublishShortVideoActivity.this.mContext).load(R.drawable.ic_add_pic).into(ivVideo);
                    dismiss();
                });
                //相册
                holder.setOnClick(R.id.tv_gallery, view -> {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 6);
                    dismiss();
                });
            }
        }
                .fromBottom()
                .backgroundLight(0.2)
                .fullWidth()
                .showDialog();
    }


    @PermissionRequest({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    private void startVideoCaptureActivity() {
        // Runs the capture through PermissionAspect so the permissions are requested first
        try {
            JoinPoint joinPoint = Factory.makeJP(startVideoCaptureStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] args = {this, joinPoint};
            // The around advice receives the closure, whose run calls _startVideoCaptureActivity
            // with this activity and the join point.
            aspect.aroundJoinPoint(new StartVideoCaptureClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable from the advice, checked ones included, without declaring it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Launches the recorder with the front camera, minimum 1, limit 10 and output folders from
     * CropOption. Its result returns as request code 5.
     */
    static final void _startVideoCaptureActivity(PublishShortVideoActivity activity, JoinPoint joinPoint) {
        Intent intent = new Intent(activity, VideoCaptureActivity.class);
        intent.putExtra("USE_CAMERA_FACING_FRONT", true);
        intent.putExtra("MIN_DURATION", 1);
        intent.putExtra("DURATION_LIMIT", 10);
        intent.putExtra("VIDEO_OUTPUT_DIR", CropOption.getDefaultVideoUri().getPath());
        intent.putExtra("VIDEO_THUMBNAIL_OUTPUT_DIR", CropOption.getDefaultThumbVideoUri().getPath());
        activity.startActivityForResult(intent, 5);
    }

    private void startPlayVideoActivity(){
        Intent intent = new Intent(this,PlayVideoActivity.class);
        // The thumbnail and path go under the "pic" and "path" keys. The menu reaches this only
        // while a path is set.
        intent.putExtra("pic",mThumbnail);
        intent.putExtra("path",mVideoPath);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 5 is handled whatever the resultCode, and only a null data stops it. getData()
        // must then be non-null, because toString is called on it.
        if (requestCode == 5) {
            if (data == null) {
                return;
            }

            // The duration defaults to 0 when the recorder sets no "VIDEO_DURATION" extra.
            mVideoDuration = data.getLongExtra("VIDEO_DURATION", 0);
            mThumbnail = data.getStringExtra("VIDEO_THUMBNAIL_PATH");
            mVideoPath = data.getData().toString();
            Glide.with(this).load(mThumbnail).into(ivVideo);

        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            try {
                // FileUtils resolves the returned content Uri to a file path.
                String videoPath = FileUtils.getImageAbsolutePath(this, data.getData());
                if (videoPath != null) {
                    File videoFile = new File(videoPath);

                    // The limit is 6 × 1048576 = 6291456 bytes. Larger files are rejected before
                    // any state changes.
                    long mb = 1024 * 1024;
                    if (videoFile.length() > 6 * mb) {
                        Toast.showToast("您选择的视频过大,请选择小于6兆的视频");
                        return;
                    }
                }

                // endsWith is case-sensitive, so a file ending in ".MP4" is rejected too.
                if (videoPath != null && !videoPath.endsWith(".mp4")) {
                    Toast.showToast("请选择MP4格式的视频");
                    return;
                }

                // A non-numeric duration throws NumberFormatException, which the catch below
                // handles. The path is assigned only after parsing succeeds, so a failed parse
                // keeps the previous selection.
                mVideoDuration = Long.parseLong(FileUtils.getVideoDuration(videoPath));
                mVideoPath = videoPath;

                Bitmap bitmap = FileUtils.getVideoPhoto(videoPath);
                // With no frame, the path and duration are already updated, but mThumbnail and the
                // preview keep their previous values.
                if (bitmap == null) return;
                mThumbnail = FileUtils.getVideoImagePath(this, bitmap);
                Glide.with(this).load(bitmap).into(ivVideo);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.showToast("无法读取该视频,请重新选择");
            }

        }

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_publish_video;
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(t)", and the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
