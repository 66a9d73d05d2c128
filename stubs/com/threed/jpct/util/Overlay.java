// Stand-in for jPCT-AE's util.Overlay (a 3D engine, not served by any registry): it draws nothing and
// keeps what it is given, with only what this project calls.
package com.threed.jpct.util;

import com.threed.jpct.World;

public class Overlay {
	private int[] coordinates;

	private String textureName;

	private int transparency;

	private boolean visible = true;

	private float rotation;

	private float depth;

	public Overlay(World world, int upperLeftX, int upperLeftY, int lowerRightX, int lowerRightY,
	        String textureName) {
		setNewCoordinates(upperLeftX, upperLeftY, lowerRightX, lowerRightY);
		this.textureName = textureName;
	}

	public void setNewCoordinates(int upperLeftX, int upperLeftY, int lowerRightX, int lowerRightY) {
		coordinates = new int[] { upperLeftX, upperLeftY, lowerRightX, lowerRightY };
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public void setTexture(String textureName) {
		this.textureName = textureName;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}

	/** Upper left x and y, lower right x and y. */
	public int[] getCoordinates() {
		return coordinates;
	}

	public String getTextureName() {
		return textureName;
	}

	public int getTransparency() {
		return transparency;
	}

	public boolean isVisible() {
		return visible;
	}
}
