/*
 * Runs one level's play screen as a shared layer: it loads the level's sprite frames, builds the
 * background, fruit counter, countdown, item/pause/gift-bag buttons, sword, fruit creator, scene-2
 * obstacles and the progress labels that only some point indexes use. The per-run state lives in
 * rtBean, which setRunTargetBean must fill before creation, because texture loading, the setup
 * steps and child ordering all read it. When creation finishes, either a teaching dialog is shown
 * first and its cancel callback starts the countdown, fruit creation and music, or these start at
 * once. Progress labels keep their goal number in userData and are redrawn by the public update
 * methods as "count:goal". Pausing, item use and the gift-bag purchase each stop scheduling or
 * touch, and later restore them.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCTargetAction;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.ccobjects.CCFruitCreator;
import com.vellavel.game.ccobjects.CCSword;
import com.vellavel.game.ccobjects.CCUserItemLogicalHandle;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.dialog.CCGamePauseDialog;
import com.vellavel.game.dialog.CCGameTeachingDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialInOut;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNewGameLayer extends CCGameLayer

{
	/**
	 * Shared instance: layer() creates it lazily, oneSelf() reads it, and onExitFinishCall
	 * recycles it and sets it back to null.
	 */
	private static CCNewGameLayer layer;
	
	private CCSprite bgGame;
	/**
	 * Run state for the current level: scene, point, multiplier, weapon id and the counters read
	 * by the update methods. recycleSelf removes it and drops it.
	 */
	private RunTargetBean rtBean;
	private CCSprite fruitIconSp, nowLqNumSp, xcxlqSp;
	private CCLabelAtlas uCountAtlas, nowLqNumAtlas, xcNumAtlas, qkXgNumAtlas;
	public CCMenuItemSprite target;
	private CCMenuItemSprite btnPause, btnItem_Xqsy, btnGiftBag;
	private CCSpriteSheet obstacleSheet;
	private CCLabelAtlas timeAtlas;
	/**
	 * True from the item button press until the item sequence's last callback runs; only
	 * setInUseXqsy changes it.
	 */
	private boolean isInUseXqsy;
	private CCSword sword;
	private CCFruitCreator fruitCreator;

	/**
	 * Index 0 of each list is the resting frame. caneFrames 1 and 2, and leafFrames 1 to 3, are
	 * the contact animation frames.
	 */
	private ArrayList<CCSpriteFrame> caneFrames, leafFrames;
	private CCSprite xgIcoSp, xIconSp, yIconSp, hgIconSp, hgNowLqIconSp;
	private CCLabelAtlas xQkNumAtlas, yQkNumAtlas, hgQkNumAtlas, hgNowLqNumAtlas;

	@Override
	protected void preloadSelf()
	{
	}

	/**
	 * Returns the same instance until onExitFinishCall clears the field; the next call after that
	 * builds a new layer.
	 */
	public static CCNewGameLayer layer()
	{
		if (layer == null) {
			layer = new CCNewGameLayer();
		}
		return layer;
	}

	/**
	 * Unlike layer(), never creates an instance, so it returns null before the first layer() call
	 * and after exit.
	 */
	public static CCNewGameLayer oneSelf()
	{
		return layer;
	}

	@Override
	protected void createSelf()
	{
		// Every setup step below reads rtBean, either directly or through the DAO point-index
		// lookups, so setRunTargetBean must have run before createSelf.
		setBackground();
		setUserCountAtlas();
		setTimeAtlas();
		setBtnItemXqsy();
		setBtnPause();
		setBtnGiftBag();
		setSword();
		setFruitCreator();
		setObstacleSheet();
		// 普通关卡的进度
		setNowLaNum();
		// 吸橙汁的收集
		setXcxlqNum();
		// 切割果果的收集
		setQkXgNum();
		// 切割两种水果的收集
		setQkXAndY();
		// 切割数目与连切进度
		setQkHgAndLqNum();
	}

	/**
	 * 回收内存
	 */
	@Override
	protected void recycleSelf()
	{
		// The creator comes from CCFruitCreator.sharedCreator(), so it is recycled here rather
		// than only dropped with the layer.
		if (fruitCreator != null) {
			fruitCreator.recycle();
		}

		// Removing and nulling the bean makes the next setRunTargetBean build a fresh
		// RunTargetBean, so no counters carry over.
		if (rtBean != null)
			rtBean.removeSelf();

		rtBean = null;
	}

	/**
	 * Z-orders: background 0, teaching mask 1, obstacles 3, fruit sheet 5, counters 10 and 11,
	 * buttons 20, sword 100. The sword therefore draws above everything. The obstacle sheet is
	 * added only in scene 2, the only scene where setObstacleSheet creates it.
	 */
	@Override
	protected void sortChildren()
	{
		// [0] | 背景
		addChild(bgGame, 0x0);
		// [5] | 创建的精灵
		addChild(fruitCreator.getProduceSheet(), 0x05);
		// [10] | 数字计数
		addChildren(0x0A, fruitIconSp, uCountAtlas, timeAtlas);
		// These labels exist only on levels whose setup step created them, so the null checks skip
		// them elsewhere.
		if (nowLqNumSp != null)
			addChild(nowLqNumSp, 0x0A);
		if (nowLqNumAtlas != null)
			addChild(nowLqNumAtlas, 0x0A);
		if (xcxlqSp != null)
			addChild(xcxlqSp, 0x0A);
		// [11] | 小计数
		addChildren(0x0B, nowLqNumSp, nowLqNumAtlas, xcxlqSp, xgIcoSp, qkXgNumAtlas, xIconSp, xQkNumAtlas, yIconSp,
				yQkNumAtlas, hgIconSp, hgNowLqIconSp, hgQkNumAtlas, hgNowLqNumAtlas);
		// [20] | 按钮
		addChildren(0x14, btnPause, btnItem_Xqsy, btnGiftBag);
		// [100] | 刀
		addChild(sword, 0x64);
		// [3] | 障碍
		if (rtBean.getScene_id() == 2)
			addChild(obstacleSheet, 0x03);
	}

	/**
	 * The background plist is keyed by GameConstant.inSceneId, the same id setBackground uses to
	 * pick its frame. Obstacle frames are cached only for scene 2.
	 */
	@Override
	protected void addTexturesToCache()
	{
		// 关卡背景
		addSpriteFramesByJPG("background/Bg_Game_" + GameConstant.inSceneId + ".plist");
		// UI精灵
		addSpriteFrames("UI/InGameUI.plist");
		// 精灵水果
		addSpriteFrames("Fruit/Fruit.plist");
		// 暂停对话框
		addSpriteFrames("UI/GamePauseDailog_UI.plist");
		// 障碍
		if (rtBean.getScene_id() == 2) {
			// 障碍物
			addSpriteFrames("Fruit/Obstacle.plist");
			// The three blow-up frame files are cached only for the point that isLzTargetPoint
			// reports for this scene.
			PointTargetDao ptDao = PointTargetDao.dao();
			if (ptDao.isLzTargetPoint(rtBean.getPoint_id(), rtBean.getScene_id())) {
				// 爆开效果
				addSpriteFrames("Fruit/Fruit_Lz_BlowUp_Anim_Part_1.plist");
				addSpriteFrames("Fruit/Fruit_Lz_BlowUp_Anim_Part_2.plist");
				addSpriteFrames("Fruit/Fruit_Lz_BlowUp_Anim_Part_3.plist");
			}
		}
		// 半个水果
		addSpriteFrames("Fruit/KeepCut.plist");
		// 道具使用
		addSpriteFrames("effect/Item_UseEffect.plist");
		// 粒子
		addParticleDicts("green.plist", "orange.plist", "red.plist", "white.plist", "yellow.plist");
		// 得分弹窗
		addSpriteFrames("UI/GameResult_Dialog.plist");
		// 第一关缓存教学弹窗图片
		PointTargetDao dao = PointTargetDao.dao();
		// Only point index 1 caches the teaching dialog frames here.
		if (dao.getPointIndex(GameConstant.inSceneId, GameConstant.inPointId) == 1) {
			addSpriteFrames("UI/GameTeah_Dialog.plist");
		}
	}

	/**
	 * Sound is paused before the base call. The timer, fruit creation and music then start either
	 * now or when the teaching dialog closes.
	 */
	@Override
	protected void onCreateFinishCall()
	{
		SoundManager.pauseSound();
		super.onCreateFinishCall();
		// 新手引导的初次参关检测
		PointTargetDao dao = PointTargetDao.dao();
		if (dao.isGameTeachPoint(rtBean)) {
			// 弹窗关闭时在回调中启动逻辑
			int teachTag = -1;
			// The dialog is built with tag -1, and its per-step tags are set just below.
			CCGameTeachingDialog dialog = CCGameTeachingDialog.ccDialog(this, teachTag);
			// Index 1 sets teach tags (0x00, 1) and index 3 sets (0x02, 2). Any other teaching
			// index keeps whatever the dialog uses by default.
			int pointIndex = dao.getPointIndex(rtBean);
			switch (pointIndex) {
				case 1:
					dialog.setTeachEveryTag(0x00, 1);
					break;
				case 3:
					dialog.setTeachEveryTag(0x02, 2);
					break;
			}
			// The show callback adds the dimming mask. The cancel callback removes it and starts
			// play, so the two must stay paired.
			dialog.setShowCallBack(everyTeachingShowCallBack());
			dialog.setCancelCallBack(everyTeachingCancelCallBack(pointIndex));
			dialog.show();
		} else {
			// 开始秒表的启动
			startTimeAction();
			// 开启水果创建逻辑
			startFruitCreatorActions();
			// 背景音乐
			playLayerMusic(true);
		}
	}

	/**
	 * While the dialog is up, sword touch is off and a 75% black mask with tag 1 sits at z 1. That
	 * is above the background at 0 but below the fruit sheet at 5.
	 */
	private LogicalHandleCallBack everyTeachingShowCallBack()
	{
		return new LogicalHandleCallBack()
		{
			@Override
			public void updateHandle()
			{
				sword.setIsTouchEnabled(false);
				CCSprite mask = CCUtil.asMaskOffSpriteByTagSize(ccColor3B.ccBLACK, 0.75f, DeviceManager.defaultSize_);
				mask.setTag(0x01);
				addChild(mask, 0x01);
			}
		};
	}

	/**
	 * Sword touch comes back only if UserData records this point index's teaching as finished. The
	 * mask is found by tag 1, so it relies on the show callback having added it first.
	 */
	private LogicalHandleCallBack everyTeachingCancelCallBack(final int pointIndex)
	{
		return new LogicalHandleCallBack()
		{
			@Override
			public void updateHandle()
			{
				UserData uData = UserData.sharedData();
				sword.setIsTouchEnabled(uData.isFinishGameTeachingByPointIndex(pointIndex));
				CCSprite mask = (CCSprite)getChildByTag(0x01);
				// Same three start steps as the non-teaching branch of onCreateFinishCall.
				mask.removeSelf();
				// 开启逻辑
				startTimeAction();
				startFruitCreatorActions();
				playLayerMusic(true);
			}
		};
	}

	/**
	 * Recycling through the static field and then nulling it lets the next layer() call rebuild
	 * every node and the run state.
	 */
	@Override
	protected void onExitFinishCall()
	{
		if(layer != null) {
			layer.recycleSelf();
			layer = null;
		}
	}

	/**
	 * The pause, item and gift-bag buttons are offered the event first. Any exception is only
	 * logged, so the base class still receives the touch. The same applies to the moved and ended
	 * handlers.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		try {
			ccTouchedTargetMenuItems(event, btnPause, btnItem_Xqsy, btnGiftBag);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		try {
			ccTouchedTargetMenuItems(event, btnPause, btnItem_Xqsy, btnGiftBag);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		try {
			ccTouchedTargetMenuItems(event, btnPause, btnItem_Xqsy, btnGiftBag);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public void setIsTouchEnabled(boolean enabled)
	{
		super.setIsTouchEnabled(enabled);
	}

	public RunTargetBean getRunTargetBean()
	{
		return rtBean;
	}

	/**
	 * Reuses the existing bean if there is one. The multiplier is 2 when doubling is on and 1
	 * otherwise.
	 */
	public void setRunTargetBean(int sceneId, int pointId, boolean isUseDouble)
	{
		if (rtBean == null)
			rtBean = new RunTargetBean();

		rtBean.setScene_id(sceneId);
		rtBean.setPoint_id(pointId);
		rtBean.setTotalMul(isUseDouble ? 2 : 1);
	}

	/**
	 * 关卡背景
	 */
	private void setBackground()
	{
		// Anchored bottom-left at the origin, so the image fills the screen from its lower-left
		// corner.
		bgGame = spriteByFrame("Bg_Game_" + GameConstant.inSceneId + "_Frame.jpg");
		bgGame.setAnchorPoint(0.0f, 0.0f);
		bgGame.setPosition(0, 0);
	}

	/**
	 * 设置用户水果计数图标与标签
	 */
	private void setUserCountAtlas()
	{
		// 水果icon
		fruitIconSp = spriteByFrame("Fruit_Sm_Right.png");
		fruitIconSp.setAnchorPoint(0.5f, 0.5f);
		fruitIconSp.setPosition(35, 429f);
		// 计数标签
		uCountAtlas = CCLabelAtlas.label("", "number/New_Num_x_18x24.png", 18, 24, '0');
		setUserCount(0);
	}

	/**
	 * 设置用户数目
	 * 
	 * @param uCount
	 */
	private void setUserCount(int uCount)
	{
		// Anchor, position and text are reapplied on every write.
		if (uCountAtlas != null) {
			uCountAtlas.setAnchorPoint(0.0f, 0.0f);
			uCountAtlas.setPosition(80, 433f);
			uCountAtlas.setString(String.valueOf(uCount));
		}
	}

	/**
	 * 更新用户的水果数目
	 * 
	 * @param uCount
	 */
	public void updateUserCount(int uCount)
	{
		// The label text is the only stored count: the delta is added to the parsed text and the
		// result is clamped at 0. For example, text "5" with delta -8 gives -3, which is shown as
		// "0". The text must therefore always be a plain integer.
		if (uCountAtlas != null) {
			int oldCnt = Integer.parseInt(uCountAtlas.getString());
			int newCnt = oldCnt + uCount;
			uCountAtlas.setAnchorPoint(0.0f, 0.0f);
			uCountAtlas.setPosition(80, 433f);
			uCountAtlas.setString(String.valueOf(newCnt < 0 ? 0 : newCnt));
		}
	}

	/**
	 * 初始化普通关卡的的难度数字
	 */
	private void setNowLaNum()
	{
		// The stored goal is the first target key from CheckPointsDao.
		PointTargetDao dao = PointTargetDao.dao();
		PointTargetBean ptBean = (PointTargetBean)dao.findPointTarget(rtBean);
		int limitPtIndex = 20;
		int ptIndex = dao.getPointIndex(rtBean);
		// Index 20 is excluded because setQkHgAndLqNum builds its own progress label for that
		// level.
		if (ptBean.isExistLjlq() && ptIndex != limitPtIndex) {
			nowLqNumSp = spriteByFrame("InGameUI_Img_LqNum.png");
			nowLqNumSp.setAnchorPoint(0.0f, 0.0f);
			nowLqNumSp.setPosition(212, 428f);
			CheckPointsDao ckDao = CheckPointsDao.sharedDao();
			int targetKey = ckDao.getPointTargetKey(rtBean)[0];
			nowLqNumAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			nowLqNumAtlas.setUserData(targetKey);
			updateNowLqNum(rtBean);
		}
	}

	/**
	 * 更新界面当前难度进度
	 */
	public void updateNowLqNum(RunTargetBean rtBean)
	{
		// The text is "count:goal", for example 3 of 8 gives "3:8". ':' follows '9' in character
		// order, so with start char '0' it maps to the atlas's eleventh glyph.
		if (nowLqNumAtlas != null) {
			int updateNum = rtBean.getLjlq_count();
			int totalNum = (Integer)nowLqNumAtlas.getUserData();
			nowLqNumAtlas.setString(updateNum + ":" + totalNum + "");
			nowLqNumAtlas.setAnchorPoint(0.0f, 0.0f);
			nowLqNumAtlas.setPosition(400, 428f);
			runUpdateNumAnim(nowLqNumAtlas);
		}
	}

	/**
	 * 设置橙色数目
	 */
	private void setXcxlqNum()
	{
		// Only point index 19 gets this sprite. It carries two child labels: a fixed "10" at x
		// 118, and a running count centred at (71, 13), which starts at "0".
		PointTargetDao dao = PointTargetDao.dao();
		if (dao.getPointIndex(rtBean) == 19) {
			xcxlqSp = spriteByFrame("InGameUI_Img_WhatNum_WhatLq.png");
			xcxlqSp.setAnchorPoint(0.5f, 0.5f);
			xcxlqSp.setPosition(400, 439f);
			CCLabelAtlas xLqNumAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			xLqNumAtlas.setString("10");
			xLqNumAtlas.setAnchorPoint(0.0f, 0.0f);
			xLqNumAtlas.setPosition(118, 0f);
			xcNumAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			xcNumAtlas.setString("0");
			xcNumAtlas.setAnchorPoint(0.5f, 0.5f);
			xcNumAtlas.setPosition(71, 13);
			xcxlqSp.addChild(xcNumAtlas);
			xcxlqSp.addChild(xLqNumAtlas);
		}
	}

	/**
	 * 更新橙色的数目
	 * 
	 * @param xc
	 */
	private void updateXcxlqNum(int xc)
	{
		// The count label is a child of xcxlqSp, so its position is relative to that sprite.
		if (xcNumAtlas != null) {
			xcNumAtlas.setString(String.valueOf(xc));
			xcNumAtlas.setAnchorPoint(0.5f, 0.5f);
			xcNumAtlas.setPosition(71, 13f);
		}
	}

	/**
	 * 更新橙色
	 * 
	 * @param rtBean
	 */
	public void updateXcxlqNum(RunTargetBean rtBean)
	{
		// The bean returns -1 when there is nothing to show, and that leaves the label unchanged.
		int xc = rtBean.getMustLqNum(10);
		if (xc != -1) {
			updateXcxlqNum(xc);
		}
	}

	/**
	 * 设置香瓜数目(已切数目：收集总量)
	 */
	private void setQkXgNum()
	{
		PointTargetDao dao = PointTargetDao.dao();
		// Point index 3 only. The label starts as "0:goal", with the goal kept in userData for
		// later redraws.
		if (dao.getPointIndex(rtBean) == 3) {
			xgIcoSp = spriteByFrame("Fruit_Xg.png");
			xgIcoSp.setScale(0.5f);
			xgIcoSp.setAnchorPoint(0.5f, 0.5f);
			xgIcoSp.setPosition(329, 438f);

			CheckPointsDao ckDao = CheckPointsDao.sharedDao();
			int targetKey = ckDao.getPointTargetKey(rtBean)[0];
			qkXgNumAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			qkXgNumAtlas.setUserData(targetKey);
			qkXgNumAtlas.setString("0" + ":" + targetKey);
			qkXgNumAtlas.setAnchorPoint(0.0f, 0.0f);
			qkXgNumAtlas.setPosition(376, 428.5f);
		}
	}

	/**
	 * 切割框果数目
	 * 
	 * @param rtBean
	 * @param fruitId
	 */
	private void updateQkXgNum(RunTargetBean rtBean, int fruitId)
	{
		// Only fruit id 10004 counts toward this label. A cut of any other fruit, or a count of -1
		// from the bean, leaves the label as it was.
		int needId = 10004, qkNum = rtBean.getQkFrtCount(needId);
		if (qkNum != -1 && needId == fruitId) {
			updateQkXgNum(qkNum);
		}
	}

	/**
	 * 更新界面框果数目
	 * 
	 * @param qkNum
	 */
	private void updateQkXgNum(int qkNum)
	{
		// Redraws "count:goal" from the stored goal, then plays the pulse animation.
		if (qkXgNumAtlas != null) {
			int totalNum = (Integer)qkXgNumAtlas.getUserData();
			qkXgNumAtlas.setString(qkNum + ":" + totalNum + "");
			qkXgNumAtlas.setAnchorPoint(0.0f, 0.0f);
			qkXgNumAtlas.setPosition(376, 428.5f);
			runUpdateNumAnim(qkXgNumAtlas);
		}
	}

	/**
	 * 设置两种水果的切割数目(已切数目：收集总量)
	 */
	private void setQkXAndY()
	{
		PointTargetDao dao = PointTargetDao.dao();
		// Point index 11 only: two fruit icons, each with its own "count:goal" label.
		if (dao.getPointIndex(rtBean) == 11) {
			xIconSp = spriteByFrame("Fruit_Xj.png");
			xIconSp.setScale(0.5f);
			xIconSp.setAnchorPoint(0.5f, 0.5f);
			xIconSp.setPosition(230, 438f);

			yIconSp = spriteByFrame("Fruit_Cm_Left.png");
			yIconSp.setScale(0.5f);
			yIconSp.setAnchorPoint(0.5f, 0.5f);
			yIconSp.setPosition(539, 438f);

			CheckPointsDao ckDao = CheckPointsDao.sharedDao();
			Integer[] keyArray = ckDao.getPointTargetKey(rtBean);
			// Key 0 is the goal for the first fruit and key 1 for the second; the array must hold
			// at least two entries.
			int xTargetKey = keyArray[0], yTargetKey = keyArray[1];

			xQkNumAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			xQkNumAtlas.setString("0" + ":" + xTargetKey);
			xQkNumAtlas.setUserData(xTargetKey);
			xQkNumAtlas.setAnchorPoint(0.0f, 0.0f);
			xQkNumAtlas.setPosition(269, 425f);
			yQkNumAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			yQkNumAtlas.setString("0" + ":" + yTargetKey);
			yQkNumAtlas.setUserData(yTargetKey);
			yQkNumAtlas.setAnchorPoint(0.0f, 0.0f);
			yQkNumAtlas.setPosition(560, 425f);

		}
	}

	/**
	 * 切割框果数目
	 * 
	 * @param rtBean
	 * @param fruitId
	 */
	private void updateQkXAndY(RunTargetBean rtBean, int fruitId)
	{
		// Fruit id 10005 updates the first label and 10008 the second. Each label moves only when
		// the cut fruit id matches it and its count is not -1.
		int xNeedId = 10005, yNeedId = 10008, xQkNum = rtBean
				.getQkFrtCount(xNeedId), yQkNum = rtBean.getQkFrtCount(yNeedId);
		if (xQkNum != -1 && xNeedId == fruitId) {
			updateXQkNum(xQkNum);
		}

		if (yQkNum != -1 && yNeedId == fruitId) {
			updateYQkNum(yQkNum);
		}
	}

	/**
	 * 更新界面框果数目
	 * 
	 * @param qkNum
	 */
	private void updateXQkNum(int qkNum)
	{
		// Same redraw-and-pulse as the other progress labels, using this label's own position.
		if (xQkNumAtlas != null) {
			int totalNum = (Integer)xQkNumAtlas.getUserData();
			xQkNumAtlas.setString(qkNum + ":" + totalNum + "");
			xQkNumAtlas.setAnchorPoint(0.0f, 0.0f);
			xQkNumAtlas.setPosition(269, 425f);
			runUpdateNumAnim(xQkNumAtlas);
		}
	}

	/**
	 * 更新界面框果数目
	 * 
	 * @param qkNum
	 */
	private void updateYQkNum(int qkNum)
	{
		// Same redraw-and-pulse as the other progress labels, using this label's own position.
		if (yQkNumAtlas != null) {
			int totalNum = (Integer)yQkNumAtlas.getUserData();
			yQkNumAtlas.setString(qkNum + ":" + totalNum + "");
			yQkNumAtlas.setAnchorPoint(0.0f, 0.0f);
			yQkNumAtlas.setPosition(560, 425f);
			runUpdateNumAnim(yQkNumAtlas);
		}
	}

	/**
	 * 设置数字(已切数目：收集总量)
	 */
	private void setQkHgAndLqNum()
	{
		PointTargetDao dao = PointTargetDao.dao();
		// Point index 20 only: a cut-count label using key 0 and a progress label using key 1,
		// both starting as "0:goal".
		if (dao.getPointIndex(rtBean) == 20) {
			CheckPointsDao ckDao = CheckPointsDao.sharedDao();
			Integer[] keyArray = ckDao.getPointTargetKey(rtBean);

			hgIconSp = spriteByFrame("Fruit_Hg.png");
			hgIconSp.setScale(0.5f);
			hgIconSp.setAnchorPoint(0.5f, 0.5f);
			hgIconSp.setPosition(225, 437f);

			hgQkNumAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			hgQkNumAtlas.setString("0" + ":" + keyArray[0]);
			hgQkNumAtlas.setUserData(keyArray[0]);
			hgQkNumAtlas.setAnchorPoint(0.0f, 0.0f);
			hgQkNumAtlas.setPosition(242, 423f);

			hgNowLqIconSp = spriteByFrame("InGameUI_Img_LqNum.png");
			hgNowLqIconSp.setAnchorPoint(0.0f, 0.0f);
			hgNowLqIconSp.setPosition(349, 422f);

			hgNowLqNumAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			hgNowLqNumAtlas.setString("0" + ":" + keyArray[1]);
			hgNowLqNumAtlas.setUserData(keyArray[1]);
			hgNowLqNumAtlas.setAnchorPoint(0.0f, 0.0f);
			hgNowLqNumAtlas.setPosition(533, 426f);
		}
	}

	/**
	 * 更新切割数目与连切进度
	 * 
	 * @param rtBean
	 * @param fruitId
	 */
	private void updateHqQkAndLqNum(RunTargetBean rtBean, int fruitId)
	{
		// Cuts of fruit id 10010 update the first label. The progress label is redrawn whenever
		// the bean's count is nonzero, whichever fruit was cut.
		int needId = 10010, qkNum = rtBean.getQkFrtCount(needId), lqNum = rtBean.getLjlq_count();
		if (qkNum != -1 && needId == fruitId) {
			updateHgQkNum(qkNum);
		}

		// A count of 0 leaves the "0:goal" text set at creation.
		if (lqNum != 0) {
			updateHgNowLqNum(lqNum);
		}
	}

	/**
	 * 更新界面框果数目
	 * 
	 * @param qkNum
	 */
	private void updateHgQkNum(int qkNum)
	{
		// Same redraw-and-pulse as the other progress labels.
		if (hgQkNumAtlas != null) {
			int totalNum = (Integer)hgQkNumAtlas.getUserData();
			hgQkNumAtlas.setString(qkNum + ":" + totalNum + "");
			hgQkNumAtlas.setAnchorPoint(0.0f, 0.0f);
			hgQkNumAtlas.setPosition(242, 423f);
			runUpdateNumAnim(hgQkNumAtlas);
		}
	}

	/**
	 * 更新进度
	 * 
	 * @param lqNum
	 */
	private void updateHgNowLqNum(int lqNum)
	{
		// Same redraw-and-pulse as the other progress labels.
		if (hgNowLqNumAtlas != null) {
			int totalNum = (Integer)hgNowLqNumAtlas.getUserData();
			hgNowLqNumAtlas.setString(lqNum + ":" + totalNum + "");
			hgNowLqNumAtlas.setAnchorPoint(0.0f, 0.0f);
			hgNowLqNumAtlas.setPosition(533, 426f);
			runUpdateNumAnim(hgNowLqNumAtlas);
		}
	}

	/**
	 * 刷新关卡每个独特属性
	 * 
	 * @param rtBean
	 * @param fruitId
	 */
	public void updateNumByPointIndex(RunTargetBean rtBean, int fruitId)
	{
		// Dispatches by point index: 3, 11 and 20 have fruit-specific labels, and every other
		// index does nothing here. The Ljlq and index-19 labels have their own public update
		// methods.
		PointTargetDao dao = PointTargetDao.dao();
		int ptIndex = dao.getPointIndex(rtBean);
		switch (ptIndex) {
			case 3:
				updateQkXgNum(rtBean, fruitId);
				break;
			case 11:
				updateQkXAndY(rtBean, fruitId);
				break;
			case 20:
				updateHqQkAndLqNum(rtBean, fruitId);
				break;
		}
	}

	/**
	 * 更新界面数字
	 * 
	 * @param atlas
	 */
	private void runUpdateNumAnim(CCLabelAtlas atlas)
	{
		// Any running pulse is stopped first, so pulses do not stack. The new one always ends at
		// scale 1: it grows to 1.75x in 0.075 s and returns to 1x in 0.5 s, with exponential
		// in-out easing over the whole sequence.
		if (atlas != null) {
			if (atlas.numberOfRunningActions() != 0)
				atlas.stopAllActions();
			CCScaleTo scaleTo_1 = CCScaleTo.action(0.075f, 1.75f);
			CCScaleTo scaleTo_2 = CCScaleTo.action(0.5f, 1f);
			CCSequence sequence = CCSequence.actions(scaleTo_1, scaleTo_2);
			CCEaseExponentialInOut inOut = CCEaseExponentialInOut.action(sequence);
			atlas.runAction(inOut);
		}
	}

	/**
	 * 获取时间标签
	 * 
	 * @return
	 */
	public CCLabelAtlas getTimeAtlas()
	{
		return timeAtlas;
	}

	/**
	 * 设置秒表时间
	 */
	private void setTimeAtlas()
	{
		// 秒表
		int time = 30;
		// The default is 30 seconds; teaching points take getTeachTime with 30 as the fallback.
		// Seconds are stored in the label's userData, which every timer method reads.
		PointTargetDao dao = PointTargetDao.dao();
		int pointIndex = dao.getPointIndex(rtBean);
		if (dao.isGameTeachPoint(rtBean)) {
			time = dao.getTeachTime(pointIndex, 30);
		}
		// 秒表时间
		timeAtlas = CCLabelAtlas.label("", "number/New_Num_x_16x18.png", 16, 18, '0');
		timeAtlas.setUserData(time);
		updateTimeAtlas();
	}

	public boolean isTimeOver()
	{
		// 倒数到0秒游戏结束
		boolean isOver = false;
		// Time is over when the label reads "00:00" or the stored seconds are at or below 0. With
		// no timer label it reports false.
		if (timeAtlas != null) {
			String timeString = timeAtlas.getString();
			int second = (Integer)timeAtlas.getUserData();
			isOver = "00:00".equals(timeString) || second <= 0;
		}
		return isOver;
	}

	/**
	 * 设置秒表时间
	 * 
	 * @param toSecond
	 */
	public void updateTimeAtlas(int toSecond)
	{
		// Stores the new seconds in userData and redraws through the no-argument overload.
		if (timeAtlas != null) {
			timeAtlas.setUserData(toSecond);
			updateTimeAtlas();
		}
	}

	/**
	 * 更新秒表数字
	 */
	public void updateTimeAtlas()
	{
		if (timeAtlas != null) {
			int second = (Integer)timeAtlas.getUserData();
			timeAtlas.setAnchorPoint(0.5f, 0.5f);
			timeAtlas.setPosition(733f, 447f);
			// Seconds are written after a fixed "00:" and padded to two digits, for example 7
			// gives "00:07" and 30 gives "00:30". No minutes are split out.
			timeAtlas.setString("00:" + (second < 10 ? "0" + second : second));
			// At exactly 10 seconds the label switches to the second digit texture. Nothing
			// switches it back during the countdown.
			if (second == 10) {
				timeAtlas.setTexture(CCTextureCache.sharedTextureCache().addImage("number/New_Num_x1_16x18.png"));
			}
			// Below 10 seconds, one tick/tock sequence tagged 421906 is started. The getAction
			// lookup on that tag stops later ticks from starting a second copy. The sequence is
			// not repeated: tick, 5.329 s, tock, 5.329 s.
			if (second < 10 && second >= 0) {
				CCAction action = getAction(421906);
				if (action == null) {
					int tickRawId = SoundManager.getUIEffectRawId(SoundManager.UI_EFFECT_TICK);
					int tockRawId = SoundManager.getUIEffectRawId(SoundManager.UI_EFFECT_TOCK);
					CCSequence seque = CCSequence.actions(playSndEffectCallBack(tickRawId, 1), CCDelayTime.action(5.329f),
							playSndEffectCallBack(tockRawId, 1), CCDelayTime.action(5.329f));
					seque.setTag(421906);
					runAction(seque);
				}
			}
		}
	}

	/**
	 * 启动秒表
	 */
	public void startTimeAction()
	{
		// Starts only when the timer label has no running actions, so a second call cannot double
		// the rate. The callback is looked up by name, so timeCtDn_CallBack must keep that exact
		// name and stay public.
		if (timeAtlas != null && timeAtlas.numberOfRunningActions() == 0) {
			String callBakName = "timeCtDn_CallBack";
			Object[] objData = new Object[] { timeAtlas };
			CCCallFuncND funcNd = CCCallFuncND.action(this, callBakName, objData);
			CCDelayTime delay = CCDelayTime.action(1f);
			CCSequence sequence = CCSequence.actions(delay, funcNd);
			CCRepeatForever action = CCRepeatForever.action(sequence);
			timeAtlas.runAction(action);
		}
	}

	/**
	 * 停止秒表
	 */
	public void stopTimeAction()
	{
		if (timeAtlas != null) {
			// Stopping every action on the label also ends the repeat that startTimeAction
			// started.
			timeAtlas.stopAllActions();
		}
	}

	/**
	 * 秒表回调函数
	 * 
	 * @param obj
	 */
	public void timeCtDn_CallBack(Object obj)
	{
		// Each second the stored value drops by one and is redrawn. At 0 or below it is clamped to
		// 0, redrawn as "00:00", the repeat is stopped and the time-up effect plays. For example,
		// 1 becomes 0 and ends the countdown.
		try
		{
			Object[] data = (Object[])obj;
			CCLabelAtlas timeAtlas = (CCLabelAtlas)data[0];

			int newSecond = (Integer)timeAtlas.getUserData() - 1;
			timeAtlas.setUserData(newSecond);

			updateTimeAtlas();

			if (newSecond <= 0) {
				timeAtlas.setUserData(0);
				updateTimeAtlas();
				timeAtlas.stopAllActions();
				// 播放时间结束音效
				SoundManager.playUIEffect(SoundManager.UI_EFFECT_TIMEUP);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 是否使用了道具
	 * 
	 * @return
	 */
	public boolean isInUseXqsy()
	{
		return isInUseXqsy;
	}

	/**
	 * 设置是否使用了道具
	 * 
	 * @param isInUseXqsy
	 */
	public void setInUseXqsy(boolean isInUseXqsy)
	{
		this.isInUseXqsy = isInUseXqsy;
	}

	/**
	 * 得到新游戏中的道具按钮
	 * 
	 * @return
	 */
	public CCMenuItemSprite getBtnItem_Xqsy()
	{
		return btnItem_Xqsy;
	}

	/**
	 * 设置新游戏中的道具按钮
	 */
	private void setBtnItemXqsy()
	{
		// The button starts on the disabled frame. userData holds the {enabled, disabled} frame
		// names that updateBtnItemSpsy picks between.
		String enabledName = "Item_UseEffect_Btn_Sqsy_Enabled.png";
		String disableName = "Item_UseEffect_Btn_Sqsy_Disbaled.png";
		btnItem_Xqsy = CCMenuItemSprite.item(spriteByFrame(disableName), this, "btnItemXqsy_CallBack");
		btnItem_Xqsy.setAnchorPoint(0.5f, 0.5f);
		btnItem_Xqsy.setPosition(708, 88);
		btnItem_Xqsy.setSafePressMode(true);
		btnItem_Xqsy.setSafeResponseTime(0.75F);
		btnItem_Xqsy.setAnimPressMode(true, 0.75f);
		btnItem_Xqsy.setUserData(new String[] { enabledName, disableName });
		btnItem_Xqsy.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
		// 第1、3关隐藏道具按钮
		PointTargetDao ptDao = PointTargetDao.dao();
		int ptIndex = ptDao.getPointIndex(rtBean);
		// Point indexes 1 and 3 hide the item button.
		switch (ptIndex) {
			case 1:
			case 3:
				btnItem_Xqsy.setVisible(false);
				break;
		}
		// Tag 1 is how updateBtnItemSpsy finds this count label on the button.
		CCLabelAtlas nowUseAtlas = CCLabelAtlas.label("", "number/New_Num_x_16x16.png", 16, 16, '0');
		nowUseAtlas.setTag(1);
		btnItem_Xqsy.addChild(nowUseAtlas);
		// 更新道具数据
		UserItemDao dao = UserItemDao.dao();
		// Item 600004 is the one this button uses; the purchase handler tops up the same id.
		UserItemBean xqsy_Bean = dao.findUserItemBeanById(600004);
		updateBtnItemSpsy(xqsy_Bean);
	}

	/**
	 * 更新道具数据
	 * 
	 * @param bean
	 */
	public void updateBtnItemSpsy(UserItemBean bean)
	{
		// Skipped once time is over. Otherwise the enabled state and frame follow
		// isContainsNowUse, and the count is shown with at least two digits, for example 3 gives
		// "03" and 12 gives "12".
		if (btnItem_Xqsy != null && !isTimeOver()) {
			boolean isContains = bean.isContainsNowUse();
			String[] names = (String[])btnItem_Xqsy.getUserData();
			CCLabelAtlas nowUseAtlas = (CCLabelAtlas)btnItem_Xqsy.getChildByTag(1);
			btnItem_Xqsy.setIsEnabled(isContains);
			CCSpriteFrame frame = getSpriteFrame(isContains ? names[0] : names[1]);
			CCSprite normalImg = (CCSprite)btnItem_Xqsy.getNormalImage();
			normalImg.setDisplayFrame(frame);
			CGSize size = btnItem_Xqsy.getContentSizeRef();
			nowUseAtlas.setScale(1.25f);
			nowUseAtlas.setAnchorPoint(0.5f, 0.5f);
			nowUseAtlas.setPosition(size.width * 0.5f, size.height * 0.5f);
			int nowUse = bean.getNow_use();
			nowUseAtlas.setString(nowUse < 10 ? "0" + nowUse : ("" + nowUse));
		}
	}

	/**
	 * 道具使用
	 * 
	 * @param obj
	 */
	public void btnItemXqsy_CallBack(Object obj)
	{
		// The button is disabled and the in-use flag set before the layer is paused. The flag and
		// button state are restored by the last callbacks of the item sequence.
		try {
			CCMenuItemSprite target = (CCMenuItemSprite)obj;
			target.getVisible();
			target.setIsEnabled(false);
			setInUseXqsy(true);
			depthPauseSchedulerAndActions();
			activateBtnToUseItemXgsy();
			activateUpdateBanner("使用道具【鲜果时光】");
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 使用道具【鲜果时光】
	 */
	private void activateBtnToUseItemXgsy()
	{
		// The steps run in this order on the layer: 0.1 s delay, pause, button slides down, use
		// animation, 2 s, resume, weapon-show callback, 1 s, fruit production, a wait of
		// getItemAddByLv seconds, flag reset and button refresh, button slides back.
		try {
			UserItemDao dao = UserItemDao.dao();
			final UserItemBean xgsy_Bean = dao.findUserItemBeanById(600004);
			// 道具逻辑控制器句柄
			CCUserItemLogicalHandle lglHandle = CCUserItemLogicalHandle.lglHandle();
			// 按钮下去动作
			CGPoint vPos = CGPoint.ccp(708, 88f);
			// The hidden point keeps x and puts the centre one button-height below y 0. With
			// anchor 0.5 even the top edge is then off-screen.
			CGPoint hPos = CGPoint.ccp(vPos.x, 0 - btnItem_Xqsy.getContentSizeRef().height);
			CCTargetAction btnMoveHiddenTakAcn = createBtnMoveAction(hPos);
			CCTargetAction btnMoveShowTagAcn = createBtnMoveAction(vPos);
			CCLogicalCallBack depthPauseCk = CCLogicalCallBack.action(depthPauseSchedulerAndActionsCallBack());
			CCLogicalCallBack depthResumeCk = CCLogicalCallBack.action(depthResumeSchedulerAndActionsCallBack());
			// 执行道具使用动画
			CCLogicalCallBack updateToUseItemAnimCk = CCLogicalCallBack.action(lglHandle.updateToUseItemAnimWithCallBack(this,
					xgsy_Bean, null));
			CCLogicalCallBack onWepnShowCallBack = CCLogicalCallBack.action(lglHandle.onFruitWepnShowCallBack(this));
			// 生产水果
			CCLogicalCallBack productionFruitsCk = CCLogicalCallBack.action(lglHandle.pdnFruitsByItemXgsyWithCallBack(
					xgsy_Bean, this, fruitCreator));
			// 按钮回上去
			CCLogicalCallBack btnXgsyUpdateCk = CCLogicalCallBack.action(new LogicalHandleCallBack()
			{
				@Override
				public void updateHandle()
				{
					// Clearing the flag and refreshing from the bean re-enables the button only if
					// the item still has uses.
					setInUseXqsy(false);
					updateBtnItemSpsy(xgsy_Bean);
					// 成就检测
					UserData uData = UserData.sharedData();
					// Counts one use toward achievement 300018, passing the shared layer.
					uData.update2ActivateAch(CCNewGameLayer.oneSelf(), 300018, 1);
				}
			});
			CCSequence seque = CCSequence.actions(CCDelayTime.action(0.1f), depthPauseCk, btnMoveHiddenTakAcn,
					updateToUseItemAnimCk, CCDelayTime.action(2.0f), depthResumeCk, onWepnShowCallBack,
					CCDelayTime.action(1.0f), productionFruitsCk, CCDelayTime.action(xgsy_Bean.getItemAddByLv()),
					btnXgsyUpdateCk, btnMoveShowTagAcn);
			runAction(seque);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * A 0.5 s move with exponential ease-out, wrapped in CCTargetAction so it moves the button
	 * while the sequence itself runs on the layer.
	 */
	private CCTargetAction createBtnMoveAction(CGPoint toPos)
	{
		CCMoveTo moveTo = CCMoveTo.action(0.50f, toPos);
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(moveTo);
		CCTargetAction xgsyBtnTagAcn = CCTargetAction.action(btnItem_Xqsy, eeout);
		return xgsyBtnTagAcn;
	}

	/**
	 * 设置按钮
	 */
	private void setBtnPause()
	{
		// Placed near the lower-left corner, with a 0.75 s response time and press animation.
		btnPause = CCMenuItemSprite.item(spriteByFrame("GamePauseDailog_UI_Btn_Pause.png"), this, "btnPause_CallBack");
		btnPause.setAnchorPoint(0.5f, 0.5f);
		btnPause.setPosition(60, 58);
		btnPause.setSafePressMode(true);
		btnPause.setSafeResponseTime(0.75F);
		btnPause.setAnimPressMode(true, 0.75f);
		btnPause.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}

	/**
	 * The button stays disabled until onResumeCallBack re-enables it. The pause itself runs 0.05 s
	 * later through onPauseCallBack.
	 */
	public void btnPause_CallBack(Object obj)
	{
		try {
			CCMenuItemSprite target = (CCMenuItemSprite)obj;
			target.setIsEnabled(false);
			CCDelayTime dtAn = CCDelayTime.action(0.05f);
			CCLogicalCallBack callBackAcn = CCLogicalCallBack.action(onPauseCallBack(this));
			CCSequence seque = CCSequence.actions(dtAn, callBackAcn);
			runAction(seque);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 取得小刀
	 * 
	 * @return
	 */
	public CCSword getSword()
	{
		return sword;
	}

	/**
	 * Builds the sword from the equipped weapon and records that weapon's id in rtBean, so rtBean
	 * must already exist.
	 */
	public void setSword()
	{
		UserItemDao dao = UserItemDao.dao();
		UserItemBean equipWpnBean = dao.findInEquipWepn();
		sword = CCSword.sowrd(equipWpnBean);
		rtBean.setUse_wepn_id(equipWpnBean.getId());
	}

	/**
	 * 武器切换
	 * 
	 * @param newEquip
	 */
	public void changeSword(UserItemBean newEquip)
	{
		// The stored equipment is swapped first and the result only logged. The sword and rtBean
		// take the new weapon whether or not that update reported success.
		UserItemDao dao = UserItemDao.dao();
		UserItemBean oldEquip = sword.getWepnBean();
		boolean isUpdate = dao.exChangeUserWepnUse(oldEquip, newEquip);
		DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
		sword.changeSword(newEquip);
		rtBean.setUse_wepn_id(newEquip.getId());
	}

	/**
	 * 独立的水果创建器
	 */
	public void setFruitCreator()
	{
		// Ids come from GameConstant, not rtBean. The creator is parented to this layer and its
		// sprite sheet is created before its data is set.
		int sceneId = GameConstant.inSceneId, pointId = GameConstant.inPointId;
		fruitCreator = CCFruitCreator.sharedCreator();
		fruitCreator.setParent(this);
		fruitCreator.setProduceSheet();
		fruitCreator.setArrayData(sceneId, pointId, 30, true, 0);
	}

	/**
	 * 启动水果生产逻辑
	 */
	public void startFruitCreatorActions()
	{
		// The creator is started, then registered with this layer's scheduler.
		fruitCreator.startCreate();
		schedule(fruitCreator);
	}

	/**
	 * 障碍物逻辑初始化
	 */
	private void setObstacleSheet()
	{
		// Only scene 2 builds obstacles: points 1 to 4 get 6 cane sprites and points 5 to 8 get 12
		// role sprites, both hanging from y 240. Other points in scene 2 get an empty sheet.
		PointTargetDao dao = PointTargetDao.dao();
		switch (rtBean.getScene_id())
		{
			case 2: {
				obstacleSheet = CCSpriteSheet.spriteSheet("Fruit/Obstacle.png");
				String caneFormat = "Obstacle_Role_", leafFormat = "Obstacle_Leaves_";
				// 荷藕
				caneFrames = cache.getSpriteFrames(
						new String[] { "Obstacle_Role.png", caneFormat + "Frame_1.png", caneFormat + "Frame_2.png" });
				// 荷叶
				leafFrames = cache.getSpriteFrames(new String[] { "Obstacle_Leaves.png", leafFormat + "Frame_1.png",
						leafFormat + "Frame_2.png", leafFormat + "Frame_3.png" });
				if (dao.isInTargetPoint(rtBean.getPoint_id(), 1, 4)) {
					addCane2ObstacleSheet(6, 240.0f, "Obstacle_Cane.png");
				} else if (dao.isInTargetPoint(rtBean.getPoint_id(), 5, 8)) {
					addRole2ObstacleSheet(12, 240.0f, "Obstacle_Role.png");
				}
			}
				break;
		}
	}

	private void addRole2ObstacleSheet(int count, float posY, String name)
	{
		// Sprites sit side by side from x 0, anchored at their top-left corner. With width w,
		// sprite 2 starts at x 2w.
		for (int i = 0; i < count; i++) {
			CCSprite obstacleSp = spriteByFrame(name);
			CGSize size = obstacleSp.getContentSize();
			obstacleSp.setAnchorPoint(0.0f, 1.0f);
			obstacleSp.setPosition(size.width * i + 0, posY);
			obstacleSheet.addChild(obstacleSp);
		}
	}

	private void addCane2ObstacleSheet(int count, float posY, String name)
	{
		// Each cane is laid out like the role sprites and gets four leaf children. The two top
		// leaves, tagged 1 and 2, are the ones updateCaneOnContact animates. The two lower leaves
		// are rotated 90 degrees and drawn behind at z -1.
		for (int i = 0; i < count; i++) {
			CCSprite obstacleSp = spriteByFrame(name);
			CGSize size = obstacleSp.getContentSize();
			obstacleSp.setAnchorPoint(0.0f, 1.0f);
			obstacleSp.setPosition(0 + size.width * i, posY);
			obstacleSheet.addChild(obstacleSp);

			CCSprite leafDown1 = CCSprite.sprite(leafFrames.get(0));
			leafDown1.setRotation(90.0f);
			leafDown1.setAnchorPoint(0.0f, 0.0f);
			leafDown1.setPosition(28.0f, 27.0f);
			CCSprite leafDown2 = CCSprite.sprite(leafFrames.get(0));
			leafDown2.setRotation(90.0f);
			leafDown2.setAnchorPoint(0.0f, 0.0f);
			leafDown2.setPosition(130.0f, 19.0f);

			CCSprite leafTop1 = CCSprite.sprite(leafFrames.get(0));
			leafTop1.setTag(1);
			leafTop1.setAnchorPoint(0.0f, 0.0f);
			leafTop1.setPosition(46.0f, 43.0f);
			CCSprite leafTop2 = CCSprite.sprite(leafFrames.get(0));
			leafTop2.setTag(2);
			leafTop2.setAnchorPoint(0.0f, 0.0f);
			leafTop2.setPosition(102.0f, 34.0f);

			obstacleSp.addChild(leafTop1, 1);
			obstacleSp.addChild(leafTop2, 2);
			obstacleSp.addChild(leafDown1, -1);
			obstacleSp.addChild(leafDown2, -1);
		}
	}

	/**
	 * 完成 障碍物 对水果生产 的碰撞逻辑
	 */
	public void updateObstacleOnContact(CCSprite fruit)
	{
		// Uses the same point ranges as setObstacleSheet, so it searches the kind of sprite that
		// was built; points outside both ranges do nothing.
		PointTargetDao dao = PointTargetDao.dao();
		if (dao.isInTargetPoint(rtBean.getPoint_id(), 1, 4)) {
			updateCaneOnContact(fruit);
		} else if (dao.isInTargetPoint(rtBean.getPoint_id(), 5, 8)) {
			updateRoleOnContact(fruit);
		}
	}

	private void updateRoleOnContact(CCSprite fruit)
	{
		List<CCNode> children = obstacleSheet.getChildren();
		for (CCNode child : children) {
			CCSprite obstacleSp = (CCSprite)child;
			// Only the first sprite whose box overlaps the fruit animates, because of the break.
			// Its frames run 1 for 0.10 s, 2 for 0.05 s, then back to 0 for 0.20 s.
			if (CGRect.intersects(obstacleSp.getBoundingBox(), fruit.getBoundingBox())) {
				// 茎主体缩
				CCAnimate animate_1 = CCAnimate.action(CCAnimation.animation("", 0.10f, caneFrames.get(1)), true);
				CCAnimate animate_2 = CCAnimate.action(CCAnimation.animation("", 0.05f, caneFrames.get(2)), true);
				CCAnimate animate_3 = CCAnimate.action(CCAnimation.animation("", 0.20f, caneFrames.get(0)), true);
				CCSequence seque = CCSequence.actions(animate_1, animate_2, animate_3);
				obstacleSp.runAction(seque);
				break;
			}

		}
	}

	private void updateCaneOnContact(CCSprite fruit)
	{
		List<CCNode> children = obstacleSheet.getChildren();
		for (CCNode child : children) {
			CCSprite obstacleSp = (CCSprite)child;
			// Only the first overlapping cane reacts, and both of its top leaves, found by tags 1
			// and 2, play the leaf animation.
			if (CGRect.intersects(obstacleSp.getBoundingBox(), fruit.getBoundingBox())) {
				CCSprite leafTop1 = (CCSprite)obstacleSp.getChildByTag(1);
				CCSprite leafTop2 = (CCSprite)obstacleSp.getChildByTag(2);
				runLeafAnim(leafTop1);
				runLeafAnim(leafTop2);
				break;
			}

		}
	}

	private void runLeafAnim(CCSprite leaf)
	{
		// 叶子动画
		CCAnimate animate_1 = CCAnimate.action(CCAnimation.animation("", 0.05f, leafFrames.get(1)), true);
		CCAnimate animate_2 = CCAnimate.action(CCAnimation.animation("", 0.05f, leafFrames.get(2)), true);
		CCAnimate animate_3 = CCAnimate.action(CCAnimation.animation("", 0.05f, leafFrames.get(3)), true);
		CCAnimate animate_4 = CCAnimate.action(CCAnimation.animation("", 0.20f, leafFrames.get(0)), true);
		CCSequence seque = CCSequence.actions(animate_1, animate_2, animate_3, animate_4);
		leaf.runAction(seque);
	}

	@Override
	protected void playLayerMusic(boolean isLoop)
	{
		// Scene ids start at 1 and music indexes at 0, so scene 2 plays track index 1.
		int indexTag = (rtBean.getScene_id() - 1);
		SoundManager.playBackgroundSound(layerTag(), isLoop, indexTag);
	}

	@Override
	public void onGamePause()
	{
		// The guard makes a second pause a no-op. Touch is turned off and scheduling and actions
		// are paused before the pause dialog is shown, and its cancel callback resumes play.
		if (!isGamePause) {
			setGamePause(true);
			setIsTouchEnabled(!isGamePause);
			depthPauseSchedulerAndActions();
			CCGamePauseDialog dialog = CCGamePauseDialog.ccDialog(this);
			dialog.setCancelCallBack(onResumeCallBack());
			dialog.show();
		}
	}

	@Override
	public void onGamePauseWithOut()
	{
		// Goes through the pause button's callback, so the button is disabled and the 0.05 s
		// delayed pause path is used.
		btnPause_CallBack(btnPause);
	}

	@Override
	public void onGameResume()
	{
		// Only acts while paused. It clears the flag, turns touch back on and resumes scheduling
		// and actions.
		if (isGamePause) {
			setGamePause(false);
			setIsTouchEnabled(!isGamePause);
			//「恢复游戏场景」
			depthResumeSchedulerAndActions();
		}
	}

	LogicalHandleCallBack onPauseCallBack(final CCLayer caller)
	{
		return new LogicalHandleCallBack()
		{
			@Override
			public void updateHandle()
			{
				onGamePause();
			}
		};
	}

	LogicalHandleCallBack onResumeCallBack()
	{
		return new LogicalHandleCallBack()
		{
			@Override
			public void updateHandleObject(Object target, Object... data)
			{
				// data[0] is the tag of the dialog button that was chosen. Touch stays on only for
				// the resume tag, while the pause button is re-enabled in every case.
				onGameResume();
				int btnTag = (Integer)data[0];
				setIsTouchEnabled(btnTag == CCGamePauseDialog.BTN_SELECTED_TAG_RESUME);
				if (btnPause != null)
					btnPause.setIsEnabled(true);
			}
		};
	}

	@Override
	public String getUserDoPathName()
	{
		return "主游戏关卡模式";
	}

	/**
	 * 设置礼包按钮
	 */
	private void setBtnGiftBag()
	{
		String name = "UI/GiftBag_UI_Icon.png";
		// This icon is loaded as a separate image file, not from the cached sprite frames.
		btnGiftBag = CCMenuItemSprite.item(CCSprite.sprite(name), this, "btnGiftBag_CallBack");
		btnGiftBag.setAnchorPoint(0.5f, 0.5f);
		btnGiftBag.setPosition(741.25f, 373.75f);
		btnGiftBag.setSafePressMode(true);
		btnGiftBag.setSafeResponseTime(0.75F);
		btnGiftBag.setAnimPressMode(true, 0.75f);
		btnGiftBag.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}

	/**
	 * 购买礼包逻辑
	 * 
	 * @param obj
	 */
	public void btnGiftBag_CallBack(Object obj)
	{
		try {
			// The pressed button is stored in the public field target. It and layer touch are
			// disabled and the game is paused before message 0 is posted to the activity's
			// handler.
			target = (CCMenuItemSprite)obj;
			target.setIsEnabled(false);
			setIsTouchEnabled(false);
			onGamePause();
			GameActivity theApp = ((GameActivity) CCDirector.theApp);
			GameActivity.czlbok.sendEmptyMessage(0);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 购买链接
	 * 
	 * @param target
	 *            要被操作的购买按钮
	 */
	public void activateBilling2PayGiftBag(final CCMenuItemSprite target)
	{
		try {
			// On success, items are granted. On failure or cancel, only the button and layer touch
			// are re-enabled, and the game stays paused.
			MMSmsBilling.MMSmsBillingCallBack callBack = new MMSmsBilling.MMSmsBillingCallBack()
			{
				
				@Override
				public void onBillingSuccess(int billingTag, Object data) {
					logicalHandleToBuyGiftBagSuccess(target);
				}
				
				@Override
				public void onBillingFail(int billingTag, Object data) {
					target.setIsEnabled(true);
					setIsTouchEnabled(true);
				}
				
				@Override
				public void onBillingCancel(int billingTag, Object data) {
					target.setIsEnabled(true);
					setIsTouchEnabled(true);
				}
			};
			
			// Starts the purchase with this pay code. Every result arrives through the callback
			// above.
			MMSmsBilling.Instance().doPurchase("MM_PAYCODE_PLACEHOLDER", callBack);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 购买礼包成功后增加道具数量并解锁武器
	 * 
	 * @param target
	 */
	private void logicalHandleToBuyGiftBagSuccess(final CCMenuItemSprite target)
	{
		// Adds 30 to item 600004, and marks weapons 600007 and 600008 as held if they were not
		// held already.
		try {
			UserItemDao dao = UserItemDao.dao();
			UserItemBean beanXgsy = dao.findUserItemBeanById(600004);
			List<UserItemBean> beanWpns = dao.findUserItemBeansByIds(600007, 600008);
			boolean checkHold = false;
			// 道具加数目
			DBTool.PRINTLN("Update [user_item] with item data is "
					+ dao.updateUserItemHold(beanXgsy, 30));
			// 解锁所有武器
			for (UserItemBean wpnBean : beanWpns) {
				// checkHold becomes true only if at least one weapon was newly unlocked, and that
				// decides whether the toast gets its extra first line.
				if (!wpnBean.isHold()) {
					checkHold = true;
					DBTool.PRINTLN("Update [user_item] with weapon data is "
							+ dao.updateUserWepnHold(wpnBean, 1));
				}
			}
			// 刷新按钮数目
			updateBtnItemSpsy(beanXgsy);
			StringBuffer buffer = new StringBuffer();
			buffer.append(checkHold ? "恭喜解锁所有武器\n" : "");
			buffer.append("恭喜获得【水果盛宴】x30个");
			notifyShowToast(buffer.toString());
			target.setIsEnabled(true);
			setIsTouchEnabled(true);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
}
