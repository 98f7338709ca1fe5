/* Stand-in for cocos2d-android-1 (org.cocos2d): a layer, the node that takes touches. No renderer. While running and
 * touch-enabled it is registered with CCTouchDispatcher (registerWithTouchDispatcher: standard delegate by default). */
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled_;

	protected CCLayer() {
		isRelativeAnchorPoint_ = false;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	/** on a running layer this registers (registerWithTouchDispatcher) or unregisters it */
	public void setIsTouchEnabled(boolean enabled) {
		if (isTouchEnabled_ == enabled) {
			return;
		}
		isTouchEnabled_ = enabled;
		if (isRunning()) {
			if (enabled) {
				registerWithTouchDispatcher();
			} else {
				CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			}
		}
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled_;
	}

	/** default: a standard delegate (gets every touch after the targeted delegates) */
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addStandardDelegate(this, 0);
	}

	@Override
	public void onEnter() {
		if (isTouchEnabled_) {
			registerWithTouchDispatcher();
		}
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (isTouchEnabled_) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
		super.onExit();
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
