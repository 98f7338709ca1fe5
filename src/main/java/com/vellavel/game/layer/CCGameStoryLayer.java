package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.database.bean.BeginAnimData;
import com.vellavel.game.database.dao.BeginAnimDao;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 游戏开场剧情动画<br/>
 * 按BeginAnimDao(表begin_anim_data)的步骤播放，每一步:
 * <pre>
 * stepBig      页(一组画面),stepSml 页内顺序(也作Z轴深度)
 * resName      精灵帧名
 * strAnchor    锚点 "x,y"
 * strPos       最终位置 "x,y"
 * direction    入场方向: 0 原地渐现, 1 从左, 2 从右, 3 从上, 4 从下
 * animInterval 入场动作时长(秒),也是到下一步的等待时间
 * animData     本步的旁白文字(记入日志,并作为画面的userData)
 * lastTag      1 表示最后一步
 * </pre>
 * 换页(stepBig改变)或最后一步结束时清空当前页的画面。
 * 全部播放完或点击跳过后，经CCGameLayer.ccReplaceSceneCallBackAn回到封面菜单(并记录已看过)。
 */
public class CCGameStoryLayer extends CCGameLayer {

	private static CCGameStoryLayer mLayer;

	private CCSprite background;
	private CCMenuItemSprite btnSkip;
	/**剧情步骤(已排序)*/
	private List<BeginAnimData> steps;
	/**当前页上的画面*/
	private List<CCSprite> pageSprites = new ArrayList<CCSprite>();

	public static CCGameStoryLayer layer() {
		if (mLayer == null) {
			mLayer = new CCGameStoryLayer();
		}
		return mLayer;
	}

	public static CCGameStoryLayer oneSelf() {
		return mLayer;
	}

	private CCGameStoryLayer() {
		super();
	}

	@Override
	protected void preloadSelf() {
		// load nothing
	}

	@Override
	protected void createSelf() {
		setSteps();
		setBackground();
		setBtnSkip();
	}

	@Override
	protected void recycleSelf() {
		if (background != null) background.removeSelf();
		if (btnSkip != null) btnSkip.removeSelf();
		// Removing the page sprites here also covers leaving the screen partway through a page.
		clearPage();
		background = null;
		btnSkip = null;
	}

	@Override
	protected void sortChildren() {
		addChild(background, 0);
		addChild(btnSkip, Integer.MAX_VALUE);
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFrames("UI/GameStory_UI.plist");
	}

	@Override
	protected void onExitFinishCall() {
		if (mLayer != null) mLayer.recycleSelf();
		mLayer = null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			ccTouchedTargetMenuItems(event, btnSkip);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			ccTouchedTargetMenuItems(event, btnSkip);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			ccTouchedTargetMenuItems(event, btnSkip);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	protected void onCreateFinishCall() {
		playLayerMusic(true);
		super.onCreateFinishCall();
		runAnimWithStory();
	}

	@Override
	public String getUserDoPathName() {
		return "开场剧情";
	}

	// 剧情步骤: 按页(stepBig)与页内顺序(stepSml)排序
	private void setSteps() {
		steps = new ArrayList<BeginAnimData>();
		try {
			List<BeginAnimData> datas = BeginAnimDao.dao().getCacheDataList();
			// A null list leaves steps empty. The sequence then goes straight to disabling touch
			// and returning to the cover menu.
			if (datas != null) {
				steps.addAll(datas);
			}
			// Sorts by page (stepBig), then by order within the page (stepSml). This matches how
			// the page-end check compares neighbouring steps.
			Collections.sort(steps, new Comparator<BeginAnimData>() {
				@Override
				public int compare(BeginAnimData a, BeginAnimData b) {
					if (a.getStepBig() != b.getStepBig()) {
						return a.getStepBig() - b.getStepBig();
					}
					return a.getStepSml() - b.getStepSml();
				}
			});
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private void setBackground() {
		background = spriteByFrame("GameStory_UI_Bg.png");
		background.setAnchorPoint(0, 0);
		background.setPosition(0, 0);
	}

	// 跳过按钮
	private void setBtnSkip() {
		btnSkip = CCMenuItemSprite.item(spriteByFrame("GameStory_UI_Btn_Skip.png"), this, "btnSkip_CallBack");
		btnSkip.setAnchorPoint(0.5f, 0.5f);
		btnSkip.setPosition(735, 40);
		btnSkip.setSafePressMode(true);
		btnSkip.setSafeResponseTime(0.75f);
		btnSkip.setAnimPressMode(true, 0.75f);
		btnSkip.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}

	public void btnSkip_CallBack(Object obj) {
		try {
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			target.setIsEnabled(false);
			setIsTouchEnabled(false);
			// Stops the running story sequence so that its own scene replacement at the end does
			// not also fire.
			stopAllActions();
			activateUpdateBanner("跳过剧情");
			runAction(ccReplaceSceneCallBackAn(CCMenuCoverLayer.layer()));
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	// 按步骤顺序播放剧情,结束后回到封面
	private void runAnimWithStory() {
		List<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();
		int size = steps.size();
		for (int i = 0; i < size; i++) {
			BeginAnimData data = steps.get(i);
			actions.add(CCLogicalCallBack.action(showStepCallBack(data)));
			// Each step waits its animInterval, with negatives treated as 0, before the next step
			// starts. Intervals 1.5 and -1 wait 1.5 s and then 0 s.
			actions.add(CCDelayTime.action(Math.max(0f, data.getAnimInterval())));
			// 换页或最后一步后清空本页
			boolean isPageEnd = data.getLastTag() == 1 || i == size - 1
					|| steps.get(i + 1).getStepBig() != data.getStepBig();
			if (isPageEnd) {
				actions.add(CCLogicalCallBack.action(clearPageCallBack()));
			}
		}
		// Touch is turned off before the scene is replaced, so the skip button cannot fire during
		// the transition.
		actions.add(ccControlTouchCallBackAn(false));
		actions.add(ccReplaceSceneCallBackAn(CCMenuCoverLayer.layer()));
		runAction(CCSequence.sequence(actions.toArray(new CCFiniteTimeAction[actions.size()])));
	}

	private LogicalHandleCallBack showStepCallBack(final BeginAnimData data) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				showStep(data);
			}
		};
	}

	private LogicalHandleCallBack clearPageCallBack() {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				clearPage();
			}
		};
	}

	// 显示一步的画面并播放其入场动作
	private void showStep(BeginAnimData data) {
		try {
			CCSprite sp = spriteByFrame(data.getResName());
			// If parsing fails, the anchor defaults to the centre and the position to (400, 240).
			CGPoint anchor = parsePoint(data.getStrAnchor(), 0.5f, 0.5f);
			CGPoint pos = parsePoint(data.getStrPos(), 400f, 240f);
			float time = Math.max(0f, data.getAnimInterval());
			sp.setAnchorPoint(anchor);

			CCFiniteTimeAction inAn;
			switch (data.getDirection()) {
				case 1:
					// Starts the sprite one full width (800) or height (480) away from its target.
					// For example, a target of (400, 240) entering from the left starts at (-400,
					// 240).
					sp.setPosition(pos.x - 800f, pos.y);
					inAn = CCEaseExponentialOut.action(CCMoveTo.action(time, pos));
					break;
				case 2:
					sp.setPosition(pos.x + 800f, pos.y);
					inAn = CCEaseExponentialOut.action(CCMoveTo.action(time, pos));
					break;
				case 3:
					sp.setPosition(pos.x, pos.y + 480f);
					inAn = CCEaseExponentialOut.action(CCMoveTo.action(time, pos));
					break;
				case 4:
					sp.setPosition(pos.x, pos.y - 480f);
					inAn = CCEaseExponentialOut.action(CCMoveTo.action(time, pos));
					break;
				// Direction 0 and any unknown value fade the sprite in at its final position.
				default:
					sp.setPosition(pos);
					sp.setOpacity(0);
					inAn = CCFadeIn.action(time);
					break;
			}

			// 旁白
			String caption = data.getAnimData();
			sp.setUserData(caption);
			if (caption != null && caption.length() > 0) {
				CCGameLog.CCLOG("Story", data.getStepBig() + "-" + data.getStepSml() + ": " + caption);
			}
			sp.runAction(inAn);
			// Z order follows stepSml, so later steps in a page draw on top. The skip button, at
			// Integer.MAX_VALUE, stays above everything.
			addChild(sp, data.getStepSml());
			pageSprites.add(sp);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private void clearPage() {
		for (CCSprite sp : pageSprites) {
			sp.removeSelf();
		}
		pageSprites.clear();
	}

	// "x,y" → CGPoint
	private CGPoint parsePoint(String str, float defX, float defY) {
		try {
			String[] xy = str.split(",");
			return CGPoint.ccp(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
		} catch (Exception e) {
			return CGPoint.ccp(defX, defY);
		}
	}

}
