/*
 * Shows a modal dialog for one user item and turns the player's button choice into item use,
 * purchase or dismissal. The bean is stored at construction, then onCreateCall builds sprites and
 * buttons with createSelf and attaches them with sortChildren. Item id 600002 gets a
 * checkpoint-target layout, and every other id gets an image with confirm and cancel buttons. A
 * press records its tag in btnSelectedTag and either closes the dialog or starts billing chosen by
 * GameConstant.MOBILE_OPERATORS_TYPE. When the close animation runs,
 * callback_selector_showCancelAnimation reads that stored tag to pick the follow-up.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.ccobjects.CCUserItemLogicalHandle;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.CheckPointsBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.vellavel.VellavelSdkDelegate;
import com.vellavel.game.sdk.third.cynossms.SMSBilling;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialInOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;

public class CCItemUseDialog extends CCGameDialog{

	/**
	 * Tags put on the five buttons. Both inDialogMenuBtns_CallBack and
	 * callback_selector_showCancelAnimation switch on them, so each value must stay distinct.
	 */
	public final static int BTN_SELECTED_TAG_QR = 268435201;
	public final static int BTN_SELECTED_TAG_QX = 268435202;
	public final static int BTN_SELECTED_TAG_DJJR = 268435203;
	public final static int BTN_SELECTED_TAG_ZJJR = 268435204;
	public final static int BTN_SELECTED_TAG_GB = 268435205;
	//外部参数相关
	private UserItemBean uItemBean;
	/**
	 * Read only by setPointDescSprite, so for item 600002 they must be set through setSceneId and
	 * setPointId before createSelf runs. Otherwise both stay 0.
	 */
	private int sceneId;
	private int pointId;
	/**
	 * Tag of the last pressed button. It stays 0 until a press, which sends
	 * callback_selector_showCancelAnimation to its default branch.
	 */
	private int btnSelectedTag;
	//布局精灵相关
	private CCSprite itemSp;
	private CCSprite itemDescSp;
	private CCSprite pointDescSp;
	private CCSprite targetSp;
	//按钮相关
	private CCMenuItemSprite btnConfirm;
	private CCMenuItemSprite btnCancel;
	private CCMenuItemSprite btnItemInto;
	private CCMenuItemSprite btnDirectInto;
	private CCMenuItemSprite btnClose;

	/************************************************************************************************
	 * Static method
	 ***********************************************************************************************/
	public static CCItemUseDialog dialog(CCLayer caller,UserItemBean bean){
		CCItemUseDialog dialog = new CCItemUseDialog(caller, bean);
		return dialog;
	}
	
	/************************************************************************************************
	 * Constructors
	 ***********************************************************************************************/
	protected CCItemUseDialog(CCLayer caller,UserItemBean bean) {
		super(caller);
		// The bean must be in place before creation because createSelf and sortChildren both
		// switch on its id.
		this.setBean(bean);
	}

	/************************************************************************************************
	 * Override
	 ***********************************************************************************************/
	@Override
	public void onCreateCall() {
		// sortChildren attaches the fields createSelf builds, so this order is required. Reversed,
		// the children it adds would not exist yet.
		this.createSelf();
		this.sortChildren();
	}
	
	@Override
	public void callback_selector_showCancelAnimation() {
		// The bean and parent are captured before super runs. The parent loses touch here and gets
		// it back in this method only on the default branch. Pressing the close button (GB) lands
		// in default, while QX and ZJJR pass their tag to onCancelFinishHandleObj.
		final UserItemBean bean = this.uItemBean;
		final CCGameLayer parent = (CCGameLayer) this.parentCaller;
		
		super.callback_selector_showCancelAnimation();
		parent.setIsTouchEnabled(false);
		switch (this.btnSelectedTag) {
		case BTN_SELECTED_TAG_QR:
		case BTN_SELECTED_TAG_DJJR:
			// QR and DJJR both play the use animation. The tag is passed so the handler can tell
			// which button led here, and cancelFinishCallBack is handed on to it.
			CCUserItemLogicalHandle lglHandle = CCUserItemLogicalHandle.lglHandle();
			lglHandle.updateToUseItemAnimation(parent, bean, this.cancelFinishCallBack, this.btnSelectedTag);
			parent.activateUpdateBanner("使用道具【" + bean.getItem_name() + "】");
			break;
		case BTN_SELECTED_TAG_QX:
		case BTN_SELECTED_TAG_ZJJR:
			this.onCancelFinishHandleObj(this.btnSelectedTag);
			break;
		default:
			parent.setIsTouchEnabled(true);
			break;
		}
		
		
	}

	@Override
	protected void createSelf() {
		
		//背景框
		this.setBackgroundBox("ItemUse_Dialog_UI_Box.png");
		//创建按钮
		this.setBtnClose();
		//根据不同的道具情况分布布局参数
		switch (this.uItemBean.getId()) {
		case 600002:
			this.setTargetSp();
			this.setBtnItemInto();
			this.setBtnDirectInto();
			this.setPointDescSprite();
			break;
		default:
			this.setItemSprite();
			this.setBtnConfirm();
			this.setBtnCancel();
			this.setItemDescSprite();
			break;
		}
	}

	@Override
	protected void recycleSelf() {}

	@Override
	protected void addTexturesToCache() {
		this.addSpriteFrames("UI/ItemUse_Dialog_UI.plist");
		this.addSpriteFrames("effect/Item_UseEffect.plist");
		
	}

	@Override
	protected void sortChildren() {
		// Integer.MAX_VALUE keeps the close button above every other child of the box. Below it,
		// the item image sits at 1, descriptions at 2, and buttons and target at 3. Only the
		// fields built for the chosen layout are added, matching the switch in createSelf.
		this.backgroundBox.addChild(this.btnClose,Integer.MAX_VALUE);
		switch (this.uItemBean.getId()) {
		case 600002:
			this.backgroundBox.addChild(this.pointDescSp,2);//道具描述
			this.backgroundBox.addChild(this.btnItemInto,3);//点击进入按钮
			this.backgroundBox.addChild(this.btnDirectInto,3);//直接进入按钮
			this.backgroundBox.addChild(this.targetSp,3);//目标
			break;
		default:
			this.backgroundBox.addChild(this.itemSp,1);//道具图片
			this.backgroundBox.addChild(this.itemDescSp,2);//道具描述
			this.backgroundBox.addChild(this.btnConfirm,3);//确认按钮
			this.backgroundBox.addChild(this.btnCancel,3);//取消按钮
			break;
		}
	}

	/************************************************************************************************
	 * ccTouchMothed
	 ***********************************************************************************************/
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// All five buttons are passed on every touch phase, and those not built for the current
		// layout stay null. An exception is only logged, so the event still reaches super.
		try{
			this.ccTouchedTargetMenuItems(event,this.btnConfirm,this.btnCancel,this.btnItemInto,this.btnDirectInto,this.btnClose);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try{
			this.ccTouchedTargetMenuItems(event,this.btnConfirm,this.btnCancel,this.btnItemInto,this.btnDirectInto,this.btnClose);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try{
			this.ccTouchedTargetMenuItems(event,this.btnConfirm,this.btnCancel,this.btnItemInto,this.btnDirectInto,this.btnClose);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}
	
	/************************************************************************************************
	 * getters && setters
	 ***********************************************************************************************/
	public void setBean(UserItemBean uItemBean) {
		this.uItemBean = uItemBean;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public void setPointId(int pointId) {
		this.pointId = pointId;
	}

	public int getBtnSelectedTag() {
		return btnSelectedTag;
	}

	public void setBtnSelectedTag(int btnSelectedTag) {
		this.btnSelectedTag = btnSelectedTag;
	}

	/************************************************************************************************
	 * Child Component
	 ***********************************************************************************************/
	private void setItemSprite(){
		// The frame name ends in the item id, so an item with id N looks up Item_UseEffect_N.png.
		this.itemSp = this.spriteByFrame("Item_UseEffect_" + this.uItemBean.getId() + ".png");
		this.itemSp.setAnchorPoint(0.5f, 0.5f);
		this.itemSp.setPosition(271,267);
	}
	
	private void setPointDescSprite(){
		// ptIndex picks which description frame to show for this scene and point.
		int ptIndex = PointTargetDao.dao().getPointIndex(this.sceneId, this.pointId);
		this.pointDescSp = this.spriteByFrame("ItemUse_Dialog_UI_PointDesc_" + ptIndex + ".png");
		this.pointDescSp.setAnchorPoint(0.5f, 0.5f);
		this.pointDescSp.setPosition(this.getContentSize().width * 0.5f, 203);
		
		CheckPointsDao ckDao = CheckPointsDao.sharedDao();
		CheckPointsBean ckBean = ckDao.findCheckPointById(this.sceneId, this.pointId);
		// Target data is a |-separated list of key_x_y entries. For each key other than -1, a
		// number label is drawn on the description at (x, y). With "3_40_50|-1_10_10", only one
		// label, 3, appears at (40, 50). An entry with fewer than three parts or a non-number part
		// throws, and nothing in this method catches it.
		String[] dataSplit = ckBean.getTarget_data().split("\\|");
		for(String string : dataSplit){
			String[] split = string.split("_");
			int key = Integer.parseInt(split[0]);
			int x = Integer.parseInt(split[1]);
			int y = Integer.parseInt(split[2]);
			if(key != -1){
				// The atlas maps characters to 20x26 glyphs counted from '0', so key 12 is drawn
				// as the glyphs for 1 and 2.
				CCLabelAtlas numAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
				numAtlas.setString(key + "");
				numAtlas.setAnchorPoint(0,0);
				numAtlas.setPosition(x, y);
				pointDescSp.addChild(numAtlas);
			}
		}
		
		//动作相关
		CCScaleTo scaleTo_1 = CCScaleTo.action(0.5f, 1.25f);
		CCScaleTo scaleTo_2 = CCScaleTo.action(0.075f, 1.0f);
		CCSequence sequence = CCSequence.actions(scaleTo_1, scaleTo_2);
		CCEaseExponentialInOut inOut = CCEaseExponentialInOut.action(sequence);
		CCRepeatForever forver = CCRepeatForever.action(inOut);
		this.pointDescSp.runAction(forver);
	}
	
	private void setItemDescSprite(){
		this.itemDescSp = this.spriteByFrame("ItemUse_Dialog_UI_UseDesc_" + this.uItemBean.getId() + ".png");
		this.itemDescSp.setPosition(0.5f, 0.5f);
		this.itemDescSp.setPosition(286,126);
	}
	
	private void setBtnConfirm(){
		this.btnConfirm = CCMenuItemSprite.item(this.spriteByFrame("ItemUse_Dialog_UI_Btn_Confirm.png"), this, "inDialogMenuBtns_CallBack");
		this.btnConfirm.setAnchorPoint(0.5f, 0.5f);
		this.btnConfirm.setPosition(177,72);
		// All five buttons share this press setup: safe press mode with a 0.75s response time and
		// a 0.75s press animation. The tag set below is what inDialogMenuBtns_CallBack switches
		// on.
		this.btnConfirm.setSafePressMode(true);
		this.btnConfirm.setSafeResponseTime(0.75f);
		this.btnConfirm.setAnimPressMode(true, 0.75f);
		this.btnConfirm.setTag(BTN_SELECTED_TAG_QR);
		this.btnConfirm.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}
	
	private void setBtnCancel(){
		this.btnCancel = CCMenuItemSprite.item(this.spriteByFrame("ItemUse_Dialog_UI_Btn_Cancel.png"), this, "inDialogMenuBtns_CallBack");
		this.btnCancel.setAnchorPoint(0.5f, 0.5f);
		this.btnCancel.setPosition(390,69);
		this.btnCancel.setSafePressMode(true);
		this.btnCancel.setSafeResponseTime(0.75f);
		this.btnCancel.setAnimPressMode(true, 0.75f);
		this.btnCancel.setTag(BTN_SELECTED_TAG_QX);
		this.btnCancel.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}
	
	private void setBtnItemInto(){
		this.btnItemInto = CCMenuItemSprite.item(this.spriteByFrame("ItemUse_Dialog_UI_Btn_ItemInto.png"), this, "inDialogMenuBtns_CallBack");
		this.btnItemInto.setAnchorPoint(0.5f, 0.5f);
		this.btnItemInto.setPosition(168,108);
		this.btnItemInto.setSafePressMode(true);
		this.btnItemInto.setSafeResponseTime(0.75f);
		this.btnItemInto.setAnimPressMode(true, 0.75f);
		this.btnItemInto.setTag(BTN_SELECTED_TAG_DJJR);
		this.btnItemInto.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}
	private void setBtnDirectInto(){
		this.btnDirectInto = CCMenuItemSprite.item(this.spriteByFrame("ItemUse_Dialog_UI_DirectInto.png"), this, "inDialogMenuBtns_CallBack");
		this.btnDirectInto.setAnchorPoint(0.5f, 0.5f);
		this.btnDirectInto.setPosition(387,108);
		this.btnDirectInto.setSafePressMode(true);
		this.btnDirectInto.setSafeResponseTime(0.75f);
		this.btnDirectInto.setAnimPressMode(true, 0.75f);
		this.btnDirectInto.setTag(BTN_SELECTED_TAG_ZJJR);
		this.btnDirectInto.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}
	
	private void setTargetSp(){
		this.targetSp = this.spriteByFrame("ItemUse_Dialog_UI_Target.png");
		this.targetSp.setAnchorPoint(0.5f, 0.5f);
		this.targetSp.setPosition(159,281);
	}
	
	private void setBtnClose(){
		this.btnClose = CCMenuItemSprite.item(this.spriteByFrame("ItemUse_Dialog_UI_Btn_Close.png"), this, "inDialogMenuBtns_CallBack");
		this.btnClose.setAnchorPoint(0.5f, 0.5f);
		this.btnClose.setPosition(520,354);
		this.btnClose.setSafePressMode(true);
		this.btnClose.setSafeResponseTime(0.75f);
		this.btnClose.setAnimPressMode(true, 0.75f);
		this.btnClose.setTag(BTN_SELECTED_TAG_GB);
		this.btnClose.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
	}
	
	/**
	 * The null check is needed because btnClose exists only once createSelf has run.
	 */
	public void setBtnCloseVisible(boolean v){
		if(this.btnClose != null){
			this.btnClose.setVisible(v);
		}
	}
	
	/************************************************************************************************
	 * Button Select Callback
	 ***********************************************************************************************/
	public void inDialogMenuBtns_CallBack(Object obj){
		try{
			// Touch is switched off first so the dialog takes no more touches while this press is
			// handled. The tag is stored before dispatch because the later close animation
			// switches on it. QX and GB close directly, ZJJR closes through
			// logicalHandle2BtnCancelUse, and QR and DJJR go to the use-or-buy check.
			CCMenuItemSprite target = (CCMenuItemSprite)obj;
			target.getVisible();
			this.setIsTouchEnabled(false);
			this.setBtnSelectedTag(target.getTag());
			switch (target.getTag()) {
			case BTN_SELECTED_TAG_QR:
			case BTN_SELECTED_TAG_DJJR:
				this.logicalHandle2BtnConfirmUse();
				break;
			case BTN_SELECTED_TAG_QX:
			case BTN_SELECTED_TAG_GB:
				cancel();
				break;
			case BTN_SELECTED_TAG_ZJJR:
				this.logicalHandle2BtnCancelUse();
				break;
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * ZJJR closes the dialog just like cancel. Its stored tag, though, sends the close animation
	 * to onCancelFinishHandleObj rather than the default branch.
	 */
	private void logicalHandle2BtnCancelUse(){
		this.cancel();
	}
	
	private void logicalHandle2BtnConfirmUse(){
		// An item that is both held and marked for current use is used by closing the dialog,
		// leaving the stored QR or DJJR tag to start the use animation. Any other state goes to
		// billing for this bean.
		final boolean isHold = this.uItemBean.isHold();
		final boolean isCtsNowUse = this.uItemBean.isContainsNowUse();
		if(isHold && isCtsNowUse){
			this.cancel();
		}else{
			//[提示该道具售卖信息对话框,并询问玩家是否交易]
			boolean isAgainConfirm = false;
			if(isAgainConfirm){
				CCItemConfimBuyDialog dialog = CCItemConfimBuyDialog.dialog(this.parentCaller);
				dialog.setBtnConfirmWithCallBack(this.activateToBuyItemWithCallBack(this.uItemBean));
				dialog.setBtnCancelWithCallBack(this.controlTouchEnabledWithCallBack(true));
				dialog.show();
			}else{
				this.activateBilling2PayItem(this.uItemBean);
			}
		}
	}
	
	/************************************************************************************************
	 * Other Method
	 ***********************************************************************************************/
	private void activateBilling2PayItem(UserItemBean uItemBean){
		try {
			// Type 0 buys through MMSmsBilling, and types 1 and 2 buy through SMSBilling. Any
			// other value starts no purchase. Exceptions from starting billing are only logged.
			switch (GameConstant.MOBILE_OPERATORS_TYPE) {
			case 0://中国移动
				this.activateBilling_PayItem_WithMM(uItemBean);
				break;
			case 1://中国联通
			case 2://中国电信
				this.activateBilling_PayItem_WithVellavel(uItemBean);
				break;
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void activateBilling_PayItem_WithMM(UserItemBean bean){
		// On success, this path records the purchase and then closes the dialog with cancel().
		// Failure and cancel only report the result and give touch back.
		MMSmsBilling.MMSmsBillingCallBack callBack = new MMSmsBilling.MMSmsBillingCallBack() {
			
			@Override
			public void onBillingSuccess(int billingTag, Object data) {
				logicalHandleToBuyItem_Success();
				cancel();
			}
			
			@Override
			public void onBillingFail(int billingTag, Object data) {
				logicalHandleToBuyItem_Fail();
			}
			
			@Override
			public void onBillingCancel(int billingTag, Object data) {
				logicalHandleToBuyItem_Cancel();
			}
		};
		MMSmsBilling.Instance().doPurchase(bean,callBack);
	}
	
	private void activateBilling_PayItem_WithVellavel(UserItemBean bean){
		SMSBilling.SMSBillingCallBack callBack = new SMSBilling.SMSBillingCallBack() {
			
			@Override
			public void onBillingSuccess() {
				logicalHandleToBuyItem_Success();
			}
			
			@Override
			public void onBillingfailure() {
				logicalHandleToBuyItem_Fail();
			}
			
			@Override
			public void onBillingCancel() {
				logicalHandleToBuyItem_Cancel();
			}
		};
		// The pricing point is looked up from the item. Each outcome maps to the same success,
		// failure and cancel handlers as the other billing path.
		int pricingPoint = SMSBilling.getPricingPointByItem(bean);
		SMSBilling.Instance().notifyToSMSBilling(callBack,pricingPoint);
	}
	
	/************************************************************************************************
	 * Logical Handle
	 ***********************************************************************************************/
	private void logicalHandleToBuyItem_Success(){
		try {
			//***数据修改***/
			CCGameLayer parent = (CCGameLayer) parentCaller;
			UserItemDao dao = UserItemDao.dao();
			boolean isUpdate = dao.updateUserItemHold(this.uItemBean, 1);
			DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
			notifyToast("购买成功!!!");
			this.setIsTouchEnabled(true);
			int payOkId = VellavelSdkDelegate.getPayOkIdByItem(this.uItemBean);
			parent.activateUpdateBanner("RMBBUY_", "购买成功_【" + this.uItemBean.getItem_name() + "】");
			VellavelSdkDelegate.delegate().actiatePayOk(payOkId,0);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void logicalHandleToBuyItem_Fail(){
		try {
			// Failure and cancel only restore touch and show a banner, leaving the item's hold
			// state as it was. Only failure also shows a toast.
			CCGameLayer parent = (CCGameLayer) parentCaller;
			notifyToast("购买失败!!!");
			this.setIsTouchEnabled(true);
			parent.activateUpdateBanner("RMBBUY_", "购买失败_【" + this.uItemBean.getItem_name() + "】");
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void logicalHandleToBuyItem_Cancel(){
		try {
			CCGameLayer parent = (CCGameLayer) parentCaller;
			this.setIsTouchEnabled(true);
			parent.activateUpdateBanner("RMBBUY_", "购买取消_【" + this.uItemBean.getItem_name() + "】");
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/************************************************************************************************
	 * CallBack
	 ***********************************************************************************************/
	private LogicalHandleCallBack activateToBuyItemWithCallBack(final UserItemBean uItemBean){
		// Wraps billing so a confirm dialog can start it later through updateHandle. The bean
		// passed in is the one that gets billed.
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				activateBilling2PayItem(uItemBean);
			}
		};
	}

	
}
