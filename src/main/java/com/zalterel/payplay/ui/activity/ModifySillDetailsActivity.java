/*
 * Lets the user edit an existing service's price, description, cover picture, video, voice clip
 * and tags, then submits the changes. initView reads a ServiceInfo from the launching intent's
 * "info" extra and fills the form. Picture, video and voice choices arrive through takeSuccess,
 * onActivityResult and the record dialog, and each is kept as a path in a field. modifyInfo sends
 * the text fields through SkillViewModel, then queues one upload through UpdateFileViewModel for
 * each stored path, counting them in num. The screen closes when the service update reports back
 * with nothing queued, or when the progress observer has fired num times.
 */
package com.zalterel.payplay.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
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
import com.zalterel.payplay.model.RoomTag;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.model.SkillInfo;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.FileUtils;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.TagCloudView;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.viewmodel.SkillViewModel;
import com.zalterel.payplay.viewmodel.UpdateFileViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.devio.takephoto.model.TResult;

/**
 * 修改技能详情页面
 */

public class ModifySillDetailsActivity extends BaseTakePhotoActivity {

    /**
     * Request code passed to VideoCaptureActivity; onActivityResult uses it to read the recorded
     * video's duration, thumbnail and path.
     */
    public static final int REQUEST_CODE_RECORD_VIDEO = 5;
    private String remarkStr;
    private String tagStr;
    private float price;
    private String serviceId;

    @BindView(R.id.et_skill)
    EditText etSkillDes;
    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.et_price)
    TextView etPrice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    private String mVoicePath;
    private long mVoiceDuration;
    private SkillViewModel skillViewModel;
    private ServiceInfo mServiceInfo;

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    private long mVideoDuration;
    private String mThumbnail;
    private String mVideoPath;
    private String picPath;
    private String type;
    private UpdateFileViewModel viewModel;
    /**
     * Number of uploads queued by updateFile. observerService closes the screen only while this is
     * zero, and observerProgress compares upNum against it.
     */
    private int num;
    private Observer<ServiceInfo> observerService;
    private Observer<String> observerProgress;
    //已经上传的个数
    private int upNum;
    private Observer<SkillInfo> observerSkillInfo;

    private int selectedNum;//已经选中的标签数

    @Override
    protected int setLayout() {
        return R.layout.activity_modify_skill_details;
    }

    @Override
    protected void initView() {
        skillViewModel = ViewModelProviders.of(this).get(SkillViewModel.class);
        viewModel= ViewModelProviders.of(this).get(UpdateFileViewModel.class);
        // Without the "info" extra the form stays empty, serviceId stays null, and neither
        // observer below is registered.
        mServiceInfo= (ServiceInfo) getIntent().getSerializableExtra("info");
        if (mServiceInfo==null){
            return;
        }
        serviceId = mServiceInfo.getTos();
        ShapeUtils.setRecBgShape(mContext, 1, R.color.tag_red, 8, tvTag1);
        ShapeUtils.setRecBgShape(mContext, 1, R.color.goden, 8, tvTag2);
        if (mServiceInfo != null) {
            // Prices are held as whole cents in string form, so "1500" is shown as 15.0.
            // parseFloat throws NumberFormatException if the stored price is not numeric.
            etPrice.setText("" + (Float.parseFloat(mServiceInfo.getPrice()) / 100));
            tvTitle.setText(mServiceInfo.getTypename());
            tvUnit.setText("元/" + mServiceInfo.getUnit());
            etSkillDes.setText(mServiceInfo.getRemark());
            // Each image is loaded only when the service already has one; otherwise the view keeps
            // its layout default.
            if (mServiceInfo.getSkillImg() != null) {
                Glide.with(this).load(mServiceInfo.getSkillImg().getUrl()).apply(GlideConfig.getRoundConfig(7)).into(ivCover);
            }
            if (mServiceInfo.getSkillVideoImg() != null) {
                Glide.with(this).load(mServiceInfo.getSkillVideoImg().getUrl()).apply(GlideConfig.getRoundConfig(7)).into(ivVideo);
            }
        }
        if (observerService==null){
            // Runs when SkillViewModel publishes the updated service. When uploads are queued (num
            // above zero), closing the screen is left to observerProgress.
            observerService=serviceInfo -> {
                if (serviceInfo!=null) {
                    if (num==0){
                        Toast.showToast("修改成功");
                        DialogUtils.getInstance().dismissLoading();
                        finish();
                    }
                }
            };
        }
        if (observerProgress==null){
            // Counts each progress event as one finished upload and ignores the emitted string.
            // For example, with a new picture and a new video, num is 2 and the screen closes on
            // the second event.
            observerProgress= s -> {
                upNum++;
                if (upNum==num){
                    DialogUtils.getInstance().dismissLoading();
                    finish();
                }

            };
        }

        // Both observers are tied to this activity's lifecycle, so events reach them only while it
        // is started, and they are removed when it is destroyed.
        viewModel.getmObservableProgress().observe(this, observerProgress);
        skillViewModel.getmObservableService().observe(this,observerService);
    }

    private void modifyInfo() {
        remarkStr=etSkillDes.getText().toString().trim();
        try {
            // An empty or non-numeric price stops here with a toast before anything is sent: "15"
            // parses, while "" or "abc" shows the toast.
            price = Float.parseFloat(etPrice.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.showToast("请输入正确的价格");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tos",serviceId);
        // Sent in whole cents, as the rest of the app reads prices: 15.0 is sent as "1500".
        params.put("price", "" + Math.round(price * 100));
        params.put("remark",remarkStr);
        params.put("tag","");
        skillViewModel.modifySkill(params);
        // The loading dialog is dismissed by whichever observer closes the screen.
        DialogUtils.getInstance().showLoading(this, "正在提交");
        // A path is non-null only for media picked or recorded on this screen, so each of the four
        // uploads is queued only when that item changed. The first argument selects the upload
        // kind in updateFile.
        if (picPath!=null){
            updateFile(1,picPath);
        }
        if (mVideoPath!=null){
            updateFile(2,mVideoPath);
        }
        if (mVoicePath!=null){
            updateFile(3,mVoicePath);
        }
        if (mThumbnail!=null){
            updateFile(4,mThumbnail);
        }

    }

    /**
     * ModifySillDetailsActivity_ViewBinding attaches these ids to this method through debouncing
     * listeners.
     */
    @OnClick({R.id.rl_tag, R.id.rl_price, R.id.btn_modify,R.id.iv_edit,R.id.rl_pic,R.id.rl_video,R.id.rl_voice})
    void click(View view) {
        switch (view.getId()) {
            case R.id.rl_tag:
                showTagDialog();
                break;
            case R.id.rl_price:
                etPrice.setFocusable(true);
                etPrice.requestFocus();
                break;
            case R.id.btn_modify:
                modifyInfo();
                break;
            case R.id.iv_edit:
                etSkillDes.setEnabled(true);
                etSkillDes.requestFocus();
                break;
            case R.id.rl_pic:
                showPicMenuDialog();
                break;
            case R.id.rl_video:
                showVideoMenuDialog();
                break;
            case R.id.rl_voice:
                showRecordDialog();
                break;
            default:
                break;
        }
    }

    @PermissionRequest({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void showRecordDialog() {
        // Hands the current voice path to the record dialog. When recording finishes, the callback
        // stores the new file path and its duration.
        DialogManager.getInstance().showRecordVoice(this, mVoicePath, filePath -> {
            mVoicePath = filePath;
            // The duration string is parsed as a long and integer-divided by 1000, so "12500"
            // becomes 12. A non-numeric string throws NumberFormatException inside the callback.
            mVoiceDuration = Long.parseLong(FileUtils.getVideoDuration(filePath)) / 1000;

        });
    }


    /**
     * Maps the kind code to the "type" value. 1 is the picture, 2 the video with mVideoDuration, 3
     * the voice clip with mVoiceDuration, and any other value the video thumbnail with duration
     * "0". num is raised in each branch before the checks below run.
     */
    private void updateFile(int i, String path){
        HashMap<String, String> params = new HashMap<>();
        if (i==1){
            params.put("type", "skillImg");
            params.put("duration", "0");
            num++;
        }else if (i==2){
            params.put("type", "skillVideo");
            params.put("duration", "" + mVideoDuration);
            num++;
        }else if (i==3){
            params.put("type", "skillAudio");
            params.put("duration", "" + mVoiceDuration);
            num++;
        }else{
            params.put("type", "skillVideoImg");
            params.put("duration", "0");
            num++;
        }

        if (mServiceInfo==null){
            return;
        }
        // uniqueId is the service's tos value, the same value modifyInfo sends as "tos".
        params.put("uniqueId", mServiceInfo.getTos());
        if (!TextUtils.isEmpty(path)) {
            viewModel.updateFile(params, path);
        }
    }

    @PermissionRequest({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    private void startVideoCaptureActivity() {
        Intent intent = new Intent(ModifySillDetailsActivity.this, VideoCaptureActivity.class);
        // These extras configure the capture screen: front camera, minimum and maximum duration,
        // and output directories for the video and its thumbnail taken from CropOption's defaults.
        intent.putExtra("USE_CAMERA_FACING_FRONT", true);
        intent.putExtra("MIN_DURATION", 1);
        intent.putExtra("DURATION_LIMIT", 10);
        intent.putExtra("VIDEO_OUTPUT_DIR", CropOption.getDefaultVideoUri().getPath());
        intent.putExtra("VIDEO_THUMBNAIL_OUTPUT_DIR", CropOption.getDefaultThumbVideoUri().getPath());
        startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
    }

    private void startPlayVideoActivity() {
        Intent intent=new Intent(this,PlayVideoActivity.class);
        // Plays the video recorded or chosen on this screen, with mThumbnail as its preview. The
        // video menu offers this only once mVideoPath is set.
        intent.putExtra("pic",mThumbnail);
        intent.putExtra("path",mVideoPath);
        startActivity(intent);
    }

    @Override
    public void takeSuccess(TResult result) {
        try {
            // Takes the compressed path from the TakePhoto result. If this throws, for example on
            // a null image, the exception is printed and picPath keeps its previous value.
            picPath=result.getImage().getCompressPath();
            Glide.with(this).load(picPath).apply(GlideConfig.getRoundConfig(7)).into(ivCover);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CODE_RECORD_VIDEO:
                // A capture that returns no intent leaves the previous video fields as they were.
                if (intent == null) {
                    return;
                }
                mVideoDuration = intent.getLongExtra("VIDEO_DURATION", 0);
                mThumbnail = intent.getStringExtra("VIDEO_THUMBNAIL_PATH");
                // The returned data Uri is stored in string form, and modifyInfo later passes that
                // string to updateFile as the upload path.
                mVideoPath = intent.getData().toString();
                Glide.with(this).load(mThumbnail).apply(GlideConfig.getRoundConfig(7)).into(ivVideo);
              break;
            // 0x6 is the request code used by the gallery option in showVideoMenuDialog.
            case 0x6:
                if (resultCode== Activity.RESULT_OK){
                    try {
                        Uri uri=intent.getData();
                        String filepath = FileUtils.getImageAbsolutePath(this, uri);
                        // The limit is 6 * 1024 * 1024 = 6,291,456 bytes. Larger files are
                        // rejected before any field changes. Both checks are skipped when the path
                        // cannot be resolved to a non-null value.
                        if (filepath != null && new File(filepath).length() > 6 * 1024 * 1024) {
                            Toast.showToast("您选择的视频过大,请选择小于6兆的视频");
                            return;
                        }
                        if (filepath!=null&&!filepath.endsWith(".mp4")){
                            Toast.showToast("请选择MP4格式的视频");
                            return;
                        }
                        // The duration is integer-divided by 1000, as in showRecordDialog. If
                        // parsing throws, all video fields stay unchanged. If a later step throws,
                        // duration and path are already updated but mThumbnail keeps its old
                        // value.
                        mVideoDuration = Long.parseLong(FileUtils.getVideoDuration(filepath)) / 1000;
                        mVideoPath=filepath;
                        Bitmap bitmap = FileUtils.getVideoPhoto(filepath);
                        // getVideoImagePath writes the thumbnail bitmap to a file so it can be
                        // uploaded as skillVideoImg. The bitmap itself is shown in ivVideo
                        // directly.
                        mThumbnail = FileUtils.getVideoImagePath(this, bitmap);
                        Glide.with(this).load(bitmap).into(ivVideo);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;
            default:

                break;
        }


    }

    private void showVideoMenuDialog() {
        XXDialog videoMenuDialog = new XXDialog(this, R.layout.dialog_video_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                // Play and delete stay hidden until a video has been recorded or chosen on this
                // screen. A video already on the service, of which only its image is shown, does
                // not count.
                if (TextUtils.isEmpty(mVideoPath)){
                    holder.setViewGone(R.id.tv_play);
                    holder.setViewGone(R.id.tv_delete);
                }
                holder.setOnClick(R.id.tv_cancel, view -> {
                    dismiss();
                });
                holder.setOnClick(R.id.tv_camera, view -> {
                    startVideoCaptureActivity();
                    dismiss();
                });
                holder.setOnClick(R.id.tv_play, view -> {
                    startPlayVideoActivity();
                    dismiss();
                });
                holder.setOnClick(R.id.tv_delete, view -> {
                    dismiss();
                });
                holder.setOnClick(R.id.tv_gallery, view -> {
                    Intent i = new Intent();
                    i.setType("video/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    // The result arrives in onActivityResult under 0x6, where the size and format
                    // checks apply.
                    startActivityForResult(i,0x6);
                    dismiss();
                });

            }
        };
        videoMenuDialog.fromBottom().backgroundLight(0.2).fullWidth().showDialog();
    }

    private void showPicMenuDialog() {
        XXDialog picMenuDialog = new XXDialog(this, R.layout.dialog_pic_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_cancel, view -> {
                    dismiss();
                });
                holder.setOnClick(R.id.tv_camera, view -> {
                    // Both picture options hand over to the takePhoto helper, whose successful
                    // result comes back through takeSuccess.
                    takePhoto.onPickFromCapture(CropOption.getDefaultImageUri());
                    dismiss();
                });
                holder.setOnClick(R.id.tv_gallery, view -> {
                    takePhoto.onPickFromGallery();
                    dismiss();
                });

            }
        };
        picMenuDialog.fromBottom().backgroundLight(0.2).fullWidth().showDialog();

    }

    private void showTagDialog() {
        // The count is reset on each open because the list below is rebuilt with every tag
        // unselected.
        selectedNum = 0;
        XXDialog tagDialog = new XXDialog(this, R.layout.dialog_tag_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                TagCloudView tagview= (TagCloudView) holder.getView(R.id.tagview);
                List<RoomTag> list=new ArrayList<>();
                list.add(new RoomTag("萝莉音",false));
                list.add(new RoomTag("运动",false));
                list.add(new RoomTag("视频聊天",false));
                list.add(new RoomTag("情感交流",false));
                list.add(new RoomTag("游戏狂人",false));
                list.add(new RoomTag("长腿美眉",false));
                list.add(new RoomTag("长腿美眉",false));
                list.add(new RoomTag("长腿美眉",false));
                tagview.setTags(list);
                holder.setOnClick(R.id.iv_close, view -> {
                    dismiss();
                });
                // Toggles the tapped tag with a limit of two. Tapping a selected tag deselects it
                // and lowers the count. Tapping an unselected tag while two are already selected
                // shows a toast and returns without redrawing. For example, after choosing "运动"
                // and "萝莉音", a third choice is refused until one is deselected.
                tagview.setOnTagClickListener(position -> {
                    for (int i=0;i<list.size();i++){
                        if (i==position){
                            if (list.get(i).isSelect()){
                                list.get(i).setSelect(false);
                                selectedNum--;
                            }else{
                                if (selectedNum>=2){
                                    Toast.showToast("最多只能选择两个标签");
                                    return;
                                }
                                selectedNum++;
                                list.get(i).setSelect(true);
                            }
                        }
                    }
                    // Redraws the tags so the view shows the new selection states.
                    tagview.setTags(list);

                });


            }
        };
        tagDialog.fromBottom().backgroundLight(0.2).fullWidth().showDialog();
    }

}
