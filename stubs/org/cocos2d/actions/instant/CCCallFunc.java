/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCCallFunc action, no renderer. */
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

import android.util.Log;

/** Calls the public no-argument method `selector` of an object (found by reflection) when it runs. */
public class CCCallFunc extends CCInstantAction {
	protected Object targetCallback;
	protected String selector;

	public static CCCallFunc action(Object target, String selector)
	{
		return new CCCallFunc(target, selector);
	}

	protected CCCallFunc(Object target, String selector)
	{
		this.targetCallback = target;
		this.selector = selector;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		execute();
	}

	/** Calls the method; a failure (missing method, or an exception thrown by it) is logged, not rethrown. */
	public void execute()
	{
		try {
			Method m = targetCallback.getClass().getMethod(selector);
			m.invoke(targetCallback);
		} catch (InvocationTargetException e) {
			Log.e("CCCallFunc", "exception in " + describe(), e.getCause());
		} catch (Exception e) {
			Log.e("CCCallFunc", "cannot call " + describe(), e);
		}
	}

	protected String describe()
	{
		return (targetCallback == null ? "null" : targetCallback.getClass().getName()) + "." + selector;
	}
}
