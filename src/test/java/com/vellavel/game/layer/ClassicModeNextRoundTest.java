package com.vellavel.game.layer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.ccobjects.CCClcModeFruitCreator;
import com.vellavel.game.dialog.CCGameResultDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class ClassicModeNextRoundTest extends ClassicModeTestBase {

	@Test
	public void fruitsStillFlyingWhenTheNextRoundLoadsStayCuttable() throws Exception {
		enterClassic();
		// The field names are looked up by reflection, so renaming them fails here with
		// NoSuchFieldException.
		Field wave = CCClcModeFruitCreator.class.getDeclaredField("arrayWaveNum");// the creator keeps its round private
		Field waves = CCClcModeFruitCreator.class.getDeclaredField("arrayMaxCount");
		wave.setAccessible(true);
		waves.setAccessible(true);
		List<CCSprite> inFlight = new ArrayList<CCSprite>();
		// cut every fruit in view, round after round, but leave the round's last wave in the air until the next round loads
		for (int i = 0; i < 3000 && inFlight.isEmpty(); i++) {
			CCGameResultDialog over = onStage(CCGameResultDialog.class);
			if (over != null) {// the run ended (throws that rose too low to cut are misses too) before a round loaded: play again
				tap(button(over, "GameResult_Dialog_Btn_Replay.png"));
				tick(3f);
			}
			// The fruits in the air are noted before the step.
			List<CCSprite> thrown = new ArrayList<CCSprite>(creator.getProduceList());
			int waveBefore = wave.getInt(creator);
			// Fruits are cut only while waves remain in the round, so the last wave stays in
			// flight.
			if (waveBefore < waves.getInt(creator)) cutFruits(null);
			tick(0.1f);
			// A lower wave index means the next round has loaded. Until then the loop goes on.
			if (wave.getInt(creator) >= waveBefore) continue;
			for (CCSprite fruit : thrown) {
				// Fruits from before the load that still have a parent are still in flight.
				if (fruit.getParent() != null) inFlight.add(fruit);
			}
		}
		assertFalse(inFlight.isEmpty());
		assertTrue(creator.getProduceList().containsAll(inFlight));// the blade is tested against this list only
	}
}
