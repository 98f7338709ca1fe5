/*
 * A CCMenu whose touch handling separates press, drag and release: a press inside an unselected
 * item selects it and starts tracking, a drag outside the item's bounding box unselects it, and a
 * release activates the item only if it is still selected and the touch lies inside its box. State
 * moves between kMenuStateWaiting and kMenuStateTrackingTouch through the three touch methods, and
 * each visual change is reported to an optional OnSelectedItemSettingListener.
 */
package com.vellavel.game.layer.base;

import android.view.MotionEvent;

import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.TouchManager;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * 定义一个自己需要完成的基本CCMenu类<br/>
 * @see:cocos2d-android的CCMenu点击设计<br/>
 * 在ACTION_DOWN,ACTION_MOVE,ACTION_UP进行连续调用,违背了时机.<br/>
 * 因为用户并不一定在菜单项当中进行实现,更多是在菜单项当中只区分点击,移动是没有意义的<br/>
 * 比如Bar条金币等菜单当中,用户只进行点击动画/移动动画。对用户一致表现方式进行ACTION_MOVE就有无意义了
 */
public class CCGameMenu extends CCMenu {
	
	/**
	 * Optional; every dispatch method checks it for null, and removeSelf clears it.
	 */
	private OnSelectedItemSettingListener selectedItemSettingListener_;
	
	public static CCMenu menu(CCMenuItem... items) {
		// Declared to return CCMenu, but the instance is a CCGameMenu built by menu_2.
		return CCGameMenu.menu_2(items);
	}
	
	private  CCGameMenu(CCMenuItem... items) {
		super(items);

		setPosition(0f, 0f);

		for (CCMenuItem item : items) {
			// Each item's user data becomes its index among this menu's children, e.g. the third
			// item stores 2.
			item.setUserData(getChildren().indexOf(item));
		}
	}

    /** creates an Menu with a variable number of CCMenuItem objects */
	public static CCGameMenu menu_2(CCMenuItem... items) {
		return new CCGameMenu(items);
	}

	@Override
	public void removeSelf() {
		super.removeSelf();
		selectedItemSettingListener_ = null;
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		// A new press is ignored while another touch is tracked or the menu is hidden.
		if (state != CCMenu.MenuState.kMenuStateWaiting || !visible_)
            return false;

        boolean  isTouched = false;
        
        selectedItem = itemForTouch(event);

        if (selectedItem != null) {
        	// An item already selected is not selected again; itemForTouch picks the candidate and
        	// isItemTouched checks the touch against that item's bounding box.
        	if (!selectedItem.isSelected()) {
				if (isItemTouched(selectedItem,event)) {
	        		isTouched = true;

	        		selectedItem.selected();
	        		dispatchItemSelected(selectedItem);
	        		state = CCMenu.MenuState.kMenuStateTrackingTouch;
        		}
        	}
        }
        return isTouched;
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		if (state == CCMenu.MenuState.kMenuStateTrackingTouch) {
            // If ccTouchesMoved already unselected the item after a drag out, isSelected is false
            // here and nothing is activated, even if the finger came back before release.
            if (selectedItem != null && selectedItem.isSelected()) {
            	selectedItem.unselected();
            	dispatchItemUnSelect(selectedItem);
            	if (isItemTouched(selectedItem,event)) {
                	/**在这里真正作了触发回调*/
                	selectedItem.safeActivate();
            	}
            }
            // State returns to waiting on every tracked release, so the next press can be handled.
            this.state = CCMenu.MenuState.kMenuStateWaiting;
            //关闭移动操作的事件触发
            return true;
        }

        return false;
	}

	
	/**
	 * 移动判定，存在的意义:
	 * <p>1.从触点触发焦点</p>
	 * <p>2.从焦点区域中移动如区域外，应该取消焦点存在，同时取消相关触发</p>
	 * <p>3.理论上来讲，移动个体区域的时候</p>
	 * 在判断触点先行完毕,在按下区域的事件触发之时点击时间是相同的.
	 */
	public boolean ccTouchesMoved(MotionEvent event) {
		 if (state == CCMenu.MenuState.kMenuStateTrackingTouch) { 
			// Dragging outside unselects the item but keeps it as selectedItem, so tracking goes
			// on until release.
			if (selectedItem != null && selectedItem.isSelected() && !isItemTouched(selectedItem,event)) { //区域外点击
				/**添加移除焦点状态*/
				selectedItem.unselected();
				dispatchKeepSelected(selectedItem);
			}
			return true;
        }
    
        return false;
	}
	
	private void dispatchItemSelected(CCMenuItem menuItem){
		if (selectedItemSettingListener_!=null) {
			selectedItemSettingListener_.itemSelected(menuItem);
		}
	}

	private void dispatchKeepSelected(CCMenuItem menuItem){
		if (selectedItemSettingListener_!=null) {
			selectedItemSettingListener_.keepSelected(menuItem);
		}
	}
	
	private void dispatchItemUnSelect(CCMenuItem menuItem){
		if (selectedItemSettingListener_!=null) {
			selectedItemSettingListener_.itemUnSelect(menuItem);
		}
	}
	
	private boolean isItemTouched(CCMenuItem menuItem,MotionEvent event) {
		boolean returnValue;
		try {
			CGPoint touchToNodeSpace;
			CCNode parent = getParent();
			// Without a parent the touch is converted through TouchManager; any exception counts
			// as a miss.
			if (parent != null) {
				touchToNodeSpace = convertTouchToNodeSpace(event);
			} else {
				touchToNodeSpace = TouchManager.getManager().makeCGPoint(this,event);
			}
			
			returnValue = CGRect.containsPoint(menuItem.getBoundingBox(), touchToNodeSpace);
			return returnValue;
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * itemSelectedAdpter分两个方法供用户重写使用，但须慎重使用，其中包含(TouchEnabled/TouchDisabled)属性事件触发点
	 * itemSelected()----直接接管了ccTouchesBegan(MotionEvent event)事件，按传递过程不要点击方法中使用。(建议点击方法中重写)
	 * keepSelected()----直接接管了ccTouchesMoved(MotionEvent event)事件
	 * 慎用以上两个方法
	 */
	public void setSelectedItemSettingListener(OnSelectedItemSettingListener selectedItemAdapter) {
		this.selectedItemSettingListener_ = selectedItemAdapter;
	}
	
	public void addDefaultSelectedItemSettingListener(){
		// Default feedback scales the item to 1.25 on press and back to 1.0 when it is dragged out
		// or released.
		this.selectedItemSettingListener_  = new OnSelectedItemSettingListener() {
			
			@Override
			public void itemUnSelect(CCMenuItem menuItem) {
				menuItem.setScale(1.0f);
			}
			
			@Override
			public void keepSelected(CCMenuItem menuItem) {
				menuItem.setScale(1.0f);
			}
			
			@Override
			public void itemSelected(CCMenuItem menuItem) {
				menuItem.setScale(1.25f);
			}
		};
	}
	
	public static interface OnSelectedItemSettingListener {
		
		/**keepSelected := TRUE*/
		abstract public void itemSelected(CCMenuItem menuItem);

		/**keepSelected := FALSE*/
		abstract public void keepSelected(CCMenuItem menuItem);
		
		abstract public void itemUnSelect(CCMenuItem menuItem);
	}
	
}
