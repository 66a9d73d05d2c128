// Stand-in for jPCT-AE's Texture (a 3D engine, not served by any registry): only what this project calls.
package com.threed.jpct;

import android.graphics.Bitmap;

public class Texture {
	private final int width;

	private final int height;

	public Texture(Bitmap image, boolean useAlpha) {
		width = image.getWidth();
		height = image.getHeight();
	}

	public void enableClamping() {
		// nothing is sampled here, so there is no wrapping to turn off
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
