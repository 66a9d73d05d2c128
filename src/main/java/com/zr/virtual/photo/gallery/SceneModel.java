/*
 * Bundles a main and a shadow jPCT object with an offset, alpha, texture index and name, plus
 * public group, frame count, render order and layer fields.
 */
package com.zr.virtual.photo.gallery;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class SceneModel {
    private SimpleVector offset = new SimpleVector();
    private float alpha;
    private int textureIndex;
    private Object3D mainModel;
    private Object3D shadowModel;
    private String name;
    /**
     * Starts at -1, unlike the other public int fields, which start at 0.
     */
    public int groupIndex = -1;
    public int frameCount;
    public int renderOrder = 0;
    public int layer = 0;

    public SceneModel() {
    }

    /**
     * Returns the live vector, so callers that modify it change this model's offset.
     */
    public SimpleVector getOffset() {
        return this.offset;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOffset(float x, float y, float z) {
        this.offset.set(x, y, z);
    }

    public void setTextureIndex(int index) {
        this.textureIndex = index;
    }

    public void setMainModel(Object3D model) {
        this.mainModel = model;
    }

    public void setName(String groupName) {
        this.name = groupName;
    }

    public Object3D getMainModel() {
        return this.mainModel;
    }

    public void setShadowModel(Object3D shadowModel) {
        this.shadowModel = shadowModel;
    }

    public Object3D getShadowModel() {
        return this.shadowModel;
    }

    /**
     * Calls clearObject on whichever models are set but keeps both references, so the getters
     * still return the cleared objects.
     */
    public void clearModels() {
        if (this.mainModel != null)
            this.mainModel.clearObject();
        if (this.shadowModel != null) {
            this.shadowModel.clearObject();
        }

    }

    public String getName() {
        return this.name;
    }

    public int getTextureIndex() {
        return this.textureIndex;
    }
}
