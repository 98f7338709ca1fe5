/* Stand-in for cocos2d-android-1 (org.cocos2d): the game's view. No renderer (a plain android.view.View): it hands
 * its touches to CCTouchDispatcher and gives the director the window size. */
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;

public class GLSurfaceView extends View {

	public GLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCTouchDispatcher.sharedDispatcher().dispatch(event);
		return true;
	}
}
