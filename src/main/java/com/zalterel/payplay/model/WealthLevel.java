/*
 * Holds one level system's data: my current standing in LevelInfoBean, the whole level table as
 * ConfigBean rows, and the icondomain prefix for level icons. Both nested classes are static, so
 * they can be built without a WealthLevel instance.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * A wealth or star level: my level and the table of all levels. icondomain +
 * level + ".png" is a level's icon.
 */
public class WealthLevel {
    /**
     * An icon address is plain concatenation: icondomain "x/" with level 3 gives "x/3.png".
     * Nothing is inserted between the parts, so icondomain must already end with any separator it
     * needs.
     */
    private String icondomain;
    private LevelInfoBean levelInfo;
    /**
     * config keeps whatever order it was given in; nothing here sorts it by level or minScore.
     */
    private List<ConfigBean> config;

    public String getIcondomain() {
        return icondomain;
    }

    public void setIcondomain(String icondomain) {
        this.icondomain = icondomain;
    }

    public LevelInfoBean getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(LevelInfoBean levelInfo) {
        this.levelInfo = levelInfo;
    }

    public List<ConfigBean> getConfig() {
        return config;
    }

    public void setConfig(List<ConfigBean> config) {
        this.config = config;
    }

    /**
     * One row of the level table.
     */
    public static class ConfigBean {
        private int level;
        private String name;
        /**
         * minScore is an int per row and reads 0 when never set.
         */
        private int minScore;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMinScore() {
            return minScore;
        }

        public void setMinScore(int minScore) {
            this.minScore = minScore;
        }
    }

    /**
     * My level and score, with the bounds of my level.
     */
    public static class LevelInfoBean {
        private int level;
        private String name;
        /**
         * myScore, minScore and maxScore are separate ints; nothing checks that myScore lies
         * between the bounds, and each reads 0 when never set.
         */
        private int myScore;
        private int minScore;
        private int maxScore;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMyScore() {
            return myScore;
        }

        public void setMyScore(int myScore) {
            this.myScore = myScore;
        }

        public int getMinScore() {
            return minScore;
        }

        public void setMinScore(int minScore) {
            this.minScore = minScore;
        }

        public int getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(int maxScore) {
            this.maxScore = maxScore;
        }
    }
}
