/*
 * A jPCT camera that turns and walks at speeds set in advance and is moved forward each frame by
 * animate(time). Angular speeds are multiplied by elapsed time and added to the current angles.
 * Pitch is clamped to ±0.349 rad (20 degrees), and yaw is wrapped by full turns. Walking uses
 * horizontal axes captured by storeCurrentRotationAxis, so that must run before moveByTime
 * whenever the heading has changed, or the camera keeps walking along the old heading.
 */
package com.zr.virtual.photo.gallery;

import com.threed.jpct.Camera;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;
import com.zr.graphics.animation.IAnimatedElement;

public class TimeDependCamera extends Camera implements IAnimatedElement {
    private static final float FULL_TURN = (float) (2 * Math.PI);
    private String _id;
    SimpleVector _vx;
    SimpleVector _vz;
    private float _angleSpeedX = 0.0f;
    private float _angleSpeedY = 0.0f;
    private float _currentAngleX = 0.0f;
    private float _currentAngleY = 0.0f;
    private Matrix _rotationMatrix = new Matrix();
    private float _maxXangle;
    private float _minXangle;
    private SimpleVector _speedVector;

    public TimeDependCamera() {
        _rotationMatrix.setIdentity();
        _maxXangle = 0.34906584f;
        _minXangle = - _maxXangle;
        this._speedVector = new SimpleVector();
        this.setBack(_rotationMatrix);

        this._axisXvector = new SimpleVector();
        this._axisZvector = new SimpleVector();

        this._tempXvector = new SimpleVector();
        this._tempZvector = new SimpleVector();
    }

    public void setAngleSpeedX(float angleVert) {
        _angleSpeedX = angleVert;
    }

    public void setAngleSpeedY(float angleHorz) {
        _angleSpeedY = angleHorz;
    }

    public void rotateByTime(int time) {
        // For example, a speed of 0.001 over 16 time units adds 0.016 rad, and the sum is then
        // clamped to the pitch limits.
        _currentAngleX += _angleSpeedX * time;
        if (_currentAngleX > _maxXangle) {
            _currentAngleX = _maxXangle;
        }
        if (_currentAngleX < _minXangle) {
            _currentAngleX = _minXangle;
        }
        _currentAngleY += _angleSpeedY * time;

        // _rotationMatrix is reset to identity, then yaw is applied before pitch from the
        // accumulated angles.
        _rotationMatrix.setIdentity();
        this.rotateY(_currentAngleY);
        this.rotateX(_currentAngleX);
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public void setId(String id) {
        _id = id;
    }

    @Override
    public void animate(int time) {
        this.rotateByTime(time);

        // Only one turn is removed per call, so the angle stays within one turn unless a single
        // step exceeds a full turn.
        if (_currentAngleY > FULL_TURN){
            _currentAngleY -= FULL_TURN;
        }
        if (_currentAngleY < - FULL_TURN){
            _currentAngleY += FULL_TURN;
        }
    }

    /**
     * z stays 0 from the constructor; y drives movement along the stored Z axis and x along the
     * stored X axis.
     */
    public void setSpeedVector(float x, float y){
        this._speedVector.x = x;
        this._speedVector.y = y;
    }

    public void setCurrentAngleX(float currentAngleX) {
        this._currentAngleX = currentAngleX;
    }

    public void setCurrentAngleY(float currentAngleY) {
        this._currentAngleY = currentAngleY;
    }

    private SimpleVector _axisZvector;
    private SimpleVector _axisXvector;

    public void storeCurrentRotationAxis(){
        // Zeroing y before normalizing keeps movement horizontal whatever the pitch; the pitch
        // clamp keeps these axes from becoming zero-length.
        this._axisZvector = getZAxis();
        this._axisZvector.y = 0f;
        this._axisZvector = this._axisZvector.normalize();

        this._axisXvector = getXAxis();
        this._axisXvector.y = 0f;
        this._axisXvector = this._axisXvector.normalize();
    }

    private SimpleVector _tempXvector;
    private SimpleVector _tempZvector;
    public void moveByTime(int time) {
        // Each vector is a stored axis scaled by its speed component, with the x part negated and
        // the z part kept.
        _tempZvector.set(- this._axisZvector.x * this._speedVector.y, 0f, this._axisZvector.z * this._speedVector.y);
        _tempXvector.set(- this._axisXvector.x * this._speedVector.x, 0f, this._axisXvector.z * this._speedVector.x);

        // jPCT's moveCamera(direction, speed) takes elapsed time as the speed, so the distance
        // grows with time.
        this.moveCamera(_tempZvector,time);
        this.moveCamera(_tempXvector,time);
    }
}
