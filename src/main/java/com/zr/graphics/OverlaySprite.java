/*
 * Wraps a jPCT Overlay placed in a World so it can be positioned, resized, rotated, faded,
 * hit-tested and animated like a 2D sprite. Every geometry change goes through setPos, which
 * recomputes right/bottom and pushes the rectangle to the overlay, so the stored bounds and the
 * drawn overlay stay equal. Each sprite owns an AnimationController bound to itself at
 * construction, plus a list of AnimationSequences that setCurrentSequence selects by index.
 * Textures are referenced by name in the shared TextureManager, and two factory helpers turn
 * Bitmaps into power-of-two textures there.
 */
package com.zr.graphics;

import android.graphics.Bitmap;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.Overlay;
import com.zr.graphics.animation.AnimationController;
import com.zr.graphics.animation.AnimationSequence;
import com.zr.graphics.animation.IAnimableProperties;
import com.zr.graphics.animation.IAnimatedElement;

import java.util.ArrayList;

public class OverlaySprite  implements IAnimableProperties,  IAnimatedElement{
	private int _left = 0;
	private int _top;
	private int _right;
	private int _bottom;
	private int _width;
	private int _height;
	private float _baseWidth;
	private float _baseHeight;
	private float _scaleW;
	private float _scaleH;
	private boolean _isVisible;
	private String _id;
	private AnimationController _animControl;
	/**
	 * Only checkClickEvent calls this listener; a subclass may keep its own instead.
	 */
	private IOnButtonClick _eventReceiver;
	private Overlay _overlay;
	
	private ArrayList<AnimationSequence> _animSequences;
	
	public static interface IOnButtonClick{
		public void onClickEvent(OverlaySprite source);
	}
	
	public OverlaySprite(int width, int height, String texName, World world){
		_bottom = height;
		_right = width;
		_top = 0;
		_width = width;
		_height = height;
		_baseWidth = width;
		_baseHeight = height;
		_scaleW = 1.0f;
		_scaleH = 1.0f;
		
		// The overlay is created at the origin with the given size; call setPos to place it.
		_overlay = new Overlay(world, 0, 0, _right, _bottom, texName);
		_isVisible =true;
		_animSequences = new ArrayList<AnimationSequence>();
		// A default controller is always present, so animate and the sequence methods work without
		// setAnimationController.
		_animControl = new AnimationController();
		_animControl.setControlledObject(this);
	}
	
	/**
	 * Sets left/top, derives right/bottom from the current width and height, then moves the
	 * overlay to match. setScale relies on this to apply a new size.
	 */
	public void setPos(int left, int top){
		_left=left;
		_top=top;
		_right=_width+left;
		_bottom=_height+top;
		
		_overlay.setNewCoordinates(_left, _top, _right, _bottom);
		
	}
	
	/**
	 * Only the overlay's texture changes; the stored size and bounds stay as they were.
	 */
	public void setTexture(String texName)
	{
		_overlay.setTexture(texName);
	}
	
	/**
	 * Always builds a fresh power-of-two, clamped texture and replaces any texture already
	 * registered under texName. The sprite keeps the bitmap's own size, e.g. 300x200 drawn from a
	 * 512x256 texture.
	 */
	public static OverlaySprite createSprite(Bitmap bitmap, String texName, World world)
	{
		int textureW = findClosestPowerOf2(bitmap.getWidth());
		int textureH = findClosestPowerOf2(bitmap.getHeight());
		
		Bitmap b2 = Bitmap.createScaledBitmap(bitmap, textureW, textureH, true);
		Texture texture = new Texture(b2, true);
		texture.enableClamping();
		
		if (!TextureManager.getInstance().containsTexture(texName) ) {
			TextureManager.getInstance().addTexture(texName, texture);
		}else
		{
			TextureManager.getInstance().replaceTexture(texName, texture);
		}
		
		return new OverlaySprite(bitmap.getWidth(), bitmap.getHeight(), texName, world);
	
	}
	
	/**
	 * Creates a power-of-2 texture from the bitmap, or returns the existing texture with that name
	 */
	public static Texture createScaledTexture(Bitmap bitmap, String texName, World world)
	{
		//check if texture with that name already exist
		Texture texture = null;
		// The scaled bitmap is only built when the name is new. An existing texture is returned as
		// is, even if it came from a different bitmap, and clamping is not enabled here.
		int textureW = findClosestPowerOf2(bitmap.getWidth());
		int textureH = findClosestPowerOf2(bitmap.getHeight());
		
		if (!TextureManager.getInstance().containsTexture(texName) ) {
			//need to create the texture
			Bitmap b2 = Bitmap.createScaledBitmap(bitmap, textureW, textureH, true);
			texture = new Texture(b2, true);
			TextureManager.getInstance().addTexture(texName, texture);
		}else
		{
			texture = TextureManager.getInstance().getTexture(texName);
		}
				
		return texture;
	}
	
	
	public void setTransparency(int transparency){
		_overlay.setTransparency(transparency);
	}
	
	public int getWidth(){
		return _width;
	}
	
	public int getHeight(){
		return _height;
	}
	
	
	public int getLeft(){
		return _left;
	}
	
	public int getRight(){
		return _right;
	}
	
	
	public int getTop(){
		return _top;
	}
	
	public int getBottom(){
		return _bottom;
	}


	@Override
	public void setPosition(float x, float y, float z) {
		// Fractions are truncated toward zero and z is ignored.
		setPos((int)x,(int)y);
		
	}


	@Override
	public void setRotation(float angle, float x, float y, float z) {
		// Only the angle is passed to the overlay; the axis arguments are ignored.
		_overlay.setRotation(angle);
	}


	@Override
	public void setScale(float x, float y, float z) {
		// Scaling is relative to the construction size, so a later call with 1.0 restores it; base
		// 64 with y=0.5 gives height 32.
		_width = (int)(_baseWidth * x);
		_height = (int)(_baseHeight * y);
		setPos(_left, _top);	
	}


	@Override
	public void setColor(float r, float g, float b, float a) {
		// Alpha alone is cast to the overlay's integer transparency; r, g and b are ignored.
		_overlay.setTransparency((int)a);
		
	}


	/**
	 * Strict comparisons, so points on the border count as outside.
	 */
	public boolean isHit(int x, int y) {
		if(x > _left && x< _right && y > _top && y <_bottom	)
			return true;
		return false;
	}


	public void setVisibility(boolean isVisible) {
		_isVisible = isVisible;
		// Keeps the flag and the overlay's own visibility together; isVisible reads only the flag.
		_overlay.setVisibility(isVisible);
		
	}


	public boolean isVisible() {
		
		return _isVisible;
	}
	
	public Overlay getOverlay()
	{
		return _overlay;
	}

	public void setAnimationController(AnimationController animController){
		// Replaces the default controller. Sequences already added stay in this sprite's list and
		// are applied to whichever controller is current when setCurrentSequence runs.
		_animControl = animController;
		_animControl.setControlledObject(this);
	}
	
	public AnimationController getAnimationController(){
		return _animControl;
	}

	public String getId() {
		return _id;
	}
	public void setId(String id){
		_id=id;
	}
	
	public void animate(int totalTime) {
		if(_animControl != null)
			_animControl.animate(totalTime);
		
	}
	
	public void setOnClickEvent(IOnButtonClick callback){
		_eventReceiver = callback;
	}
	
	
	public boolean checkClickEvent(int x, int y){
		// Hidden sprites never react. A hit returns true only when a receiver was set and has been
		// called.
		if(!_isVisible)
			return false;
		if(isHit(x,y)){
			if(_eventReceiver != null){
				_eventReceiver.onClickEvent(this);
				return true;
			}
		}
		
		
		return false;
	}
	
	/**
	 * Add animation sequence to the sprite.
	 * Adding an animation sequence will not trigger animation. Trigger animation by calling setCurrentSequence
	 * @param seq Animation sequence
	 */
	public void addAnimationSequence(AnimationSequence seq)
	{
		_animSequences.add(seq);
	}
	
	/**
	 * Set the current Animsequence and trigger the animation to start playing the specified animation
	 */
	public void setCurrentSequence(int index)
	{
		// ArrayList.get throws IndexOutOfBoundsException unless index is a valid position in the
		// order sequences were added.
		_animControl.setSequence(_animSequences.get(index));
		_animControl.setEnabled(true);
	}
	
	/**
	 * Reset the current animation to restart playing
	 */
	public void resetAnimation()
	{
		// Rewinds the current sequence and re-enables the controller, so a finished animation
		// plays again from its start.
		_animControl.resetAnimation();
		_animControl.setEnabled(true);
	}
	
	public void setDepth(float depth)
	{
		_overlay.setDepth(depth);
	}
	
	/**
	 * Smallest power of two at least n, e.g. 100 becomes 128; values of 1 or less give 1.
	 */
	private static int findClosestPowerOf2 (int n){
		int next = 1;
		while(next < n)
			next = next << 1;
		
		return next;
	}

	
}
