/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCSequence action, no renderer. */
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Runs its actions one after the other; its duration is their sum. Each action starts when the one before it ends,
 * in the same step, with the time left over, so a chain of 0-duration/instant actions completes in one step.
 */
public class CCSequence extends CCIntervalAction {
	protected CCFiniteTimeAction[] actions;
	/** ends[i]: the time (from the sequence's start) at which actions[i] ends. */
	private float[] ends;
	private int current;
	private boolean currentStarted;

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest)
	{
		ArrayList<CCFiniteTimeAction> all = new ArrayList<CCFiniteTimeAction>();
		all.add(first);
		if (rest != null) {
			for (CCFiniteTimeAction a : rest)
				all.add(a);
		}
		return new CCSequence(all.toArray(new CCFiniteTimeAction[all.size()]));
	}

	/** Same as actions(all[0], rest). */
	public static CCSequence sequence(CCFiniteTimeAction[] all)
	{
		return new CCSequence(all.clone());
	}

	protected CCSequence(CCFiniteTimeAction[] all)
	{
		super(0);
		actions = all;
		ends = new float[all.length];
		float sum = 0;
		for (int i = 0; i < all.length; i++) {
			sum += all[i].getDuration();
			ends[i] = sum;
		}
		duration = sum;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		current = 0;
		currentStarted = false;
	}

	@Override
	public void update(float t)
	{
		float time = t >= 1 ? Float.MAX_VALUE : t * duration;
		CCNode node = target;
		while (current < actions.length) {
			CCFiniteTimeAction action = actions[current];
			if (!currentStarted) {
				action.startWithTarget(node);
				currentStarted = true;
			}
			if (time + TIME_EPSILON >= ends[current]) {
				action.update(1);
				action.stop();
				current++;
				currentStarted = false;
			} else {
				float begin = current == 0 ? 0 : ends[current - 1];
				float d = action.getDuration();
				action.update(d > 0 ? Math.max(0, Math.min(1, (time - begin) / d)) : 0);
				break;
			}
		}
	}

	@Override
	public void stop()
	{
		if (currentStarted && current < actions.length)
			actions[current].stop();
		currentStarted = false;
		super.stop();
	}

	@Override
	public CCSequence copy()
	{
		CCSequence copy = (CCSequence) super.copy();
		copy.actions = new CCFiniteTimeAction[actions.length];
		for (int i = 0; i < actions.length; i++)
			copy.actions[i] = actions[i].copy();
		copy.currentStarted = false;
		return copy;
	}
}
