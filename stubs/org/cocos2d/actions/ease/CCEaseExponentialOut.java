/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCEaseExponentialOut action, no renderer. */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Fast start, slow finish: 1 - 2^(-10t). */
public class CCEaseExponentialOut extends CCEaseAction {
	public static CCEaseExponentialOut action(CCIntervalAction action)
	{
		return new CCEaseExponentialOut(action);
	}

	protected CCEaseExponentialOut(CCIntervalAction action)
	{
		super(action);
	}

	@Override
	protected float ease(float t)
	{
		return (float) (1 - Math.pow(2, -10 * t));
	}
}
