package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.RunTargetBean;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** Level 9 (scene 2): the lotus leaves bounce falling fruits back up; the lychee counts every pass of the blade. */
public class LycheeLevelTest extends LevelTestBase {

	@Test
	public void leavesDeflectFruitsAndEachPassAcrossTheLycheeCounts() {
		// Level 9 is scene 2, point 1, which is the same mapping GameDataTest uses for index 9.
		enterLevel(2, 1);
		CCSprite deflected = null;
		List<CCSprite> falling = new ArrayList<CCSprite>();
		// Runs one frame at a time until some fruit turns from tag 1 to tag 2 between two frames
		// and its drop point is off its start column.
		while (deflected == null) {
			tick(1 / 60f);
			for (CCSprite f : creator.getProduceList()) {
				ArrayBean bean = (ArrayBean) f.getUserData();
				// fell onto the leaves at y 240 in this frame; a fruit thrown sideways bounces up towards y 0 (a straight one towards its own drop point)
				if (f.getTag() == 2 && falling.contains(f) && bean.getDropPos().x != bean.getStartPos().x) deflected = f;
			}
			// The list is rebuilt only after the check, so during the check it holds the fruits
			// that had tag 1 in the previous frame.
			falling.clear();
			for (CCSprite f : creator.getProduceList()) if (f.getTag() == 1) falling.add(f);
		}
		float fell = deflected.getPosition().y, top = fell;
		// 30 frames at 1/60 s is half a second for the bounce to rise above where it landed.
		for (int i = 0; i < 30; i++) {
			tick(1 / 60f);
			top = Math.max(top, deflected.getPosition().y);
		}
		assertTrue(top > fell); // thrown back up
		while (onScreen(2).isEmpty()) tick(0.05f);

		RunTargetBean rt = level.getRunTargetBean();
		CCSprite lychee = onScreen(2).get(0);
		for (int pass = 1; pass <= 4; pass++) {
			while (bombNear(lychee)) tick(1 / 60f); // a score bomb in the swipe's band would explode and clear the lychee
			// Odd passes swipe left to right and even passes right to left, each 300 px wide and
			// centred on the lychee.
			float x = lychee.getPosition().x, y = lychee.getPosition().y, d = pass % 2 == 0 ? -150 : 150;
			swipe(x - d, y, x + d, y, 6);
			// Each pass must add exactly one to the count, whichever way it goes.
			assertEquals(pass, rt.getLzlq_count());
		}
		assertTrue(creator.getProduceList().contains(lychee)); // never cut in halves
		assertTrue(shows(lychee, "Fruit_Lz_Frame_1.png"));
	}

	/** Whether a score bomb on the screen is within 200 px across and 80 px up or down of the lychee. */
	private boolean bombNear(CCSprite lychee) {
		for (CCSprite b : onScreen(3)) {
			if (Math.abs(b.getPosition().x - lychee.getPosition().x) < 200 && Math.abs(b.getPosition().y - lychee.getPosition().y) < 80) return true;
		}
		return false;
	}
}
