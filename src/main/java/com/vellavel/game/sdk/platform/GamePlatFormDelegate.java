/*
 * Dispatches platform notifications through a lazily created shared instance. Code
 * UPDATE_EXIT_GAME ends the engine and finishes the app Activity; any other code is only logged.
 */
package com.vellavel.game.sdk.platform;

import android.app.Activity;

import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.DeviceManager;

import org.cocos2d.nodes.CCDirector;

/**
 * 游戏平台消息: 封面的退出按钮走notifyUpdate(2)
 */
public class GamePlatFormDelegate {

	/**退出游戏*/
	public static final int UPDATE_EXIT_GAME = 2;

	private static GamePlatFormDelegate delegate;

	public static GamePlatFormDelegate sharedDelegate() {
		if (delegate == null) {
			delegate = new GamePlatFormDelegate();
		}
		return delegate;
	}

	private GamePlatFormDelegate() {
	}

	public void notifyUpdate(int what) {
		switch (what) {
			case UPDATE_EXIT_GAME:
				exitGame();
				break;
			default:
				CCGameLog.CCLOG("Test", "GamePlatFormDelegate: unknown update " + what);
				break;
		}
	}

	/**结束引擎并关闭Activity(在UI线程)*/
	private void exitGame() {
		final Activity app = CCDirector.theApp;
		// With no Activity there is nothing to close, and the request is ignored.
		if (app == null) {
			return;
		}
		// Engine shutdown and finish run in one task on the UI thread, in that order.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A failure while ending the engine is logged, and the Activity is still
					// finished.
					DeviceManager.CC_ENGINE_END();
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
				app.finish();
			}
		});
	}
}
