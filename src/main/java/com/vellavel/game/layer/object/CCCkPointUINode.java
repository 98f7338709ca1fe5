/*
 * Builds one level cell on the level-select screen as a menu item. The factory creates the cell
 * from the box frame, stores the level bean, then lays out its children: a lock for a locked
 * level, or the level number and three stars for an unlocked one. The tap callback receives the
 * node itself, and getBean gives back the level data.
 */
package com.vellavel.game.layer.object;

import com.vellavel.game.database.bean.CheckPointsBean;
import com.vellavel.game.util.CCGameLog;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGSize;

/**
 * 关卡选择界面上的单个关卡节点(菜单项)<br/>
 * 显示关卡编号、星级(star_rating)，未解锁(unlock = 0)时显示锁。
 * 点击时回调的参数是本节点自身(@see CCCheckPointsLayer.ckpNodes_CallBack)。
 */
public class CCCkPointUINode extends CCMenuItemSprite {

	/**子节点标记: 关卡编号*/
	public static final int TAG_NUMBER = 1;
	/**子节点标记: 星级(亮/暗,共3颗)*/
	public static final int TAG_STAR = 2;
	/**子节点标记: 锁*/
	public static final int TAG_LOCK = 3;

	/**关卡数据*/
	private CheckPointsBean bean;

	/**
	 * All frames are looked up in the shared sprite-frame cache, so their plist must be loaded
	 * before this is called.
	 */
	public static CCCkPointUINode ckpUINode(Object target, String selector, CheckPointsBean bean) {
		CCSprite normal = spriteByFrame("CheckPoints_UI_Box_Point.png");
		CCCkPointUINode node = new CCCkPointUINode(normal, target, selector);
		// The bean must be set before createSelf, which reads it.
		node.bean = bean;
		node.createSelf();
		return node;
	}

	protected CCCkPointUINode(CCNode normalImage, Object target, String selector) {
		super(normalImage, target, selector);
	}

	private static CCSprite spriteByFrame(String frameName) {
		return CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(frameName));
	}

	/**按关卡数据布局: 已解锁显示编号与星级, 未解锁显示锁*/
	private void createSelf() {
		try {
			// Children are placed by fractions of the box sprite's content size.
			CGSize size = getContentSize();
			// Only the value 0 counts as locked; any other value shows the number and the stars.
			if (bean.getUnlock() == 0) {
				CCSprite lock = spriteByFrame("CheckPoints_UI_Icon_Lock.png");
				lock.setAnchorPoint(0.5f, 0.5f);
				lock.setPosition(size.width * 0.5f, size.height * 0.55f);
				lock.setTag(TAG_LOCK);
				addChild(lock, 2);
			} else {
				// The digit atlas uses 20x26 glyphs starting at '0'.
				CCLabelAtlas numAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
				numAtlas.setString(String.valueOf(bean.getPoint_id()));
				numAtlas.setAnchorPoint(0.5f, 0.5f);
				numAtlas.setPosition(size.width * 0.5f, size.height * 0.6f);
				numAtlas.setTag(TAG_NUMBER);
				addChild(numAtlas, 2);

				// Star i is lit when i < stars, so a rating of 1 gives one lit star and two dark
				// ones. The x positions are 25%, 50% and 75% of the width.
				int stars = bean.getStar_rating();
				for (int i = 0; i < 3; i++) {
					String name = (i < stars) ? "CheckPoints_UI_Icon_Star_On.png" : "CheckPoints_UI_Icon_Star_Off.png";
					CCSprite star = spriteByFrame(name);
					star.setAnchorPoint(0.5f, 0.5f);
					star.setPosition(size.width * (0.25f + 0.25f * i), size.height * 0.2f);
					// All three stars share TAG_STAR, so the tag does not tell them apart.
					star.setTag(TAG_STAR);
					addChild(star, 2);
				}
			}
		} catch (Exception e) {
			// An exception is logged and the node is still returned, possibly with only some of
			// its children added.
			CCGameLog.printStackTrace(e);
		}
	}

	/**按下时的缩放比例(按下缩放动画)*/
	public void setSelectedZoomScale(float scale) {
		setAnimPressMode(true, scale);
	}

	public CheckPointsBean getBean() {
		return bean;
	}

}
