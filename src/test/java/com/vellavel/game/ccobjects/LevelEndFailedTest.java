package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.bean.CheckPointsBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.dialog.CCItemUseDialog;
import com.vellavel.game.layer.base.CCGameDialog;

import java.util.HashSet;
import java.util.Set;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** The end of a level when the player cuts nothing. */
public class LevelEndFailedTest extends LevelTestBase {

	@Test
	public void clockRunsOutFallenFruitsAreMissedItemsAreOfferedThenTheLostResultIsSavedWithoutLoweringStars() {
		userData();
		CheckPointsDao ckDao = CheckPointsDao.sharedDao();
		// The earlier 2 stars and completion let the test check that the lost run lowers neither.
		ckDao.updatePointStar(2, 1, 2); // level 2 passed before with 2 stars
		ckDao.updatePointComplete(CheckPointsDao.COMPLETE_TRUE, 1, 2);
		enterLevel(1, 2);
		// 30 s on the clock take 30 s of the game clock; every fruit thrown falls uncut and is missed
		int missed = level.getRunTargetBean().getFruit_miss();
		Set<CCSprite> thrown = new HashSet<CCSprite>(creator.getProduceList());
		float t = 0, start = -1;
		while (!level.isTimeOver()) {
			tick(0.05f);
			t += 0.05f;
			thrown.addAll(creator.getProduceList());
			// Notes when the clock shows 00:25, so the 25 s down to 00:00 can be timed.
			if (start < 0 && "00:25".equals(level.getTimeAtlas().getString())) start = t;
		}
		// 25 s of the clock took 25 s of looper time, within 0.1 s.
		assertEquals(25f, t - start, 0.1f);
		// the waves still due at 00:00 are thrown (and missed) too: the run ends when the level's waves run out
		for (float w = 0; w < 10f && dialog() == null; w += 0.05f) {
			tick(0.05f);
			thrown.addAll(creator.getProduceList());
		}
		CCGameDialog item = waitForDialog(1f);
		// The set counts each thrown sprite once. Every one of them was missed.
		assertEquals(missed + thrown.size(), level.getRunTargetBean().getFruit_miss());
		assertTrue(thrown.size() > 30);

		// a failed run offers more time (600001), then revival (600003); declining both shows the lost result
		assertTrue(item instanceof CCItemUseDialog && showsAnywhere(item, "ItemUse_Dialog_UI_UseDesc_600001.png"));
		// Declining more time brings the revival offer within 3 s.
		tap(button(item, "ItemUse_Dialog_UI_Btn_Cancel.png"));
		item = waitForDialog(3f);
		assertTrue(item instanceof CCItemUseDialog && showsAnywhere(item, "ItemUse_Dialog_UI_UseDesc_600003.png"));
		tap(button(item, "ItemUse_Dialog_UI_Btn_Cancel.png"));
		CCGameDialog result = waitForDialog(3f);
		assertTrue(result instanceof CCGameResultDialog);
		assertTrue(showsAnywhere(result, "GameResult_Dialog_Title_Lose.png"));

		// saved: the stars stay at 2, the next level stays locked, the achievements count the run
		CheckPointsBean saved = ckDao.findCheckPointById(1, 2);
		assertEquals(2, saved.getStar_rating());
		assertEquals(1, saved.getComplete());
		// The next level stays locked.
		assertEquals(0, ckDao.findCheckPointById(1, 3).getUnlock());
		UserData uData = UserData.sharedData();
		assertEquals(1, uData.getAchProgress(300001));
		assertEquals(2, uData.getAchProgress(300002));
		assertTrue(uData.isFinishAch(300014)); // a run with no score
	}
}
