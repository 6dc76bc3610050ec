package com.zalterel.payplay.manager.videorecorder;

import com.zalterel.payplay.manager.videorecorder.video.bean.MediaObject;

/**
 * Holds one error listener and one info listener; calling a setter again replaces the previous
 * listener.
 */
public class MediaRecorder {
	public interface IMediaRecorder {
		MediaObject startRecord();

		void stopRecord();
	}

	/**
	 * Info code the capture screen treats as the end of a recording, just like releasing the
	 * record button.
	 */
	public static final int MEDIA_RECORDER_INFO_MAX_DURATION_REACHED = 800;

	public interface OnInfoListener {
		void onInfo(MediaRecorder segmentRecorder, int what, int extra);
	}

	public interface OnErrorListener {
		void onError(MediaRecorder segmentRecorder, int what, int extra);
	}

	public static class ErrorCodes {

		public static final int ERROR_CAMERA_SET_PREVIEW_DISPLAY = 1;
		public static final int ERROR_CAMERA_PREVIEW = 2;
	}

	protected OnErrorListener mOnErrorListener;
	protected OnInfoListener mOnInfoListener;

	/**
	 * The error message listener will be called when encounter error while
	 * recording.
	 */
	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	/**
	 * The info message listener will be called when there are some information
	 * while recording.
	 */
	public void setOnInfoListener(OnInfoListener l) {
		mOnInfoListener = l;
	}
}
