/* Stand-in for cocos2d-android-1 (org.cocos2d): a point, no renderer. */
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	private CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint zero() {
		return new CGPoint(0, 0);
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(CGPoint p) {
		this.x = p.x;
		this.y = p.y;
	}

	public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
		return new CGPoint(a.x + b.x, a.y + b.y);
	}

	public static float ccpDistance(CGPoint a, CGPoint b) {
		return (float) Math.hypot(a.x - b.x, a.y - b.y);
	}

	/** angle in degrees of the direction from -> to, clockwise from +y (cocos2d rotation; matches CCUtil.ccuCalcAnother) */
	public static float ccpCalcRotate(CGPoint from, CGPoint to) {
		return (float) Math.toDegrees(Math.atan2(to.x - from.x, to.y - from.y));
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
