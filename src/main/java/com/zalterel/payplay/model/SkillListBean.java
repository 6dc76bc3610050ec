/*
 * Groups skills under a title; type is an int that tells groups apart and reads 0 when never set.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * A titled group of skills; type tells the group.
 */
public class SkillListBean {
    private int type;
    private String title;
    /**
     * skillList is null when never set, so guard it before showing the group.
     */
    private List<Skill> skillList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Skill> getSkillList() {
        return skillList;
    }

    public void setSkillList(List<Skill> skillList) {
        this.skillList = skillList;
    }
}
