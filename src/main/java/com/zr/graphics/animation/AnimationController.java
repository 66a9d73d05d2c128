/*
 * Drives one IAnimableProperties object through an AnimationSequence. Each animate call adds the
 * elapsed time to a running clock. Looping controllers wrap the clock; others fire the end event
 * once the clock passes the sequence length. Every track with at least two keyframes is then
 * applied. getTweeningValues picks the keyframe pair around the clock and blends it by the later
 * keyframe's interpolation type. A disabled controller does nothing, and resetAnimation leaves it
 * disabled.
 */
package com.zr.graphics.animation;

import java.util.ArrayList;

public class AnimationController implements IAnimatedElement {
	private IAnimableProperties _controlledObject;
	private AnimationSequence _animSequence;
	private int _totalTime;
	/**
	 * Four slots so rotation and color fit; position and scale use the first three.
	 */
	private float[] _tempValues;
	private boolean _isLoop;
	private boolean _isEnabled;
	private IAnimEventReceiver _animEventReceiver;
	private String _id;
	
	public AnimationController(){
		_totalTime = 0;
		_tempValues = new float[4];
		_isLoop = false;
		_isEnabled = true;
		_id = "";
	}
	
	public void setAnimationTime( int time ){
		_totalTime = time;
	}
	
	public void setLoop( boolean loop ){
		_isLoop = loop;
	}
	
	public void setSequence( AnimationSequence seq ){
		_animSequence = seq;
		resetAnimation();
	}
	
	/**
	 * Applies the first keyframes once, even on a disabled controller, so the object snaps to its
	 * start state. It ends disabled and needs setEnabled(true) to move.
	 */
	public void resetAnimation(){
		_totalTime = 0;
		_isEnabled = true;
		animate( 0 );
		_isEnabled = false;
	}
	
	public void setControlledObject( IAnimableProperties controlledObject ){
		_controlledObject = controlledObject;
	}
	
	public IAnimableProperties getControlledObject(){
		return _controlledObject;
	}
	
	public boolean isEnabled(){
		return _isEnabled;
	}
	
	public void setEnabled( boolean enabled ){
		_isEnabled = enabled;
	}
	
	@Override
	public void animate( int elapsedTime ){
		if( !_isEnabled ) return;
		if( _controlledObject == null ) return;
		if( _animSequence == null ) return;
		
		_totalTime += elapsedTime;
		
		// With a 2000 sequence a clock of 2300 wraps to 300; looping controllers never fire the
		// end event.
		if( _isLoop ){
			// a sequence with no length stays at time 0
			_totalTime %= Math.max( 1, _animSequence.getSequenceTotalTime() );
		}
		else if( _totalTime > _animSequence.getSequenceTotalTime() ){
			// END SEQUENCE REACHED...
			_isEnabled = false;
			
			// notify the current event receiver...
			if( _animEventReceiver != null ){
				// The controller is already disabled, so the receiver runs once per reset unless
				// it re-enables it. The tracks below then use whatever clock the controller holds
				// after the receiver returns; past the last timestamp that gives the last
				// keyframes.
				_animEventReceiver.onEndSequence( this );
			}
		}
		
		ArrayList<KeyFrame> currentTrack = _animSequence.getPositionTrack();
		if( currentTrack.size() > 1 ){ // to have actual interpolation, at least 2 keyframes are needed
			getTweeningValues( currentTrack, _tempValues );
			_controlledObject.setPosition( _tempValues[0] , _tempValues[1], _tempValues[2] );
		}
		
		currentTrack = _animSequence.getRotationTrack();
		if( currentTrack.size() > 1 ){
			getTweeningValues( currentTrack, _tempValues );
			_controlledObject.setRotation( _tempValues[0] , _tempValues[1], _tempValues[2], _tempValues[3] );
		}
		
		currentTrack = _animSequence.getScaleTrack();
		if( currentTrack.size() > 1 ){
			getTweeningValues( currentTrack, _tempValues );
			_controlledObject.setScale( _tempValues[0] , _tempValues[1], _tempValues[2] );
		}

		currentTrack = _animSequence.getColorTrack();
		if( currentTrack.size() > 1 ){
			getTweeningValues( currentTrack, _tempValues );
			_controlledObject.setColor( _tempValues[0] , _tempValues[1], _tempValues[2], _tempValues[3] );
		}

		currentTrack = _animSequence.getVisibilityTrack();
		if( currentTrack.size() > 1 ){
			getTweeningValues( currentTrack, _tempValues );
			// The first value above 0 shows the object; 0 or less hides it.
			if( _tempValues[0] > 0 ){
				_controlledObject.setVisibility( true );
			}
			else{
				_controlledObject.setVisibility( false );				
			}
		}
		
	}
	
	/**
	 * The scan stops at the first keyframe whose timestamp exceeds the clock, so equal timestamps
	 * count as reached. Before the first keyframe or after the last, that keyframe's values are
	 * copied unchanged.
	 */
	private void getTweeningValues( ArrayList<KeyFrame> currentTrack, float[] receivedArray ){
		int startInterpolationIndex = 0;

		// compute closest keyframe
		// linear traversal
		while( startInterpolationIndex < currentTrack.size() ){
			if( _totalTime >= currentTrack.get( startInterpolationIndex ).timestamp ){
				startInterpolationIndex++;
			}
			else{
				// alright! we found our end keyframe!
				break;
			}
		}
		
		// past the last keyframe: use its values
		if( startInterpolationIndex == currentTrack.size() ){
			KeyFrame kf = currentTrack.get( startInterpolationIndex - 1); // the last frame!
			for( int j=0; j<kf.values.length; j++ ){
				receivedArray[j] = kf.values[j];
			}
			return;
		}
		else if( startInterpolationIndex == 0 ){
			KeyFrame kf = currentTrack.get( 0 ); // the first frame!
			for( int j=0; j<kf.values.length; j++ ){
				receivedArray[j] = kf.values[j];
			}
			return;
		}
		
		KeyFrame kf1 = currentTrack.get( startInterpolationIndex - 1);
		KeyFrame kf2 = currentTrack.get( startInterpolationIndex );
		
		// A step: the earlier keyframe's values hold until the clock reaches the later one.
		if( kf2.interpolationType == KeyFrame.INTERPOLATION_NONE ){
			for( int j=0; j<kf1.values.length; j++ ){
				receivedArray[j] = kf1.values[j];
			}				
		}
		else{
			float timeDelta = kf2.timestamp - kf1.timestamp; 
			float progress = _totalTime - kf1.timestamp;
			float tweeningFactor = 1f;
			
			// compute factor of tweening depending on the progression type of the next (end) keyframe
			switch( kf2.interpolationType ){
				case KeyFrame.INTERPOLATION_LINEAR: 
					// leave it as-is...
				break;
				case KeyFrame.INTERPOLATION_ACCEL:
					tweeningFactor = (1 / timeDelta) * progress;
				break;
				case KeyFrame.INTERPOLATION_DECEL:
					tweeningFactor = 2 - ( (1 / timeDelta ) * progress );
				break;
				case KeyFrame.INTERPOLATION_BOUNCE:
					tweeningFactor = 1 - ( (1 / timeDelta ) * progress );
				break;
			}
			
			for( int j=0; j<kf1.values.length; j++ ){
				switch( kf2.interpolationType ){
					case KeyFrame.INTERPOLATION_LINEAR:
					case KeyFrame.INTERPOLATION_ACCEL:
					case KeyFrame.INTERPOLATION_DECEL:
						float stepLength = (kf2.values[j] - kf1.values[j]) / timeDelta;
						receivedArray[j] = kf1.values[j] + stepLength * progress * tweeningFactor;
						break;
					case KeyFrame.INTERPOLATION_BOUNCE: // reaches the end value halfway, then returns to the start value
						// The factor 4 makes 4*delta*t*(1 - t) peak at exactly delta when t = 0.5.
						stepLength = (kf2.values[j] - kf1.values[j]) * 4 / timeDelta;
						receivedArray[j] = kf1.values[j] + stepLength * progress * tweeningFactor;
						break;
				}
			}
		}
		
		return;
	}
	
	public void setAnimEventReceiver( IAnimEventReceiver eventReceiver ){
		_animEventReceiver = eventReceiver;
	}
	
	public interface IAnimEventReceiver{
		public void onEndSequence( AnimationController controller );
	}
	
	public String getId() {
		return _id;
	}

	public void setId( String id ) {
		_id = id;
	}
	
	public AnimationSequence getCurrentSequence(){
		return _animSequence;
	}

}
