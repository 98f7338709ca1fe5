package com.vellavel.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCUtil;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does and drives it as a player would: touches on the game view and time on the main looper.
 * Each test class runs in its own JVM (surefire reuseForks=false): the game's singletons start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTestBase {

	protected GameActivity activity;
	protected ActivityController<GameActivity> controller;

	/** Opens the game's database before the game starts, so a test can set the player's saved data first. */
	protected UserData userData() {
		// startGame calls this again, so a test may call it first to edit the save.
		DBTool.init(RuntimeEnvironment.getApplication());
		return UserData.sharedData();
	}

	/** Starts GameActivity past the first-start story and lets the cover's entry animation play out. */
	protected GameActivity startGame() {
		if (Boolean.getBoolean("game.log")) {
			ShadowLog.stream = System.out;
		}
		// Skips the first-start story so the game opens on the cover.
		userData().saveGameBegainAnimSkipTag(true);
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// 12.5 s covers the cover's entry animation. GameActivityTest checks that touch is back
		// after it.
		tick(12.5f);
		return activity;
	}

	protected void tick(float seconds) {
		// Milliseconds are truncated: a 1/60 s frame advances 16 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected CCGameLayer runningLayer() {
		return CCUtil.sharedUtil().findRunningGameLayer();
	}

	/** The screen point (view pixels, y down) of a point in a node's space. */
	protected float[] toView(CCNode node, CGPoint local) {
		CGPoint world = node.convertToWorldSpace(local);
		CGSize win = CCDirector.sharedDirector().winSize();
		// Cocos2d has y up and the view has y down. In a 480-high window, y = 100 maps to 380.
		return new float[] { world.x, win.height - world.y };
	}

	/** Taps the centre of a node (down, then up a frame later). */
	protected void tap(CCNode node) {
		CGSize size = node.getContentSize();
		float[] p = toView(node, CGPoint.ccp(size.width / 2, size.height / 2));
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		// Down and up land on separate frames, 50 ms apart.
		tick(0.05f);
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
		tick(0.05f);
	}

	/** Taps a point of the 800x480 game screen (y up, as the game's code places nodes). */
	protected void tapGame(float x, float y) {
		CGSize win = CCDirector.sharedDirector().winSize();
		touch(MotionEvent.ACTION_DOWN, x, win.height - y);
		tick(0.05f);
		touch(MotionEvent.ACTION_UP, x, win.height - y);
		tick(0.05f);
	}

	/** Swipes across the game screen from (x1,y1) to (x2,y2) (game coordinates, y up) in the given number of frames. */
	protected void swipe(float x1, float y1, float x2, float y2, int steps) {
		CGSize win = CCDirector.sharedDirector().winSize();
		touch(MotionEvent.ACTION_DOWN, x1, win.height - y1);
		for (int i = 1; i <= steps; i++) {
			tick(1 / 60f);
			// Linear steps, with step i = steps landing exactly on (x2, y2).
			float x = x1 + (x2 - x1) * i / steps;
			float y = y1 + (y2 - y1) * i / steps;
			touch(MotionEvent.ACTION_MOVE, x, win.height - y);
		}
		touch(MotionEvent.ACTION_UP, x2, win.height - y2);
		tick(1 / 60f);
	}

	protected void touch(int action, float viewX, float viewY) {
		View view = CCDirector.sharedDirector().getOpenGLView();
		long now = SystemClock.uptimeMillis();
		// Each event gets its own down time and meta state 0. Events are recycled once dispatched.
		MotionEvent ev = MotionEvent.obtain(now, now, action, viewX, viewY, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}
}
