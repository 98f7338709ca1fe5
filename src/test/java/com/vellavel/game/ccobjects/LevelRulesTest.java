package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;

import com.vellavel.game.GameTestBase;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.GPTLogicalHandle;

import org.junit.Test;

/** The stars a run earns and whether it unlocks the next level, by the levels' data (no game started). */
public class LevelRulesTest extends GameTestBase {

	private RunTargetBean run(int sceneId, int pointId) {
		// Opens the database, so the levels' data can be read.
		userData();
		RunTargetBean rt = new RunTargetBean();
		rt.setScene_id(sceneId);
		rt.setPoint_id(pointId);
		return rt;
	}

	/** "stars:unlocked" as the level's end computes them. */
	private String result(RunTargetBean rt) {
		GPTLogicalHandle h = GPTLogicalHandle.gptHandle();
		return h.resultToStar(rt) + ":" + h.resultToFinish(rt);
	}

	@Test
	public void scoreLevelsCountTheDoubledScoreAgainstTheirThresholds() {
		RunTargetBean rt = run(1, 2); // 100, 130, 160
		// 99 is one short of the 100 needed for a star.
		rt.modifyScore(99);
		assertEquals("0:false", result(rt));
		rt.modifyScore(1);
		assertEquals("1:true", result(rt));
		rt.modifyScore(30);
		assertEquals("2:true", result(rt));
		// Doubling 130 gives 260, past the 160 needed for 3 stars.
		rt.setTotalMul(2); // the double-score item
		assertEquals("3:true", result(rt));
		// Here 1 star does not pass the level.
		rt = run(2, 2); // 250, 300, 350: passed from 2 stars
		rt.modifyScore(299);
		assertEquals("1:false", result(rt));
		rt.modifyScore(1);
		assertEquals("2:true", result(rt));
	}

	@Test
	public void aCutBombOrMissedFruitsCostStarsWhereTheLevelSaysSo() {
		RunTargetBean rt = run(1, 7); // no score bomb may be cut
		rt.modifyScore(300);
		assertEquals("3:true", result(rt));
		rt.setCutToScorebomb(true);
		// Cutting a bomb drops the run to 0 stars, whatever the score.
		assertEquals("0:false", result(rt));
		rt = run(2, 8); // misses 2, 1, 0; passed with 3 stars only
		assertEquals("3:true", result(rt));
		// 1 miss gives 2 stars, but only 3 stars pass.
		rt.modifyFruit_miss(1);
		assertEquals("2:false", result(rt));
		// 1 + 2 = 3 misses gives 0 stars.
		rt.modifyFruit_miss(2);
		assertEquals("0:false", result(rt));
	}

	@Test
	public void lycheeAndComboLevelsCountTheirOwnTargets() {
		RunTargetBean rt = run(2, 1); // lychee cuts 15, 25, 35
		rt.modifyScore(500);
		// 24 cuts reach 15 but not 25, so 1 star, which does not pass.
		rt.modifyLzLqCount(24);
		assertEquals("1:false", result(rt));
		rt.modifyLzLqCount(1);
		assertEquals("2:true", result(rt));
		rt = run(1, 8); // the lower of score (250, 300, 350) and combos (15, 20, 25) stars; passed from 2
		rt.modifyScore(400);
		// The score alone would give 3 stars, but 19 combos give 1, and the lower counts.
		rt.modifyLjlq_count(19);
		assertEquals("1:false", result(rt));
		rt.modifyLjlq_count(1);
		assertEquals("2:true", result(rt));
		rt = run(1, 4); // combos only (10, 15, 20): the score does not count
		rt.modifyScore(300);
		rt.modifyLjlq_count(9);
		// 300 points do not help; 9 combos is under 10.
		assertEquals("0:false", result(rt));
		rt = run(1, 4);
		rt.modifyLjlq_count(10);
		assertEquals("1:true", result(rt));
		// 10 + 9 = 19 combos gives 2 stars, and 11 more make 30 for 3.
		rt.modifyLjlq_count(9);
		assertEquals("2:true", result(rt));
		rt.modifyLjlq_count(11);
		assertEquals("3:true", result(rt));
	}
}
