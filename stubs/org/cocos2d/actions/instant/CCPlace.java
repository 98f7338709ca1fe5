/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCPlace action, no renderer. */
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Puts the target at a position. */
public class CCPlace extends CCInstantAction {
	private final CGPoint position;

	public static CCPlace action(CGPoint pos)
	{
		return new CCPlace(pos);
	}

	protected CCPlace(CGPoint pos)
	{
		position = CGPoint.ccp(pos.x, pos.y);
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		aTarget.setPosition(position.x, position.y);
	}
}
