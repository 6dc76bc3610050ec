/*
 * Groups Skill lists into four buckets named pass, nopass, pending and uncommit. Each getter
 * returns the stored list itself, so changes made through it affect this bean, and a bucket never
 * set reads null rather than empty.
 */
package com.zalterel.payplay.model;

import java.util.List;

public class SkillBean {
    private List<Skill> nopass;
    private List<Skill> pass;
    private List<Skill> pending;
    private List<Skill> uncommit;

    public List<Skill> getPass() {
        return pass;
    }

    public void setPass(List<Skill> pass) {
        this.pass = pass;
    }

    public List<Skill> getNopass() {
        return nopass;
    }

    public void setNopass(List<Skill> nopass) {
        this.nopass = nopass;
    }

    public List<Skill> getPending() {
        return pending;
    }

    public void setPending(List<Skill> pending) {
        this.pending = pending;
    }

    public List<Skill> getUncommit() {
        return uncommit;
    }

    public void setUncommit(List<Skill> uncommit) {
        this.uncommit = uncommit;
    }
}
