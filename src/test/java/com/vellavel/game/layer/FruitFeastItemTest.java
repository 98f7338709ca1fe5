package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.ccobjects.LevelTestBase;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.UserItemDao;

import java.util.HashSet;
import java.util.Set;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** The fruit-feast item (600004) button in a level. */
public class FruitFeastItemTest extends LevelTestBase {

	@Test
	public void feastButtonPlaysItsAnimationThrowsTheWeaponsFruitsForItsDurationAndUsesOne() {
		userData();
		UserItemDao dao = UserItemDao.dao();
		UserItemBean feastItem = dao.findUserItemBeanById(600004);
		dao.updateUserItemHold(feastItem, 1 - feastItem.getNow_use()); // the last one held
		enterLevel(1, 2);
		CCMenuItemSprite btn = level.getBtnItem_Xqsy();
		assertTrue(btn.getVisible() && btn.isEnabled());
		assertEquals("01", ((CCLabelAtlas) btn.getChildByTag(1)).getString());

		// the item's animation holds the game's clock
		tap(btn);
		tick(1f);
		assertTrue(showsAnywhere(level, "Item_UseEffect_600004.png"));
		String time = level.getTimeAtlas().getString();
		tick(1f);
		assertEquals(time, level.getTimeAtlas().getString());

		// then the two weapons throw fruits (made up, not from the level's waves) for the item's 5 s, with the clock on
		Set<CCSprite> thrown = new HashSet<CCSprite>();
		float first = -1, last = -1;
		for (float t = 0; t < 12f; t += 0.05f) {
			tick(0.05f);
			for (CCSprite fruit : creator.getProduceList()) {
				if (((ArrayBean) fruit.getUserData()).getId() == 0 && thrown.add(fruit)) {
					last = t;
					if (first < 0) first = t;
				}
			}
		}
		assertEquals(5f, dao.findUserItemBeanById(600004).getItemAddByLv(), 0f);
		assertEquals(5f, last - first, 0.5f);
		assertTrue(thrown.size() >= 16);
		assertFalse(time.equals(level.getTimeAtlas().getString()));

		// one is used: none left, the button is back in place but disabled
		assertEquals(0, dao.findUserItemBeanById(600004).getNow_use());
		assertEquals(88f, btn.getPosition().y, 0.5f);
		assertFalse(btn.isEnabled());
		assertEquals("00", ((CCLabelAtlas) btn.getChildByTag(1)).getString());
	}
}
