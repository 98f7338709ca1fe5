/* Stand-in for cocos2d-android-1 (org.cocos2d): a sprite frame. No renderer: it keeps only the
 * sprite's original size (the texture and rectangle are taken, as CCSpriteFrameCache passes them, but not kept). */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
	private final CGSize originalSize_;

	CCSpriteFrame(CCTexture2D texture, CGRect rect, CGSize originalSize) {
		originalSize_ = originalSize;
	}

	/** the sprite's content size */
	public CGSize getOriginalSize() {
		return CGSize.make(originalSize_.width, originalSize_.height);
	}
}
