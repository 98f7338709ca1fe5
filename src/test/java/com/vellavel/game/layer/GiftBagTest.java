/*
 * Unlocks level 2 of the first world, enters it directly and taps the same game point twice.
 * Unpaid, the tap pauses the level: the seconds left, read from the time label's user data, hold
 * over two seconds until Resume. The item counts stay at 3 of 600004, with 600007 not held. Once
 * paid, the same tap adds 30 to 600004 and makes both 600007 and 600008 held.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;

import org.junit.Test;

public class GiftBagTest extends PayTestBase {

	@Test
	public void unpaidTheLevelGoesOnAfterResumingPaidGivesThirtyFeastsAndBothWeapons() {
		userData();
		CheckPointsDao.sharedDao().updatePointUnlock(CheckPointsDao.UNLOCK, 1, 2);
		startGame();
		tap(openFirstWorld()[2]);
		enterDirectly();
		CCNewGameLayer level = CCNewGameLayer.oneSelf();
		assertTrue(runningLayer() == level);

		tapGame(741.25f, 373.75f);
		int seconds = secondsLeft(level);
		tick(2f);
		assertEquals(seconds, secondsLeft(level));
		tap(button(runningLayer(), "GamePauseDailog_UI_Btn_Resume.png"));
		tick(2.5f);
		assertTrue(secondsLeft(level) < seconds);
		UserItemDao dao = UserItemDao.dao();
		assertEquals(3, dao.findUserItemBeanById(600004).getNow_use());
		assertFalse(dao.findUserItemBeanById(600007).isHold());

		MMSmsBilling.setPaid(true);
		tapGame(741.25f, 373.75f);
		tick(0.5f);
		assertEquals(33, dao.findUserItemBeanById(600004).getNow_use());
		assertTrue(dao.findUserItemBeanById(600007).isHold());
		assertTrue(dao.findUserItemBeanById(600008).isHold());
	}

	private int secondsLeft(CCNewGameLayer level) {
		return (Integer) level.getTimeAtlas().getUserData();
	}
}
