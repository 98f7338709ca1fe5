/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCScaleTo action, no renderer. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Scales the target from its current scale to a scale. */
public class CCScaleTo extends CCIntervalAction {
	protected final float endScaleX;
	protected final float endScaleY;
	protected float startScaleX;
	protected float startScaleY;

	public static CCScaleTo action(float duration, float scale)
	{
		return new CCScaleTo(duration, scale);
	}

	protected CCScaleTo(float duration, float scale)
	{
		super(duration);
		endScaleX = scale;
		endScaleY = scale;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		startScaleX = aTarget.getScaleX();
		startScaleY = aTarget.getScaleY();
	}

	@Override
	public void update(float t)
	{
		float sx = startScaleX + (endScaleX - startScaleX) * t;
		float sy = startScaleY + (endScaleY - startScaleY) * t;
		target.setScaleX(sx);
		target.setScaleY(sy);
	}
}
