/*
 * Drives the pause dialog of level 1-2: while paused the clock text and a fruit's position stay
 * frozen; resume removes the dialog and restarts both; replay builds a new level layer at score 0
 * with a full clock; back returns to the level screen.
 */
package com.vellavel.game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.ccobjects.LevelTestBase;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCNewGameLayer;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** The pause button: the game stops until resumed; replay restarts the level; back leaves for the level screen. */
public class GamePauseTest extends LevelTestBase {

	@Test
	public void pauseStopsTheClockAndFruitsResumeGoesOnReplayRestartsBackLeaves() {
		enterLevel(1, 2);
		cutFor(4f);
		// Some score is made first, so the replay's zero score below shows a real reset.
		assertTrue(level.getRunTargetBean().getScore() > 0);
		while (creator.getProduceList().isEmpty()) tick(0.05f);

		pause();
		assertTrue(dialog() instanceof CCGamePauseDialog);
		assertFalse(level.isTouchEnabled());
		String time = level.getTimeAtlas().getString();
		CCSprite fruit = creator.getProduceList().get(0);
		CGPoint at = CGPoint.ccp(fruit.getPosition().x, fruit.getPosition().y);
		tick(3f);
		assertEquals(time, level.getTimeAtlas().getString());
		// Positions are compared with zero tolerance, so any movement while paused fails.
		assertEquals(at.x, fruit.getPosition().x, 0f);
		assertEquals(at.y, fruit.getPosition().y, 0f);

		// One second lets the dialog close before checking that touch is back.
		tap(button(dialog(), "GamePauseDailog_UI_Btn_Resume.png"));
		tick(1f);
		assertNull(dialog());
		assertTrue(level.isTouchEnabled());
		tick(2f);
		assertNotEquals(time, level.getTimeAtlas().getString());
		assertNotEquals(at.y, fruit.getPosition().y, 0f);

		pause();
		tap(button(dialog(), "GamePauseDailog_UI_Btn_Replay.png"));
		tick(4f);
		CCNewGameLayer replay = CCNewGameLayer.oneSelf();
		assertNotSame(level, replay);
		assertTrue(runningLayer() == replay && replay.isTouchEnabled());
		assertEquals(2, replay.getRunTargetBean().getPoint_id());
		assertEquals(0, replay.getRunTargetBean().getScore());
		// The clock text is fixed-width minutes and seconds, so a string comparison orders it like
		// time; after 4 seconds the replay must read 00:28 or more.
		assertTrue(replay.getTimeAtlas().getString().compareTo("00:28") >= 0);

		// pause() taps the button on level, so the field must point at the new layer or the tap
		// would go to the discarded one.
		level = replay;
		pause();
		tap(button(dialog(), "GamePauseDailog_UI_Btn_Back.png"));
		tick(3f);
		assertTrue(runningLayer() instanceof CCCheckPointsLayer);
	}
}
