/*
 * Runs one scripted touch sequence through two on-screen stick controls and checks the same
 * numbers on both. Each test wraps its control in Stick, so drive can assert the captured pointer,
 * the horizontal inclination and the sprite corner after every step. Events come from event, with
 * pointer ids equal to their index.
 */
package com.zr.virtual.photo.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.threed.jpct.World;
import com.zr.graphics.OverlaySprite;
import com.zr.graphics.SpritesTest;
import com.zr.overlay.SpriteOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Both controls with radius 60 at (200, 300) and maximal inclination 80, which gives 50 once half
 * the radius is taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class JoystickTest {

	interface Stick {
		void feed(MotionEvent event);

		float inclinationX();

		int pointer();

		int[] sprite();
	}

	/** An event whose pointers have ids 0, 1, ...; index is the pointer that goes down or up. */
	private static MotionEvent event(int action, int index, float... xy) {
		// xy holds one x, y pair per pointer; an odd trailing value is dropped by the integer
		// division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The pointer index goes into the action's index bits, which is how the pointer down and
		// up actions name the finger; index 0 leaves the action unchanged.
		return MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
		        count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void move(Stick stick, float x) {
		stick.feed(event(MotionEvent.ACTION_MOVE, 0, x, 300));
	}

	private static void drive(Stick stick) {
		// x = 300 is 100 px from the centre at 200, beyond the radius 60, so the finger is not
		// taken.
		stick.feed(event(MotionEvent.ACTION_DOWN, 0, 300, 300));
		assertEquals(-1, stick.pointer()); // outside the radius
		// Index 0 now sits at 250, 50 px from the centre, so id 0 is captured and 250 becomes the
		// point pulls are measured from.
		stick.feed(event(MotionEvent.ACTION_POINTER_DOWN, 0, 250, 300, 300, 300));
		assertEquals(0, stick.pointer());

		// The margin is 0.12 of the 50 px travel, 6 px, and 3 px is under it.
		move(stick, 247); // inside the start margin
		assertEquals(0f, stick.inclinationX(), 1e-5f);
		move(stick, 200); // the maximal inclination
		assertEquals(1f, stick.inclinationX(), 1e-5f);
		// Home corner (140, 240) is the centre less half the 120 px sprite; the 50 px pull left
		// moves it to 90.
		assertArrayEquals(new int[] { 90, 240 }, stick.sprite());
		move(stick, 210);
		// 40 px of 50 gives 0.8, rescaled past the margin: (0.8 - 0.12) / 0.88, about 0.773.
		assertEquals((0.8f - 0.12f) / 0.88f, stick.inclinationX(), 1e-5f);

		move(stick, 140); // beyond it, outside the radius: held
		assertEquals((0.8f - 0.12f) / 0.88f, stick.inclinationX(), 1e-5f);
		move(stick, 195); // beyond it, inside the radius: re-anchored, 40 kept
		move(stick, 190);
		// The expected 0.9 at 190 means a 45 px pull, so after 195 pulls are measured from 235.
		assertEquals((0.9f - 0.12f) / 0.88f, stick.inclinationX(), 1e-5f);

		// A far second finger at index 1 goes down and up; the captured id 0 must not change.
		stick.feed(event(MotionEvent.ACTION_POINTER_DOWN, 1, 190, 300, 600, 600));
		stick.feed(event(MotionEvent.ACTION_POINTER_UP, 1, 190, 300, 600, 600));
		assertEquals(0, stick.pointer());
		stick.feed(event(MotionEvent.ACTION_POINTER_UP, 0, 190, 300, 600, 600));
		assertEquals(-1, stick.pointer());
		assertEquals(0f, stick.inclinationX(), 0f);
		// Back at the home corner once the finger is lifted.
		assertArrayEquals(new int[] { 140, 240 }, stick.sprite());
	}

	@Test
	public void screenJoystickFollowsTheDrag() {
		final OverlaySprite sprite = new OverlaySprite(120, 120, "stick", new World());
		final ScreenJoystick stick = new ScreenJoystick(sprite, 60, 80, 200, 300);
		drive(new Stick() {
			public void feed(MotionEvent event) {
				stick.processMotionEvent(event);
				stick.updateSprite();
			}

			public float inclinationX() {
				return stick.getIclinationVectorX();
			}

			public int pointer() {
				return stick.getTouchPointerId();
			}

			public int[] sprite() {
				return new int[] { sprite.getLeft(), sprite.getTop() };
			}
		});
	}

	@Test
	public void touchDragControllerFollowsTheDrag() {
		final SpriteOverlay sprite = new SpriteOverlay(120, 120, "drag", new World());
		final TouchDragController drag = new TouchDragController(sprite, 60, 80, 200, 300);
		drive(new Stick() {
			public void feed(MotionEvent event) {
				drag.onTouchEvent(event);
				drag.updateTarget();
			}

			public float inclinationX() {
				return drag.getVelocityX();
			}

			public int pointer() {
				return drag.getActivePointerId();
			}

			public int[] sprite() {
				int[] now = SpritesTest.overlayOf(sprite, "overlay").getCoordinates();
				return new int[] { now[0], now[1] };
			}
		});
	}
}
