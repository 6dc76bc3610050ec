/*
 * Records video and audio from the preview camera into the file named by a MediaObject.
 * startRecord unlocks the preview camera and hands it to an Android MediaRecorder, configured from
 * the best available camcorder profile, which then starts writing. stopRecord stops the recorder,
 * deletes the file when stopping throws and locks the camera back for preview. setOutputDir must
 * run before startRecord, since the MediaObject supplies the path, start time and duration limit.
 * Reaching the maximum duration is passed on to the inherited info listener.
 */
package com.zalterel.payplay.manager.videorecorder.video.recorder;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;

import com.zalterel.payplay.manager.videorecorder.video.bean.MediaObject;

import java.io.File;

/**
 * 录像机，也是录像前的预览
 *
 */
public class VideoRecorder extends CameraPreview implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

    private static final String TAG = "VideoRecorder";

    /**
     * Created on the first startRecord and reused after a reset; set to null by release.
     */
    private MediaRecorder mMediaRecorder;

    /**
     * 分段录制对象
     */
    private MediaObject mMediaObject;
    /**
     * True only between a successful start and stopRecord.
     */
    private boolean mRecording = false;
    /**
     * Upper bound for the video bitrate: 2 * 1024 * 1024 = 2097152 bits per second.
     */
    private static final int MAX_VIDEO_BIT_RATE = 2 * 1024 * 1024;

    private static final int AUDIO_ENCODING_BIT_RATE = 44100;

    /**
     * 开始录制
     *
     * @return
     */
    @Override
    public MediaObject startRecord() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            //当录制错误时，将错误传递给Listener
            mMediaRecorder.setOnErrorListener(this);
        } else {
            // A reused recorder is reset to its initial state before being configured again.
            mMediaRecorder.reset();
        }
        if (mCamera != null) {
            // The camera must be unlocked before MediaRecorder can use it; stopRecord, or a failed
            // start, locks it again.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
        } else {
            // Without a preview camera, the default camera is opened for recording.
            mCamera = Camera.open();
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
        }

        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

        //step 1 setAudioSource/setVideoSource
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Sources must be set before the output format, and the format before size, bitrates and
        // encoders, or MediaRecorder throws IllegalStateException.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        //step 2 set format and encoder 设置视频格式
        mMediaRecorder.setOutputFormat(android.media.MediaRecorder.OutputFormat.MPEG_4);

        CamcorderProfile camcorderProfile = getCamcorderProfile();

        //step 2.5 set video size/bit-rate
        mMediaRecorder.setVideoSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
        mMediaRecorder.setAudioEncodingBitRate(AUDIO_ENCODING_BIT_RATE);
        // The smaller of the profile rate and the cap is used, so profiles above 2097152 are
        // limited to it.
        int videoBitRate = Math.min(camcorderProfile.videoBitRate, MAX_VIDEO_BIT_RATE);
        mMediaRecorder.setVideoEncodingBitRate(videoBitRate);
        mMediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);

        //step 3 设置音频视频的编码器
        mMediaRecorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoEncoder(android.media.MediaRecorder.VideoEncoder.H264);

        //前置和后置需要不同的录制角度
        boolean isFront = getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The angle is stored in the file as a rotation for players to apply, 270 for the front
        // camera and 90 otherwise.
        mMediaRecorder.setOrientationHint(isFront ? 270 : 90);

        //step 4 记录开始时间
        mMediaObject.setStartTime(System.currentTimeMillis());

        //step 5 设置视频文件
        String path = mMediaObject.getOutputVideoPath();
        // Parent folders are created so that the recorder can open the output file.
        File folder = new File(path).getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        mMediaRecorder.setOutputFile(path);
        mMediaRecorder.setMaxDuration(mMediaObject.getDurationLimit() * 1000);
        mMediaRecorder.setOnInfoListener(this);
        // The recording flag is set only after start succeeds; on failure the recorder is reset,
        // the camera locked again and the same MediaObject is still returned.
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            setRecording(true);
        } catch (Exception e) {
            // 录制启动失败
            Log.w(TAG, "startRecord", e);
            mMediaRecorder.reset();
            mCamera.lock();
        }
        return mMediaObject;
    }

    /**
     * 录制结束
     */
    @Override
    public void stopRecord() {
        // Does nothing unless a recording is running, so a repeated stop has no effect.
        if (!isRecording()) {
            return;
        }
        setRecording(false);
        if (mMediaRecorder != null) {
            // The error listener is detached before stopping, so errors raised while stopping do
            // not reach onError.
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setPreviewDisplay(null);

            try {
                // stop throws when no valid data was recorded, such as right after start; the
                // partial file is then deleted.
                mMediaRecorder.stop();
            } catch (Exception e) {
                // 无有效数据，删除文件
                Log.w(TAG, "stopRecord", e);
                new File(mMediaObject.getOutputVideoPath()).delete();
            }
        }
        // 锁定摄像头
        mCamera.lock();
        // The end time is recorded even when the file was deleted.
        mMediaObject.setEndTime(System.currentTimeMillis());
    }

    /**
     * 达到最大录制时长时通知监听
     *
     * @param mediaRecorder
     * @param what
     * @param extra
     */
    @Override
    public void onInfo(android.media.MediaRecorder mediaRecorder, int what, int extra) {
        // Only the maximum-duration event is passed on; other info codes are dropped.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        }
    }

    /**
     * mediaRecorder错误回调
     *
     * @param mediaRecorder
     * @param what
     * @param extra
     */
    @Override
    public void onError(android.media.MediaRecorder mediaRecorder, int what, int extra) {

    }

    /**
     * 释放相关资源
     */
    @Override
    public void release() {
        // Preview and camera are released first through CameraPreview, then the recorder;
        // exceptions from its release are only logged.
        super.release();
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.release();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stopRecord", e);
            } catch (Exception e) {
                Log.w(TAG, "stopRecord", e);
            }
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.setOnErrorListener(null);
        }
        mMediaRecorder = null;
    }


    /**
     * 设置视频录制地址
     *
     * @param saveDir
     */
    public void setOutputDir(String saveDir) {
        // Creates the MediaObject on the first call; later calls only change the directory, and an
        // empty one is ignored.
        if (mMediaObject == null) {
            mMediaObject = new MediaObject(saveDir);
        } else {
            mMediaObject.setOutputDir(saveDir);
        }
    }

    /**
     * 设置视频录制最大时间
     *
     * @param durationLimit
     */
    public void setDurationLimit(int durationLimit) {
        if (mMediaObject == null) {
            // Created without a directory, so setOutputDir must follow before any path is
            // requested.
            mMediaObject = new MediaObject();
        }
        mMediaObject.setDurationLimit(durationLimit);
    }

    /**
     * 返回视频路径
     *
     * @return
     */
    public String getOutputFile() {
        if (mMediaObject == null) {
            return null;
        }
        return mMediaObject.getOutputVideoPath();
    }

    /**
     * 是否在录制
     *
     * @return
     */
    public boolean isRecording() {
        return mRecording;
    }


    private void setRecording(boolean recording) {
        this.mRecording = recording;
    }


    /**
     * 返回当前视频已经录制的时长
     *
     * @return
     */
    public long getRecordDuration() {
        // Milliseconds since the stored start time; 0 when no MediaObject exists.
        if (null == mMediaObject) {
            return 0;
        }

        return System.currentTimeMillis() - mMediaObject.getStartTime();
    }

    private CamcorderProfile getCamcorderProfile() {
        // Qualities are tried from highest to lowest, regular before time-lapse, and the first
        // profile returned is used.
        int[] videoQualities = new int[]{
                CamcorderProfile.QUALITY_1080P,
                CamcorderProfile.QUALITY_720P,
                CamcorderProfile.QUALITY_480P,
                CamcorderProfile.QUALITY_TIME_LAPSE_1080P,
                CamcorderProfile.QUALITY_TIME_LAPSE_720P,
                CamcorderProfile.QUALITY_TIME_LAPSE_480P
        };
        CamcorderProfile camcorderProfile = null;
        for (int videoQuality : videoQualities) {
            camcorderProfile = getCamcorderProfile(videoQuality);
            if (camcorderProfile != null) {
                break;
            }
        }
        return camcorderProfile;
    }

    private CamcorderProfile getCamcorderProfile(int videoQuality) {
        try {
            // Uses the current camera id; any exception counts as the quality being unavailable
            // and yields null.
            return CamcorderProfile.get(getCameraId(), videoQuality);
        } catch (Exception e) {
            return null;
        }
    }

}
