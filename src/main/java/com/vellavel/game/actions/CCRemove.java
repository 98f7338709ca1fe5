/*
 * An instant action that removes nodes from their parents when it starts. It removes either the
 * node running the action or a fixed list of nodes given at creation. A null array selects the
 * first mode, so the no-argument factory passes a typed null.
 */
package com.vellavel.game.actions;

import com.vellavel.game.util.CCGameLog;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

/**
 * 移除节点(瞬时动作)<br/>
 * action(): 移除执行该动作的节点; action(nodes...): 移除指定的节点
 */
public class CCRemove extends CCInstantAction {

	/**null表示移除执行动作的节点*/
	private final CCNode[] nodes;

	public static CCRemove action() {
		return new CCRemove((CCNode[]) null);
	}

	public static CCRemove action(CCNode... nodes) {
		return new CCRemove(nodes);
	}

	protected CCRemove(CCNode... nodes) {
		super();
		this.nodes = nodes;
	}

	@Override
	public CCRemove copy() {
		return new CCRemove(nodes);
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		try {
			if (nodes == null) {
				if (aTarget != null) {
					aTarget.removeSelf();
				}
			} else {
				// Null entries are skipped. An exception while removing one node leaves the loop,
				// so later nodes in the list are not removed, and the exception is logged.
				for (CCNode node : nodes) {
					if (node != null) {
						node.removeSelf();
					}
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
}
