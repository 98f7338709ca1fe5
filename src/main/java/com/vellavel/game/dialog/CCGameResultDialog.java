/*
 * Shows the end-of-level result (score, stars and a win, lose or over title) over a game layer,
 * then leaves the level through the button the player taps. ccDialog builds the sprites from the
 * RunTargetBean in createSelf and attaches them in sortChildren. show fires the show callback at
 * most once, and only when the dialog has a parent. When the close animation ends, the selected
 * button tag is routed to replayLevel, nextLevel or backToSelect. Any route that enters a level
 * passes through LevelBridge, an empty scene that creates the new level layer only after its own
 * enter transition has finished.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCClcModeGameLayer;
import com.vellavel.game.layer.CCMenuCoverLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

/**
 * CCGameResultDialog.class
 * 关卡结算对话框: 显示得分与星级(刃具评价),按钮: 重玩、下一关(已解锁时)、返回关卡界面。
 * 经典模式下: 重玩经典模式或返回封面。
 * 显示时触发显示回调(关卡结果在回调中保存)。
 */
public class CCGameResultDialog extends CCGameMenuDialog {

	/**
	 * The three tags are matched against btnSelectedTag in callback_selector_showCancelAnimation,
	 * so they must stay distinct.
	 */
	public final static int BTN_SELECTED_TAG_REPLAY = 268434945;
	public final static int BTN_SELECTED_TAG_NEXT = 268434946;
	public final static int BTN_SELECTED_TAG_BACK = 268434947;
	//外部参数相关
	private RunTargetBean rtBean;
	/**
	 * Set once, from the runtime class of the parent layer. It chooses the title, drops the stars
	 * and suppresses the next button.
	 */
	private boolean isClassicMode;
	/**
	 * Guards onShowCallBack so that calling show again does not run the callback a second time.
	 */
	private boolean isShowCalled;
	//布局精灵相关
	private CCSprite titleSp;
	/**
	 * Stays null in classic mode because setStarSprites returns early, which is why sortChildren
	 * checks it.
	 */
	private CCSprite[] starSps;
	private CCLabelAtlas scoreAtlas;
	//按钮相关
	private CCMenuItemSprite btnReplay;
	/**
	 * Stays null when isNextEnabled is false, and sortChildren skips it in that case.
	 */
	private CCMenuItemSprite btnNext;
	private CCMenuItemSprite btnBack;

	/************************************************************************************************
	 * Static method
	 ***********************************************************************************************/
	public static CCGameResultDialog ccDialog(CCGameLayer parent, RunTargetBean rtBean) {
		// createSelf must run before sortChildren, because sortChildren adds the sprites and
		// buttons that createSelf assigns.
		CCGameResultDialog dialog = new CCGameResultDialog(parent, rtBean);
		dialog.createSelf();
		dialog.sortChildren();
		return dialog;
	}

	/************************************************************************************************
	 * Constructors
	 ***********************************************************************************************/
	protected CCGameResultDialog(CCGameLayer parent, RunTargetBean rtBean) {
		super(parent);
		this.rtBean = rtBean;
		this.isClassicMode = parent instanceof CCClcModeGameLayer;
	}

	/************************************************************************************************
	 * Override
	 ***********************************************************************************************/
	@Override
	protected void addTexturesToCache() {
		this.addSpriteFrames("UI/GameResult_Dialog.plist");
	}

	@Override
	protected void createSelf() {
		this.setBackgroundBoxWidthMaskOff("GameResult_Dialog_Box.png", 0.75f);
		this.setTitleSprite();
		this.setStarSprites();
		this.setScoreAtlas();
		// Positions are in background-box coordinates. All three buttons share y = 70 with x at
		// 120, 280 and 440, and replay sits on the same centre line (x = 280) as the title and the
		// score.
		this.btnReplay = this.createBtn("GameResult_Dialog_Btn_Replay.png", BTN_SELECTED_TAG_REPLAY, 280, 70);
		this.btnBack = this.createBtn("GameResult_Dialog_Btn_Back.png", BTN_SELECTED_TAG_BACK, 120, 70);
		if (this.isNextEnabled()) {
			this.btnNext = this.createBtn("GameResult_Dialog_Btn_Next.png", BTN_SELECTED_TAG_NEXT, 440, 70);
		}
	}

	@Override
	protected void sortChildren() {
		// The z orders are 1 for title and stars, 2 for the score and 3 for the buttons, so the
		// buttons draw above everything else.
		this.backgroundBox.addChild(this.titleSp, 1);
		if (this.starSps != null) {
			for (CCSprite star : this.starSps) {
				this.backgroundBox.addChild(star, 1);
			}
		}
		this.backgroundBox.addChild(this.scoreAtlas, 2);
		this.backgroundBox.addChild(this.btnReplay, 3);
		this.backgroundBox.addChild(this.btnBack, 3);
		if (this.btnNext != null) {
			this.backgroundBox.addChild(this.btnNext, 3);
		}
	}

	@Override
	protected void recycleSelf() {
		// Only the display sprites are released. rtBean and the button fields keep their
		// references.
		this.titleSp = null;
		this.starSps = null;
		this.scoreAtlas = null;
	}

	/**
	 * 显示的同时触发显示回调(保存关卡结果)
	 */
	@Override
	public void show() {
		// The superclass show runs first, and the callback fires only if the dialog then has a
		// parent. If not, the flag stays false and a later show can still fire it.
		super.show();
		if (!this.isShowCalled && this.getParent() != null) {
			this.isShowCalled = true;
			this.onShowCallBack();
		}
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		// The caller and tag are copied into locals before the superclass handler runs, so the
		// routing below uses the values present when the close animation finished.
		final CCGameLayer parent = (CCGameLayer) this.parentCaller;
		final int btnTag = this.btnSelectedTag;
		super.callback_selector_showCancelAnimation();
		try {
			if (parent == null) return;
			// Touch on the game layer is switched off before any scene change starts. The default
			// branch turns it back on for a tag that matches no button.
			parent.setIsTouchEnabled(false);
			// The cancel-finish handler receives the tag before the scene switch begins.
			this.onCancelFinishHandleObj(btnTag);
			switch (btnTag) {
			case BTN_SELECTED_TAG_REPLAY:
				replayLevel(parent);
				break;
			case BTN_SELECTED_TAG_NEXT:
				nextLevel(parent, this.rtBean);
				break;
			case BTN_SELECTED_TAG_BACK:
				backToSelect(parent);
				break;
			default:
				parent.setIsTouchEnabled(true);
				break;
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/************************************************************************************************
	 * Child Component
	 ***********************************************************************************************/
	/**是否可以进入下一关(普通模式,本关解锁了下一关,且存在下一关)*/
	private boolean isNextEnabled() {
		// Returns false in classic mode, when there is no bean, or when this run did not unlock
		// the next level.
		if (this.isClassicMode || this.rtBean == null || !this.rtBean.isNextUnLock()) return false;
		// A null result means there is no level after this one. When the result is non-null,
		// nextLevel reads index 0 as the scene and index 1 as the point.
		int[] nextIds = PointTargetDao.dao().getNextPointIds(this.rtBean.getScene_id(), this.rtBean.getPoint_id());
		return nextIds != null;
	}

	private void setTitleSprite() {
		String name;
		if (this.isClassicMode) {
			name = "GameResult_Dialog_Title_Over.png";
		} else {
			// The win title depends only on isNextUnLock, not on the star count.
			name = this.rtBean.isNextUnLock() ? "GameResult_Dialog_Title_Win.png" : "GameResult_Dialog_Title_Lose.png";
		}
		this.titleSp = this.spriteByFrame(name);
		this.titleSp.setAnchorPoint(0.5f, 0.5f);
		this.titleSp.setPosition(280, 340);
	}

	private void setStarSprites() {
		if (this.isClassicMode) return;
		// Star i is lit when i < star. For example, star = 2 lights positions 0 and 1 and leaves 2
		// dark; any value of 0 or less gives three dark stars, and any value of 3 or more gives
		// three lit ones.
		int star = this.rtBean.getResultStar();
		// The stars are spaced 100 apart around x = 280, and the middle one sits 14 higher (276
		// against 262).
		float[][] posArray = { { 180, 262 }, { 280, 276 }, { 380, 262 } };
		this.starSps = new CCSprite[3];
		for (int i = 0; i < 3; i++) {
			String name = i < star ? "GameResult_Dialog_Star_Light.png" : "GameResult_Dialog_Star_Dark.png";
			CCSprite starSp = this.spriteByFrame(name);
			starSp.setAnchorPoint(0.5f, 0.5f);
			starSp.setPosition(posArray[i][0], posArray[i][1]);
			this.starSps[i] = starSp;
		}
	}

	private void setScoreAtlas() {
		// The atlas maps 32x32 glyphs starting at '0'. The score is clamped to at least 0 on the
		// next line, so a score of -50 shows as "0".
		this.scoreAtlas = CCLabelAtlas.label("", "number/New_Num_x_32x32.png", 32, 32, '0');
		this.scoreAtlas.setString(String.valueOf(Math.max(0, this.rtBean.getAllTotalScore())));
		this.scoreAtlas.setAnchorPoint(0.5f, 0.5f);
		this.scoreAtlas.setPosition(280, 180);
	}


	/************************************************************************************************
	 * 场景跳转(暂停对话框也使用)
	 ***********************************************************************************************/
	/**
	 * 重玩: 关卡(或经典模式)重新开始
	 */
	static void replayLevel(CCGameLayer from) {
		if (from instanceof CCClcModeGameLayer) {
			// Classic replay passes 0, 0 for scene and point because the classic branch of
			// LevelBridge does not read them.
			LevelBridge.go(new LevelBridge(true, 0, 0, from.getUserDoPathName()));
		} else if (from instanceof CCNewGameLayer) {
			// The level to replay comes from the layer's own bean, not from the dialog's rtBean. A
			// layer of any other type matches neither branch, and nothing happens.
			RunTargetBean bean = ((CCNewGameLayer) from).getRunTargetBean();
			LevelBridge.go(new LevelBridge(false, bean.getScene_id(), bean.getPoint_id(), from.getUserDoPathName()));
		}
	}

	/**
	 * 下一关: 游戏未激活时第3关以后的关卡要先付费激活(回到关卡界面,由关卡界面提示)
	 */
	static void nextLevel(CCGameLayer from, RunTargetBean rtBean) {
		// Re-queries the next level. A null result, meaning no next level, falls back to the
		// select screen.
		int[] nextIds = PointTargetDao.dao().getNextPointIds(rtBean.getScene_id(), rtBean.getPoint_id());
		if (nextIds == null) {
			backToSelect(from);
			return;
		}
		// Activation is required when CheckPointsDao reports isUnLockPoint(1, 3), the next point
		// id is 3 or more, and the game is not activated. Example: next ids {2, 5} on a game that
		// is not activated lead to the select screen with scene 2 preset.
		boolean isNeedActivate = CheckPointsDao.sharedDao().isUnLockPoint(1, 3) && nextIds[1] >= 3
				&& !UserData.sharedData().isGameActivateTag();
		if (isNeedActivate) {
			// Stores the next level's scene in the shared GameConstant.inSceneId before leaving
			// for the select screen.
			GameConstant.inSceneId = nextIds[0];
			backToSelect(from);
			return;
		}
		LevelBridge.go(new LevelBridge(false, nextIds[0], nextIds[1], from.getUserDoPathName()));
	}

	/**
	 * 返回: 关卡界面(经典模式返回封面)
	 */
	static void backToSelect(CCGameLayer from) {
		// A classic game returns to the cover layer; every other layer type goes to the checkpoint
		// layer. The call path is passed on in both cases.
		if (from instanceof CCClcModeGameLayer) {
			CCMenuCoverLayer toLayer = CCMenuCoverLayer.layer();
			toLayer.setUserDoCallPath(from.getUserDoPathName());
			from.ccFadeTransitionToScene(toLayer);
		} else {
			CCCheckPointsLayer toLayer = CCCheckPointsLayer.layer();
			toLayer.setUserDoCallPath(from.getUserDoPathName());
			from.ccFadeTransitionToScene(toLayer);
		}
	}

	/**
	 * 关卡层是单例,旧的层退出(回收)以后才能重新创建:
	 * 先换到这个空场景,旧场景退出后再创建新的关卡层并淡入。
	 */
	static class LevelBridge extends CCLayer {
		/**
		 * The target level is fixed when the bridge is built and read in
		 * onEnterTransitionDidFinish.
		 */
		private final boolean isClassic;
		private final int sceneId;
		private final int pointId;
		private final String callPath;

		LevelBridge(boolean isClassic, int sceneId, int pointId, String callPath) {
			this.isClassic = isClassic;
			this.sceneId = sceneId;
			this.pointId = pointId;
			this.callPath = callPath;
		}

		/**
		 * Wraps the bridge in a fresh scene and replaces the running scene with it directly, with
		 * no transition, so the old scene exits before the bridge builds the level.
		 */
		static void go(LevelBridge bridge) {
			try {
				CCScene scene = CCScene.node();
				scene.addChild(bridge);
				DeviceManager.setCCViewWinSize(scene);
				CCDirector.sharedDirector().replaceScene(scene);
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}

		@Override
		public void onEnterTransitionDidFinish() {
			super.onEnterTransitionDidFinish();
			try {
				CCGameLayer toLayer;
				if (this.isClassic) {
					toLayer = CCClcModeGameLayer.layer();
				} else {
					// The shared GameConstant ids and setRunTargetBean receive the same scene and
					// point.
					GameConstant.inSceneId = this.sceneId;
					GameConstant.inPointId = this.pointId;
					CCNewGameLayer newGameLayer = CCNewGameLayer.layer();
					newGameLayer.setRunTargetBean(this.sceneId, this.pointId, false);
					toLayer = newGameLayer;
				}
				toLayer.setUserDoCallPath(this.callPath);
				CCScene scene = CCScene.node();
				scene.addChild(toLayer);
				DeviceManager.setCCViewWinSize(scene);
				// Fades into the new level over one second.
				CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, scene));
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}
	}
}
