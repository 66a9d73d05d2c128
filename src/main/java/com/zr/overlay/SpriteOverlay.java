/*
 * Wraps a jPCT screen overlay that draws a named texture inside a rectangle of screen pixels.
 * create scales a bitmap to the next power of two at or above each side and registers it with the
 * texture manager under the given name, replacing any texture already there. It then builds an
 * overlay sized to the bitmap's original dimensions. setOffset moves that rectangle without
 * changing its size, and setTransparency and setVisible pass straight through to the overlay.
 */
package com.zr.overlay;

import android.graphics.Bitmap;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.Overlay;
import com.zr.overlay.state.OverlayState;
import com.zr.overlay.state.VisibilityListener;

import java.util.ArrayList;

public class SpriteOverlay implements VisibilityListener {

	private OverlayState state;

	private ArrayList<Object> children;

	private Overlay overlay;

	private boolean visible;

	private int offsetX = 0;

	private int offsetY;

	private int width;

	private int height;

	private int baseWidth;

	private int baseHeight;

	private float floatWidth;

	private float floatHeight;

	private float scaleX;

	private float scaleY;

	public SpriteOverlay(int width, int height, String name, World world) {
		this.height = height;
		this.width = width;
		this.offsetY = 0;
		this.baseWidth = width;
		this.baseHeight = height;
		floatWidth = width;
		floatHeight = height;
		scaleX = 1.f;
		scaleY = 1.f;

		// The overlay spans corner (0,0) to corner (width,height), so it starts at the screen's
		// upper-left at full base size.
		overlay = new Overlay(world, offsetX, offsetY, this.width, this.height, name);
		visible = true;
		children = new ArrayList<Object>();
		state = new OverlayState();
		state.setListener(this);
	}

	public static SpriteOverlay create(Bitmap logo, String name, World world) {
		Bitmap bm = Bitmap.createScaledBitmap(logo, nextPowerOfTwo(logo.getWidth()),
		        nextPowerOfTwo(logo.getHeight()), true);
		Texture texture = new Texture(bm, true);

		texture.enableClamping();

		if (!TextureManager.getInstance().containsTexture(name)) {
			TextureManager.getInstance().addTexture(name, texture);
		}
		else {
			TextureManager.getInstance().replaceTexture(name, texture);
		}

		return new SpriteOverlay(logo.getWidth(), logo.getHeight(), name, world);
	}

	/**
	 * Doubles from 1 until the value reaches at least x: 100 gives 128, 128 stays 128, and 0 or a
	 * negative value gives 1.
	 */
	private static int nextPowerOfTwo(int x) {

		int num;

		for (num = 1; num < x; num <<= 1)
			;

		return num;
	}

	public void setTransparency(int trans) {
		overlay.setTransparency(trans);
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;

		// The lower-right corner is the offset plus the base size, so size is kept: a 64x32 sprite
		// at (10,20) spans (10,20) to (74,52).
		width = baseWidth + this.offsetX;
		height = baseHeight + this.offsetY;

		overlay.setNewCoordinates(offsetX, offsetY, width, height);
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
		overlay.setVisibility(visible);
	}
}
