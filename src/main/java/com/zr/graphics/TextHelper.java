/*
 * Renders a string to an ARGB bitmap for sprites. createTextBitmap draws a dark stroke outline and
 * then the filled text on top, padding the bitmap by the stroke width on every side.
 * createTextBitmapNoStroke draws only the fill, sized from the measured width and from the font
 * size plus descent.
 */
package com.zr.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class TextHelper{
	public static Bitmap createTextBitmap( String text, int size, int color, Typeface typeface, float alpha ){
		Paint textPaint = new Paint();
		
		textPaint.setColor( color );
		textPaint.setTypeface( typeface );
		textPaint.setTextSize( size );
	
		int c = textPaint.getColor();
		textPaint.setStyle( Paint.Style.STROKE );
		// The stroke is a tenth of the font size, at least 1: size 40 gives 4, size 8 gives 1.
		int strokeSize = size / 10;
		strokeSize = strokeSize < 1 ? 1 : strokeSize;
		textPaint.setStrokeWidth( strokeSize );
		textPaint.setColor( 0xF0000000 );
		// setColor replaces the alpha as well, so the multiplier is applied after each setColor; a
		// multiplier of 1 keeps the color's own alpha.
		textPaint.setAlpha( (int)( textPaint.getAlpha() * alpha ) );
		// 1st draw: black borders
		Rect textBounds = new Rect();
		textPaint.getTextBounds( text, 0, text.length(), textBounds );
		Bitmap textB = Bitmap.createBitmap(
				textBounds.right - textBounds.left + (strokeSize * 2), 
				textBounds.bottom - textBounds.top + (strokeSize * 2), 
				Bitmap.Config.ARGB_8888
		);
		
		Canvas textC = new Canvas( textB );
		// Shifting by -left and -top moves the text bounds to the bitmap origin, and the extra
		// strokeSize leaves room for the outline.
		textC.drawText( text, -textBounds.left + strokeSize, -textBounds.top + strokeSize, textPaint );
	
		// 2nd draw: actual text
		textPaint.setColor( c );
		textPaint.setAlpha( (int)( textPaint.getAlpha() * alpha ) );
		textPaint.setStyle( Paint.Style.FILL );
		textPaint.setStrokeWidth( 0 );
		textC.drawText( text, -textBounds.left + strokeSize, -textBounds.top + strokeSize, textPaint );

		return textB;
	}

	public static Bitmap createTextBitmapNoStroke( String text, int size, int color, Typeface typeface ){
		Paint textPaint = new Paint();
		
		textPaint.setColor( color );
		textPaint.setTypeface( typeface );
		textPaint.setTextSize( size );
	
		textPaint.setStyle( Paint.Style.STROKE );
		// Empty text measures 0 wide, and Bitmap.createBitmap rejects a zero width with
		// IllegalArgumentException.
		Bitmap textB = Bitmap.createBitmap(
				(int)textPaint.measureText(text), 
				(int)Math.ceil( size + textPaint.descent() ), 
				Bitmap.Config.ARGB_8888
		);

		textPaint.setStyle( Paint.Style.FILL );
		textPaint.setStrokeWidth( 0 );

		Canvas textC = new Canvas( textB );
		// Putting the baseline at the text size leaves the descent below it inside the bitmap
		// height.
		textC.drawText( text, 0, textPaint.getTextSize(), textPaint );
	
		return textB;
	}

}
