// Stand-in for jPCT-AE's FrameBuffer (a renderer, not served by any registry): it draws nothing and
// keeps the last blit, with only what this project calls.
package com.threed.jpct;

public class FrameBuffer {
	private int[] lastTarget;

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth,
	        int sourceHeight, int destWidth, int destHeight, int transValue, boolean additive,
	        Object addColor) {
		lastTarget = new int[] { destX, destY, destWidth, destHeight };
	}

	/** The last blit's target rectangle as x, y, width, height; null before any blit. */
	public int[] getLastBlitTarget() {
		return lastTarget;
	}
}
