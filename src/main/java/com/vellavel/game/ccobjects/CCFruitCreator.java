/*
 * Spawns thrown fruit and bombs in waves for one game run, detects blade cuts against them each
 * frame, and drives scoring, combo rewards, bomb explosions, tutorial dialogs and the end-of-run
 * item and result dialogs. setArrayData fills arrayData from the point's target settings;
 * startCreate then chains a delayed create_CallBack per wave, which calls produtction to add
 * sprites to produceSheet and produceList. The layer schedules this object, so update runs the
 * obstacle bounce, cut detection and combo window in that order each frame, all against the shared
 * produceList. When the waves run out, a repeating check on the sheet waits for the screen and
 * timer to clear before rating the run and offering, in turn, item 600001, item 600003 and then
 * the result dialog.
 */
package com.vellavel.game.ccobjects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.vellavel.game.actions.CCControlTouch;
import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCRemove;
import com.vellavel.game.actions.CCTargetAction;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.CheckPointsBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.ArrayDao;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.FruitArrayGenerator;
import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.database.dao.GPTLogicalHandle;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.dialog.CCGameTeachingDialog;
import com.vellavel.game.dialog.CCItemUseDialog;
import com.vellavel.game.layer.CCGameStoreLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.particlesystem.CCGameParticleSystem;
import com.vellavel.game.particlesystem.CCParticleDictionaryCache;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCFruitCreator implements UpdateCallback {
	/**
	 * Created eagerly and shared; per-run state is reset through clean() and recycle(), not by
	 * making a new instance.
	 */
	private static CCFruitCreator creator = new CCFruitCreator();
	/*数据集合*/
	private Array<Array<ArrayBean>> arrayData;
	/**
	 * Wave strings from the first useTag 0 call of a run; the revive path rebuilds arrayData from
	 * them, so clean() leaves them in place and only recycle() drops them.
	 */
	private String[] reliveFruitData;
	/*场景*/
	private CCNewGameLayer parent;
	/*经常移动的渲染节点,也是一个图集*/
	private CCSpriteSheet produceSheet;
	/*如果为false,将不会再次产生新的水果*/
	private boolean canProduction = true;
	/**
	 * Number of waves in arrayData; create_CallBack stops producing once arrayWaveNum reaches it.
	 */
	private int arrayMaxCount;
	/**
	 * Index of the next wave to produce, which is also the count of waves already produced; it is
	 * passed as the wave number to the tutorial-closing methods.
	 */
	private int arrayWaveNum;
	/*刚才切开的水果*/
	private CCSprite splitedFruit;
	/*当前连续切开的水果数量*/
	public int coniuteNum;
	/*连续切割水果计时器*/
	public long inCutTime;
	/*为true代表所有波次已产出完毕*/
	private boolean isArrayOver;
	/*刷新水果的集合*/
	private ArrayList<CCSprite> produceList = new ArrayList<CCSprite>();
	/*为true代表处于炸弹爆炸过程中,这时会停止产出水果*/
	private boolean isBlowUp;
	/**是否已经激活过SJSL道具*/
	private boolean isActivatedItem_Sjsl;
	/**是否已经使用了复活道具*/
	private boolean isActivatedItem_FH;
	/**如果一帧中存在多个水果被切开的事件,这里只播放一次音效*/
	private List<Integer> handleRawIds = new ArrayList<Integer>();
	/**新手教学专用*/
	private int teachConiuteNum;
	/**获得单例*/
	public static CCFruitCreator sharedCreator(){
		return creator;
	}
	/**私有默认构造器,防止外部类实例化对象*/
	private CCFruitCreator() { }
	/**清除游戏产生中的一些内容*/
	public void clean(){
		// Resets per-wave and combo state only; reliveFruitData and the two item flags survive,
		// because the item callbacks call this and then still need the saved waves and the record
		// of which items were offered.
		handleRawIds.clear();
		produceList.clear();
		if(arrayData != null)arrayData.clear();
		arrayWaveNum = 0;
		arrayMaxCount = 0;
		coniuteNum = 0;
		teachConiuteNum = 0;
		inCutTime = 0;
	}
	/**此对象回收时调用*/
	public void recycle(){
		// Full teardown between runs: after this the layer and sprite sheet are null, so setParent
		// and setProduceSheet() must be called again before the next setArrayData or startCreate.
		clean();
		FruitArrayGenerator.cleanFruit();
		setParent(null);
		setProduceSheet(null);
		setSplitedFruit(null);
		setCanProduction(true);
		setArrayOver(false);
		isActivatedItem_Sjsl = false;
		isActivatedItem_FH = false;
		reliveFruitData = null;
	}
	/**设置场景*/
	public void setParent(CCNewGameLayer myParent){parent = myParent;}
	/**返回图集*/
	public CCSpriteSheet getProduceSheet() {return produceSheet;}
	/**初始化图集*/
	public void setProduceSheet() {produceSheet = CCSpriteSheet.spriteSheet("Fruit/Fruit.png");}
	/**设置图集*/
	private void setProduceSheet(CCSpriteSheet produceSheet) {this.produceSheet = produceSheet;}
	/**是否处于可产生水果的状态*/
	public boolean isCanProduction() {return canProduction;}
	/**设置是否可产生水果*/
	public void setCanProduction(boolean canProduction) {this.canProduction = canProduction;}
	/**是否拉取完毕*/
	public boolean isArrayOver() {return isArrayOver;}
	/**设置拉取状态*/
	public void setArrayOver(boolean isArrayOver) {this.isArrayOver = isArrayOver;}
	/**是否处于炸弹爆炸状态*/
	public boolean isBlowUp() {return isBlowUp;}
	/**设置爆炸状态*/
	public void setBlowUp(boolean isBlowUp) {this.isBlowUp = isBlowUp;}
	/**设置全新的一盘水果的构成信息*/
	public void setArrayData(int sceneId,int pointId,int time,boolean powerSetTeach,int useTag){
		// Loads the point's target row and pushes its game type, score, bomb, fruit-kind and combo
		// settings into FruitArrayGenerator before asking it for wave strings.
		PointTargetDao ptDao = PointTargetDao.dao();
		PointTargetBean bean = (PointTargetBean)ptDao.findPointTarget(sceneId, pointId);
		FruitArrayGenerator.cleanFruit();
		FruitArrayGenerator.setTime(time);
		FruitArrayGenerator.setGameType(bean.getGame_type());
		// With useTag 1 the three-star score scales with the granted time over 30 seconds; for
		// example time 15 and score_star_3 600 gives (15 / 30.0) * 600 = 300.
		FruitArrayGenerator.setScore(useTag == 1 ? (int)((time /30.0f) * bean.score_star_3) : bean.score_star_3);
		FruitArrayGenerator.setScoreLevel(bean.getScore_level());
		FruitArrayGenerator.setZhadan(bean.getWave_bomb_maxcount(),(int)bean.getBomb_cd_start(),(int)bean.getBomb_cd_end(),bean.getPoint_bomb_maxcount());
		FruitArrayGenerator.setFruitMaxNum(bean.getKind_start_id(),bean.getKind_end_id());
		FruitArrayGenerator.setFruitNum(bean.getWave_lj());
		
		// Built only for the log line further down; it stays null when the point has no
		// required-fruit targets.
		String strFlag = null;
		if(bean.isContainsQkFrtType()){//包含有指定水果的过关目标
			int[] type_num = bean.createQkFrtTypeNums();
			if(useTag == 1) {//使用时间延长道具
				int len = type_num.length;
				// Pairs are laid out as type, count; with useTag 1 every odd-index count is cut to
				// a fifth by integer division, so [1,20,2,7] becomes [1,4,2,1].
				for(int i = 0; i < len; i++) {//奇数索引为数量,缩减为1/5
					if(i % 2 == 1)type_num[i] = type_num[i] / 5;
				}
			}
			FruitArrayGenerator.setFruit(type_num);
			strFlag = "[";
			for(int i = 0; i < type_num.length; i++) {
				strFlag += (i == 0 ? type_num[i] : ("," + type_num[i]));
			}
			strFlag += "]";
		}
		PointTargetDao dao = PointTargetDao.dao();
		// Tutorial waves are injected only when the caller allows it; the item retry passes false,
		// so a retried tutorial point gets generated waves.
		if(powerSetTeach && dao.isGameTeachPoint(sceneId, pointId)){//处于游戏教学关卡
			int pointIndex = dao.getPointIndex(sceneId, pointId);
			CCGameLog.CCLOG("Test", "关卡索引 = " + pointIndex);
			switch(pointIndex) {
			case PointTargetDao.TEACHE_POINT_INDEX_1:
				FruitArrayGenerator.setTeach(PointTargetDao.teachAarrayData[0]);
				break;
			case PointTargetDao.TEACHE_POINT_INDEX_3:
				FruitArrayGenerator.setTeach(PointTargetDao.teachAarrayData[1]);
				break;
			}
		}
		String[] addFruit = null;
		// For these points one extra entry string is handed to the generator; the code below reads
		// only field 0 as the time in seconds and field 4 as a fruit id for logging.
		if(dao.isLzTargetPoint(pointId, sceneId)) {//积攒型水果关卡额外添加水果
			addFruit = new String[]{"31|1|1|1|10015|400,0|395|400,0|2.0|2.0"};
			FruitArrayGenerator.addFruit(addFruit);
		}
		CCGameLog.CCLOG("Test", "游戏模式 = " + bean.getGame_type());
		CCGameLog.CCLOG("Test", "3星分数 = " + (useTag == 1 ? (int)((time /30.0f) * bean.score_star_3) : bean.score_star_3));
		CCGameLog.CCLOG("Test", "难度系数 = " + bean.getScore_level());
		CCGameLog.CCLOG("Test", "炸弹参数 = " + bean.getWave_bomb_maxcount() + "," + (int)bean.getBomb_cd_start()
				+ "," + (int)bean.getBomb_cd_end() + "," + bean.getPoint_bomb_maxcount());
		CCGameLog.CCLOG("Test", "水果种类 = [" + bean.getKind_start_id() + "," + bean.getKind_end_id() + "]");
		CCGameLog.CCLOG("Test", "水果连击 = " + bean.getWave_lj());
		if(strFlag != null) CCGameLog.CCLOG("Test", "切开XX水果个数数组 = " + strFlag);
		if(dao.isGameTeachPoint(sceneId, pointId)){//判断是否是新手教学
			CCGameLog.CCLOG("Test", "新手教学 = [场景=" + sceneId + ",关卡=" + pointId + "]");
		}
		if(addFruit != null) {
			int length = addFruit.length;
			for(int i = 0; i < length; i++) {
				String data = addFruit[i];
				String[] split = data.split("\\|");
				int addTime = Integer.parseInt(split[0]);
				int fruitId = Integer.parseInt(split[4]);
				// Looks up the fruit from the id in field 4 to log its name; a missing id would
				// make ftBean null and throw here.
				FruitBean ftBean = (FruitBean)FruitDao.dao().object4Cache(fruitId);
				CCGameLog.CCLOG("Test", "额外添加 = [时间=" + addTime + "秒," + ftBean.getName() + "]");
			}
		}
		//根据使用方式选取阵列数据
		String[] ayData = null;
		// useTag 0 is a fresh run, 1 the extended-time retry, 2 the revive; any other value leaves
		// ayData null.
		switch(useTag){
		case 0 : 
			ayData = FruitArrayGenerator.getFruit_String(); 
			// Only the first fresh generation is cached, so a revive replays the opening layout of
			// the run.
			if(reliveFruitData == null)reliveFruitData = ayData;
			break;
		case 1 : ayData = FruitArrayGenerator.getFruit_String(); break;
		case 2 : ayData = reliveFruitData; break;
		}
		// Each wave string becomes one inner Array of ArrayBean; create4ArrayData reads the first
		// bean of a wave, so every wave is expected to hold at least one bean.
		arrayData = ArrayDao.dao().createArrayData(ayData);
		arrayWaveNum = 0;//0索引代表第一波次
		arrayMaxCount = arrayData.size;//倒计时.提示再生出多少次后会"结束"本次关卡
	}
	/**判断刷新的水果集合是否为空*/
	public boolean isEmptyFruits(){return produceList.isEmpty();}
	/**获得水果生产集合*/
	public ArrayList<CCSprite> getProduceList() {return produceList;}
	/**设置水果生产集合*/
	public void setProduceList(ArrayList<CCSprite> produceList) {this.produceList = produceList;}
	/**获得刚才切开的水果*/
	public CCSprite getSplitedFruit() {return splitedFruit;}
	/**设置刚才切开的水果*/
	public void setSplitedFruit(CCSprite splitedFruit) {this.splitedFruit = splitedFruit;}
	
	/**重写更新函数*/
	@Override
	public void update(float delta) {
		// A thrown exception is logged and the rest of that frame's steps are skipped, but the
		// scheduler keeps calling update on later frames.
		try{
			updateObstacleToFruit();//更新障碍到水果身上
			updateIsCutFruit();
			updateConiuteCut();
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	private void updateObstacleToFruit(){
		// Bouncing off the obstacle applies only while the run's scene id is 2; other scenes
		// return at once.
		RunTargetBean rtBean = parent.getRunTargetBean();
		if(rtBean.getScene_id() != 2) return;
		for(CCSprite fruit:produceList){
			CGRect boundBox = fruit.getBoundingBox();
			ArrayBean ayBean = (ArrayBean)fruit.getUserData();
			FruitBean ftBean = ayBean.getFruitBean();
			// Accumulating fruit is skipped because its tag is used for the cut-in and cut-out
			// state in updateIsCutFruit.
			if(ftBean.getType() == FruitDao.TYPE_CONIUTE)continue;
			// The tag works as a small state machine: -1 is the default node tag, 1 means the
			// fruit has risen to y 240 or above, 2 means it has come back below 240 and been
			// bounced, so each fruit bounces at most once.
			if(fruit.getTag() == -1 && boundBox.origin.y >= 240){
				fruit.setTag(1);
			}else if(fruit.getTag() == 1 &&  boundBox.origin.y < 240){
				fruit.setTag(2);
				// The original jump and spin are stopped so the new bounce path fully replaces
				// them.
				fruit.stopAllActions();
				CGSize size = fruit.getContentSizeRef();
				float highPos = size.height * 2.5f;
				CGPoint startPos = fruit.getPosition();
				// dropPos starts at zero and only its x is changed in the first two branches, so
				// the bounced fruit falls to y 0 at 1.5 widths to the side it was already
				// travelling towards.
				CGPoint dropPos = CGPoint.zero();
				float updnTime = 1.0f * ayBean.getUpdn_time();
				if(ayBean.getDropPos().x > ayBean.getStartPos().x){
					dropPos.set(startPos.x + size.width *1.5f, dropPos.y);
				}else if(ayBean.getDropPos().x < ayBean.getStartPos().x){
					dropPos.set(startPos.x - size.width *1.5f, dropPos.y);
				}else if(ayBean.getDropPos().x == ayBean.getStartPos().x){
					// A straight vertical throw keeps its original drop point instead of being
					// pushed sideways.
					dropPos.set(ayBean.getDropPos());
				}
				parent.updateObstacleOnContact(fruit);
				// Jump height is 2.5 times the sprite height and lasts the bean's up-and-down
				// time; remove_CallBack at the end takes it off the sheet and the list and may
				// count a miss.
				CCJumpTo jumpTo = CCJumpTo.action(updnTime, dropPos, highPos, 1);
				CCCallFuncND funcND = CCCallFuncND.action(this, "remove_CallBack",new Object[]{fruit});
				CCSequence sequence = CCSequence.actions(jumpTo,funcND);
				fruit.runAction(sequence);
				CCRotateBy rotateBy = CCRotateBy.action(2.0f, 360);
				CCRepeatForever forever = CCRepeatForever.action(rotateBy);
				fruit.runAction(forever);
			}
		}
	}
	private void addEffectRawId(int rawId){
		// -1 is treated as no sound; an id already recorded this pass is not added twice.
		if(rawId == -1)return;
		if(!handleRawIds.contains(rawId))handleRawIds.add(rawId);
	}
	private void playEffectInRawIds(){
		synchronized (handleRawIds) {
			Iterator<Integer> iterator = handleRawIds.iterator();
			while(iterator.hasNext()){
				Integer rawId = iterator.next();
				playEffect_CallBack(new Object[]{rawId});
				iterator.remove();//删除当前元素
			}
		}
	}
	/**更新水果是否切半*/
	private void updateIsCutFruit(){
		// Runs under the produceList lock because the fruit may be removed from it while
		// iterating.
		synchronized (produceList) {
			if(produceList.isEmpty())return;
			// Nothing is checked until the blade has recorded at least one path point.
			if(parent.getSword() == null || parent.getSword().blade == null || parent.getSword().blade.path.size == 0) return;
			CCSword sword = parent.getSword();
			Iterator<CCSprite> iterator = produceList.iterator();//遍历水果集合
			while(iterator.hasNext()) {
				CCSprite fruit = iterator.next();
				ArrayBean ayBean = (ArrayBean)fruit.getUserData();
				FruitBean ftBean = ayBean.getFruitBean();
				// lt is the rect origin from getRect and rb is lt plus the content size times
				// scale, giving two opposite corners for the segment test.
				CGPoint lt = getRect(fruit, fruit.getScale()).origin;//按缩放计算碰撞区域
				CGPoint rb = CGPoint.ccpAdd(lt, CCUtil.ccuMult(fruit.getContentSizeRef(), fruit.getScale()));//碰撞区域的两个对角
				// Every hit and not-hit branch below runs only while the sword reports crossing
				// points; otherwise the fruit is left untouched this frame.
				if(sword.isCrossPoints()) {
					CCSegment seg = new CCSegment();
					seg.a = CGPoint.ccp(sword.first.x,sword.first.y);
					seg.b = CGPoint.ccp(sword.last.x,sword.last.y);
					// The blade is reduced to one segment from its first to its last point, and
					// rot, that segment's angle, orients the halves, splash and mark.
					if(sword.segmentRectCollision(lt,rb,seg)) {
						float rot = CGPoint.ccpCalcRotate(seg.a, seg.b);
						int rawId = SoundManager.getImpactRawId(ftBean.getId_key());
						switch(ftBean.getType()) {
						case FruitDao.TYPE_NORMAL://普通水果
							// handleRawIds stops the same impact sound from playing again for
							// consecutive fruits hit in this pass; it is cleared whenever a
							// non-accumulating fruit is not hit.
							if(!handleRawIds.contains(rawId)){
								playEffect_CallBack(new Object[]{rawId});
								addEffectRawId(rawId);
							}
							// Score and combo are counted before the visual effects, and the
							// sprite is removed only after effects have copied its position.
							updateCount(fruit);//更新连击与分数
							showSplit(fruit,rot);
							showSqlash(fruit,rot);
							showMark(fruit,rot);
							setSplitedFruit(fruit);//记录刚切开的水果
							fruit.stopAllActions();
							fruit.removeSelf();
							RunTargetBean rtBean = parent.getRunTargetBean();
							//更新过关目标中的水果数量
							FruitBean frtBean = ayBean.getFruitBean();
							// The required-fruit target counter is bumped by the fruit's key and
							// the target display is refreshed for it.
							rtBean.addQkFrtCount(frtBean.getId_key(), 1);
							parent.updateNumByPointIndex(rtBean, ftBean.getId_key());
							/*===============================成就相关================================*/
							UserData uData = UserData.sharedData();
							uData.update2ActivateAch(parent, 300008,1);
							uData.update2ActivateAch(parent, 300009,1);
							uData.update2ActivateAch(parent, 300010,1);
							/*===============================成就相关================================*/
							iterator.remove();//删除
							break;
						case FruitDao.TYPE_CONIUTE://积攒型水果
							// First contact only slows the fruit to a tenth of its speed and sets
							// tag 1; the hit is counted when the blade later leaves it.
							updateSlowDownLzFruit(fruit,0.1f);
							break;
						case FruitDao.TYPE_DEDUTCION:
						case FruitDao.TYPE_DEATH:
							// Bomb handling itself runs only if the sword still crosses points,
							// but the bomb is dropped from produceList either way.
							updateDeductionBomb(fruit, sword);
							iterator.remove();
							if(!handleRawIds.contains((rawId))){
								playEffect_CallBack(new Object[]{rawId});//播放音效
								addEffectRawId(rawId);
							}
							break;//处理炸弹
						}
						// Any hit can close an open tutorial dialog; continue skips the not-hit
						// handling for this fruit.
						closeTeachWithOnTouchFruit(arrayWaveNum);//关闭教学操作
						continue;
					}
					switch(ftBean.getType()) {//-----------------------------没有触及------------------------
						case FruitDao.TYPE_CONIUTE://积攒型水果
							// An accumulating fruit with tag 1 that the blade has left counts one
							// hit; after it bursts it has no parent, so it is removed from the
							// list too.
							updateKeepCutLzFruit(fruit);
							if(fruit.getParent() == null) iterator.remove();//爆开后从生产集合中移除
							break;
						default:
							handleRawIds.clear();//清空一下,这样既能在一次响应中做到处理完毕连续触及问题,又能在其他水果不响应时清空播放记录
							break;
					}
				}
			}
		}
	}
	/**更新积攒数量显示*/
	public void lzCountUpdate_CallBack(Object obj){
		try{
			// Expects data as {label, fruit}; the label shows the current accumulate count centred
			// just above the fruit's half height.
			Object[] data = (Object[])obj;
			RunTargetBean rtBean = parent.getRunTargetBean();
			CCLabelAtlas lqCountAtlas = (CCLabelAtlas)data[0];
			CCSprite fruit = (CCSprite)data[1];
			CGPoint pos = fruit.getPosition();
			lqCountAtlas.setString("" + rtBean.getLzlq_count());
			lqCountAtlas.setAnchorPoint(0.5f, 0);
			lqCountAtlas.setPosition(pos.x, pos.y +  fruit.getContentSize().height * 0.5f);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**积攒型水果结束回调*/
	public void lzUpdate_CallBack(Object obj){
		try{
			Object[] data = (Object[])obj;
			// Restores normal speed, drops the fruit from produceList and removes the count node
			// with tag 74565 if the layer still has one.
			CCSprite fruit = (CCSprite)data[0];
			parent.getRunTargetBean();
			fruit.updateSpeedSchedulerAndActions(false,1.0f);//恢复速度
			produceList.remove(fruit);//从生产集合中移除
			CCNode lqCountNode = parent.getChildByTag(74565);
			if(lqCountNode != null)lqCountNode.removeSelf();
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	public void updateConiuteCut(){
		// Acts as a combo window: nothing happens until more than 431.225 ms have passed since the
		// last check, then the timer restarts.
		if((System.currentTimeMillis() - inCutTime) < 431.225)return;
		inCutTime = System.currentTimeMillis();
		// coniuteNum counts normal fruit cut since the previous window; fewer than 3 shows
		// nothing, but the count is still reset at the end.
		if(coniuteNum == 0) return;
		if(coniuteNum >= 3){
			// splitedFruit is cleared once used, so a single combo is shown only once even if the
			// window fires again before new cuts.
			if(getSplitedFruit() == null) return;
			showConiuteCutNodes(getSplitedFruit(),coniuteNum);
			setSplitedFruit(null);
		}
		closeTeachWithOnConiuteTouchFruit(arrayWaveNum);
		coniuteNum = 0;//置当前水果连续切割数量为0
	}
	/**更新积攒型水果减速处理*/
	private void updateSlowDownLzFruit(CCSprite lzFruit,float speed){
		// Slows the fruit only on the first contact of the run's accumulation, when the count is
		// still 0; later contacts just set tag 1.
		if(lzFruit.getTag() == -1){
			lzFruit.setTag(1);
			RunTargetBean rtBean = parent.getRunTargetBean();
			if(rtBean.getLzlq_count() != 0) return;
			lzFruit.updateSpeedSchedulerAndActions(true,speed);//减速
		}
	}
	/**更新积攒型水果持续切割*/
	private void updateKeepCutLzFruit(CCSprite lzFruit){
		// Each blade pass, tag 1 set on contact and then cleared here, adds 1 to score and 1 to
		// the accumulate count and plays the impact sound.
		if(lzFruit.getTag() == 1){
			lzFruit.setTag(-1);
			RunTargetBean rtBean = parent.getRunTargetBean();
			//积攒型水果逻辑
			ArrayBean ayBean = (ArrayBean)lzFruit.getUserData();
			FruitBean ftBean = ayBean.getFruitBean();
			rtBean.modifyScore(1);
			rtBean.modifyLzLqCount(1);//修改积攒水果消耗
			parent.updateUserCount( 1 );
			int lzRawId = SoundManager.getImpactRawId(ftBean.getId_key());
			playEffect_CallBack(new Object[]{lzRawId});
			// The frame index is count / 10 + 1, so counts 0 to 9 use frame 1 and 23 uses frame 3;
			// at 50 the index reaches 6 and the fruit bursts instead.
			int index = rtBean.getLzlq_count() / 10 + 1;
			if(index > 5){
				// Speed is set back to 1.0 before removal so the burst does not leave the fruit's
				// slowdown in effect.
				lzFruit.updateSpeedSchedulerAndActions(true,1.0f);
				updateBlowUpLz(lzFruit);
				lzFruit.stopAllActions();
				lzFruit.removeSelf();
			}else{
				CCSpriteFrame frame = parent.getSpriteFrame("Fruit_Lz_Frame_" + index + ".png");
				lzFruit.setDisplayFrame(frame);
				updateKeepCutLzNum(lzFruit);//积攒型水果数字
				showSqlash(lzFruit, lzFruit.getRotation(), "red.plist");
			}
		}
	}
	private void updateBlowUpLz(CCSprite lzFruit){
		CCSprite blowUpNode = CCSprite.sprite("point.png");
		blowUpNode.setAnchorPoint(0.5f, 0.5f);blowUpNode.setPosition(lzFruit.getPosition());
		// A 16-frame burst at 0.1 s per frame on a helper sprite placed at the fruit, removed when
		// the animation ends.
		ArrayList<CCSpriteFrame> blowFrames = parent.getSpriteFrames("Fruit_Lz_BlowUp_Frame_", ".png", 1, 16);
		CCAnimate animate = CCAnimate.action(CCAnimation.animation("", 0.100f, blowFrames), true);
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(animate);
		CCSequence sequence = CCSequence.actions(eeout,CCRemove.action());
		blowUpNode.runAction(sequence);
		parent.addChild(blowUpNode,Integer.MAX_VALUE);
	}
	/**更新连续切割积攒型水果数字*/
	private void updateKeepCutLzNum(CCSprite lzFruit){
		RunTargetBean rtBean = parent.getRunTargetBean();
		CGPoint lzPos = lzFruit.getPosition();CGSize lzSize = lzFruit.getContentSizeRef();
		// The label and the hits sprite share the point just above the fruit, anchored on opposite
		// sides so they sit next to each other.
		CCLabelAtlas numAtlas = CCLabelAtlas.label(" ", "number/New_Num_x_32x32.png", 32, 32, '0');
		numAtlas.setAnchorPoint(1.0f, 0.0f);
		numAtlas.setPosition(lzPos.x, lzPos.y + lzSize.height);
		numAtlas.setString("" + rtBean.getLzlq_count());
		CCSprite hits = parent.spriteByFrame("InGameUI_Img_LzLq_Hits.png");
		hits.setAnchorPoint(0.0f, 0.0f);
		hits.setPosition(lzPos.x, lzPos.y + lzSize.height);
		CCFadeOut fadeOut = CCFadeOut.action(0.75f);
		CCJumpBy jumpBy = CCJumpBy.action(0.5f, CGPoint.ccp(0, 50), -50, 1);
		CCSpawn spawn = CCSpawn.actions(fadeOut,CCEaseExponentialOut.action(jumpBy));
		// Each floats up 50 while fading over 0.75 s and is removed afterwards; separate action
		// objects are built because one action instance cannot run on two nodes.
		CCSequence numSeque = CCSequence.actions(spawn,CCRemove.action());
		
		fadeOut = CCFadeOut.action(0.75f);
		jumpBy = CCJumpBy.action(0.5f, CGPoint.ccp(0, 50), -50, 1);
		spawn = CCSpawn.actions(fadeOut,CCEaseExponentialOut.action(jumpBy));
		CCSequence hitsSeque = CCSequence.actions(spawn,CCRemove.action());
		
		numAtlas.runAction(numSeque);hits.runAction(hitsSeque);
		parent.addChild(numAtlas,Integer.MAX_VALUE);
		parent.addChild(hits,Integer.MAX_VALUE);
	}
	/**更新连击*/
	private void updateCount(CCSprite targetFruit){
		ArrayBean ayBean = (ArrayBean)targetFruit.getUserData();
		FruitBean bean = ayBean.getFruitBean();
		// Only normal fruit grows the combo; bombs change score by their own integral without
		// touching the combo.
		switch(bean.getType()){
		case FruitDao.TYPE_NORMAL:
			coniuteNum++;
			parent.getRunTargetBean().modifyScore(bean.getIntegral());
			parent.updateUserCount(bean.getIntegral());
			break;
		case FruitDao.TYPE_DEDUTCION:
		case FruitDao.TYPE_DEATH:
			parent.getRunTargetBean().modifyScore(bean.getIntegral());
			parent.updateUserCount(bean.getIntegral());
			break;
		}
	}
	/**
	 * 刀触及炸弹后的处理
	 * @param bomb 炸弹
	 * @param sword sword
	 */
	public void updateDeductionBomb(CCSprite bomb,CCSword sword){
		// Nothing happens unless the sword is crossing points; the bomb's current actions are
		// stopped before it is bounced or exploded.
		if(sword.isCrossPoints()){
			bomb.stopAllActions();
			UserItemDao.dao();
			UserItemBean wpnBean = sword.getWepnBean();
			RunTargetBean rtBean = parent.getRunTargetBean();
			switch(wpnBean.getId()){
			case 600006: 
				// For weapon 600006 the level value caps how many bombs may be bounced; within the
				// cap the bounce is counted, past it the bomb scores and explodes.
				int awayLimitNum = (int)wpnBean.getItemAddByLv();
				boolean identifyAwayLimitNum = rtBean.isInLimitCtAyScoreBombNum(awayLimitNum);
				if(identifyAwayLimitNum){
					rtBean.modifyCutAwayScoreBomb(1,awayLimitNum);
					bounceOffBomb(bomb,sword);//碰撞炸弹
					break;
				}else{
					updateCount(bomb);
					explosionOffBomb(bomb,sword);//引爆炸弹
				}
				break;
			case 600008:
				// Weapon 600008 bounces every bomb; any other weapon explodes it.
				rtBean.modifyCutAwayScoreBomb(1);
				bounceOffBomb(bomb,sword);//碰撞炸弹
				break;
			default:
				updateCount(bomb);
				explosionOffBomb(bomb,sword);//引爆炸弹
				break;
			}
		}
	}
	/**触碰炸弹*/
	private void bounceOffBomb(CCSprite bomb,CCSword sword){
		// The bomb flies 1000 units from its position along the angle from the blade's last point
		// to its first, then removes itself.
		float rotate = CGPoint.ccpCalcRotate(sword.last, sword.first);
		CGPoint anOther = CCUtil.ccuCalcAnother(bomb.getPosition(), rotate, 1000);
		float time = CCUtil.ccuCalcMoveEquivalentTime(bomb.getPosition(), anOther, 1000, 0.5f);
		CCMoveTo moveTo = CCMoveTo.action(time, anOther);
		bomb.runAction(CCSequence.actions(moveTo,CCRemove.action()));
	}
	/**引爆炸弹*/
	private void explosionOffBomb(CCSprite bomb,CCSword sword){
		// Stopping produceSheet's actions cancels any pending wave callback, and canProduction
		// false stops create4ArrayData from queuing another until the restart.
		parent.stopTimeAction();
		produceSheet.stopAllActions();
		bomb.removeSelf();
		setBlowUp(true);
		setCanProduction(false);
		sword.setIsTouchEnabled(false);
		parent.setIsTouchEnabled(false);
		parent.getRunTargetBean().setCutToScorebomb(true);
		// A white full-screen mask fades in over 0.78 s and out over 0.75 s, about 1.53 s in all.
		CCSprite maskOff = CCUtil.asScreenMaskOffSprite(ccColor3B.ccWHITE,0.0f);
		parent.addChild(maskOff,Integer.MAX_VALUE);
		CCFadeIn fadeIn = CCFadeIn.action(0.78f);
		CCFadeOut fadeOut = CCFadeOut.action(0.75f);
		CCRemove remove = CCRemove.action();
		CCSequence sequence = CCSequence.actions(fadeIn,fadeOut,remove);
		CCTargetAction maskAction = CCTargetAction.action(maskOff, sequence);
		
		//引爆炸弹屏幕抖动
		CCPlace place = CCPlace.action(DeviceManager.posZero_);
		// Each shake moves 30 left and back in 0.15 s, repeated 5 times, then snaps to posZero_ so
		// the layer ends where it started.
		CCMoveBy moveBy = CCMoveBy.action(0.075f, CGPoint.ccp(-30, 0));
		sequence = CCSequence.actions(moveBy,moveBy.reverse(),place);
		CCRepeat jitterAction = CCRepeat.action(sequence, 5);
		
		CCControlTouch ctrlSwordTouch = CCControlTouch.action(true, sword);
		CCControlTouch ctrlParentTouch = CCControlTouch.action(true, parent);
		CCCallFunc blowUpFruits_CallBack = CCCallFunc.action(this, "blowUpFruits_CallBack");
		CCCallFunc reStartCarete_CallBack = CCCallFunc.action(this, "reStartCarete_CallBack");
		// blowUpFruits_CallBack is instant and fires at the start of the spawn; when the longest
		// part, the mask, ends, production restarts, then touch returns to the layer and then to
		// the sword.
		CCSpawn spawn = CCSpawn.actions(maskAction,jitterAction,blowUpFruits_CallBack);
		sequence = CCSequence.actions(spawn,reStartCarete_CallBack,ctrlParentTouch,ctrlSwordTouch);
		parent.runAction(sequence);
		/**********检测是否有符合条件的成就*************/
		UserData uData = UserData.sharedData();
		RunTargetBean rtBean = parent.getRunTargetBean();
		// Checked with the count of bombs cut so far in the run, which passes at 5 or more.
		uData.updateActivateAch(parent, 300006, rtBean.getCutToScoreBomb() >= 5 ? true : false);
	}
	/**清空屏幕上的水果*/
	private void blowUpFruits(){
		try{
			// Only fruit judged on screen by checkInScreen are cleared; off-screen ones stay in
			// the list and keep flying.
			setBlowUp(true);
			synchronized (produceList) {
				Iterator<CCSprite> iterator = produceList.iterator();
				while(iterator.hasNext()){
					CCSprite target = iterator.next();
					ArrayBean ayBean = (ArrayBean)target.getUserData();
					FruitBean ftBean = ayBean.getFruitBean();
					if(checkInScreen(target)){
						// Normal fruit get sound, halves, splash and mark, but no score; bombs and
						// accumulating fruit on screen are removed silently.
						if(ftBean.getType() == FruitDao.TYPE_NORMAL){//只计算普通水果
							float rot = MathUtils.random(0.0f, 360.0f);
							int rawId = SoundManager.getImpactRawId(ftBean.getId_key());
							playEffect_CallBack(new Object[]{rawId});//播放音效
							showSplit(target,rot);
							showSqlash(target,rot);
							showMark(target,rot);
						}
						target.stopAllActions();
						target.removeSelf();
						iterator.remove();
					}
				}
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * 炸弹爆炸后的处理
	 */
	public void blowUpFruits_CallBack(){
		try{
			blowUpFruits();
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**
	 * 显示连击提示并发放连击奖励
	 * @param fruit 本体
	 * @param num 连击次数
	 */
	private void showConiuteCutNodes(final CCSprite fruit,int num){
		// The combo is capped at 12; the reward is (kcNum - 3) * 5 + 5, so 3 gives 5, 5 gives 15
		// and 15 is capped to 12 and gives 50.
		int kcNum = (num > 12) ? 12 : num;
		int coniuteRwd = (kcNum - 3) * 5 + 5;
		parent.getRunTargetBean().modifyScore(coniuteRwd);
		parent.getRunTargetBean().modifyLjlq_count(1);//用户连击+1
		// The required-combo counter uses the combo capped at 10, and the target display is
		// refreshed with -1 rather than a fruit key.
		parent.getRunTargetBean().addMustLqNum(kcNum > 10 ? 10 :kcNum, 1);
		parent.updateUserCount(coniuteRwd);
		parent.updateNowLqNum(parent.getRunTargetBean());
		parent.updateXcxlqNum(parent.getRunTargetBean());
		parent.updateNumByPointIndex(parent.getRunTargetBean(),-1);//更新过关目标
		// The count image uses the combo up to 12, while the Chinese, icon, sign and number images
		// cap at 10.
		CCSprite coniute = parent.spriteByFrame(getKcCountName(kcNum));
		
		
		coniute.setAnchorPoint(0.5f, 0.5f);
		coniute.setPosition(400, 240);
		CGSize size = coniute.getContentSize();
		float scale = 1.75f;
		// Pops the count image in and out around 1.75x scale in about 0.42 s, holds 2.25 s, then
		// fades and hops up by its height before removal.
		CCSequence seq = CCSequence.actions(CCScaleTo.action(0.075f, scale * 0.5f),CCScaleTo.action(0.075f, scale * 1.0f),CCScaleTo.action(0.05f, scale * 1.25f)
				,CCScaleTo.action(0.075f, scale * 1.0f),CCScaleTo.action(0.07f, scale * 1.075f),CCScaleTo.action(0.075f, scale * 1.0f));
		CCDelayTime delay = CCDelayTime.action(2.25f);
		CCFadeOut fadeOut = CCFadeOut.action(0.5f);
		CCJumpBy jumpBy = CCJumpBy.action(0.25f, CGPoint.ccp(0, size.height), -size.height, 1);
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(jumpBy);
		CCSpawn spawn = CCSpawn.actions(fadeOut,eeout);
		CCRemove remove = CCRemove.action();
		coniute.runAction(CCSequence.actions(seq,delay,spawn,remove));
		
		
		// An invisible anchor node at the cut fruit's position carries four images placed around
		// it, so they scale and disappear together.
		CCSprite topNode = CCSprite.sprite("point.png");topNode.setScale(0.5f);
		topNode.setAnchorPoint(0.5f, 0.0f);topNode.setPosition(fruit.getPosition());
		CCSprite spChs = parent.spriteByFrame(getKcChineseName(kcNum));
		spChs.setAnchorPoint(0.5f, 0.5f);
		spChs.setPosition(-41,28);
		topNode.addChild(spChs);
		
		CCSprite spIcon = parent.spriteByFrame(getKcTagName(kcNum,"Icon"));
		spIcon.setAnchorPoint(0.5f, 0.5f);
		spIcon.setPosition(28,28);
		topNode.addChild(spIcon);
		
		CCSprite spSign = parent.spriteByFrame(getKcTagName(kcNum, "Sign"));
		spSign.setAnchorPoint(0.5f, 0.5f);
		spSign.setPosition(-26,-28);
		topNode.addChild(spSign);
		
		CCSprite spNum = parent.spriteByFrame(getKcNumName(kcNum));
		spNum.setAnchorPoint(0.5f, 0.5f);
		spNum.setPosition(20,-28);
		topNode.addChild(spNum);
		
		int comboRawId = SoundManager.getComboRawId(kcNum);CCGameLog.CCLOG("Test", "comboRawId = " + comboRawId);
		// The combo sound is played once when the node's actions start, alongside its pop, 1.75 s
		// hold and shrink.
		CCCallFuncND playEftCallNd = CCCallFuncND.action(this, "playEffect_CallBack", new Object[]{SoundManager.getComboRawId(kcNum)});
		seq = CCSequence.actions(CCScaleTo.action(0.075f, 0.5f),CCScaleTo.action(0.075f, 1.0f),CCScaleTo.action(0.05f, 1.25f)
				,CCScaleTo.action(0.075f, 1.0f),CCScaleTo.action(0.07f, 1.075f),CCScaleTo.action(0.075f, 1.0f)
				,CCDelayTime.action(1.75f)
				,CCScaleTo.action(0.05f, 1.25f),CCScaleTo.action(0.07f, 1.075f),CCScaleTo.action(0.075f, 1.0f)
				,CCScaleTo.action(0.075f, 0.5f)
				,CCRemove.action());
		topNode.runAction(CCSpawn.actions(playEftCallNd,seq));
		parent.addChild(topNode,Integer.MAX_VALUE);
		parent.addChild(coniute,Integer.MAX_VALUE);
		
		UserData uData = UserData.sharedData();
		RunTargetBean bean = parent.getRunTargetBean();
		// Combo achievements are checked against the run's total combo count at 10, 25 and 50.
		uData.updateActivateAch(parent, 300011, bean.getLjlq_count() >= 10 ? true :false); 
		uData.updateActivateAch(parent, 300012, bean.getLjlq_count() >= 25 ? true :false); 
		uData.updateActivateAch(parent, 300013, bean.getLjlq_count() >= 50 ? true :false); 
	}
	/**
	 *	开始制造水果
	 */
	public void startCreate(){create4ArrayData("create_CallBack");}
	/**
	 * 按照阵列数据添加水果
	 * @param selector 选择器
	 */
	private void create4ArrayData(String selector){
		// When production is off this does nothing, so the wave chain pauses until
		// reStartCarete_CallBack calls it again.
		if(canProduction) {//当前是处于允许抛出水果的状态
			final boolean isFirstWave = arrayWaveNum == 0;
			// The delay uses the first bean of the wave just produced, because arrayWaveNum was
			// already advanced; the first wave starts with no delay.
			int waveNum  = isFirstWave ? 0 : arrayWaveNum - 1;
			Array<ArrayBean> array = arrayData.get(waveNum);
			ArrayBean bean = array.first();//interval_time 间隔 , 每个波次所有水果的间隔
			CCDelayTime delay = CCDelayTime.action(isFirstWave ? 0 : bean.getInterval_time());
			CCCallFuncND funcNd = CCCallFuncND.action(this, selector, new Object[]{produceSheet});
			CCSequence sequence = CCSequence.actions(delay,funcNd);
			// The callback runs on produceSheet, so stopping that sheet's actions cancels the
			// pending wave.
			produceSheet.runAction(sequence);
		}
	}
	/**重新开始生产水果*/
	public void reStartCarete_CallBack(){
		try{
			// Clears the explosion and end flags, restarts the timer and resumes from the current
			// arrayWaveNum, so waves already produced are not repeated.
			setBlowUp(false);
			setCanProduction(true);
			setArrayOver(false);
			parent.startTimeAction();
			startCreate();
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**
	 * 产出下一波次水果,全部产出后等待结算
	 * @param obj 获得数组
	 */
	public void create_CallBack(Object obj){
		try{
			Object[] data = (Object[])obj;
			final CCSpriteSheet fruitSheet = (CCSpriteSheet)data[0];
			fruitSheet.getVisible();
			// With 3 waves: wave 0 at once, then waves 1 and 2 after their predecessors'
			// intervals, and the fourth call finds 3 == arrayMaxCount and enters the end phase.
			if(arrayWaveNum < arrayMaxCount){
				produtction();
				arrayWaveNum++;
				startCreate();
			}else{
				setCanProduction(false);
				setArrayOver(true);
				fruitSheet.stopAllActions();
				// Polled every frame by a repeat-forever action on the sheet; the run ends only
				// when waves are exhausted, no explosion is running, no fruit is left, the timer
				// is over and the item named by isInUseXqsy is not in use.
				CCLogicalCallBack callBack = CCLogicalCallBack.action(new LogicalHandleCallBack() {
					@Override
					public void updateHandle() {
						boolean isTimeOver = parent.isTimeOver();
						boolean isInUseItem = parent.isInUseXqsy();
						if(isArrayOver && !canProduction && !isBlowUp && produceList.isEmpty() && isTimeOver && !isInUseItem){
							// Unscheduling this object and stopping the sheet ends both the
							// per-frame updates and this poll, so the end logic runs once.
							parent.unschedule(creator);fruitSheet.stopAllActions();
							RunTargetBean rtBean = parent.getRunTargetBean();GPTLogicalHandle handle = GPTLogicalHandle.gptHandle();
							rtBean.setResultStar(handle.resultToStar(rtBean));
							rtBean.setNextUnLock(handle.resultToFinish(rtBean));
							CCGameLog.CCLOG("Test", rtBean.toString());
							// On a failed run each item is offered at most once per run, item
							// 600001 first and then 600003, before the result dialog; a passed run
							// goes straight to the result.
							if(!rtBean.isNextUnLock()){//如果没有进入下一关卡
								if(!isActivatedItem_Sjsl){
									activateToUseItem(600001,afterUseItemCallBack_SJSL(rtBean));
								}else if(!isActivatedItem_FH){
									activateToUseItem(600003,afterUserItemCallBack_FH(rtBean));
								}else{
									activateGameResultDialog(rtBean);
								}
							}else{
								activateGameResultDialog(rtBean);
							}
						}
					}
				});
				CCSequence seque = CCSequence.actions(callBack);
				CCRepeatForever forever = CCRepeatForever.action(seque);
				fruitSheet.runAction(forever);
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**
	 * 水果运动结束后移除
	 * @param obj 要移除的水果
	 */
	public void remove_CallBack(Object obj){
		try{
			Object[] data = (Object[])obj;
			final CCSprite target = (CCSprite)data[0];
			// Only normal fruit that reaches the end of its path counts as missed; bombs and
			// accumulating fruit leave quietly.
			ArrayBean ayBean = (ArrayBean)target.getUserData();
			FruitBean ftBean = ayBean.getFruitBean();
			boolean isCountable = ftBean.getType() == FruitDao.TYPE_NORMAL;
			// Speed is reset first since an accumulating fruit may still be slowed when its path
			// ends.
			target.updateSpeedSchedulerAndActions(false,1.0f);
			target.removeSelf();produceList.remove(target);
			if(isCountable && ftBean.getType() != FruitDao.TYPE_CONIUTE){
				parent.getRunTargetBean().modifyFruit_miss(1);
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**执行播放音效*/
	public void playEffect_CallBack(Object obj){
		try{
			Object[] data = (Object[])obj;
			// A one-element array plays the sound; a three-element {rawId, index, size} array
			// plays it only for index 0, so a wave's throw sound plays once.
			int rawId = (Integer)data[0];
			GameActivity app = (GameActivity)CCDirector.theApp;
			if(data.length > 1) {
				int index = (Integer)data[1];
				int count = (Integer)data[2];
				if(index == 0) {
					app.notifyPlaySdEft(rawId);
				}
			}else {
				app.notifyPlaySdEft(rawId);
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**执行是否使用道具的逻辑*/
	private void activateToUseItem(int itemId,LogicalHandleCallBack afterCallBack){
		// The dialog has no close button, so the only way out is its cancel callback, which
		// receives which button was pressed.
		UserItemDao dao = UserItemDao.dao();
		UserItemBean itemBean = dao.findUserItemBeanById(itemId);
		CCItemUseDialog dialog = CCItemUseDialog.dialog(parent, itemBean);dialog.onCreateCall();
		dialog.setBtnCloseVisible(false);dialog.setCancelCallBack(afterCallBack);dialog.show();
	}
	/**SJSL使用之后需要执行的回调*/
	private LogicalHandleCallBack afterUseItemCallBack_SJSL(final RunTargetBean rtBean){
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandleObject(Object target, Object... datas) {
				// datas[0] holds the pressed button's tag.
				int useItemDialogBtnTag = (Integer)datas[0];
				switch(useItemDialogBtnTag){
				case CCItemUseDialog.BTN_SELECTED_TAG_QR://使用道具
					isActivatedItem_Sjsl = true;
					// The retry grants the item's level value as time and regenerates waves with
					// useTag 1, which scales the three-star score and cuts required counts to a
					// fifth.
					clean();
					UserItemDao dao = UserItemDao.dao();
					UserItemBean sjslBean = dao.findUserItemBeanById(600001);
					int itemAdd = (int)sjslBean.getItemAddByLv();
					setArrayData(rtBean.getScene_id(), rtBean.getPoint_id(), itemAdd,false,1);
					reStartCarete_CallBack();
					parent.schedule(creator);
					parent.updateTimeAtlas(itemAdd);//更新时间显示
					parent.startTimeAction();
					break;
				case CCItemUseDialog.BTN_SELECTED_TAG_QX://不使用道具
					// Declining still offers the other item if it has not been offered yet,
					// otherwise shows the result.
					if(!isActivatedItem_FH){
						activateToUseItem(600003,afterUserItemCallBack_FH(rtBean));
					}else{
						activateGameResultDialog(rtBean);
					}
					break;
				}
				parent.setIsTouchEnabled(true);
			}
		};
	}
	/**复活使用之后需要执行的回调*/
	private LogicalHandleCallBack afterUserItemCallBack_FH(final RunTargetBean rtBean){
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandleObject(Object target, Object... datas) {
				int useItemDialogBtnTag = (Integer)datas[0];
				switch(useItemDialogBtnTag){
				case CCItemUseDialog.BTN_SELECTED_TAG_QR://使用道具
					isActivatedItem_FH = true;clean();
					PointTargetDao dao = PointTargetDao.dao();
					int pointIndex = dao.getPointIndex(rtBean);
					// The revive time is 30 seconds, or the tutorial time for tutorial points, and
					// the run state is restored before the saved opening waves replace arrayData.
					int time = 30;
					if(dao.isGameTeachPoint(rtBean)) 
						time = dao.getTeachTime(pointIndex,30);
					rtBean.restoreSelf(false);//复活游戏状态
					arrayData = ArrayDao.dao().createArrayData(reliveFruitData);
					arrayWaveNum = 0;//0索引代表第一波次
					arrayMaxCount = arrayData.size;//倒计时.提示再生出多少次后会"结束"本次关卡
					parent.schedule(creator);
					reStartCarete_CallBack();
					parent.updateTimeAtlas(time);//更新时间显示
					parent.startTimeAction();
					break;
				case CCItemUseDialog.BTN_SELECTED_TAG_QX://不使用道具
					activateGameResultDialog(rtBean);break;
				}
				parent.setIsTouchEnabled(true);
			}
		};
	}
	/**显示游戏结果*/
	private void activateGameResultDialog(RunTargetBean rtBean) {
		// The dialog calls gameResultCallBack when it is shown, which saves the result.
		CCGameResultDialog dialog = CCGameResultDialog.ccDialog(parent, rtBean);
		dialog.setShowCallBack(gameResultCallBack(rtBean));dialog.show();
	}
	/**显示游戏结果时需要执行的回调*/
	private  LogicalHandleCallBack gameResultCallBack(final RunTargetBean rtBean){
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				CheckPointsDao cpDao = CheckPointsDao.sharedDao();
				PointTargetDao ptDao = PointTargetDao.dao();
				int sceneId = rtBean.getScene_id();
				int pointId = rtBean.getPoint_id();
				PointTargetBean ptBean = (PointTargetBean)ptDao.findPointTarget(sceneId, pointId);
				CheckPointsBean nowCkBean = cpDao.findCheckPointById(sceneId, pointId);
				// A lower or equal star result never overwrites the saved rating.
				if(rtBean.getResultStar() > nowCkBean.getStar_rating()) {//如果高于已有星级
					boolean isUpdateStar = cpDao.updatePointStar(rtBean.getResultStar(), sceneId, pointId);
					DBTool.PRINTLN("Update [checkpoints_scene.star_rating] data is " + isUpdateStar);
				}
				// Marks this point complete only the first time, then unlocks the next point if
				// one exists and is still locked.
				if(rtBean.isNextUnLock()) {
					if(nowCkBean.getComplete() == 0) {
						boolean isUpdateComplte = cpDao.updatePointComplete(1,nowCkBean);
						DBTool.PRINTLN("Update [checkpoints_scene.complete] data is " + isUpdateComplte);
					}
					int[] nextPointIds = ptDao.getNextPointIds(sceneId, pointId);
					if(nextPointIds != null) {//不为空
						CheckPointsBean nextCkBean = cpDao.findCheckPointById(nextPointIds[0],nextPointIds[1]);
						if(nextCkBean.getUnlock() == 0) {//修改下一关卡的解锁信息
							boolean isUpdateNextUnLock = cpDao.updatePointUnlock(1, nextPointIds[0],nextPointIds[1]);
							DBTool.PRINTLN("Update [checkpoints_scene.unlock] data is " + isUpdateNextUnLock);
						}
					}
				}
				UserData uData = UserData.sharedData();
				uData.update2ActivateAch(parent, 300001, 1);
				uData.update2ActivateAch_300002(parent,ptDao.getPointIndex(rtBean));
				// Achievement 300004 queries all points only while it is still unfinished.
				if(!uData.isFinishAch(300004)){
					CheckPointsDao ckpDao = CheckPointsDao.sharedDao();
					uData.updateActivateAch(parent, 300004, ckpDao.isPerfectFinishAll());
				}
				// Achievement 300005 is checked only on points with bombs and at least one star,
				// and passes only if no bomb was cut to score.
				if(ptBean.isExistBomb() && rtBean.getResultStar() >= 1){
					uData.updateActivateAch(parent, 300005, !rtBean.isCutToScorebomb());
				}
				uData.updateActivateAch(parent, 300014, rtBean.getAllTotalScore() == 0);
			}
		};
	}
	/**当前是否处于未完成的新手教学*/
	private boolean checkGameTeach(){
		UserData uData = UserData.sharedData();
		PointTargetDao dao = PointTargetDao.dao();
		RunTargetBean rtBean = parent.getRunTargetBean();
		// Falls through from point 1 to point 3: with point 1's teaching done it still reports
		// true if point 3's teaching is unfinished.
		if(!dao.isGameTeachPoint(rtBean)) return false;
		int pointIndex = dao.getPointIndex(rtBean);
		switch(pointIndex){
		case PointTargetDao.TEACHE_POINT_INDEX_1:
			if(!uData.isFinishGameTeachingByPointIndex(PointTargetDao.TEACHE_POINT_INDEX_1)) return true;
			//关卡1教学已完成时继续检查关卡3的教学
		case PointTargetDao.TEACHE_POINT_INDEX_3:
			if(!uData.isFinishGameTeachingByPointIndex(PointTargetDao.TEACHE_POINT_INDEX_3)) return true;
			break;
		}
		return false;
	}
	/**连击教学达成后关闭教学对话框*/
	public void closeTeachWithOnConiuteTouchFruit(int waveNum){
		try{
			if(checkGameTeach()){
				int tag = 253763616;
				// The tutorial dialog is found by the tag set in gameTouchTeaching_CallBack; it
				// closes once 3 combo cuts were counted for the tutorial or in the current window.
				CCGameTeachingDialog dialog = (CCGameTeachingDialog)parent.getChildByTag(tag);
				if((teachConiuteNum >= 3 || coniuteNum >= 3) && dialog != null){
					dialog.cancel();
				}
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**切到水果后关闭教学对话框,连击教学波次只累计次数*/
	public void closeTeachWithOnTouchFruit(int waveNum){
		try{
			if(checkGameTeach()){
				int tag = 253763616;
				CCGameTeachingDialog dialog = (CCGameTeachingDialog)parent.getChildByTag(tag);
				// With waveNum 3 a cut only counts toward the combo tutorial, and closing is left
				// to closeTeachWithOnConiuteTouchFruit; at any other wave the dialog closes at
				// once.
				if(waveNum != 3){
					if(dialog != null)dialog.cancel();
				}else{
					teachConiuteNum++;
				}
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**教学水果到达最高点时弹出教学对话框*/
	public void gameTouchTeaching_CallBack(Object obj){
		try{
			// Expects {ArrayBean, sprite, teachTag, throw index, point index} as built in
			// runThrowFruitWithTeaching.
			Object[] data = (Object[])obj;
			ArrayBean ayBean = (ArrayBean)data[0];
			CCSprite teachFrtNode = (CCSprite)data[1];
			int teachOnceTag = (Integer)data[2];
			int fruitIndex = (Integer)data[3];
			int pointIndex = (Integer)data[4];
			ayBean.getHigh_pos();
			teachFrtNode.getVisible();
			// Only the throw at index 0 opens a dialog; it is tagged so the close methods can find
			// it.
			if(fruitIndex == 0){
				CCGameTeachingDialog dialog = CCGameTeachingDialog.ccDialog(parent, teachOnceTag);
				dialog.setTag(253763616);
				dialog.setShowCallBack(onceTeachingCallBack(teachOnceTag, 1, pointIndex));
				dialog.setTeachTouchMoveCallBack(onceTeachingCallBack(teachOnceTag, 2, pointIndex));
				dialog.setCancelCallBack(onceTeachingCallBack(teachOnceTag, 3, pointIndex));
				dialog.show();
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**
	 * 教学对话框的回调
	 * @param callBackType 1:显示 2:触摸移动 3:取消
	 */
	private LogicalHandleCallBack onceTeachingCallBack(final int teachTag,final int callBackType,final int pointIndex){
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				// Type 1, shown: adds a black mask with tag 1, stops this object's updates and
				// deeply pauses the layer so the fruit freezes at its peak.
				if(callBackType == 1){
					CCSprite mask = CCUtil.asMaskOffSpriteByTagSize(ccColor3B.ccBLACK, 0.75f, DeviceManager.defaultSize_);
					mask.setTag(1);
					parent.addChild(mask,1);
					parent.unschedule(creator);
					parent.depthPauseSchedulerAndActions();
				}else if(callBackType == 2){
					// Type 2, touch move: teachTag 3 marks the teaching done and moves to the
					// store; other tags resume updates and let the sword swallow touches.
					if(teachTag == 3){//跳转到商店界面
						UserData uData = UserData.sharedData();
						uData.saveGameTeachingData(pointIndex, true);
						CCGameStoreLayer toLayer = CCGameStoreLayer.layer();
						toLayer.setTeachCall(true);
						toLayer.setNowRtBean(parent.getRunTargetBean());
						toLayer.setUserDoCallPath(parent.getUserDoPathName());
						parent.ccFadeTransitionToScene(toLayer);
					}else{
						parent.schedule(creator);
						parent.getSword().setSwallowsTouches(true);
						parent.getSword().setIsTouchEnabled(true);
					}
				}else if(callBackType == 3){
					// Type 3, cancel: relies on the mask added by type 1 still having tag 1 on the
					// layer.
					CCSprite mask = (CCSprite)parent.getChildByTag(1);
					mask.removeSelf();
					parent.unschedule(creator);
					parent.depthResumeSchedulerAndActions();
					parent.getSword().setIsTouchEnabled(false);
					// Normal cutting returns only when the dialog's tag matches the point, 2 for
					// point 1 and 3 for point 3; otherwise the sword stays disabled and updates
					// stay off.
					switch(pointIndex){
					case PointTargetDao.TEACHE_POINT_INDEX_1:
						if(teachTag == 2){
							UserData uData = UserData.sharedData();
							uData.saveGameTeachingData(pointIndex, true);
							parent.schedule(creator);
							parent.getSword().setSwallowsTouches(false);
							parent.getSword().setIsTouchEnabled(true);
						}
						break;
					case PointTargetDao.TEACHE_POINT_INDEX_3:
						if(teachTag == 3){
							UserData uData = UserData.sharedData();
							uData.saveGameTeachingData(pointIndex, true);
							parent.schedule(creator);
							parent.getSword().setSwallowsTouches(false);
							parent.getSword().setIsTouchEnabled(true);
						}
						break;
					}
				}
			}
		};
	}
	/**按当前波次产出水果*/
	private void produtction(){
		// index counts nodes thrown by the normal path and drives the one-sound-per-wave rule;
		// tutorial throws skip the increment.
		int index = 0;
		Array<ArrayBean> array = arrayData.get(arrayWaveNum);
		for(ArrayBean bean : array){
			// Beans of type 3 or more are logged and skipped.
			if(bean.getType() >= 3){
				CCGameLog.CCLOG("Test", "我还不能创建动画: 阵列Id,类型 = [" + bean.getId() + "," + bean.getType() + "]");
				continue;
			}
			FruitBean ftBean = bean.getFruitBean();
			boolean debug = false;
			// A bean whose fruit id is unknown is logged and skipped; debug is false, so no toast
			// is shown.
			if(ftBean == null){
				CCGameLog.CCLOG("Test", "无法识别的水果! [阵列ID = " + bean.getId() + ",水果ID = " + bean.getFruit_id() + "]");
				if(debug){
					parent.notifyShowToast("哇塞!,发现一个我不认识的水果哟! [阵列ID = " + bean.getId() + ",水果ID = " + bean.getFruit_id() + "]");
				}
				continue;
			}
			CCSprite produceNode = null;
			switch(ftBean.getType()){
			case FruitDao.TYPE_NORMAL:
				produceNode = createFruit(bean);
				break;
			case FruitDao.TYPE_CONIUTE:
				produceNode = createFruit(bean);
				break;
			case FruitDao.TYPE_DEDUTCION:
			case FruitDao.TYPE_DEATH:
				produceNode = createBomb(bean);
				break;
			}
			if(produceNode == null){
				CCGameLog.CCLOG("Test", "暂不能产出的节点: " + ftBean.getName());
				continue;
			}
			// Nodes join the sheet at z 10, above marks at 1 and halves at 5, and join produceList
			// so cut detection sees them.
			produceSheet.addChild(produceNode,10);
			produceList.add(produceNode);
			UserData uData = UserData.sharedData();
			PointTargetDao dao = PointTargetDao.dao();
			// Tutorial throws apply only while index is 0, teaching is unfinished and the point is
			// a tutorial point.
			if(index == 0 && !uData.isFinishGameTeaching() && dao.isGameTeachPoint(parent.getRunTargetBean())){//新手教学
				int pointIndex = dao.getPointIndex(parent.getRunTargetBean());
				if(pointIndex == PointTargetDao.TEACHE_POINT_INDEX_1){
					boolean finish = uData.isFinishGameTeachingByPointIndex(pointIndex);
					// On point 1, beans with id 2 or 3 become tutorial throws with teachTag 1 or
					// 2; on point 3, bean id 2 gets teachTag 3.
					boolean isTeachFruit = bean.getId() >= 2 && bean.getId() <= 3;
					if(!finish && isTeachFruit){
						runThrowFruitWithTeaching(produceNode, bean, bean.getId() - 1, index, array.size, pointIndex);
						continue;
					}
				}
				if(pointIndex == PointTargetDao.TEACHE_POINT_INDEX_3){
					boolean finish = uData.isFinishGameTeachingByPointIndex(pointIndex);
					boolean isTeachFruit = bean.getId() == 2;
					if(!finish && isTeachFruit){
						runThrowFruitWithTeaching(produceNode, bean, 3, index, array.size, pointIndex);
						continue;
					}
				}
			}
			// The fruit jumps once from its born position to the drop point with the bean's height
			// and time, then remove_CallBack ends it; a 2 s full turn repeats meanwhile.
			CCJumpTo jumpTo = CCJumpTo.action(bean.getUpdn_time(), bean.getDropPos(), bean.getHighPos(), 1);
			CCCallFuncND funcND = CCCallFuncND.action(this, "remove_CallBack", new Object[]{produceNode});
			CCSequence sequence = CCSequence.actions(jumpTo,funcND);
			int effectRaw = SoundManager.getThrowRawId(ftBean.getType());
			CCCallFuncND playEffectFuncND = CCCallFuncND.action(this, "playEffect_CallBack", new Object[]{effectRaw, index, array.size});
			CCSpawn spawn = CCSpawn.actions(playEffectFuncND,sequence);
			produceNode.runAction(spawn);
			CCRotateBy rotateBy = CCRotateBy.action(2.0f, 360);
			CCRepeatForever forever = CCRepeatForever.action(rotateBy);
			produceNode.runAction(forever);
			index++;
		}
	}
	/**添加产出节点*/
	public void addProducteNode(CCSprite node){
		// Lets other code add a node so it is drawn with the fruit and checked for cuts; it still
		// needs a throw action such as runThrowProduceNodeAction.
		produceSheet.addChild(node,10);
		produceList.add(node);
	}
	/**抛出教学水果,到达最高点后弹出教学*/
	private void runThrowFruitWithTeaching(CCSprite produceNode,ArrayBean bean,int teachTag,int index,int size,int pointIndex){
		FruitBean ftBean = bean.getFruitBean();
		// The tutorial fruit rises straight up to the bean's peak in half its up-and-down time and
		// stops there instead of falling.
		CGPoint toPos = CGPoint.ccp(bean.getStartPos().x, bean.getHighPos());
		CCMoveTo moveTo = CCMoveTo.action(bean.getUpdn_time() * 0.5f, toPos);
		Object[] passData = {bean, produceNode, teachTag, index, pointIndex};
		CCCallFuncND funcND = CCCallFuncND.action(this, "gameTouchTeaching_CallBack", passData);
		CCSequence seque = CCSequence.actions(moveTo,funcND);
		int effectRaw = SoundManager.getThrowRawId(ftBean.getType());
		CCCallFuncND playEffectFuncND = CCCallFuncND.action(this, "playEffect_CallBack", new Object[]{effectRaw, index, size});
		CCSpawn spawn = CCSpawn.actions(playEffectFuncND,seque);
		produceNode.runAction(spawn);
		CCRotateBy rotateBy = CCRotateBy.action(2.0f, 360);
		CCRepeatForever forever = CCRepeatForever.action(rotateBy);
		produceNode.runAction(forever);
	}
	/**抛出产出节点*/
	public void runThrowProduceNodeAction(CCSprite produceNode,ArrayBean bean){
		try{
			FruitBean ftBean = bean.getFruitBean();
			// Same path as a normal throw, but the throw sound is passed without an index, so it
			// plays for every node.
			CCJumpTo jumpTo = CCJumpTo.action(bean.getUpdn_time(), bean.getDropPos(), bean.getHighPos(), 1);
			CCCallFuncND funcND = CCCallFuncND.action(this, "remove_CallBack", new Object[]{produceNode});
			CCSequence sequence = CCSequence.actions(jumpTo,funcND);
			CCCallFuncND playEffectFuncND = CCCallFuncND.action(this, "playEffect_CallBack", new Object[]{SoundManager.getThrowRawId(ftBean.getType())});
			produceNode.runAction(CCSpawn.actions(playEffectFuncND,sequence));
			CCRotateBy rotateBy = CCRotateBy.action(2.0f, 360);
			CCRepeatForever forever = CCRepeatForever.action(rotateBy);
			produceNode.runAction(forever);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	/**创建水果*/
	public CCSprite createFruit(ArrayBean ayBean){
		FruitBean ftBean = ayBean.getFruitBean();
		// The ArrayBean is stored as user data; every other method reads the fruit type and
		// timings back from it.
		CCSprite fruit = parent.spriteByFrame(ftBean.getResNameByType());
		fruit.setUserData(ayBean);
		fruit.setAnchorPoint(0.5f, 0.5f);
		fruit.setRotation(MathUtils.random(0.0f, 360.0f));
		// Position is set after the anchor so changeBornPos can use the final anchor to push the
		// start off screen.
		fruit.setPosition(changeBornPos(fruit, ayBean));
		return fruit;
	}
	/**创建炸弹*/
	private CCSprite createBomb(ArrayBean ayBean){
		CCSprite bomb = createFruit(ayBean);
		FruitBean ftBean = ayBean.getFruitBean();
		String suffix = ".png";
		String prefix = ftBean.getBombPrefix();
		int firstIdx = ftBean.getBombFtIdx();
		int lastIdx = ftBean.getBombLtIdx();
		// The bomb animates through the frames between its first and last indices at 0.1 s each,
		// forever.
		ArrayList<CCSpriteFrame> frames = parent.getSpriteFrames(prefix, suffix, firstIdx, lastIdx);
		CCAnimate anmte = CCAnimate.action(CCAnimation.animation("", 0.1f, frames), true);
		CCRepeatForever forever = CCRepeatForever.action(anmte);
		bomb.runAction(forever);
		return bomb;
	}
	/**显示果汁喷溅*/
	private void showSqlash(CCSprite fruit,float rot){
		ArrayBean ayBean = (ArrayBean)fruit.getUserData();
		FruitBean bean = ayBean.getFruitBean();
		showSqlash(fruit, rot, bean.getSplashName());
	}
	/**按指定粒子显示果汁喷溅*/
	private void showSqlash(CCSprite fruit,float rot,String particleName){
		CCParticleDictionaryCache cache = CCParticleDictionaryCache.sharedParticleDictCache();
		// The splash faces the cut angle and removes itself when finished.
		CCParticleSystem system = new CCGameParticleSystem(cache.getParticleDict(particleName));
		system.setRotation(rot);
		system.resetSystem();
		system.setPosition(fruit.getPosition());
		system.setAutoRemoveOnFinish(true);
		parent.addChild(system,Integer.MAX_VALUE);
	}
	/**显示切痕*/
	private void showMark(CCSprite fruit,float rot){
		ArrayBean ayBean = (ArrayBean)fruit.getUserData();
		FruitBean bean = ayBean.getFruitBean();
		// Picks the circle or line mark with equal odds; it fades over 2 s at z 1 under the fruit.
		int index = MathUtils.random(1, 2);
		String markName = index == 1 ? bean.getMarkCircle() : bean.getMarkLine();
		CCSprite mark = parent.spriteByFrame(markName);
		mark.setRotation(rot);
		mark.setAnchorPoint(0.5f, 0.5f);
		mark.setPosition(fruit.getPosition());
		produceSheet.addChild(mark,1);
		CCFadeOut fadeOut = CCFadeOut.action(2.0f);
		CCRemove remove = CCRemove.action();
		CCSequence sequence = CCSequence.actions(fadeOut,remove);
		mark.runAction(sequence);
	}
	/**显示切开的两半水果*/
	private void showSplit(CCSprite fruit,float rot){
		ArrayBean ayBean = (ArrayBean)fruit.getUserData();
		FruitBean bean = ayBean.getFruitBean();
		CGPoint fruitPos = fruit.getPosition();
		CCSprite left = parent.spriteByFrame(bean.getCutLeftName());
		left.setRotation(rot);
		left.setAnchorPoint(0.5f, 0.5f);
		// The halves start half their width left and right of the fruit's centre.
		left.setPosition(CGPoint.ccp(fruitPos.x - left.getContentSizeRef().width * 0.5f, fruitPos.y));
		CCSprite right = parent.spriteByFrame(bean.getCutRightName());
		right.setRotation(rot);
		right.setAnchorPoint(0.5f, 0.5f);
		right.setPosition(CGPoint.ccp(fruitPos.x + right.getContentSizeRef().width * 0.5f, fruitPos.y));
		CGPoint ltPos = left.getPosition();
		CGPoint rtPos = right.getPosition();
		CGSize ltSize = left.getContentSize();
		CGSize rtSize = right.getContentSize();
		produceSheet.addChild(left,5);
		produceSheet.addChild(right,5);
		float ltJpByX = -ltSize.width * 1.5f;
		float rtJpByX = rtSize.width * 1.5f;
		CCRotateBy ltRotateBy = CCRotateBy.action(0.85f, 300);
		// Each half jumps 1.5 widths outward to just below y 0, peaking at 1.75 heights, and
		// removes itself at the end.
		CCJumpTo ltJumpTo = CCJumpTo.action(0.85f, CGPoint.ccp(ltPos.x + ltJpByX, -ltSize.height), ltSize.height * 1.75f, 1);
		CCSequence ltSeque = CCSequence.actions(ltJumpTo,CCRemove.action(new CCNode[]{left}));
		// CCSpeed 1.25 shortens the 0.85 s jump to 0.68 s, while the 300-degree spin starts after
		// 0.175 s and keeps its full 0.85 s.
		left.runAction(CCSpeed.action(ltSeque, 1.25f));
		left.runAction(CCSequence.actions(CCDelayTime.action(0.175f),ltRotateBy));
		CCRotateBy rtRotateBy = CCRotateBy.action(0.85f, 300);
		CCJumpTo rtJumpTo = CCJumpTo.action(0.85f, CGPoint.ccp(rtPos.x + rtJpByX, -rtSize.height), rtSize.height * 1.75f, 1);
		CCSequence rtSeque = CCSequence.actions(rtJumpTo,CCRemove.action(new CCNode[]{right}));
		right.runAction(CCSpeed.action(rtSeque, 1.25f));
		right.runAction(CCSequence.actions(CCDelayTime.action(0.175f),rtRotateBy));
	}
	/**获得碰撞矩形*/
	private CGRect getRect(CCSprite sprite,float sc){
		CGRect rt = CGRect.make(sprite.getPosition().x - sprite.getContentSize().width / 2.0f,
				sprite.getPosition().y - sprite.getContentSize().height / 2.0f,
				sprite.getContentSize().width, sprite.getContentSize().height);
		// Width and height are scaled, but the origin is recomputed from the unscaled half size;
		// for scale 1 the rect is the sprite's centred box.
		rt.size.width *= sc;
		rt.size.height *= sc;
		rt.origin.x = sprite.getPosition().x - sprite.getContentSize().width / 2.0f;
		rt.origin.y = sprite.getPosition().y - sprite.getContentSize().height / 2.0f;
		return rt;
	}
	/**出生点在屏幕边缘外时,按节点大小向外偏移*/
	private CGPoint changeBornPos(CCSprite target,ArrayBean bean){
		CGPoint startPos = bean.getStartPos();
		CGSize contentSize = target.getContentSizeRef();
		CGPoint anchorPoint = target.getAnchorPointRef();
		CGSize winSize = DeviceManager.defaultSize_;
		CGPoint zeroPos = DeviceManager.posZero_;
		float bornPosX = startPos.x;
		float bornPosY = startPos.y;
		// A start at or past a screen edge moves out by the size on the anchor side; for width 80
		// and anchor 0.5 a start at the left edge moves 40 further left.
		if(startPos.x <= zeroPos.x) bornPosX = startPos.x - contentSize.width * anchorPoint.x;
		if(startPos.x >= winSize.width) bornPosX = startPos.x + contentSize.width * anchorPoint.x;
		if(startPos.y <= zeroPos.y) bornPosY = startPos.y - contentSize.height * anchorPoint.y;
		if(startPos.y >= winSize.height) bornPosY = startPos.y + contentSize.height * anchorPoint.y;
		return CGPoint.ccp(bornPosX, bornPosY);
	}
	private String getKcChineseName(int kcNum){
		// Combos above 10 reuse the level-10 image.
		return "KeepCut_Chinese_" + (kcNum <= 10 ? kcNum : 10) + ".png";
	}
	private String getKcNumName(int kcNum){
		return "KeepCut_Num_" + (kcNum <= 10 ? kcNum : 10) + ".png";
	}
	private String getKcCountName(int kcNum){
		// No cap here; showConiuteCutNodes limits kcNum to 12 first.
		return "KeepCut_Count_" + kcNum + ".png";
	}
	/**每两级连击共用一个图标*/
	private String getKcTagName(int kcNum,String tagName){
		// Pairs of combo levels share an image: 3–4 use 1, 5–6 use 2, 7–8 use 3, and 9 and above
		// use 4; 12 is clamped to 10 and gives 4.
		int num = 10;
		int iconNum = -1;
		if(kcNum <= 10) num = kcNum;
		switch(num){
		case 3:
		case 4:
			iconNum = 1;
			break;
		case 5:
		case 6:
			iconNum = 2;
			break;
		case 7:
		case 8:
			iconNum = 3;
			break;
		case 9:
		case 10:
			iconNum = 4;
			break;
		}
		return "KeepCut_" + tagName + "_" + iconNum + ".png";
	}
	/**判断节点是否在屏幕内*/
	private boolean checkInScreen(CCSprite sprite){
		CGSize size = sprite.getContentSizeRef();
		CGPoint pos = sprite.getPosition();
		CGPoint anchor = sprite.getAnchorPointRef();
		// Tests the single point pos + size * anchor against a fixed 800 by 480 area; for anchor
		// 0.5 this is the sprite's top-right corner.
		boolean checkLeft = pos.x + size.width * anchor.x >= 0;
		boolean checkRight = pos.x + size.width * anchor.x <= 800;
		boolean checkTop = pos.y + size.height * anchor.y <= 480;
		boolean checkBottom = pos.y + size.height * anchor.y >= 0;
		return checkBottom && checkLeft && checkRight && checkTop;
	}
}
