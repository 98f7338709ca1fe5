/* Stand-in for cocos2d-android-1 (org.cocos2d): the touch dispatcher. No renderer: GLSurfaceView.onTouchEvent hands
 * each MotionEvent here on the main thread. Targeted delegates go first, by priority (lowest first; of equal priority
 * the newest first, as in cocos2d); one that swallows stops the dispatch. Then each standard delegate (a touch-enabled
 * layer) of the running scene, depth-first in z order, gets ccTouchesBegan/Moved/Ended(MotionEvent). */
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCTouchDispatcher {

	private static final class Targeted {
		final CCLayer delegate;
		final int priority;
		final boolean swallows;

		Targeted(CCLayer delegate, int priority, boolean swallows) {
			this.delegate = delegate;
			this.priority = priority;
			this.swallows = swallows;
		}
	}

	private static CCTouchDispatcher sharedDispatcher_;

	private final ArrayList<Targeted> targeted_ = new ArrayList<Targeted>();
	private final IdentityHashMap<CCLayer, Integer> standard_ = new IdentityHashMap<CCLayer, Integer>();

	private CCTouchDispatcher() {
	}

	public static CCTouchDispatcher sharedDispatcher() {
		if (sharedDispatcher_ == null) {
			sharedDispatcher_ = new CCTouchDispatcher();
		}
		return sharedDispatcher_;
	}

	public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
		removeDelegate(delegate);
		int i = 0;
		while (i < targeted_.size() && targeted_.get(i).priority < priority) {
			i++;
		}
		targeted_.add(i, new Targeted(delegate, priority, swallowsTouches));
	}

	public void addStandardDelegate(CCLayer delegate, int priority) {
		removeDelegate(delegate);
		standard_.put(delegate, priority);
	}

	public void removeDelegate(CCLayer delegate) {
		standard_.remove(delegate);
		for (int i = targeted_.size() - 1; i >= 0; i--) {
			if (targeted_.get(i).delegate == delegate) {
				targeted_.remove(i);
			}
		}
	}

	public void removeAllDelegates() {
		standard_.clear();
		targeted_.clear();
	}

	/** DOWN -> ccTouchesBegan, MOVE -> ccTouchesMoved, UP -> ccTouchesEnded; other actions are ignored */
	public void dispatch(MotionEvent event) {
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
			return;
		}
		for (Targeted t : new ArrayList<Targeted>(targeted_)) {
			if (!targeted_.contains(t)) {
				continue;
			}
			handle(t.delegate, action, event);
			if (t.swallows) {
				return;
			}
		}
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene == null || standard_.isEmpty()) {
			return;
		}
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collect(scene, layers);
		for (CCLayer layer : layers) {
			if (standard_.containsKey(layer)) {
				handle(layer, action, event);
			}
		}
	}

	private static void collect(CCNode node, List<CCLayer> out) {
		if (node instanceof CCLayer) {
			out.add((CCLayer) node);
		}
		for (CCNode c : node.getChildren()) {
			collect(c, out);
		}
	}

	private static boolean handle(CCLayer delegate, int action, MotionEvent event) {
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				return delegate.ccTouchesBegan(event);
			case MotionEvent.ACTION_MOVE:
				return delegate.ccTouchesMoved(event);
			default:
				return delegate.ccTouchesEnded(event);
		}
	}
}
