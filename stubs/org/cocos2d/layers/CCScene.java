/* Stand-in for cocos2d-android-1 (org.cocos2d): a scene, the root node the director runs; no renderer. */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {

	protected CCScene() {
		isRelativeAnchorPoint_ = false;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCScene node() {
		return new CCScene();
	}
}
