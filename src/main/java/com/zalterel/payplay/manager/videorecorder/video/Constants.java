package com.zalterel.payplay.manager.videorecorder.video;

/**
 * 常量
 *
 */
public class Constants {


    /**
     * 录制视频的默认码率
     */
    public static final int DEFAULT_REC_VIDEO_BITRATE = 2 * 1024 * 1024;

    /**
     * 录制视频默认最大录制时间
     */
    public static final int DEFAULT_REC_VIDEO_MAX_DURATION = 10 * 1000;

}
