/*
 * Stand-in for com.youth.banner.BannerConfig (banner 1.x), which no registry serves: the
 * indicator styles and places Banner understands.
 */
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
