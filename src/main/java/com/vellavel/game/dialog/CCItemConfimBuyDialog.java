/*
 * Shows a two-button confirm dialog for an item purchase. The caller builds it with dialog(caller)
 * and registers optional confirm and cancel callbacks through the setters. When the close
 * animation ends, the callback for the tapped button runs first and then onCancelFinishHandleObj
 * receives the tag; the show callback fires when the open animation ends.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;

/**
 * CCItemConfimBuyDialog.class
 * 道具购买再次确认对话框: 确认、取消按钮,关闭后触发对应按钮的回调。
 */
public class CCItemConfimBuyDialog extends CCGameMenuDialog {

	/**
	 * These tags are compared with btnSelectedTag in callback_selector_showCancelAnimation and
	 * must stay distinct.
	 */
	public final static int BTN_SELECTED_TAG_QR = 268435457;
	public final static int BTN_SELECTED_TAG_QX = 268435458;
	private LogicalHandleCallBack btnConfirmCallBack;
	private LogicalHandleCallBack btnCancelCallBack;
	//按钮相关
	private CCMenuItemSprite btnConfirm;
	private CCMenuItemSprite btnCancel;

	/************************************************************************************************
	 * Static method
	 ***********************************************************************************************/
	public static CCItemConfimBuyDialog dialog(CCLayer caller) {
		CCItemConfimBuyDialog dialog = new CCItemConfimBuyDialog(caller);
		dialog.createSelf();
		dialog.sortChildren();
		return dialog;
	}

	/************************************************************************************************
	 * Constructors
	 ***********************************************************************************************/
	protected CCItemConfimBuyDialog(CCLayer caller) {
		super(caller);
	}

	/************************************************************************************************
	 * Override
	 ***********************************************************************************************/
	@Override
	protected void addTexturesToCache() {
		this.addSpriteFrames("UI/ItemConfimBuy_Dialog_UI.plist");
	}

	@Override
	protected void createSelf() {
		this.setBackgroundBoxWidthMaskOff("ItemConfimBuy_Dialog_UI_Box.png", 0.75f);
		// Both buttons sit on the same row, y = 60, at x = 110 and x = 290 inside the box.
		this.btnConfirm = this.createBtn("ItemConfimBuy_Dialog_UI_Btn_Confirm.png", BTN_SELECTED_TAG_QR, 110, 60);
		this.btnCancel = this.createBtn("ItemConfimBuy_Dialog_UI_Btn_Cancel.png", BTN_SELECTED_TAG_QX, 290, 60);
	}

	@Override
	protected void sortChildren() {
		this.backgroundBox.addChild(this.btnConfirm, 3);
		this.backgroundBox.addChild(this.btnCancel, 3);
	}

	@Override
	protected void recycleSelf() {}

	@Override
	public void callback_selector_showStartAnimation() {
		super.callback_selector_showStartAnimation();
		this.onShowCallBack();
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		// The tag is read before the superclass handler runs, so the branch below uses the button
		// that closed the dialog.
		final int btnTag = this.btnSelectedTag;
		super.callback_selector_showCancelAnimation();
		try {
			// Any tag other than BTN_SELECTED_TAG_QR selects the cancel callback. A callback that
			// was never set is skipped.
			LogicalHandleCallBack callBack = btnTag == BTN_SELECTED_TAG_QR ? this.btnConfirmCallBack : this.btnCancelCallBack;
			if (callBack != null) {
				callBack.updateHandle();
			}
			// Runs after the button callback, so the caller sees the button's action already
			// applied.
			this.onCancelFinishHandleObj(btnTag);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/************************************************************************************************
	 * getters && setters
	 ***********************************************************************************************/
	public void setBtnConfirmWithCallBack(LogicalHandleCallBack callBack) {
		this.btnConfirmCallBack = callBack;
	}

	public void setBtnCancelWithCallBack(LogicalHandleCallBack callBack) {
		this.btnCancelCallBack = callBack;
	}
}
