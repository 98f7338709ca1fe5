/*
 * Base for modal dialogs drawn above the calling layer's topmost non-scene ancestor. The
 * constructor turns off its own touch, takes the shared sprite frame cache, records the caller and
 * finds that ancestor, then calls the subclass's addTexturesToCache. show() attaches the dialog at
 * zOrder_, turns off the caller's touch and plays a scale pop on backgroundBox; the end callback
 * reveals the mask and turns on the dialog's touch. cancel() hides the mask and fades the box,
 * then onEnd removes and recycles the dialog, restores the caller's touch and drops both parent
 * references. Helpers wrap the frame cache, dispatch MotionEvents to menu items and invoke methods
 * by reflection.
 */
package com.vellavel.game.layer.base;

import android.os.Parcelable;
import android.view.MotionEvent;

import com.vellavel.game.actions.CCDepthFadeOut;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.LogicalHandleCallBack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * <p> <b>CCGameDialog</b> 游戏对话框的基类。
 * 封装基本的功能达到游戏中的对话框点击触发使用。
 * (具备主体的父亲层与其顶级父亲层触发管理)。</p>
 * 
 * <i>对话框的主体层只是一个UI表现容器，并不是一个场景层Scene，
 * 点击事件的触发需要利用CCMenuItem或自己编写触摸事件的代码。
 * 
 * 具备最基本的显示打开动作过程，关闭的动画表现过程。(可以继承，自己
 * 填充构建对话框)。</i>
 * 
 */
public abstract class CCGameDialog extends CCLayer{
	
	/**当前游戏显示内容的最后Top父亲上层*/
	protected CCNode parentFinalTop;
	
	/**父亲层调用者*/
	protected CCLayer parentCaller;
	
	/**显示回调(用于其它的子类的方法拓展处理回调)*/
	protected LogicalHandleCallBack showCallBack;
	
	/**取消结束回调方法(用于其它的子类的方法拓展处理回调)*/
	protected LogicalHandleCallBack cancelFinishCallBack;
	
	/**背景基本图片框*/
	protected CCSprite backgroundBox;
	
	/**通常作为半透明背景遮罩*/
	protected CCSprite maskOff_;
	
	/**待显示的所有的Z轴深度渲染*/
	protected int zOrder_ = Integer.MAX_VALUE;
	
	/**纹理贴图缓存*/
	protected CCSpriteFrameCache cache;
	
	
	/**
	 * addTexturesToCache runs last, after cache is set, but before any subclass field initializer
	 * or constructor body, so an override must not rely on subclass fields.
	 */
	protected CCGameDialog(CCLayer callLayer){
		
		/**初始时关闭触摸*/
		setIsTouchEnabled(false);
		
		/**加载帧动画纹理贴图缓存*/
		setFrameCache();
		
		/**设置父亲层初始化*/
		setParentCaller(callLayer);
		
		
		/**添加纹理到缓存*/
		addTexturesToCache();
		
	}
	
	
	/**
	 * 指定Z轴深度
	 * @param callLayer 绘制到指定的画布层
	 * @param deep Z轴深度
	 */
	protected CCGameDialog(CCLayer callLayer, int deep){
		
		/**初始时关闭触摸*/
		setIsTouchEnabled(false);
		
		/**加载帧动画纹理贴图缓存*/
		setFrameCache();
		
		/**设置父亲层初始化*/
		setParentCaller(callLayer);
		
		/**设置所渲染在画布上的Z轴深度*/
		setZOrder(deep);
		
		
		/**添加纹理到缓存*/
		addTexturesToCache();
		
	}

	/******************************************************************/
	
	/**
	 * <b>创建</b>，当然有些的默认数据处理。
	 */
	protected void onCreateCall(){}

	/**
	 * <b>创建</b>，如有需要构造对象的时候就设置。
	 * @param target
	 * @param data
	 */
	protected void onCreateCall(Object target,Object ... data){}
	
	
	
	/**
	 * 添加所需的纹理到缓存
	 */
	protected abstract void addTexturesToCache();
	
	
	/**
	 * 要创建的信息注入小方法
	 */
	protected abstract void createSelf();
	
	
	/**
	 * 添加子类所包含的信息按修改要求重新设置排列
	 */
	protected abstract void sortChildren();
	
	
	
	/**
	 * 显示对话框，添加到最顶层父亲层并播放打开动画
	 */
	public void show(){
		// depthSearchParentNode returns null only for a null caller, so this branch covers a null
		// caller and a dialog whose references onEnd already cleared; the dialog then removes and
		// recycles itself instead of showing.
		if(this.parentCaller == null || this.parentFinalTop == null){
			removeSelf();return;
		}
		// The containment check stops a repeated show() from adding the dialog twice or replaying
		// the pop animation.
		if(!this.parentFinalTop.containsChild(this, false)){
			// The caller stays untouchable until onEnd turns its touch back on.
			this.parentCaller.setIsTouchEnabled(false);
			// zOrder_ defaults to Integer.MAX_VALUE, so the dialog is drawn above its siblings
			// unless setZOrder lowered it before this call.
			this.parentFinalTop.addChild(this, this.zOrder_);
			this.showStartAnimation();
		}
	}
	
	
	
	/**
	 * 游戏框关闭
	 */
	public void cancel(){
		// No check that the dialog is showing, so cancel() always runs the full fade-and-onEnd
		// path.
		this.showCancelAnimation();
	}
	
	
	/**
	 * 单个对话框流程处理完毕结束
	 */
	protected void onEnd(){
		// removeSelf runs recycleSelf before the caller's touch is restored; clearing both
		// references makes a later show() remove itself and return.
		this.removeSelf();
		if(this.parentCaller != null){
			this.parentCaller.setIsTouchEnabled(true);
		}
		this.parentCaller = null;
		this.parentFinalTop = null;
	}
	
	/**
	 * 以接近最高的优先级注册触摸，并吞掉触摸事件
	 */
	@Override
	protected void registerWithTouchDispatcher() {
		// A priority of -Integer.MAX_VALUE (-2147483647) sorts ahead of ordinary delegates, and
		// passing true swallows claimed touches so layers underneath do not also receive them.
		int priority = Integer.MAX_VALUE;
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -priority, true);
	}
	
	/**
	 * 设置显示回调接口
	 * @param showCallBack LogicalHandleCallBack
	 */
	public void setShowCallBack(LogicalHandleCallBack showCallBack) {
		this.showCallBack = showCallBack;
	}


	/**
	 * 显示回调方法
	 */
	protected void onShowCallBack(){
		// Null-safe, so subclasses can call it whether or not setShowCallBack was used.
		if(this.showCallBack != null){
			this.showCallBack.updateHandle();
		}
	}
	
	
	/**
	 * 回调携带一些数据
	 */
	protected void onShowHandleObj(Object... obj){
		if(this.showCallBack != null){
			// Passes the dialog as the source along with the varargs array as given.
			this.showCallBack.updateHandleObject(this,obj);
		}
	}
	/**************************************************/
	/**
	 * 设置取消结束回调接口
	 */
	public void setCancelCallBack(LogicalHandleCallBack cacelCall){
		this.cancelFinishCallBack = cacelCall;
	}

	/**
	 * 取消结束回调方法
	 */
	protected void onCancelFinishCallBack(){
		if(this.cancelFinishCallBack != null){
			this.cancelFinishCallBack.updateHandle();
		}
	}
	
	
	/**
	 * Same shape as onShowHandleObj, but fires the cancel callback.
	 */
	protected void onCancelFinishHandleObj(Object... obj){
		if(this.cancelFinishCallBack != null){
			this.cancelFinishCallBack.updateHandleObject(this,obj);
		}
	}
	
	/**
	 * 获取所渲染到游戏场景层的画布上的Z轴深度
	 */
	@Override
	public int getZOrder() {
		// Returns the stored depth rather than the node's current z, and show() uses this stored
		// value when adding the dialog.
		return this.zOrder_;
	}

	/**
	 *  设置所渲染到游戏场景层的画布上的Z轴深度
	 */
	public void setZOrder(int deep){
		// Takes effect only on the next addChild in show(); once the dialog is attached, changing
		// it does not reorder it.
		this.zOrder_ = deep;
	}
	
	
	/**
	 * 设置背景图片框(优先从帧缓存中取，否则按文件加载)，并居中显示
	 * @param filePath
	 */
	protected void setBackgroundBox(String filePath){
		// Looks up the path as a frame name first, so a name already loaded from a plist wins over
		// a file of the same name. cache is null after removeSelf, so this needs addFramesToCache
		// first in that case.
		CCSpriteFrame frame = this.cache.getSpriteFrame(filePath);
		if(frame != null){
			this.backgroundBox = CCSprite.sprite(frame);
		}
		else{
			this.backgroundBox = CCSprite.sprite(filePath);
		}
		// Starting at scale 0 keeps the box invisible until showStartAnimation grows it.
		this.backgroundBox.setScale(0f);
		this.addChild(this.backgroundBox);
		// The dialog takes the box's size, so its centre is the box centre, and it is placed at
		// DeviceManager.defaultSize_ scaled by 0.5.
		this.setContentSize(this.backgroundBox.getContentSize());
		this.setPosition(CCUtil.ccuMult(DeviceManager.defaultSize_, 0.5f));
	}
	
	
	/**
	 * 设置背景图片框，并附带黑色半透明遮罩
	 * @param filePath
	 * @param s 遮罩参数
	 */
	protected void setBackgroundBoxWidthMaskOff(String filePath, float opacityScale){
		this.setBackgroundBox(filePath);
		CGPoint anchor = CGPoint.ccp(0.5f, 0.5f);
		// Half of the content size is the box centre in the box's own coordinates, so the
		// full-screen mask is centred on the box.
		CGPoint pos = CCUtil.ccuMult(this.getContentSize(), 0.5f);
		CGSize size = DeviceManager.defaultSize_;
		ccColor3B color3b = ccColor3B.ccBLACK;
		this.maskOff_ = CCUtil.asMaskOffSprite(anchor, pos, size, color3b, opacityScale);
		// The mask is a child of the box and would scale with the pop animation, so it stays
		// hidden until callback_selector_showStartAnimation reveals it.
		this.maskOff_.setVisible(false);
		// At z -1 the mask is drawn before its parent box, so it sits behind it.
		this.backgroundBox.addChild(this.maskOff_, -1);
	}
	
	
	/**
	 * 帧纹理框缓存
	 */
	private void setFrameCache() {
		// The cache is a shared singleton, so frames added or removed through this dialog affect
		// every other user.
		this.cache = CCSpriteFrameCache.sharedSpriteFrameCache();
	}
	
	
	/**
	 * 设置父亲配置
	 * @param callLayer
	 */
	private void setParentCaller(CCLayer callLayer){
		this.parentCaller = callLayer;
		// The top ancestor is computed once here; moving the caller to another parent later does
		// not update it.
		this.parentFinalTop = this.depthSearchParentNode(this.parentCaller);
	}
	
	
	
	/**
	 * 递归找最顶级的父亲层容器
	 * @param node CCNode
	 * @return CCNode
	 */
	private CCNode depthSearchParentNode(CCNode node){
		// Walks up until the parent is null or a scene. For Scene > A > B with B as the caller, it
		// returns A; for a detached caller it returns the caller itself.
		if(node == null){return node;}
		CCNode  parent = node.getParent();
		if(parent == null || parent instanceof CCScene){
			return node;
		}
		return this.depthSearchParentNode(parent);
	}
	
	
	
	/**
	 * 设置所属的当前父亲层下属的子类触件
	 * @param parentNode 需要锁定的父层
	 * @param enabled 是否激活触摸
	 */
	private void setChildLayerIsTouchEnabled(CCNode parentNode,final boolean enabled){
		// Each layer child is set in the loop and then set again at the start of its own
		// recursion. Non-layer children and everything below them are skipped.
		if(parentNode == null){return;}
		if(parentNode instanceof CCLayer){
			CCLayer layerTouch = ((CCLayer) parentNode);
			layerTouch.setIsTouchEnabled(enabled);
		}
		List<CCNode> nodes = parentNode.getChildren();
		for(CCNode node:nodes){
			
			if(node instanceof CCLayer){
				CCLayer layer_ = (CCLayer)node;
				layer_.setIsTouchEnabled(enabled);
				this.setChildLayerIsTouchEnabled(layer_, enabled);
			}
			
		}
	}
	
	
	
	/**
	 * 同设置所属的层下属的子层的触件相同 <b>设置所属的当前父亲最顶层触摸锁定</b>。<br/>
	 * 沿父亲链逐级向上，把各级父亲层及其子层的触摸激活状态同步设置。
	 * @param parentNode CCNode
	 * @param enabled boolean
	 * @param isDepth 是否深度搜索
	 * <br/>
	 */
	private void setParentLayerIsTouchEnabled(CCNode parentNode,final boolean enabled,final boolean isDepth){
		
		if(parentNode == null){return;}
		
		
		// With isDepth false, the node and its whole layer subtree are set before the climb; with
		// true, only the ancestors are handled.
		if(isDepth == false && parentNode instanceof CCLayer){
			
			CCLayer parentLayer = (CCLayer)parentNode;
			parentLayer.setIsTouchEnabled(enabled);
			
			/**再次将当前父亲锁定效果同一的传递特效*/
			this.setChildLayerIsTouchEnabled(parentLayer, enabled);
			

		}
		
		
		// Stops at the root; every earlier level has already set its parent and that parent's
		// layer subtree.
		if(parentNode.getParent() == null){return;}
		
		if(parentNode.getParent() instanceof CCLayer){
			
			/**父亲到孙子属性指定赋值*/
			
			CCLayer parentLayer = (CCLayer)parentNode.getParent();
			parentLayer.setIsTouchEnabled(enabled);
			
			/**再次将当前父亲锁定效果同一的传递特效*/
			this.setChildLayerIsTouchEnabled(parentLayer, enabled);
			
		}
		else{
			/**否则如果没有直接父亲类型是层类型，就考虑其存在父亲其他父类型的可能下的根部属性*/
			this.setChildLayerIsTouchEnabled(parentNode, enabled);
		}
		

		/**假若其仍然有父亲，则继续递归执行验证传递特效*/
		this.setParentLayerIsTouchEnabled(parentNode.getParent(), enabled,isDepth); 
		
	}
	
	
	
	
	
	/**
	 * 背景图片的缩放弹出动画效果
	 */
	protected void showStartAnimation(){
		// With no box, skipping straight to the end callback still reveals the mask and enables
		// touch.
		if(this.backgroundBox == null){this.callback_selector_showStartAnimation();return;}
		float time = 0.075f;
		float displayScaleMin = 0.5f;
		float displayScaleMid1 = 1.25f;
		float displayScaleMid2 = 1.075f;
		float displayScaleMax = 1f;
		float minTime = 0.05f;
		// Scale runs 0 to 0.5 to 1 to 1.25 to 1 to 1.075 to 1. Timings are 0.075, 0.075, 0.05,
		// 0.075, 0.07 and 0.075 s, about 0.42 s in all.
		CCScaleTo scaleTo1 = CCScaleTo.action(time, displayScaleMin);
		CCScaleTo scaleTo2 = CCScaleTo.action(time, displayScaleMax);
		CCScaleTo scaleTo5 = CCScaleTo.action(minTime, displayScaleMid1);
		CCScaleTo scaleTo6 = CCScaleTo.action(time, displayScaleMax);
		CCScaleTo scaleTo7 = CCScaleTo.action(0.07f, displayScaleMid2);
		CCScaleTo scaleTo8 = CCScaleTo.action(time, displayScaleMax);
		// CCCallFunc finds the method by this string, so it must keep the name of the public
		// no-argument method below.
		CCCallFunc callFunc = CCCallFunc.action(this, "callback_selector_showStartAnimation");
		this.backgroundBox.runAction(CCSequence.actions(scaleTo1, scaleTo2, scaleTo5, scaleTo6, scaleTo7, scaleTo8, callFunc));
	}
	
	
	
	/**
	 * 所显示对话框过程完毕后的触发回调。
	 */
	public void callback_selector_showStartAnimation(){
		try{
			if(this.backgroundBox != null){
				// Forces the final scale to exactly 1 and, on the no-box path, does nothing.
				this.backgroundBox.setScale(1f);
			}
			if(this.maskOff_ != null){
				this.maskOff_.setVisible(true);
			}
			// Touch is turned on only now, so taps during the pop animation are not handled.
			setIsTouchEnabled(true);
		}catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	
	
	/**
	 * 基本背景图片黑色淡出动画效果
	 */
	protected void showCancelAnimation(){
		// Hiding the mask first leaves only the box to fade.
		if(this.maskOff_ != null){
			this.maskOff_.setVisible(false);
		}
		if(this.backgroundBox == null){
			this.onEnd();
			return;
		}
		// Runs a 0.15 s CCDepthFadeOut on the box and then the named callback, which must match
		// the public method below.
		CCDepthFadeOut fadeOut = CCDepthFadeOut.action(0.15f);
		CCCallFunc callFunc = CCCallFunc.action(this, "callback_selector_showCancelAnimation");
		this.backgroundBox.runAction(CCSequence.actions(fadeOut, callFunc));
	}
	
	
	
	/**
	 * 所显示对话框过程关闭完毕后的回调。
	 */
	public void callback_selector_showCancelAnimation(){
		try{
			// Exceptions from onEnd, including subclass recycleSelf, are logged, not thrown back
			// into the action system.
			this.onEnd();
		}catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	

	/**
	 * 自我移除操作清理工作
	 */
	@Override
	public void removeSelf(){
		// The dialog detaches itself first, then its box and mask; cache is nulled, so the cache
		// helpers need addFramesToCache before further use.
		super.removeSelf();
		if(this.backgroundBox != null){
			this.backgroundBox.removeSelf();
		}
		if(this.maskOff_ != null){
			this.maskOff_.removeSelf();
		}
		this.cache = null;
		this.backgroundBox = null;
		this.maskOff_ = null;
		// recycleSelf runs last, after the base references are dropped, so subclasses release
		// theirs in it.
		this.recycleSelf();
	}
	
	/**
	 * 回收清空所有的数据,
	 * 说白了就是将一些必要的对象的引用指向null。
	 */
	protected abstract void recycleSelf();
	
	
	
	/*************************************************/
	/**
	 *  <i><b>创建精灵帧的方法</b>   
	 *   以下皆为CCSpriteFrameCache的基本方法</i>
	 */
	 
	/**
	 * 验证是否创建帧纹理框缓存
	 */
	protected void addFramesToCache(){
		// Restores the shared cache after removeSelf nulled it; it does nothing when the cache is
		// already set.
		if(this.cache == null){
			this.setFrameCache();
		}
	}
	
	/**
	 * 指定添加plist精灵表列表
	 * @param plist
	 * @return
	 */
	protected Set<String> addSpriteFrames(String plist){
		return this.cache.addSpriteFrames(plist);
	}
	
	
	protected Set<String> addSpriteFramesByJPG(String plist){
		// Same call as addSpriteFrames(plist, parsePath), with ".jpg" as the second argument.
		return this.cache.addSpriteFrames(plist,".jpg");
	}
	
	
	
	/**
	 * 指定纹理图片的格式后缀
	 * @param plist
	 * @param parsePath
	 * @return
	 */
	protected Set<String> addSpriteFrames(String plist,String parsePath){
		return this.cache.addSpriteFrames(plist, parsePath);
	}
	
	/**
	 * 添加多个
	 * @param plists 传多个多后添加 plist 精灵表列表
	 */
	protected void addSpriteFrames(String ... plists){
		this.cache.addSpriteFrames(plists);
	}
	
	
	/**
	 * 添加多个
	 * @param plists 传多个多后添加 plist 精灵表列表
	 */
	protected void addSpriteFrames(List<String> plists){
		this.cache.addSpriteFrames(plists);
	}
	
	
	protected CCSpriteFrame getSpriteFrame(String frameName){
		return this.cache.getSpriteFrame(frameName);
	}
	
	
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String ... frameNames){
		return this.cache.getSpriteFrames(frameNames);
	}
	
	
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String plist){
		return this.cache.getSpriteFrames(plist);
	}
	
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String plist,int ... indices){
		return this.cache.getSpriteFrames(plist, indices);
	}
	
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String prefix,String suffix,int begin,int end){
		return this.cache.getSpriteFrames(prefix, suffix, begin, end);
	}
	
	protected ArrayList<CCSpriteFrame> sortSpriteFrames(String plist){
		// Goes through the CCUtil shared instance rather than the cache field, so it does not
		// depend on cache being set.
		return CCUtil.sharedUtil().getSpriteFrames(plist);
	}
	
	
	/**
	 * 删除指定的帧纹理
	 * @param plist
	 */
	protected void removeSpriteFrames(String plist){
		// The cache is shared, so these frames disappear for every dialog and layer using them.
		this.cache.removeSpriteFrames(plist);
	}
	/*****************************************************************/
	
	
	/*****************************************************************/
	
	protected  void releaseTexture(String textureKeyName){
		// Releases the texture from the shared texture cache, affecting every sprite keyed to it.
		CCTextureCache.sharedTextureCache().releaseTexture(textureKeyName);
	}
	/*****************************************************************/
	
	

	
	/**
	 * <b>CCGameDialog 触发操控分支处理</b>
	 * @param list
	 * @param event
	 * @return
	 */
	protected boolean ccTouchedTargetMenuItems(Collection<? extends  CCMenuItem> list,MotionEvent event){
		boolean isTouched = false;
		// Stops at the first item that handles the event. An empty list returns false, and the
		// result is otherwise the last item's answer.
		for(CCMenuItem cc:list){
			isTouched = this.ccTouchedHandle(cc, event);
			if(isTouched){
				break;
			}
		}
		return isTouched;
	}
	
	
	/**
	 * <b>CCGameDialog 触发操控分支处理</b>
	 * @param event
	 * @param cces
	 * @return
	 */
	protected boolean ccTouchedTargetMenuItems(MotionEvent event, CCMenuItem ... cces){
		boolean isTouched = false;
		for(CCMenuItem cc:cces){
			isTouched = this.ccTouchedHandle(cc, event);
			if(isTouched){
				break;
			}
		}
		return isTouched;
	}
	
	
	/**
	 * 判断选中分支的处理
	 * @param list CCNode集合
	 * @param event MotionEvent
	 * @return boolean
	 */
	protected boolean ccTouchedTargetChildrenFromNodes(Collection<? extends CCNode> list,MotionEvent event){
		boolean isTouched = false;
		// Only the direct CCMenuItem children of each node are tested, not deeper descendants.
		for(CCNode n:list){
			isTouched = this.ccTouchedTargetNodeOfChildren(n, event);
			if(isTouched){
				break;
			}
		}
		return isTouched;
	}
	
	
	
	/**
	 * 判断选中分支的处理
	 * @param event MotionEvent
	 * @param cces CCNode ...
	 * @return boolean
	 */
	protected boolean ccTouchedTargetChildrenFromNodes(MotionEvent event,CCNode ...cces){
		boolean isTouched = false;
		for(CCNode n:cces){
			isTouched = this.ccTouchedTargetNodeOfChildren(n, event);
			if(isTouched){
				break;
			}
		}
		return isTouched;
	}
	
	
	/**
	 * 查找当前选中类型的子类
	 * @param target CCNode
	 * @param event MotionEvent
	 * @return boolean
	 */
	protected boolean ccTouchedTargetNodeOfChildren(CCNode target,MotionEvent event){
		boolean isTouched = false;
		// Children that are not CCMenuItem are skipped, so a node with no menu-item children
		// returns false.
		for(CCNode node:target.getChildren() ){
			if(node instanceof CCMenuItem){
				isTouched = this.ccTouchedHandle(((CCMenuItem)node), event);
				if(isTouched){
					break;
				}
			}
		}
		return isTouched;
	}
	
	
	/**
	 * 按触摸动作分发给菜单项处理
	 * @param target
	 * @param event
	 * @return
	 */
	private boolean ccTouchedHandle(CCMenuItem target,MotionEvent event) {
		
		boolean isTouched = false;
		
		// Uses getAction, not getActionMasked, so secondary-pointer codes carry index bits and
		// fall to default, returning false like ACTION_CANCEL.
		switch (event.getAction()) {
		
			case MotionEvent.ACTION_DOWN: {
				isTouched = CCMenuItem.ccTouchesBegan(target, event);
				break;
			}
			case MotionEvent.ACTION_UP: {
				isTouched = CCMenuItem.ccTouchesEnded(target, event);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				isTouched = CCMenuItem.ccTouchesMoved(target, event);
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				break;
			}
			default:;
		}
		
		return isTouched;
		
	}
	
	
	
	/**
	 * 带有返回函数控制是否触摸激活
	 * @param enabled
	 * @return LogicalHandleCallBack
	 */
	public LogicalHandleCallBack controlTouchEnabledWithCallBack(final boolean enabled){
		// The returned callback captures enabled; for example, passing
		// controlTouchEnabledWithCallBack(false) to another dialog's setShowCallBack turns this
		// dialog's touch off when that dialog fires it.
		return new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				setIsTouchEnabled(enabled);
			}
		};
	}
	
	
	
	/**
	 * 带回调下，调用关闭添加进入回调
	 * @return LogicalHandleCallBack
	 */
	public LogicalHandleCallBack cancelWithCallBack(){
		return new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				// Runs the whole cancel path on this dialog: mask hidden, fade, then onEnd.
				cancel();
			}
		};
	}
	
	
	
	
	/**
	 * 以淡入淡出过渡替换到包含指定层的新场景
	 * @param to
	 */
	protected void ccFadeTransitionToScene(CCLayer to){
		try{
			// Wraps the layer in a new scene, applies the device window size and replaces the
			// running scene with a 1 s fade. Any exception is logged, and the current scene stays.
			CCScene s = CCScene.node();
			s.addChild(to);
			DeviceManager.setCCViewWinSize(s);
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1f, s));
		}catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	
	/**
	 * 调试显示指定的信息
	 * @param message
	 */
	protected void debugToast(String message){
		// Adds a debug prefix and brackets before passing the text to notifyToast.
		String content = "Debug调试:【"+message+"】";
		this.notifyToast(content);
	}
	
	
	/**
	 * 消息数据传递给Activity进行处理。
	 * @param pare Parcelable
	 */
	protected void handleLogicalToMsg(Parcelable pare){
		// A null message is ignored. If CCDirector.theApp is not a GameActivity, the
		// ClassCastException is caught and logged, and nothing is sent.
		if(pare == null){return;}
		try{
			GameActivity acty = (GameActivity)CCDirector.theApp;
			acty.activateCallBackToMsg(pare);
		}catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	
	/**
	 * 提示
	 * @param message
	 */
	protected void notifyToast(String message){
		CCUtil.notifyToast(message);
	}
	
	
	/**
	 * 简单的精灵的操作<br/>
	 * <b>必须是已经可加载到的缓存中</b>
	 * @param frameName
	 */
	protected CCSprite spriteByFrame(String frameName){
		// The frame must already be in the cache, since only the frame lookup is used here.
		return CCSprite.sprite(this.getSpriteFrame(frameName));
	}
	
	
	/**
	 * 调用某个对象的某个方法以及给方法传递参数
	 * @param aim Object 目的对象
	 * @param callBackFunc String 回调方法
	 * @param paramsArgs Object ... 参数
	 * void aim.callBackFunc(paramsArgs);
	 * 参数数组作为单个Object参数传入
	 */
	protected void invokeCallBack(Object aim,String callBackFunc,Object ... paramsArgs) {
		Method method = null;
		try {
			/**
			 * 做方法null的验证处理
			 */
			boolean hasLogic = false;
			boolean isRunable = false;
			
			if(aim != null && callBackFunc != null){
				// getMethod finds only a public method, possibly inherited, named callBackFunc
				// with exactly one Object parameter. A missing method throws
				// NoSuchMethodException, which is logged.
				method = aim.getClass().getMethod(callBackFunc,Object.class);
			}
			
			// null验证
			hasLogic = method==null?false:true;
			isRunable = aim==null?false:true;
			
			
			if(hasLogic & isRunable){
				// The varargs are copied into a new Object[] and passed as that single argument;
				// null varargs pass null. For example, invokeCallBack(obj, "onPick", 3, "a") calls
				// obj.onPick(Object) with {3, "a"}.
				method.invoke(aim,
					new Object[]{paramsArgs!=null?Arrays.asList(paramsArgs).toArray(new Object[0]):null});
			}
			
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);				
		}
	}
	

}
