package com.vellavel.game.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import com.vellavel.game.ccobjects.CCFruitCreator;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.MenuTestBase;
import com.vellavel.ttqsgstb.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class LevelSoundsTest extends MenuTestBase {

	/** The engine's effect pool (private in the SoundEngine stand-in, which has no accessor). */
	private ShadowSoundPool effects() throws Exception {
		java.lang.reflect.Field pool = SoundEngine.class.getDeclaredField("soundPool_");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(SoundEngine.sharedEngine()));
	}

	@Test
	public void aThrowACutAndAComboInALevelPlayTheirSounds() throws Exception {
		userData();// level 2 (level 1 opens with its teaching)
		CheckPointsDao.sharedDao().updatePointUnlock(CheckPointsDao.UNLOCK, 1, 2);
		startGame();
		tap(openFirstWorld()[2]);
		tick(1f);
		tap(button(runningLayer(), "ItemUse_Dialog_UI_DirectInto.png"));
		tick(4f);
		assertTrue(runningLayer() instanceof CCNewGameLayer);
		List<CCSprite> onScreen = new ArrayList<CCSprite>();
		for (int i = 0; i < 300 && onScreen.size() < 3; i++) {
			tick(0.05f);
			onScreen.clear();
			for (CCSprite fruit : CCFruitCreator.sharedCreator().getProduceList()) {
				float[] p = toView(fruit.getParent(), fruit.getPosition());
				if (p[0] > 60 && p[0] < 740 && p[1] > 80 && p[1] < 420) onScreen.add(fruit);
			}
		}
		assertTrue(onScreen.size() >= 3);
		assertTrue(effects().wasResourcePlayed(R.raw.throw_fruit));

		// one stroke through three fruits within one combo window: three cuts, then the combo. The creator checks for
		// combos at most every 431 ms of System.currentTimeMillis() (wall-clock time here, not the game clock), so the
		// stroke starts on the frame that opens a window and the check comes a window later.
		CCFruitCreator creator = CCFruitCreator.sharedCreator();
		while (System.currentTimeMillis() - creator.inCutTime < 450) Thread.sleep(10);
		tick(0.05f);// a frame or more: the window opens before the first cut
		float[] p = toView(onScreen.get(0).getParent(), onScreen.get(0).getPosition());
		touch(MotionEvent.ACTION_DOWN, p[0] - 50, p[1]);
		for (int i = 0; i < 3; i++) {
			if (onScreen.get(i).getParent() == null) continue;// already cut on the way
			p = toView(onScreen.get(i).getParent(), onScreen.get(i).getPosition());
			touch(MotionEvent.ACTION_MOVE, p[0] - 50, p[1]);
			tick(1 / 60f);
			touch(MotionEvent.ACTION_MOVE, p[0] + 50, p[1]);
			tick(1 / 60f);
		}
		touch(MotionEvent.ACTION_UP, p[0] + 50, p[1]);
		Thread.sleep(450);
		tick(1f);
		for (int i = 0; i < 3; i++) {
			int fruitId = ((ArrayBean) onScreen.get(i).getUserData()).getFruit_id();
			assertTrue("cut " + fruitId, effects().wasResourcePlayed(SoundManager.getImpactRawId(fruitId)));
		}
		RunTargetBean run = CCNewGameLayer.oneSelf().getRunTargetBean();
		int combo = 3;// the stroke may have caught a fourth fruit
		while (run.getMustLqNum(combo) <= 0 && combo < 10) combo++;
		assertTrue(run.getMustLqNum(combo) > 0);
		assertTrue("combo " + combo, effects().wasResourcePlayed(SoundManager.getComboRawId(combo)));
	}
}
