/*
 * Element ticked with elapsed time, such as AnimationController, and identified by a string id.
 */
package com.zr.graphics.animation;

public interface IAnimatedElement {
	public void animate( int elapsedTime );
	public String getId();
	public void setId( String id );
}
