/*
 * Lets level 1-5 run out untouched, declines two item-dialog offers, then pauses and resumes the
 * Android activity while the lost result is shown; the pause dialog that appears on top must be
 * resumed before the result's back button leads to the level screen.
 */
package com.vellavel.game.dialog;

import static org.junit.Assert.assertTrue;

import com.vellavel.game.ccobjects.LevelTestBase;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.base.CCGameDialog;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** Android pauses the game on a level's lost result: the pause dialog on top answers first, then the result. */
public class PausedOnResultTest extends LevelTestBase {

	@Test
	public void activityPausedOnTheLostResultResumeThenBackLeadsToTheLevelScreen() {
		enterLevel(1, 5);
		// Up to 40 seconds without cutting let the run end; each cancel tap closes one dialog
		// before the next is awaited.
		tap(button(waitForDialog(40f), "ItemUse_Dialog_UI_Btn_Cancel.png"));
		tap(button(waitForDialog(3f), "ItemUse_Dialog_UI_Btn_Cancel.png"));
		CCGameDialog result = waitForDialog(3f);
		assertTrue(result instanceof CCGameResultDialog);

		// The Robolectric controller sends the activity through pause and then resume, as leaving
		// and returning to the app does.
		controller.pause().resume();
		tick(1f);
		CCGameDialog pause = null;
		// The level's children are searched directly because dialog() returns the first dialog it
		// finds, which may be the result dialog.
		for (CCNode n : level.getChildren()) {
			if (n instanceof CCGamePauseDialog) pause = (CCGamePauseDialog) n;
		}
		assertTrue(pause != null);
		tap(button(pause, "GamePauseDailog_UI_Btn_Resume.png"));
		tick(1f);
		tap(button(result, "GameResult_Dialog_Btn_Back.png"));
		tick(3f);
		assertTrue(runningLayer() instanceof CCCheckPointsLayer);
	}
}
