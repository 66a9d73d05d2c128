/*
 * Tests AnimationSequence and AnimationController against a Recorder that keeps the last values
 * each setter received. A sequence holds separate position, scale, colour, rotation and visibility
 * tracks of key frames. A controller bound to a target and a sequence pushes the interpolated
 * value of each track that has frames onto the target whenever animate advances it, and either
 * loops or stops at the sequence end. The tween helper isolates one interpolation type over a 0 to
 * 100 move lasting 1000.
 */
package com.zr.graphics.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnimationTest {

	/** Records what the controller sets. */
	static class Recorder implements IAnimableProperties {
		/**
		 * The arrays stay null until their setter is first called, so a test can tell that a track
		 * was never applied. visible is a boxed Boolean for the same reason.
		 */
		float[] position, scale, color, rotation;
		Boolean visible;

		public void setPosition(float x, float y, float z) {
			position = new float[] { x, y, z };
		}

		public void setScale(float x, float y, float z) {
			scale = new float[] { x, y, z };
		}

		public void setColor(float r, float g, float b, float a) {
			color = new float[] { r, g, b, a };
		}

		public void setRotation(float axisX, float axisY, float axisZ, float angle) {
			rotation = new float[] { axisX, axisY, axisZ, angle };
		}

		public void setVisibility(boolean visible) {
			this.visible = visible;
		}

		/**
		 * Unboxes visible, so a visibility value must have been recorded before this is called.
		 */
		public boolean isVisible() {
			return visible;
		}
	}

	/**
	 * tween varies only the second frame's type and the results change with it, so the type
	 * governs the segment ending at that frame.
	 */
	static KeyFrame frame(int timestamp, int interpolation, float... values) {
		KeyFrame kf = new KeyFrame(values.length);
		kf.timestamp = timestamp;
		kf.interpolationType = interpolation;
		kf.values = values;
		return kf;
	}

	/**
	 * The target is bound before the sequence because setSequence already applies the first frame
	 * to it, as controllerLoopsOrStopsAtTheEnd shows. Enabling comes last.
	 */
	static AnimationController play(AnimationSequence seq, Recorder target) {
		AnimationController controller = new AnimationController();
		controller.setControlledObject(target);
		controller.setSequence(seq);
		controller.setEnabled(true);
		return controller;
	}

	/** The x position, 0 to 100 over 1000 ms with the given interpolation, after elapsed ms. */
	private static float tween(int interpolation, int elapsed) {
		AnimationSequence seq = new AnimationSequence();
		seq.addPositionKeyFrame(frame(0, KeyFrame.INTERPOLATION_LINEAR, 0, 0, 0));
		seq.addPositionKeyFrame(frame(1000, interpolation, 100, 0, 0));
		Recorder target = new Recorder();
		play(seq, target).animate(elapsed);
		return target.position[0];
	}

	@Test
	public void sequenceKeepsTracksSortedWithTheirTotalTime() {
		AnimationSequence seq = new AnimationSequence();
		// Frames are added out of order, and the scale track keeps them sorted by timestamp. The
		// total time is 700 from the single colour frame, past the scale track's last frame at
		// 300.
		seq.addScaleKeyFrame(frame(300, 1, 3, 3, 3));
		seq.addScaleKeyFrame(frame(100, 1, 1, 1, 1));
		seq.addScaleKeyFrame(frame(200, 1, 2, 2, 2));
		seq.addScaleKeyFrame(frame(50, 1, 0, 0, 0));
		seq.addColorKeyFrame(frame(700, 1, 0, 0, 0, 0));

		int[] order = new int[4];
		for (int i = 0; i < 4; i++) {
			order[i] = seq.getScaleTrack().get(i).timestamp;
		}
		assertArrayEquals(new int[] { 50, 100, 200, 300 }, order);
		assertEquals(700, seq.getSequenceTotalTime());
		seq.clear();
		assertEquals(0, seq.getSequenceTotalTime());
	}

	@Test
	public void interpolationsShapeTheTween() {
		// At 500 of 1000, none holds the start value 0, linear is at 50, accel lags at 25 and
		// decel leads at 75. Bounce is at 100 at the midpoint and back to 75 at 750.
		assertEquals(0f, tween(KeyFrame.INTERPOLATION_NONE, 500), 0.01f);
		assertEquals(50f, tween(KeyFrame.INTERPOLATION_LINEAR, 500), 0.01f);
		assertEquals(25f, tween(KeyFrame.INTERPOLATION_ACCEL, 500), 0.01f);
		assertEquals(75f, tween(KeyFrame.INTERPOLATION_DECEL, 500), 0.01f);
		assertEquals(100f, tween(KeyFrame.INTERPOLATION_BOUNCE, 500), 0.01f);
		assertEquals(75f, tween(KeyFrame.INTERPOLATION_BOUNCE, 750), 0.01f);
		assertEquals(100f, tween(KeyFrame.INTERPOLATION_LINEAR, 1000), 0.01f);
	}

	@Test
	public void everyTrackReachesItsProperty() {
		AnimationSequence seq = new AnimationSequence();
		seq.addRotationKeyFrame(frame(0, 1, 0, 0, 0, 0));
		seq.addRotationKeyFrame(frame(100, 1, 90, 0, 0, 1));
		seq.addScaleKeyFrame(frame(0, 1, 1, 1, 1));
		seq.addScaleKeyFrame(frame(100, 1, 3, 5, 1));
		seq.addColorKeyFrame(frame(0, 1, 0, 0, 0, 255));
		seq.addColorKeyFrame(frame(100, 1, 0, 0, 0, 55));
		seq.addVisibilityKeyFrame(frame(0, 0, 1));
		seq.addVisibilityKeyFrame(frame(60, 0, 0));
		Recorder target = new Recorder();
		AnimationController controller = play(seq, target);

		// At 50 of 100, every linear track is halfway: a rotation angle of 0.5 about x 45, a scale
		// of (2, 3, 1), and alpha going from 255 to 55 reaches 155. Visibility holds 1 until its
		// 60 frame, and position stays null because no position track was added.
		controller.animate(50);
		assertArrayEquals(new float[] { 45, 0, 0, 0.5f }, target.rotation, 0.01f);
		assertArrayEquals(new float[] { 2, 3, 1 }, target.scale, 0.01f);
		assertEquals(155f, target.color[3], 0.01f);
		assertTrue(target.visible);
		assertEquals(null, target.position);
		// 20 more reach 70, past the 60 visibility frame, so the held value drops to 0 and the
		// target is hidden.
		controller.animate(20);
		assertFalse(target.visible);
	}

	@Test
	public void controllerLoopsOrStopsAtTheEnd() {
		AnimationSequence seq = new AnimationSequence();
		seq.addPositionKeyFrame(frame(0, 1, 0, 0, 0));
		seq.addPositionKeyFrame(frame(1000, 1, 100, 0, 0));
		final int[] ends = new int[1];
		Recorder target = new Recorder();
		AnimationController controller = new AnimationController();
		controller.setControlledObject(target);
		controller.setAnimEventReceiver(new AnimationController.IAnimEventReceiver() {
			public void onEndSequence(AnimationController c) {
				ends[0]++;
			}
		});
		controller.setSequence(seq);
		// setSequence leaves the controller disabled but already sets the first frame on the
		// target.
		assertFalse(controller.isEnabled());
		assertEquals(0f, target.position[0], 0f);

		controller.setLoop(true);
		controller.setEnabled(true);
		// Looping 1250 over a 1000-long sequence wraps to 250 in, which gives x 25, and the
		// controller stays enabled. The end callback does not fire, since the count is still 1
		// after the later stop.
		controller.animate(1250);
		assertEquals(25f, target.position[0], 0.01f);
		assertTrue(controller.isEnabled());

		// Without looping, reaching the end disables the controller, fires onEndSequence once and
		// leaves x at the last frame's 100. Later animate calls fire nothing more.
		controller.setLoop(false);
		controller.animate(1000);
		assertFalse(controller.isEnabled());
		assertEquals(1, ends[0]);
		assertEquals(100f, target.position[0], 0.01f);
		controller.animate(100);
		assertEquals(1, ends[0]);

		controller.setLoop(true);
		// An empty sequence set while looping must not fail; the test passes if setSequence
		// returns.
		controller.setSequence(new AnimationSequence()); // an empty loop
	}
}
