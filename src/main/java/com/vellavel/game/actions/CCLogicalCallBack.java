/*
 * An instant action that runs a LogicalHandleCallBack when it starts. It calls either the
 * no-argument method or the one taking a receiver and an argument array, both fixed at creation.
 * The withObject flag records which factory built the action so that execute picks the matching
 * method. Copies share the same callback and arguments.
 */
package com.vellavel.game.actions;

import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

/**
 * 逻辑回调动作(瞬时动作): 执行时调用LogicalHandleCallBack<br/>
 * action(cb) 调用 cb.updateHandle();<br/>
 * action(cb, recv, objs...) 调用 cb.updateHandleObject(recv, objs)
 */
public class CCLogicalCallBack extends CCInstantAction {

	private final LogicalHandleCallBack callBack;
	private final boolean withObject;
	private final Object recv;
	private final Object[] objs;

	public static CCLogicalCallBack action(LogicalHandleCallBack cb) {
		// The cast makes the varargs parameter itself null, rather than an array holding one null.
		return new CCLogicalCallBack(cb, false, null, (Object[]) null);
	}

	public static CCLogicalCallBack action(LogicalHandleCallBack cb, Object recv, Object... objs) {
		return new CCLogicalCallBack(cb, true, recv, objs);
	}

	protected CCLogicalCallBack(LogicalHandleCallBack cb, boolean withObject, Object recv, Object... objs) {
		super();
		this.callBack = cb;
		this.withObject = withObject;
		this.recv = recv;
		this.objs = objs;
	}

	@Override
	public CCLogicalCallBack copy() {
		return new CCLogicalCallBack(callBack, withObject, recv, objs);
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		execute();
	}

	/**执行回调*/
	public void execute() {
		if (callBack == null) {
			return;
		}
		// Exceptions from the callback are logged and not thrown out of the action. execute is
		// public, so it can also be called outside an action run.
		try {
			if (withObject) {
				callBack.updateHandleObject(recv, objs);
			} else {
				callBack.updateHandle();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
}
