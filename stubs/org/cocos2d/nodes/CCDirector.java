/* Stand-in for cocos2d-android-1 (org.cocos2d): the director. No renderer: its main loop is a Handler on the main
 * Looper posted every animationInterval (dt from SystemClock.uptimeMillis); each tick runs CCScheduler.tick(dt)
 * (schedules, then actions), then applies a pending scene change. */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.GLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** the game's activity (set by DeviceManager.CC_ENGINE_INIT) */
	public static Activity theApp;

	private static CCDirector sharedDirector_;

	private GLSurfaceView openGLView_;
	private CCScene runningScene_;
	private CCScene nextScene_;
	private boolean isPaused_;
	private boolean isAnimating_;
	private double animationInterval_ = 1 / 60.0;
	private long lastUpdate_;
	private Handler handler_;

	/**
	 * Ticks run here on the main thread. cocos2d-android-1 drives drawScene from the GLSurfaceView
	 * renderer thread (onDrawFrame), so in this stub alone everything a tick touches runs on the
	 * UI thread.
	 */
	private final Runnable mainLoop_ = new Runnable() {
		@Override
		public void run() {
			drawScene();
			if (isAnimating_) {
				handler_.postDelayed(this, intervalMillis());
			}
		}
	};

	private CCDirector() {
	}

	public static CCDirector sharedDirector() {
		if (sharedDirector_ == null) {
			sharedDirector_ = new CCDirector();
		}
		return sharedDirector_;
	}

	public Activity getActivity() {
		return theApp;
	}

	/** the view whose touches reach CCTouchDispatcher and whose size is the window size */
	public boolean attachInView(GLSurfaceView view) {
		openGLView_ = view;
		return view != null;
	}

	public GLSurfaceView getOpenGLView() {
		return openGLView_;
	}

	/** the view's size once laid out, else the display's */
	public CGSize winSize() {
		if (openGLView_ != null && openGLView_.getWidth() > 0 && openGLView_.getHeight() > 0) {
			return CGSize.make(openGLView_.getWidth(), openGLView_.getHeight());
		}
		if (theApp != null) {
			DisplayMetrics dm = theApp.getResources().getDisplayMetrics();
			return CGSize.make(dm.widthPixels, dm.heightPixels);
		}
		return CGSize.make(800, 480);
	}

	/** a view (touch) point to GL coordinates: y flipped by the view's height */
	public CGPoint convertToGL(float x, float y) {
		return CGPoint.ccp(x, winSize().height - y);
	}

	/* ---------------- scenes ---------------- */

	/** enters the first scene now and starts the main loop */
	public void runWithScene(CCScene scene) {
		nextScene_ = scene;
		setNextScene();
		startAnimation();
	}

	/** the change happens at the end of the current (or next) tick */
	public void replaceScene(CCScene scene) {
		nextScene_ = scene;
	}

	public CCScene getRunningScene() {
		return runningScene_;
	}

	private void setNextScene() {
		CCScene next = nextScene_;
		nextScene_ = null;
		if (next == null || next == runningScene_) {
			return;
		}
		if (runningScene_ != null) {
			runningScene_.onExit();
			runningScene_.cleanup();
		}
		runningScene_ = next;
		runningScene_.onEnter();
		runningScene_.onEnterTransitionDidFinish();
	}

	/* ---------------- the clock ---------------- */

	private long intervalMillis() {
		return Math.max(1L, Math.round(animationInterval_ * 1000.0));
	}

	private void startAnimation() {
		if (handler_ == null) {
			handler_ = new Handler(Looper.getMainLooper());
		}
		handler_.removeCallbacks(mainLoop_);
		isAnimating_ = true;
		lastUpdate_ = SystemClock.uptimeMillis();
		handler_.postDelayed(mainLoop_, intervalMillis());
	}

	private void stopAnimation() {
		isAnimating_ = false;
		if (handler_ != null) {
			handler_.removeCallbacks(mainLoop_);
		}
	}

	/** one tick: schedules and actions (unless paused), then the pending scene */
	private void drawScene() {
		long now = SystemClock.uptimeMillis();
		float dt = Math.max(0f, (now - lastUpdate_) / 1000f);
		lastUpdate_ = now;
		if (!isPaused_) {
			// This stub only ticks the scheduler. The library's drawScene also visits and draws
			// the running scene each frame, which never happens here.
			CCScheduler.sharedScheduler().tick(dt);
		}
		if (nextScene_ != null) {
			setNextScene();
		}
	}

	public void setAnimationInterval(double interval) {
		animationInterval_ = interval;
	}

	public void pause() {
		isPaused_ = true;
	}

	public void resume() {
		isPaused_ = false;
		lastUpdate_ = SystemClock.uptimeMillis();
	}

	/** stops the loop, exits the running scene and drops every action, schedule, touch delegate and cache */
	public void end() {
		stopAnimation();
		nextScene_ = null;
		if (runningScene_ != null) {
			runningScene_.onExit();
			runningScene_.cleanup();
			runningScene_ = null;
		}
		CCActionManager.sharedManager().removeAll();
		CCScheduler.purgeSharedScheduler();
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		openGLView_ = null;
		isPaused_ = false;
	}

	/** drops the texture cache (sprite frames keep what they read) */
	public void purgeCachedData() {
		CCTextureCache.sharedTextureCache().removeAllTextures();
	}

	/** nothing to display without a renderer */
	public void setDisplayFPS(boolean display) {
	}

	/** nothing to reset without a renderer */
	public void resetDisplayFPS(boolean display) {
	}

	/** the view's size gives the orientation; nothing to keep */
	public void setDeviceOrientation(int orientation) {
	}
}
