/* Stand-in for cocos2d-android-1 (org.cocos2d): a fade transition scene. No renderer: once it has run for its
 * duration it has the director replace it with the incoming scene. */
package org.cocos2d.transitions;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCFadeTransition extends CCScene {
	protected final float duration;
	protected final CCScene inScene;
	private float elapsed_;

	private final UpdateCallback step_ = new UpdateCallback() {
		@Override
		public void update(float dt) {
			elapsed_ += dt;
			if (elapsed_ >= duration) {
				finish();
			}
		}
	};

	protected CCFadeTransition(float duration, CCScene scene) {
		this.duration = duration;
		this.inScene = scene;
	}

	public static CCFadeTransition transition(float duration, CCScene scene) {
		return new CCFadeTransition(duration, scene);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		elapsed_ = 0;
		schedule(step_);
	}

	/** the transition is over: the director switches to the incoming scene */
	public void finish() {
		unschedule(step_);
		CCDirector.sharedDirector().replaceScene(inScene);
	}
}
