/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCCallFuncND action, no renderer. */
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.util.Log;

/** Calls the public method `selector(Object data)` of an object (found by reflection) with its data as the one argument. */
public class CCCallFuncND extends CCCallFunc {
	protected Object data;

	public static CCCallFuncND action(Object target, String selector, Object data)
	{
		return new CCCallFuncND(target, selector, data);
	}

	protected CCCallFuncND(Object target, String selector, Object data)
	{
		super(target, selector);
		this.data = data;
	}

	@Override
	public void execute()
	{
		try {
			Method m = targetCallback.getClass().getMethod(selector, Object.class);
			m.invoke(targetCallback, data);
		} catch (InvocationTargetException e) {
			Log.e("CCCallFuncND", "exception in " + describe(), e.getCause());
		} catch (Exception e) {
			Log.e("CCCallFuncND", "cannot call " + describe(), e);
		}
	}
}
