package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.FruitDao;

import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** Cutting a score bomb with the plain sword: it explodes, costs 10, clears the screen; the clock and the throws stop, then go on. */
public class BombExplodesTest extends LevelTestBase {

	@Test
	public void aCutScoreBombExplodesAndTheLevelGoesOnAfterwards() {
		enterLevel(1, 5);
		List<CCSprite> bombs = bombsInNewComboWindow();
		RunTargetBean rt = level.getRunTargetBean();
		// Score minus the points of cut fruits leaves what the bombs and bonuses gave. That
		// isolates the bomb's -10 below.
		int scoreBesidesCuts = rt.getScore() - cutPoints(rt), bombsCut = rt.getCutToScoreBomb(); // the bot may have grazed one before
		swipeThrough(bombs.subList(0, 1));
		// Worked example: score 40, of which 30 from cuts, gives 10. The bomb plus a 3-point fruit
		// makes 10 - 10 + 33 = 33.
		assertEquals(scoreBesidesCuts - 10 + cutPoints(rt), rt.getScore()); // fruits the swipe cuts on the way add their own points
		assertEquals(bombsCut + 1, rt.getCutToScoreBomb());
		assertTrue(creator.isBlowUp());
		assertFalse(creator.isCanProduction());
		assertTrue(onScreen(1).isEmpty()); // the fruits on the screen burst with it

		String clock = level.getTimeAtlas().getString();
		tick(1f);
		// The clock stands still for the first second after the blast.
		assertEquals(clock, level.getTimeAtlas().getString());
		tick(2f);
		// By 3 s after the blast, throwing and the blade are back.
		assertFalse(creator.isBlowUp());
		assertTrue(creator.isCanProduction());
		assertTrue(level.getSword().isTouchEnabled());
		assertNotEquals(clock, level.getTimeAtlas().getString());
		tick(2f);
		// Two more seconds bring new throws.
		assertFalse(creator.getProduceList().isEmpty());
	}

	/** The points of everything cut so far: each fruit kind's count times its points, and the lychee's hits. */
	private int cutPoints(RunTargetBean rt) {
		int points = rt.getLzlq_count();
		// Bombs are outside this id range. The lychee's hits are counted above through
		// getLzlq_count.
		for (int id = 10001; id <= 10014; id++) {
			// A negative count adds nothing.
			points += Math.max(0, rt.getQkFrtCount(id)) * ((FruitBean) FruitDao.dao().object4Cache(id)).getIntegral();
		}
		return points;
	}
}
