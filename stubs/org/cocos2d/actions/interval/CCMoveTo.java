/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCMoveTo action, no renderer. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the target in a straight line from where it is to a position. */
public class CCMoveTo extends CCIntervalAction {
	protected final CGPoint endPosition;
	protected CGPoint startPosition;
	protected CGPoint delta;

	public static CCMoveTo action(float t, CGPoint pos)
	{
		return new CCMoveTo(t, pos);
	}

	protected CCMoveTo(float t, CGPoint pos)
	{
		super(t);
		endPosition = CGPoint.ccp(pos.x, pos.y);
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		startPosition = aTarget.getPosition();
		delta = CGPoint.ccp(endPosition.x - startPosition.x, endPosition.y - startPosition.y);
	}

	@Override
	public void update(float t)
	{
		target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
	}
}
