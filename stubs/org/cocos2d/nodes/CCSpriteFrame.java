/* Stand-in for cocos2d-android-1 (org.cocos2d): a sprite frame (texture + rectangle); no renderer. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
	private final CCTexture2D texture_;
	private final CGRect rect_;
	private final CGSize originalSize_;

	CCSpriteFrame(CCTexture2D texture, CGRect rect, CGSize originalSize) {
		texture_ = texture;
		rect_ = rect;
		originalSize_ = originalSize;
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public CGRect getRect() {
		return CGRect.make(rect_.origin, rect_.size);
	}

	/** the sprite's content size */
	public CGSize getOriginalSize() {
		return CGSize.make(originalSize_.width, originalSize_.height);
	}
}
