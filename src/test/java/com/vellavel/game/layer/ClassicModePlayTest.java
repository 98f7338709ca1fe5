package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.dialog.CCGameResultDialog;

import java.util.List;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;

public class ClassicModePlayTest extends ClassicModeTestBase {

	@Test
	public void wavesGoOnPastTheFirstRoundsSwipesScoreAMissIsMarkedAndTheDeathBombEndsTheRun() {
		CCClcModeGameLayer layer = enterClassic();
		RunTargetBean bean = layer.getRunTargetBean();
		CCLabelAtlas score = find(layer, CCLabelAtlas.class);
		CCSprite spared = null;
		boolean missedWhenSparedFell = false;
		CCSprite[] bombAndLater = null;
		// the first fruit on screen falls uncut, every other one is cut, until a death bomb flies with a fruit thrown after it:
		// bombs come only with rounds prepared through GameActivity's message 4671303 (the 4th round on)
		for (int i = 0, misses = 0; i < 3000 && bombAndLater == null; i++) {
			if (spared == null || spared.getParent() != null) misses = layer.getMissCount(); // the count before it fell (the swipes tick too)
			tick(0.1f);
			if (spared == null && !onScreen(1).isEmpty()) spared = onScreen(1).get(0);
			if (spared != null && !missedWhenSparedFell && spared.getParent() == null) {
				if (spared.getPosition().y > 0) spared = null; // cut by a swipe at a fruit beside it: spare another
				else missedWhenSparedFell = layer.getMissCount() > misses;
			}
			bombAndLater = fruitAfterBomb(onScreen(4));
			if (bombAndLater == null) cutFruits(spared);
		}
		assertNotNull("no death bomb: no fresh rounds (message 4671303) or the run ended; misses " + layer.getMissCount(), bombAndLater);
		assertTrue(missedWhenSparedFell);
		int misses = layer.getMissCount(); // a fruit beside the spared one may have fallen too
		assertTrue(misses == 1 || misses == 2);
		assertTrue(hasChild(layer, "ClcModeGame_UI_Img_MissX_" + misses + "_Red.png"));
		assertTrue(hasChild(layer, "ClcModeGame_UI_Img_MissX_" + (misses + 1) + ".png"));
		assertTrue(bean.getScore() > 100);
		assertEquals(String.valueOf(bean.getScore()), score.getString());
		CCSprite bomb = bombAndLater[0], later = bombAndLater[1];
		assertEquals(10017, ((ArrayBean) bomb.getUserData()).getFruitBean().getId_key());

		// one frame's blade from before the bomb to past the later fruit: the explosion ends the stroke
		float dx = later.getPosition().x - bomb.getPosition().x, dy = later.getPosition().y - bomb.getPosition().y;
		float d = (float) Math.hypot(dx, dy) / 60;
		float bx = later.getPosition().x + dx / d, by = later.getPosition().y + dy / d;
		touch(MotionEvent.ACTION_DOWN, bomb.getPosition().x - dx / d, 480 - (bomb.getPosition().y - dy / d));
		touch(MotionEvent.ACTION_MOVE, bx, 480 - by);
		tick(0.02f); // frames come every 17 ms: the creator tests this segment in one of them
		touch(MotionEvent.ACTION_UP, bx, 480 - by);
		assertNotNull(later.getParent());
		tick(1.5f);
		assertTrue(beams(layer) >= 2);
		assertNull(onStage(CCGameResultDialog.class));
		tick(1.5f);
		assertEquals(0, beams(layer));
		assertTrue(creator.isEmptyFruits());
		assertTrue(whiteFlash(layer));
		tick(2f);
		assertNull(onStage(CCGameResultDialog.class));
		tick(3f);
		CCGameResultDialog dialog = onStage(CCGameResultDialog.class);
		assertNotNull(dialog);
		assertEquals(String.valueOf(bean.getAllTotalScore()), find(dialog, CCLabelAtlas.class).getString());
		assertFalse(layer.isTouchEnabled());
	}

	/** A bomb in flight and a fruit on screen thrown after it (later in the creator's list), or null. */
	private CCSprite[] fruitAfterBomb(List<CCSprite> bombs) {
		List<CCSprite> thrown = creator.getProduceList();
		for (CCSprite bomb : bombs) {
			for (CCSprite fruit : onScreen(1)) {
				if (thrown.indexOf(fruit) > thrown.indexOf(bomb)) return new CCSprite[] { bomb, fruit };
			}
		}
		return null;
	}

	private int beams(CCNode layer) {
		int n = 0;
		for (CCNode child : layer.getChildren()) {
			if (child.getVisible() && shows(child, "DeadBomb_Light_Frame.png")) n++;
		}
		return n;
	}

	private boolean whiteFlash(CCNode layer) {
		for (CCNode child : layer.getChildren()) {
			if (child instanceof CCSprite && child.getVisible() && child.getZOrder() == Integer.MAX_VALUE
					&& ((CCSprite) child).getColor().r == ccColor3B.ccWHITE.r && ((CCSprite) child).getOpacity() > 150) {
				return true;
			}
		}
		return false;
	}
}
