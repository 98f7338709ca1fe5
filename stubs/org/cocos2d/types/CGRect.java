/* Stand-in for cocos2d-android-1 (org.cocos2d): a rectangle, no renderer. */
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin = CGPoint.zero();
	public CGSize size = CGSize.zero();

	public static CGRect zero() {
		return new CGRect();
	}

	public static CGRect make(CGPoint origin, CGSize size) {
		return make(origin.x, origin.y, size.width, size.height);
	}

	public static CGRect make(float x, float y, float w, float h) {
		CGRect r = new CGRect();
		r.origin.set(x, y);
		r.size.width = w;
		r.size.height = h;
		return r;
	}

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return p.x >= r.origin.x && p.y >= r.origin.y
				&& p.x <= r.origin.x + r.size.width && p.y <= r.origin.y + r.size.height;
	}

	public static boolean intersects(CGRect a, CGRect b) {
		return !(a.origin.x + a.size.width < b.origin.x || b.origin.x + b.size.width < a.origin.x
				|| a.origin.y + a.size.height < b.origin.y || b.origin.y + b.size.height < a.origin.y);
	}

	@Override
	public String toString() {
		return "{" + origin + ", " + size + "}";
	}
}
