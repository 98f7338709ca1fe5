/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCEaseAction base action, no renderer. */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs an inner action over the same duration with its progress reshaped by ease(t); t 0 and 1 stay 0 and 1. */
public abstract class CCEaseAction extends CCIntervalAction {
	protected CCIntervalAction other;

	protected CCEaseAction(CCIntervalAction action)
	{
		super(action.getDuration());
		other = action;
	}

	protected abstract float ease(float t);

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		other.startWithTarget(aTarget);
	}

	@Override
	public void update(float t)
	{
		other.update(t >= 1 ? 1 : (t <= 0 ? 0 : ease(t)));
	}

	@Override
	public void stop()
	{
		other.stop();
		super.stop();
	}

	@Override
	public CCEaseAction copy()
	{
		CCEaseAction copy = (CCEaseAction) super.copy();
		copy.other = other.copy();
		return copy;
	}
}
