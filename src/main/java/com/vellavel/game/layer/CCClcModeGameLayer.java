package com.vellavel.game.layer;

import com.vellavel.game.actions.CCRemove;
import com.vellavel.game.ccobjects.CCClcModeFruitCreator;
import com.vellavel.game.ccobjects.CCSword;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 经典模式(无尽模式): 水果一波接一波,漏掉3个水果或切到死亡炸弹游戏结束
 */
public class CCClcModeGameLayer extends CCGameLayer

{
	/**
	 * Single shared instance. onExitFinishCall clears it only if it still points to this object,
	 * so an exiting old layer cannot wipe out a newer one.
	 */
	private static CCClcModeGameLayer layer;

	/**漏切标记的数目(漏3个游戏结束)*/
	private static final int MAX_MISS = 3;

	private CCSprite bgGame;
	private RunTargetBean rtBean;
	private CCSprite fruitIconSp;
	private CCLabelAtlas uCountAtlas;
	private CCSprite[] missXSps;
	private int missCount;
	private CCSword sword;
	private CCClcModeFruitCreator fruitCreator;

	@Override
	protected void preloadSelf()
	{
	}

	public static CCClcModeGameLayer layer()
	{
		if (layer == null) {
			layer = new CCClcModeGameLayer();
		}
		return layer;
	}

	public static CCClcModeGameLayer oneSelf()
	{
		return layer;
	}

	@Override
	protected void createSelf()
	{
		// Order matters: setSword writes the weapon id into rtBean, so rtBean must exist first.
		// sortChildren later reads the produce sheet that setFruitCreator sets up.
		setRunTargetBean();
		setBackground();
		setUserCountAtlas();
		setMissXs();
		setSword();
		setFruitCreator();
	}

	/**
	 * 回收内存
	 */
	@Override
	protected void recycleSelf()
	{
		// Sprites are not removed here. Only the creator, the run data and the miss count are
		// reset for the next game.
		if (fruitCreator != null) {
			fruitCreator.recycle();
		}

		if (rtBean != null)
			rtBean.removeSelf();

		rtBean = null;
		fruitCreator = null;
		missCount = 0;
	}

	@Override
	protected void sortChildren()
	{
		// [0] | 背景
		addChild(bgGame, 0x0);
		// [5] | 创建的精灵
		addChild(fruitCreator.getProduceSheet(), 0x05);
		// [10] | 数字计数
		addChildren(0x0A, fruitIconSp, uCountAtlas);
		// [11] | 漏切标记
		addChildren(0x0B, missXSps);
		// [100] | 刀
		addChild(sword, 0x64);
	}

	@Override
	protected void addTexturesToCache()
	{
		// 经典模式背景
		addSpriteFramesByJPG("background/Bg_Game_ClcMode.plist");
		// 经典模式UI(漏切标记、死亡炸弹光线)
		addSpriteFrames("UI/ClcModeGame_UI.plist");
		// 精灵水果
		addSpriteFrames("Fruit/Fruit.plist");
		// 半个水果与连切
		addSpriteFrames("Fruit/KeepCut.plist");
		// 粒子
		addParticleDicts("green.plist", "orange.plist", "red.plist", "white.plist", "yellow.plist");
		// 得分弹窗
		addSpriteFrames("UI/GameResult_Dialog.plist");
	}

	@Override
	protected void onCreateFinishCall()
	{
		// Fruit creation starts only after the base class has finished its create step.
		super.onCreateFinishCall();
		// 开启水果创建逻辑
		startFruitCreatorActions();
		// 背景音乐
		playLayerMusic(true);
	}

	@Override
	protected void onExitFinishCall()
	{
		recycleSelf();
		if (layer == this) {
			layer = null;
		}
	}

	@Override
	public String getUserDoPathName()
	{
		return "经典模式";
	}

	public RunTargetBean getRunTargetBean()
	{
		return rtBean;
	}

	private void setRunTargetBean()
	{
		if (rtBean == null)
			rtBean = new RunTargetBean();

		rtBean.setTotalMul(1);
	}

	/**
	 * 经典模式背景
	 */
	private void setBackground()
	{
		bgGame = spriteByFrame("Bg_Game_ClcMode_Frame.jpg");
		bgGame.setAnchorPoint(0.0f, 0.0f);
		bgGame.setPosition(0, 0);
	}

	/**
	 * 设置用户得分图标与标签
	 */
	private void setUserCountAtlas()
	{
		// 水果icon
		fruitIconSp = spriteByFrame("Fruit_Sm_Right.png");
		fruitIconSp.setAnchorPoint(0.5f, 0.5f);
		fruitIconSp.setPosition(35, 429f);
		// 计数标签
		uCountAtlas = CCLabelAtlas.label("", "number/New_Num_x_18x24.png", 18, 24, '0');
		uCountAtlas.setAnchorPoint(0.0f, 0.0f);
		uCountAtlas.setPosition(80, 433f);
		uCountAtlas.setString("0");
	}

	/**
	 * 更新用户的得分
	 * 
	 * @param uCount
	 */
	public void updateUserCount(int uCount)
	{
		if (uCountAtlas != null) {
			// The running total is read back from the label text. The text starts as "0", so it
			// always parses. A total below zero is shown as 0: label "5" with uCount -8 displays
			// "0".
			int oldCnt = Integer.parseInt(uCountAtlas.getString());
			int newCnt = oldCnt + uCount;
			uCountAtlas.setAnchorPoint(0.0f, 0.0f);
			uCountAtlas.setPosition(80, 433f);
			uCountAtlas.setString(String.valueOf(newCnt < 0 ? 0 : newCnt));
		}
	}

	/**
	 * 屏幕右上方的三个漏切标记(由小到大)
	 */
	private void setMissXs()
	{
		missCount = 0;
		missXSps = new CCSprite[MAX_MISS];
		// One x position per marker. The array must have at least MAX_MISS entries.
		float[] posXs = new float[] { 684f, 722f, 764f };
		for (int i = 0; i < MAX_MISS; i++) {
			// Marker frame names are numbered from 1, so index i uses frame i + 1.
			CCSprite missX = spriteByFrame(getMissXName(i + 1, false));
			missX.setAnchorPoint(0.5f, 0.5f);
			missX.setPosition(posXs[i], 444f);
			missXSps[i] = missX;
		}
	}

	private String getMissXName(int index, boolean isMiss)
	{
		return "ClcModeGame_UI_Img_MissX_" + index + (isMiss ? "_Red.png" : ".png");
	}

	/**
	 * 漏掉一个水果: 点亮下一个漏切标记,并在水果落下的地方显示一个标记
	 * 
	 * @param fruit
	 *            落下的水果
	 */
	public void updateMissX(CCSprite fruit)
	{
		try {
			++missCount;
			// missCount keeps rising past MAX_MISS. Only the first three misses light a marker,
			// and later misses only add the fall mark. getMissCount can therefore return more than
			// 3.
			if (missCount <= MAX_MISS) {
				CCSprite missX = missXSps[missCount - 1];
				missX.setDisplayFrame(getSpriteFrame(getMissXName(missCount, true)));
				missX.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 1.5f), CCScaleTo.action(0.1f, 1.0f)));
			}

			if (fruit != null) {
				CGPoint pos = fruit.getPosition();
				// Clamps x to 30..770 so the mark stays on screen. For example, a fruit at x -12
				// puts the mark at 30.
				float x = pos.x < 30f ? 30f : (pos.x > 770f ? 770f : pos.x);
				CCSprite missFall = spriteByFrame("ClcModeGame_UI_Img_MissFall.png");
				missFall.setAnchorPoint(0.5f, 0.0f);
				missFall.setPosition(x, 0f);
				addChild(missFall, 0x0B);
				// The mark removes itself after a 0.5 s hold and a 1 s fade.
				missFall.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCFadeOut.action(1.0f),
						CCRemove.action()));
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 漏切数目(3个时游戏结束)
	 */
	public int getMissCount()
	{
		return missCount;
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

	private void setSword()
	{
		UserItemDao dao = UserItemDao.dao();
		UserItemBean equipWpnBean = dao.findInEquipWepn();
		sword = CCSword.sowrd(equipWpnBean);
		rtBean.setUse_wepn_id(equipWpnBean.getId());
	}

	/**
	 * 经典模式的水果创建器
	 */
	private void setFruitCreator()
	{
		fruitCreator = CCClcModeFruitCreator.sharedCreator();
		fruitCreator.setFinalParent(this);
		fruitCreator.setProduceSheet();
		fruitCreator.preloadArrayData();
		fruitCreator.firstSetAyDataInClassicMode();
	}

	/**
	 * 启动水果生产逻辑
	 */
	private void startFruitCreatorActions()
	{
		fruitCreator.startCreateClcMode();
		// Creation is started first, then the creator is handed to this layer's scheduler.
		schedule(fruitCreator);
	}
}
