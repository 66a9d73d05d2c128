/*
 * Keeps gallery settings with their defaults. spacing is derived by updateLayout from segments and
 * spacingRatio, and both the constructor and setSegments call it.
 */
package com.zr.virtual.photo.gallery;

import java.util.ArrayList;

/** 相册配置 */
public class GalleryConfig {

    public int spotCount;

    public int frameCount;

    private float spacing;

    private int segments = 2;

    public int textureSize = 256;

    public float spacingRatio = 2.5f;

    public float maxDistance = 20;

    public float fadeRate = 0.2f;

    public boolean showFrames = true;

    public ArrayList<String> photoPaths = new ArrayList<>();

    public int rotationDegrees = 45;

    public int frameIndex = 0;

    public boolean autoRotate = true;

    public int[] colors;

    public boolean visible;

    public int mode;

    /** 构造函数，初始化默认配置 */
    public GalleryConfig() {
        updateLayout();
        // Eight colour entries, all set to the same value.
        colors = new int[] {
                0xffa0a0a0, 0xffa0a0a0,
                0xffa0a0a0, 0xffa0a0a0,
                0xffa0a0a0, 0xffa0a0a0,
                0xffa0a0a0, 0xffa0a0a0
        };

        visible = true;
        mode = 0;
    }

    /**
     * spacing uses spacingRatio before it is reset to 5.5 / segments. With the defaults 2 and 2.5,
     * spacing is 55 - 7 = 48 and the ratio becomes 2.75, so a later setSegments(2) gives 47.5.
     */
    private void updateLayout() {
        spacing = 110.0f / segments - 2.0f * (1.0f + spacingRatio);
        spacingRatio = 5.5f / segments;
    }

    /** 获取间距 */
    public float getSpacing() {
        return spacing;
    }

    /** 设置分段数 */
    public void setSegments(int segments) {
        this.segments = segments;
        updateLayout();
    }

    /** 获取分段数 */
    public int getSegments() {
        return segments;
    }

}
