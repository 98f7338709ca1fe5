/* Stand-in for cocos2d-android-1 (org.cocos2d): a menu item. No renderer: selection state, enabling, the
 * target.selector(sender) callback by reflection, and the safe-press debounce. */
package org.cocos2d.menus;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;

public class CCMenuItem extends CCNode {
	private Object target_;
	private String selector_;
	private boolean isEnabled_ = true;
	private boolean isSelected_;
	private boolean safePressMode_;
	private float safeResponseTime_;
	private long lastActivateTime_ = -1;

	protected CCMenuItem(Object target, String selector) {
		target_ = target;
		selector_ = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	/** calls the target's public method selector(Object sender) with this item (through CCCallFuncND: a failure is
	 * logged, not thrown) */
	public void activate() {
		if (!isEnabled_ || target_ == null || selector_ == null) {
			return;
		}
		CCCallFuncND.action(target_, selector_, this).execute();
	}

	/** activate(); in safe-press mode only if safeResponseTime has passed since the last activation */
	public void safeActivate() {
		if (!isEnabled_) {
			return;
		}
		if (safePressMode_) {
			long now = SystemClock.uptimeMillis();
			if (lastActivateTime_ >= 0 && now - lastActivateTime_ < safeResponseTime_ * 1000f) {
				return;
			}
			lastActivateTime_ = now;
		}
		activate();
	}

	public void selected() {
		isSelected_ = true;
	}

	public void unselected() {
		isSelected_ = false;
	}

	public boolean isSelected() {
		return isSelected_;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled_ = enabled;
	}

	public boolean isEnabled() {
		return isEnabled_;
	}

	public void setSafePressMode(boolean on) {
		safePressMode_ = on;
	}

	public void setSafeResponseTime(float seconds) {
		safeResponseTime_ = seconds;
	}

	/** a visible (with its parents), enabled, unselected item the touch hits becomes selected */
	public static boolean ccTouchesBegan(CCMenuItem item, MotionEvent event) {
		if (item == null || !item.isEnabled_ || item.isSelected_ || !item.isShown() || !item.isTouched(event)) {
			return false;
		}
		item.selected();
		return true;
	}

	/** a selected item the touch has left is unselected */
	public static boolean ccTouchesMoved(CCMenuItem item, MotionEvent event) {
		if (item == null || !item.isSelected_) {
			return false;
		}
		if (!item.isTouched(event)) {
			item.unselected();
		}
		return true;
	}

	/** a selected item is unselected; if the touch still hits it, it is (safe-)activated */
	public static boolean ccTouchesEnded(CCMenuItem item, MotionEvent event) {
		if (item == null || !item.isSelected_) {
			return false;
		}
		item.unselected();
		if (item.isTouched(event)) {
			item.safeActivate();
			return true;
		}
		return false;
	}

	private boolean isShown() {
		if (!isRunning()) {
			return false;
		}
		for (CCNode n = this; n != null; n = n.getParent()) {
			if (!n.getVisible()) {
				return false;
			}
		}
		return true;
	}

	private boolean isTouched(MotionEvent event) {
		CCNode parent = getParent();
		return parent != null && CGRect.containsPoint(getBoundingBox(), parent.convertTouchToNodeSpace(event));
	}
}
