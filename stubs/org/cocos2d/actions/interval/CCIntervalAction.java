/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCIntervalAction base action, no renderer. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * An action that runs over its duration: step(dt) adds dt to the elapsed time and calls update(elapsed / duration),
 * clamped to 1; it is done once the elapsed time reaches the duration. A 0-duration action gets update(1) on its first step.
 * Subclasses do their work in update(t), t in 0..1.
 */
public class CCIntervalAction extends CCFiniteTimeAction {
	/** Float sums of frame times fall a hair short (60 x 1/60f < 1): an end this close counts as reached. */
	static final float TIME_EPSILON = 1e-4f;

	protected float elapsed;

	protected CCIntervalAction(float duration)
	{
		this.duration = duration;
	}

	/** Seconds run since startWithTarget (may pass the duration by the last step's overshoot). */
	public float getElapsed()
	{
		return elapsed;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		elapsed = 0;
	}

	@Override
	public boolean isDone()
	{
		return elapsed + TIME_EPSILON >= duration;
	}

	@Override
	public void step(float dt)
	{
		elapsed += dt;
		update(elapsed + TIME_EPSILON >= duration ? 1 : Math.max(0, elapsed / duration));
	}

	@Override
	public CCIntervalAction copy()
	{
		return (CCIntervalAction) super.copy();
	}
}
