/*
 * Base for dialogs whose buttons are made by createBtn. Each button is kept in menuBtns, and every
 * touch phase passes the event with that list to ccTouchedTargetMenuItems before the superclass
 * handles it. A pressed button calls inDialogMenuBtns_CallBack, which turns off touch, stores the
 * button's tag and calls cancel, so subclasses act on btnSelectedTag after the closing animation.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;

/**
 * CCGameMenuDialog.class
 * 带按钮的对话框(暂停、结算、购买确认): createBtn 创建的按钮接收触摸,
 * 按下后记下按钮的标记(btnSelectedTag)并关闭对话框, 子类在关闭动画结束时按标记处理。
 */
public abstract class CCGameMenuDialog extends CCGameDialog {

	/**
	 * This stays at 0 until a button is pressed, so subclasses see 0 when the dialog closed some
	 * other way.
	 */
	protected int btnSelectedTag;
	//按钮相关
	private final List<CCMenuItemSprite> menuBtns = new ArrayList<CCMenuItemSprite>();

	/************************************************************************************************
	 * Constructors
	 ***********************************************************************************************/
	protected CCGameMenuDialog(CCLayer parent) {
		super(parent);
	}

	/************************************************************************************************
	 * ccTouchMothed
	 ***********************************************************************************************/
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			// An exception from hit-testing is logged here so the superclass still receives the
			// event; the moved and ended handlers do the same.
			this.ccTouchedTargetMenuItems(this.menuBtns, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			this.ccTouchedTargetMenuItems(this.menuBtns, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			this.ccTouchedTargetMenuItems(this.menuBtns, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}

	/************************************************************************************************
	 * Child Component
	 ***********************************************************************************************/
	protected CCMenuItemSprite createBtn(String frameName, int tag, float x, float y) {
		// The item calls back by this method name, so the string must match
		// inDialogMenuBtns_CallBack exactly.
		CCMenuItemSprite btn = CCMenuItemSprite.item(this.spriteByFrame(frameName), this, "inDialogMenuBtns_CallBack");
		btn.setAnchorPoint(0.5f, 0.5f);
		btn.setPosition(x, y);
		btn.setSafePressMode(true);
		btn.setSafeResponseTime(0.75f);
		btn.setAnimPressMode(true, 0.75f);
		btn.setTag(tag);
		btn.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
		// Adding the button to menuBtns is what makes it receive touches, because only this list
		// is hit-tested in the touch handlers.
		this.menuBtns.add(btn);
		return btn;
	}

	/************************************************************************************************
	 * Button Select Callback
	 ***********************************************************************************************/
	public void inDialogMenuBtns_CallBack(Object obj) {
		try {
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			// Touch is turned off before cancel so that no second press can overwrite
			// btnSelectedTag while the dialog closes.
			this.setIsTouchEnabled(false);
			this.btnSelectedTag = target.getTag();
			this.cancel();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
}
