/* Stand-in for cocos2d-android-1 (org.cocos2d): a texture. No renderer: it holds only its key and pixel size. */
package org.cocos2d.opengl;

public class CCTexture2D {
	private final String key_;
	private final float width_, height_;

	public CCTexture2D(String key, float width, float height) {
		key_ = key;
		width_ = width;
		height_ = height;
	}

	public String getKey() {
		return key_;
	}

	public float getWidth() {
		return width_;
	}

	public float getHeight() {
		return height_;
	}
}
