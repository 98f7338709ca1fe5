/*
 * Opens the store from the cover and collects its CCStoreMenuItem cards in child order, which must
 * match UserItemDao.IN_STORE_ITEM by item id. The first three cards are then used to check three
 * things. An upgrade raises item 600006 to level 2. Equipping it unequips 600005 and moves the
 * visible equip button to the first card. Opening one card's description hides another's, and a
 * second tap hides it again.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.object.CCStoreMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class GameStoreTest extends MenuTestBase {

	@Test
	public void cardsUpgradeEquipAndDescribeTheirItems() {
		startGame();
		tap(button(runningLayer(), "MenuCover_UI_Btn_Store.png"));
		tick(4.5f);
		assertTrue(runningLayer() instanceof CCGameStoreLayer);
		List<CCStoreMenuItem> cards = new ArrayList<CCStoreMenuItem>();
		for (CCNode child : runningLayer().getChildren()) {
			if (child instanceof CCStoreMenuItem) cards.add((CCStoreMenuItem) child);
		}
		int[] ids = new int[cards.size()];
		for (int i = 0; i < ids.length; i++) ids[i] = cards.get(i).getBean().getId();
		assertArrayEquals(UserItemDao.IN_STORE_ITEM, ids);
		// The checks below rely on the second card holding item 600006, the one upgraded and
		// equipped.
		CCStoreMenuItem plain = cards.get(0), bounce = cards.get(1), plus = cards.get(2);

		tap(bounce.getChildByTag(CCStoreMenuItem.TAG_BTN_UPGRADE));
		assertEquals(2, UserItemDao.dao().findUserItemBeanById(600006).getNow_lv());
		assertTrue(showsLabel(bounce, "2"));

		assertFalse(plain.getChildByTag(CCStoreMenuItem.TAG_BTN_EQUIP).getVisible());
		tap(bounce.getChildByTag(CCStoreMenuItem.TAG_BTN_EQUIP));
		UserItemDao dao = UserItemDao.dao();
		assertEquals(600006, dao.findInEquipWepn().getId());
		assertFalse(dao.findUserItemBeanById(600005).isInEquip());
		assertFalse(bounce.getChildByTag(CCStoreMenuItem.TAG_BTN_EQUIP).getVisible());
		assertTrue(plain.getChildByTag(CCStoreMenuItem.TAG_BTN_EQUIP).getVisible());

		tap(bounce.getChildByTag(CCStoreMenuItem.TAG_BTN_DESC));
		tick(0.5f);
		assertFalse(bounce.isHiddenItemDesc());
		tap(plus.getChildByTag(CCStoreMenuItem.TAG_BTN_DESC));
		tick(0.5f);
		assertTrue(bounce.isHiddenItemDesc());
		assertFalse(plus.isHiddenItemDesc());
		tick(0.5f);
		tap(plus.getChildByTag(CCStoreMenuItem.TAG_BTN_DESC));
		assertTrue(plus.isHiddenItemDesc());
	}

	/**
	 * Whether a visible CCLabelAtlas directly under the card reads the given text, such as the new
	 * level "2".
	 */
	private boolean showsLabel(CCNode card, String text) {
		for (CCNode child : card.getChildren()) {
			if (child instanceof CCLabelAtlas && child.getVisible() && text.equals(((CCLabelAtlas) child).getString())) return true;
		}
		return false;
	}
}
