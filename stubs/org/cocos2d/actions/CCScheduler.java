/* Stand-in for cocos2d-android-1 (org.cocos2d): the scheduler. No renderer: CCDirector's main loop calls tick(dt),
 * which runs the scheduled UpdateCallbacks (dt scaled by the target's time scale), then the action manager. */
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2d.nodes.CCNode;

public class CCScheduler {

	private static final class Timer {
		final UpdateCallback callback;
		float interval;
		float elapsed;
		/** set by unschedule(): a tick in progress runs a copy of the timer list, and the element may stay mapped */
		boolean removed;

		Timer(UpdateCallback callback, float interval) {
			this.callback = callback;
			this.interval = interval;
		}
	}

	/** one per target; like upstream, its paused flag lives only while the target has timers */
	private static final class Element {
		final ArrayList<Timer> timers = new ArrayList<Timer>();
		boolean paused;
	}

	private static CCScheduler sharedScheduler_;

	/** insertion order, so the targets' callbacks run in the order they were first scheduled */
	private final Map<CCNode, Element> elements_ = new LinkedHashMap<CCNode, Element>();

	private CCScheduler() {
	}

	public static CCScheduler sharedScheduler() {
		if (sharedScheduler_ == null) {
			sharedScheduler_ = new CCScheduler();
		}
		return sharedScheduler_;
	}

	/** drops every schedule (director end); a tick in progress skips the targets no longer in the map */
	public static void purgeSharedScheduler() {
		if (sharedScheduler_ != null) {
			sharedScheduler_.elements_.clear();
		}
		sharedScheduler_ = null;
	}

	/** interval 0 = every tick; scheduling the same callback again only changes its interval */
	public void schedule(UpdateCallback cb, CCNode target, float interval, boolean paused) {
		if (cb == null || target == null) {
			return;
		}
		Element e = elements_.get(target);
		if (e == null) {
			e = new Element();
			e.paused = paused;
			elements_.put(target, e);
		}
		for (Timer t : e.timers) {
			if (t.callback == cb) {
				t.interval = interval;
				return;
			}
		}
		e.timers.add(new Timer(cb, interval));
	}

	public void unschedule(UpdateCallback cb, CCNode target) {
		Element e = elements_.get(target);
		if (e == null) {
			return;
		}
		for (int i = 0; i < e.timers.size(); i++) {
			Timer t = e.timers.get(i);
			if (t.callback == cb) {
				t.removed = true;
				e.timers.remove(i);
				break;
			}
		}
		if (e.timers.isEmpty()) {
			elements_.remove(target);
		}
	}

	/** a tick in progress skips the removed element's timers (it checks the target still maps to it) */
	public void unscheduleAllSelectors(CCNode target) {
		elements_.remove(target);
	}

	public void pauseTarget(CCNode target) {
		Element e = elements_.get(target);
		if (e != null) {
			e.paused = true;
		}
	}

	public void resumeTarget(CCNode target) {
		Element e = elements_.get(target);
		if (e != null) {
			e.paused = false;
		}
	}

	/** runs the callbacks of unpaused targets, then CCActionManager.sharedManager().update(dt) */
	public void tick(float dt) {
		ArrayList<Map.Entry<CCNode, Element>> entries = new ArrayList<Map.Entry<CCNode, Element>>(elements_.entrySet());
		for (Map.Entry<CCNode, Element> entry : entries) {
			CCNode target = entry.getKey();
			Element e = entry.getValue();
			for (Timer t : new ArrayList<Timer>(e.timers)) {
				if (t.removed || e.paused || elements_.get(target) != e) {
					continue;
				}
				float sdt = dt * target.getTimeScale();
				if (t.interval <= 0) {
					t.callback.update(sdt);
				} else {
					t.elapsed += sdt;
					if (t.elapsed >= t.interval) {
						float elapsed = t.elapsed;
						t.elapsed = 0;
						t.callback.update(elapsed);
					}
				}
			}
		}
		CCActionManager.sharedManager().update(dt);
	}
}
