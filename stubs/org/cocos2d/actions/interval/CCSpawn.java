/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCSpawn action, no renderer. */
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions together, all started at once; its duration is the longest one's. */
public class CCSpawn extends CCIntervalAction {
	protected CCFiniteTimeAction[] actions;
	private boolean[] finished;

	public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest)
	{
		ArrayList<CCFiniteTimeAction> all = new ArrayList<CCFiniteTimeAction>();
		all.add(first);
		if (rest != null) {
			for (CCFiniteTimeAction a : rest)
				all.add(a);
		}
		return new CCSpawn(all.toArray(new CCFiniteTimeAction[all.size()]));
	}

	/** Same as actions(all[0], rest). */
	public static CCSpawn spawn(CCFiniteTimeAction[] all)
	{
		return new CCSpawn(all.clone());
	}

	protected CCSpawn(CCFiniteTimeAction[] all)
	{
		super(0);
		actions = all;
		float max = 0;
		for (CCFiniteTimeAction a : all)
			max = Math.max(max, a.getDuration());
		duration = max;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		finished = new boolean[actions.length];
		for (CCFiniteTimeAction a : actions)
			a.startWithTarget(aTarget);
	}

	@Override
	public void update(float t)
	{
		float time = t >= 1 ? Float.MAX_VALUE : t * duration;
		for (int i = 0; i < actions.length; i++) {
			if (finished[i])
				continue;
			CCFiniteTimeAction a = actions[i];
			float d = a.getDuration();
			// A shorter action gets update(1) and stop() as soon as its own duration is reached,
			// while cocos2d pads it with a CCDelayTime, so there it stops only when the spawn
			// ends.
			if (time + TIME_EPSILON >= d) {
				finished[i] = true;
				a.update(1);
				a.stop();
			} else {
				a.update(Math.max(0, time / d));
			}
		}
	}

	@Override
	public void stop()
	{
		if (finished != null) {
			for (int i = 0; i < actions.length; i++) {
				if (!finished[i]) {
					finished[i] = true;
					actions[i].stop();
				}
			}
		}
		super.stop();
	}

	@Override
	public CCSpawn copy()
	{
		CCSpawn copy = (CCSpawn) super.copy();
		copy.actions = new CCFiniteTimeAction[actions.length];
		for (int i = 0; i < actions.length; i++)
			copy.actions[i] = actions[i].copy();
		copy.finished = null;
		return copy;
	}
}
