package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.UserItemDao;

import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** With weapon 600006 equipped a cut score bomb is knocked away: no explosion, no cost. */
public class BombKnockedAwayTest extends LevelTestBase {

	@Test
	public void theBounceSwordKnocksAScoreBombAwayAndPlayGoesOn() {
		// Opens the database before the items are edited.
		userData();
		UserItemDao dao = UserItemDao.dao();
		UserItemBean bounce = dao.findUserItemBeanById(600006);
		// The weapon must be held before it can be equipped.
		dao.updateUserWepnHold(bounce, 1);
		// Swapped in before the level starts, so the run uses it, as asserted below.
		dao.exChangeUserWepnUse(dao.findInEquipWepn(), bounce);
		enterLevel(1, 5);
		List<CCSprite> bombs = bombsInNewComboWindow();
		RunTargetBean rt = level.getRunTargetBean();
		assertEquals(600006, rt.getUse_wepn_id());
		int score = rt.getScore();
		CCSprite bomb = bombs.get(0);
		swipeThrough(bombs.subList(0, 1));
		assertTrue(rt.getScore() >= score); // no -10 for the bomb (fruits cut on the way may add)
		assertTrue(rt.getCutAwayScorebomb() >= 1); // a bomb beside it may go too
		// Zero, so no bomb was cut into.
		assertEquals(0, rt.getCutToScoreBomb());
		assertFalse(creator.isBlowUp());
		assertTrue(creator.isCanProduction());
		// The knocked bomb leaves the produce list at once but still flies on screen.
		assertFalse(creator.getProduceList().contains(bomb));

		String clock = level.getTimeAtlas().getString();
		tick(0.2f);
		assertNotNull(bomb.getParent()); // flying off the screen
		tick(1f);
		// Unlike an explosion, the clock keeps running.
		assertNotEquals(clock, level.getTimeAtlas().getString());
	}
}
