package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.vellavel.game.database.bean.CheckPointsBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.GPTLogicalHandle;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.base.CCGameDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** The end of a level the player passes by cutting its fruits. */
public class LevelEndPassedTest extends LevelTestBase {

	@Test
	public void aPassedRunShowsTheWonResultAndSavesStarsCompletionTheNextUnlockAndAchievements() {
		enterLevel(1, 2);
		// plays for combos as a player does: lets three fruits come up (or cuts at once when one falls low), then cuts
		// them all with one swipe inside one combo window (431 ms from creator.inCutTime)
		Map<CCSprite, Float> lastY = new HashMap<CCSprite, Float>();
		while (dialog() == null) {
			List<CCSprite> fruits = onScreen(1);
			boolean falling = false;
			for (CCSprite f : fruits) {
				Float y0 = lastY.put(f, f.getPosition().y);
				// "Falling" means lower than last frame and below y = 200.
				falling |= y0 != null && f.getPosition().y < Math.min(y0, 200);
			}
			if (fruits.size() < 3 && !falling) {
				tick(0.05f);
				continue;
			}
			long window = creator.inCutTime;
			// A swipe through n fruits takes n + 3 frames of about 17 ms. With 3 fruits, 431 -
			// 17*6 = 329. A window older than 329 ms would close mid-swipe.
			if (SystemClock.uptimeMillis() - window > 431 - 17 * (fruits.size() + 3)) { // the swipe would outlast this window
				// Waits up to 30 frames (half a second) for a new window.
				for (int i = 0; i < 30 && creator.inCutTime == window; i++) tick(1 / 60f);
			}
			fruits = onScreen(1);
			// Fruits may have left the screen during the wait.
			if (!fruits.isEmpty()) swipeThrough(fruits);
		}
		CCGameDialog result = dialog();
		RunTargetBean rt = level.getRunTargetBean();
		assertTrue(result instanceof CCGameResultDialog); // no item is offered after a passed run
		assertTrue(rt.isNextUnLock());
		// The shown stars are the ones the rules compute for this run.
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
		// Taps "next" a second after the dialog is up.
		tap(button(result, "GameResult_Dialog_Btn_Next.png"));
		tick(3f);
		assertTrue(runningLayer() instanceof CCCheckPointsLayer);
	}
}
