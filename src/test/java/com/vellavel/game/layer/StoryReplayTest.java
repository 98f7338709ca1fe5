/*
 * Taps the cover's story button twice. While MMSmsBilling answers unpaid, a failure toast appears,
 * the cover stays with touch back and huikan stays false. After setPaid(true), the story layer
 * runs and huikan is set.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StoryReplayTest extends PayTestBase {

	@Test
	public void unpaidTheCoverStaysPaidTheStoryPlays() {
		startGame();
		tap(button(runningLayer(), "MenuCover_UI_Btn_Story.png"));
		tick(3f);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(runningLayer() instanceof CCMenuCoverLayer);
		assertTrue(runningLayer().isTouchEnabled());
		assertFalse(GameActivity.huikan);

		// Reset to unpaid by PayTestBase's @After.
		MMSmsBilling.setPaid(true);
		tap(button(runningLayer(), "MenuCover_UI_Btn_Story.png"));
		tick(3f);
		assertTrue(runningLayer() instanceof CCGameStoryLayer);
		assertTrue(GameActivity.huikan);
	}
}
