package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCTargetAction;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/**
 * 世界(场景)选择界面<br/>
 * 三个世界来自CheckPointsDao.SCENE_NAME_ARRAY，没有已解锁关卡的世界不能进入(提示)，
 * 进入已解锁的世界时设置GameConstant.inSceneId并打开关卡选择界面CCCheckPointsLayer；
 * 返回按钮回到封面菜单。
 */
public class CCWorldLayer extends CCGameLayer {

	private static CCWorldLayer mLayer;

	/**世界按钮的标记即场景ID(1..3)*/
	private List<CCMenuItemSprite> worldBtns = new ArrayList<CCMenuItemSprite>();
	private CCSprite background;
	private CCSprite spTitle;
	private CCMenuItemSprite backBtn;

	public static CCWorldLayer layer() {
		if (mLayer == null) {
			mLayer = new CCWorldLayer();
		}
		return mLayer;
	}

	public static CCWorldLayer oneSelf() {
		return mLayer;
	}

	private CCWorldLayer() {
		super();
	}

	// 1、预加载自身资源
	@Override
	protected void preloadSelf() {
		// load nothing
	}

	// 2、创建自身资源
	@Override
	protected void createSelf() {
		setBackground();
		setSpTitle();
		setBackBtn();
		setWorldBtns();
	}

	// 3、回收自身资源
	@Override
	protected void recycleSelf() {
		if (background != null) background.removeSelf();
		if (spTitle != null) spTitle.removeSelf();
		if (backBtn != null) backBtn.removeSelf();
		for (CCMenuItemSprite btn : worldBtns) {
			btn.removeSelf();
		}
		worldBtns.clear();
		background = null;
		spTitle = null;
		backBtn = null;
	}

	// 4、排序子元素
	@Override
	protected void sortChildren() {
		addChild(background, 0);
		addChild(spTitle, 100);
		addChild(backBtn, 100);
		addChildren(worldBtns, 10);
	}

	// 5、追加资源缓存
	@Override
	protected void addTexturesToCache() {
		addSpriteFramesByJPG("background/Bg_Shared_XX.plist");
		addSpriteFrames("UI/World_UI.plist");
	}

	// 结束自身所有
	@Override
	protected void onExitFinishCall() {
		// Releases the sprites and clears the shared instance, so the next layer() builds a new
		// screen.
		if (mLayer != null) mLayer.recycleSelf();
		mLayer = null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			// World buttons and the back button both receive every touch phase.
			ccTouchedTargetMenuItms(worldBtns, event);
			ccTouchedTargetMenuItems(event, backBtn);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			ccTouchedTargetMenuItms(worldBtns, event);
			ccTouchedTargetMenuItems(event, backBtn);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			ccTouchedTargetMenuItms(worldBtns, event);
			ccTouchedTargetMenuItems(event, backBtn);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}

	// 创建完成后播放入场动画，结束后开放点击
	@Override
	protected void onCreateFinishCall() {
		playLayerMusic(true);
		// Touch stays off until the entrance animation ends. The callback at the end of
		// runAnimWithSceneIn turns it back on.
		setIsTouchEnabled(false);
		activateUpdatePath(getUserDoCallPath(), getUserDoPathName());
		runAnimWithSceneIn();
	}

	private void runAnimWithSceneIn() {
		CCFiniteTimeAction[] actions = new CCFiniteTimeAction[worldBtns.size()];
		for (int i = 0; i < actions.length; i++) {
			CCEaseExponentialOut eeout = CCEaseExponentialOut.action(CCScaleTo.action(0.5f, 1.0f));
			actions[i] = CCTargetAction.action(worldBtns.get(i), eeout);
		}
		CCTargetAction titleTagAn = CCTargetAction.action(spTitle,
				CCEaseExponentialOut.action(CCScaleTo.action(0.5f, 1.0f)));
		// The title and every world button scale from 0 to 1 together over 0.5 s. Touch is enabled
		// only after all of them finish.
		CCSpawn spawn = CCSpawn.actions(titleTagAn, actions);
		CCLogicalCallBack callBackAn = ccControlTouchCallBackAn(true);
		runAction(CCSequence.actions(spawn, callBackAn));
	}

	// 背景
	private void setBackground() {
		background = spriteByFrame("Bg_Shared_XX_Frame.png");
		background.setAnchorPoint(0, 0);
		background.setPosition(0, 0);
	}

	// 标题
	private void setSpTitle() {
		spTitle = spriteByFrame("World_UI_Icon_Title.png");
		spTitle.setAnchorPoint(0.5f, 0.5f);
		spTitle.setPosition(400, 429);
		// Starts at scale 0 so the entrance animation grows it into view.
		spTitle.setScale(0);
	}

	// 返回按钮
	private void setBackBtn() {
		backBtn = CCMenuItemSprite.item(spriteByFrame("World_UI_Btn_MuIm_Back.png"), this, "backBtn_CallBack");
		backBtn.setAnchorPoint(0.5f, 0.5f);
		backBtn.setPosition(41, 439);
		backBtn.setSafePressMode(true);
		backBtn.setSafeResponseTime(0.75f);
		backBtn.setAnimPressMode(true, 0.75f);
		backBtn.setPlaySoundEffect(SoundManager.UI_EFFECT_BACK);
	}

	public void backBtn_CallBack(Object obj) {
		try {
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			target.setIsEnabled(false);
			setIsTouchEnabled(false);

			CCMenuCoverLayer toLayer = CCMenuCoverLayer.layer();
			toLayer.setUserDoCallPath(getUserDoPathName());
			ccGameFadeTranToScene(toLayer);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	// 三个世界按钮(标记为场景ID)，未解锁的世界带锁
	private void setWorldBtns() {
		CheckPointsDao dao = CheckPointsDao.sharedDao();
		// One x position per world. SCENE_NAME_ARRAY must have no more than three entries.
		float[] posX = { 145, 400, 655 };
		for (int i = 0; i < CheckPointsDao.SCENE_NAME_ARRAY.length; i++) {
			// Scene ids start at 1. The callback maps an id back to the name array with sceneId -
			// 1.
			int sceneId = i + 1;
			String name = "World_UI_Btn_Scene_" + CheckPointsDao.SCENE_NAME_ARRAY[i] + ".png";
			CCMenuItemSprite btn = CCMenuItemSprite.item(spriteByFrame(name), this, "worldBtns_CallBack");
			btn.setTag(sceneId);
			btn.setAnchorPoint(0.5f, 0.5f);
			btn.setPosition(posX[i], 215);
			btn.setSafePressMode(true);
			btn.setSafeResponseTime(0.75f);
			btn.setAnimPressMode(true, 0.75f);
			btn.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
			btn.setScale(0);
			// Locked worlds still get an enabled button with a lock on top. The tap is rejected in
			// the callback instead.
			if (!dao.unLockScene(sceneId)) {
				CGSize size = btn.getContentSize();
				CCSprite lock = spriteByFrame("World_UI_Icon_Lock.png");
				lock.setAnchorPoint(0.5f, 0.5f);
				lock.setPosition(size.width * 0.5f, size.height * 0.5f);
				btn.addChild(lock, 10);
			}
			worldBtns.add(btn);
		}
	}

	public void worldBtns_CallBack(Object obj) {
		try {
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			int sceneId = target.getTag();
			// Unlock is checked again at tap time. A locked tap only shows a toast and leaves the
			// button and the layer touchable.
			if (!CheckPointsDao.sharedDao().unLockScene(sceneId)) {
				notifyShowToast("该场景未解锁!!!");
				return;
			}
			target.setIsEnabled(false);
			setIsTouchEnabled(false);

			// 关卡界面在构造时读取inSceneId,须先设置
			GameConstant.inSceneId = sceneId;
			CCCheckPointsLayer toLayer = CCCheckPointsLayer.layer();
			toLayer.setUserDoCallPath(getUserDoPathName());
			ccGameFadeTranToScene(toLayer);
			// The banner is sent after the transition to the level screen has been started.
			activateUpdateBanner("进入场景_" + CheckPointsDao.SCENE_NAME_ARRAY[sceneId - 1]);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	@Override
	public String getUserDoPathName() {
		return "世界场景";
	}

}
