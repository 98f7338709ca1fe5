/*
 * An interval action that plays a list of actions on a fixed node while being timed by whichever
 * node runs it. The actions are wrapped into one inner action, a sequence when there are several,
 * and its duration becomes this action's duration. Start, update and stop are forwarded to the
 * inner action, with start redirected to the fixed node.
 */
package com.vellavel.game.actions;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;

/**
 * 在另一个节点上执行动作: action(target, a1, a2...) 依次在target上执行a1,a2...,
 * 持续时间等于它们的总时长(由执行本动作的节点的时钟驱动)
 */
public class CCTargetAction extends CCIntervalAction {

	private final CCNode forcedTarget;
	private final CCFiniteTimeAction[] actions;
	private final CCFiniteTimeAction inner;

	public static CCTargetAction action(CCNode target, CCFiniteTimeAction... actions) {
		return new CCTargetAction(target, actions);
	}

	protected CCTargetAction(CCNode target, CCFiniteTimeAction... actions) {
		// The inner action is built before delegating because the parent constructor needs its
		// duration before any field can be set.
		this(target, actions, innerOf(actions));
	}

	private CCTargetAction(CCNode target, CCFiniteTimeAction[] actions, CCFiniteTimeAction inner) {
		super(inner.getDuration());
		this.forcedTarget = target;
		this.actions = actions;
		this.inner = inner;
	}

	private static CCFiniteTimeAction innerOf(CCFiniteTimeAction[] actions) {
		// A single action is used as it is. Otherwise the first action becomes the head of
		// CCSequence.actions and the rest form the tail, for example [a, b, c] gives sequence(a,
		// [b, c]).
		if (actions.length == 1) {
			return actions[0];
		}
		CCFiniteTimeAction[] rest = new CCFiniteTimeAction[actions.length - 1];
		System.arraycopy(actions, 1, rest, 0, rest.length);
		return CCSequence.actions(actions[0], rest);
	}

	@Override
	public CCTargetAction copy() {
		// Each action is copied so the new instance does not share running state with this one,
		// and the inner sequence is rebuilt from the copies.
		CCFiniteTimeAction[] copies = new CCFiniteTimeAction[actions.length];
		for (int i = 0; i < actions.length; i++) {
			copies[i] = actions[i].copy();
		}
		return new CCTargetAction(forcedTarget, copies);
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		// The inner action gets the fixed node, not aTarget, so it moves that node while this
		// action's own clock follows aTarget.
		inner.startWithTarget(forcedTarget);
	}

	@Override
	public void update(float t) {
		inner.update(t);
	}

	@Override
	public void stop() {
		// The inner action is stopped first so the action on the fixed node ends along with this
		// one.
		inner.stop();
		super.stop();
	}
}
