/* Stand-in for cocos2d-android-1 (org.cocos2d): the UpdateCallback interface of scheduled updates, no renderer. */
package org.cocos2d.actions;

/** 定时回调: the scheduler calls update(dt) with the (time-scaled) seconds since the last call. */
public interface UpdateCallback {
	void update(float dt);
}
