/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCDelayTime action, no renderer. */
package org.cocos2d.actions.interval;

/** Does nothing for its duration. */
public class CCDelayTime extends CCIntervalAction {
	public static CCDelayTime action(float t)
	{
		return new CCDelayTime(t);
	}

	protected CCDelayTime(float t)
	{
		super(t);
	}
}
