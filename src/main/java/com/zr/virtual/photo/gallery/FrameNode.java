/*
 * Holds one frame's jPCT object, its row and column, and its own position and direction vectors.
 */
package com.zr.virtual.photo.gallery;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class FrameNode {
    public Object3D model;
    public int row;
    public int column;
    public SimpleVector position = new SimpleVector();
    public SimpleVector direction = new SimpleVector();
}
