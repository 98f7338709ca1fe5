/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCFadeIn action, no renderer. */
package org.cocos2d.actions.interval;

/** Fades the target's opacity from 0 to 255. */
public class CCFadeIn extends CCIntervalAction {
	public static CCFadeIn action(float t)
	{
		return new CCFadeIn(t);
	}

	protected CCFadeIn(float t)
	{
		super(t);
	}

	@Override
	public void update(float t)
	{
		target.setOpacity((int) (255 * t));
	}
}
