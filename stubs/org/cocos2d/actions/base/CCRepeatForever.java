/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCRepeatForever action, no renderer. */
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Restarts its inner action whenever it ends, carrying the time left over; never done. A 0-duration inner action runs once per step. */
public class CCRepeatForever extends CCAction {
	protected CCIntervalAction other;

	public static CCRepeatForever action(CCIntervalAction action)
	{
		return new CCRepeatForever(action);
	}

	protected CCRepeatForever(CCIntervalAction action)
	{
		other = action;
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
		CCNode node = target;
		// This loop allows up to 1000 restarts per step, while cocos2d-android-1 restarts at most
		// once.
		other.step(dt);
		// a finished round restarts; the time past its end (or the hair short of it) goes into the next round (bounded, for very short rounds)
		for (int i = 0; i < 1000 && other.isDone() && target == node && node != null; i++) {
			float over = other.getElapsed() - other.getDuration();
			other.startWithTarget(node);
			if (over == 0 || !(other.getDuration() > 0))
				break;
			other.step(over);
		}
	}

	@Override
	public boolean isDone()
	{
		return false;
	}

	@Override
	public void stop()
	{
		other.stop();
		super.stop();
	}

	@Override
	public CCRepeatForever copy()
	{
		CCRepeatForever copy = (CCRepeatForever) super.copy();
		copy.other = other.copy();
		return copy;
	}
}
