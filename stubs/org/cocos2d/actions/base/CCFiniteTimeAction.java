/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCFiniteTimeAction base action, no renderer. */
package org.cocos2d.actions.base;

/** An action with a duration in seconds (0 for instant actions). */
public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;

	public float getDuration()
	{
		return duration;
	}

	public void setDuration(float duration)
	{
		this.duration = duration;
	}

	/** The opposite action; only the actions that callers reverse implement it. */
	public CCFiniteTimeAction reverse()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse()");
	}

	@Override
	public CCFiniteTimeAction copy()
	{
		return (CCFiniteTimeAction) super.copy();
	}
}
