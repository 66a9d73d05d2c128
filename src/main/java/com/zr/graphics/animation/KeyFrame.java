package com.zr.graphics.animation;

public class KeyFrame {
	public static final int INTERPOLATION_NONE = 0;
	public static final int INTERPOLATION_LINEAR = 1;
	public static final int INTERPOLATION_ACCEL = 2;
	public static final int INTERPOLATION_DECEL = 3;
	public static final int INTERPOLATION_BOUNCE = 4;
	public float[] values; // meaning depends on the track the keyframe is added to
	public int timestamp;
	public int interpolationType;
	
	public KeyFrame( int valueCount ){
		values = new float[valueCount];
	}
}
