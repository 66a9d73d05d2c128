/*
 * Horizontal progress bar shown as one overlay whose right edge follows a 0–100 percentage of the
 * full width. The height is applied on the first setProgress.
 */
package com.zr.graphics;

import com.threed.jpct.World;
import com.threed.jpct.util.Overlay;

public class OverlayProgressBar {

	private int _posX;
	private int _posY;
	private int _width;
	private int _height;
	private Overlay _barOverlay;
	private int _progress;
	private boolean _isVisible;
	
	
	public OverlayProgressBar(int posX, int posY, int width, int height, String texName, World world)
	{
		_posX = posX;
		_posY = posY;
		_width = width;
		_height = height;
		// Starts as a 1x1 overlay until setProgress gives it its real size.
		_barOverlay = new Overlay(world, _posX, _posY, _posX + 1, _posY + 1, texName);
		_barOverlay.setTransparency(255);
		_progress = 0;
		_isVisible = true;
	}
	
	/**
	 * set the progress
	 * @param progress from 0 to 100
	 */
	public void setProgress(int progress)
	{
		_progress = progress;
		// Multiplying before dividing keeps integer precision: width 200 at 37 gives 74, while
		// width 50 at 1 rounds down to 0.
		int barWidth = _width * progress / 100;
		_barOverlay.setNewCoordinates(_posX, _posY, _posX + barWidth, _posY + _height);
		
	}
	
	public int getProgress()
	{
		return _progress;
	}
	
	public void setVisibility(boolean visible)
	{
		_isVisible = visible;
		_barOverlay.setVisibility(visible);
	}
	
	public boolean isVisible()
	{
		return _isVisible;
	}
	
}
