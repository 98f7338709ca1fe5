/*
 * An interval action that fades a node and its whole subtree toward zero opacity over its
 * duration. startWithTarget walks the tree once and stores each node and its starting opacity in
 * two parallel lists. update then scales each stored opacity by (1 - t).
 */
package com.vellavel.game.actions;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/**深度淡出: 节点及其所有子节点在duration内透明度降到0*/
public class CCDepthFadeOut extends CCIntervalAction {

	private final ArrayList<CCNode> nodes = new ArrayList<CCNode>();
	private final ArrayList<Integer> startOpacities = new ArrayList<Integer>();

	public static CCDepthFadeOut action(float duration) {
		return new CCDepthFadeOut(duration);
	}

	protected CCDepthFadeOut(float duration) {
		super(duration);
	}

	@Override
	public CCDepthFadeOut copy() {
		return new CCDepthFadeOut(getDuration());
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		// The lists are cleared so a reused action does not keep nodes from an earlier run.
		// Children added after the start are not faded.
		nodes.clear();
		startOpacities.clear();
		collect(aTarget);
	}

	private void collect(CCNode node) {
		if (node == null) {
			return;
		}
		nodes.add(node);
		startOpacities.add(node.getOpacity());
		for (CCNode child : node.getChildren()) {
			collect(child);
		}
	}

	@Override
	public void update(float t) {
		for (int i = 0; i < nodes.size(); i++) {
			// Example: a start opacity of 200 at t = 0.25 gives (int)(200 * 0.75) = 150, and at t
			// = 1 every collected node reaches 0.
			nodes.get(i).setOpacity((int) (startOpacities.get(i) * (1 - t)));
		}
	}
}
