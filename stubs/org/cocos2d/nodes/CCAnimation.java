/* Stand-in for cocos2d-android-1 (org.cocos2d): an animation (frames and delay, played by CCAnimate); no renderer. */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.Arrays;

public class CCAnimation {
	private final float delay_;
	private final ArrayList<CCSpriteFrame> frames_;

	/**
	 * Unlike cocos2d-android-1, which keeps the name, this stub uses it only in the null-frames
	 * error.
	 */
	protected CCAnimation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		if (frames == null) {
			throw new IllegalArgumentException("CCAnimation " + name + ": frames are null (a frame is missing)");
		}
		delay_ = delay;
		frames_ = new ArrayList<CCSpriteFrame>(frames);
	}

	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		return new CCAnimation(name, delay, frames);
	}

	public static CCAnimation animation(String name, float delay, CCSpriteFrame... frames) {
		return new CCAnimation(name, delay, new ArrayList<CCSpriteFrame>(Arrays.asList(frames)));
	}

	public float delay() {
		return delay_;
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames_;
	}
}
