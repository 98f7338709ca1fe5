/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCJumpTo action, no renderer. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Jumps the target to a position in `jumps` parabolic hops of the given height. */
public class CCJumpTo extends CCJumpBy {
	private final CGPoint endPosition;

	public static CCJumpTo action(float time, CGPoint pos, float height, int jumps)
	{
		return new CCJumpTo(time, pos, height, jumps);
	}

	protected CCJumpTo(float time, CGPoint pos, float height, int jumps)
	{
		super(time, pos, height, jumps);
		endPosition = CGPoint.ccp(pos.x, pos.y);
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		delta = CGPoint.ccp(endPosition.x - startPosition.x, endPosition.y - startPosition.y);
	}
}
