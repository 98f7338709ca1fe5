/* Stand-in for cocos2d-android-1 (org.cocos2d): the CCAnimate action, no renderer. */
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/** Shows a sprite's animation frames one by one, each for the animation's delay; can put the original frame back at the end. */
public class CCAnimate extends CCIntervalAction {
	protected final CCAnimation animation;
	protected final boolean restoreOriginalFrame;
	private CCSpriteFrame origFrame;

	public static CCAnimate action(CCAnimation anim, boolean restoreOriginalFrame)
	{
		return new CCAnimate(anim, restoreOriginalFrame);
	}

	protected CCAnimate(CCAnimation anim, boolean restoreOriginalFrame)
	{
		super(anim.frames().size() * anim.delay());
		this.animation = anim;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	@Override
	public void startWithTarget(CCNode aTarget)
	{
		super.startWithTarget(aTarget);
		origFrame = restoreOriginalFrame ? ((CCSprite) aTarget).displayedFrame() : null;
	}

	@Override
	public void update(float t)
	{
		ArrayList<CCSpriteFrame> frames = animation.frames();
		int n = frames.size();
		if (n == 0)
			return;
		int idx = (int) (t * n);
		if (idx >= n)
			idx = n - 1;
		if (idx < 0)
			idx = 0;
		CCSprite sprite = (CCSprite) target;
		CCSpriteFrame frame = frames.get(idx);
		if (sprite.displayedFrame() != frame)
			sprite.setDisplayFrame(frame);
	}

	@Override
	public void stop()
	{
		if (restoreOriginalFrame && target != null && origFrame != null)
			((CCSprite) target).setDisplayFrame(origFrame);
		super.stop();
	}
}
