/*
 * Opens the world map from the cover's point-mode button and checks it against the stored unlocks.
 * The third world shows a lock icon and a tap on it only raises a toast, while the second leads to
 * the checkpoints layer for scene 2. The back buttons then return to the world map and the cover,
 * each time with touch enabled again.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.util.GameConstant;

import org.cocos2d.menus.CCMenuItemSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PointModeTest extends MenuTestBase {

	@Test
	public void worldMapEntersOnlyOpenWorldsAndBackLeadsToTheCover() {
		userData();
		// Stored before startGame() so the world map built later reads it; the lock checks below
		// expect the first two worlds open.
		CheckPointsDao.sharedDao().updatePointUnlock(CheckPointsDao.UNLOCK, 2, 1);
		startGame();
		tap(button(runningLayer(), "MenuCover_UI_Btn_PointMode.png"));
		tick(3.5f);
		assertTrue(runningLayer() instanceof CCWorldLayer);
		CCMenuItemSprite[] worlds = new CCMenuItemSprite[3];
		for (int i = 0; i < 3; i++) {
			worlds[i] = button(runningLayer(), "World_UI_Btn_Scene_" + CheckPointsDao.SCENE_NAME_ARRAY[i] + ".png");
		}
		assertFalse(hasChild(worlds[0], "World_UI_Icon_Lock.png"));
		assertFalse(hasChild(worlds[1], "World_UI_Icon_Lock.png"));
		assertTrue(hasChild(worlds[2], "World_UI_Icon_Lock.png"));

		tap(worlds[2]);
		tick(0.5f);
		assertEquals("该场景未解锁!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(runningLayer() instanceof CCWorldLayer);

		// Set to 1 first so the assertion after the tap shows that the tap itself made it 2.
		GameConstant.inSceneId = 1;
		tap(worlds[1]);
		tick(12f);
		assertTrue(runningLayer() instanceof CCCheckPointsLayer);
		assertEquals(2, GameConstant.inSceneId);
		assertEquals(2, CCCheckPointsLayer.oneSelf().getSceneId());
		assertTrue(runningLayer().isTouchEnabled());

		tap(button(runningLayer(), "CheckPoints_UI_Btn_MuIm_Back.png"));
		tick(2.5f);
		assertTrue(runningLayer() instanceof CCWorldLayer);
		assertTrue(runningLayer().isTouchEnabled());
		tap(button(runningLayer(), "World_UI_Btn_MuIm_Back.png"));
		tick(7.5f);
		assertTrue(runningLayer() instanceof CCMenuCoverLayer);
		assertTrue(runningLayer().isTouchEnabled());
	}
}
