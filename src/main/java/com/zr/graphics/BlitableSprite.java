/*
 * Draws one textured rectangle straight into a jPCT FrameBuffer and lets it be moved, scaled,
 * faded, hit-tested and animated. createSprite turns an Android Bitmap into a power-of-two texture
 * registered by name in the shared TextureManager. The sprite it builds keeps the bitmap's own
 * size on screen. Position and size are stored as left/top plus right/bottom, which setPos derives
 * whenever either changes. An optional AnimationController drives the same setters through the
 * IAnimableProperties methods.
 */
package com.zr.graphics;

import android.graphics.Bitmap;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.zr.graphics.animation.AnimationController;
import com.zr.graphics.animation.IAnimableProperties;
import com.zr.graphics.animation.IAnimatedElement;

public class BlitableSprite  implements IAnimableProperties, IBlitable, IAnimatedElement{

	private int _left = 0;
	private int _top;
	private int _right;
	private int _bottom;
	private int _width;
	private int _height;
	private float _baseWidth;
	private float _baseHeight;
	private int _transparency;
	private String _textureName;
	private int _srcWidth;
	private int _srcHeight;
	private float _scaleW;
	private float _scaleH;
	private boolean _isVisible;
	private String _id;
	private AnimationController _animControl;
	private IOnButtonClick _eventReceiver;
	private Texture _texture;
	
	/**
	 * Callback fired by checkClickEvent when a visible sprite is hit.
	 */
	public static interface IOnButtonClick{
		public void onClickEvent(BlitableSprite source);
	}
	
	/**
	 * The sprite starts at the origin, unscaled and fully opaque. srcWidth/srcHeight are the
	 * texture's pixel size and width/height the drawn size.
	 */
	public BlitableSprite(int width, int height, int srcWidth, int srcHeight, Texture texture, String textureName){
		_bottom = height;
		_right = width;
		_top = 0;
		_width = width;
		_height = height;
		_baseWidth = width;
		_baseHeight = height;
		_srcWidth = srcWidth;
		_srcHeight = srcHeight;
		_scaleW = 1.0f;
		_scaleH = 1.0f;
		_isVisible =true;
		_transparency = 255;
		_textureName = textureName;
		_texture = texture;
		
		
	}
	
	/**
	 * right and bottom are always derived from the current width and height, so every size change
	 * must pass through here to keep the hit box in step.
	 */
	public void setPos(int left, int top){
		_left=left;
		_top=top;
		_right=_width+left;
		_bottom=_height+top;
		
	}
	
	
	public void setTexture(Texture texture)
	{
		_texture = texture;
	}
	
	/**
	 * Example: a 300x200 bitmap gets a 512x256 texture, but the sprite is sized 300x200, so blit
	 * scales the whole texture into that rectangle. An existing texture under texName is replaced,
	 * not reused.
	 */
	public static BlitableSprite createSprite(Bitmap bitmap, String texName)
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
		
		return new BlitableSprite(bitmap.getWidth(), bitmap.getHeight(), textureW, textureH, texture, texName);
	}
	
	public void setTransparency(int transparency){
		
		_transparency=transparency;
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
		// not used
	}


	@Override
	public void setScale(float x, float y, float z) {
		// Scale applies to the size given at construction, not the current size, so repeated calls
		// don't compound: base 100 with x=1.5 gives 150.
		_width = (int)(_baseWidth * x);
		_height = (int)(_baseHeight * y);
		setPos(_left, _top);	
	}


	@Override
	public void setColor(float r, float g, float b, float a) {
		// Only alpha is used, cast straight to the integer transparency; r, g and b are ignored.
		setTransparency((int)a);
		
	}


	/**
	 * Strict comparisons, so a point exactly on an edge is a miss.
	 */
	public boolean isHit(int x, int y) {
		if(x > _left && x< _right && y > _top && y <_bottom	)
			return true;
		return false;
	}


	public void setVisibility(boolean isVisible) {
		_isVisible = isVisible;
		
	}


	public boolean isVisible() {
		
		return _isVisible;
	}
	
	public void blit(FrameBuffer buffer){
		if(_isVisible )
			buffer.blit(_texture, 0, 0, _left, _top, _srcWidth, _srcHeight, _width, _height, _transparency, false, null);

		}
	

	public void dispose()
	{
		// Removes the texture from the shared manager by name, which affects every other user of
		// that name.
		TextureManager.getInstance().removeTexture(_textureName);
		
	}

	public void setAnimationController(AnimationController animController){
		_animControl = animController;
		// Binds the controller to this sprite so its key frames drive this object's setters.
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
		// The constructor sets no controller, so this does nothing until setAnimationController is
		// called.
		if(_animControl != null)
			_animControl.animate(totalTime);
		
	}
	
	public void setOnClickEvent(IOnButtonClick callback){
		_eventReceiver = callback;
	}
	
	
	public boolean checkClickEvent(int x, int y){
		if(!_isVisible)
			return false;
		// Returns true only when a receiver exists; a hit with no receiver reports false.
		if(isHit(x,y)){
			if(_eventReceiver != null){
				_eventReceiver.onClickEvent(this);
				return true;
			}
		}
		
		
		return false;
	}

	/**
	 * Smallest power of two not below n: 300 gives 512, 256 stays 256, and 0 or a negative n gives
	 * 1.
	 */
	private static int findClosestPowerOf2 (int n){
		int next = 1;
		while(next < n)
			next = next << 1;
		
		return next;
	}

}
