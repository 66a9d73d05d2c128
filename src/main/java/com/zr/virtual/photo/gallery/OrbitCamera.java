/*
 * A jPCT camera that turns by integrating yaw and pitch speeds over elapsed time and slides on the
 * horizontal plane by a touch delta. The setters only store values that rotateView and moveOnPlane
 * read later. updateAxes must run before moveOnPlane so that the movement axes match the current
 * view.
 */
package com.zr.virtual.photo.gallery;

import com.threed.jpct.Camera;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

public class OrbitCamera extends Camera {
    /** 俯仰速度 */
    private float pitchSpeed = 0.0f;

    /** 水平旋转速度 */
    private float yawSpeed = 0.0f;

    /** 当前俯仰角 */
    private float pitch = 0.0f;

    /** 当前水平角 */
    private float yaw = 0.0f;

    private Matrix rotation = new Matrix();

    private float maxPitch;

    private float minPitch;

    /** 触摸拖动距离（X, Y轴） 用于移动 */
    private SimpleVector touchDelta;

    private SimpleVector xAxis;

    private SimpleVector zAxis;

    private SimpleVector strafeVector;

    private SimpleVector forwardVector;

    public OrbitCamera() {
        this.rotation.setIdentity();
        this.maxPitch = 0.34906584F;
        this.minPitch = -0.34906584F;
        this.touchDelta = new SimpleVector();

        setBack(this.rotation);
        this.xAxis = new SimpleVector();
        this.zAxis = new SimpleVector();
        this.strafeVector = new SimpleVector();
        this.forwardVector = new SimpleVector();
    }

    /**
     * Flattens the camera's z and x axes onto the horizontal plane and rescales them to unit
     * length, so pitch does not tilt movement; a z axis of (0, 0.6, 0.8) becomes (0, 0, 1).
     */
    public void updateAxes() {
        this.zAxis = getZAxis();
        this.zAxis.y = 0.0F;
        this.zAxis = this.zAxis.normalize();
        this.xAxis = getXAxis();
        this.xAxis.y = 0.0F;
        this.xAxis = this.xAxis.normalize();
    }

    public void setPitchSpeed(float pSpeed) {
        this.pitchSpeed = pSpeed;
    }

    public void setTouchDelta(float x, float y) {
        this.touchDelta.x = x;
        this.touchDelta.y = y;
    }

    public void rotateView(int elapsedTime) {
        // Pitch is clamped to the range set in the constructor, while yaw accumulates without
        // limit.
        this.pitch += this.pitchSpeed * elapsedTime;
        if (this.pitch > this.maxPitch)
            this.pitch = this.maxPitch;
        if (this.pitch < this.minPitch)
            this.pitch = this.minPitch;

        this.yaw += this.yawSpeed * elapsedTime;

        this.rotation.setIdentity();
        rotateY(this.yaw);
        rotateX(this.pitch);
    }

    public void setYawSpeed(float ySpeed) {
        this.yawSpeed = ySpeed;
    }

    /**
     * Forward follows the flattened z axis times touchDelta.y and strafe follows the flattened x
     * axis times touchDelta.x; elapsedTime is passed to moveCamera as the speed.
     */
    public void moveOnPlane(int elapsedTime) {
        this.forwardVector.set(-this.zAxis.x * this.touchDelta.y, 0.0F,
                this.zAxis.z * this.touchDelta.y);
        this.strafeVector.set(-this.xAxis.x * this.touchDelta.x, 0.0F,
                this.xAxis.z * this.touchDelta.x);

        moveCamera(this.forwardVector, elapsedTime);
        moveCamera(this.strafeVector, elapsedTime);
    }
}
