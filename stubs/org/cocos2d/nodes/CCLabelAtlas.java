/* Stand-in for cocos2d-android-1 (org.cocos2d): a label drawn from a character map image. No renderer: it keeps its
 * string; its content size is (length x item width, item height). */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCLabelAtlas extends CCNode {
	private final int itemWidth_, itemHeight_;
	private String string_ = "";

	protected CCLabelAtlas(String text, String charmap, int itemWidth, int itemHeight, char startChar) {
		CCTextureCache.sharedTextureCache().addImage(charmap);
		itemWidth_ = itemWidth;
		itemHeight_ = itemHeight;
		setString(text);
	}

	/** charmap: an image in assets (missing file -> RuntimeException) */
	public static CCLabelAtlas label(String text, String charmap, int itemWidth, int itemHeight, char startChar) {
		return new CCLabelAtlas(text, charmap, itemWidth, itemHeight, startChar);
	}

	public void setString(CharSequence text) {
		string_ = text == null ? "" : text.toString();
		setContentSize(CGSize.make(string_.length() * itemWidth_, itemHeight_));
	}

	public String getString() {
		return string_;
	}

	/** nothing to draw with without a renderer */
	public void setTexture(CCTexture2D texture) {
	}
}
