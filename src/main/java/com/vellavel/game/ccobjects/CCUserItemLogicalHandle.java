/*
 * Runs item use for the fruit game through one shared instance. The first path plays a full-screen
 * item animation, then takes one held item from the database and passes control to a callback the
 * caller supplies. The second path spawns two weapon sprites that fire over and over. Each shot
 * builds an ArrayBean with a random fruit id, launch point, peak and drop, and hands it to a
 * CCFruitCreator to throw. After a delay taken from the item, the weapons and the mask are
 * removed. Each callback wrapper catches and logs exceptions, so a failing step does not escape
 * into the action that runs it.
 */
package com.vellavel.game.ccobjects;

import com.badlogic.gdx.math.MathUtils;
import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCRemove;
import com.vellavel.game.actions.CCTargetAction;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.LogicalHandleCallBack;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * CCUserItemLogicalHandle.class
 * 道具逻辑处理类
 * */
public class CCUserItemLogicalHandle {
	/**
	 * Created eagerly; the private constructor keeps it the only instance, reached through
	 * lglHandle().
	 */
	private static CCUserItemLogicalHandle lglHandle = new CCUserItemLogicalHandle();
	
	public static CCUserItemLogicalHandle lglHandle() {
		return lglHandle;
	}
	
	private CCUserItemLogicalHandle() {
	}
	
	//更新数据库，消耗一个道具
	public void updateDataToUseItem(UserItemBean bean) {
		boolean isUpdate;
		// Passes -1 as the change to the held count of this item; the success flag is only logged,
		// not returned.
		isUpdate = UserItemDao.dao().updateUserItemHold(bean,-1);
		DBTool.PRINTLN("Update [user_item] data is "+isUpdate);
	}
	
	//生成一个回调类 使用道具
	public LogicalHandleCallBack updateDataToUseItemWithCallBack(final UserItemBean bean,final LogicalHandleCallBack afterUseCallBack,final Object...data) {
		// Nothing happens until updateHandle runs. Then one item is deducted, and data is
		// forwarded to afterUseCallBack with a null first argument, but only if the deduction did
		// not throw.
		return new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				try {
					updateDataToUseItem(bean);
					if(afterUseCallBack != null) {
						afterUseCallBack.updateHandleObject(null,data);
					}
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		};
	}
	
	//创建一个道具使用界面动画
	public void updateToUseItemAnimation(final CCGameLayer parent,final UserItemBean bean,final LogicalHandleCallBack afterUseCallBack,final Object...data) {
		// The mask is drawn at 0.75 opacity over DeviceManager.defaultSize_ and sits beneath the
		// item and the light through the z-orders set at the end.
		final CCSprite mask = CCUtil.asMaskOffSpriteByTagSize(ccColor3B.ccBLACK, 0.75f, DeviceManager.defaultSize_);
		final CCSprite itemSp = parent.spriteByFrame("Item_UseEffect_"+bean.getId()+".png");
		// The item starts invisible at a fifth of its size; the fade and scale below bring it to
		// full opacity and scale 1 over two seconds.
		itemSp.setOpacity(0);
		itemSp.setScale(0.2f);
		itemSp.setAnchorPoint(0.5f,0.5f);
		itemSp.setPosition(387,252);
		
		final CCSprite effectLight = parent.spriteByFrame("Item_UseEffect_EffectsLight.png");
		effectLight.setAnchorPoint(0.5f, 0.5f);
		effectLight.setPosition(CCUtil.ccuMult(DeviceManager.defaultSize_,0.5f));
		
		// Turning 45 degrees every half second, eight times, makes one full turn over four
		// seconds.
		CCRotateBy rotateBy = CCRotateBy.action(0.5f,45);
		CCRepeat repeat = CCRepeat.action(rotateBy,8);
		CCTargetAction lightTagAcn = CCTargetAction.action(effectLight,repeat);
		
		CCFadeIn fadeIn = CCFadeIn.action(2);
		CCScaleTo scaleTo = CCScaleTo.action(2, 1f);
		CCSpawn spawn = CCSpawn.actions(fadeIn,scaleTo);
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(spawn);
		CCTargetAction itemTagAcn = CCTargetAction.action(itemSp,eeout);
		CCLogicalCallBack removeCk = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				mask.removeSelf();
				itemSp.removeSelf();
				effectLight.removeSelf();
			}
		});
		// This comes after removeCk, so the overlay is gone before the database update and the
		// follow-up callback run.
		CCLogicalCallBack useItemCk = CCLogicalCallBack.action(updateDataToUseItemWithCallBack(bean,afterUseCallBack,data));
		// spawn is reassigned here; the earlier fade-and-scale spawn lives on only inside
		// itemTagAcn.
		spawn = CCSpawn.actions(lightTagAcn,itemTagAcn);
		CCSequence seque = CCSequence.actions(spawn,CCDelayTime.action(2f),removeCk,useItemCk);
		parent.runAction(seque);
		// Descending z-orders from Integer.MAX_VALUE stack the item over the light over the mask.
		parent.addChild(itemSp,Integer.MAX_VALUE);
		parent.addChild(effectLight,Integer.MAX_VALUE-1);
		parent.addChild(mask,Integer.MAX_VALUE-2);
	}
	
	//生成一个道具使用界面动画回调类
	public LogicalHandleCallBack updateToUseItemAnimWithCallBack(final CCGameLayer parent,final UserItemBean bean,final LogicalHandleCallBack afterUseCallBack,final Object...data) {
		return new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				try {
					updateToUseItemAnimation(parent,bean,afterUseCallBack,data);
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		};
	}
	
	//喜割水果 [界面效果部分]
	public LogicalHandleCallBack onFruitWepnShowCallBack(final CCGameLayer parent) {
		// Each call adds two new weapon sprites, and each removes itself at the end of its
		// sequence.
		return new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				try {
					CGSize size = CGSize.make(268,253);
					CCSprite leftWepn = parent.spriteByFrame("Item_UseEffect_Weapon.png");
					leftWepn.setAnchorPoint(0.5f,0.5f);
					// The left weapon starts at (-268,-253); the right one starts at (1068,-253),
					// mirrored about x = 400.
					leftWepn.setPosition(-size.width,-size.height);
					leftWepn.setFlipX(true);
					
					CCSprite rightWepn = parent.spriteByFrame("Item_UseEffect_Weapon.png");
					rightWepn.setAnchorPoint(0.5f, 0.5f);
					rightWepn.setPosition(800+size.width,-size.height);
					
					CCMoveTo leftMoveTo_1 = CCMoveTo.action(1,CGPoint.ccp(size.width*0.5f,size.height*0.5f));
					// It ends at (79,46), the point where createFruitWepn places the left firing
					// weapon; 721 plays the same role for the right one.
					CCMoveTo leftMoveTo_2 = CCMoveTo.action(1,CGPoint.ccp(79,46));
					CCSequence leftSeque = CCSequence.actions(leftMoveTo_1,leftMoveTo_2,CCDelayTime.action(0.5f),CCRemove.action());
					// The easing wraps the whole two-second move sequence rather than each move;
					// after a 0.5 s pause, CCRemove detaches the sprite.
					CCEaseExponentialOut leftEeout = CCEaseExponentialOut.action(leftSeque);
					
					CCMoveTo rightMoveTo_1 = CCMoveTo.action(1,CGPoint.ccp(800-size.width*0.5f,size.height*0.5f));
					CCMoveTo rightMoveTo_2 = CCMoveTo.action(1,CGPoint.ccp(721,46));
					CCSequence rightSeque = CCSequence.actions(rightMoveTo_1,rightMoveTo_2,CCDelayTime.action(0.5f),CCRemove.action());
					CCEaseExponentialOut rightEeout = CCEaseExponentialOut.action(rightSeque);
					
					leftWepn.runAction(leftEeout);
					rightWepn.runAction(rightEeout);
					
					parent.addChild(leftWepn,Integer.MAX_VALUE);
					parent.addChild(rightWepn,Integer.MAX_VALUE);
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
				
			}
		};
	}
	
	//生产水果 - 喜割时优
	public void productionFruitsByItemXgsy(final UserItemBean uItemBean,final CCGameLayer parent,final CCFruitCreator creator) {
		CGSize size = CGSize.make(268,253);
		CCSprite wepnLeft = createFruitWepn(parent,creator,1);
		CCSprite wepnRight = createFruitWepn(parent,creator,2);
		// The level-based item value is used directly as seconds of firing before the weapons
		// leave; for example, 5 gives about five seconds of shots.
		float dtTime = uItemBean.getItemAddByLv();
		
		CCSprite mask = CCUtil.asMaskOffSpriteByTagSize(ccColor3B.ccBLACK, 0.75f, DeviceManager.defaultSize_);
		// At z-order 1 the mask lies under the weapons, which sit at Integer.MAX_VALUE.
		parent.addChild(mask,1);
		
		CCEaseExponentialOut leftHidden = CCEaseExponentialOut.action(CCMoveTo.action(0.1f, CGPoint.ccp(-size.width,-size.height)));
		CCEaseExponentialOut rightHidden = CCEaseExponentialOut.action(CCMoveTo.action(0.1f, CGPoint.ccp(800+size.width,-size.height)));
		CCTargetAction wepnLeftTagAcn = CCTargetAction.action(wepnLeft, leftHidden,CCRemove.action());
		CCTargetAction wepnRightTagAcn = CCTargetAction.action(wepnRight, rightHidden,CCRemove.action());
		CCTargetAction maskTagAcn = CCTargetAction.action(mask, CCRemove.action());
		
		CCSpawn spawn = CCSpawn.actions(wepnLeftTagAcn,wepnRightTagAcn,maskTagAcn);
		// Nothing is removed until dtTime seconds pass; until then both weapons keep firing from
		// their own repeating loops.
		CCSequence seque = CCSequence.actions(CCDelayTime.action(dtTime),spawn);
		parent.runAction(seque);
	}
	
	//生产水果回调 - 喜割时优
	public LogicalHandleCallBack pdnFruitsByItemXgsyWithCallBack(final UserItemBean uItemBean,final CCGameLayer parent,final CCFruitCreator creator) {
		return new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				try {
					productionFruitsByItemXgsy(uItemBean, parent, creator);
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		};
	}
	
	//生产水果武器
	private CCSprite createFruitWepn(final CCGameLayer parent,final CCFruitCreator creator,final int dir) {
		final CCSprite wepn = parent.spriteByFrame("Item_UseEffect_Weapon.png");
		CGSize size = wepn.getContentSizeRef();
		// dir 1 is the left weapon at (79,46), flipped; any other value gives the unflipped right
		// weapon at (721,46).
		CGPoint toBornPos = CGPoint.ccp(dir == 1?79:721,46);
		// The recoil offset is a tenth of the sprite size, pointing toward the middle in x. For
		// example, a 200x180 sprite with dir 1 moves 20 right and 18 up.
		CGPoint byFirePos = CGPoint.ccp(dir == 1?size.width*0.1f:-size.width*0.1f,size.height*0.1f);
		wepn.setAnchorPoint(0.5f,0.5f);
		wepn.setPosition(toBornPos);
		
		// Frames _1 to _5 drive the fire animation, at 0.05 s per frame.
		ArrayList<CCSpriteFrame> frames = parent.getSpriteFrames("Item_UseEffect_Weapon_Fire_", ".png", 1, 5);
		final CCSprite fireLight = parent.spriteByFrame("Item_UseEffect_Weapon_Fire_1.png");
		fireLight.setAnchorPoint(0.5f, 0.5f);
		fireLight.setPosition(dir==1?228:41,217);
		wepn.addChild(fireLight);
		if(dir == 1)wepn.setFlipX(true);
		CCMoveBy moveBy = CCMoveBy.action(0.09375f, byFirePos);
		// CCPlace snaps the weapon back to toBornPos at the end of each cycle, so any offset left
		// by the eased move and its reverse cannot build up across repeats.
		CCPlace restore = CCPlace.action(toBornPos);
		// false keeps the last fire frame shown instead of restoring the first.
		CCAnimate anmte = CCAnimate.action(CCAnimation.animation("",0.05f, frames),false);
		CCTargetAction fireLightTagAcn = CCTargetAction.action(fireLight, anmte);
		CCLogicalCallBack createFruitCk = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				// This runs after the recoil move, so the fruit starts from the weapon's shifted
				// position.
				createFruitByItemXgsy(creator,wepn,dir);
			}
		});
		
		// One cycle is: recoil, fire animation, a 0.05 s pause, spawn a fruit, move back, snap to
		// base. The loop has no end of its own.
		CCRepeatForever forever = CCRepeatForever.action(CCEaseExponentialOut.action(CCSequence.actions(moveBy,fireLightTagAcn,CCDelayTime.action(0.05f),createFruitCk,moveBy.reverse(),restore)));
		wepn.runAction(forever);
		parent.addChild(wepn,Integer.MAX_VALUE);
		return wepn;
	}
	
	//产生一个水果数据 - 针对水果武器
	private void createFruitByItemXgsy(final CCFruitCreator creator,final CCSprite wepn,final int wepnDir) {
		// The bean is built from the weapon's position at the moment of the shot. creator then
		// makes the sprite, registers it and throws it along the bean's path.
		ArrayBean ayBean = createAyBeanByWepn(wepn,wepnDir);
		CCSprite fruit = creator.createFruit(ayBean);
		creator.addProducteNode(fruit);
		creator.runThrowProduceNodeAction(fruit,ayBean);
	}
	
	//产生一个水果数据ArrayBean
	private ArrayBean createAyBeanByWepn(final CCSprite wepn,final int wepnDir) {
		CGPoint wepnPos = wepn.getPosition();
		// The fruit id is drawn inclusively between the first two entries of
		// FRUIT_NORMAL_ID_ARRAY.
		int start = FruitDao.FRUIT_NORMAL_ID_ARRAY[0];
		int end = FruitDao.FRUIT_NORMAL_ID_ARRAY[1];
		int fruitId = MathUtils.random(start,end);
		// The launch point is 39 toward the middle and 37 up from the weapon. For example, a left
		// weapon at (79,46) gives "118.0,83.0", since the floats are concatenated.
		String start_pos = (wepnDir == 1?wepnPos.x+39:wepnPos.x-39) + "," + (wepnPos.y+37);
		MathUtils.random(0,1);
		int randomTag = 0;
		
		// Drop points are "x,y" strings. toX lies on y = 0, with x in 400..480 for the left weapon
		// and 0..400 otherwise. toY lies on x = 0, with y in 0..480.
		String toX_drop_Pos = MathUtils.random(wepnDir == 1?400f:0f,wepnDir == 1?480f:400f) + "," + 0f;
		String toY_drop_Pos = 0f + "," + MathUtils.random(0f,480f);
		String drop_pos = randomTag == 0?toX_drop_Pos:toY_drop_Pos;
		
		// The peak height is drawn uniformly from 240..380 and the up-and-down time from 1.2..1.3
		// s.
		String highPos = String.valueOf(MathUtils.random(240f,380f));
		float updn_time = MathUtils.random(1.2f, 1.3f);
		return createBean(fruitId,start_pos,drop_pos,highPos,updn_time);
	}
	
	/**
	 * Fills an ArrayBean and attaches the cached FruitBean for its id. The cast throws
	 * ClassCastException if the cache returns another type.
	 */
	private ArrayBean createBean(int fruitId,String start_pos,String drop_pos,String highPos,float updn_time) {
		ArrayBean bean = new ArrayBean();
		bean.setFruit_id(fruitId);
		bean.setStart_pos(start_pos);
		bean.setHigh_pos(highPos);
		bean.setDrop_pos(drop_pos);
		bean.setUpdn_time(updn_time);
		bean.setFruitBean((FruitBean) FruitDao.dao().object4Cache(bean.getFruit_id()));
		return bean;
	}
}
