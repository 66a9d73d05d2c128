/*
 * Walks through the overlay widgets and the keyframe animation classes in one Robolectric run,
 * printing what each step produces instead of asserting it. A sprite slides under a two-keyframe
 * position sequence in four steps, a check button is tapped, a three-item drop list is opened and
 * an item tapped, and a two-page text display is played by stepping every element it put in the
 * shared animator list. The printed lines are the only output, so a wrong value here does not fail
 * the run.
 */
package com.zr.graphics;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.threed.jpct.World;
import com.zr.graphics.animation.AnimationSequence;
import com.zr.graphics.animation.IAnimatedElement;
import com.zr.graphics.animation.KeyFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A short example of the overlay and animation library on the jPCT-AE stand-in. Run it with the
 * README's example command; the default test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {

	/**
	 * Builds a three-value position key frame with z fixed at 0. The timestamp is on the same
	 * scale as the steps passed to animate, so four steps of 250 reach the 1000 frame.
	 */
	private static KeyFrame frame(int timestamp, int interpolation, float x, float y) {
		KeyFrame kf = new KeyFrame(3);
		kf.timestamp = timestamp;
		kf.interpolationType = interpolation;
		kf.values = new float[] { x, y, 0 };
		return kf;
	}

	@Test
	public void run() {
		World world = new World();

		// a sprite from a bitmap, moved by a keyframe sequence
		OverlaySprite logo = OverlaySprite.createSprite(
		        Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), "logo", world);
		AnimationSequence slide = new AnimationSequence();
		slide.addPositionKeyFrame(frame(0, KeyFrame.INTERPOLATION_LINEAR, 0, 0));
		slide.addPositionKeyFrame(frame(1000, KeyFrame.INTERPOLATION_DECEL, 300, 200));
		logo.addAnimationSequence(slide);
		logo.setCurrentSequence(0);
		// Four 250 steps cover the whole 1000-long sequence, so the last line printed comes from
		// the end of the slide.
		for (int frame = 1; frame <= 4; frame++) {
			logo.animate(250);
			System.out.println("sprite frame " + frame + ": overlay at "
			        + Arrays.toString(logo.getOverlay().getCoordinates()));
		}

		// a check button clicked
		OverlayCheckButton sound = new OverlayCheckButton(64, 64, "sound_off", "sound_on", world);
		// (32, 32) lies inside the 64 by 64 button at its default place, so the tap counts as a
		// hit and flips the checked state.
		sound.checkClickEvent(32, 32);
		System.out.println("check button clicked: checked=" + sound.isChecked() + ", texture="
		        + sound.getOverlay().getTextureName());

		// a drop list opened and an item picked
		SpriteDropList list = new SpriteDropList(64, 32, 256);
		for (String colour : new String[] { "red", "green", "blue" }) {
			list.addItem(new OverlaySprite(64, 32, colour, world), colour);
		}
		// Items are added before initialize and the receiver is set before any tap, the same order
		// SpriteDropListTest uses.
		list.initialize();
		list.setEventReceiver(new SpriteDropList.ISelectionChanged() {
			public void onSelectionChanged(SpriteDropList source, SpriteDropList.ItemContainer item) {
				System.out.println("drop list picked: " + item.spriteId);
			}
		});
		System.out.println("drop list head tapped, opened: " + list.processDownEvent(10, 10));
		// The 600 step lets the opening finish, since SpriteDropListTest shows taps are refused
		// while the list moves. (150, 10) then falls in the third 64-wide column, 128 to 192, so
		// the third item is picked.
		list.animate(600);
		list.processDownEvent(150, 10);

		// a two-page text display turning its page
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.widthPixels = 480;
		metrics.heightPixels = 800;
		// TextDisplay adds its controllers to this list. The loop at the end is what advances
		// them; nothing else calls animate on them here.
		ArrayList<IAnimatedElement> animator = new ArrayList<IAnimatedElement>();
		TextDisplay text = new TextDisplay(metrics, new ReentrantLock(), animator, Typeface.DEFAULT, world);
		text.setEventReceiver(new TextDisplay.ITextDisplayEvents() {
			public void onPageChange(TextDisplay display) {
				System.out.println("text display turned to page " + display.getCurrentPage());
			}
		});
		text.addPage();
		text.addPage();
		text.addText("Welcome", 0, 32);
		text.addText("to the gallery", 1, 32);
		text.setBaseSustainTime(1000);
		text.createAnimations();
		text.playAnimation();
		System.out.println("text display playing page " + text.getCurrentPage());
		// Five 500 steps advance every controller by 2500 in total, which TextDisplayTest shows is
		// enough for a page to end and the display to turn.
		for (int frame = 0; frame < 5; frame++) {
			for (IAnimatedElement element : animator) {
				element.animate(500);
			}
		}
	}
}
