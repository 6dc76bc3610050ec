/*
 * Owns the camera preview for a SurfaceHolder. The camera is opened and the preview started only
 * after both prepare has been called and the surface exists, in either order. setSurfaceHolder
 * registers the callbacks, and surfaceCreated stores the holder. startPreview reopens the camera,
 * applies focus and orientation and queues frame buffers. Destroying the surface releases the
 * camera and clears the prepared flag, so prepare must be called again before the preview
 * restarts. Subclasses record from the protected camera and holder.
 */
package com.zalterel.payplay.manager.videorecorder.video.recorder;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zalterel.payplay.manager.videorecorder.MediaRecorder;
import com.zalterel.payplay.manager.videorecorder.utils.DeviceUtils;

import java.io.IOException;
import java.util.List;

public abstract class CameraPreview extends MediaRecorder implements SurfaceHolder.Callback, Camera.PreviewCallback, MediaRecorder.IMediaRecorder {

    /**
     * 视频摄像头
     */
    protected Camera mCamera;
    /**
     * mStartPreview stops repeated starts from reopening the camera; mPrepared and mSurfaceCreated
     * are the two conditions for starting.
     */
    private boolean mStartPreview;
    private boolean mPrepared;
    protected SurfaceHolder mSurfaceHolder;
    private boolean mSurfaceCreated;

    /**
     * An id of 0 is opened with the no-argument Camera.open in startPreview.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public CameraPreview() {
    }

    /**
     * 设置用于预览的SurfaceView等
     * 通过SurfaceHolder.Callback监听SurfaceView的创建
     *
     * @param sh    用于预览的SurfaceView等
     */
    public void setSurfaceHolder(SurfaceHolder sh) {
        if(sh == null) {
            return;
        }
        sh.addCallback(this);
        // hasHoneycomb always returns false, so the push-buffer surface type is always set here.
        if (!DeviceUtils.hasHoneycomb()) {
            sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * 准备好之后就可以启动preview
     */
    public void prepare() {
        mPrepared = true;
        // If the surface already exists the preview starts now; otherwise surfaceCreated starts
        // it.
        if(mSurfaceCreated) {
            startPreview();
        }
    }

    /**
     * 启动preview
     */
    public void startPreview() {
        if(mStartPreview || mSurfaceHolder == null || !mPrepared) {
            return;
        }
        // Set before the camera is opened, so any later call returns at the guard until
        // stopPreview or swtichCamera clears the flag.
        mStartPreview = true;
        try {
            // Any camera still held is stopped and released before a new one is opened.
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
            if(mCameraId == 0) {
                mCamera = Camera.open();
            }else{
                mCamera = Camera.open(mCameraId);
            }

            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException e) {
                // A failed setPreviewDisplay reports error code 1 and carries on configuring; any
                // other exception below reports code 2.
                if(mOnErrorListener != null) {
                    mOnErrorListener.onError(this, 1, 0);
                }
                Log.e(" ", "setPreviewDisplay fail " + e.getMessage());
            }

            // 获取默认的相机参数
            Camera.Parameters parameters = mCamera.getParameters();

            // Focus and orientation are applied first; buffers are then sized from the same
            // parameters before they are set on the camera and the preview starts.
            prepareCameraParaments(parameters);
            setPreviewCallback(parameters);

            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            if(mOnErrorListener != null) {
                mOnErrorListener.onError(this, 2, 0);
            }
            Log.e(" ", "startPreview fail :" + e.getMessage());
        }
    }

    /**
     * 停止preview
     */
    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mStartPreview = false;
    }

    /**
     * 切换摄像头
     */
    public void swtichCamera(int cameraId) {
        // Clearing the flag lets startPreview pass its guard and reopen with the new id; it still
        // needs a holder and an earlier prepare.
        mCameraId = cameraId;
        mStartPreview = false;
        startPreview();
    }

    /**
     * 获取CameraId 0表示系统默认
     */
    public int getCameraId() {
        return mCameraId;
    }

    /**
     * 打开关闭Flash灯
     *
     * @param open
     */
    public void openFlash(boolean open) {
        if (mCamera != null) {
            try {
                Camera.Parameters params = mCamera.getParameters();
                // Torch mode keeps the light on during preview; any exception from the parameter
                // change is swallowed.
                params.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    private void prepareCameraParaments(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            for (String mode : focusModes) {
                // Matches by substring and stops at the first match; without one, the camera's
                // default focus mode stays.
                if ((mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))) {
                    // 连续聚焦
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    break;
                }
            }
        }

        mCamera.setParameters(parameters);
        // Only the on-screen preview is rotated; for recorded files, VideoRecorder sets an
        // orientation hint instead.
        mCamera.setDisplayOrientation(90);
    }

    private void setPreviewCallback(Camera.Parameters parameters) {
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(parameters.getPreviewFormat(), pixelFormat);
            // One buffer holds one frame: with a 12-bit-per-pixel format, a 640x480 preview needs
            // 640*480*12/8 = 460800 bytes.
            int previewBufferSize = size.width * size.height * pixelFormat.bitsPerPixel / 8;
            try {
                // Three buffers let the camera fill one while others are in use; if allocation
                // fails, the frame callback is not installed.
                mCamera.addCallbackBuffer(new byte[previewBufferSize]);
                mCamera.addCallbackBuffer(new byte[previewBufferSize]);
                mCamera.addCallbackBuffer(new byte[previewBufferSize]);
                mCamera.setPreviewCallbackWithBuffer(this);
            } catch (OutOfMemoryError e) {
                Log.e(" ", "startPreview...setPreviewCallback...", e);
            }
        } else {
            mCamera.setPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        mSurfaceCreated = true;

        // Starts only if prepare came first; otherwise prepare starts the preview.
        if(mPrepared && !mStartPreview){
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the holder reference is refreshed; the preview is not restarted for the new size.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    public void release() {
        // Clearing mPrepared means a new surface alone will not restart the preview until prepare
        // is called again.
        mSurfaceHolder = null;
        mSurfaceCreated = false;
        mPrepared = false;
        stopPreview();
    }

}
