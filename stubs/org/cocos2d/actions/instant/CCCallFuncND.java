/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCCallFuncND action, no renderer. */
package org.cocos2d.actions.instant;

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
	protected Class<?>[] parameterTypes()
	{
		// cocos2d-android-1 calls selector(node, data), but this stub passes only data.
		return new Class<?>[] { Object.class };
	}

	/** the data as the one argument (an Object[] data stays one argument, not spread) */
	@Override
	protected Object[] arguments()
	{
		return new Object[] { data };
	}
}
