/*
 * Mutable bean for one daily task row: id, icon, title, reward text and two int flags, plus the
 * task details as text that the caller parses itself.
 */
package com.zalterel.payplay.model;

/**
 * A daily task. taskInfo is the JSON text of a TaskInfo; isDone 0 means not done
 * and rewardType 1 means coins.
 */
public class DailyTaskBean {
    private String id;
    private String taskInfo;
    private String icon;
    private String title;
    /**
     * reward is text, so an amount is shown exactly as given, and rewardType tells which kind of
     * reward it is.
     */
    private String reward;
    private int rewardType;
    /**
     * isDone is 0 in a new bean, so a task whose flag was never set reads as not done.
     */
    private int isDone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }
}
