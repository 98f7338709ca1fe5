/*
 * Builds and runs the game's cover menu as a singleton layer. It lays out a background, a fruit
 * picture, a title, two mode buttons, sound and story buttons and a row of five bottom buttons,
 * then animates them onto the screen. Each node's resting point is stored in its user data, so the
 * in and out animations can move it between an off-screen start and that spot. Button handlers are
 * named by string; most lock touches, then post a message to the activity, start an MMSmsBilling
 * purchase, or play the exit animation and switch layers. The static isFirstSceneIn flag selects
 * the longer first entry animation.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCTargetAction;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.platform.GamePlatFormDelegate;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenuCoverLayer extends CCGameLayer {

	/**
	 * Created by layer() and cleared in onExitFinishCall, so the next layer() call builds a fresh
	 * instance.
	 */
	private static CCMenuCoverLayer mLayer;
	/**
	 * Static, so it outlives each instance. While true, entry uses runAnimWithFirstSceneIn. It is
	 * set false in the exit animation's scene-change callback and when bottom buttons 1 or 4 are
	 * pressed.
	 */
	public  static boolean isFirstSceneIn = true;

	public static CCMenuCoverLayer layer() {
		if(mLayer == null){
			mLayer = new CCMenuCoverLayer();
		}
		return mLayer;
	}

	/**
	 * Never creates an instance, so it returns null before the first layer() call and after
	 * onExitFinishCall.
	 */
	public static CCMenuCoverLayer oneSelf() {
		return mLayer;
	}

	private CCSprite background;

	/**
	 * Container whose children are the five bottom buttons, so outAnimWithBtmBtns moves the whole
	 * row by moving this one node.
	 */
	private CCSprite bottomBtnsNode;

	private CCMenuItemSprite btnSound;

	private CCMenuItemSprite btnStory;

	private CCMenuItemSprite btnPointMode;

	private CCMenuItemSprite btnClassicMode;

	private CCSprite spGameName;

	private CCSprite spManyFruit;

	private boolean isFinishAllPoint;

	private CCMenuCoverLayer() {
		super();
	}

	@Override
	protected void preloadSelf() {
		// load nothing
	}

	@Override
	protected void createSelf() {
		setBackground();
		setSpManyFruit();
		setBtnSound();
		setBtnStory();
		setSpGameName();
		setBtnPointMode();
		setBtnCalssicMode();
		setBottomBtns();
	}

	@Override
	protected void recycleSelf() {
		// The null checks let this run even when a node was never created.
		if (background != null) background.removeSelf();
		if (bottomBtnsNode != null) bottomBtnsNode.removeSelf();
		if (btnSound != null) btnSound.removeSelf();
		if (btnPointMode != null) btnPointMode.removeSelf();
		if (btnClassicMode != null) btnClassicMode.removeSelf();
		if (spGameName != null) spGameName.removeSelf();
		if (spManyFruit != null) spManyFruit.removeSelf();

		background = null;
		bottomBtnsNode = null;
		btnSound = null;
		btnPointMode = null;
		spGameName = null;
		spManyFruit = null;
	}

	@Override
	protected void sortChildren() {
		// Higher z draws on top: the background at 0, sound and story at 10, the fruit at 20, the
		// bottom row at 50, and the mode buttons and title at 100.
		addChild(background, 0);
		addChildren(10, btnSound, btnStory);
		addChild(spManyFruit, 20);
		addChildren(100, btnPointMode, btnClassicMode, spGameName);
		addChild(bottomBtnsNode, 50);
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFramesByJPG("background/Bg_Shared_XX.plist");
		addSpriteFrames("UI/MenuCover_UI_x_1.plist");
		addSpriteFrames("UI/MenuCover_UI_x_2.plist");
	}

	int debug_index = 24;

	@Override
	protected void onCreateFinishCall() {
		// Touches stay off for the whole entry animation; both entry sequences end with
		// ccControlTouchCallBackAn(true) as their last step.
		setIsTouchEnabled(false);

		activateUpdatePath(getUserDoCallPath(), getUserDoPathName());

		playLayerMusic(true);

		if (isFirstSceneIn) {
			runAnimWithFirstSceneIn();
		} else {
			runAnimWithNormalSceneIn();
		}
	}

	@Override
	protected void onExitFinishCall() {
		if (mLayer != null) mLayer.recycleSelf();
		mLayer = null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Each touch phase offers the event to the four top buttons, then to the bottom row's
		// children. Any exception is logged and swallowed, so super still receives the event.
		try{
			ccTouchedTargetMenuItems(event, btnPointMode, btnClassicMode, btnSound, btnStory);
			ccTouchedTargetNodeOfChildren(bottomBtnsNode, event);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try{
			ccTouchedTargetMenuItems(event, btnPointMode, btnClassicMode, btnSound, btnStory);
			ccTouchedTargetNodeOfChildren(bottomBtnsNode, event);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}

		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try{
			ccTouchedTargetMenuItems(event, btnPointMode, btnClassicMode, btnSound, btnStory);
			ccTouchedTargetNodeOfChildren(bottomBtnsNode, event);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}

		return super.ccTouchesEnded(event);
	}

	@Override
	public String getUserDoPathName() {
		// Passed as the call path to each layer opened from this menu and used by
		// activateUpdatePath on entry.
		return "封面菜单";
	}

	/**
	 * Strict order: the fruit slides in (0.75 s). Then the bottom buttons arrive one at a time, 5
	 * × (0.375 + 0.75) plus a final 0.375, which is 6 s. Then the title and mode buttons take 2 +
	 * 1 + 1 + 1 = 5 s, and the touch callback runs last.
	 */
	private void runAnimWithFirstSceneIn(){
		CCTargetAction spMyFrtTagAn = inAnimWithSpMyFrt();

		CCDelayTime dtAn = CCDelayTime.action(0.375f);
		CCFiniteTimeAction[] actions = firstInAnimWithBtmBtns();
		// firstInAnimWithBtmBtns leaves its final slot null. It must be filled here before
		// CCSequence reads the array.
		actions[actions.length - 1] = dtAn;
		CCSequence btmBtnSeque = CCSequence.sequence(actions);

		CCTargetAction spGameNameTagAn = inAnimWithSpGameName();
		CCTargetAction btnPointModeTagAn = inAnimWithBtnMode(btnPointMode, 
				CGPoint.ccp(0.5f, 0.5f), 90f);
		CCTargetAction btnClcModeTagAn = inAnimWithBtnMode(btnClassicMode, 
				CGPoint.ccp(0.5f, 0.5f), -90f);

		// Both mode buttons swing in at the same time. Rotating by 90 and -90 brings them from
		// their start angles of -90 and 90 back to 0.
		CCSpawn spawn = CCSpawn.actions(btnPointModeTagAn, btnClcModeTagAn);
		CCSequence topBtnSeque = CCSequence.actions(spGameNameTagAn, 
				CCDelayTime.action(1f), spawn, CCDelayTime.action(1f));

		CCLogicalCallBack lgalCallBackAn = ccControlTouchCallBackAn(true);

		CCSequence action = CCSequence.actions(spMyFrtTagAn, btmBtnSeque, topBtnSeque, lgalCallBackAn);
		
		runAction(action);
	}

	/**
	 * Same pieces as the first entry, but after the fruit the bottom row and the title sequence
	 * run together. The bottom buttons move in parallel rather than one by one.
	 */
	private void runAnimWithNormalSceneIn(){
		CCTargetAction spMyFrtTagAn = inAnimWithSpMyFrt();
		CCFiniteTimeAction[] actions = normalInAnimWithBtmBtns();
		CCSpawn btmBtnSpawn = CCSpawn.spawn(actions);

		CCTargetAction spGameNameTagAn = inAnimWithSpGameName();
		CCTargetAction btnPointModeTagAn = inAnimWithBtnMode(btnPointMode, 
				CGPoint.ccp(0.5f, 0.5f), 90f);
		CCTargetAction btnClcModeTagAn = inAnimWithBtnMode(btnClassicMode, 
				CGPoint.ccp(0.5f, 0.5f), -90f);

		CCSpawn spawn = CCSpawn.actions(btnPointModeTagAn, btnClcModeTagAn);
		CCSequence topBtnSeque = CCSequence.actions(spGameNameTagAn, 
				CCDelayTime.action(1f), spawn, CCDelayTime.action(1f));

		// A spawn lasts as long as its longest part: 5 s for the title sequence against 1 s for
		// the bottom row.
		spawn = CCSpawn.actions(btmBtnSpawn, topBtnSeque);

		CCLogicalCallBack lgalCallBackAn = ccControlTouchCallBackAn(true);

		CCSequence action = CCSequence.actions(spMyFrtTagAn, spawn, lgalCallBackAn);

		runAction(action);
	}

	//=============场景渐现切换的时候需要执行的动画	
	private void runAnimWithNormalSceneOut(final CCGameLayer tagLayer, final int toSceneTag){
		// Point mode pivots on its top-left corner to -90 and classic mode on its top-right corner
		// to 90, so the two fold outward as mirror images.
		CCTargetAction btnPointModeTagAn = outAnimWithBtnMode(btnPointMode, 
				CGPoint.ccp(0f, 1f), -90f);
		CCTargetAction btnClcModeTagAn = outAnimWithBtnMode(btnClassicMode, 
				CGPoint.ccp(1f, 1f), 90f);

		CCSpawn spawn = CCSpawn.actions(btnPointModeTagAn, btnClcModeTagAn);
		CCDelayTime dtAn = CCDelayTime.action(0.4f);

		CCSequence btnStartSeque = CCSequence.actions(spawn, dtAn);

		CCTargetAction spGameNameTagAn = outAnimSpGameName();
		CCTargetAction spMyFrtTanAn = outAnimWithSpMyFrt();
		CCTargetAction bottomBtnsTagAn = outAnimWithBtmBtns();

		spawn = CCSpawn.actions(spMyFrtTanAn, spGameNameTagAn, bottomBtnsTagAn);

		// Runs last, after 0.75 s of mode buttons, a 0.4 s pause, 1 s for the fruit, title and
		// bottom row, and 0.25 s more. toSceneTag 0 fades to tagLayer, 1 replaces the scene with
		// it, and any other value changes nothing.
		CCLogicalCallBack toSceneCallBackAn = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				if (isFirstSceneIn) isFirstSceneIn = false;
				switch(toSceneTag){
				case 0 :
					ccFadeTransitionToScene(tagLayer);
					break;
				case 1 :
					ccReplaceScene(tagLayer);
					break;
				}
			}
		});

		dtAn = CCDelayTime.action(0.25f);
		CCSequence seque = CCSequence.actions(btnStartSeque, spawn, 
				dtAn, toSceneCallBackAn);

		runAction(seque);
	}

	//=============初始化背景
	private void setBackground(){
		background = spriteByFrame("Bg_Shared_XX_Frame.png");
		background.setAnchorPoint(0f, 0f);
		background.setPosition(0f, 0f);
	}

	//=============菜单封面上的水果(精灵)
	private void setSpManyFruit(){
		String fuzzyName = "MenuCover_UI_Icon_Fruit_Fuzzy.png";
		String visibleName = "MenuCover_UI_Icon_Fruit_Visible.png";

		// Starts with the fuzzy frame placed wholly below y = 0, since a bottom-left anchor at y =
		// -height puts its top at 0. The visible frame's name waits in user data until
		// updateSpMyFrt swaps it in.
		spManyFruit = spriteByFrame(fuzzyName);
		spManyFruit.setAnchorPoint(0f, 0f);
		spManyFruit.setUserData(visibleName);
		spManyFruit.setPosition(0f, -spManyFruit.getContentSize().height);
	}

	/**
	 * The frame swap sits in the same sequence as the move, so it happens only once the fruit
	 * reaches the origin.
	 */
	private CCTargetAction inAnimWithSpMyFrt(){
		CCMoveTo moveTo = CCMoveTo.action(0.75f, CGPoint.ccp(0f, 0f));
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(moveTo);

		CCLogicalCallBack callBackAn = CCLogicalCallBack.action(updateSpMyFrt());
		CCSequence seque = CCSequence.actions(eeout, callBackAn);
		
		CCTargetAction tagAn = CCTargetAction.action(spManyFruit, seque);
		return tagAn;
	}

	/**
	 * Returns the fruit to y = -height at its current x, the same off-screen spot setSpManyFruit
	 * starts from.
	 */
	private CCTargetAction outAnimWithSpMyFrt(){
		CGSize size = spManyFruit.getContentSize();
		CGPoint pnt = spManyFruit.getPosition();
		CGPoint pos = CGPoint.ccp(pnt.x, -size.height);

		CCMoveTo moveTo = CCMoveTo.action(1f, pos);
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(moveTo);

		CCTargetAction tagAn = CCTargetAction.action(spManyFruit, eeout);
		return tagAn;
	}

	/**
	 * Depends on setSpManyFruit having stored the visible frame's name as a String in the fruit's
	 * user data.
	 */
	private LogicalHandleCallBack updateSpMyFrt(){
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				String visibleName = (String)spManyFruit.getUserData();
				CCSpriteFrame vidibleFrame = getSpriteFrame(visibleName);
				spManyFruit.setDisplayFrame(vidibleFrame);
			}
		};
	}

	//=============根据用户的偏好设置声音开关
	private void setBtnSound(){
		// The saved preference picks the first frame and is mirrored as a Boolean in the normal
		// image's user data, which btnSound_CallBack flips.
		UserData uData = UserData.sharedData();
		boolean soundFlag = uData.isGameMusicEnabled();

		String nameSndOn  = "MenuCover_UI_Btn_SoundOn.png";
		String nameSndOff = "MenuCover_UI_Btn_SoundOff.png";
		String name = (soundFlag) ? nameSndOn : nameSndOff;
		String callBack = "btnSound_CallBack";
		CGPoint pnt = CGPoint.ccp(756f, 441f);
		btnSound = ccCreateMenuItmSp(name, callBack, pnt, -1);
		// Must come after ccCreateMenuItmSp, which sets 0.75 s; this button uses 0.5 s instead.
		btnSound.setSafeResponseTime(0.5f);
		btnSound.getNormalImage().setUserData(soundFlag);

		btnSound.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}

	/**
	 * Works from the Boolean in user data. If it was true, the Off frame is shown and false is
	 * stored and saved; if false, the reverse. The banner text is chosen from the old value.
	 */
	public void btnSound_CallBack(Object obj){
		try{
			CCMenuItemSprite target = (CCMenuItemSprite)obj;

			CCSprite toggleNorm = (CCSprite)target.getNormalImage();

			boolean soundFlag = (Boolean)toggleNorm.getUserData();

			String nameSoundOn = "MenuCover_UI_Btn_SoundOn.png";

			toggleNorm.setDisplayFrame(getSpriteFrame(soundFlag ? 
					"MenuCover_UI_Btn_SoundOff.png" : nameSoundOn));
			toggleNorm.setUserData(!soundFlag);

			UserData uData = UserData.sharedData();
			uData.saveGameMusicEnabled(!soundFlag);

			playLayerMusic(true);

			activateUpdateBanner(soundFlag ? "关闭音乐" : "打开音乐");
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}

	//=============回看剧情的按钮
	private void setBtnStory(){
		String name = "MenuCover_UI_Btn_Story.png";
		String callBack = "btnStory_CallBack";
		CGPoint pnt = CGPoint.ccp(36f, 441f);
		btnStory = ccCreateMenuItmSp(name, callBack, pnt, -1);

		btnStory.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}

	/**
	 * Hands the story action to the activity by posting empty message 0 to its storyPage handler.
	 */
	public void btnStory_CallBack(Object obj){
		try{
			target = (CCMenuItemSprite)obj;

			target.getVisible();

			GameActivity theApp = (GameActivity)CCDirector.theApp;
			theApp.storyPage.sendEmptyMessage(0);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}

	// 开启回看剧情的计费功能
	public void activateBilling_RechStory(final CCMenuItemSprite target) {
		MMSmsBilling.MMSmsBillingCallBack callBack = new MMSmsBilling.MMSmsBillingCallBack() {
			@Override
			public void onBillingSuccess(int billingTag, Object data) {
				logicalHandleRewatchStory_Success(target);
			}

			@Override
			public void onBillingFail(int billingTag, Object data) {
				logicalHandleRewatchStory_Failure(target);
			}

			@Override
			public void onBillingCancel(int billingTag, Object data) {
				logicalHandleRewatchStory_Cancel(target);
			}
		};

		MMSmsBilling.Instance().doPurchase("MM_PAYCODE_RECHARGE_STORY", callBack);
	}

	private void logicalHandleRewatchStory_Success(CCMenuItemSprite target) {
		// Sets the activity's static huikan flag, disables the button and touches, and pauses
		// sound. It then replaces the scene with the story layer, which gets this layer's path
		// name as its call path.
		GameActivity.huikan = true;

		target.setIsEnabled(false);
		setIsTouchEnabled(false);

		SoundManager.pauseSound();

		activateUpdateBanner("RMBBUY_", "购买成功");

		CCGameStoryLayer toLayer = CCGameStoryLayer.layer();
		toLayer.setUserDoCallPath(getUserDoPathName());

		ccReplaceScene(toLayer);
	}

	private void logicalHandleRewatchStory_Failure(CCMenuItemSprite target) {
		// Failure and cancel both re-enable touches and the button; only failure also shows a
		// toast.
		setIsTouchEnabled(true);
		target.setIsEnabled(true);

		notifyShowToast("购买失败");
		activateUpdateBanner("RMBBUY_", "购买失败");
	}

	private void logicalHandleRewatchStory_Cancel(CCMenuItemSprite target) {
		setIsTouchEnabled(true);
		target.setIsEnabled(true);

		activateUpdateBanner("RMBBUY_", "购买取消");
	}		

	//=============游戏名称的标题
	private void setSpGameName(){
		// The resting point (406, 351) is kept in user data. The title starts straight above it at
		// y = 480 plus its height.
		CGPoint pnt = CGPoint.ccp(406f, 351f);

		spGameName = spriteByFrame("MenuCover_UI_Icon_GameName.png");
		spGameName.setUserData(pnt);
		spGameName.setAnchorPoint(0.5f, 0.5f);
		spGameName.setPosition(pnt.x, 480f + spGameName.getContentSize().height);
	}

	/**
	 * Drops the title to its resting point over 2 s. The bounce ease is itself wrapped in an
	 * exponential ease-out, so the bounce's progress is reshaped once more.
	 */
	private CCTargetAction inAnimWithSpGameName(){
		CGPoint toPos = (CGPoint)spGameName.getUserData();
		CCMoveTo moveTo = CCMoveTo.action(2f, toPos);
		CCEaseBounceOut beOut = CCEaseBounceOut.action(moveTo);
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(beOut);

		CCTargetAction tagAn = CCTargetAction.action(spGameName, eeout);

		return tagAn;
	}

	/**
	 * Lifts the title back to the start height used in setSpGameName, keeping its current x.
	 */
	private CCTargetAction outAnimSpGameName(){
		CGPoint pnt = spGameName.getPosition();
		CGSize size = spGameName.getContentSize();
		CGPoint pos = CGPoint.ccp(pnt.x, 480f + size.height);

		CCMoveTo moveTo = CCMoveTo.action(1f, pos);
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(moveTo);

		CCTargetAction tagAn = CCTargetAction.action(spGameName, eeout);
		return tagAn;
	}

	//=============进入点关模式
	private void setBtnPointMode(){
		String name = "MenuCover_UI_Btn_PointMode.png";
		String callBack = "btnPointMode_CallBack";
		CGPoint pnt = CGPoint.ccp(269f, 164f);

		// The item is first placed centred at (269, 164). For width w and height h it is then
		// re-pinned at its top-left corner, (269 - w/2, 164 + h/2), so only the anchor changes.
		// Rotated -90 about that corner and hidden, it waits for inAnimWithBtnMode.
		btnPointMode = ccCreateMenuItmSp(name, callBack, pnt, -1);
		CGPoint pos = btnPointMode.getPosition();
		CGSize size = btnPointMode.getContentSize();

		btnPointMode.setUserData(pnt);

		btnPointMode.setVisible(false);
		btnPointMode.setRotation(-90f);
		btnPointMode.setAnchorPoint(0f, 1f);	
		btnPointMode.setPosition(pos.x - size.width * 0.5f, 
				pos.y + size.height * 0.5f);

		btnPointMode.setPlaySoundEffect(327681);
	}

	/**
	 * Leaves touches and the button disabled, then plays the exit animation with toSceneTag 1,
	 * which replaces the scene with the world layer.
	 */
	public void btnPointMode_CallBack(Object obj){
		try{
			CCMenuItemSprite target = (CCMenuItemSprite)obj;

			setIsTouchEnabled(false);	
			target.setIsEnabled(false);	

			CCWorldLayer toLayer = CCWorldLayer.layer();
			toLayer.setUserDoCallPath(getUserDoPathName());

			runAnimWithNormalSceneOut(toLayer, 1);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}

	//=============进入经典闯关模式(挑战模式)
	private void setBtnCalssicMode(){
		String name = "MenuCover_UI_Btn_ClassicMode.png";
		String callBack = "btnClassicMode_CallBack";
		CGPoint pnt = CGPoint.ccp(531f, 164f);

		// Mirror of the point-mode button: centred at (531, 164), then pinned at its top-right
		// corner (531 + w/2, 164 + h/2), rotated 90 and hidden.
		btnClassicMode = ccCreateMenuItmSp(name, callBack, pnt, -1);
		CGPoint pos = btnClassicMode.getPosition();
		CGSize size = btnClassicMode.getContentSize();

		btnClassicMode.setUserData(pnt);

		btnClassicMode.setVisible(false);
		btnClassicMode.setRotation(90f);
		btnClassicMode.setAnchorPoint(1f, 1f);	
		btnClassicMode.setPosition(pos.x + size.width * 0.5f, 
				pos.y + size.height * 0.5f);

		isFinishAllPoint = CheckPointsDao.sharedDao().isFinishAll();

		btnClassicMode.setPlaySoundEffect(327681);
	}

	/**
	 * Set to the pressed item by btnClassicMode_CallBack and btnStory_CallBack.
	 */
	public CCMenuItemSprite target;
	
	/**
	 * Both branches disable the button and touches. Without the activation flag it posts empty
	 * message 0 to the activity's classicPage handler; with it, it fades to the classic-mode
	 * layer.
	 */
	public void btnClassicMode_CallBack(Object obj){
		try{
			target = (CCMenuItemSprite)obj;

			UserData uData = UserData.sharedData();

			if (!uData.isGameModeActivateTag()){

				target.setIsEnabled(false);
				setIsTouchEnabled(false);
				
				GameActivity theApp = (GameActivity)CCDirector.theApp;
				theApp.classicPage.sendEmptyMessage(0);
			} else {
				target.setIsEnabled(false);
				setIsTouchEnabled(false);
				CCClcModeGameLayer toLayer = CCClcModeGameLayer.layer();
				toLayer.setUserDoCallPath(getUserDoPathName());

				runAnimWithNormalSceneOut(toLayer, 0);
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * On success it saves the activation flag, so later presses take the fade branch of
	 * btnClassicMode_CallBack, then plays the exit animation. Fail and cancel re-enable the button
	 * and touches.
	 */
	public void activateBilling_UnLockClassicMode(final CCMenuItemSprite target){
		MMSmsBilling.MMSmsBillingCallBack callBack = new MMSmsBilling.MMSmsBillingCallBack() {
			@Override
			public void onBillingSuccess(int billingTag, Object data) {
				UserData.sharedData().saveGameModeActivateTag(true);

				CCClcModeGameLayer toLayer = CCClcModeGameLayer.layer();
				toLayer.setUserDoCallPath(getUserDoPathName());

				runAnimWithNormalSceneOut(toLayer, 0);
			}

			@Override
			public void onBillingFail(int billingTag, Object data) {
				target.setIsEnabled(true);
				setIsTouchEnabled(true);
			}

			@Override
			public void onBillingCancel(int billingTag, Object data) {
				target.setIsEnabled(true);
				setIsTouchEnabled(true);
			}
		};

		MMSmsBilling.Instance().doPurchase("MM_PAYCODE_UNLOCK_CLASSIC_MODE", callBack);
	}

	/**
	 * Shows the button and bounces it by rot over 1 s, for point mode from -90 to 0. It then sets
	 * the anchor to anchor and the position to the centre stored in user data. At rotation 0 this
	 * leaves the drawn button in place and ready for the out animation.
	 */
	private CCTargetAction inAnimWithBtnMode(final CCMenuItemSprite targetBtn, 
			final CGPoint anchor, float rot){
		final CGPoint pos = (CGPoint)targetBtn.getUserData();

		CCShow show = CCShow.action();
		CCRotateBy rotateBy = CCRotateBy.action(1f, rot);
		CCEaseBounceOut beOut = CCEaseBounceOut.action(rotateBy);
		CCLogicalCallBack callBackAn = CCLogicalCallBack.action(updateBtnMode(targetBtn, anchor, pos));
		CCSequence seque = CCSequence.actions(show, beOut, callBackAn);
		CCTargetAction tagAn = CCTargetAction.action(targetBtn, seque);

		return tagAn;
	}

	/**
	 * Assumes the button is centred with anchor (0.5, 0.5). For rot < 0 it computes the top-left
	 * corner (x - w/2, y + h/2), otherwise the top-right (x + w/2, y + h/2). The anchor swap runs
	 * first so the button does not move, then it rotates to rot over 0.75 s and hides.
	 */
	private CCTargetAction outAnimWithBtnMode(final CCMenuItemSprite targetBtn, final CGPoint anchor, float rot){
		CGPoint pnt = targetBtn.getPosition();
		CGSize size = targetBtn.getContentSize();
		float offsetX = (rot < 0) ? (-size.width * 0.5f) : (size.width * 0.5f);

		CGPoint pos = CGPoint.ccp(pnt.x + offsetX, pnt.y + size.height * 0.5f);

		CCHide hide = CCHide.action();
		CCRotateTo rotateTo = CCRotateTo.action(0.75f, rot);
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(rotateTo);

		CCLogicalCallBack callBackAn = CCLogicalCallBack.action(updateBtnMode(targetBtn, anchor, pos));
		CCSequence seque = CCSequence.actions(callBackAn, eeout, hide);
		CCTargetAction tagAn = CCTargetAction.action(targetBtn, seque);

		return tagAn;
	}

	/**
	 * Anchor and position change together; changing only one would make the button jump on screen.
	 */
	private LogicalHandleCallBack updateBtnMode(final CCMenuItemSprite targetBtn, 
			final CGPoint anchor, final CGPoint pos){
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				targetBtn.setAnchorPoint(anchor);
				targetBtn.setPosition(pos);
			}
		};
	}

	//=============封面底部的功能按钮集合
	private void setBottomBtns(){
		// The five buttons become children of this sprite, so moving it moves the whole row.
		bottomBtnsNode = CCSprite.sprite("point.png");
		bottomBtnsNode.setAnchorPoint(0f, 0f);
		bottomBtnsNode.setPosition(0f, 0f);

		String callBack = "bottomBtns_CallBack";

		String[] nameArray = {"MenuCover_UI_Btn_Ach.png", 
				"MenuCover_UI_Btn_About.png", 
				"MenuCover_UI_Btn_Help.png", 
				"MenuCover_UI_Btn_Store.png", 
				"MenuCover_UI_Btn_Exit.png"};

		CGPoint[] pntArray = {CGPoint.ccp(79f, 47f),
				CGPoint.ccp(239f, 49f),
				CGPoint.ccp(398f, 53f),
				CGPoint.ccp(551f, 46f),
				CGPoint.ccp(715f, 64f)};

		int len = nameArray.length;

		// Tags 1 to 5 follow the array order and are the values bottomBtns_CallBack switches on.
		// With the centre anchor, y = -h/2 puts each button's top edge at y = 0. The resting point
		// kept in user data is the target of both entry animations.
		for(int i = 0; i < len; i++){
			int tag = i + 1;
			String name = nameArray[i];
			CGPoint pnt = pntArray[i];

			CCMenuItemSprite btnTarget = ccCreateMenuItmSp(name, callBack, pnt, tag);
			CGSize contentSize = btnTarget.getContentSize();

			btnTarget.setUserData(pnt);
			btnTarget.setPosition(pnt.x, -contentSize.height * 0.5f);

			btnTarget.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);

			bottomBtnsNode.addChild(btnTarget);
		}
	}

	public void bottomBtns_CallBack(Object obj){
		try{
			CCMenuItemSprite target = (CCMenuItemSprite)obj;
			int tag = target.getTag();
			switch(tag){
			case 1 :
			{
				if (isFirstSceneIn) isFirstSceneIn = false;

				CCAchievementLayer toLayer = CCAchievementLayer.layer();
				toLayer.setUserDoCallPath(getUserDoPathName());

				runAnimWithNormalSceneOut(toLayer, 0);
				break;
				}
			case 2 :
				setIsTouchEnabled(false);
				((GameActivity)CCDirector.theApp).sendEmptyMessage(4);
				activateUpdateBanner("游戏关于");
				break;
			case 3 :
				setIsTouchEnabled(false);
				((GameActivity)CCDirector.theApp).sendEmptyMessage(5);
				activateUpdateBanner("游戏帮助");
				break;
			case 4 :
			{
				if (isFirstSceneIn) isFirstSceneIn = false;

				CCGameStoreLayer toLayer = CCGameStoreLayer.layer();
				toLayer.setUserDoCallPath(getUserDoPathName());

				runAnimWithNormalSceneOut(toLayer, 0);
				break;
			}
			case 5 :
				setIsTouchEnabled(false);

				// Tag 5 disables touches and notifies the platform delegate with UPDATE_EXIT_GAME;
				// any tag outside 1 to 5 does nothing.
				GamePlatFormDelegate.sharedDelegate().notifyUpdate (GamePlatFormDelegate.UPDATE_EXIT_GAME);

				break;
			default :
			}
		}
		catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}

	//=============将接口按钮的集合层移动到屏幕的底部
	private CCTargetAction outAnimWithBtmBtns(){
		// Lowers the whole row 125 below where it currently is, over 1 s.
		CGPoint pnt = bottomBtnsNode.getPosition();			
		CGPoint pos = CGPoint.ccp(pnt.x, pnt.y - 125f);

		CCMoveTo moveTo = CCMoveTo.action(1f, pos);
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(moveTo);

		CCTargetAction tagAn = CCTargetAction.action(bottomBtnsNode, eeout);
		return tagAn;
	}

	//=============封面菜单上的接口按钮移动到相应的位置
	private CCFiniteTimeAction[] normalInAnimWithBtmBtns(){
		// Builds one 1 s eased move per child, to the point in that child's user data. Every child
		// must be a menu item carrying a CGPoint.
		int anIndex = 0;
		List<CCNode> children = bottomBtnsNode.getChildren();
		CCFiniteTimeAction[] actions = new CCFiniteTimeAction[children.size()];
		for(CCNode child : children){
			CCMenuItemSprite target = (CCMenuItemSprite)child;
			CGPoint toPos = (CGPoint)child.getUserData();
			CCMoveTo moveTo = CCMoveTo.action(1f, toPos);
			CCEaseExponentialOut eeout = CCEaseExponentialOut.action(moveTo);

			CCTargetAction tagAn = CCTargetAction.action(target, eeout);

			actions[anIndex] = tagAn;
			anIndex ++;
		}

		return actions;
	}

	//=============封面菜单上的接口按钮移动到相应的位置，并且有一个旋转的效果
	private CCFiniteTimeAction[] firstInAnimWithBtmBtns(){
		// Allocates children × 2 + 1 slots, 11 for five buttons. A 0.375 s delay and the button's
		// animation fill slots 0 to 9, and the last slot is left null for the caller. Each
		// animation lasts 0.75 s, the longest of its parts: the move, six 0.075 s turns (0.45 s),
		// and a swell to 1.75 and back (0.325 s).
		int anIndex = 0;
		List<CCNode> children = bottomBtnsNode.getChildren();
		CCFiniteTimeAction[] actions = new CCFiniteTimeAction[children.size() * 2 + 1];
		for(CCNode child : children){
			CCMenuItemSprite target = (CCMenuItemSprite)child;
			CGPoint toPos = (CGPoint)child.getUserData();
			CCMoveTo moveTo = CCMoveTo.action(0.75f, toPos);
			CCEaseExponentialOut eeout = CCEaseExponentialOut.action(moveTo);

			CCRotateBy rotateBy = CCRotateBy.action(0.075f, 360f);
			CCRepeat repeat = CCRepeat.action(rotateBy, 6);

			CCScaleTo scaleTo_1 = CCScaleTo.action(0.25f, 1.75f);
			CCScaleTo scaleTo_2 = CCScaleTo.action(0.075f, 1f);
			CCSequence seque = CCSequence.actions(scaleTo_1, scaleTo_2);

			CCSpawn spawn = CCSpawn.actions(eeout, repeat, seque);
			CCDelayTime dtAn = CCDelayTime.action(0.375f);
			CCTargetAction targetAn = CCTargetAction.action(target, spawn);

			actions[anIndex] = dtAn;
			anIndex ++;

			actions[anIndex] = targetAn;
			anIndex ++;
		}

		return actions;
	}

	/**
	 * A tag of -1 keeps the item's default tag. The callback is a method name looked up on this
	 * layer, so each *_CallBack must keep its name and its single Object parameter. Callers
	 * wanting a response time other than 0.75 s must set it after this returns.
	 */
	private CCMenuItemSprite ccCreateMenuItmSp(String name, String callBack, CGPoint pnt, int tag){
		CCSprite normalSp = spriteByFrame(name);	
		CCMenuItemSprite target = CCMenuItemSprite.item(normalSp, this, callBack);

		if(tag != -1) target.setTag(tag);
		target.setAnchorPoint(0.5f, 0.5f);
		target.setPosition(pnt);
		target.setSafePressMode (true);
		target.setSafeResponseTime (0.75f);
		target.setAnimPressMode (true, 0.75f);

		return target;
	}

}
