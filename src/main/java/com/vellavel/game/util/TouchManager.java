/*
 * A lazily created singleton whose one method maps a touch's screen position into a node's own
 * coordinate space by handing it to the node's convertTouchToNodeSpace.
 */
package com.vellavel.game.util;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**触摸点转换管理(屏幕触摸 -> 节点坐标空间)*/
public class TouchManager {

	private static TouchManager manager;

	private TouchManager() { }

	public static TouchManager getManager() {
		if (manager == null) {
			manager = new TouchManager();
		}
		return manager;
	}

	/**
	 * 把MotionEvent的触摸点转换到node自身的坐标空间(GL坐标系, 经过父节点的位置/锚点/缩放)
	 * @param node 目标节点(CCGameMenu没有父节点时传入自身)
	 * @param e 触摸事件
	 */
	public CGPoint makeCGPoint(CCNode node, MotionEvent e) {
		return node.convertTouchToNodeSpace(e);
	}
}
