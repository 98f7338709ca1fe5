/*
 * Runs the opening story on a first start and checks the skip tag in UserData in both cases. The
 * story's length is the sum of every BeginAnimDao step's interval. Half a second before that
 * length the story layer still runs; half a second after it the cover runs and the tag is saved. A
 * second start with the tag cleared shows the skip button, which reaches the cover within one tick
 * and also saves the tag.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.bean.BeginAnimData;
import com.vellavel.game.database.dao.BeginAnimDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

public class GameStoryTest extends MenuTestBase {

	@Test
	public void firstStartPlaysTheStoryToTheCoverAndTheSkipButtonGoesStraightThere() {
		assertFalse(userData().isSkipGameBegainAnim());
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertTrue(runningLayer() instanceof CCGameStoryLayer);
		float story = 0;
		for (BeginAnimData step : BeginAnimDao.dao().getCacheDataList()) story += step.getAnimInterval();
		tick(story - 0.5f);
		assertTrue(runningLayer() instanceof CCGameStoryLayer);
		assertTrue(runningLayer().getChildren().size() > 2);
		tick(1f);
		assertTrue(runningLayer() instanceof CCMenuCoverLayer);
		assertTrue(userData().isSkipGameBegainAnim());

		// a new first start: skip
		Instrumentation instr = ShadowInstrumentation.getInstrumentation();
		instr.callActivityOnPause(activity);
		instr.callActivityOnDestroy(activity);
		userData().saveGameBegainAnimSkipTag(false);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		tick(1f);
		tap(button(runningLayer(), "GameStory_UI_Btn_Skip.png"));
		tick(0.1f);
		assertTrue(runningLayer() instanceof CCMenuCoverLayer);
		assertTrue(userData().isSkipGameBegainAnim());
	}
}
