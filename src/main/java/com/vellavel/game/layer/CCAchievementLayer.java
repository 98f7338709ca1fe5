package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.database.bean.AchievementBean;
import com.vellavel.game.database.dao.AchievementDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;

/**
 * 成就界面<br/>
 * 列出AchievementDao中的全部成就，按UserData.isFinishAch显示已完成/未完成；
 * 返回按钮回到封面菜单。<br/>
 * 每个成就格子的标记为成就ID, userData为是否完成(Boolean)。
 */
public class CCAchievementLayer extends CCGameLayer {

	/**
	 * Single shared instance. layer() creates it on first use, and onExitFinishCall clears it, so
	 * the next layer() call builds a fresh screen.
	 */
	private static CCAchievementLayer mLayer;

	private CCSprite background;
	private CCSprite topUI_Box;
	private List<CCSprite> achItems = new ArrayList<CCSprite>();

	public static CCAchievementLayer layer() {
		if (mLayer == null) {
			mLayer = new CCAchievementLayer();
		}
		return mLayer;
	}

	public static CCAchievementLayer oneSelf() {
		return mLayer;
	}

	private CCAchievementLayer() {
		super();
	}

	@Override
	protected void preloadSelf() {
		// load nothing
	}

	@Override
	protected void createSelf() {
		setBackground();
		setTopUI();
		setAchItems();
	}

	@Override
	protected void recycleSelf() {
		if (background != null) background.removeSelf();
		if (topUI_Box != null) topUI_Box.removeSelf();
		for (CCSprite item : achItems) {
			item.removeSelf();
		}
		achItems.clear();
		background = null;
		topUI_Box = null;
	}

	@Override
	protected void sortChildren() {
		// Z order: the background is at 0, the top bar at 20 and the achievement boxes at 30, so
		// the boxes draw above both.
		addChild(background, 0);
		addChild(topUI_Box, 20);
		addChildren(achItems, 30);
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFramesByJPG("background/Bg_Shared_XX.plist");
		addSpriteFrames("UI/Achievement_UI.plist");
	}

	@Override
	protected void onExitFinishCall() {
		// Releases the sprites and drops the static reference, so a later layer() does not return
		// a screen that has already been torn down.
		if (mLayer != null) mLayer.recycleSelf();
		mLayer = null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			// Only children of the top bar, meaning the back button, react to touches. The
			// achievement boxes never receive touches.
			ccTouchedTargetChildrenFromNodes(event, topUI_Box);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			ccTouchedTargetChildrenFromNodes(event, topUI_Box);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			ccTouchedTargetChildrenFromNodes(event, topUI_Box);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	protected void onCreateFinishCall() {
		playLayerMusic(true);
		super.onCreateFinishCall();
	}

	private void setBackground() {
		background = spriteByFrame("Bg_Shared_XX_Frame.png");
		background.setAnchorPoint(0, 0);
		background.setPosition(0, 0);
	}

	private void setTopUI() {
		topUI_Box = spriteByFrame("Achievement_UI_Box_Top.png");
		topUI_Box.setAnchorPoint(0, 1.0f);
		topUI_Box.setPosition(0, 480.0f);

		CCSprite spTitle = spriteByFrame("Achievement_UI_Icon_Title.png");
		spTitle.setAnchorPoint(0.5f, 0.5f);
		spTitle.setPosition(400.0f, 80.0f);

		CCMenuItemSprite backBtn = CCMenuItemSprite.item(spriteByFrame("Achievement_UI_Btn_MuIm_Back.png"), this, "backBtn_CallBack");
		backBtn.setAnchorPoint(0.5f, 0.5f);
		backBtn.setPosition(40.0f, 73.0f);
		backBtn.setSafePressMode(true);
		backBtn.setSafeResponseTime(0.75f);
		backBtn.setAnimPressMode(true, 0.75f);
		backBtn.setPlaySoundEffect(SoundManager.UI_EFFECT_BACK);

		topUI_Box.addChild(backBtn);
		topUI_Box.addChild(spTitle);
	}

	public void backBtn_CallBack(Object obj) {
		try {
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			// Disables the button and the layer before the transition starts, so a second tap
			// cannot begin another transition.
			target.setIsEnabled(false);
			setIsTouchEnabled(false);

			CCMenuCoverLayer toLayer = CCMenuCoverLayer.layer();
			toLayer.setUserDoCallPath(getUserDoPathName());
			ccFadeTransitionToScene(toLayer);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	// 成就列表: 三列, 自上而下
	private void setAchItems() {
		UserData uData = UserData.sharedData();
		// Three columns at fixed x positions. Row = index / 3 and y = 300 - 52 * row. For example,
		// index 4 goes to column 1 (x 400), row 1, y 248.
		float[] colX = { 136, 400, 664 };
		float startY = 300, intervalY = -52;
		int index = 0;
		// The on-screen order is whatever order the DAO cache map returns its values in.
		for (AchievementBean bean : AchievementDao.sharedDao().cacheMap().values()) {
			boolean isFinish = uData.isFinishAch(bean.getId_key());

			CCSprite box = spriteByFrame("Achievement_UI_Box_Item.png");
			box.setAnchorPoint(0.5f, 0.5f);
			box.setPosition(colX[index % 3], startY + (index / 3) * intervalY);
			// The tag holds the achievement id and the userData holds a Boolean finished flag.
			// Code reading the boxes depends on both.
			box.setTag(bean.getId_key());
			box.setUserData(isFinish);

			CCSprite nameSp = spriteByFrame(bean.getName_icon());
			nameSp.setAnchorPoint(0, 0.5f);
			nameSp.setPosition(8, 34);
			box.addChild(nameSp, 1);

			CCSprite descSp = spriteByFrame(bean.getDesc_icon());
			descSp.setAnchorPoint(0, 0.5f);
			descSp.setPosition(8, 14);
			box.addChild(descSp, 1);

			CCSprite stateSp = spriteByFrame(isFinish ? "Achievement_UI_Icon_Finish.png" : "Achievement_UI_Icon_UnFinish.png");
			stateSp.setAnchorPoint(0.5f, 0.5f);
			stateSp.setPosition(222, 26);
			box.addChild(stateSp, 2);

			// Unfinished entries show the name and description at half opacity (127 of 255). The
			// state icon stays fully opaque.
			if (!isFinish) {
				nameSp.setOpacity(127);
				descSp.setOpacity(127);
			}
			achItems.add(box);
			index++;
		}
	}

	@Override
	public String getUserDoPathName() {
		return "游戏成就";
	}

}
