/*
 * Target of AnimationController: each setter gets one track's values, and visibility comes from
 * whether the first value exceeds 0.
 */
package com.zr.graphics.animation;

public interface IAnimableProperties {
	public void setPosition( float x, float y, float z );
	public void setScale( float x, float y, float z );
	public void setColor( float r, float g, float b, float a );
	public void setRotation( float angle, float x, float y, float z );
	public void setVisibility( boolean visible );
	public boolean isVisible();
}
