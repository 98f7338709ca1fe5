/*
 * Abstract base for cocos2d layers that builds each layer in two stages: the constructor runs
 * preloadSelf, whose nodes are collected in preloadNodes, and once the enter transition finishes
 * those nodes are removed and addTexturesToCache, createSelf, sortChildren and onCreateFinishCall
 * run in that order while isAccess is held false. A subclass that returns true from
 * isLongTimeToLoad skips those steps here and takes over through onCreateLoadingCall. The shared
 * sprite frame cache is held in cache for the frame helpers and dropped in onExit. Around this sit
 * helpers for scene replacement, touch switching across nested layers, menu item hit tests driven
 * by MotionEvent actions, user action logging, and sound and scene callbacks wrapped as
 * CCLogicalCallBack actions.
 */
package com.vellavel.game.layer.base;

import android.view.MotionEvent;

import com.vellavel.game.actions.CCGameFadeTransition;
import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.particlesystem.CCParticleDictionaryCache;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

@SuppressWarnings("unchecked")
abstract public class CCGameLayer extends CCLayer {

	/**用户的信息更新路径*/
	protected String userDoCallPath ;
	/**缓存单例*/
	protected CCSpriteFrameCache cache;
	/**预加载资源列表(结束后释放)*/
	protected ArrayList<CCNode> preloadNodes;
	
	/**Layer标记*/
	protected GameConstant.LayerTag targetCallTag_;
	/**是否游戏已暂停*/
	protected boolean isGamePause;
	/**是否允许点击*/
	protected boolean isAccess  = true;
	
	/**
	 * preloadNodes must exist before preloadSelf runs, because addPreloadNode adds to it without a
	 * null check; touch starts disabled and is only turned on by onCreateFinishCall once the layer
	 * is built.
	 */
	protected CCGameLayer(){
		setFrameCache();
		setPreloadNodeList();
		preloadSelf();
		setIsTouchEnabled(false);
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		try {
			super.onEnterTransitionDidFinish();
			//预加载节点在此释放
			removePreloadNodes();
			CCDirector.sharedDirector().purgeCachedData();
			CCDirector.sharedDirector().resetDisplayFPS(true);
			// onExit sets cache to null, so it is fetched again here before addTexturesToCache and
			// createSelf use the frame helpers on a later entry.
			setFrameCache();
			// On the long load path none of addTexturesToCache, createSelf, sortChildren or
			// onCreateFinishCall run here; the subclass's onCreateLoadingCall must do the rest,
			// and the default only reopens access.
			if (isLongTimeToLoad()) {
				onCreateLoadingCall();
			}else {
				setAccess(false); //防止在没加载资源时点击，导致出现莫名Crash
				addTexturesToCache();
				createSelf();
				sortChildren();
				onCreateFinishCall();
				// When a subclass returns false, access stays closed after creation until the
				// subclass calls setAccess(true) itself.
				if (isOpenAccessAfterCreate()) {
					setAccess(true);
				}
			}
		} catch (Exception e) {
			// An exception from any step above is logged and swallowed, so one thrown after
			// setAccess(false) leaves access closed.
			CCGameLog.printStackTrace(e);
		}
	}

	/**是否在创建后开放点击权限**/
	protected boolean isOpenAccessAfterCreate() {
		return true;
	}

	public boolean isAccess() {
		return isAccess;
	}

	public void setAccess(boolean isAccess) {
		this.isAccess = isAccess;
	}

	protected boolean isLongTimeToLoad(){
		return false;
	}

	protected void onCreateLoadingCall(){
		setAccess(true);
	}
	
	/**创建完成,触发用户操作页面的路径计算方法.
	 * 但值得注意在子类须修改userDoCallPath字段中传递进来数据.否则不做任何计算
	 * 因为有可能从任意界面进入本页面.必须重写setUserDoCallPath以便每次跳入的进来都修改本页的上一页调用
	 */
	protected void onCreateFinishCall(){
		// Touch is turned on here, so input reaches the layer only after createSelf; the path is
		// logged only when both the stored caller path and getUserDoPathName are non-null.
		setIsTouchEnabled(true);
		activateUpdatePath(getUserDoCallPath(),getUserDoPathName());
	}
	
	public String getUserDoCallPath() {
		return userDoCallPath;
	}
	
	public void setUserDoCallPath(String userDoCallPath) {
		this.userDoCallPath = userDoCallPath;
	}
	
	/**
	 * 触发跳出用户活动信息(仅用于跳转页面)
	 * @param ContextIDA
	 * @param ContextIDB
	 */
	public void activateUpdatePath(String ContextIDA,String ContextIDB){
		if (ContextIDA!=null && ContextIDB!=null) 
			CCGameLog.CCLOG("UserAction", "UpdatePath: "+ ContextIDA + "→→→" +ContextIDB);
	}
	

	
	/**
	 * 用做界面卡单位(多用于游戏状态统计)
	 * @param Name 用户界面的标记名(这里Name可以按自己想要的格式写)
	 */
	public void activateUpdateBanner(String Name){
		// Logs page and Name joined by an underscore, e.g. page Shop and Name buy give Shop_buy; a
		// null Name logs nothing, while a null page name prints as null.
		String Context = getUserDoPathName();
		if (Name!=null) CCGameLog.CCLOG("UserAction", "UpdateBanner: "+ Context + "_" + Name);
	}

	//大致分为两种结合一起统计
	/**
	 * 用做界面卡单位(多用于界面统计)
	 * @param prefix 用户界面前缀标记(注意:里前缀须有拼接符@see:"_"符号)
	 * @param Name 用户界面的标记名
	 */
	public void activateUpdateBanner(String prefix,String Name){
		String Context = getUserDoPathName();
		// prefix is joined to Name with no separator, so it must carry its own trailing
		// underscore: page Shop, prefix coin_ and Name buy log Shop_coin_buy.
		if (prefix!=null && Name!=null) CCGameLog.CCLOG("UserAction", "UpdateBanner: "+ Context + "_" + prefix + Name);
	}
	
	/**
	 * 获取用户的界面名称
	 * @return
	 */
	abstract public String getUserDoPathName();
	
	@Override
	public void onExit() {
		super.onExit();
		// The sprite frame helpers below dereference cache, so they work only from construction or
		// entry until onExit.
		cache = null;
		onExitFinishCall();
	}
	
	protected abstract void onExitFinishCall();

	public void setTouchEnabled_CallBack(Object obj){
		try {
			// obj must be an Object[] whose first element is a Boolean; any other shape throws a
			// cast or index exception that is logged, and touch is left unchanged.
			Object[] objs = (Object[]) obj;
			boolean enabled = (Boolean) objs[0];
			setIsTouchEnabled(enabled);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	public boolean isGamePause() {
		return isGamePause;
	}
	
	public void setGamePause(boolean isGamePause) {
		this.isGamePause = isGamePause;
	}
	
	abstract protected void addTexturesToCache();
	/**(务必子类都要加入这方法,并且在这里做初始化的设置)*/
	abstract protected void preloadSelf();//一层预加载,马上进行补充加载
	abstract protected void createSelf();//二层加载
	protected abstract void sortChildren();
	protected abstract void recycleSelf();

	/**暂停游戏走这里*/
	public void onGamePause() { }
	/**恢复游戏走这里*/
	public void onGameResume() {}
	
	/*屏幕之外*/
	
	/**屏幕外游戏暂停走这里*/
	public void onGamePauseWithOut(){}
	
	/**屏幕外游戏恢复走这里*/
	public void onGameResumeWithOut(){}
	
	public GameConstant.LayerTag layerTag(){
		// Looks up the enum constant spelled exactly like the runtime class's simple name, so a
		// layer class named X needs LayerTag.X, otherwise valueOf throws IllegalArgumentException;
		// playLayerMusic uses this to pick the background track.
		return GameConstant.LayerTag.valueOf(getClass().getSimpleName());
	}
	
	public void setTargetCallTag(GameConstant.LayerTag tag){
		targetCallTag_ = tag;
	}
	
	private void setPreloadNodeList() {
		if (preloadNodes==null) {
			preloadNodes = new ArrayList<CCNode>();
		}
	}

	/**
	 * Duplicates are skipped by addPreloadNode; an exception, such as one thrown once the list has
	 * been released, is logged and stops the loop at that node.
	 */
	protected void addPreloadNodes(CCNode... nodes) {
		try {
			for (CCNode node : nodes) {
				addPreloadNode(node);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * Detaches every preloaded node from its parent and then sets the list to null, so
	 * addPreloadNode cannot be used after the first entry.
	 */
	protected void removePreloadNodes() {
		try {
			if (preloadNodes!=null) {
				for (CCNode node : preloadNodes) {
					node.removeSelf();
				}
				preloadNodes.clear();
			}
			preloadNodes = null;
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**本方法须走于preloadSelf中@see:在preloadSelf声明*/
	protected void addPreloadNode(CCNode node) {
		// contains compares with equals, so a node already listed is not added again and is
		// detached only once.
		if (!preloadNodes.contains(node)) {
			preloadNodes.add(node);
		}
	}
	
	public void updateMemory(float dt) {
		// dt is not used; only the free memory figure from DeviceManager is logged.
		CCGameLog.CCLOGINFO("Memory", this.getClass().getSimpleName()+" | residual memory is "+DeviceManager.ccMemory()+"MB");
	}

	private void setFrameCache(){
		cache = CCSpriteFrameCache.sharedSpriteFrameCache();
	}
	
	protected Set<String> addSpriteFrames(String plistSRC) {
		return cache.addSpriteFrames(plistSRC);
	}
	
	/**
	 * Same as addSpriteFrames(plist, format) with the format fixed to .jpg.
	 */
	protected Set<String> addSpriteFramesByJPG(String plistSRC) {
		return cache.addSpriteFrames(plistSRC,".jpg");
	}

	protected Set<String> addSpriteFrames(String plistSRC,String format) {
		return cache.addSpriteFrames(plistSRC,format);
	}
	
	protected void addSpriteFrames(String... plistSRCs) {
		cache.addSpriteFrames(plistSRCs);
	}
	
	protected void addSpriteFrames(List<String> plistSRCs) {
		cache.addSpriteFrames(plistSRCs);
	}

	public CCSpriteFrame getSpriteFrame(String key) {
		return cache.getSpriteFrame(key);
	}
	
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String[] keys) {
		return cache.getSpriteFrames(keys);
	}
	
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String plist) {
		return cache.getSpriteFrames(plist);
	}
	
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String plist,int... indices) {
		return cache.getSpriteFrames(plist,indices);
	}
	
	public  ArrayList<CCSpriteFrame> getSpriteFrames(String prefix, String suffix, int begin, int end) {
		return cache.getSpriteFrames(prefix,suffix,begin,end);
	}
	
	protected ArrayList<CCSpriteFrame> sortSpriteFrames(String plist) {
		// Goes through CCUtil instead of the frame cache, unlike the getSpriteFrames(String)
		// overload.
		return CCUtil.sharedUtil().getSpriteFrames(plist);
	}

	protected HashMap<String, Object> addParticleDict(String plist){
		return CCParticleDictionaryCache.sharedParticleDictCache().addParticleDict(plist);
	}

	protected void addParticleDicts(String... plists){
		// This local shadows the cache field and holds the particle dictionary cache, not the
		// sprite frame cache.
		CCParticleDictionaryCache cache = CCParticleDictionaryCache.sharedParticleDictCache();
		for (String plist : plists) {
			cache.addParticleDict(plist);
		}
	}

	protected void addParticleDictByRoot(String root, String... plists){
		CCParticleDictionaryCache cache = CCParticleDictionaryCache.sharedParticleDictCache();
		for (String plist : plists) {
			// Each name is joined under root with a slash, e.g. root particles and fire.plist load
			// particles/fire.plist.
			cache.addParticleDict(root+"/"+plist);
		}
	}

	protected void addChilds(int ZOrder,CCNode... nodes){
		try {
			// Every non-null node gets the same z order; null entries are skipped, and an
			// exception is logged and stops the remaining additions.
			for (CCNode node : nodes) {
				if (node!=null) {
					addChild(node, ZOrder);
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	protected void removeChilds(CCNode... nodes){
		try {
			for (CCNode node : nodes) {
				// Each node detaches from whatever parent it has, which need not be this layer.
				if (node!=null) {
					node.removeSelf();
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	protected void invokeCallBack(Object receiver,String selectStr,Object... objs) {
		CCUtil.invokeCallBack(receiver, selectStr, objs);
	}
	
	public LogicalHandleCallBack depthPauseSchedulerAndActionsCallBack() {
		return new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				depthPauseSchedulerAndActions();
			}
		};
	}
	
	public LogicalHandleCallBack depthResumeSchedulerAndActionsCallBack() {
		return new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				depthResumeSchedulerAndActions();
			}
		};
	}
	
	/**
	 * The layer and the flag travel as the action's receiver and first argument, and the handler
	 * reads them back from recv and objs[0]; the inner isTouch shadows the parameter but holds the
	 * same value.
	 */
	protected CCLogicalCallBack ccControlTouchCallBackAn(final boolean isTouch){
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandleObject(Object recv, Object... objs) {
				CCLayer target = (CCLayer) recv;//注意这个时候调用的是内部用户点击，所以只能强转为本类型的对象
				boolean isTouch = (Boolean) objs[0];
				target.setIsTouchEnabled(isTouch);
			}

		}, this, isTouch);
	}
	
	/**开启Touch*/
	protected void activateTouchEnabled(){
		setTouchEnabled(this,true);
	}
	
	/**冻结Touch*/
	protected void freezeTouchEnabled(){
		setTouchEnabled(this,false);
	}
	
	/**Touch开关*/
	private void setTouchEnabled(CCLayer layer,boolean touch){
		// Only descends through children that are themselves CCLayer, so a layer nested under a
		// plain node or sprite keeps its touch setting.
		try {
			layer.setIsTouchEnabled(touch);
			List<CCNode> nodeList = layer.getChildren();
			for (CCNode targetNode : nodeList) {
				if (targetNode instanceof CCLayer) {
					CCLayer target = (CCLayer) targetNode;
					target.setIsTouchEnabled(touch);
					setTouchEnabled(target,touch);//递归
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	public CCSprite spriteByFrame(String frame) {
		return CCSprite.sprite(getSpriteFrame(frame));
	}

	/**不完善**/
	protected CCSprite[] getMergeBackground(String plist) {
		return null;
	}
	
	/**不完善**/
	protected CCSprite[] getMergeBackground(ArrayList<CCSpriteFrame> spfs) {
		return null;
	}
	

	/**不完善**/
	protected CCSprite[] getMergeBackground(String plist,CGPoint x) {
		return null;
	}
	/**不完善**/
	protected CCSprite[] getMergeBackground(ArrayList<CCSpriteFrame> spfs,CGPoint x) {
		return null;
	}

	/**
	 * Greys out a node: menus and menu item sprites also stop taking input, plain sprites are only
	 * tinted black, and opacity 127 is about half of the 0 to 255 range; null and other node types
	 * are left as they are.
	 */
	protected void maskOffNode(CCNode node) {
		if (node!=null) {
			if (node instanceof CCMenu) {
				CCMenu menu = (CCMenu) node;
				menu.setIsTouchEnabled(false);
				menu.setOpacity(127);
			}else if (node instanceof CCMenuItemSprite) {
				CCMenuItemSprite menuItem = (CCMenuItemSprite) node;
				menuItem.setIsEnabled(false);
				menuItem.setOpacity(127);
			}else if (node instanceof CCSprite) {
				CCSprite sprite = (CCSprite) node;
				sprite.setColor(ccColor3B.ccBLACK);
				sprite.setOpacity(127);
			}//其他类型按需求添加....
		}
	}
	
	/**
	 * Wraps targetLayer in a new scene, sizes it through DeviceManager and swaps it in at once
	 * with no transition.
	 */
	protected void ccReplaceScene(CCLayer targetLayer){
		try {
			CCScene targetScene = CCScene.node();
			targetScene.addChild(targetLayer);
			DeviceManager.setCCViewWinSize(targetScene);
			CCDirector.sharedDirector().replaceScene(targetScene);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * Fades over one second with cocos2d's CCFadeTransition; ccGameFadeTranToScene does the same
	 * with the game's CCGameFadeTransition.
	 */
	public void ccFadeTransitionToScene(CCLayer targetLayer){
		try {
			CCScene scene = CCScene.node();
			scene.addChild(targetLayer);
			DeviceManager.setCCViewWinSize(scene);
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, scene));
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	public void ccGameFadeTranToScene(CCLayer tagLayer){

		try {
			CCScene toTagScene = CCScene.node();
			toTagScene.addChild(tagLayer);
			DeviceManager.setCCViewWinSize(toTagScene);
			CCGameFadeTransition trn = CCGameFadeTransition.transition(1.0f, toTagScene);
			CCDirector.sharedDirector().replaceScene(trn);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}

	}
	
	/**
	 * The first run of this action saves the skip flag for the opening animation as true, then
	 * replaces the scene; later runs leave the flag as it is.
	 */
	public CCLogicalCallBack ccReplaceSceneCallBackAn(final CCLayer targetLayer){
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				UserData uData = UserData.sharedData();
				if (!uData.isSkipGameBegainAnim()) {
					uData.saveGameBegainAnimSkipTag(true);
				}
				ccReplaceScene(targetLayer);
			}
		});
	}

	/**
	 * Stops at the first item that reports a hit, so later items do not see the event.
	 */
	protected boolean ccTouchedTargetMenuItms(Collection<? extends CCMenuItem> menuItms,MotionEvent event){
		boolean isTouched = false;
		for (CCMenuItem targetItem : menuItms) {
			isTouched = ccTouchedHandle(targetItem, event);
			if (isTouched) {
				break;
			}
		}
		return isTouched;
	}
	
	protected boolean ccTouchedTargetMenuItems(MotionEvent event,CCMenuItem... menuItms){
		boolean isTouched = false;
		for (CCMenuItem targetItem : menuItms) {
			isTouched = ccTouchedHandle(targetItem, event);
			if (isTouched) {
				break;
			}
		}
		return isTouched;
	}
	
	protected boolean ccTouchedTargetChildrenFromNodes(Collection<? extends CCNode> nodes,MotionEvent event){
		boolean isTouched = false;
		for (CCNode targetNode : nodes) {
			isTouched = ccTouchedTargetNodeOfChildren(targetNode, event);
			if (isTouched) {
				break;
			}
		}
		return isTouched;
	}
	
	protected boolean ccTouchedTargetChildrenFromNodes(MotionEvent event,CCNode... nodes){
		boolean isTouched = false;
		for (CCNode targetNode : nodes) {
			isTouched = ccTouchedTargetNodeOfChildren(targetNode, event);
			if (isTouched) {
				break;
			}
		}
		return isTouched;
	}
	
	/**
	 * Only direct children that are CCMenuItem are tested; deeper descendants and other node types
	 * are ignored.
	 */
	protected boolean ccTouchedTargetNodeOfChildren(CCNode targetNode,MotionEvent event) {
		boolean isTouched = false;
		List<CCNode> childNodes = targetNode.getChildren();
		for (CCNode child : childNodes) {
			if (child instanceof CCMenuItem) {
				CCMenuItem targetItem = (CCMenuItem) child;
				isTouched = ccTouchedHandle(targetItem, event);
				if (isTouched) {
					break;
				}
			}
		}
		return isTouched;
	}
	
	private boolean ccTouchedHandle(CCMenuItem targetItem,MotionEvent event) {
		boolean isTouched = false;
		// The event's action picks which CCMenuItem handler runs; any other action, such as
		// ACTION_CANCEL, gives false.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouched =  CCMenuItem.ccTouchesBegan(targetItem, event);
				break;
			case MotionEvent.ACTION_UP:
				isTouched =  CCMenuItem.ccTouchesEnded(targetItem, event);
				break;
			case MotionEvent.ACTION_MOVE:
				isTouched =  CCMenuItem.ccTouchesMoved(targetItem, event);
				break;
			default:break;
		}
		return isTouched;
	}
	
	public void notifyShowToast(String message){
		try {
			// CCDirector.theApp must be a GameActivity, otherwise the cast fails and the toast
			// request is only logged.
			GameActivity app = (GameActivity) CCDirector.theApp;
			app.sendMessage(1,message);
		}catch (Exception e){
			CCGameLog.printStackTrace(e);
		}
	}

	protected void playLayerMusic(boolean isLoop){
		SoundManager.playBackgroundSound(layerTag(),isLoop);
	}
	
	protected CCLogicalCallBack ccPlayBgMusicCallBack(final boolean isLoop){
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				playLayerMusic(isLoop);
			}
		});
	}
	
	protected CCLogicalCallBack playSndEffectCallBack(final int soundId,final int method){
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				// Method 1 sends the sound through the activity's notifyPlaySdEft; any other value
				// plays it directly through SoundManager.
				switch (method) {
					case 1:
						GameActivity app = (GameActivity) CCDirector.theApp;
						app.notifyPlaySdEft(soundId);
						break;
					default:
						SoundManager.playEffect(soundId);
						break;
				}
			}
		});
	}

}
