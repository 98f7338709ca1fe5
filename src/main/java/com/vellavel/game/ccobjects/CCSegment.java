package com.vellavel.game.ccobjects;

import org.cocos2d.types.CGPoint;

/**
 * CCSegment.class
 * 线段(刀划过的一段): 两个端点a、b
 */
public class CCSegment {
	/**起点*/
	public CGPoint a;
	/**终点*/
	public CGPoint b;

	public CCSegment() {
		a = CGPoint.zero();
		b = CGPoint.zero();
	}
}
