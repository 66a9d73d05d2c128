/*
 * One line of text for TextDisplay: sprite, spaced and bare heights, text and animation.
 */
package com.zr.graphics;

import com.zr.graphics.animation.AnimationController;
import com.zr.graphics.animation.AnimationSequence;

class TextItem {
	public OverlaySprite sprite;
	public int height;
	public int textHeight;
	public String text;

	public AnimationController animController;
	public AnimationSequence animSequence;
}
