/*
 * Runs an in-game store screen. A lazily created singleton layer loads sprite sheets, lays out a
 * background, a top bar with a back button, and one menu item per store item read from the item
 * DAO. Touches are forwarded to the top bar and the items. Each item button's tag routes to
 * buying, upgrading, equipping or toggling a description. Purchases go through one of two SMS
 * billing paths chosen by an operator constant, and their callbacks update the database, refresh
 * the item and re-enable touches. A teach flag and a copied run target decide where the back
 * button leads and which items are masked.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.layer.object.CCStoreMenuItem;
import com.vellavel.game.sdk.vellavel.VellavelSdkDelegate;
import com.vellavel.game.sdk.third.cynossms.SMSBilling;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCGameStoreLayer extends CCGameLayer
{
	/**
	 * Created on the first layer() call and nulled in onExitFinishCall, so the next layer() call
	 * after an exit builds a fresh instance.
	 */
	private static CCGameStoreLayer layer;
	
	private CCSprite background;
	private CCSprite topUI_Box;
	
	/**
	 * Filled in DAO order, so each entry's index is the same index used into posArray in
	 * setStoreItems.
	 */
	private List<CCStoreMenuItem> storeItems = new ArrayList<CCStoreMenuItem>();
	
	private RunTargetBean nowRtBean;
	/**
	 * setStoreItems reads this flag when masking items, so it has to be set before the items are
	 * built for the masks to reflect it.
	 */
	private boolean isTeachCall;
	
	public static CCGameStoreLayer layer()
	{
		if(layer == null)
		{
			layer = new CCGameStoreLayer();
		}
		return layer;
	}
	
	/**
	 * Unlike layer(), this never creates an instance and returns null once the layer has exited.
	 */
	public static CCGameStoreLayer oneSelf()
	{
		return layer;
	}
	
	@Override
	protected void preloadSelf()
	{
		
	}

	@Override
	protected void createSelf()
	{
		setBackground();
		setTopUI();
		setStoreItems();
	}

	@Override
	protected void recycleSelf()
	{
		
	}

	@Override
	protected void sortChildren()
	{
		// Z-orders stack the background (0) below the top bar (20), with the store items (30) on
		// top.
		addChild(background, 0);
		addChild(topUI_Box, 20);
		addChildren(storeItems, 30);
	}

	@Override
	protected void addTexturesToCache()
	{
		addSpriteFramesByJPG("background/Bg_Shared_XX.plist");
		addSpriteFrames("UI/GameStore_UI.plist");
		addSpriteFrames("UI/Item_Res_Icon.plist");
		addSpriteFrames("UI/Item_Res_Desc.plist");
	}

	@Override
	protected void onExitFinishCall()
	{
		// The instance is recycled before the static reference is cleared, so a later oneSelf()
		// call returns null instead of a recycled layer.
		if(layer != null)
		{
			layer.recycleSelf();
		}
		layer = null;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		try
		{
			// The same forwarding is repeated for moved and ended. Exceptions are only logged so
			// that the superclass handler still runs and returns its result.
			ccTouchedTargetChildrenFromNodes(event, this, topUI_Box);
			ccTouchedTargetChildrenFromNodes(storeItems, event);
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		try
		{
			ccTouchedTargetChildrenFromNodes(event, this, topUI_Box);
			ccTouchedTargetChildrenFromNodes(storeItems, event);
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		try
		{
			ccTouchedTargetChildrenFromNodes(event, this, topUI_Box);
			ccTouchedTargetChildrenFromNodes(storeItems, event);
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}
	
	private void setBackground()
	{
		background = spriteByFrame("Bg_Shared_XX_Frame.png");
		background.setAnchorPoint(0, 0);
		background.setPosition(0, 0);
	}
	
	private void setTopUI()
	{
		topUI_Box = spriteByFrame("GameStore_UI_Box_Top.png");
		topUI_Box.setAnchorPoint(0, 1.0f);
		// With the anchor at the top-left corner, y = 480 puts the bar's top edge at 480.
		topUI_Box.setPosition(0, 480.0f);
		
		CCSprite spTitle = spriteByFrame("GameStore_UI_Icon_Title.png");
		spTitle.setAnchorPoint(0.5f, 0.5f);
		spTitle.setPosition(400.0f, 80.0f);
		
		CCMenuItemSprite backBtn = CCMenuItemSprite.item(spriteByFrame("GameStore_UI_Btn_MuIm_Back.png"), this, "backBtn_CallBack");
		backBtn.setAnchorPoint(0.5f, 0.5f);
		backBtn.setPosition(40.0f, 73.0f);
		backBtn.setAnimPressMode(true, 0.75f);
		backBtn.setPlaySoundEffect(SoundManager.UI_EFFECT_BACK);
		
		topUI_Box.addChild(backBtn);
		topUI_Box.addChild(spTitle);
	}
	
	public void backBtn_CallBack(Object obj)
	{
		try
		{
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			// In teach mode, leaving is blocked with a toast naming item 600006 until that item's
			// use flag is 1.
			if(isTeachCall)
			{
				UserItemDao userItemDao = UserItemDao.dao();
				UserItemBean item = userItemDao.findUserItemBeanById(600006);
				if(item.getUse() != 1)
				{
					notifyShowToast("请更换武器【"+item.getItem_name()+"】");
					return;
				}
			}
			
			// Button and layer touches are switched off before the fade so that repeated taps
			// cannot start a second transition.
			target.setIsEnabled(false);
			setIsTouchEnabled(false);
			if(isTeachCall && nowRtBean != null)
			{
				CCNewGameLayer newGameLayer = CCNewGameLayer.layer();
				newGameLayer.setUserDoCallPath(getUserDoPathName());
				// The third argument is true only when the total multiplier equals 2.
				newGameLayer.setRunTargetBean(nowRtBean.getScene_id(), nowRtBean.getPoint_id(), nowRtBean.getTotalMul() == 2);
				ccFadeTransitionToScene(newGameLayer);
			}
			else
			{
				CCMenuCoverLayer clayer = CCMenuCoverLayer.layer();
				clayer.setUserDoCallPath(getUserDoPathName());
				ccFadeTransitionToScene(clayer);
			}
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}
	
	public RunTargetBean getNowRtBean()
	{
		return nowRtBean;
	}
	
	public void setNowRtBean(RunTargetBean nowRtBean)
	{
		// Three fields are copied into a new bean, so later changes to the caller's bean do not
		// reach this one. A null argument keeps the previous value.
		if(nowRtBean != null)
		{
			this.nowRtBean = new RunTargetBean();
			this.nowRtBean.setScene_id(nowRtBean.getScene_id());
			this.nowRtBean.setPoint_id(nowRtBean.getPoint_id());
			this.nowRtBean.setTotalMul(nowRtBean.getTotalMul());
		}
	}
	
	public boolean isTeachCall()
	{
		return isTeachCall;
	}
	
	public void setTeachCall(boolean isTeachCall)
	{
		this.isTeachCall = isTeachCall;
	}

	private void setStoreItems()
	{
		UserItemDao userItemDao = UserItemDao.dao();
		List<UserItemBean> items = userItemDao.findUserItemBeansByIds(UserItemDao.IN_STORE_ITEM);
		// Five fixed slots; the DAO list must hold at most five items, since posIndex indexes this
		// array directly.
		CGPoint[] posArray = {
				 CGPoint.ccp(103, 301),CGPoint.ccp(400, 301),
				 CGPoint.ccp(689, 315),CGPoint.ccp(281, 107),
				 CGPoint.ccp(564, 110),
		};
		int posIndex = 0;
		for(UserItemBean item : items)
		{
			CCStoreMenuItem muItem = CCStoreMenuItem.ccMenuItem(this, "storeMenuItem_CallBack", item);
			muItem.setAnchorPoint(0.5f, 0.5f);
			muItem.setPosition(posArray[posIndex]);
			muItem.createSelf();
			// Slots 2 and 4 get description style 2 and the rest get 1. For example, the third
			// item (index 2) sits at (689, 315) with style 2.
			muItem.setItemDesc(posIndex == 2 || posIndex == 4? 2:1);
			// In teach mode every item except id 600006 is masked; outside teach mode none are.
			muItem.setMaskOff(item.getId() != 600006 && isTeachCall);
			storeItems.add(muItem);
			posIndex++;
		}
	}
	
	public void storeMenuItem_CallBack(Object obj)
	{
		try
		{
			CCMenuItemSprite targetSp = (CCMenuItemSprite) obj;
			// The tapped button is a child of its store item, so casting the parent recovers the
			// item and its bean.
			CCStoreMenuItem targetItem = (CCStoreMenuItem) targetSp.getParent();
			int tag = targetSp.getTag();
			// Tags 1 to 3 disable touches until their handler or a billing callback turns them
			// back on. Tag 4 leaves touches on, and unknown tags do nothing.
			switch(tag)
			{
				case 1:
					setIsTouchEnabled(false);
					activateBilling2PayItem(targetItem);
					break;
				case 2:
					setIsTouchEnabled(false);
					logicalHandleToUpgrade(targetItem);
					break;
				case 3:
					setIsTouchEnabled(false);
					logicalHandleToEquip(targetItem);
					break;
				case 4:
					logicalHandleToDesc(targetItem);
					break;
			}
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void logicalHandleToUpgrade(CCStoreMenuItem targetItem)
	{
		UserItemDao uItemDao = UserItemDao.dao();
		UserItemBean uItemBean = targetItem.getBean();
		// Raises the stored level by 1. The result is only logged, and the item is refreshed
		// either way.
		boolean isUpdate = uItemDao.updateUserItemNowLv(uItemBean, 1);		
		DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
		
		targetItem.update(uItemBean);
		// Shows "MAX" when the bean reports max level, otherwise the current level number.
		String toast = "升级成功,【"+uItemBean.getItem_name()+"】等级为Lv " + (uItemBean.isMaxLv()? "MAX":uItemBean.getNow_lv());
		notifyShowToast(toast);
		activateUpdateBanner(toast);
		setIsTouchEnabled(true);
	}
	
	private void logicalHandleToEquip(CCStoreMenuItem newEquipItem)
	{
		// Returns the first item, in list order, whose bean reports it is equipped, or null when
		// none does.
		CCStoreMenuItem oldEquipItem = findInEquipWepnItem();
		UserItemBean oldEquipBean 	 = oldEquipItem.getBean();
		UserItemBean newEquipBean 	 = newEquipItem.getBean();		
		
		UserItemDao uItemDao = UserItemDao.dao();
		boolean isUpdate = uItemDao.exChangeUserWepnUse(oldEquipBean, newEquipBean);
		
		DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
		
		// In teach mode only the newly equipped item is redrawn, and the old one keeps its
		// display.
		if(!isTeachCall)
			oldEquipItem.update(oldEquipBean);
		newEquipItem.update(newEquipBean);
		
		String toast = "已成功装备!!!";
		notifyShowToast(toast);
		activateUpdateBanner(toast);
		setIsTouchEnabled(true);
	}
	
	private void logicalHandleToDesc(CCStoreMenuItem targetItem)
	{
		targetItem.updateItemDesc();
		
		// After the target is toggled, this stops the first item in list order whose description
		// is visible. That may be the target itself if it comes first.
		for(CCStoreMenuItem item : storeItems) 
		{
			if(!item.isHiddenItemDesc())
			{
				item.stopUpdateItemDesc();
				break;
			}
		}
	}
	
	private CCStoreMenuItem findInEquipWepnItem()
	{
		CCStoreMenuItem inEquipItem = null;
		for(CCStoreMenuItem item : storeItems)
		{
			UserItemBean bean = item.getBean();
			if(bean.isInEquip())
			{
				inEquipItem = item;
				break;
			}
		}
		return inEquipItem;
	}
	
	private void activateBilling2PayItem(CCStoreMenuItem targetItem)
	{
		try
		{
			// 0 selects the MM path and 1 or 2 the other SMS path; any other value starts no
			// billing.
			switch(GameConstant.MOBILE_OPERATORS_TYPE)
			{
				case 0:
					activateBilling_PayItem_WithMM(targetItem);
					break;
				case 1:
				case 2:
					activateBilling_PayItem_WithVellavel(targetItem);
					break;
			}
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * Each callback captures the item, so the shared result handlers know which entry to update.
	 */
	private void activateBilling_PayItem_WithMM(final CCStoreMenuItem targetItem)
	{
		MMSmsBilling.MMSmsBillingCallBack smsCallBack = new MMSmsBilling.MMSmsBillingCallBack()
		{
			public void onBillingSuccess(int requestCode, Object args)
			{
				logicalHandleToBuyOnSuccess(targetItem);
			}
			
			public void onBillingFail(int requestCode, Object args)
			{
				logicalHandleToBuyOnFail(targetItem);
			}
			
			public void onBillingCancel(int requestCode, Object args)
			{
				logicalHandleToBuyOnCancel(targetItem);
			}
		};

		UserItemBean item = targetItem.getBean();
		MMSmsBilling.Instance().doPurchase(item, smsCallBack);
	}
	
	private void activateBilling_PayItem_WithVellavel(final CCStoreMenuItem targetItem)
	{
		SMSBilling.SMSBillingCallBack vellavelCallBack = new SMSBilling.SMSBillingCallBack()
		{
			public void onBillingSuccess()
			{
				logicalHandleToBuyOnSuccess(targetItem);
			}
			
			public void onBillingfailure()
			{
				logicalHandleToBuyOnFail(targetItem);
			}
			
			public void onBillingCancel()
			{
				logicalHandleToBuyOnCancel(targetItem);
			}
		};

		UserItemBean item = targetItem.getBean();
		// The pricing point is derived from the item and is the only item data sent to this
		// billing call.
		int dynamicID = SMSBilling.getPricingPointByItem(item);
		SMSBilling.Instance().notifyToSMSBilling(vellavelCallBack, dynamicID);
	}
	
	
	private void logicalHandleToBuyOnSuccess(CCStoreMenuItem targetItem)
	{
		try
		{
			UserItemDao uItemDao = UserItemDao.dao();
			UserItemBean uItemBean = targetItem.getBean();
			boolean isUpdate = false;
			
			// Type 1 raises the held count by 3 and type 2 by 1. Any other type writes nothing but
			// is still refreshed and reported as bought.
			switch(uItemBean.getItem_type())
			{
				case 1://普通道具
					isUpdate = uItemDao.updateUserItemHold(uItemBean, 3);
					break;
				case 2://武器道具
					isUpdate = uItemDao.updateUserWepnHold(uItemBean, 1);
					break;
			}
			
			DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
			targetItem.update(uItemBean);
			notifyShowToast("购买成功!!!");
			setIsTouchEnabled(true);
			
			// The pay-ok id is looked up for the item and reported to the SDK after the banner
			// update.
			int payOkPoint = VellavelSdkDelegate.getPayOkIdByItem(uItemBean);
			activateUpdateBanner("RMBBUY_", "购买成功_【"+uItemBean.getItem_name()+"】");
			VellavelSdkDelegate.delegate().actiatePayOk(payOkPoint, 0);
			
			UserData.sharedData().updateActivateAch(this, 300017, true);
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void logicalHandleToBuyOnFail(CCStoreMenuItem targetItem)
	{
		try
		{
			UserItemBean uItemBean = targetItem.getBean();
			// Failure shows a toast, while cancel only re-enables touches and sends a banner;
			// neither touches the database.
			notifyShowToast("购买失败");
			setIsTouchEnabled(true);
			activateUpdateBanner("RMBBUY_", "购买失败_【"+uItemBean.getItem_name()+"】");
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}

	private void logicalHandleToBuyOnCancel(CCStoreMenuItem targetItem)
	{
		try
		{
			UserItemBean uItemBean = targetItem.getBean();
			setIsTouchEnabled(true);
			activateUpdateBanner("RMBBUY_", "购买取消_【"+uItemBean.getItem_name()+"】");
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}

	@Override
	public String getUserDoPathName()
	{
		// Passed to the next layer through setUserDoCallPath when the back button leaves this
		// screen.
		return "游戏商店";
	}
}
