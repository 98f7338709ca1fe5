/*
 * Taps the cover's exit button and, half a second later, expects the activity to be finishing and
 * the cocos2d director to hold neither a running scene nor an OpenGL view.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class ExitGameTest extends MenuTestBase {

	@Test
	public void coverExitButtonEndsTheEngineAndFinishesTheActivity() {
		startGame();
		tap(button(runningLayer(), "MenuCover_UI_Btn_Exit.png"));
		tick(0.5f);
		assertTrue(activity.isFinishing());
		assertNull(CCDirector.sharedDirector().getRunningScene());
		assertNull(CCDirector.sharedDirector().getOpenGLView());
	}
}
