/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCAction base action, no renderer. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Base of all actions: a target node, a tag, and a step(dt) driven by CCActionManager. */
public abstract class CCAction implements Cloneable {
	public static final int kCCActionTagInvalid = -1;

	protected CCNode target;
	private int tag = kCCActionTagInvalid;

	public int getTag()
	{
		return tag;
	}

	public void setTag(int tag)
	{
		this.tag = tag;
	}

	public void startWithTarget(CCNode aTarget)
	{
		target = aTarget;
	}

	public void stop()
	{
		target = null;
	}

	public boolean isDone()
	{
		return true;
	}

	/** dt: seconds since the last step. */
	public abstract void step(float dt);

	/** t: progress 0..1. */
	public void update(float t)
	{
	}

	/** A fresh, unstarted copy (shallow; actions holding other actions copy those too). */
	public CCAction copy()
	{
		try {
			CCAction copy = (CCAction) clone();
			copy.target = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
