package com.vellavel.game.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.vellavel.game.ccobjects.LevelTestBase;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.ttqsgstb.R;

import java.lang.reflect.Field;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/** A throw, a cut and a combo in a level each play the R.raw sound that SoundManager maps them to. */
public class LevelSoundsTest extends LevelTestBase {

	@Test
	public void aThrowACutAndAComboInALevelPlayTheirSounds() throws Exception {
		enterLevel(1, 2);// level 1 opens with its teaching
		Field pool = SoundEngine.class.getDeclaredField("soundPool_");// the engine stand-in keeps its pool private
		pool.setAccessible(true);
		// The shadow records every resource the engine's pool plays.
		ShadowSoundPool effects = shadowOf((SoundPool) pool.get(SoundEngine.sharedEngine()));
		int cuts = 0;
		List<CCSprite> cut = null;
		// At most 400 tries. Each try swipes three or more sprites from onScreen(1) at once, until
		// creator.coniuteNum reports three.
		for (int tries = 0; tries < 400 && cuts < 3; tries++) {
			if (onScreen(1).size() < 3) {
				tick(0.05f);
				continue;
			}
			waitComboWindow();
			cut = onScreen(1);
			if (cut.size() < 3) continue;
			swipeThrough(cut);
			tick(3 / 60f); // the blade still cuts for 50 ms after the last move
			cuts = creator.coniuteNum;
		}
		tick(0.5f);
		// cuts is set only after a swipe, so passing this check means cut is not null below.
		assertTrue(cuts >= 3);
		assertTrue(effects.wasResourcePlayed(R.raw.throw_fruit));
		for (CCSprite fruit : cut) {
			int fruitId = ((ArrayBean) fruit.getUserData()).getFruit_id();
			assertTrue("cut " + fruitId, effects.wasResourcePlayed(SoundManager.getImpactRawId(fruitId)));
		}
		assertTrue("combo " + cuts, effects.wasResourcePlayed(SoundManager.getComboRawId(cuts)));
	}
}
