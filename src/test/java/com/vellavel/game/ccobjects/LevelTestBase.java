package com.vellavel.game.ccobjects;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.MenuTestBase;
import com.vellavel.game.layer.base.CCGameDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.robolectric.annotation.Config;

/**
 * Enters a level from the cover as a player does and cuts its fruits with swipes on the game view.
 * CCFruitCreator times its combo window with System.currentTimeMillis(): instrumenting its package lets Robolectric
 * answer that from the looper's clock, so the window is 431 ms of game time as on a device.
 */
@Config(instrumentedPackages = "com.vellavel.game.ccobjects")
public abstract class LevelTestBase extends MenuTestBase {

	protected CCNewGameLayer level;
	/**
	 * The creator is one instance for the whole JVM, fetched once when the test is built.
	 */
	protected final CCFruitCreator creator = CCFruitCreator.sharedCreator();

	/** Unlocks the level in the save, then cover -> point mode -> world -> level node -> "enter directly". */
	protected CCNewGameLayer enterLevel(int sceneId, int pointId) {
		userData();
		// Unlocked before the game starts, so the level screen shows the node as enterable.
		CheckPointsDao.sharedDao().updatePointUnlock(CheckPointsDao.UNLOCK, sceneId, pointId);
		startGame();
		openWorld(sceneId);
		enterFromLevelScreen(pointId);
		assertTrue(runningLayer() instanceof CCNewGameLayer);
		return level;
	}

	/** On the level screen: the level's node, "enter directly"; the level once it runs. */
	protected CCNewGameLayer enterFromLevelScreen(int pointId) {
		// Nodes sit four to a row at x = 172, 329, 486, 643. Levels 1-4 are at y = 309.5 and the
		// rest at y = 141.5. Level 6 is at (329, 141.5).
		tapGame(172 + 157 * ((pointId - 1) % 4), pointId <= 4 ? 309.5f : 141.5f);
		enterDirectly();
		level = CCNewGameLayer.oneSelf();
		return level;
	}

	/**
	 * Plays until a score bomb is still on the screen once the next combo window opens (the blade live); those bombs.
	 * A level throws a few bombs, and each may come before 10 points or rise too low to show (a wave's third throw
	 * starts 440 px below the screen): when none has served by 00:02, the level is replayed from the pause menu.
	 */
	protected List<CCSprite> bombsInNewComboWindow() {
		List<CCSprite> bombs;
		do {
			// Needs a bomb on screen, at least 10 points so its -10 shows in the score, and a live
			// blade.
			while (onScreen(3).isEmpty() || level.getRunTargetBean().getScore() < 10 || !level.getSword().isTouchEnabled()) {
				// The "mm:ss" clock strings are zero-padded and compare as times. Under 00:03 no
				// bomb can serve, so the level is replayed.
				if (level.getTimeAtlas().getString().compareTo("00:03") < 0) {
					pause();
					tap(button(dialog(), "GamePauseDailog_UI_Btn_Replay.png"));
					// After the replay the level is read again.
					tick(4f);
					level = CCNewGameLayer.oneSelf();
				}
				// Cutting fruits raises the score toward the 10 needed.
				cutFor(0.1f);
			}
			waitComboWindow();
			// Bombs may have left during the wait, and then the search repeats.
			bombs = onScreen(3);
		} while (bombs.isEmpty());
		return bombs;
	}

	/** The thrown things of a fruit type (1 fruit, 2 lychee, 3 score bomb) now well inside the screen. */
	protected List<CCSprite> onScreen(int type) {
		List<CCSprite> list = new ArrayList<CCSprite>();
		for (CCSprite s : creator.getProduceList()) {
			CGPoint p = s.getPosition();
			// Keeps a 60 px margin inside the 800x480 screen, so a swipe's ends stay on it.
			if (((ArrayBean) s.getUserData()).getFruitBean().getType() == type && p.x > 60 && p.x < 740 && p.y > 60 && p.y < 400) {
				list.add(s);
			}
		}
		return list;
	}

	/** One swipe passing through the nodes' current centres, a frame per point, 50 px before the first and after the last. */
	protected void swipeThrough(List<? extends CCNode> nodes) {
		List<CGPoint> pts = new ArrayList<CGPoint>();
		for (CCNode n : nodes) pts.add(CGPoint.ccp(n.getPosition().x, n.getPosition().y));
		CGPoint first = pts.get(0), last = pts.get(pts.size() - 1);
		// The 50 px lead-in and lead-out put the blade in motion over every node.
		pts.add(0, CGPoint.ccp(first.x - 50, first.y));
		pts.add(CGPoint.ccp(last.x + 50, last.y));
		// Uses a fixed screen height of 480 rather than winSize.
		touch(MotionEvent.ACTION_DOWN, pts.get(0).x, 480 - pts.get(0).y);
		for (int i = 1; i < pts.size(); i++) {
			tick(1 / 60f);
			touch(MotionEvent.ACTION_MOVE, pts.get(i).x, 480 - pts.get(i).y);
		}
		tick(1 / 60f);
		touch(MotionEvent.ACTION_UP, last.x + 50, 480 - last.y);
		tick(1 / 60f);
	}

	/** Taps the level's pause button; the pause dialog is up a second later. */
	protected void pause() {
		tap(button(level, "GamePauseDailog_UI_Btn_Pause.png"));
		tick(1f);
	}

	/** Plays for the given seconds: swipes across one fruit on the screen at a time, keeping clear of bombs. */
	protected void cutFor(float seconds) {
		for (float t = 0; t < seconds; t += 1 / 20f) {
			CCSprite fruit = null;
			for (CCSprite f : onScreen(1)) {
				boolean clear = true;
				// Keeps fruits more than 80 px above or below every bomb. The last such fruit is
				// the one cut.
				for (CCSprite b : onScreen(3)) clear &= Math.abs(b.getPosition().y - f.getPosition().y) > 80;
				if (clear) fruit = f;
			}
			if (fruit == null) {
				tick(1 / 20f);
			} else {
				swipeThrough(Collections.singletonList(fruit));
				// Counts the swipe's frames against the time.
				t += 3 / 60f;
			}
		}
	}

	/** Lets the clock run to the start of the next combo window (cuts after this count in one window). */
	protected void waitComboWindow() {
		long window = creator.inCutTime;
		while (creator.inCutTime == window) tick(1 / 60f);
	}

	/** Whether root or a node under it shows the named frame. */
	protected boolean showsAnywhere(CCNode root, String frame) {
		if (shows(root, frame)) return true;
		for (CCNode child : root.getChildren()) {
			if (showsAnywhere(child, frame)) return true;
		}
		return false;
	}

	/** Lets the clock run (frame by frame, without touching) until the running layer shows a dialog; returns it. */
	protected CCGameDialog waitForDialog(float maxSeconds) {
		for (float t = 0; t < maxSeconds && dialog() == null; t += 0.1f) tick(0.1f);
		// Always runs one more second, even when no dialog came.
		tick(1f);
		return dialog();
	}

	/** The dialog now shown on the running layer, or null. */
	protected CCGameDialog dialog() {
		// Looks only at the running layer's direct children.
		for (CCNode n : runningLayer().getChildren()) {
			if (n instanceof CCGameDialog) return (CCGameDialog) n;
		}
		return null;
	}
}
