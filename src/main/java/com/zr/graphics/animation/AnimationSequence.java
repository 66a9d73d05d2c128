/*
 * Holds five keyframe tracks (position, rotation, scale, color, visibility), each kept sorted by
 * timestamp as keyframes are added. It also keeps the largest timestamp added to any track, which
 * AnimationController uses as the sequence length. clear empties every track and resets that
 * length to 0.
 */
package com.zr.graphics.animation;

import java.util.ArrayList;
import java.util.Iterator;

public class AnimationSequence {
	private ArrayList<KeyFrame> _position;
	private ArrayList<KeyFrame> _rotation;
	private ArrayList<KeyFrame> _scale;
	private ArrayList<KeyFrame> _color;
	private ArrayList<KeyFrame> _visibility;
	private int _sequenceTotalTime;
	
	public AnimationSequence()
	{
		_position = new ArrayList<KeyFrame>();
		_rotation = new ArrayList<KeyFrame>();
		_scale = new ArrayList<KeyFrame>();
		_color = new ArrayList<KeyFrame>();
		_visibility = new ArrayList<KeyFrame>();
		_sequenceTotalTime = 0;
	}
	
	public int getSequenceTotalTime(){
		return _sequenceTotalTime;
	}
	
	public void clear(){
		_position.clear();
		_rotation.clear();
		_scale.clear();
		_color.clear();
		_visibility.clear();
		
		_sequenceTotalTime = 0;
	}
	
	/**
	 * Getters return the live lists; adding to them directly skips the sorting and the length
	 * update that addKeyFrame does.
	 */
	public ArrayList<KeyFrame> getPositionTrack(){
		return _position;
	}

	public ArrayList<KeyFrame> getRotationTrack(){
		return _rotation;
	}

	public ArrayList<KeyFrame> getScaleTrack(){
		return _scale;
	}

	public ArrayList<KeyFrame> getColorTrack(){
		return _color;
	}
	public ArrayList<KeyFrame> getVisibilityTrack(){
		return _visibility;
	}

	public void addPositionKeyFrame( KeyFrame kf ){
		addKeyFrame( _position, kf );
	}
	
	public void addRotationKeyFrame( KeyFrame kf ){
		addKeyFrame( _rotation, kf );
	}

	public void addScaleKeyFrame( KeyFrame kf ){
		addKeyFrame( _scale, kf );
	}

	public void addColorKeyFrame( KeyFrame kf ){
		addKeyFrame( _color, kf );
	}

	public void addVisibilityKeyFrame( KeyFrame kf ){
		addKeyFrame( _visibility, kf );
	}
	
	/**
	 * Inserts after every keyframe whose timestamp is less than or equal to the new one, so equal
	 * timestamps keep the order they were added in. Example: adding 1000 to timestamps 0, 1000,
	 * 1000 puts it at index 3.
	 */
	private void addKeyFrame( ArrayList<KeyFrame> keyFrameArray, KeyFrame kf ){
		// add the keyframe to the list, sorting by the timestamp
		// simple, nothing fancy...
		
		Iterator<KeyFrame> keyFrameIterator = keyFrameArray.iterator();
		int counter = 0;
		KeyFrame candidateKeyFrame;
		
		while( keyFrameIterator.hasNext() ){
			candidateKeyFrame = keyFrameIterator.next();
			
			if( candidateKeyFrame.timestamp > kf.timestamp ){
				break;
			}
			
			counter++;
		}
		
		if( counter < keyFrameArray.size() ){
			keyFrameArray.add( counter, kf );
			// Both branches update the length the same way; it only grows here and resets only on
			// clear.
			if( kf.timestamp > _sequenceTotalTime ){
				_sequenceTotalTime = kf.timestamp;
			}
		}
		else{
			keyFrameArray.add( kf );
			if( kf.timestamp > _sequenceTotalTime ){
				_sequenceTotalTime = kf.timestamp;
			}
		}
		
	}
	
}
