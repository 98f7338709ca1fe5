/* Stand-in for cocos2d-android-1 (org.cocos2d): logging and angle macros, no renderer. */
package org.cocos2d.config;

import android.util.Log;

public class ccMacros {
	private ccMacros() {
	}

	public static void CCLOG(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static float CC_DEGREES_TO_RADIANS(float angle) {
		return (float) Math.toRadians(angle);
	}
}
