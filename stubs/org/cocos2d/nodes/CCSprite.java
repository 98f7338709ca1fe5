/* Stand-in for cocos2d-android-1 (org.cocos2d): a sprite. No renderer: it keeps its displayed frame and colour; its
 * content size is the frame's (or the image's) size. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	private CCSpriteFrame frame_;
	private ccColor3B color_ = ccColor3B.ccWHITE;

	protected CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** an image in assets (missing file -> RuntimeException) */
	public static CCSprite sprite(String file) {
		return sprite(CCTextureCache.sharedTextureCache().addImage(file));
	}

	public static CCSprite sprite(CCTexture2D texture) {
		if (texture == null) {
			throw new IllegalArgumentException("CCSprite: texture is null");
		}
		CCSprite s = new CCSprite();
		CGSize size = CGSize.make(texture.getWidth(), texture.getHeight());
		s.setDisplayFrame(new CCSpriteFrame(texture, CGRect.make(0, 0, size.width, size.height), size));
		return s;
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		if (frame == null) {
			throw new IllegalArgumentException("CCSprite: sprite frame is null");
		}
		CCSprite s = new CCSprite();
		s.setDisplayFrame(frame);
		return s;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		if (frame == null) {
			throw new IllegalArgumentException("CCSprite: sprite frame is null");
		}
		frame_ = frame;
		setContentSize(frame.getOriginalSize());
	}

	public CCSpriteFrame displayedFrame() {
		return frame_;
	}

	public void setColor(ccColor3B color) {
		color_ = color;
	}

	public ccColor3B getColor() {
		return color_;
	}

	/** nothing to flip without a renderer */
	public void setFlipX(boolean flip) {
	}
}
