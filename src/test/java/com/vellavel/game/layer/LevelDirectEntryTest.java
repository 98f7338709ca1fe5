/*
 * Enters level 1 through the item dialog's direct-entry button and checks that the run's total
 * multiplier stays 1 and that item 600002's count stays at 1, unused.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.dao.UserItemDao;

import org.junit.Test;

public class LevelDirectEntryTest extends MenuTestBase {

	@Test
	public void directEntryButtonEntersTheLevelWithoutTheDouble() {
		startGame();
		tap(openFirstWorld()[1]);
		enterDirectly();
		assertTrue(runningLayer() instanceof CCNewGameLayer);
		assertEquals(1, CCNewGameLayer.oneSelf().getRunTargetBean().getTotalMul());
		assertEquals(1, UserItemDao.dao().findUserItemBeanById(600002).getNow_use());
	}
}
