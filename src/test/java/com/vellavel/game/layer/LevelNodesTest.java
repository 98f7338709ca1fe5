/*
 * Saves two stars for level 1, then opens the first world and checks its nodes: number label, two
 * lit stars, and a lock on level 2. Tapping the locked node only shows the locked toast and stays
 * on the level screen. Tapping level 1 opens its item dialog. Its item-into button enters the
 * level with a total multiplier of 2 and takes item 600002's count from 1 to 0.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.object.CCCkPointUINode;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LevelNodesTest extends MenuTestBase {

	@Test
	public void nodesShowNumberStarsAndLockALockedLevelSaysSoAndTheDoubleScoreButtonEntersUsingOneItem() {
		userData();
		CheckPointsDao.sharedDao().updatePointStar(2, 1, 1);
		startGame();
		CCCkPointUINode[] nodes = openFirstWorld();
		assertTrue(runningLayer() instanceof CCCheckPointsLayer);
		assertEquals("1", ((CCLabelAtlas) nodes[1].getChildByTag(CCCkPointUINode.TAG_NUMBER)).getString());
		int stars = 0;
		for (CCNode star : nodes[1].getChildren()) {
			if (shows(star, "CheckPoints_UI_Icon_Star_On.png")) stars++;
		}
		assertEquals(2, stars);
		assertNotNull(nodes[2].getChildByTag(CCCkPointUINode.TAG_LOCK));

		tap(nodes[2]);
		tick(0.5f);
		assertEquals("该关卡未解锁!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(runningLayer() instanceof CCCheckPointsLayer);

		tap(nodes[1]);
		tick(1f);
		tap(button(runningLayer(), "ItemUse_Dialog_UI_Btn_ItemInto.png"));
		tick(10f);
		assertTrue(runningLayer() instanceof CCNewGameLayer);
		assertEquals(2, CCNewGameLayer.oneSelf().getRunTargetBean().getTotalMul());
		assertEquals(1, CCNewGameLayer.oneSelf().getRunTargetBean().getPoint_id());
		assertEquals(0, UserItemDao.dao().findUserItemBeanById(600002).getNow_use());
	}
}
