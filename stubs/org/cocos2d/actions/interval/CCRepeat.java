/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCRepeat action, no renderer. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its inner action a number of times in a row; each round starts where the last one ended, in the same step. */
public class CCRepeat extends CCIntervalAction {
	protected CCFiniteTimeAction other;
	protected final int times;
	private int total;
	private boolean started;

	public static CCRepeat action(CCFiniteTimeAction action, int times)
	{
		return new CCRepeat(action, times);
	}

	protected CCRepeat(CCFiniteTimeAction action, int times)
	{
		super(action.getDuration() * times);
		this.other = action;
		this.times = times;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		total = 0;
		started = false;
	}

	@Override
	public void update(float t)
	{
		float rounds = t >= 1 ? times : t * times;
		CCNode node = target;
		while (total < times) {
			if (!started) {
				other.startWithTarget(node);
				started = true;
			}
			if (rounds >= total + 1 || (rounds - (total + 1)) * other.getDuration() + TIME_EPSILON >= 0) {
				other.update(1);
				other.stop();
				total++;
				started = false;
			} else {
				other.update(Math.max(0, rounds - total));
				break;
			}
		}
	}

	@Override
	public void stop()
	{
		if (started)
			other.stop();
		started = false;
		super.stop();
	}

	@Override
	public CCRepeat copy()
	{
		CCRepeat copy = (CCRepeat) super.copy();
		copy.other = other.copy();
		copy.started = false;
		return copy;
	}
}
