/*
 * Exercises the single-image widgets: OverlaySprite placement, hit testing and sequence playback,
 * BlitableSprite drawing into a FrameBuffer, OverlayCheckButton toggling, OverlayProgressBar
 * sizing and SpriteOverlay offsets. Each test gets its own World and a 100 by 30 bitmap from the
 * fields. Textures are registered by name in the TextureManager singleton, so reusing a name
 * replaces the earlier texture. Classes that keep their Overlay in a private field are read
 * through overlayOf.
 */
package com.zr.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.Overlay;
import com.zr.graphics.animation.AnimationSequence;
import com.zr.graphics.animation.KeyFrame;
import com.zr.overlay.SpriteOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpritesTest {

	private final World world = new World();

	private final Bitmap bitmap = Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888);

	/**
	 * Sizes the key frame to the number of values passed, so the same helper serves a track of any
	 * width.
	 */
	private static KeyFrame frame(int timestamp, float... values) {
		KeyFrame kf = new KeyFrame(values.length);
		kf.timestamp = timestamp;
		kf.interpolationType = KeyFrame.INTERPOLATION_LINEAR;
		kf.values = values;
		return kf;
	}

	/** The overlay that a class keeps to itself. */
	public static Overlay overlayOf(Object owner, String field) {
		// getDeclaredField looks only at the owner's exact class, not its superclasses. Any
		// reflective failure becomes an AssertionError, so the test fails instead of erroring.
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return (Overlay) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void overlaySpriteRegistersItsTextureAndMoves() {
		OverlaySprite sprite = OverlaySprite.createSprite(bitmap, "logo", world);
		// A 100 by 30 bitmap yields a 128 by 32 texture, the next powers of two up, while the
		// overlay still covers the bitmap's own 100 by 30.
		Texture first = TextureManager.getInstance().getTexture("logo");
		assertEquals(128, first.getWidth());
		assertEquals(32, first.getHeight());
		assertArrayEquals(new int[] { 0, 0, 100, 30 }, sprite.getOverlay().getCoordinates());

		// A second createSprite under the same name puts a new texture in the manager.
		// createScaledTexture returns the texture already registered under that name rather than a
		// fresh one.
		OverlaySprite.createSprite(bitmap, "logo", world);
		assertNotSame(first, TextureManager.getInstance().getTexture("logo"));
		assertSame(TextureManager.getInstance().getTexture("logo"),
		        OverlaySprite.createScaledTexture(bitmap, "logo", world));

		// Scale multiplies the bitmap size: 2 times 100 gives a right edge of 10 + 200 = 210, and
		// 0.5 times 30 gives a bottom of 20 + 15 = 35.
		sprite.setPos(10, 20);
		sprite.setScale(2f, 0.5f, 1f);
		assertArrayEquals(new int[] { 10, 20, 210, 35 }, sprite.getOverlay().getCoordinates());
	}

	@Test
	public void overlaySpriteClicksOnlyOnAHitWhileVisible() {
		OverlaySprite sprite = new OverlaySprite(50, 50, "button", world);
		sprite.setPos(100, 100);
		final int[] clicks = new int[1];
		sprite.setOnClickEvent(new OverlaySprite.IOnButtonClick() {
			public void onClickEvent(OverlaySprite source) {
				clicks[0]++;
			}
		});
		// At (100, 100) with size 50, x 100 is the left edge itself, while (120, 120) is well
		// inside.
		assertFalse(sprite.checkClickEvent(100, 120)); // edges are outside
		assertTrue(sprite.checkClickEvent(120, 120));
		// Hiding the sprite also hides its overlay and stops clicks, so the count stays at the
		// single earlier hit.
		sprite.setVisibility(false);
		assertFalse(sprite.getOverlay().isVisible());
		assertFalse(sprite.checkClickEvent(120, 120));
		assertEquals(1, clicks[0]);
	}

	@Test
	public void overlaySpritePlaysTheChosenSequence() {
		OverlaySprite sprite = new OverlaySprite(10, 10, "moving", world);
		AnimationSequence still = new AnimationSequence();
		AnimationSequence slide = new AnimationSequence();
		slide.addPositionKeyFrame(frame(0, 0, 0, 0));
		slide.addPositionKeyFrame(frame(1000, 200, 100, 0));
		sprite.addAnimationSequence(still);
		sprite.addAnimationSequence(slide);

		// Index 1 selects the second sequence added. Halfway through its 1000, the position is
		// (100, 50), and the 10 by 10 size adds to give the right and bottom edges.
		sprite.setCurrentSequence(1);
		sprite.animate(500);
		assertArrayEquals(new int[] { 100, 50, 110, 60 }, sprite.getOverlay().getCoordinates());
		// resetAnimation restarts the sequence from 0, so 250 gives x 50 rather than continuing on
		// from 500.
		sprite.resetAnimation();
		sprite.animate(250);
		assertEquals(50, sprite.getLeft());
	}

	@Test
	public void blitableSpriteBlitsOnlyWhileVisible() {
		BlitableSprite sprite = BlitableSprite.createSprite(bitmap, "blit");
		sprite.setPos(5, 6);
		FrameBuffer buffer = new FrameBuffer();
		// While hidden, blit leaves the buffer's last target null, so nothing was drawn.
		sprite.setVisibility(false);
		sprite.blit(buffer);
		assertNull(buffer.getLastBlitTarget());

		sprite.setVisibility(true);
		sprite.blit(buffer);
		// The target is the position followed by the bitmap's 100 by 30, not the padded texture
		// size.
		assertArrayEquals(new int[] { 5, 6, 100, 30 }, buffer.getLastBlitTarget());
		// dispose removes the texture from the manager under the name it was created with.
		sprite.dispose();
		assertFalse(TextureManager.getInstance().containsTexture("blit"));
	}

	@Test
	public void checkButtonTogglesItsTexture() {
		OverlayCheckButton button = new OverlayCheckButton(40, 40, "off", "on", world);
		final int[] clicks = new int[1];
		button.setOnClickEvent(new OverlayCheckButton.IOnButtonClick() {
			public void onClickEvent(OverlayCheckButton source) {
				clicks[0]++;
			}
		});
		// (60, 10) lies past the 40-wide button and (10, 10) inside it.
		assertFalse(button.checkClickEvent(60, 10));
		assertTrue(button.checkClickEvent(10, 10));
		assertTrue(button.isChecked());
		assertEquals("on", button.getOverlay().getTextureName());
		// Each hit flips the state, swaps the overlay texture between the two names given to the
		// constructor, and fires the click callback, giving 2 calls for 2 hits.
		assertTrue(button.checkClickEvent(10, 10));
		assertFalse(button.isChecked());
		assertEquals("off", button.getOverlay().getTextureName());
		assertEquals(2, clicks[0]);
	}

	@Test
	public void progressBarWidthFollowsProgress() {
		// The bar starts at x 10 with a full width of 480. At 50 the width is 240, giving a right
		// edge of 250; at 0 the overlay has zero width at x 10.
		OverlayProgressBar bar = new OverlayProgressBar(10, 20, 480, 8, "bar", world); // 480 * 0.01f is not exact
		Overlay overlay = overlayOf(bar, "_barOverlay");
		bar.setProgress(0);
		assertArrayEquals(new int[] { 10, 20, 10, 28 }, overlay.getCoordinates());
		bar.setProgress(50);
		assertArrayEquals(new int[] { 10, 20, 250, 28 }, overlay.getCoordinates());
		bar.setProgress(100);
		assertArrayEquals(new int[] { 10, 20, 490, 28 }, overlay.getCoordinates());
	}

	@Test
	public void spriteOverlayMovesAndPassesTransparencyAndVisibility() {
		// As with OverlaySprite, the texture is padded to 128 wide while the overlay keeps the
		// bitmap's 100 by 30. setOffset shifts both corners by the offset.
		SpriteOverlay sprite = SpriteOverlay.create(bitmap, "splash", world);
		assertEquals(128, TextureManager.getInstance().getTexture("splash").getWidth());
		Overlay overlay = overlayOf(sprite, "overlay");
		assertArrayEquals(new int[] { 0, 0, 100, 30 }, overlay.getCoordinates());
		sprite.setOffset(10, 20);
		assertArrayEquals(new int[] { 10, 20, 110, 50 }, overlay.getCoordinates());
		sprite.setTransparency(7);
		assertEquals(7, overlay.getTransparency());
		sprite.setVisible(false);
		assertFalse(overlay.isVisible());
	}
}
