/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCShow action, no renderer. */
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

/** Makes the target visible. */
public class CCShow extends CCInstantAction {
	public static CCShow action()
	{
		return new CCShow();
	}

	protected CCShow()
	{
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		aTarget.setVisible(true);
	}
}
