/* Stand-in for cocos2d-android-1 (org.cocos2d): a menu, a layer of menu items that handles its own item selection
 * from its touches (began selects, moved re-selects, ended activates). No renderer. */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {

	public enum MenuState {
		kMenuStateWaiting, kMenuStateTrackingTouch
	}

	protected MenuState state = MenuState.kMenuStateWaiting;
	protected CCMenuItem selectedItem;

	protected CCMenu(CCMenuItem... items) {
		CGSize win = CCDirector.sharedDirector().winSize();
		setPosition(win.width / 2, win.height / 2);
		if (items != null) {
			for (CCMenuItem item : items) {
				if (item != null) {
					addChild(item, 0);
				}
			}
		}
		setIsTouchEnabled(true);
	}

	/** the visible, enabled item child the touch hits */
	protected CCMenuItem itemForTouch(MotionEvent event) {
		for (CCNode child : getChildren()) {
			if (child instanceof CCMenuItem && child.getVisible() && ((CCMenuItem) child).isEnabled()) {
				CGPoint local = child.convertTouchToNodeSpace(event);
				CGSize s = child.getContentSizeRef();
				if (CGRect.containsPoint(CGRect.make(0, 0, s.width, s.height), local)) {
					return (CCMenuItem) child;
				}
			}
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (state != MenuState.kMenuStateWaiting || !visible_) {
			return false;
		}
		selectedItem = itemForTouch(event);
		if (selectedItem != null) {
			selectedItem.selected();
			state = MenuState.kMenuStateTrackingTouch;
			return true;
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (state != MenuState.kMenuStateTrackingTouch) {
			return false;
		}
		CCMenuItem current = itemForTouch(event);
		if (current != selectedItem) {
			if (selectedItem != null) {
				selectedItem.unselected();
			}
			selectedItem = current;
			if (selectedItem != null) {
				selectedItem.selected();
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (state != MenuState.kMenuStateTrackingTouch) {
			return false;
		}
		if (selectedItem != null) {
			selectedItem.unselected();
			selectedItem.activate();
		}
		state = MenuState.kMenuStateWaiting;
		return true;
	}

	/** sets the opacity of the menu and of each item */
	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		for (CCNode child : getChildren()) {
			child.setOpacity(opacity);
		}
	}
}
