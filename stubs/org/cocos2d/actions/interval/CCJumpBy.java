/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCJumpBy action, no renderer. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the target by an offset in `jumps` parabolic hops, each rising `height` above the straight path. */
public class CCJumpBy extends CCIntervalAction {
	protected CGPoint delta;
	protected final float height;
	protected final int jumps;
	protected CGPoint startPosition;

	public static CCJumpBy action(float time, CGPoint pos, float height, int jumps)
	{
		return new CCJumpBy(time, pos, height, jumps);
	}

	protected CCJumpBy(float time, CGPoint pos, float height, int jumps)
	{
		super(time);
		this.delta = CGPoint.ccp(pos.x, pos.y);
		this.height = height;
		this.jumps = jumps;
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
		float frac = (t * jumps) % 1.0f;
		float y = height * 4 * frac * (1 - frac) + delta.y * t;
		float x = delta.x * t;
		target.setPosition(startPosition.x + x, startPosition.y + y);
	}
}
