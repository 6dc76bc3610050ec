/*
 * Runs a video capture screen that records a clip, plays it back and returns it to the caller.
 * handleIntent reads the output folders, duration bounds and camera choice from the launching
 * Intent, and initView then builds a VideoRecorder from them. While recording, a Handler message
 * reschedules itself every 30 ms to poll the recorder and update the record button's progress and
 * the seconds label. Recording ends from either the record button or the recorder's max-duration
 * info event, and both paths go through onRecordComplete. A clip shorter than the minimum returns
 * to the record page; otherwise a thumbnail is written and the clip loops in a MediaPlayer on the
 * same SurfaceView, with mPageId deciding what the lifecycle callbacks and the back key do.
 */
package com.zalterel.payplay.manager.videorecorder.ui.videocapture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.manager.videorecorder.MediaRecorder;
import com.zalterel.payplay.manager.videorecorder.ui.widget.VideoRecorderButton;
import com.zalterel.payplay.manager.videorecorder.video.recorder.VideoRecorder;
import com.zalterel.payplay.utils.BitmapUtils;
import com.zalterel.payplay.utils.ThumbnailUtils;
import com.zalterel.payplay.utils.VideoUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * VideoCaptureActivity,没有特殊需求,使用即可
 */
public class VideoCaptureActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String ACTION_VIDEO_CAPTURE        = "pjc.action.VIDEO_CAPTURE";
    /** 视频输出目录，必须，否则{@link #finish()} */
    public static final String EXTRA_VIDEO_OUTPUT_DIR      = "VIDEO_OUTPUT_DIR";
    /**
     * Also required: handleIntent rejects the Intent when this extra is empty, and the activity
     * then finishes.
     */
    public static final String EXTRA_VIDEO_THUMBNAIL_OUTPUT_DIR = "VIDEO_THUMBNAIL_OUTPUT_DIR";
    /** 视频显示时长，单位是毫秒 */
    public static final String EXTRA_VIDEO_DURATION        = "VIDEO_DURATION";
    /** 视频缩略图对应的文件路径 */
    public static final String EXTRA_VIDEO_THUMBNAIL_PATH  = "VIDEO_THUMBNAIL_PATH";
    /** 录制时长限制,传入的参数单位是秒 */
    public static final String EXTRA_DURATION_LIMIT        = "DURATION_LIMIT";
    /** 小于这个时间的视频不展示给用户，单位是秒 */
    public static final String EXTRA_MIN_DURATION          = "MIN_DURATION";
    /**
     * Read by handleIntent into mVideoQuality, which defaults to VIDEO_QUALITY_HIGH.
     */
    public static final String EXTRA_VIDEO_QUALITY         = "VIDEO_QUALITY";
    /** 使用前置摄像头录制视频 */
    public static final String EXTRA_USE_CAMERA_FACING_FRONT = "USE_CAMERA_FACING_FRONT";

    /** 高清晰度视频 */
    public static final int VIDEO_QUALITY_HIGH = 2;

    /** 低清晰度视频 */
    public static final int VIDEO_QUALITY_LOW  = 1;

    private static final String TAG                           = "VideoCaptureActivity";
    /**
     * Values of mPageId; they decide what onResume, onStop, onDestroy and the back key do.
     */
    private static final int    PAGE_ID_VIDEO_RECORD          = 1;
    private static final int    PAGE_ID_VIDEO_PLAY            = 2;
    /**
     * Delay in milliseconds between progress polls while recording.
     */
    private static final int    UPDTE_PROGRESS_STEP           = 30;
    private static final int    MSG_UPDTE_PROGRESS            = 1;

    private int    mPageId          = PAGE_ID_VIDEO_RECORD;
    private String mOutputDir;
    private String mThumbnailOutputDir;
    private String mVideoThumbTailPath;
    /**
     * Both values are in seconds, like the extras they come from; mMinDuration is clamped to at
     * least 1.
     */
    private int    mMinDuration     = 1;
    private int    mDurationLimit   = 10;
    private int    mVideoQuality    = VIDEO_QUALITY_HIGH;
    /**
     * Clip length in milliseconds as measured by VideoUtils.extractDuration, returned to the
     * caller as EXTRA_VIDEO_DURATION.
     */
    private long   mDuration;
    /**
     * Toggled between back and front by the switch-camera button and passed to the recorder on
     * each change.
     */
    private int    mCameraId        = Camera.CameraInfo.CAMERA_FACING_BACK;
     private VideoRecorder         mVideoRecorder;
    
    /*屏幕布局*/
    private View     rl_video_record_titlebar;// /视频录制控制按钮
    private View     rl_play_page;//录制完毕后视频播放
	private ImageView iv_recorder_flash; //闪光灯
	private SurfaceView mSurfaceview;
	private TextView tv_progress; //进度条
	private VideoRecorderButton mBtnRecord; //视频录制按钮
	private View       mBtnSwitchCamera; //切换摄像头

    private MediaPlayer mMediaPlayer;
    /**
     * Result code that finish reports; it stays RESULT_CANCELED unless onClickBtnOk sets
     * RESULT_OK.
     */
    private int requestCode=RESULT_CANCELED;

     /**
      * When the recorder reports MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, the recording is ended
      * the same way as a manual stop on the button.
      */
     private MediaRecorder.OnInfoListener mOnInfoListener      = new MediaRecorder.OnInfoListener() {

                                                                   @Override
                                                                   public void onInfo(MediaRecorder segmentRecorder, int what, int extra)
                                                                   {
                                                                       if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                                                                       {
                                                                           onRecordComplete(mVideoRecorder.getOutputFile());
                                                                       }
                                                                   }
                                                               };
    private MediaRecorder.OnErrorListener mOnErrorListener     = new MediaRecorder.OnErrorListener() {

                                                                   @Override
                                                                   public void onError(MediaRecorder mp, int what, int extra)
                                                                   {
                                                                   }
                                                               };
     /**
      * The handler holds the activity only through a weak reference, so a queued delayed message
      * does not keep a finished activity reachable.
      */
     private final Handler mHandler = new MyHandler(this);
 
    private static class MyHandler	extends android.os.Handler {
		private final WeakReference<VideoCaptureActivity> mActivity;
		public MyHandler(VideoCaptureActivity activity) {
			 mActivity = new WeakReference<VideoCaptureActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Drops the message once the activity has been collected.
			if (mActivity.get() == null) return;
			switch (msg.what)
            {
                case MSG_UPDTE_PROGRESS:
                	
                    boolean finnishRecord = false;
                    // Shifts the reported duration down by 900 ms before display. With a 10 s
                    // limit and a reported 5900 ms, this gives 5000 ms.
                    long recordDuration = mActivity.get().mVideoRecorder.getRecordDuration() - 900;
                    // Past the limit, the value is pinned to the limit and the loop stops
                    // rescheduling; the recorder's own info event ends the recording.
                    if (recordDuration > mActivity.get().mDurationLimit * 1000) {
                        recordDuration = mActivity.get().mDurationLimit * 1000;
                        finnishRecord = true;
                    }
                    
                    // Converts to a percentage of the limit: 5000 / 10000 * 100 = 50. The cap
                    // keeps the button at or below 100.
                    double pro = (recordDuration / ((double) mActivity.get().mDurationLimit * 1000)) * 100;
                    if (pro >= 100)  pro=100;
                    mActivity.get().mBtnRecord.setProgress(pro);
                    // Integer division truncates, so 5999 ms shows as 5.
                    mActivity.get().tv_progress.setText(String.valueOf(recordDuration / 1000) + "秒");
                    // Reschedules itself while under the limit. The loop starts in onStartRecord
                    // and is cancelled by removeMessages in onRecordComplete and onDestroy.
                    if (!finnishRecord)
                    	mActivity.get().mHandler.sendEmptyMessageDelayed(MSG_UPDTE_PROGRESS, UPDTE_PROGRESS_STEP);
                    break;
                default:
                    super.handleMessage(msg);
            }
		}
	};
     
    /**
     * Keeps the player bound to the current surface: it is attached on creation or change and
     * detached when the surface is destroyed. Before playback starts, the player is null and
     * nothing happens.
     */
    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback()
    {

                                                @Override
                                                public void surfaceCreated(SurfaceHolder holder)
                                                {
                                                    if (mMediaPlayer != null){
                                                        mMediaPlayer.setDisplay(holder);
                                                    }
                                                }

                                                @Override
                                                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
                                                {
                                                    if (mMediaPlayer != null){
                                                        mMediaPlayer.setDisplay(holder);
                                                    }
                                                }

                                                @Override
                                                public void surfaceDestroyed(SurfaceHolder holder)
                                                {
                                                    if (mMediaPlayer != null){
                                                        mMediaPlayer.setDisplay(null);
                                                    }
                                                }
                                            };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        // handleIntent must run before initView, because the recorder setup reads mOutputDir,
        // mDurationLimit and mCameraId. On rejection, mVideoRecorder stays null and finish reports
        // RESULT_CANCELED.
        if (!handleIntent(getIntent()))
        {
            finish();
            return;
        }
        initView();
    }


    /**
     * 初始化控件
     */
	private void initView() {
		rl_video_record_titlebar = findViewById(R.id.rl_video_record_titlebar);
		rl_play_page = findViewById(R.id.rl_play_page);
		iv_recorder_flash = (ImageView)findViewById(R.id.iv_recorder_flash);
		mSurfaceview =  (SurfaceView)findViewById(R.id.surfaceview);
		findViewById(R.id.iv_close).setOnClickListener(this);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
         mBtnRecord =  (VideoRecorderButton) findViewById(R.id. btn_rec);
         mBtnSwitchCamera = findViewById(R.id.iv_recorder_switch_camera);
         // The flash starts disabled; onClick enables it only when switching to the back camera.
         iv_recorder_flash.setEnabled(false);
         iv_recorder_flash.setOnClickListener(this);
         // With fewer than two cameras there is nothing to switch to, so the button is hidden.
         if (Camera.getNumberOfCameras() < 2) {
             mBtnSwitchCamera.setVisibility(View.GONE);
         }
         mBtnSwitchCamera.setOnClickListener(this);
 		mBtnRecord.setRecordListener(new VideoRecorderButton.RecordListener() {
 			@Override
 			public boolean onStartRecord(View view) {
 		            mVideoRecorder.startRecord();
 		            if (!mVideoRecorder.isRecording()) {
 		                return false;
 		            }
 		            mHandler.sendEmptyMessageDelayed(MSG_UPDTE_PROGRESS, UPDTE_PROGRESS_STEP);
 		            return true;
 		       
 			}
 			@Override
 			public void onStopRecord(View view) {
 				onRecordComplete(mVideoRecorder.getOutputFile());
 			}
 		});
          // Created after the button listener is registered, but before any click can reach it,
          // since clicks arrive only after onCreate returns.
          mVideoRecorder = new VideoRecorder();
         mVideoRecorder.setOutputDir(mOutputDir);
         mVideoRecorder.setDurationLimit(mDurationLimit);
         mVideoRecorder.swtichCamera(mCameraId);
         mVideoRecorder.setOnInfoListener(mOnInfoListener);
         mVideoRecorder.setOnErrorListener(mOnErrorListener);
         mSurfaceview.getHolder().addCallback(mSurfaceHolderCallback);
	}
	  /**
     * 处理启动该页面的Intent
     */
    private boolean handleIntent(Intent intent) {
    	
         mThumbnailOutputDir = intent.getStringExtra(EXTRA_VIDEO_THUMBNAIL_OUTPUT_DIR);
         mOutputDir = intent.getStringExtra(EXTRA_VIDEO_OUTPUT_DIR);
         mMinDuration = intent.getIntExtra(EXTRA_MIN_DURATION, mMinDuration);
         // A missing or non-positive extra falls back to 1; for example, 0 becomes 1.
         mMinDuration = Math.max(mMinDuration, 1);
         mDurationLimit = intent.getIntExtra(EXTRA_DURATION_LIMIT,mDurationLimit);
         mVideoQuality = intent.getIntExtra(EXTRA_VIDEO_QUALITY, mVideoQuality);

         if (intent.getBooleanExtra(EXTRA_USE_CAMERA_FACING_FRONT, false))
         {
             mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
         }

        // Both folders are required; an empty or missing value for either makes onCreate finish.
        if (TextUtils.isEmpty(mOutputDir) || TextUtils.isEmpty(mThumbnailOutputDir)) return false;
        
         // Ensures a trailing separator, so later string concatenation forms a path: "/x/thumbs"
         // becomes "/x/thumbs/", and a thumbnail then lands at "/x/thumbs/clip.mp4.jpg".
         if (!mOutputDir.endsWith(File.separator))
         {
             mOutputDir = mOutputDir + File.separator;
         }
         if (!mThumbnailOutputDir.endsWith(File.separator))
         {
             mThumbnailOutputDir = mThumbnailOutputDir + File.separator;
         }
         return true;
     }
    @Override
    protected void onResume()
    {
        super.onResume();
        // On the record page the preview is rebuilt on the SurfaceView holder each time the
        // activity resumes. On the play page, looping playback is resumed.
        switch (mPageId)
        {
            case PAGE_ID_VIDEO_RECORD:
           		mVideoRecorder.setSurfaceHolder(mSurfaceview.getHolder());
                startPreView();
                break;
            case PAGE_ID_VIDEO_PLAY:
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
                break;
            default:
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pauses looping playback while the activity is not visible; onResume starts it again.
        if (mPageId == PAGE_ID_VIDEO_PLAY)
        {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels any pending progress poll before the recorder is stopped.
        mHandler.removeMessages(MSG_UPDTE_PROGRESS);
        // the recorder does not exist when the intent was rejected in onCreate
        if (mVideoRecorder != null) {
            mVideoRecorder.stopRecord();
        }
        // The player exists only on the play page, because showRecordPage releases it.
        if (mPageId == PAGE_ID_VIDEO_PLAY && mMediaPlayer!= null)
        {
            mMediaPlayer.release();
        }
    }
    
    private void startPreView() {
    	 mVideoRecorder.prepare();
    }

    /**
     * Record Completed
     */
    private void onRecordComplete(String videoPath)
    {
        // Stops the recorder first so the output file is complete before its duration is measured
        // below.
        mVideoRecorder.stopRecord();
        mHandler.removeMessages(MSG_UPDTE_PROGRESS);
        // Hides the button and resets its progress and the label, so a later return to the record
        // page starts clean.
        mBtnRecord.setVisibility(View.GONE);
        mBtnRecord.setState(1);
        mBtnRecord.setProgress(0);
        tv_progress.setVisibility(View.GONE);
        tv_progress.setText(R.string.video_record_rec_button);
        mDuration = VideoUtils.extractDuration(videoPath);
        // mMinDuration is in seconds: with the default of 1, any clip under 1000 ms is not shown
        // and the record page comes back.
        if (mDuration < mMinDuration * 1000)
        {
            showRecordPage();
            return;
        }
        // On failure, mVideoThumbTailPath is cleared so no stale or missing file is reported.
        if (!createVideoThumbnail(videoPath)) {
            mVideoThumbTailPath = null;
        }
        // Playback starts whether or not the thumbnail was written.
        showPlayPage(videoPath);
    }
    
    /**
     * 生成视频的缩略图
     */
    private boolean createVideoThumbnail(String pathStr)
    {
        // Returns false for an empty path; true means both decoding and the JPEG save succeeded.
        if (TextUtils.isEmpty(pathStr))
        {
            return false;
        }
        
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(pathStr);
        
        if (bitmap == null) {
        	return false;
        }
        String fileName = new File(pathStr).getName();
        // Named after the video file with ".jpg" appended, so "clip.mp4" gives "clip.mp4.jpg". The
        // path is set before saving, so onRecordComplete clears it if the save fails.
        mVideoThumbTailPath = mThumbnailOutputDir + fileName + ".jpg";
        boolean retValue = BitmapUtils.saveBitmapToJpegFile(mVideoThumbTailPath, bitmap, 80);
        // The bitmap is recycled only after it has been written.
        if (null != bitmap && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        return retValue;
    }

    private void playVideo(String filePath)
    {
        if (TextUtils.isEmpty(filePath))
        {
            return;
        }
        
       // A new player is made for each visit to the play page, because showRecordPage releases it
       // and sets it to null.
       if (mMediaPlayer == null) {
    	   mMediaPlayer = new MediaPlayer();
    	   if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
               mMediaPlayer.setAudioAttributes((new AudioAttributes.Builder())
                       .build());
    	   }
            mMediaPlayer.setDisplay(mSurfaceview.getHolder());
 
            // Playback begins once the asynchronous prepare completes, not right after
            // prepareAsync returns.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                }
            });
        }
       // Any exception from setting the source or preparing is caught here, and playback then does
       // not start.
       try {
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id. iv_close:
                finish();
                break;
            case R.id.iv_recorder_flash:
                // The selected state of the flash icon mirrors the flash: each tap flips both.
                if (!iv_recorder_flash.isSelected())
                {
                	iv_recorder_flash.setSelected(true);
                    mVideoRecorder.openFlash(true);
                }
                else
                {
                	iv_recorder_flash.setSelected(false);
                    mVideoRecorder.openFlash(false);
                }
                break;
            case R.id.iv_recorder_switch_camera:
                // Flips between the back and front cameras. The flash is usable only on the back
                // camera, so moving to the front first turns the flash off and clears its icon,
                // then tells the recorder to switch.
                mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
                        : Camera.CameraInfo.CAMERA_FACING_BACK;
                iv_recorder_flash.setEnabled(mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK);
                if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
                    iv_recorder_flash.setSelected(false);
                    mVideoRecorder.openFlash(false);
                }
                mVideoRecorder.swtichCamera(mCameraId);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On the play page, Back returns to recording instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPageId == PAGE_ID_VIDEO_PLAY)
        {
            showRecordPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the player, shows the recording controls, hides the play page and restarts the
     * camera preview. The recorded file is left in place.
     */
    private void showRecordPage(){
        mPageId = PAGE_ID_VIDEO_RECORD;
        if (mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mBtnRecord.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);
        rl_video_record_titlebar.setVisibility(View.VISIBLE);
        rl_play_page.setVisibility(View.GONE);
        startPreView();
    }

    /**
     * The camera preview stops before the player takes over the same SurfaceView holder.
     */
    private void showPlayPage(String videoPath){
    	mPageId = PAGE_ID_VIDEO_PLAY;
        rl_video_record_titlebar.setVisibility(View.GONE);
        rl_play_page.setVisibility(View.VISIBLE);

        mVideoRecorder.stopPreview();
        playVideo(videoPath);
    }

    public void onClickBtnCancel(View view){
        showRecordPage();
    }

    /**
     * Returns the clip as the Intent data URI built from the recorder's output path, plus its
     * duration in milliseconds. The thumbnail path is null when thumbnail creation failed.
     */
    public void onClickBtnOk(View view){
        String videoPath = mVideoRecorder.getOutputFile();

        Intent intent = new Intent();
        intent.putExtra(EXTRA_VIDEO_DURATION, mDuration);
        intent.putExtra(EXTRA_VIDEO_THUMBNAIL_PATH, mVideoThumbTailPath);
        intent.setData(Uri.parse(videoPath));
        // Set before finish so the override below does not replace RESULT_OK.
        requestCode=RESULT_OK;
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        // Every exit other than onClickBtnOk, such as the close button, Back or a rejected Intent,
        // reports RESULT_CANCELED here.
        if (requestCode != RESULT_OK){
            setResult(requestCode);
        }
        super.finish();
    }
}
