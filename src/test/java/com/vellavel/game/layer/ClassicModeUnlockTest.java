/*
 * Taps the cover's classic-mode button twice under PayTestBase's billing. Unpaid, the cover stays
 * with touch on and the mode tag stays unset. After MMSmsBilling.setPaid(true), the same tap opens
 * the classic game and the tag is saved as activated.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;

import org.junit.Test;

public class ClassicModeUnlockTest extends PayTestBase {

	@Test
	public void unpaidTheCoverStaysPaidClassicModeOpensAndStaysActivated() {
		startGame();
		tap(button(runningLayer(), "MenuCover_UI_Btn_ClassicMode.png"));
		tick(3f);
		assertTrue(runningLayer() instanceof CCMenuCoverLayer);
		assertTrue(runningLayer().isTouchEnabled());
		assertFalse(UserData.sharedData().isGameModeActivateTag());

		MMSmsBilling.setPaid(true);
		tap(button(runningLayer(), "MenuCover_UI_Btn_ClassicMode.png"));
		tick(6f);
		assertTrue(runningLayer() instanceof CCClcModeGameLayer);
		assertTrue(UserData.sharedData().isGameModeActivateTag());
	}
}
