/*
 * Holds one recording's output directory, start and end times and duration limit. It derives the
 * video and thumbnail paths from the directory and a key built from the time. The key and both
 * paths are built lazily on the first request and then cached, so the start time must be set
 * before the first path is asked for if the name is to reflect it.
 */
package com.zalterel.payplay.manager.videorecorder.video.bean;

import android.text.TextUtils;

import com.zalterel.payplay.manager.videorecorder.video.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaObject {

    private String mKey;

    /**
     * 默认保存路径
     */
    private String mOutputDir;
    private String mOutputVideoPath;
    private String mOutputVideoThumbPath;

    private String mOutputObjectPath;
    private long mStartTime;
    private long mEndTime;
    private boolean mRemove;
    private int mVideoBitrate;
    private int mDurationLimit;

    public MediaObject() {
    }

    public MediaObject(String outputDir) {
        this(outputDir, 10000);
    }

    public MediaObject(String outputDir, int videoBitrate) {
        setOutputDir(outputDir);
        mVideoBitrate = videoBitrate;
        mDurationLimit = Constants.DEFAULT_REC_VIDEO_MAX_DURATION;
    }

    public int getDurationLimit() {
        return mDurationLimit;
    }

    public void setDurationLimit(int durationLimit) {
        mDurationLimit = durationLimit;
    }

    public void setOutputDir(String dir) {
        // Null or empty input is ignored, so an earlier directory stays in place.
        if(TextUtils.isEmpty(dir)) {
            return;
        }
        this.mOutputDir = dir;
    }

    /**
     * 获取输出视频的地址，不用的时候需要删除
     *
     * @return
     */
    public String getOutputVideoPath() {
        // Needs an output directory set beforehand. One trailing slash is removed, so a directory
        // "out/" yields "out" + separator + key + ".mp4".
        if (TextUtils.isEmpty(mOutputVideoPath)) {
            String path = mOutputDir;
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            mOutputVideoPath = path + File.separator + getKey() + ".mp4";
        }
        return mOutputVideoPath;
    }

    public void setOutputVideoPath(String videoPath) {
        mOutputVideoPath = videoPath;
    }

    /**
     * 获取输出视频的第一帧图片地址，不用的时候需要删除
     *
     * @return
     */
    public String getOutputVideoThumbPath() {
        if (TextUtils.isEmpty(mOutputVideoThumbPath)) {
            String path = mOutputDir;
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            mOutputVideoThumbPath = path + File.separator + getKey() + ".jpg";
        }
        return mOutputVideoThumbPath;
    }

    public void setOutputVideoThumbPath(String thumbPath) {
        mOutputVideoThumbPath = thumbPath;
    }


    public String getKey() {
        if (TextUtils.isEmpty(mKey)) {
            // A start time of 0 counts as unset, so the current time is used instead; once stored,
            // the key does not follow later setStartTime calls.
            mKey = generateKey(mStartTime > 0 ? mStartTime : System.currentTimeMillis());
        }
        return mKey;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public boolean isRemove() {
        return mRemove;
    }

    public void setRemove(boolean remove) {
        this.mRemove = remove;
    }

    private static String generateKey(long time) {
        // Second resolution only: two keys generated within the same second are equal and give the
        // same file names.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "VID_" + dateFormat.format(new Date(time));
    }

}
