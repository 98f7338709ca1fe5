/* Stand-in for cocos2d-android-1 (org.cocos2d): a texture. No renderer: it holds only its pixel size. */
package org.cocos2d.opengl;

public class CCTexture2D {
	private final float width_, height_;

	public CCTexture2D(float width, float height) {
		width_ = width;
		height_ = height;
	}

	public float getWidth() {
		return width_;
	}

	public float getHeight() {
		return height_;
	}
}
