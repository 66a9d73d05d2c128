/*
 * Holds one overlay's state: an index, four floats, selected and visible flags, a label, and a
 * single listener that setListener replaces.
 */
package com.zr.overlay.state;

public class OverlayState {

	private int index;

	private float[] values;

	private boolean selected;

	private boolean visible;

	private VisibilityListener listener;

	private String label;

	public OverlayState() {
		index = 0;
		values = new float[4];
		selected = false;
		visible = true;
		label = "";
	}

	public void setListener(VisibilityListener listener) {
		this.listener = listener;
	}

}
