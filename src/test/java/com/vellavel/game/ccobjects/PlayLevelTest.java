/*
 * Plays level 1-2 through the shared level harness: one swipe across a single flying fruit cuts it
 * into two half sprites and counts it by kind, then five seconds of automatic cutting must raise
 * the score, show it on the counter and move the clock.
 */
package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.bean.RunTargetBean;

import java.util.Collections;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** Play a level: fruits fly in waves, a swipe across one cuts it. */
public class PlayLevelTest extends LevelTestBase {

	@Test
	public void swipesAcrossFlyingFruitsCutThemIntoHalvesAndScore() {
		enterLevel(1, 2);
		RunTargetBean rt = level.getRunTargetBean();
		// The clock text is taken before any tick so the last assertion can prove game time ran
		// during the swipes.
		String clock = level.getTimeAtlas().getString();
		while (onScreen(1).isEmpty()) tick(0.05f);
		CCSprite fruit = onScreen(1).get(0);
		FruitBean bean = ((ArrayBean) fruit.getUserData()).getFruitBean();
		swipeThrough(Collections.singletonList(fruit));
		// A cut fruit leaves the creator's produce list, and its left and right halves are drawn
		// somewhere under the produce sheet instead.
		assertFalse(creator.getProduceList().contains(fruit));
		assertTrue(showsAnywhere(creator.getProduceSheet(), bean.getCutLeftName()));
		assertTrue(showsAnywhere(creator.getProduceSheet(), bean.getCutRightName()));
		assertTrue(rt.getQkFrtCount(bean.getId_key()) >= 1); // counted by its kind (the swipe may catch a neighbour too)

		cutFor(5f);
		assertTrue(rt.getScore() > 10);
		// The counter label must show exactly the run's score.
		assertEquals(String.valueOf(rt.getScore()), counter().getString());
		assertNotEquals(clock, level.getTimeAtlas().getString());
	}

	/** The player's fruit counter at the top left. */
	private CCLabelAtlas counter() {
		// The first label atlas child that is not the clock is taken as the counter; null if the
		// layer has none.
		for (CCNode n : level.getChildren()) {
			if (n instanceof CCLabelAtlas && n != level.getTimeAtlas()) return (CCLabelAtlas) n;
		}
		return null;
	}
}
