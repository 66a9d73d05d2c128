// Stand-in for jPCT-AE's SimpleVector (a 3D engine, not served by any registry): only what this project calls.
package com.threed.jpct;

public class SimpleVector {
	public float x;

	public float y;

	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		set(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A new vector of length one in the same direction. */
	public SimpleVector normalize() {
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		return new SimpleVector(x / length, y / length, z / length);
	}
}
