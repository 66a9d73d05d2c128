/*
 * Holds shared static tables: eight light keys, five frame texture keys with five sizes and five
 * alpha values, nine frame durations starting at zero, three texture sizes and three scales, plus
 * a mutable debug flag.
 */
package com.zr.virtual.photo.gallery;

public class ColorPrefKeys {
    public static boolean debug = false;
    public static final String[] lightColorKeys = {
            "spot0", "spot1", "spot2", "spot3",
            "spot4", "spot5", "spot6", "spot7"
    };
    public static final String[] frameTextures = {
            "frame1_tx", "frame2_tx", "frame3_tx", "frame4_tx", "frame5_tx"
    };
    public static final float[] frameSizes = {
            12f, 16f, 20f, 25f, 35f
    };
    public static final float[] frameAlphas = {
            0.1f, 0.2f, 0.4f, 0.6f, 0.8f
    };
    public static final int[] frameDurations = {
            0, 15000, 30000, 60000, 120000, 180000, 240000, 300000, 600000
    };
    public static final int[] textureSizes = {128, 256, 512};
    public static final float[] scales = {1.5f, 2.0f, 2.5f};
}
