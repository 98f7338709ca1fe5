package com.vellavel.game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.ccobjects.LevelTestBase;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCNewGameLayer;

import org.junit.Test;

/** The item dialog before a level: the held double score (600002) is used on entering and doubles the run's score. */
public class ItemUseDialogTest extends LevelTestBase {

	@Test
	public void heldDoubleScoreIsUsedOnEnteringAndDoublesTheRunsTotal() {
		userData();
		// Unlocking 1-2 lets the level screen start it.
		CheckPointsDao.sharedDao().updatePointUnlock(CheckPointsDao.UNLOCK, 1, 2);
		UserItemDao dao = UserItemDao.dao();
		startGame();
		tap(openFirstWorld()[2]);
		tick(1f);
		// One double score item is held before entering.
		assertEquals(1, dao.findUserItemBeanById(600002).getNow_use());
		tap(button(runningLayer(), "ItemUse_Dialog_UI_Btn_ItemInto.png"));
		// the item's animation plays on the level screen, then the level starts
		tick(1f);
		assertTrue(runningLayer() instanceof CCCheckPointsLayer);
		assertTrue(showsAnywhere(runningLayer(), "Item_UseEffect_600002.png"));
		// Waits up to ten seconds for the level to start.
		for (int i = 0; i < 100 && !(runningLayer() instanceof CCNewGameLayer); i++) tick(0.1f);
		tick(1f);
		level = CCNewGameLayer.oneSelf();
		RunTargetBean rt = level.getRunTargetBean();
		// The used item sets the run's multiplier to 2.
		assertEquals(2, rt.getTotalMul());
		assertEquals(0, dao.findUserItemBeanById(600002).getNow_use());
		cutFor(3f);
		assertTrue(rt.getScore() > 0);
		// The whole total is twice the plain score.
		assertEquals(2 * rt.getScore(), rt.getAllTotalScore());
	}
}
