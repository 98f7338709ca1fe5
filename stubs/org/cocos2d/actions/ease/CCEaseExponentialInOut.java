/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCEaseExponentialInOut action, no renderer. */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Slow start and finish, fast middle (exponential). */
public class CCEaseExponentialInOut extends CCEaseAction {
	public static CCEaseExponentialInOut action(CCIntervalAction action)
	{
		return new CCEaseExponentialInOut(action);
	}

	protected CCEaseExponentialInOut(CCIntervalAction action)
	{
		super(action);
	}

	@Override
	protected float ease(float t)
	{
		t *= 2;
		if (t < 1)
			return (float) (0.5 * Math.pow(2, 10 * (t - 1)));
		return (float) (0.5 * (2 - Math.pow(2, -10 * (t - 1))));
	}
}
