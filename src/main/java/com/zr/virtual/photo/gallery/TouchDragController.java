/*
 * Turns one pointer into a virtual stick. A pointer that goes down within touchRadius of (centerX,
 * centerY) becomes the active one, and its drag from that spot becomes an offset that yields
 * velocityX and velocityY past a dead zone. onTouchEvent routes each action to pickPointer,
 * trackPointer or reset, and moveTo does the math. updateTarget must then be called to move the
 * SpriteOverlay to the new offset, and callers read the result through the velocity getters.
 */
package com.zr.virtual.photo.gallery;

import android.view.MotionEvent;

import com.zr.overlay.SpriteOverlay;

public class TouchDragController {
    private int lastX;

    private int lastY;

    private int deltaX;
    private int deltaY;
    private int activePointerId = -1;
    private float touchRadius;
    private int maxDistance;
    private SpriteOverlay target;
    private int centerX;
    private int centerY;
    private int savedX;
    private int savedY;
    private boolean enabled;
    private float velocityX;
    private float velocityY;
    private int inset;
    private float deadZone;

    public TouchDragController(SpriteOverlay target,
            int radius,
            int size,
            int x,
            int y) {
        this.touchRadius = radius;
        // The cast binds before the division, so the halving is integer division: radius 40 and
        // size 100 give maxDistance 100 - 20 = 80.
        this.maxDistance = size - (int) this.touchRadius / 2;
        this.centerX = x;
        this.centerY = y;
        this.savedX = 0;
        this.savedY = 0;
        this.enabled = true;
        this.target = target;
        this.velocityX = 0.0F;
        this.velocityY = 0.0F;
        // Places the sprite radius up and left of the centre; for example, centre (200, 300) with
        // radius 40 puts it at (160, 260).
        this.inset = -radius;
        this.deadZone = 0.12F;
        this.target.setOffset(this.centerX + this.inset, this.centerY + this.inset);
    }

    private void moveTo(int eventX, int eventY) {
        // The offset is start minus current plus the saved offset, so dragging right by 30 from x
        // 200 gives offsetX -30; updateTarget subtracts it, so the sprite also moves right.
        int offsetX = this.lastX - eventX + this.savedX;
        int offsetY = this.lastY - eventY + this.savedY;
        int length = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);

        // Past maxDistance, delta and velocity keep their last values, so the sprite stays where
        // the last accepted move left it.
        if (length > this.maxDistance) {
            int x = this.centerX - eventX;
            int y = this.centerY - eventY;
            int distance = (int) Math.sqrt(x * x + y * y);

            // When the finger comes back within touchRadius of the centre, the drag is re-anchored
            // at this point and the current delta is saved, so later moves continue from the
            // sprite's present offset.
            if (distance < this.touchRadius) {
                this.lastX = eventX;
                this.lastY = eventY;
                this.savedX = this.deltaX;
                this.savedY = this.deltaY;
            }
        } else {
            // The dead zone is the first deadZone (0.12) of maxDistance. Past it, velocity is rescaled
            // to reach zero at the edge of the dead zone and unit length at maxDistance. For
            // example, offsetX=80, offsetY=0, max 80 gives velocityX=(1-0.12)/0.88=1.
            float ratio = (float) length / this.maxDistance;
            if (ratio < this.deadZone) {
                this.velocityX = 0.0F;
                this.velocityY = 0.0F;
            } else {
                float normalX = (float) offsetX / this.maxDistance;
                float normalY = (float) offsetY / this.maxDistance;
                float stretchX = this.deadZone * normalX / ratio;
                float stretchY = this.deadZone * normalY / ratio;
                this.velocityX = (normalX - stretchX) / (1.0F - this.deadZone);
                this.velocityY = (normalY - stretchY) / (1.0F - this.deadZone);
            }

            this.deltaX = offsetX;
            this.deltaY = offsetY;
        }
    }

    /**
     * Finds the active pointer's index in this event; if that pointer is absent, or no pointer is
     * active, nothing changes.
     */
    private void trackPointer(MotionEvent event) {
        boolean found = false;
        int index = 0;
        int pointerCount = event.getPointerCount();

        while (index < pointerCount) {
            if (event.getPointerId(index) == this.activePointerId) {
                found = true;
                break;
            }
            ++index;
        }

        if (found) {
            moveTo((int) event.getX(index), (int) event.getY(index));
        }
    }

    /**
     * The first pointer inside the radius wins the id. lastX and lastY are taken from that
     * pointer.
     */
    private void pickPointer(MotionEvent event) {
        // If no pointer is inside, activePointerId stays -1 and the anchor is unchanged; velocity
        // also stays zero until a later move, since moveTo is not called here.
        float eventX = 0.0F;
        float eventY = 0.0F;
        boolean valid = false;
        int index = 0;
        int pointerCount = event.getPointerCount();

        while (index < pointerCount) {
            eventX = event.getX(index);
            eventY = event.getY(index);
            float deltaX = this.centerX - eventX;
            float deltaY = this.centerY - eventY;

            // The test is inclusive, so a pointer exactly touchRadius away still counts.
            if (!((float) Math.sqrt(deltaX * deltaX + deltaY * deltaY) > this.touchRadius)) {
                // Point is inside touch area, select this pointer
                valid = true;
                this.activePointerId = event.getPointerId(index);
                break;
            }
            ++index;
        }

        // Remember the position of the chosen pointer if a valid point is found
        if (valid) {
            this.lastX = (int) eventX;
            this.lastY = (int) eventY;
        }
    }

    /**
     * Returns to the no-pointer state; the sprite moves back only once updateTarget runs with the
     * zeroed delta.
     */
    private void reset() {
        this.lastX = 0;
        this.lastY = 0;
        this.deltaX = 0;
        this.deltaY = 0;
        this.savedX = 0;
        this.savedY = 0;
        this.velocityX = 0.0F;
        this.velocityY = 0.0F;
        this.activePointerId = -1;
    }

    public void updateTarget() {
        if (this.enabled)
            this.target.setOffset(this.centerX - this.deltaX + this.inset,
                    this.centerY - this.deltaY + this.inset);
    }

    public void onTouchEvent(MotionEvent event) {
        if (this.enabled) {
            int action;
            try {
                // Falls back to the raw action if getActionMasked throws.
                action = event.getActionMasked();
            } catch (Throwable e) {
                action = event.getAction();
            }

            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A new pointer takes control only when none is active; otherwise the event
                    // updates the active one.
                    if (this.activePointerId == -1)
                        pickPointer(event);
                    else
                        trackPointer(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    trackPointer(event);
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Handled the same way as a secondary pointer going down.
                    if (this.activePointerId == -1)
                        pickPointer(event);
                    else
                        trackPointer(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int index = event.getActionIndex();
                    int pointerId = event.getPointerId(index);

                    // 如果抬起的是活动指针，重置；否则继续跟踪其他指针
                    if (pointerId == this.activePointerId) {
                        reset();
                    } else {
                        trackPointer(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // Ending or cancelling the gesture clears the active pointer and the velocity.
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    break;
            }
        }
    }

    public float getVelocityX() {
        return this.velocityX;
    }

    public float getVelocityY() {
        return this.velocityY;
    }

    /**
     * Returns -1 while no pointer is active.
     */
    public int getActivePointerId() {
        return this.activePointerId;
    }
}
