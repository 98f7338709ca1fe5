package com.vellavel.game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.ccobjects.LevelTestBase;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.layer.CCGameStoreLayer;

import org.junit.Test;

/** Levels 1 and 3 teach the player until each teaching is done once. */
public class GameTeachingTest extends LevelTestBase {

	@Test
	public void levelOneTeachesCuttingAndCombosOnceAndLevelThreeSendsThePlayerToTheStore() {
		UserData uData = userData();
		// Activating the game and unlocking 1-3 lets leaveAndEnter(3) reach level 3.
		uData.saveGameActivateTag(true); // a paid game: level 3 opens
		CheckPointsDao.sharedDao().updatePointUnlock(CheckPointsDao.UNLOCK, 1, 3);
		enterLevel(1, 1);
		// the intro page holds the clock until it is tapped
		assertTrue(dialog() instanceof CCGameTeachingDialog);
		String time = level.getTimeAtlas().getString();
		tick(2f);
		assertEquals(time, level.getTimeAtlas().getString());
		tapGame(400, 240);
		tick(0.5f);
		assertNull(dialog());
		// the first fruit stops at its peak under the swipe lesson; the clock stops until it is cut
		assertTrue(waitForDialog(5f) instanceof CCGameTeachingDialog);
		time = level.getTimeAtlas().getString();
		tick(2f);
		assertEquals(time, level.getTimeAtlas().getString());
		// A swipe along y 395 crosses the first fruit where it stops at its peak.
		swipe(200, 395, 600, 395, 12); // across the peak: the lesson's first move lends the player the blade
		tick(1f);
		assertNull(dialog());
		// One fruit cut gives a score of 1.
		assertEquals(1, level.getRunTargetBean().getScore());
		// the combo lesson: its three fruits cut in one swipe close it, and level 1's teaching is saved as done
		assertTrue(waitForDialog(5f) instanceof CCGameTeachingDialog);
		// The combo lesson has exactly three fruits in the air.
		assertEquals(3, creator.getProduceList().size());
		assertFalse(uData.isFinishGameTeachingByPointIndex(1));
		swipe(200, 395, 600, 395, 12);
		tick(1f);
		assertNull(dialog());
		assertTrue(uData.isFinishGameTeachingByPointIndex(1));

		// played again, level 1 shows only its intro page: the same fruits fly on and are cut straight away
		leaveAndEnter(1);
		tapGame(400, 240);
		// 100 steps of 0.1 s each: ten seconds with no dialog at all.
		for (int i = 0; i < 100; i++) {
			cutFor(0.1f);
			assertNull(dialog());
		}
		// At least the 1 + 3 fruits of the first play, now cut without lessons.
		assertTrue(level.getRunTargetBean().getScore() >= 4);

		// level 3: two intro pages, then swiping over the bomb lesson saves it as done and opens the store's teaching
		leaveAndEnter(3);
		tapGame(400, 240);
		tick(0.5f);
		assertTrue(dialog() instanceof CCGameTeachingDialog);
		// The second intro page of level 3.
		tapGame(400, 240);
		tick(0.5f);
		assertTrue(waitForDialog(5f) instanceof CCGameTeachingDialog);
		assertFalse(uData.isFinishGameTeachingByPointIndex(3));
		swipe(200, 395, 600, 395, 12);
		// Three seconds for the move to the store.
		tick(3f);
		assertTrue(uData.isFinishGameTeachingByPointIndex(3));
		assertTrue(runningLayer() instanceof CCGameStoreLayer);
		assertTrue(((CCGameStoreLayer) runningLayer()).isTeachCall());
	}

	/** Pause, back to the level screen, the level's node, "enter directly". */
	private void leaveAndEnter(int pointId) {
		tap(button(runningLayer(), "GamePauseDailog_UI_Btn_Pause.png"));
		tick(1f);
		tap(button(runningLayer(), "GamePauseDailog_UI_Btn_Back.png"));
		// Twelve seconds for the level screen to be shown and take touch.
		tick(12f);
		enterFromLevelScreen(pointId);
	}
}
