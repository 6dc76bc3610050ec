/*
 * Three lists of text choices, one per profile field. Each list is stored by reference and stays
 * null until its setter is called, and the class never fills or checks them, so an editor must
 * handle a null or empty list.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * The choices offered when editing a profile.
 */
public class CommonInfo {
    private List<String> constellation;
    private List<String> interest;
    private List<String> job;

    public List<String> getConstellation() {
        return constellation;
    }

    public void setConstellation(List<String> constellation) {
        this.constellation = constellation;
    }

    public List<String> getInterest() {
        return interest;
    }

    public void setInterest(List<String> interest) {
        this.interest = interest;
    }

    public List<String> getJob() {
        return job;
    }

    public void setJob(List<String> job) {
        this.job = job;
    }
}
