/* Stand-in for cocos2d-android-1 (org.cocos2d): a menu item shown by a node (its normal image, a child). No renderer.
 * Anim-press mode scales it while pressed; a sound key is played through the game's SoundManager when pressed. */
package org.cocos2d.menus;

import com.vellavel.game.util.SoundManager;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCNode;

public class CCMenuItemSprite extends CCMenuItem {
	private static final float PRESS_ANIM_TIME = 0.05f;

	private CCNode normalImage_;
	private boolean animPressMode_;
	private float zoomScale_ = 1f;
	private int soundKey_;
	private boolean playSound_;
	private CCAction pressAction_;

	protected CCMenuItemSprite(CCNode normalImage, Object target, String selector) {
		super(target, selector);
		setNormalImage(normalImage);
	}

	/** selector: a public method name(Object sender) of target, called with this item */
	public static CCMenuItemSprite item(CCNode normalImage, Object target, String selector) {
		return new CCMenuItemSprite(normalImage, target, selector);
	}

	public void setNormalImage(CCNode image) {
		if (normalImage_ != null) {
			removeChild(normalImage_, true);
		}
		normalImage_ = image;
		if (image != null) {
			image.setAnchorPoint(0f, 0f);
			image.setPosition(0f, 0f);
			addChild(image);
			setContentSize(image.getContentSize());
		}
	}

	public CCNode getNormalImage() {
		return normalImage_;
	}

	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		if (normalImage_ != null) {
			normalImage_.setOpacity(opacity);
		}
	}

	/** when on, selected() runs CCScaleTo(0.05, zoomScale) and unselected() CCScaleTo(0.05, 1) */
	public void setAnimPressMode(boolean on, float zoomScale) {
		animPressMode_ = on;
		zoomScale_ = zoomScale;
	}

	/** a game UI sound id, played by SoundManager.playUIEffect when the item is pressed */
	public void setPlaySoundEffect(int soundKey) {
		soundKey_ = soundKey;
		playSound_ = true;
	}

	@Override
	public void selected() {
		super.selected();
		if (playSound_) {
			SoundManager.playUIEffect(soundKey_);
		}
		if (animPressMode_) {
			runPressAction(zoomScale_);
		}
	}

	@Override
	public void unselected() {
		super.unselected();
		if (animPressMode_) {
			runPressAction(1f);
		}
	}

	private void runPressAction(float scale) {
		if (pressAction_ != null) {
			CCActionManager.sharedManager().removeAction(pressAction_);
		}
		pressAction_ = runAction(CCScaleTo.action(PRESS_ANIM_TIME, scale));
	}
}
