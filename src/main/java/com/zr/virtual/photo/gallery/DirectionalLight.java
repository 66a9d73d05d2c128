/*
 * Extends a jPCT Light with a direction vector that starts at (0, 0, -1).
 */
package com.zr.virtual.photo.gallery;

import com.threed.jpct.Light;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class DirectionalLight extends Light {
    private SimpleVector direction = new SimpleVector(0.0F, 0.0F, -1.0F);

    DirectionalLight(World world) {
        super(world);
    }

    /**
     * Returns the live vector, so changing it changes this light's direction.
     */
    public SimpleVector getDirection() {
        return this.direction;
    }

    public void setDirection(float x, float y, float z) {
        this.direction.set(x, y, z);
    }
}
