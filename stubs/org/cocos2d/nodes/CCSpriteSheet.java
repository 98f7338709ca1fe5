/* Stand-in for cocos2d-android-1 (org.cocos2d): a sprite sheet, a node grouping sprites of one texture; no renderer. */
package org.cocos2d.nodes;

public class CCSpriteSheet extends CCNode {
	protected CCSpriteSheet() {
	}

	/** an image in assets (missing file -> RuntimeException) */
	public static CCSpriteSheet spriteSheet(String image) {
		CCTextureCache.sharedTextureCache().addImage(image);
		return new CCSpriteSheet();
	}
}
