/*
 * A jPCT Light that also holds a spot direction, (0, 0, -1) by default; this class only stores the
 * direction and returns it.
 */
package com.zr.virtual.photo.gallery;

import com.threed.jpct.Light;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class SpotLight extends Light {
    private SimpleVector _spotDirection;

    SpotLight(World world) {
        super(world);
        _spotDirection = new SimpleVector(0f, 0f, - 1f);
    }

    public void setSpotDirection(float x, float y, float z) {
        this._spotDirection.set(x, y, z);
    }

    /**
     * Keeps the given instance, so the float overload then changes that same object.
     */
    public void setSpotDirection(SimpleVector spotDirection) {
        this._spotDirection = spotDirection;
    }

    public SimpleVector getSpotDirection() {
        return _spotDirection;
    }
}
