/*
 * Plays level 1-2 without cutting until the clock runs out. It accepts the more-time item, then
 * later the revive item, and checks that each is spent, that play restarts after each, and that
 * the lost result comes last. waitForClock steps game time in 50 ms ticks.
 */
package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.layer.base.CCGameDialog;

import org.junit.Test;

/** A failed run using the held items: 600001 gives 15 s more, 600003 a new 30 s run; then the result follows. */
public class LevelEndItemsUsedTest extends LevelTestBase {

	@Test
	public void moreTimeThenReviveEachPlayOnOnceBeforeTheResult() {
		enterLevel(1, 2);
		// Nothing is cut, so the first offer appears once the clock and the level's remaining
		// waves run out.
		CCGameDialog item = waitForDialog(40f);
		assertTrue(showsAnywhere(item, "ItemUse_Dialog_UI_UseDesc_600001.png"));
		tap(button(item, "ItemUse_Dialog_UI_Btn_Confirm.png"));
		// Reaching 00:14 with no dialog open shows the clock restarted from the added time and is
		// counting down.
		waitForClock("00:14", 10f);
		// The count drops to 0, so the saved data starts with exactly one of this item.
		assertEquals(0, UserItemDao.dao().findUserItemBeanById(600001).getNow_use());
		tick(2f);
		assertTrue(!creator.getProduceList().isEmpty() && level.getRunTargetBean().getResultStar() == 0);

		// The next offer is revive, not more time again.
		item = waitForDialog(30f); // 15 s later: more time is not offered twice
		assertTrue(showsAnywhere(item, "ItemUse_Dialog_UI_UseDesc_600003.png"));
		tap(button(item, "ItemUse_Dialog_UI_Btn_Confirm.png"));
		waitForClock("00:29", 10f);
		assertEquals(0, UserItemDao.dao().findUserItemBeanById(600003).getNow_use());

		CCGameDialog result = waitForDialog(45f);
		assertTrue(result instanceof CCGameResultDialog);
		assertTrue(showsAnywhere(result, "GameResult_Dialog_Title_Lose.png"));
	}

	private void waitForClock(String shows, float maxSeconds) {
		for (float t = 0; t < maxSeconds && !shows.equals(level.getTimeAtlas().getString()); t += 0.05f) tick(0.05f);
		assertEquals(shows, level.getTimeAtlas().getString());
		// No dialog may be open, so the clock is running in live play.
		assertTrue(dialog() == null);
	}
}
