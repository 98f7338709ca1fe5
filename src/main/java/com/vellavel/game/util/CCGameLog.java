/*
 * Static wrappers over android.util.Log at debug, error and info level. String.valueOf turns a
 * null message into the text "null". printStackTrace logs the exception with its trace under the
 * default tag.
 */
package com.vellavel.game.util;

import android.util.Log;

/**游戏日志(统一走android.util.Log)*/
public final class CCGameLog {

	private static final String DEFAULT_TAG = "CCGameLog";

	private CCGameLog() { }

	public static void CCLOG(String msg) {
		CCLOG(DEFAULT_TAG, msg);
	}

	public static void CCLOG(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void CCLOGERROR(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void CCLOGINFO(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void printStackTrace(Exception e) {
		Log.e(DEFAULT_TAG, String.valueOf(e), e);
	}
}
