/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCRotateTo action, no renderer. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Rotates the target to an angle in degrees, the short way round. */
public class CCRotateTo extends CCIntervalAction {
	protected final float dstAngle;
	protected float startAngle;
	protected float diffAngle;

	public static CCRotateTo action(float t, float angle)
	{
		return new CCRotateTo(t, angle);
	}

	protected CCRotateTo(float t, float angle)
	{
		super(t);
		dstAngle = angle;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		startAngle = aTarget.getRotation() % 360;
		diffAngle = dstAngle - startAngle;
		if (diffAngle > 180)
			diffAngle -= 360;
		if (diffAngle < -180)
			diffAngle += 360;
	}

	@Override
	public void update(float t)
	{
		target.setRotation(startAngle + diffAngle * t);
	}
}
