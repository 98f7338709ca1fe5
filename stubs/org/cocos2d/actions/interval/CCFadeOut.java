/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCFadeOut action, no renderer. */
package org.cocos2d.actions.interval;

/** Fades the target's opacity from 255 to 0. */
public class CCFadeOut extends CCIntervalAction {
	public static CCFadeOut action(float t)
	{
		return new CCFadeOut(t);
	}

	protected CCFadeOut(float t)
	{
		super(t);
	}

	@Override
	public void update(float t)
	{
		target.setOpacity((int) (255 * (1 - t)));
	}
}
