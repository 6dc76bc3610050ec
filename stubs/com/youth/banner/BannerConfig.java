/*
 * Stand-in for the com.youth.banner library, which no registry serves: banner style and
 * indicator position constants.
 */
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CENTER = 6;
}
