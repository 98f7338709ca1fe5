/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCInstantAction base action, no renderer. */
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/** An action with no duration: its work happens in startWithTarget(node); it is done at once. */
public class CCInstantAction extends CCFiniteTimeAction {
	protected CCInstantAction()
	{
		duration = 0;
	}

	@Override
	public void step(float dt)
	{
		update(1);
	}

	@Override
	public CCInstantAction copy()
	{
		return (CCInstantAction) super.copy();
	}
}
