package com.qq.e.ads.nativ;

/**
 * Stand-in for the ad SDK's native ad size: a width and a height in dp, or FULL_WIDTH and
 * AUTO_HEIGHT.
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
