/* Stand-in for cocos2d-android-1 (org.cocos2d): a sprite sheet, a node grouping sprites of one texture; no renderer. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	private final CCTexture2D texture_;

	protected CCSpriteSheet(CCTexture2D texture) {
		texture_ = texture;
	}

	/** an image in assets (missing file -> RuntimeException) */
	public static CCSpriteSheet spriteSheet(String image) {
		return new CCSpriteSheet(CCTextureCache.sharedTextureCache().addImage(image));
	}

	public CCTexture2D getTexture() {
		return texture_;
	}
}
