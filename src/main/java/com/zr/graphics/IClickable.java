/*
 * Marker interface that declares no methods.
 */
package com.zr.graphics;

public interface IClickable {
	
}
