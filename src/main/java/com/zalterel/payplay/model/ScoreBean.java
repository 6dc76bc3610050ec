/*
 * Pairs the points total with its list of Score entries; details is null when never set, so check
 * it before looping.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * The points total and its log.
 */
public class ScoreBean {
    private int score;
    private List<Score> details;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<Score> getDetails() {
        return details;
    }

    public void setDetails(List<Score> details) {
        this.details = details;
    }
}
