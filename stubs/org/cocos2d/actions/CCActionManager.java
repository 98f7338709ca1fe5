/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCActionManager that steps running actions, no renderer. */
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/**
 * Runs every action of every target on the director's clock. A paused target keeps its actions but is not stepped.
 * Actions and targets may be added or removed while update() iterates (callbacks do that).
 */
public class CCActionManager {
	private static CCActionManager sharedManager_ = new CCActionManager();

	private static class Element {
		final ArrayList<CCAction> actions = new ArrayList<CCAction>();
		boolean paused;
	}

	private final LinkedHashMap<CCNode, Element> targets = new LinkedHashMap<CCNode, Element>();

	public static CCActionManager sharedManager()
	{
		return sharedManager_;
	}

	private CCActionManager()
	{
	}

	/** Adds the action and starts it on the target; a new target entry takes the given paused state. */
	public void addAction(CCAction action, CCNode target, boolean paused)
	{
		Element element = targets.get(target);
		if (element == null) {
			element = new Element();
			element.paused = paused;
			targets.put(target, element);
		}
		element.actions.add(action);
		action.startWithTarget(target);
	}

	/** Drops the target's actions (without stop()), like upstream. */
	public void removeAllActions(CCNode target)
	{
		Element element = targets.remove(target);
		if (element != null)
			element.actions.clear();
	}

	public void removeAction(CCAction action)
	{
		for (Element element : targets.values()) {
			if (element.actions.remove(action))
				return;
		}
	}

	public CCAction getAction(int tag, CCNode target)
	{
		Element element = targets.get(target);
		if (element != null) {
			for (CCAction action : element.actions) {
				if (action.getTag() == tag)
					return action;
			}
		}
		return null;
	}

	public int numberOfRunningActions(CCNode target)
	{
		Element element = targets.get(target);
		return element == null ? 0 : element.actions.size();
	}

	/** Pauses the target, remembered even while it has no action yet (so a paused node's new actions wait too). */
	public void pauseTarget(CCNode target)
	{
		// This creates the entry when it is missing, unlike cocos2d-android-1, which ignores
		// pausing a target that has no actions.
		Element element = targets.get(target);
		if (element == null) {
			element = new Element();
			targets.put(target, element);
		}
		element.paused = true;
	}

	public void resumeTarget(CCNode target)
	{
		Element element = targets.get(target);
		if (element != null) {
			element.paused = false;
			if (element.actions.isEmpty())
				targets.remove(target);
		}
	}

	/** Steps each action of each non-paused target by dt * target.getTimeScale(); finished actions are stopped and removed. */
	public void update(float dt)
	{
		CCNode[] nodes = targets.keySet().toArray(new CCNode[targets.size()]);
		for (CCNode target : nodes) {
			Element element = targets.get(target);
			if (element == null || element.paused)
				continue;
			float tdt = dt * target.getTimeScale();
			CCAction[] actions = element.actions.toArray(new CCAction[element.actions.size()]);
			for (CCAction action : actions) {
				if (element.paused || targets.get(target) != element)
					break;
				if (!element.actions.contains(action))
					continue;
				action.step(tdt);
				if (action.isDone()) {
					action.stop();
					element.actions.remove(action);
				}
			}
			if (element.actions.isEmpty() && !element.paused && targets.get(target) == element)
				targets.remove(target);
		}
	}

	/** Drops everything (director end). */
	public void removeAll()
	{
		targets.clear();
	}
}
