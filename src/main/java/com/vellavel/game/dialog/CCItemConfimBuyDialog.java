package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;

/**
 * CCItemConfimBuyDialog.class
 * 道具购买再次确认对话框: 确认、取消按钮,关闭后触发对应按钮的回调。
 */
public class CCItemConfimBuyDialog extends CCGameDialog {

	public final static int BTN_SELECTED_TAG_QR = 268435457;
	public final static int BTN_SELECTED_TAG_QX = 268435458;
	private int btnSelectedTag;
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
		final int btnTag = this.btnSelectedTag;
		super.callback_selector_showCancelAnimation();
		try {
			LogicalHandleCallBack callBack = btnTag == BTN_SELECTED_TAG_QR ? this.btnConfirmCallBack : this.btnCancelCallBack;
			if (callBack != null) {
				callBack.updateHandle();
			}
			this.onCancelFinishHandleObj(btnTag);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/************************************************************************************************
	 * ccTouchMothed
	 ***********************************************************************************************/
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			this.ccTouchedTargetMenuItems(event, this.btnConfirm, this.btnCancel);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			this.ccTouchedTargetMenuItems(event, this.btnConfirm, this.btnCancel);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			this.ccTouchedTargetMenuItems(event, this.btnConfirm, this.btnCancel);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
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

	/************************************************************************************************
	 * Child Component
	 ***********************************************************************************************/
	private CCMenuItemSprite createBtn(String frameName, int tag, float x, float y) {
		CCMenuItemSprite btn = CCMenuItemSprite.item(this.spriteByFrame(frameName), this, "inDialogMenuBtns_CallBack");
		btn.setAnchorPoint(0.5f, 0.5f);
		btn.setPosition(x, y);
		btn.setSafePressMode(true);
		btn.setSafeResponseTime(0.75f);
		btn.setAnimPressMode(true, 0.75f);
		btn.setTag(tag);
		btn.setPlaySoundEffect(262145);
		return btn;
	}

	/************************************************************************************************
	 * Button Select Callback
	 ***********************************************************************************************/
	public void inDialogMenuBtns_CallBack(Object obj) {
		try {
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			this.setIsTouchEnabled(false);
			this.btnSelectedTag = target.getTag();
			this.cancel();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
}
