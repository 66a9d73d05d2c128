/*
 * Checks that both gallery cameras clamp pitch at 20 degrees either way, turn yaw by speed times
 * time, and move level on the ground plane. The heading is read from the camera's z axis and the
 * move from its position, so the checks rely only on jPCT's Camera accessors.
 */
package com.zr.virtual.photo.gallery;

import static org.junit.Assert.assertEquals;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

import org.junit.Test;

public class CameraTest {

	private static final double LIMIT = Math.toRadians(20);

	/** The camera's flattened heading, from its z axis. */
	private static double yaw(Camera camera) {
		SimpleVector z = camera.getZAxis();
		// atan2 of x over z gives 0 when looking along +z and ignores y, so pitch does not change
		// the heading.
		return Math.atan2(z.x, z.z);
	}

	/** Moved level by distance along perpendicular forward and sideways directions. */
	private static void assertMovedLevel(Camera camera, double distance) {
		SimpleVector p = camera.getPosition();
		assertEquals(0f, p.y, 1e-5f);
		assertEquals(distance, Math.hypot(p.x, p.z), 1e-3);
	}

	@Test
	public void orbitCameraClampsPitchAndMovesLevel() {
		OrbitCamera camera = new OrbitCamera();
		camera.setPitchSpeed(0.01f);
		camera.setYawSpeed(0.005f);
		// 0.01 times 100 asks for 1 radian of pitch, beyond the limit, so the z axis y is held at
		// minus sin 20 degrees. Yaw gets 0.005 times 100, which is 0.5 radians.
		camera.rotateView(100);
		assertEquals(-Math.sin(LIMIT), camera.getZAxis().y, 1e-5);
		assertEquals(0.5, yaw(camera), 1e-5);

		camera.setPitchSpeed(-0.01f);
		// 200 at the reversed speed swings pitch to the opposite limit, and yaw adds another 1.0
		// to reach 1.5.
		camera.rotateView(200);
		assertEquals(Math.sin(LIMIT), camera.getZAxis().y, 1e-5);
		assertEquals(1.5, yaw(camera), 1e-5);

		camera.updateAxes();
		// The delta (2, 3) is a forward and sideways pair at right angles, so a move of 10 covers
		// 10 times the square root of 4 + 9.
		camera.setTouchDelta(2, 3);
		camera.moveOnPlane(10);
		assertMovedLevel(camera, 10 * Math.sqrt(13));
	}

	@Test
	public void timeDependCameraClampsPitchAndMovesLevel() {
		TimeDependCamera camera = new TimeDependCamera();
		camera.setAngleSpeedX(-0.01f);
		camera.setAngleSpeedY(0.001f);
		// Minus 0.01 times 100 runs into the upper limit here, and 0.001 times 100 turns yaw by
		// 0.1 radians.
		camera.animate(100);
		assertEquals(Math.sin(LIMIT), camera.getZAxis().y, 1e-5);
		assertEquals(0.1, yaw(camera), 1e-5);

		camera.storeCurrentRotationAxis();
		camera.setSpeedVector(0, 4);
		// A speed of (0, 4) over a time of 5 moves 20 units, and the move stays level.
		camera.moveByTime(5);
		assertMovedLevel(camera, 20);

		camera.setCurrentAngleY(359.95f); // the yaw wraps after this step at a full turn, and the heading goes on
		camera.animate(100);
		double heading = yaw(camera);
		// 50 more at 0.001 should turn 0.05 radians. IEEEremainder folds the difference into minus
		// pi to pi, so the wrap at a full turn does not show up as a jump.
		camera.animate(50);
		assertEquals(0.05, Math.IEEEremainder(yaw(camera) - heading, 2 * Math.PI), 1e-4);
	}
}
