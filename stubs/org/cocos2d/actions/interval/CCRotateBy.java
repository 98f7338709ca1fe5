/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCRotateBy action, no renderer. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Rotates the target by an angle in degrees (clockwise). */
public class CCRotateBy extends CCIntervalAction {
	protected final float angle;
	protected float startAngle;

	public static CCRotateBy action(float t, float angle)
	{
		return new CCRotateBy(t, angle);
	}

	protected CCRotateBy(float t, float angle)
	{
		super(t);
		this.angle = angle;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		startAngle = aTarget.getRotation();
	}

	@Override
	public void update(float t)
	{
		target.setRotation(startAngle + angle * t);
	}
}
