/*
 * Checks TextHelper's text bitmaps and how TextDisplay pages through its text. TextDisplay puts
 * one AnimationController per text item into the list it is given, and the test drives those
 * controllers itself by calling animate on each in turn. A page turn is observed through the
 * onPageChange callback and getCurrentPage. Native graphics mode makes the text actually
 * rasterise, so the pixel checks see real glyphs.
 */
package com.zr.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.threed.jpct.World;
import com.zr.graphics.animation.IAnimatedElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDisplayTest {

	@Test
	public void textHelperDrawsOutlinedText() {
		// Drawn with a stroke, so the bitmap must hold both 0xF0000000 outline pixels and pixels
		// of the requested fill colour.
		Bitmap text = TextHelper.createTextBitmap("Hello", 40, 0xffffff00, Typeface.DEFAULT, 1);
		assertTrue(text.getWidth() > 40);
		assertTrue(text.getHeight() > 20);
		boolean outline = false, fill = false;
		for (int x = 0; x < text.getWidth(); x++) {
			for (int y = 0; y < text.getHeight(); y++) {
				outline |= text.getPixel(x, y) == 0xF0000000;
				fill |= text.getPixel(x, y) == 0xffffff00;
			}
		}
		assertTrue(outline && fill);

		// g and y both descend, so some pixel in row 44 of 40-size text should carry the fill
		// colour.
		Bitmap plain = TextHelper.createTextBitmapNoStroke("gy", 40, 0xffffff00, Typeface.DEFAULT);
		boolean descender = false;
		for (int x = 0; x < plain.getWidth(); x++) {
			descender |= plain.getPixel(x, 44) == 0xffffff00; // below the baseline
		}
		assertTrue(descender);
	}

	@Test
	public void pagesTurnWhenTheLastItemEnds() {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.widthPixels = 480;
		metrics.heightPixels = 800;
		ArrayList<IAnimatedElement> animator = new ArrayList<IAnimatedElement>();
		TextDisplay display = new TextDisplay(metrics, new ReentrantLock(), animator,
		        Typeface.DEFAULT, new World());
		final int[] turns = new int[1];
		display.setEventReceiver(new TextDisplay.ITextDisplayEvents() {
			public void onPageChange(TextDisplay textDisplay) {
				turns[0]++;
			}
		});
		display.addPage();
		display.addPage();
		display.addText("First line", 0, 24);
		display.addText("Second line", 0, 24);
		display.addText("Next page", 1, 24);
		display.setBaseSustainTime(1000);
		display.createAnimations();
		display.playAnimation();

		// Three text items across both pages give three controllers. Index 0 and 2 are taken as
		// the first item of each page, following the order the text was added.
		assertEquals(3, animator.size());
		OverlaySprite first = spriteOf(animator, 0);
		OverlaySprite next = spriteOf(animator, 2);
		assertTrue(first.isVisible());
		assertFalse(next.isVisible());

		// the second line, 200 ms behind the first, ends at 2201 ms
		runFrames(animator);
		assertEquals(1, turns[0]);
		assertEquals(1, display.getCurrentPage());
		assertFalse(first.isVisible());
		assertTrue(next.isVisible());

		// Another 2500 ends page 1's only item. With no page after it, the display goes back to
		// page 0 and fires a second turn.
		runFrames(animator);
		assertEquals(2, turns[0]);
		assertEquals(0, display.getCurrentPage());
		assertTrue(first.isVisible());

		// A page with no text must not break createAnimations; the test passes if this call
		// returns.
		display.addPage(); // left empty: it gets no animation
		display.createAnimations();
	}

	/**
	 * Each frame advances every controller by 500, visiting them in list order.
	 */
	private static void runFrames(ArrayList<IAnimatedElement> animator) {
		for (int frame = 0; frame < 5; frame++) {
			for (IAnimatedElement element : animator) {
				element.animate(500);
			}
		}
	}

	/**
	 * Each entry is an AnimationController whose controlled object is the item's OverlaySprite.
	 */
	private static OverlaySprite spriteOf(ArrayList<IAnimatedElement> animator, int index) {
		return (OverlaySprite) ((com.zr.graphics.animation.AnimationController) animator.get(index))
		        .getControlledObject();
	}
}
