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
		String tag = getClass().getSimpleName();
		try {
			Method m = targetCallback.getClass().getMethod(selector, parameterTypes());
			m.invoke(targetCallback, arguments());
		} catch (InvocationTargetException e) {
			Log.e(tag, "exception in " + describe(), e.getCause());
		} catch (Exception e) {
			Log.e(tag, "cannot call " + describe(), e);
		}
	}

	/** The selector's parameter types: none here; subclasses passing arguments override this and arguments(). */
	protected Class<?>[] parameterTypes()
	{
		return new Class<?>[0];
	}

	/** The arguments execute() passes, matching parameterTypes(). */
	protected Object[] arguments()
	{
		return new Object[0];
	}

	protected String describe()
	{
		return (targetCallback == null ? "null" : targetCallback.getClass().getName()) + "." + selector;
	}
}
