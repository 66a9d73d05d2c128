/*
 * Shows text one page at a time. addText renders each line to an overlay sprite on a page.
 * createAnimations builds one keyframe sequence per line that flies it in, holds it and shrinks it
 * away. playAnimation registers every controller in the shared animator list, with only the first
 * page enabled. When the last line of the shown page ends its sequence, onEndSequence moves to the
 * next page, wrapping to the first, and tells the optional event receiver. playAnimation,
 * removeFromScene and changePage hold the renderer lock while they change sprites or the animator
 * list.
 */
package com.zr.graphics;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.threed.jpct.World;
import com.zr.graphics.animation.AnimationController;
import com.zr.graphics.animation.AnimationSequence;
import com.zr.graphics.animation.IAnimatedElement;
import com.zr.graphics.animation.KeyFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class TextDisplay implements AnimationController.IAnimEventReceiver {

	/**
	 * One screen of lines shown together, stacked top to bottom in the order addText added them.
	 */
	public class Page{
		public ArrayList<TextItem> pageItems;
		
		public Page(){
			pageItems = new ArrayList<TextItem>();
		}
	}
	
	private ArrayList<Page> _pages;
	
	/**
	 * Index into _pages of the page now shown; changePage wraps it back to 0 after the last page.
	 */
	private int _currentPage;
	// time each page is held on screen before it starts hiding
	private int _baseSustainTime;
	private int _oneItemTotalTime;
	/**
	 * Read by addText when it renders each bitmap, so changing it does not affect sprites already
	 * created.
	 */
	private int _textColor;
	private Typeface _typeface;
	private DisplayMetrics _displayMetrics;
	private ReentrantLock _rendererLock;
	/**
	 * Shared list of elements that get ticked; this class adds and removes its controllers only
	 * while holding _rendererLock.
	 */
	private ArrayList<IAnimatedElement> _animator;
	private ITextDisplayEvents _eventReceiver;
	private boolean _visible;
	private World _world;
	
	public TextDisplay( DisplayMetrics displayMetrics, ReentrantLock rendererLock, ArrayList<IAnimatedElement> animator, Typeface typeface, World world ){
		_pages = new ArrayList<TextDisplay.Page>();
		_currentPage = 0;
		_rendererLock = rendererLock;
		_animator = animator;
		_displayMetrics = displayMetrics;
		_visible = false;
		_oneItemTotalTime = -1;
		_textColor = 0xFF9ECCFF;
		_baseSustainTime = 9000;
		_typeface = typeface;
		_world = world;
	}
	
	public void addPage(){
		Page p = new Page();
		_pages.add(p);
	}
		
	public int getTextColor(){
		return _textColor;
	}
	
	public void setTextColor( int rgb ){
		_textColor = rgb;
	}
	
	public void setTemplateItemTotalTime( int totalTime ){
		_oneItemTotalTime = totalTime;
	}
	
	public void createAnimations(){
		Iterator<Page> itp = _pages.iterator();
		
		while(itp.hasNext()){
			Page p = itp.next();
			createAnimationForPage( p );
		}
	}
	
	/**
	 * When downScreen is true every page is skipped and no controllers are built; when false it
	 * does the same as createAnimations().
	 */
	public void createAnimations( boolean downScreen ){
		Iterator<Page> itp = _pages.iterator();
		
		while(itp.hasNext()){
			Page p = itp.next();
			if( downScreen ){
				continue;
			}
			createAnimationForPage( p );
		}
	}

	public int getCurrentPage(){
		return _currentPage;
	}
	
	
	/**
	 * Builds one controller per item, with position and scale tracks on the same timestamps. Item
	 * i starts at delay = i*200: it waits off-screen, jumps to the center at scale 0.001, grows to
	 * 1.3 by delay+1000, settles to 1 by delay+1400, holds until sustain+delay, shrinks until
	 * sustain+1000+delay and jumps off-screen 1 ms later. With the default 9000 sustain, item 2
	 * lands at 1800 and is gone at 10400.
	 */
	private void createAnimationForPage( Page p ){
		AnimationSequence seq = null;
		KeyFrame kf = null;
		int sustainTime = _baseSustainTime;
		int hideTime = 1000;
		int delayForEachElement = 200;
		int totalPageH = 0;
		
		Iterator<TextItem> iti = p.pageItems.iterator();
		
		// computing total height for these items
		while(iti.hasNext()) totalPageH += iti.next().height;
		
		// Centers the block vertically: with heightPixels 1920 and three items of height 100,
		// starty = 960 - 150 = 810, and each later item sits one item height lower.
		int starty = (_displayMetrics.heightPixels / 2) - (totalPageH / 2);
		
		iti = p.pageItems.iterator();
		TextItem currentItem;
		int index = 0;
		AnimationController animContr = null;
		while(iti.hasNext()){
			int delay = index * delayForEachElement;
			currentItem = iti.next();
			seq = new AnimationSequence();
			
			// position animations: horizontal translation from outside to the visible area
			/////////////////////////////////////////////////////////////////////////////////
				
			// initial start position and keep it
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_NONE;
			kf.values = new float[]{
					-currentItem.sprite.getWidth(),
					starty,
					0
			};
			kf.timestamp = 0;
			seq.addPositionKeyFrame( kf );
			
			// move to middle part almost not visible
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_NONE;
			// Each x is the screen center minus half the sprite width at the scale used at the
			// same timestamp, so the sprite stays horizontally centered while the scale track
			// changes it.
			kf.values = new float[]{
					(_displayMetrics.widthPixels / 2) - (currentItem.sprite.getWidth() * 0.001f / 2),
					starty,
					0
			};
			kf.timestamp = delay;
			seq.addPositionKeyFrame( kf );

			// move to the middle part overshooting a bit
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_DECEL;
			kf.values = new float[]{
					(_displayMetrics.widthPixels / 2) - (currentItem.sprite.getWidth() * 1.3f / 2),
					starty,
					0
			};
			kf.timestamp =  delay + 1000;
			seq.addPositionKeyFrame( kf );
			
			// move back to exact center
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_ACCEL;
			kf.values = new float[]{
					(_displayMetrics.widthPixels / 2) - (currentItem.sprite.getWidth() / 2),
					starty,
					0
			};
			kf.timestamp =  delay + 1400;
			seq.addPositionKeyFrame( kf );
			
			// hold for a while at exact center
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_NONE;
			kf.values = new float[]{
					(_displayMetrics.widthPixels / 2) - (currentItem.sprite.getWidth() / 2),
					starty,
					0
			};
			kf.timestamp = sustainTime + delay;
			seq.addPositionKeyFrame( kf );
			
			// move to the middle part almost not visible again
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_DECEL;
			kf.values = new float[]{
					(_displayMetrics.widthPixels / 2) - (currentItem.sprite.getWidth() * 0.001f / 2),
					starty,
					0
			};
			kf.timestamp = sustainTime + hideTime + delay;
			seq.addPositionKeyFrame( kf );
			
			// move outside again
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_NONE;
			kf.values = new float[]{
					-currentItem.sprite.getWidth(),
					starty,
					0
			};
			// With INTERPOLATION_NONE the previous keyframe's values hold until this timestamp, so
			// the shrunk sprite leaves the center in a single step.
			kf.timestamp = sustainTime + hideTime + 1 + delay;
			seq.addPositionKeyFrame( kf );
			
			// add established height to compute line spacing and continue
			starty += currentItem.height;
						
			// scaling animations: from tiny to 1
			/////////////////////////////////////////
				
			// full size while still outside
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_NONE;
			kf.values = new float[]{
					1,
					1,
					1
			};
			kf.timestamp = 0;
			seq.addScaleKeyFrame( kf );
						
			// jump to 0.001
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_NONE;
			kf.values = new float[]{
					0.001f,
					0.001f,
					0.001f
			};
			kf.timestamp = delay;
			seq.addScaleKeyFrame( kf );
						
			// grow overshooting to 1.3
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_DECEL;
			kf.values = new float[]{
					1.3f,
					1.3f,
					1.3f
			};
			kf.timestamp = delay + 1000;
			seq.addScaleKeyFrame( kf );
			
			// settle back to 1
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_ACCEL;
			kf.values = new float[]{
					1,
					1,
					1
			};
			kf.timestamp = delay + 1400;
			seq.addScaleKeyFrame( kf );
						
			// hold for a while at 1x scale
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_NONE;
			kf.values = new float[]{
					1,
					1,
					1
			};
			kf.timestamp = sustainTime + delay;
			seq.addScaleKeyFrame( kf );

			// ramp down again
			kf = new KeyFrame( 3 );
			kf.interpolationType = KeyFrame.INTERPOLATION_DECEL;
			kf.values = new float[]{
					0.001f,
					0.001f,
					0.001f
			};
			kf.timestamp = sustainTime + hideTime + delay;
			seq.addScaleKeyFrame( kf );

			
			animContr = new AnimationController();
			animContr.setSequence( seq );
			animContr.setControlledObject( currentItem.sprite );
			
			// The item keeps its controller so playAnimation and changePage can reset, enable and
			// register it.
			currentItem.animController = animContr;
			currentItem.animSequence = seq;
			
			++index;
		}
		
		// the last item's controller notifies this class when the page's sequence ends
		if( animContr != null ){
			// The last item has the largest delay, so its sequence ends after every other item on
			// the page. An empty page gets no receiver, so automatic paging stops there.
			animContr.setAnimEventReceiver( this );
		}
		
	}
	
	/**
	 * pageIndex must name a page already made by addPage, or get throws IndexOutOfBoundsException.
	 * The sprite starts hidden. height adds 8 pixels of spacing and drives both centering and
	 * stacking in createAnimationForPage, so texts must be added before createAnimations.
	 */
	public void addText( String text, int pageIndex, int fontSize ){
		Bitmap textB = TextHelper.createTextBitmap( 
				text, 
				fontSize, 
				_textColor, 
				_typeface, 
				1 
		);
		
		OverlaySprite os = OverlaySprite.createSprite( textB, text, _world );
		os.setTransparency( 255 );
		os.setVisibility( false );
		
		TextItem ti = new TextItem();
		ti.sprite = os;
		
		// the 8 is just to separate lines a bit (white space)
		ti.height = os.getHeight() + 8;
		ti.textHeight = os.getHeight();
		ti.text = text;
		
		_pages.get( pageIndex ).pageItems.add( ti );
	}
	
	/**
	 * Needs createAnimations to have run, because each item's animController is used here. Every
	 * controller is reset and added, but only page 0 is shown and enabled; the rest wait for
	 * changePage.
	 */
	public void playAnimation(){
		_currentPage = 0;
		
		Iterator<Page> iti = _pages.iterator();

		_rendererLock.lock();
		try{
			int index = 0;
			while(iti.hasNext()){
				Page p = iti.next();
			
				// initialize animation and activate elements in the animator
				Iterator<TextItem> iti2 = p.pageItems.iterator();
				TextItem currentItem;
				while(iti2.hasNext()){
					currentItem = iti2.next();
					currentItem.animController.resetAnimation();
				
					_animator.add( currentItem.animController );
				
					if( index == 0 ){
						currentItem.sprite.setVisibility( true );
						currentItem.animController.setEnabled( true );
					}
					else{
						currentItem.sprite.setVisibility( false );
						currentItem.animController.setEnabled( false );
					}
				
				}
			
				index++;
			}
		} finally{
			_rendererLock.unlock();
		}
		
		_visible = true;
	}
	
	/**
	 * Hides every sprite and drops every controller from the animator list, so nothing here is
	 * ticked until playAnimation adds them again.
	 */
	public void removeFromScene(){
		Iterator<Page> iti = _pages.iterator();
		
		_rendererLock.lock();
	
		while(iti.hasNext()){
			Iterator<TextItem> iti2 = iti.next().pageItems.iterator();
			TextItem currentItem;
				
			while(iti2.hasNext()){
				currentItem = iti2.next();
				currentItem.sprite.setVisibility( false );
				_animator.remove( currentItem.animController );
			}
		}
		
		_rendererLock.unlock();

		_visible = false;
	}
	
	/**
	 * The current page is hidden before the next is shown, so with a single page the same items
	 * are hidden, then shown again with their sequences restarted. With no pages the first get
	 * throws.
	 */
	public void changePage(){
		// hide current page
		Page currentPage = _pages.get( _currentPage );	
		
		_currentPage++;
		if( _currentPage >= _pages.size() ){
			_currentPage = 0;
		}
			
		// show next page
		Page nextPage = _pages.get( _currentPage );
		
		_rendererLock.lock();
		Iterator<TextItem> iti = currentPage.pageItems.iterator();
		while(iti.hasNext()){
			iti.next().sprite.setVisibility( false );
		}
					
		iti = nextPage.pageItems.iterator();
		TextItem currentItem;
		while(iti.hasNext()){
			currentItem = iti.next();
			// resetAnimation applies the time-0 keyframes but leaves the controller disabled, so
			// setEnabled must follow for it to advance.
			currentItem.animController.resetAnimation();
			currentItem.sprite.setVisibility( true );
			currentItem.animController.setEnabled( true );
		}
		
		_rendererLock.unlock();
	}
	
	public boolean isVisible(){
		return _visible;
	}
	
	public void setEventReceiver( ITextDisplayEvents events ){
		_eventReceiver = events;
	}
	
	@Override
	public void onEndSequence( AnimationController sender ) {
		changePage();
		
		if( _eventReceiver != null ){
			_eventReceiver.onPageChange( this );
		}
	}
	
	public interface ITextDisplayEvents{
		public void onPageChange( TextDisplay textDisplay );
	}
	
	/**
	 * Read only when the sequences are built, so it must be set before createAnimations to take
	 * effect.
	 */
	public void setBaseSustainTime( int millis ){
		_baseSustainTime = millis;
	}

}
