/*
 * Contract for objects that draw themselves into a jPCT FrameBuffer.
 */
package com.zr.graphics;

import com.threed.jpct.FrameBuffer;

public interface IBlitable {
	public void blit(FrameBuffer buffer);
	
}
