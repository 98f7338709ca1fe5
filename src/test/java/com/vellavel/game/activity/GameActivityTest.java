/*
 * Checks that a fresh start lands on the cover menu and that the cover accepts touches once its
 * entry animation has run.
 */
package com.vellavel.game.activity;

import static org.junit.Assert.assertTrue;

import com.vellavel.game.GameTestBase;
import com.vellavel.game.layer.CCMenuCoverLayer;

import org.junit.Test;

public class GameActivityTest extends GameTestBase {

	@Test
	public void startShowsTheCoverMenuWithTouchBackAfterItsEntryAnimation() {
		startGame();
		assertTrue(runningLayer() instanceof CCMenuCoverLayer);
		assertTrue(runningLayer().isTouchEnabled());
	}
}
