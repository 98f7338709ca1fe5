package com.vellavel.game.layer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.ccobjects.CCClcModeFruitCreator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class ClassicModeNextRoundTest extends ClassicModeTestBase {

	@Test
	public void fruitsStillFlyingWhenTheNextRoundLoadsStayCuttable() throws Exception {
		enterClassic();
		Field wave = CCClcModeFruitCreator.class.getDeclaredField("arrayWaveNum");// the creator keeps its round private
		wave.setAccessible(true);
		List<CCSprite> inFlight = new ArrayList<CCSprite>();
		// cut every fruit in view, round after round, until a round loads while thrown fruits are still in the air
		for (int i = 0; i < 3000 && inFlight.isEmpty(); i++) {
			List<CCSprite> thrown = new ArrayList<CCSprite>(creator.getProduceList());
			int waveBefore = wave.getInt(creator);
			cutFruits(null);
			tick(0.1f);
			if (wave.getInt(creator) >= waveBefore) continue;
			for (CCSprite fruit : thrown) {
				if (fruit.getParent() != null) inFlight.add(fruit);
			}
		}
		assertFalse(inFlight.isEmpty());
		assertTrue(creator.getProduceList().containsAll(inFlight));// the blade is tested against this list only
	}
}
