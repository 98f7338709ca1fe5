/*
 * Marks achievement 300004 as done in the user data before startup, then opens the achievement
 * screen from the cover. Each cached achievement's box is found by its id used as a tag, and its
 * done flag and icon must match that single mark.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.dao.AchievementDao;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class AchievementScreenTest extends MenuTestBase {

	@Test
	public void listShowsEachAchievementDoneOrNotAndBackReturnsToTheCover() {
		userData().updateActivateAch(null, 300004, true);
		startGame();
		tap(button(runningLayer(), "MenuCover_UI_Btn_Ach.png"));
		tick(4.5f);
		assertTrue(runningLayer() instanceof CCAchievementLayer);
		for (int achId : AchievementDao.sharedDao().cacheMap().keySet()) {
			CCNode box = runningLayer().getChildByTag(achId);
			boolean done = achId == 300004;
			assertEquals(done, box.getUserData());
			assertTrue(hasChild(box, done ? "Achievement_UI_Icon_Finish.png" : "Achievement_UI_Icon_UnFinish.png"));
		}
		tap(button(runningLayer(), "Achievement_UI_Btn_MuIm_Back.png"));
		// A long tick lets the return to the cover finish before its touch state is read.
		tick(7.5f);
		assertTrue(runningLayer() instanceof CCMenuCoverLayer);
		assertTrue(runningLayer().isTouchEnabled());
	}
}
