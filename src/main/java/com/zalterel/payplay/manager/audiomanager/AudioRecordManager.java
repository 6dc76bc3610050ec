package com.zalterel.payplay.manager.audiomanager;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone into a new AAC file in the save folder. When a recording ends (stopRecord
 * or destroyRecord), the listener set at that time gets the file and its length in seconds.
 * willCancelRecord deletes the last file. All three are safe in any order and when nothing records.
 */
public class AudioRecordManager {

    private static AudioRecordManager instance;
    private String audioSavePath;
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    private IAudioRecordListener audioRecordListener;

    public static AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    /** The folder new recordings go to. */
    public void setAudioSavePath(String audioSavePath) {
        this.audioSavePath = audioSavePath;
    }

    public void setAudioRecordListener(IAudioRecordListener audioRecordListener) {
        this.audioRecordListener = audioRecordListener;
    }

    public void startRecord() {
        destroyRecord();
        File dir = new File(audioSavePath);
        dir.mkdirs();
        audioFile = new File(dir, System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /** Ends the recording and hands the file to the listener. */
    public void stopRecord() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after the start: the file holds no audio
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (audioRecordListener != null) {
            audioRecordListener.onFinish(Uri.fromFile(audioFile), duration);
        }
    }

    /** Ends any recording (as stopRecord does) and frees the recorder. */
    public void destroyRecord() {
        stopRecord();
    }

    /** Discards the last recording's file. */
    public void willCancelRecord() {
        IAudioRecordListener listener = audioRecordListener;
        audioRecordListener = null;
        stopRecord();
        audioRecordListener = listener;
        if (audioFile != null) {
            audioFile.delete();
            audioFile = null;
        }
    }

    public interface IAudioRecordListener {
        void onFinish(Uri audioPath, int duration);
    }
}
