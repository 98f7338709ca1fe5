package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.bean.CheckPointsBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.GPTLogicalHandle;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.base.CCGameDialog;

import org.junit.Test;

/** The end of a level the player passes by cutting its fruits. */
public class LevelEndPassedTest extends LevelTestBase {

	@Test
	public void aPassedRunShowsTheWonResultAndSavesStarsCompletionTheNextUnlockAndAchievements() {
		enterLevel(1, 2);
		while (dialog() == null) {
			if (onScreen(1).isEmpty()) tick(0.05f);
			else swipeThrough(onScreen(1));
		}
		CCGameDialog result = dialog();
		RunTargetBean rt = level.getRunTargetBean();
		assertTrue(result instanceof CCGameResultDialog); // no item is offered after a passed run
		assertTrue(rt.isNextUnLock());
		assertEquals(GPTLogicalHandle.gptHandle().resultToStar(rt), rt.getResultStar());
		assertTrue(rt.getResultStar() >= 1);
		assertTrue(showsAnywhere(result, "GameResult_Dialog_Title_Win.png"));

		CheckPointsDao ckDao = CheckPointsDao.sharedDao();
		CheckPointsBean saved = ckDao.findCheckPointById(1, 2);
		assertEquals(rt.getResultStar(), saved.getStar_rating());
		assertEquals(1, saved.getComplete());
		assertEquals(1, ckDao.findCheckPointById(1, 3).getUnlock());
		assertEquals(1, UserData.sharedData().getAchProgress(300001));

		// level 3 onwards waits for the game's activation: "next" leads back to the level screen
		tick(1f);
		tap(button(result, "GameResult_Dialog_Btn_Next.png"));
		tick(3f);
		assertTrue(runningLayer() instanceof CCCheckPointsLayer);
	}
}
