package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.bean.RunTargetBean;

import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** Cuts within one combo window: two give no bonus; three or more give (n - 3) * 5 + 5 and count a combo. */
public class ComboBonusTest extends LevelTestBase {

	@Test
	public void threeOrMoreCutsInOneWindowEarnTheComboBonus() {
		enterLevel(1, 2);
		RunTargetBean rt = level.getRunTargetBean();
		boolean pair = false, combo = false;
		// 400 tries cap the test if fruits come too slowly.
		for (int tries = 0; tries < 400 && !(pair && combo); tries++) {
			List<CCSprite> fruits = onScreen(1);
			// The first round wants a pair and the later rounds three or more.
			if (fruits.size() < (pair ? 3 : 2)) {
				tick(0.05f);
				continue;
			}
			waitComboWindow();
			fruits = onScreen(1);
			// Fruits may have left the screen during the wait.
			if (fruits.size() < (pair ? 3 : 2)) continue;
			int score = rt.getScore(), combos = rt.getLjlq_count();
			swipeThrough(pair ? fruits : fruits.subList(0, 2));
			// Without these frames the last cut could be missed.
			tick(3 / 60f); // the blade still cuts for 50 ms after the last move
			int cuts = creator.coniuteNum;
			tick(0.5f);
			if (cuts == 2) {
				// A pair adds only its own 2 points.
				assertEquals(score + 2, rt.getScore());
				assertEquals(combos, rt.getLjlq_count());
				pair = true;
			} else if (cuts >= 3) {
				// Four cuts give 4 + 1*5 + 5 = 14. The bonus stops growing at 12 cuts, so thirteen
				// give 13 + 9*5 + 5 = 63.
				assertEquals(score + cuts + (Math.min(cuts, 12) - 3) * 5 + 5, rt.getScore());
				assertEquals(combos + 1, rt.getLjlq_count());
				assertTrue(showsAnywhere(level, "KeepCut_Count_" + cuts + ".png"));
				combo = true;
			}
		}
		assertTrue(pair && combo);
	}
}
