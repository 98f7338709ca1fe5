/*
 * Plays a classic-mode run to its end: one fruit is cut to bank a score, then every fruit is left
 * to fall until the third miss. playUntilThirdMiss ticks in 0.05 s steps and checks on every step
 * that the result dialog shows in the same step the third miss is counted, and not before. The
 * test then checks that the run has stopped. It replays into a fresh layer with zero misses and
 * zero score, ends that run too, and leaves for the cover by the back button.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.dialog.CCGameResultDialog;

import org.cocos2d.nodes.CCLabelAtlas;
import org.junit.Test;

public class ClassicModeGameOverTest extends ClassicModeTestBase {

	@Test
	public void theThirdMissEndsTheRunAtOnceAndTheResultReplaysOrLeavesForTheCover() {
		CCClcModeGameLayer layer = enterClassic();
		while (onScreen(1).isEmpty()) tick(0.05f);
		swipeThrough(onScreen(1).get(0), false);
		int score = layer.getRunTargetBean().getScore();
		assertTrue(score > 0);
		CCGameResultDialog dialog = playUntilThirdMiss(layer);
		// a swipe through 3+ fruits adds its combo bonus later: the dialog shows the run's whole score
		assertEquals(String.valueOf(layer.getRunTargetBean().getAllTotalScore()), find(dialog, CCLabelAtlas.class).getString());
		assertTrue(hasChild(layer, "ClcModeGame_UI_Img_MissX_3_Red.png"));
		tick(3f); // the run has stopped: no fruit thrown, no more misses
		assertTrue(creator.isEmptyFruits());
		assertEquals(3, layer.getMissCount());

		tap(button(dialog, "GameResult_Dialog_Btn_Replay.png"));
		tick(3f);
		CCClcModeGameLayer replay = (CCClcModeGameLayer) runningLayer();
		assertNotSame(layer, replay);
		assertEquals(0, replay.getMissCount());
		assertEquals(0, replay.getRunTargetBean().getScore());
		assertTrue(hasChild(replay, "ClcModeGame_UI_Img_MissX_1.png"));
		dialog = playUntilThirdMiss(replay);

		tap(button(dialog, "GameResult_Dialog_Btn_Back.png"));
		tick(8f);
		assertTrue(runningLayer() instanceof CCMenuCoverLayer);
		assertTrue(runningLayer().isTouchEnabled());
	}

	/** Lets every fruit fall: the result shows exactly when the third miss is marked. */
	private CCGameResultDialog playUntilThirdMiss(CCClcModeGameLayer layer) {
		// 1200 steps of 0.05 s give the run up to 60 s to reach three misses.
		for (int i = 0; i < 1200 && layer.getMissCount() < 3; i++) {
			tick(0.05f);
			assertEquals(layer.getMissCount() >= 3, onStage(CCGameResultDialog.class) != null);
		}
		assertEquals(3, layer.getMissCount());
		tick(1f);
		CCGameResultDialog dialog = onStage(CCGameResultDialog.class);
		assertNotNull(dialog);
		return dialog;
	}
}
