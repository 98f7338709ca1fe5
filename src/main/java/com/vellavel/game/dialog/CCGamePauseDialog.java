/*
 * Pause dialog with three buttons made through createBtn and attached to the background box.
 * ccDialog builds it by calling createSelf and then sortChildren. When the closing animation ends,
 * callback_selector_showCancelAnimation hands the pressed tag to onCancelFinishHandleObj. For
 * replay or back it also turns off touch on the parent game layer and calls
 * CCGameResultDialog.replayLevel or backToSelect.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;

/**
 * CCGamePauseDialog.class
 * 游戏暂停对话框: 继续游戏、重玩、返回关卡界面。
 * 关闭后触发取消回调,携带所按按钮的标记(65537 为继续游戏)。
 */
public class CCGamePauseDialog extends CCGameMenuDialog {

	public final static int BTN_SELECTED_TAG_RESUME = 65537;
	public final static int BTN_SELECTED_TAG_REPLAY = 131073;
	public final static int BTN_SELECTED_TAG_BACK = 196609;
	//布局精灵相关
	private CCSprite titleSp;
	//按钮相关
	private CCMenuItemSprite btnResume;
	private CCMenuItemSprite btnReplay;
	private CCMenuItemSprite btnBack;

	/************************************************************************************************
	 * Static method
	 ***********************************************************************************************/
	public static CCGamePauseDialog ccDialog(CCLayer parent) {
		CCGamePauseDialog dialog = new CCGamePauseDialog(parent);
		// sortChildren reads the sprite and button fields that createSelf sets, so createSelf has
		// to run first.
		dialog.createSelf();
		dialog.sortChildren();
		return dialog;
	}

	/************************************************************************************************
	 * Constructors
	 ***********************************************************************************************/
	protected CCGamePauseDialog(CCLayer parent) {
		super(parent);
	}

	/************************************************************************************************
	 * Override
	 ***********************************************************************************************/
	@Override
	protected void addTexturesToCache() {
		// Registers the sprite frames that createSelf later requests by name.
		this.addSpriteFrames("UI/GamePauseDailog_UI.plist");
	}

	@Override
	protected void createSelf() {
		this.setBackgroundBoxWidthMaskOff("GamePauseDailog_UI_Box.png", 0.75f);
		this.titleSp = this.spriteByFrame("GamePauseDailog_UI_Title.png");
		this.titleSp.setAnchorPoint(0.5f, 0.5f);
		// Positions are relative to backgroundBox, which sortChildren makes the parent: the title
		// sits at y 300 and the buttons are stacked below it at 220, 140 and 60.
		this.titleSp.setPosition(200, 300);
		this.btnResume = this.createBtn("GamePauseDailog_UI_Btn_Resume.png", BTN_SELECTED_TAG_RESUME, 200, 220);
		this.btnReplay = this.createBtn("GamePauseDailog_UI_Btn_Replay.png", BTN_SELECTED_TAG_REPLAY, 200, 140);
		this.btnBack = this.createBtn("GamePauseDailog_UI_Btn_Back.png", BTN_SELECTED_TAG_BACK, 200, 60);
	}

	@Override
	protected void sortChildren() {
		// The title is at z 1 and the buttons at z 3, so the buttons draw above the title.
		this.backgroundBox.addChild(this.titleSp, 1);
		this.backgroundBox.addChild(this.btnResume, 3);
		this.backgroundBox.addChild(this.btnReplay, 3);
		this.backgroundBox.addChild(this.btnBack, 3);
	}

	@Override
	protected void recycleSelf() {
		this.titleSp = null;
	}

	@Override
	public void callback_selector_showStartAnimation() {
		super.callback_selector_showStartAnimation();
		// onShowCallBack runs only after the base start animation handling has finished.
		this.onShowCallBack();
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		final CCLayer parent = this.parentCaller;
		// The parent and tag are copied into locals before the superclass call, so the switch uses
		// the values captured at close time.
		final int btnTag = this.btnSelectedTag;
		super.callback_selector_showCancelAnimation();
		try {
			//继续游戏或关闭: 由回调恢复游戏
			this.onCancelFinishHandleObj(btnTag);
			// Only a CCGameLayer parent gets the replay or back action; any other parent gets just
			// the cancel callback.
			if (!(parent instanceof CCGameLayer)) return;
			CCGameLayer gameLayer = (CCGameLayer) parent;
			// Any other tag, including resume and the default 0, goes no further than the cancel
			// callback.
			switch (btnTag) {
			case BTN_SELECTED_TAG_REPLAY:
				// Touch is turned off on the game layer before it moves on, so no input reaches it
				// during the transition.
				gameLayer.setIsTouchEnabled(false);
				CCGameResultDialog.replayLevel(gameLayer);
				break;
			case BTN_SELECTED_TAG_BACK:
				gameLayer.setIsTouchEnabled(false);
				CCGameResultDialog.backToSelect(gameLayer);
				break;
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
}
