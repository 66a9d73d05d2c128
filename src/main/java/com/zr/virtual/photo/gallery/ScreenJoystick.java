/*
 * Turns touch events into an on-screen joystick around a fixed center. A finger that goes down
 * within the control radius claims the stick, its later moves give a displacement from where it
 * went down, and lifting it or a cancel clears all state. processMotionEvent sends each event to
 * makeStartPoint, moveAction (which finds the claimed pointer's index) or resetMovement.
 * calculateInclination keeps the raw pixel displacement, which updateSprite uses to place the
 * knob, and a normalized vector with a dead zone, read through the getters. The sprite only moves
 * when updateSprite is called, separately from event handling.
 */
package com.zr.virtual.photo.gallery;

import android.view.MotionEvent;

import com.zr.graphics.OverlaySprite;

public class ScreenJoystick {
    private boolean _isEnabled;

    private int _startX;
    private int _startY;
    private int _inclinationX;
    private int _inclinationY;
    private int _inclinationOffsetX;
    private int _inclinationOffsetY;

    private float _normalInclinationX;
    private float _normalInclinationY;


    private float _controllerRadius;
    private int _positionX;
    private int _positionY;
    /**
     * -1 means no finger holds the stick; any other value is the pointer id claimed in
     * makeStartPoint.
     */
    private int _pointerId = -1;
    private int _maxInclination;

    private OverlaySprite _controllerSprite;
    private int _posOffset;
    private float _startMargin;

    public ScreenJoystick(OverlaySprite sprite, int baseImageRadius, int maximalInclination, int gravityCenterX, int gravityCenterY) {
        this._controllerRadius = baseImageRadius;
        // The cast binds before the division, so half the radius is taken in int arithmetic; for
        // example, radius 60 and maximal 150 give 150 - 30 = 120.
        this._maxInclination = maximalInclination - (int) _controllerRadius / 2;

        this._positionX = gravityCenterX;
        this._positionY = gravityCenterY;

        this._inclinationOffsetX = 0;
        this._inclinationOffsetY = 0;

        this._isEnabled = true;

        this._controllerSprite = sprite;

        this._normalInclinationX = 0f;
        this._normalInclinationY = 0f;

        // setPos always receives the center minus the radius on each axis, plus any inclination.
        this._posOffset = - baseImageRadius;

        // Dead zone: a displacement below 12% of the maximum inclination counts as zero.
        this._startMargin = 0.12f;

        _controllerSprite.setPos(_positionX + _posOffset, _positionY + _posOffset);
    }

    private String getActionLiteral(int action) {
        String literal = "";

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                literal = "DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                literal = "MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                literal = "CANCEL";
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                literal = "POINTER_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_UP:
                literal = "POINTER_UP";
                break;
            case MotionEvent.ACTION_UP:
                literal = "UP";
                break;
            default:
                literal = String.valueOf(action);
                break;
        }
        return literal;
    }

    public void processMotionEvent(MotionEvent event) {
        if (!_isEnabled) {
            return;
        }

        // If getActionMasked throws, the raw getAction value is switched on instead.
        int action = 0;
        try {
            action = event.getActionMasked();
        } catch (Throwable ignore) {
            action = event.getAction();
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only one pointer is claimed; a later finger going down just refreshes the
                // claimed one.
                if (_pointerId == -1) {
                    makeStartPoint(event);
                } else {
                    moveAction(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveAction(event);
                break;
            case MotionEvent.ACTION_UP:
                resetMovement();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting some other finger does not release the stick.
                if (event.getPointerId(event.getActionIndex()) == _pointerId) {
                    resetMovement();
                } else {
                    moveAction(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetMovement();
                break;
        }
    }

    private void moveAction(MotionEvent event) {
        boolean isPointerFound;
        int pointerIndex = 0;
        isPointerFound = false;
        // Pointer indices can shift between events, so the claimed pointer is looked up by id on
        // every call.
        for (int i = 0; i < event.getPointerCount(); ++i) {
            if (event.getPointerId(i) == _pointerId) {
                isPointerFound = true;
                pointerIndex = i;
                break;
            }
        }
        if (!isPointerFound) {
            return;
        }
        calculateInclination((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
    }

    private void makeStartPoint(MotionEvent event) {
        boolean isPointerFound;
        float x;
        float y;
        isPointerFound = false;
        x = 0;
        y = 0;
        for (int i = 0; i < event.getPointerCount(); ++i) {
            x = event.getX(i);
            y = event.getY(i);

            // The first pointer, in index order, within _controllerRadius of the center wins; if
            // none does, _pointerId stays -1 and later moves are ignored.
            float dX = _positionX - x;
            float dY = _positionY - y;

            if ((float) Math.sqrt(dX * dX + dY * dY) > _controllerRadius) {
                continue;
            }

            _pointerId = event.getPointerId(i);
            isPointerFound = true;
            break;
        }
        if (!isPointerFound) {
            return;
        }
        _startX = (int) x;
        _startY = (int) y;
    }

    private void calculateInclination(int x, int y) {
        // Start minus current, so moving the finger right gives a negative dX; the offset carries
        // the inclination held when the start point was re-anchored.
        int dX = _startX - x + _inclinationOffsetX;
        int dY = _startY - y + _inclinationOffsetY;

        int inclination = (int) Math.sqrt((dX * dX) + (dY * dY));

        // Beyond the maximum, neither inclination is updated. If the finger is back inside the
        // control circle, the start point moves to it and the last inclination becomes the offset,
        // so the knob keeps its place.
        if (inclination > _maxInclination) {
            int px = _positionX - x;
            int py = _positionY - y;

            if ((int) Math.sqrt((px * px) + (py * py)) < _controllerRadius) {
                _startX = x;
                _startY = y;
                _inclinationOffsetX = _inclinationX;
                _inclinationOffsetY = _inclinationY;
            }

            return;
        }

        // Example with max 120, margin 0.12, dX 60, dY 0: normal 0.5, so X becomes (0.5 -
        // 0.5*0.12/0.5)/0.88 ≈ 0.43. Magnitudes from the margin up to 1 map linearly onto 0 to 1,
        // with the direction kept.
        float normalInclination = (float) inclination / _maxInclination;

        if (normalInclination < _startMargin) {
            _normalInclinationX = 0f;
            _normalInclinationY = 0f;
        } else {
            float startInclinationNormalX = (float) dX / _maxInclination;
            float startInclinationNormalY = (float) dY / _maxInclination;

            _normalInclinationX = (startInclinationNormalX - startInclinationNormalX * _startMargin / normalInclination) / (1.0f - _startMargin);
            _normalInclinationY = (startInclinationNormalY - startInclinationNormalY * _startMargin / normalInclination) / (1.0f - _startMargin);
        }

        // The raw displacement is stored only on this in-range path.
        _inclinationX = dX;
        _inclinationY = dY;
    }

    private void resetMovement() {
        _startX = 0;
        _startY = 0;
        _inclinationX = 0;
        _inclinationY = 0;
        _inclinationOffsetX = 0;
        _inclinationOffsetY = 0;
        _normalInclinationX = 0f;
        _normalInclinationY = 0f;
        _pointerId = -1;
    }

    public float getMaxInclination() {
        return _maxInclination;
    }

    /**
     * Replaces the value computed in the constructor without subtracting half the radius.
     */
    public void setMaxInclination(int maxInclination) {
        this._maxInclination = maxInclination;
    }

    public void updateSprite() {
        if (!_isEnabled) {
            return;
        }
        // Subtracting the inclination puts the knob on the finger's side, since the inclination is
        // start minus current.
        _controllerSprite.setPos(_positionX - _inclinationX + _posOffset, _positionY - _inclinationY + _posOffset);
    }

    public void setSprite(OverlaySprite sprite) {
        _controllerSprite = sprite;
    }

    public void setEnabled(boolean enabled) {
        this._isEnabled = enabled;
    }

    public boolean isEnabled() {
        return _isEnabled;
    }

    /**
     * Zero inside the dead zone, otherwise it grows to length 1 at the maximum inclination.
     */
    public float getIclinationVectorX() {
        return _normalInclinationX;
    }

    public float getIclinationVectorY() {
        return _normalInclinationY;
    }

    public int getTouchPointerId() {
        return _pointerId;
    }

    public void setStartMargin(float startMargin) {
        _startMargin = startMargin;
    }

    public float getStartMargin() {
        return _startMargin;
    }
}
