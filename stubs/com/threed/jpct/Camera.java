// Stand-in for jPCT-AE's Camera (a 3D engine, not served by any registry): a position and a rotation
// matrix, with only what this project calls.
package com.threed.jpct;

public class Camera {
	private Matrix back = new Matrix();

	private final SimpleVector position = new SimpleVector();

	/** Keeps the very matrix given, so later changes to it turn the camera. */
	public void setBack(Matrix back) {
		this.back = back;
	}

	public void rotateX(float angle) {
		back.rotateX(angle);
	}

	public void rotateY(float angle) {
		back.rotateY(angle);
	}

	public SimpleVector getXAxis() {
		return back.getAxis(0);
	}

	public SimpleVector getZAxis() {
		return back.getAxis(2);
	}

	public void moveCamera(SimpleVector direction, float speed) {
		position.set(position.x + direction.x * speed, position.y + direction.y * speed,
		        position.z + direction.z * speed);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position.x, position.y, position.z);
	}
}
