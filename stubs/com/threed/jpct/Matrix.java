// Stand-in for jPCT-AE's Matrix (a 3D engine, not served by any registry): a 3x3 rotation with only
// what this project and the Camera stand-in call.
package com.threed.jpct;

public class Matrix {
	private final float[][] m = new float[3][3];

	public Matrix() {
		setIdentity();
	}

	public void setIdentity() {
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				m[row][col] = row == col ? 1f : 0f;
			}
		}
	}

	/** Turns by angle radians about this matrix's own x axis. */
	public void rotateX(float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		multiply(new float[][] { { 1, 0, 0 }, { 0, c, -s }, { 0, s, c } });
	}

	/** Turns by angle radians about this matrix's own y axis. */
	public void rotateY(float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		multiply(new float[][] { { c, 0, s }, { 0, 1, 0 }, { -s, 0, c } });
	}

	/** The image of unit axis number column (0 = x, 1 = y, 2 = z), as a new vector. */
	SimpleVector getAxis(int column) {
		return new SimpleVector(m[0][column], m[1][column], m[2][column]);
	}

	private void multiply(float[][] r) {
		for (int row = 0; row < 3; row++) {
			float[] old = m[row].clone();
			for (int col = 0; col < 3; col++) {
				m[row][col] = old[0] * r[0][col] + old[1] * r[1][col] + old[2] * r[2][col];
			}
		}
	}
}
