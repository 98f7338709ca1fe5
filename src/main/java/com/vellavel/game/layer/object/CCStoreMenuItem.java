/*
 * Builds one store card for a single item bean. The factory and constructor only store the target,
 * selector and bean, so createSelf must run once before update, setMaskOff or setItemDesc, which
 * use the nodes it creates. updateSelf is the single place that turns the bean and the mask flag
 * into what shows: the level and count labels, the equipped mark, and which buttons are visible
 * and enabled. The description bubble moves from hidden to showing to shown, driven by
 * updateItemDesc and stopUpdateItemDesc.
 */
package com.vellavel.game.layer.object;

import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.StoreItemDao;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGSize;

/**
 * 商店里的单个道具卡片<br/>
 * 显示道具图标、等级、数量与装备状态，并带有4个按钮(直接子节点):
 * 标记1 购买, 2 升级, 3 装备, 4 说明。按钮回调的参数为按钮自身，
 * 调用者通过按钮的getParent()取得本卡片(@see CCGameStoreLayer.storeMenuItem_CallBack)。
 * 只显示当前可用的按钮。
 */
public class CCStoreMenuItem extends CCNode {

	/**
	 * Buy and equip sit at the same spot (27% of the width, y 25). updateSelf never shows both:
	 * for an item, equip is false; for a weapon, buy needs it not held while equip needs it held.
	 */
	public static final int TAG_BTN_BUY = 1;
	public static final int TAG_BTN_UPGRADE = 2;
	public static final int TAG_BTN_EQUIP = 3;
	public static final int TAG_BTN_DESC = 4;

	/**说明框状态*/
	private static final int DESC_HIDDEN = 0;
	/**
	 * Showing means the grow animation is still running; isHiddenItemDesc still counts that state
	 * as hidden.
	 */
	private static final int DESC_SHOWING = 1;
	private static final int DESC_SHOWN = 2;

	/**
	 * These are handed to every button when createSelf runs, so changing them later does not
	 * rewire existing buttons.
	 */
	private Object target;
	private String selector;
	private UserItemBean bean;

	private CCSprite background;
	private CCSprite iconSp;
	private CCSprite lvSp;
	private CCLabelAtlas lvAtlas;
	private CCSprite countSp;
	private CCLabelAtlas countAtlas;
	private CCSprite inEquipSp;
	private CCSprite descSp;

	private CCMenuItemSprite btnBuy;
	private CCMenuItemSprite btnUpgrade;
	private CCMenuItemSprite btnEquip;
	private CCMenuItemSprite btnDesc;

	/**是否置灰(不可操作)*/
	private boolean isMaskOff;
	/**说明框状态*/
	private int descState = DESC_HIDDEN;

	/**
	 * Only constructs the card; the caller still has to call createSelf.
	 */
	public static CCStoreMenuItem ccMenuItem(Object target, String selector, UserItemBean bean) {
		return new CCStoreMenuItem(target, selector, bean);
	}

	protected CCStoreMenuItem(Object target, String selector, UserItemBean bean) {
		super();
		this.target = target;
		this.selector = selector;
		this.bean = bean;
	}

	/**
	 * Looks the frame up in the shared frame cache, so the store's frames must already be loaded
	 * there.
	 */
	private static CCSprite spriteByFrame(String frameName) {
		return CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(frameName));
	}

	/**创建卡片的全部子节点*/
	public void createSelf() {
		// Any exception, for example from a missing frame, is logged and the card keeps only the
		// nodes made before it.
		try {
			background = spriteByFrame("GameStore_UI_Box_Item.png");
			background.setAnchorPoint(0, 0);
			background.setPosition(0, 0);
			CGSize size = background.getContentSize();
			// The card takes the background's size; setItemDesc and anything that taps the card
			// rely on this size.
			setContentSize(size);
			addChild(background, 0);

			iconSp = spriteByFrame("Item_Res_Icon_" + bean.getId() + ".png");
			iconSp.setAnchorPoint(0.5f, 0.5f);
			iconSp.setPosition(size.width * 0.5f, size.height * 0.6f);
			addChild(iconSp, 1);

			lvSp = spriteByFrame("GameStore_UI_Icon_Lv.png");
			lvSp.setAnchorPoint(0, 0.5f);
			lvSp.setPosition(12, size.height - 20);
			addChild(lvSp, 2);
			// The label starts empty; updateSelf writes the digits, drawn from the atlas in 20x26
			// cells starting at '0'.
			lvAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			lvAtlas.setAnchorPoint(0, 0.5f);
			lvAtlas.setPosition(52, size.height - 20);
			addChild(lvAtlas, 2);

			countSp = spriteByFrame("GameStore_UI_Icon_Count.png");
			countSp.setAnchorPoint(0, 0.5f);
			countSp.setPosition(size.width * 0.65f, size.height * 0.4f);
			addChild(countSp, 2);
			countAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			countAtlas.setAnchorPoint(0, 0.5f);
			countAtlas.setPosition(size.width * 0.65f + 22, size.height * 0.4f);
			addChild(countAtlas, 2);

			inEquipSp = spriteByFrame("GameStore_UI_Icon_InEquip.png");
			inEquipSp.setAnchorPoint(0.5f, 0.5f);
			inEquipSp.setPosition(size.width * 0.75f, size.height * 0.4f);
			addChild(inEquipSp, 2);

			btnBuy = createBtn("GameStore_UI_Btn_Buy.png", TAG_BTN_BUY, size.width * 0.27f, 25);
			btnUpgrade = createBtn("GameStore_UI_Btn_Upgrade.png", TAG_BTN_UPGRADE, size.width * 0.73f, 25);
			btnEquip = createBtn("GameStore_UI_Btn_Equip.png", TAG_BTN_EQUIP, size.width * 0.27f, 25);
			btnDesc = createBtn("GameStore_UI_Btn_Desc.png", TAG_BTN_DESC, size.width - 22, size.height - 22);

			// The bubble uses z 100, above the buttons at 10, so it covers them. It starts
			// invisible at scale 0 and on the right side.
			descSp = spriteByFrame("Item_Res_Desc_" + bean.getId() + ".png");
			descSp.setVisible(false);
			descSp.setScale(0);
			addChild(descSp, 100);
			setItemDesc(1);

			// This must come last because it touches every node created above.
			updateSelf();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private CCMenuItemSprite createBtn(String frameName, int tag, float x, float y) {
		CCMenuItemSprite btn = CCMenuItemSprite.item(spriteByFrame(frameName), target, selector);
		btn.setTag(tag);
		btn.setAnchorPoint(0.5f, 0.5f);
		btn.setPosition(x, y);
		btn.setSafePressMode(true);
		btn.setSafeResponseTime(0.75f);
		btn.setAnimPressMode(true, 0.75f);
		btn.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
		addChild(btn, 10);
		return btn;
	}

	/**按道具数据刷新显示: 等级、数量、装备状态及可用按钮*/
	private void updateSelf() {
		// Any type other than TYPE_ITEM takes the weapon branches below.
		boolean isItem = bean.getItem_type() == StoreItemDao.TYPE_ITEM;
		// 等级
		boolean isUpgrade = bean.isUpgrade();
		lvSp.setVisible(isUpgrade);
		// At max level the Lv sprite switches to the LvMax frame and the number is hidden.
		lvAtlas.setVisible(isUpgrade && !bean.isMaxLv());
		if (isUpgrade) {
			lvSp.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(
					bean.isMaxLv() ? "GameStore_UI_Icon_LvMax.png" : "GameStore_UI_Icon_Lv.png"));
			lvAtlas.setString(String.valueOf(bean.getNow_lv()));
		}
		// 数量(普通道具)
		countSp.setVisible(isItem);
		countAtlas.setVisible(isItem);
		// The count text is refreshed even while hidden, so it is correct when the type later
		// shows it.
		countAtlas.setString(String.valueOf(bean.getNow_use()));
		// 装备中(武器)
		inEquipSp.setVisible(!isItem && bean.isInEquip());
		// 按钮
		showBtn(btnBuy, isItem || !bean.isHold());
		// Upgrade needs an upgradable bean below max level that is either an item or a held
		// weapon.
		showBtn(btnUpgrade, isUpgrade && !bean.isMaxLv() && (isItem || bean.isHold()));
		showBtn(btnEquip, !isItem && bean.isHold() && !bean.isInEquip());
		showBtn(btnDesc, true);
	}

	private void showBtn(CCMenuItemSprite btn, boolean isShow) {
		btn.setVisible(isShow);
		// A masked card keeps its buttons visible but disabled and half transparent (127 of 255),
		// including the always-shown description button.
		btn.setIsEnabled(isShow && !isMaskOff);
		btn.setOpacity(isMaskOff ? 127 : 255);
	}

	/**道具数据变化后重绘*/
	public void update(UserItemBean bean) {
		try {
			// The new bean replaces the old one before the redraw; if the redraw throws, the error
			// is logged and the display may be partly old.
			this.bean = bean;
			updateSelf();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	public UserItemBean getBean() {
		return bean;
	}

	/**说明框的方向: 1 显示在卡片右侧, 2 显示在卡片左侧*/
	public void setItemDesc(int direction) {
		CGSize size = getContentSize();
		// Any value other than 2 puts the bubble on the right. For example, 2 anchors its right
		// edge 5 px left of the card, vertically centred.
		if (direction == 2) {
			descSp.setAnchorPoint(1.0f, 0.5f);
			descSp.setPosition(-5, size.height * 0.5f);
		} else {
			descSp.setAnchorPoint(0, 0.5f);
			descSp.setPosition(size.width + 5, size.height * 0.5f);
		}
	}

	/**置灰(教学时除指定道具外不可操作)*/
	public void setMaskOff(boolean isMaskOff) {
		this.isMaskOff = isMaskOff;
		int opacity = isMaskOff ? 127 : 255;
		background.setOpacity(opacity);
		iconSp.setOpacity(opacity);
		// Re-running updateSelf makes showBtn apply the new mask to every button.
		updateSelf();
	}

	/**显示/隐藏说明框(显示动画结束后才算已显示)*/
	public void updateItemDesc() {
		// Works as a toggle: a call while the bubble is showing or shown hides it at once, even
		// mid-animation.
		if (descState != DESC_HIDDEN) {
			stopUpdateItemDesc();
			return;
		}
		descState = DESC_SHOWING;
		descSp.setVisible(true);
		// Resetting to 0 makes the 0.25 s scale action always grow from nothing to full size.
		descSp.setScale(0);
		CCScaleTo scaleTo = CCScaleTo.action(0.25f, 1.0f);
		CCLogicalCallBack shownAn = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				// Runs only after the scale action ends, so the state becomes shown only once the
				// bubble is fully grown.
				descState = DESC_SHOWN;
			}
		});
		descSp.runAction(CCSequence.actions(scaleTo, shownAn));
	}

	/**说明框是否处于隐藏(未完全显示)状态*/
	public boolean isHiddenItemDesc() {
		return descState != DESC_SHOWN;
	}

	/**停止并隐藏说明框*/
	public void stopUpdateItemDesc() {
		// Stopping the actions also cancels the pending callback, so a bubble hidden mid-animation
		// cannot later switch to shown.
		descSp.stopAllActions();
		descSp.setVisible(false);
		descSp.setScale(0);
		descState = DESC_HIDDEN;
	}

}
