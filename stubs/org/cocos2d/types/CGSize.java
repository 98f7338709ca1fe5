/* Stand-in for cocos2d-android-1 (org.cocos2d): a size, no renderer. */
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public CGSize() {
	}

	public static CGSize make(float w, float h) {
		CGSize s = new CGSize();
		s.width = w;
		s.height = h;
		return s;
	}

	public static CGSize zero() {
		return new CGSize();
	}

	@Override
	public String toString() {
		return "<" + width + " x " + height + ">";
	}
}
