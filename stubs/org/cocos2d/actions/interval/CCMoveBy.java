/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCMoveBy action, no renderer. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the target by an offset from where it is. */
public class CCMoveBy extends CCIntervalAction {
	protected final CGPoint delta;
	protected CGPoint startPosition;

	public static CCMoveBy action(float t, CGPoint delta)
	{
		return new CCMoveBy(t, delta);
	}

	protected CCMoveBy(float t, CGPoint delta)
	{
		super(t);
		this.delta = CGPoint.ccp(delta.x, delta.y);
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		startPosition = aTarget.getPosition();
	}

	@Override
	public void update(float t)
	{
		target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
	}

	/** The move by the opposite offset. */
	@Override
	public CCMoveBy reverse()
	{
		return new CCMoveBy(duration, CGPoint.ccp(-delta.x, -delta.y));
	}
}
