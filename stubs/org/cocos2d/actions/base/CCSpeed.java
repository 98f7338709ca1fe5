/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCSpeed action, no renderer. */
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs its inner action with time scaled by speed (2 = twice as fast). */
public class CCSpeed extends CCAction {
	protected CCIntervalAction other;
	protected float speed;

	public static CCSpeed action(CCIntervalAction action, float rate)
	{
		return new CCSpeed(action, rate);
	}

	protected CCSpeed(CCIntervalAction action, float rate)
	{
		other = action;
		speed = rate;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		other.startWithTarget(aTarget);
	}

	@Override
	public void step(float dt)
	{
		other.step(dt * speed);
	}

	@Override
	public boolean isDone()
	{
		return other.isDone();
	}

	@Override
	public void stop()
	{
		other.stop();
		super.stop();
	}

	@Override
	public CCSpeed copy()
	{
		CCSpeed copy = (CCSpeed) super.copy();
		copy.other = other.copy();
		return copy;
	}
}
