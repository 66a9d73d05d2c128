/*
 * Callback with one method that receives a new visibility flag.
 */
package com.zr.overlay.state;

public interface VisibilityListener {
	public void setVisible(boolean visible);
}
