/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCHide action, no renderer. */
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

/** Makes the target invisible. */
public class CCHide extends CCInstantAction {
	public static CCHide action()
	{
		return new CCHide();
	}

	protected CCHide()
	{
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		aTarget.setVisible(false);
	}
}
