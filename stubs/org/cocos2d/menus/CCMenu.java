/* Stand-in for cocos2d-android-1 (org.cocos2d): a menu, a layer of menu items. No renderer. It keeps the touch
 * state and finds the item a touch hits; the game's only menu (CCGameMenu) handles the touches itself. */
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

	/** sets the opacity of the menu and of each item */
	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		for (CCNode child : getChildren()) {
			child.setOpacity(opacity);
		}
	}
}
