/*
 * Two-state toggle built on an overlay sprite. Each hit flips the state, swaps the overlay between
 * the unchecked and checked texture names, then notifies this class's own listener.
 */
package com.zr.graphics;

import com.threed.jpct.World;

public class OverlayCheckButton extends OverlaySprite {

	private boolean _checked;
	private String _uncheckedTexName;
	private String _checkedTexName;
	/**
	 * Kept apart from the parent's listener, which this class's checkClickEvent never calls.
	 */
	private IOnButtonClick _eventReceiver = null;
	
	public OverlayCheckButton(int width, int height, String uncheckedTexName, String checkedTexName, World world) {
		super(width, height, uncheckedTexName, world);
		_uncheckedTexName = uncheckedTexName;
		_checkedTexName = checkedTexName;
		_checked = false;
	}

	public static interface IOnButtonClick{
		public void onClickEvent(OverlayCheckButton source);
	}
	
	public void setOnClickEvent(IOnButtonClick callback){
		_eventReceiver = callback;
	}

	/**
	 * Unlike the parent, a hit returns true even when no receiver is set.
	 */
	@Override
	public boolean checkClickEvent(int x, int y) {
		if(!isVisible())
			return false;
		if(isHit(x,y)){
			_checked = !_checked;
			if(_checked )
				getOverlay().setTexture(_checkedTexName);
			else
				getOverlay().setTexture(_uncheckedTexName);
				
			if(_eventReceiver != null)
				_eventReceiver.onClickEvent(this);
			
			return true;
		}
		return false;
	}
	
	public boolean isChecked(){
		return _checked;
	}

}
