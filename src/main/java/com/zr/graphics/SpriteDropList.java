/*
 * Drop-down selector made of overlay sprites stacked at a base position. A hit on the head opens
 * it, and each item slides out to its slot in a grid that wraps at maxListWidth. A hit on an open
 * item records it as selected, slides every item back to the base and reports the selection. Once
 * that closing animation ends, every sprite but the selected one is hidden. Open and close
 * sequences are precomputed per item from its insertion index and the base position. _animating
 * blocks input and re-entry until the first item's controller reports the end of its sequence.
 * Items must be added before initialize, which needs at least one item.
 */
package com.zr.graphics;

import android.util.Log;

import com.zr.graphics.animation.AnimationController;
import com.zr.graphics.animation.AnimationSequence;
import com.zr.graphics.animation.IAnimableProperties;
import com.zr.graphics.animation.IAnimatedElement;
import com.zr.graphics.animation.KeyFrame;

import java.util.ArrayList;

public class SpriteDropList implements IAnimatedElement,IAnimableProperties{

	private String _id;
	private ArrayList<ItemContainer> _items;
	private boolean _isOpen;
	private int _basePosX;
	private int _basePosY;
	private int _controlW;
	private int _controlH;
	private ISelectionChanged _eventReceiver;
	private ItemContainer _selectedItem;
	/**
	 * Set by open() and close(), cleared only by item 0's end-of-sequence callback; animate does
	 * nothing while it is false.
	 */
	private boolean _animating;
	private int _animationTime;
	private boolean _isVisible;
	private int _maxListWidth;
	/**
	 * Number of slots per row, used to wrap the layout into rows.
	 */
	private int _maxItemsInRow;
	
	/**
	 * Per-item bundle: the sprite, its own controller and its two precomputed slide sequences.
	 */
	public class ItemContainer{
		public OverlaySprite sprite;
		public String spriteId;
		public AnimationSequence openSequence;
		public AnimationSequence closeSequence;
		public AnimationController animControll;
		public int spriteIndex;
	}
	
	public static interface ISelectionChanged{
		public void onSelectionChanged(SpriteDropList source, ItemContainer selectedItem);
	}
	
	
	/**
	 * The head sits at the origin.
	 */
	public SpriteDropList(int controlWidth, int controlHeight, int maxListWidth){
		
		construct(0,0,controlWidth, controlHeight, maxListWidth);
		
	}
	public SpriteDropList(int basePosX, int basePosY, int controlWidth, int controlHeight, int maxListWidth){
		construct(basePosX, basePosY, controlWidth, controlHeight, maxListWidth);
		
	}
	
	private void construct(int basePosX, int basePosY, int controlWidth, int controlHeight, int maxListWidth){
		_basePosX = basePosX;
		_basePosY = basePosY;
		_controlW = controlWidth;
		_controlH = controlHeight;
		_isOpen = false;
		_items = new ArrayList<ItemContainer>();
		_animationTime = 500;
		_animating = false;
		_isVisible = true;
		_maxListWidth = maxListWidth;
		// Integer division, e.g. 350/100 gives 3 slots per row; a control width of 0 throws
		// ArithmeticException.
		_maxItemsInRow = maxListWidth / _controlW;
	}
	
	public void addItem(OverlaySprite item, String id){
		// -1 stores no caller index; layout always uses insertion order.
		addItem(item, id, -1);
	}
	public void addItem(OverlaySprite item, String id, int index){
		ItemContainer c = new ItemContainer();
		c.sprite = item;
		c.spriteId = id;
		c.animControll = new AnimationController();
		c.animControll.setControlledObject(item);
		// The slot is the list size before adding, so the first item is slot 0 and rests on the
		// head.
		c.openSequence = createOpenSequence(_items.size());
		c.closeSequence = createCloseSequence(_items.size());
		// spriteIndex is only stored for the caller and does not affect layout.
		c.spriteIndex = index;
		_items.add(c);
		
	}
	
	public void initialize(){
		//setup position
		for(ItemContainer container : _items){
			
			// All items start stacked on the head and hidden; only item 0 is then shown as the
			// initial selection.
			container.sprite.setPos(_basePosX, _basePosY);
			container.sprite.setVisibility(false);
		}
		
		_selectedItem = _items.get(0);
		_items.get(0).sprite.setVisibility(true);
		// Only item 0 gets the end callback. Every item uses the same duration, so its end stands
		// for the end of the whole open or close.
		_items.get(0).animControll.setAnimEventReceiver(new AnimationController.IAnimEventReceiver() {
			
			@Override
			public void onEndSequence(AnimationController source) {
				_animating = false;
				//if the animation finished and is dropdown is ll be closed make all hiden, but do not hide the selection
				if(!_isOpen){
					for(ItemContainer container : _items){
						if(container != _selectedItem )
							container.sprite.setVisibility(false);
					}
				}
				
			}
		});
		//close the dropdown
		_isOpen = false;
	}
	
	private AnimationSequence createOpenSequence(int index){
		AnimationSequence anim = new AnimationSequence();
		KeyFrame frameStart = new KeyFrame(3);
		frameStart.timestamp = 0;
		frameStart.values[0] = _basePosX;
		frameStart.values[1] = _basePosY;
		frameStart.interpolationType = KeyFrame.INTERPOLATION_LINEAR;
		anim.addPositionKeyFrame(frameStart);
		
		// Example with width 100 and maxListWidth 300 (3 per row): slot 2 ends at x 200 on row 0.
		// Slot 3 wraps to row 1 at x 200, slot 4 to x 100 and slot 5 to x 0.
		int finalXPos = index * _controlW;
		int finalYPos = _basePosY;
		if(finalXPos + _controlW > _maxListWidth){
			//need to add to line, items on the next line run in reverse order
			finalYPos += index / _maxItemsInRow * _controlH;
			finalXPos = (_maxItemsInRow - 1 - index % _maxItemsInRow) * _controlW;
		}
		
		KeyFrame frameEnd = new KeyFrame(3);
		frameEnd.timestamp = _animationTime;
		frameEnd.values[0] = finalXPos + _basePosX;
		frameEnd.values[1] = finalYPos;
		// Decelerating end frame; the close sequence follows the mirror path with an accelerating
		// end.
		frameEnd.interpolationType = KeyFrame.INTERPOLATION_DECEL;
		anim.addPositionKeyFrame(frameEnd);
		
		
		return anim;
	}
	
	/**
	 * Mirror of createOpenSequence: it starts at the same slot position and ends on the head, so
	 * the two slot computations must stay identical.
	 */
	private AnimationSequence createCloseSequence(int index){
		AnimationSequence anim = new AnimationSequence();
		
		int startXPos = index * _controlW;
		int startYPos = _basePosY;
		if(startXPos + _controlW > _maxListWidth){
			//need to add to line, items on the next line run in reverse order
			startYPos += index / _maxItemsInRow * _controlH;
			startXPos = (_maxItemsInRow - 1 - index % _maxItemsInRow) * _controlW;
		}
		// The open sequence adds _basePosX to x only in its end frame; here it is added before the
		// key frame is built, with the same result.
		startXPos += _basePosX;
		int finalXPos = _basePosX;
		int finalYPos = _basePosY;
		
		KeyFrame frameStart = new KeyFrame(3);
		frameStart.timestamp = 0;
		frameStart.values[0] = startXPos;
		frameStart.values[1] = startYPos;
		frameStart.interpolationType = KeyFrame.INTERPOLATION_LINEAR;
		anim.addPositionKeyFrame(frameStart);
		
		KeyFrame frameEnd = new KeyFrame(3);
		frameEnd.timestamp = _animationTime;
		frameEnd.values[0] = finalXPos;
		frameEnd.values[1] = finalYPos;
		frameEnd.interpolationType = KeyFrame.INTERPOLATION_ACCEL;
		anim.addPositionKeyFrame(frameEnd);
		
		return anim;
	}
	
	
	@Override
	public String getId() {
		return _id;
	}

	@Override
	public void setId(String id) {
		_id = id;

	}
	
	@Override
	public void animate(int totalTime) {
		if(!_animating)
			return;
		for(ItemContainer container : _items){
			// Logs once per item per frame while animating.
			Log.i("spr", String.format("animating %d", totalTime));
			container.animControll.animate(totalTime);
		}
	}

	public void open(){
		// Ignored while already open or mid-animation, so repeated taps can't restart the slide.
		if(!_isOpen && !_animating)
		{
			for(ItemContainer container : _items){
				// Each controller is rewound so the slide starts from the head even if it played
				// before.
				container.animControll.setSequence(container.openSequence);
				container.animControll.resetAnimation();
				container.animControll.setEnabled(true);
				// All items become visible at once, then slide out from under the head.
				container.sprite.setVisibility(true);
			}
			_animating = true;
			_isOpen = true;
		}
	}
	public void close(){
		// Sprites stay visible during the slide; item 0's end callback hides them.
		if(_isOpen && !_animating)
		{
			for(ItemContainer container : _items){
				container.animControll.setSequence(container.closeSequence);
				container.animControll.resetAnimation();
				container.animControll.setEnabled(true);
			}
			_animating = true;
			_isOpen = false;
			
		}
	}
	
	/**
	 * Returns true when the event was consumed; while animating, every event is ignored.
	 */
	public boolean processDownEvent(int eventX, int eventY)
	{
		//check if is visible
		if(!_isVisible)
			return false;
		
		//check if is currently animating
		if(_animating)
			return false;
		
		//if it is not open and you hit its head, open it
		//if it is open and you hit an item close the dropdown
		if(_isOpen){
			return checkItemsHit(eventX,eventY);			
		} else{
			//check if you hit the head
			if(eventX > _basePosX && eventX < _basePosX + _controlW &&
					eventY > _basePosY && eventY < _basePosY + _controlH){
				open();
				return true;
			}
		}
		return false;
	}
	
	private boolean checkItemsHit(int eventX, int eventY){
		//hittest on items
		for(ItemContainer container : _items){
			if(eventX > container.sprite.getLeft() && eventX < container.sprite.getRight()
					&& eventY> container.sprite.getTop() && eventY < container.sprite.getBottom()){
				//selection changed event
				_selectedItem = container;
				close();
				if(_eventReceiver != null)
					_eventReceiver.onSelectionChanged(this, _selectedItem);
				return true;
			}
		}
		return false;
	}
	
	public void setEventReceiver(ISelectionChanged eventReceiver)
	{
		_eventReceiver = eventReceiver;
	}
	
	@Override
	public void setPosition(float x, float y, float z) {
		// Only the stored base moves and sprites aren't repositioned now. Both sequences are
		// rebuilt because their key frames hold absolute coordinates.
		_basePosX = (int)x;
		_basePosY = (int)y;
		for(int i = 0; i < _items.size(); i++){
			_items.get(i).openSequence = createOpenSequence(i);
			_items.get(i).closeSequence = createCloseSequence(i);
		}
	}
	
	@Override
	public void setRotation(float angle, float x, float y, float z) {

	}

	@Override
	public void setScale(float x, float y, float z) {

	}

	@Override
	public void setColor(float r, float g, float b, float a) {

	}

	@Override
	public void setVisibility(boolean isVisible) {
		_isVisible = isVisible;
		// Null until initialize. When closed, only the selected sprite is touched, since the
		// others are already hidden.
		if(_selectedItem != null)
			_selectedItem.sprite.setVisibility(isVisible);
		if(_isOpen){
			for(ItemContainer container: _items){
				container.sprite.setVisibility(isVisible);
			}
		}
	}

	@Override
	public boolean isVisible() {
		return _isVisible;
	}
	
	public int getWidth()
	{
		return _controlW;
	}
	
	public int getHeight()
	{
		return _controlH;
	}

}
