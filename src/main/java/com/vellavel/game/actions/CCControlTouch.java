/*
 * An instant action that switches touch handling of a layer on or off when it starts on any node.
 * The layer is fixed when the action is created and is not taken from the action's target, so
 * every copy acts on the same layer. A null layer makes the action do nothing.
 */
package com.vellavel.game.actions;

import com.vellavel.game.util.CCGameLog;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

/**开关Layer触摸(瞬时动作): 执行时调用layer.setIsTouchEnabled(isTouch)*/
public class CCControlTouch extends CCInstantAction {

	private final boolean isTouch;
	private final CCLayer layer;

	public static CCControlTouch action(boolean isTouch, CCLayer layer) {
		return new CCControlTouch(isTouch, layer);
	}

	protected CCControlTouch(boolean isTouch, CCLayer layer) {
		super();
		this.isTouch = isTouch;
		this.layer = layer;
	}

	@Override
	public CCControlTouch copy() {
		return new CCControlTouch(isTouch, layer);
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		// Any exception from the layer is logged here and does not propagate out of the action's
		// start.
		try {
			if (layer != null) {
				layer.setIsTouchEnabled(isTouch);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
}
