/*
 * Runs the tutorial overlay in two modes chosen by teachTag. In intro mode it shows a run of pages
 * that swallow touches, turns the page on each touch end, and closes after the last page. In hint
 * mode it shows a numbered hint lower on the screen with a looping hand gesture, leaves touches to
 * pass through, and fires teachTouchMoveCallBack once on the first move or touch end. show is
 * skipped while a child with the same tag is already on parentFinalTop. cancel runs only once.
 * Callbacks fire when the show animation and the close animation end.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * CCGameTeachingDialog.class
 * 新手教学对话框。
 * teachTag = -1: 进入教学关卡时的说明页(setTeachEveryTag 指定起始页与页数),点击翻页,最后一页点击后关闭。
 * teachTag = 1,2,3: 游戏中教学水果到达最高点时的提示(1 切水果, 2 连切, 3 减分炸弹与商店);
 * 玩家在对话框上划动时触发触摸移动回调(由调用者打开刀的触摸),对话框不吞掉触摸,划动同时交给刀;
 * 由调用者在切到水果后 cancel()。
 * 显示动画结束后触发显示回调,关闭动画结束后触发取消回调。
 */
public class CCGameTeachingDialog extends CCGameDialog {

	/**说明页*/
	public final static int TEACH_TAG_INTRO = -1;
	/**
	 * Fixed at construction. It picks the frame names, whether touches are swallowed, and how
	 * touches are handled.
	 */
	private int teachTag;
	/**说明页的起始页与页数*/
	private int firstPage;
	/**
	 * The default of 1 means an intro that never receives setTeachEveryTag shows page 0 and closes
	 * on the first tap: 0 + 1 < 0 + 1 is false, so cancel runs.
	 */
	private int pageCount = 1;
	private int nowPage;
	/**
	 * Makes the touch-move callback fire at most once.
	 */
	private boolean isTouchMoveCalled;
	/**
	 * Set by cancel; makes further cancel calls return early and blocks the touch-move callback.
	 */
	private boolean isCanceled;
	/**触摸移动回调*/
	private LogicalHandleCallBack teachTouchMoveCallBack;
	//布局精灵相关
	private CCSprite contentSp;
	private CCSprite handSp;

	/************************************************************************************************
	 * Static method
	 ***********************************************************************************************/
	public static CCGameTeachingDialog ccDialog(CCLayer parent, int teachTag) {
		CCGameTeachingDialog dialog = new CCGameTeachingDialog(parent, teachTag);
		dialog.createSelf();
		dialog.sortChildren();
		return dialog;
	}

	/************************************************************************************************
	 * Constructors
	 ***********************************************************************************************/
	protected CCGameTeachingDialog(CCLayer parent, int teachTag) {
		super(parent);
		this.teachTag = teachTag;
	}

	/************************************************************************************************
	 * Override
	 ***********************************************************************************************/
	@Override
	protected void addTexturesToCache() {
		this.addSpriteFrames("UI/GameTeah_Dialog.plist");
	}

	@Override
	protected void createSelf() {
		this.setBackgroundBox("GameTeah_Dialog_Box.png");
		// The size is taken from the dialog's content size and used to centre the content and to
		// lay out the hand path.
		CGPoint boxSize = CGPoint.ccp(this.getContentSize().width, this.getContentSize().height);
		if (this.teachTag == TEACH_TAG_INTRO) {
			// At this point nowPage is still 0, because setTeachEveryTag can only be called after
			// the factory returns. That method swaps the frame to the chosen first page.
			this.contentSp = this.spriteByFrame(this.getPageName(this.nowPage));
		} else {
			//游戏中的提示放在屏幕下方,不挡住教学水果
			this.backgroundBox.setPosition(0, -130);
			// The frame name comes from the tag; for example, tag 2 gives
			// "GameTeah_Dialog_Teach_2.png".
			this.contentSp = this.spriteByFrame("GameTeah_Dialog_Teach_" + this.teachTag + ".png");
			this.setHandSprite(boxSize);
		}
		this.contentSp.setAnchorPoint(0.5f, 0.5f);
		this.contentSp.setPosition(boxSize.x * 0.5f, boxSize.y * 0.5f);
	}

	@Override
	protected void sortChildren() {
		this.backgroundBox.addChild(this.contentSp, 1);
		if (this.handSp != null) {
			this.backgroundBox.addChild(this.handSp, 2);
		}
	}

	@Override
	protected void recycleSelf() {
		this.contentSp = null;
		this.handSp = null;
	}

	/**说明页吞掉触摸;游戏中的提示不吞掉,划动要交给刀*/
	@Override
	protected void registerWithTouchDispatcher() {
		// Registers at priority -Integer.MAX_VALUE, which is dispatched ahead of other targeted
		// delegates. The last argument turns swallowing on only in intro mode.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -Integer.MAX_VALUE, this.teachTag == TEACH_TAG_INTRO);
	}

	/**
	 * 显示动画结束: 触发显示回调(调用者可能在回调中暂停游戏层,对话框自己保持运行)
	 */
	@Override
	public void callback_selector_showStartAnimation() {
		super.callback_selector_showStartAnimation();
		try {
			this.onShowCallBack();
			// Runs after the show callback, so a pause applied inside the callback is followed by
			// this dialog resuming its own schedulers and actions.
			this.depthResumeSchedulerAndActions();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 同一波的几个教学水果同时到达最高点: 已有同标记的教学对话框时不再显示
	 */
	@Override
	public void show() {
		// A tag of -1 disables the check. Any other tag blocks showing while parentFinalTop
		// already holds a child with that tag.
		if (this.getTag() != -1 && this.parentFinalTop != null && this.parentFinalTop.getChildByTag(this.getTag()) != null) return;
		super.show();
	}

	@Override
	public void cancel() {
		if (this.isCanceled) return;
		// The flag is set before touch is turned off and the superclass cancel runs, so a touch
		// arriving during the close animation cannot turn a page or fire the callback.
		this.isCanceled = true;
		this.setIsTouchEnabled(false);
		super.cancel();
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		super.callback_selector_showCancelAnimation();
		try {
			this.onCancelFinishCallBack();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/************************************************************************************************
	 * ccTouchMothed
	 ***********************************************************************************************/
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			// Moves are ignored in intro mode; in hint mode the first move fires the callback.
			if (this.teachTag != TEACH_TAG_INTRO) {
				this.onTeachTouchMove();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			if (this.teachTag == TEACH_TAG_INTRO) {
				this.nextPage();
			} else {
				// A hint-mode touch end also counts, so a tap with no move still fires the
				// callback once.
				this.onTeachTouchMove();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}

	/************************************************************************************************
	 * getters && setters
	 ***********************************************************************************************/
	/**
	 * 说明页: 起始页与页数
	 * @param firstPage 起始页
	 * @param pageCount 页数
	 */
	public void setTeachEveryTag(int firstPage, int pageCount) {
		this.firstPage = firstPage;
		// The page count is clamped to at least 1. Example: firstPage 3 with pageCount 2 shows
		// page 3, one tap moves to page 4, and the next tap cancels because 5 < 5 is false.
		this.pageCount = Math.max(1, pageCount);
		this.nowPage = firstPage;
		// Only intro mode swaps the frame. Hint mode ignores the page fields.
		if (this.teachTag == TEACH_TAG_INTRO && this.contentSp != null) {
			this.contentSp.setDisplayFrame(this.getSpriteFrame(this.getPageName(this.nowPage)));
		}
	}

	public void setTeachTouchMoveCallBack(LogicalHandleCallBack callBack) {
		this.teachTouchMoveCallBack = callBack;
	}

	/************************************************************************************************
	 * Child Component
	 ***********************************************************************************************/
	private String getPageName(int page) {
		// Page 3 maps to "GameTeah_Dialog_Page_3.png".
		return "GameTeah_Dialog_Page_" + page + ".png";
	}

	/**划动手势提示*/
	private void setHandSprite(CGPoint boxSize) {
		this.handSp = this.spriteByFrame("GameTeah_Dialog_Hand.png");
		this.handSp.setAnchorPoint(0.5f, 0.5f);
		// The hand moves from (20%, 30%) to (80%, 70%) of the size in 0.6 s and waits 0.3 s.
		// CCPlace then snaps it back to the start, giving a repeating 0.9 s cycle.
		CGPoint from = CGPoint.ccp(boxSize.x * 0.2f, boxSize.y * 0.3f);
		CGPoint to = CGPoint.ccp(boxSize.x * 0.8f, boxSize.y * 0.7f);
		this.handSp.setPosition(from);
		CCSequence seque = CCSequence.actions(CCPlace.action(from), CCMoveTo.action(0.6f, to), CCDelayTime.action(0.3f));
		this.handSp.runAction(CCRepeatForever.action(seque));
	}

	/**说明页翻页,最后一页关闭*/
	private void nextPage() {
		// Advances while the next page is still inside firstPage .. firstPage + pageCount - 1;
		// otherwise closes the dialog.
		if (this.nowPage + 1 < this.firstPage + this.pageCount) {
			this.nowPage++;
			this.contentSp.setDisplayFrame(this.getSpriteFrame(this.getPageName(this.nowPage)));
		} else {
			this.cancel();
		}
	}

	/**玩家在提示上划动: 触发一次触摸移动回调*/
	private void onTeachTouchMove() {
		if (this.isTouchMoveCalled || this.isCanceled) return;
		this.isTouchMoveCalled = true;
		if (this.teachTouchMoveCallBack != null) {
			this.teachTouchMoveCallBack.updateHandle();
		}
	}
}
