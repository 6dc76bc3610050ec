/*
 * Holds the media a skill was checked with, an image, a video cover, the video and an audio clip,
 * plus the audit text. Unlike ServiceInfo, which holds the same media as PicBean objects, it keeps
 * each one as a single String, so moving data between the two needs a conversion.
 */
package com.zalterel.payplay.model;

/**
 * A skill's check files and the reviewer's note.
 */
public class SkillInfo {
    private String skillImg;
    private String skillVideoImg;
    private String skillVideo;
    private String skillAudio;
    /**
     * auditDesc is null when never set.
     */
    private String auditDesc;

    public String getSkillImg() {
        return skillImg;
    }

    public void setSkillImg(String skillImg) {
        this.skillImg = skillImg;
    }

    public String getSkillVideoImg() {
        return skillVideoImg;
    }

    public void setSkillVideoImg(String skillVideoImg) {
        this.skillVideoImg = skillVideoImg;
    }

    public String getSkillVideo() {
        return skillVideo;
    }

    public void setSkillVideo(String skillVideo) {
        this.skillVideo = skillVideo;
    }

    public String getSkillAudio() {
        return skillAudio;
    }

    public void setSkillAudio(String skillAudio) {
        this.skillAudio = skillAudio;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }
}
