/*
 * Runs the classic-mode fruit throwing and cutting for a cocos2d game layer through one shared
 * instance. preloadArrayData builds two level strings with FruitArrayGenerator, and
 * setArrayDataInClassicMode turns one of them into waves of ArrayBean through ArrayDao.
 * startCreateClcMode then schedules waves on the produce sheet, and clcCreate_CallBack throws each
 * wave and reschedules, switching to the other string when the waves run out. Thrown sprites live
 * in produceList, where the per-frame update tests them against the sword segment: it scores and
 * splits normal fruits and starts the bomb sequence on a bomb. Fruits that drop off after
 * appearing count as misses, and three misses or a bomb stop the spawn chain and open the result
 * dialog.
 */
package com.vellavel.game.ccobjects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCRemove;
import com.vellavel.game.actions.CCTargetAction;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.ArrayDao;
import com.vellavel.game.database.dao.FruitArrayGenerator;
import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.layer.CCClcModeGameLayer;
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
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Single shared instance reached through sharedCreator. The layer set by setFinalParent and the
 * sheet made by setProduceSheet() must both exist before startCreateClcMode or update run, because
 * both are dereferenced without checks. preloadArrayData must also run before
 * firstSetAyDataInClassicMode, since the latter reads nowArrayData.
 */
public class CCClcModeFruitCreator implements UpdateCallback {
    private static CCClcModeFruitCreator creator = new CCClcModeFruitCreator();

    public static CCClcModeFruitCreator sharedCreator() {
        return creator;
    }

    private CCClcModeFruitCreator() {
    }

    /**
     * Counts normal fruits cut in the current timing window. updateCount raises it, and
     * updateConiuteCut reads it and resets it to 0.
     */
    public int coniuteNum;
    /**
     * Millisecond timestamp that opens the current counting window. Its starting value of 0 makes
     * the first updateConiuteCut call open a window at once.
     */
    public long inCutTime;

    /**
     * When false, create4ArrayData schedules nothing, so the wave chain stops after the current
     * step.
     */
    private boolean canProduction = true;
    private boolean isArrayOver;
    private boolean isBlowUp;
    /**
     * Toggles between 0 and 1 on each setArrayDataInClassicMode call. clcCreate_CallBack uses it
     * to pick nowArrayData when 0 and nextArrayData when 1.
     */
    private int arrayDataTag = 0;
    /**
     * Index of the next wave to throw in arrayData. It is 0 before the first wave, and
     * create4ArrayData uses that 0 to choose a zero delay.
     */
    private int arrayWaveNum;
    private int arrayMaxCount;
    private Array<Array<ArrayBean>> arrayData;
    private CCSpriteSheet produceSheet;
    private CCClcModeGameLayer parent;
    private ArrayList<CCSprite> produceList = new ArrayList<CCSprite>();
    private CCSprite splitedFruit;

    /**
     * Impact sound ids already played. A repeat of the same id is skipped until updateIsCutFruit
     * finds a fruit the segment misses, or clean runs.
     */
    private List<Integer> handleRawIds = new ArrayList<Integer>();

    /**
     * Resets per-round state only. The generator, parent, sheet, flags and preloaded strings are
     * left alone; recycle resets those as well.
     */
    public void clean() {
        handleRawIds.clear();
        produceList.clear();

        if (arrayData != null) {
            arrayData.clear();
        }

        arrayWaveNum = 0;
        arrayMaxCount = 0;

        coniuteNum = 0;
        inCutTime = 0;
    }

    /**
     * Full reset for a new session. Afterwards setFinalParent and setProduceSheet() have to be
     * called again before any wave can be produced.
     */
    public void recycle() {
        clean();
        FruitArrayGenerator.cleanFruit();

        setFinalParent(null);
        setProduceSheet(null);
        setSplitedFruit(null);

        setCanProduction(true);
        setArrayOver(false);

        // Restarting at 1 makes the next preloadArrayData build levels 1 and 2 again.
        ptIndex = 1;
        arrayDataTag = 0;
        nowArrayData = null;
        nextArrayData = null;
    }

    public void setFinalParent(CCClcModeGameLayer parent) {
        this.parent = parent;
    }

    public CCSpriteSheet getProduceSheet() {
        return produceSheet;
    }

    /**
     * The public no-argument overload loads the Fruit sheet. The private overload below only
     * stores a given sheet, which recycle uses to drop it.
     */
    public void setProduceSheet() {
        produceSheet = CCSpriteSheet.spriteSheet("Fruit/Fruit.png");
    }

    private void setProduceSheet(CCSpriteSheet produceSheet) {
        this.produceSheet = produceSheet;
    }

    public boolean isCanProduction() {
        return canProduction;
    }

    public void setCanProduction(boolean canProduction) {
        this.canProduction = canProduction;
    }

    public boolean isArrayOver() {
        return isArrayOver;
    }

    public void setArrayOver(boolean isArrayOver) {
        this.isArrayOver = isArrayOver;
    }

    public boolean isBlowUp() {
        return isBlowUp;
    }

    public void setBlowUp(boolean isBlowUp) {
        this.isBlowUp = isBlowUp;
    }

    private int ptIndex = 1;
    private String[] nowArrayData;
    private String[] nextArrayData;

    /**
     * Builds the strings for two consecutive level indices and advances by two. From 1 it builds 1
     * and 2 and leaves ptIndex at 3. Once it passes 24 it is pulled back by 2: building 24 and 25
     * gives 26, which becomes 24, so later calls keep rebuilding 24 and 25.
     */
    public void preloadArrayData() {
        CCGameLog.CCLOG("Test", "classicMode: preloadArrayData().ptIndex = " + ptIndex);
        nowArrayData = createClassicModeArrayData(ptIndex);
        ++ptIndex;
        CCGameLog.CCLOG("Test", "classicMode: preloadArrayData().ptIndex = " + ptIndex);
        nextArrayData = createClassicModeArrayData(ptIndex);
        ++ptIndex;
        ptIndex = ptIndex > 24 ? ptIndex-2 : ptIndex;
    }

    /**
     * Resets the tag to 0 so that the call below flips it to 1. The next refill in
     * clcCreate_CallBack then takes nextArrayData.
     */
    public void firstSetAyDataInClassicMode() {
        arrayDataTag = 0;
        clean();
        setArrayDataInClassicMode(nowArrayData);
    }

    /**
     * Flips the tag before loading. Successive refills therefore alternate: the first load flips 0
     * to 1, the next refill takes nextArrayData and flips back to 0, and the one after takes
     * nowArrayData.
     */
    public void setArrayDataInClassicMode(String[] ayData) {
        if (arrayDataTag == 1) {
            arrayDataTag = 0;
        } else {
            ++arrayDataTag;
        }
        arrayData = ArrayDao.dao().createArrayData(ayData);
        arrayWaveNum = 0;
        // Each element of arrayData is one wave. clcCreate_CallBack compares arrayWaveNum against
        // this count to know when the level is used up.
        arrayMaxCount = arrayData.size;
    }

    /**
     * Configures the shared FruitArrayGenerator and returns its string. Each call wipes the
     * generator first, so calls never mix settings. The score grows by 25 per index: index 1 gives
     * 325, index 4 gives 400.
     */
    public String[] createClassicModeArrayData(int ptIndex) {
        int time = 30;
        int fruitNum = 10;
        int socre = 300 + ptIndex * 25;
        int scoreLev = 20;
        int minType = 0;
        int maxType = 13;

        FruitArrayGenerator.cleanFruit();
        FruitArrayGenerator.setTime(time);
        // Indices above 3 switch the generator type to 2 and call setZhadan. Its last argument is
        // ptIndex / 2 + 3 with integer division, so index 4 gives 5 and index 9 gives 7.
        FruitArrayGenerator.setGameType(ptIndex > 3 ? 2 : 0);
        FruitArrayGenerator.setScore(socre);
        FruitArrayGenerator.setScoreLevel(scoreLev);
        FruitArrayGenerator.setFruitZhadanType(1);
        if (ptIndex > 3) {
            FruitArrayGenerator.setZhadan(1, 1, 4, ptIndex / 2 + 3);
        }
        FruitArrayGenerator.setFruitMaxNum(minType, maxType);
        FruitArrayGenerator.setFruitNum(fruitNum);

        return FruitArrayGenerator.getFruit_String();
    }

    public boolean isEmptyFruits() {
        return produceList.isEmpty();
    }

    public ArrayList<CCSprite> getProduceList() {
        return produceList;
    }

    public void setProduceList(ArrayList<CCSprite> produceList) {
        this.produceList = produceList;
    }

    public CCSprite getSplitedFruit() {
        return splitedFruit;
    }

    public void setSplitedFruit(CCSprite splitedFruit) {
        this.splitedFruit = splitedFruit;
    }

    //UpdateCallback
    @Override
    public void update(float dt) {
        // Called each scheduled frame. Cutting is tested before the counter window, so fruits cut
        // in this frame are counted before the window may close. Exceptions are logged and
        // swallowed so one bad frame does not stop the schedule.
        try {
            updateIsCutFruit(); //update cut fruit;
            updateConiuteCut();
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
    }

    /**
     * Ignores -1 and duplicates, so each id is stored at most once.
     */
    private void addEffectRawId(int rawId) {
        if (rawId != -1 && !handleRawIds.contains(rawId)) {
            handleRawIds.add(rawId);
        }
    }

    private void updateIsCutFruit() {
        CCSword sword;

        // Locks the list while iterating, and removes cut fruits through the iterator so the loop
        // itself can delete entries.
        synchronized (produceList) {
            // Nothing to test without fruits or without a blade path holding at least one point.
            if (produceList.isEmpty() || parent.getSword() == null || parent.getSword().blade == null || parent.getSword().blade.path.size == 0) {
                return;
            } else {
                sword = parent.getSword();
            }


            Iterator<CCSprite> iterator = produceList.iterator();
            while (iterator.hasNext()) {
                CCSprite fruit = iterator.next();
                ArrayBean ayBean = (ArrayBean) fruit.getUserData();
                FruitBean ftBean = ayBean.getFruitBean();

                // Builds an axis-aligned box per fruit: lt comes from getRect, and rb is lt plus
                // the content size times the current scale.
                CGPoint lt = getRect(fruit, fruit.getScale()).origin;
                CGPoint rb = CGPoint.ccpAdd(lt, CCUtil.ccuMult(fruit.getContentSizeRef(), fruit.getScale()));

                // Only the straight segment from the sword's first to its last point is tested,
                // not every point on the path.
                if (sword.isCrossPoints()) {
                    CCSegment seg = new CCSegment();
                    seg.a = CGPoint.ccp(sword.first.x, sword.first.y);
                    seg.b = CGPoint.ccp(sword.last.x, sword.last.y);
                    if (sword.segmentRectCollision(lt, rb, seg)) {
                        float rot = CGPoint.ccpCalcRotate(seg.a, seg.b);
                        int rawId = SoundManager.getImpactRawId(ftBean.getId_key());
                        switch (ftBean.getType()) {
                            case FruitDao.TYPE_NORMAL:
                                // The impact sound plays once per fruit kind until the id set is
                                // cleared, so several fruits of one kind cut in a row produce a
                                // single sound.
                                if (!handleRawIds.contains(rawId)) {
                                    playEffect_CallBack(new Object[]{rawId});
                                    addEffectRawId(rawId);
                                }

                                // Score and effects are applied before removeSelf, because
                                // showSplit, showSqlash and showMark read the fruit's position and
                                // user data.
                                updateCount(fruit);
                                showSplit(fruit, rot);
                                showSqlash(fruit, rot);
                                showMark(fruit, rot);
                                // Records the last cut fruit, which updateConiuteCut uses as the
                                // anchor for the bonus display.
                                setSplitedFruit(fruit);
                                fruit.stopAllActions();
                                fruit.removeSelf();
                                iterator.remove();
                                break;
                            case FruitDao.TYPE_DEATH:
                                updateDeadBomb(fruit);
                                // Returns at once after a bomb, since updateDeadBomb has already
                                // frozen every fruit and the rest of the list needs no test.
                                return;
                            case 5:
                                break;
                        }
                    } else {
                        // Any normal fruit or bomb that the segment misses clears the played-sound
                        // set, so the next hit on that kind plays its sound again.
                        switch (ftBean.getType()) {
                            case FruitDao.TYPE_NORMAL:
                            case FruitDao.TYPE_DEATH:
                                handleRawIds.clear();
                                break;
                        }
                    }
                }
            }
        }
    }

    public void updateConiuteCut() {
        // the combo count is evaluated and reset once per interval
        if (System.currentTimeMillis() - inCutTime >= 431.225d) {
            inCutTime = System.currentTimeMillis();
            // A window with no cuts is simply restarted. With 3 or more cuts and a recorded fruit,
            // the bonus is shown, and the counter returns to 0 either way.
            if (coniuteNum == 0) {

            } else {
                if (coniuteNum >= 3) {
                    if (getSplitedFruit() == null) {
                        return;
                    }
                    showConiuteCutNodes(getSplitedFruit(), coniuteNum);
                    setSplitedFruit(null);
                }
                coniuteNum = 0;
            }
        }
    }

    /**
     * Only normal fruits score: the counter goes up by one, and the fruit's integral goes to both
     * the run target bean and the user count.
     */
    private void updateCount(CCSprite targetFruit) {
        ArrayBean ayBean = (ArrayBean) targetFruit.getUserData();
        FruitBean bean = ayBean.getFruitBean();

        switch (bean.getType()) {
            case FruitDao.TYPE_NORMAL:
                ++coniuteNum;
                parent.getRunTargetBean().modifyScore(bean.getIntegral());
                parent.updateUserCount(bean.getIntegral());
                break;
            case 5:
                break;
        }
    }

    /**
     * Ends play after a bomb hit. Unscheduling this creator stops the per-frame cut test, and
     * stopping the sheet's actions stops the pending wave chain. Every fruit and the bomb are
     * frozen in place before the light and flash sequence plays.
     */
    private void updateDeadBomb(CCSprite bomb) {
        parent.unschedule(creator);
        bomb.stopAllActions();
        produceSheet.stopAllActions();

        ArrayBean bombAyBean = (ArrayBean) bomb.getUserData();
        FruitBean bombFtBean = bombAyBean.getFruitBean();

        int throwId = SoundManager.getThrowRawId(bombFtBean.getType());
        // Raises the rate of the bomb's throw sound to 2.0 during the blast sequence.
        SoundEngine.sharedEngine().setEffectRate(throwId, 2.0f);

        for (CCSprite fruit : produceList) {
            fruit.stopAllActions();
        }

        CGPoint pos = bomb.getPosition();
        final CCSprite[] lights = new CCSprite[6];
        CCTargetAction[] actions = new CCTargetAction[6];
        // One rotation per light ray. All six share the bomb position and anchor (1, 0), so they
        // fan out from it at these angles.
        float[] rotArray = new float[]{0.f, -102.f, 30.2f, 176.2f, 94.9f, 113.9f};
        for (int i = 0; i < 6; ++i) {
            CCSprite bombLight = parent.spriteByFrame("DeadBomb_Light_Frame.png");
            bombLight.setVisible(false);

            bombLight.setAnchorPoint(1.f, 0.f);
            bombLight.setPosition(pos);
            bombLight.setRotation(rotArray[i]);
            // Placed one z level below the sheet, so the rays draw under the fruits.
            parent.addChild(bombLight, produceSheet.getZOrder() - 1);
            lights[i] = bombLight;

            actions[i] = CCTargetAction.action(bombLight, CCShow.action());
        }

        // Full-screen white sprite, added hidden at the maximum z level so it covers everything
        // once shown.
        final CCSprite maskOff = CCUtil.asScreenMaskOffSprite(ccColor3B.ccWHITE, 0);
        maskOff.setVisible(false);
        parent.addChild(maskOff, Integer.MAX_VALUE);

        // Runs inside the mask sequence right after the white mask appears. It removes the rays
        // and the frozen fruits under the mask and empties produceList.
        CCLogicalCallBack clearLightsCallBack = CCLogicalCallBack.action(new LogicalHandleCallBack() {

            @Override
            public void updateHandle() {
                for (CCSprite light : lights) {
                    light.removeSelf();
                }
                for (CCSprite fruit : produceList) {
                    if (fruit != null) {
                        fruit.removeSelf();
                    }
                }
                produceList.clear();
            }
        });

        CCLogicalCallBack activateResultDialogCk = CCLogicalCallBack.action(new LogicalHandleCallBack() {
            @Override
            public void updateHandle() {
                activateGameResultDialog(parent.getRunTargetBean());
            }
        });

        CCShow show = CCShow.action();
        CCFadeOut fadeOut = CCFadeOut.action(3.75f);
        CCRemove remove = CCRemove.action();
        CCSequence maskSeque = CCSequence.actions(show, clearLightsCallBack, fadeOut, remove);

        // With instant show steps, the rays appear at about 0.5875, 1.175, 1.645, 2.115, 2.4675
        // and 2.7025 seconds, and the mask at 2.82 seconds. After the mask sequence the chain
        // waits 1.175 seconds and then opens the result dialog.
        CCSequence seque = CCSequence.actions(CCDelayTime.action(0.5875f),
                actions[0], CCDelayTime.action(0.5875f),
                actions[1], CCDelayTime.action(0.47f),
                actions[2], CCDelayTime.action(0.47f),
                actions[3], CCDelayTime.action(0.3525f),
                actions[4], CCDelayTime.action(0.235f),
                actions[5], CCDelayTime.action(0.1175f),
                CCTargetAction.action(maskOff, maskSeque), CCDelayTime.action(1.175f),
                activateResultDialogCk);

        int impactRawId = SoundManager.getImpactRawId(bombFtBean.getId_key());
        CCCallFuncND playEffectNd = CCCallFuncND.action(this, "playEffect_CallBack", new Object[]{impactRawId});
        // The spawn plays the impact sound at the start while the timed sequence runs.
        CCSpawn spawn = CCSpawn.actions(playEffectNd, seque);
        parent.runAction(spawn);
    }

    /**
     * Values above 12 are clamped to 12. The reward is (num - 3) * 5 + 5, so 3 gives 5, 5 gives 15
     * and 12 gives 50. It goes to both the user count and the run target score.
     */
    private void showConiuteCutNodes(CCSprite fruit, int num) {
        if (num > 12) {
            num = 12;
        }
        int coniuteRwd = (num - 3) * 5 + 5;
        parent.updateUserCount(coniuteRwd);
        parent.getRunTargetBean().modifyScore(coniuteRwd);

        // The count frame uses the value clamped at 12, while the other frame names below are
        // clamped at 10 by their helpers.
        CCSprite coniute = parent.spriteByFrame(getKcCountName(num));
        coniute.setAnchorPoint(0.5f, 0.5f);
        coniute.setPosition(400.f, 240.f);
        CGSize size = coniute.getContentSize();

        float scale = 1.75f;
        // Quick scale pop lasting 0.42 seconds, settling at 1.75 times normal size. It is followed
        // by a 2.25 second hold, then a 0.5 second fade while the sprite jumps up by its own
        // height, and finally removal.
        CCSequence seq = CCSequence.actions(CCScaleTo.action(0.075f, 0.5f * scale),
                CCScaleTo.action(0.075f, 1.f * scale),
                CCScaleTo.action(0.05f, 1.25f * scale),
                CCScaleTo.action(0.075f, 1.f * scale),
                CCScaleTo.action(0.07f, 1.075f * scale),
                CCScaleTo.action(0.075f, 1.f * scale));

        CCDelayTime delay = CCDelayTime.action(2.25f);

        CCFadeOut fadeOut = CCFadeOut.action(0.5f);
        CCJumpBy jumpBy = CCJumpBy.action(0.25f, CGPoint.ccp(0.f, size.height), -size.height, 1);
        CCEaseExponentialOut eeout = CCEaseExponentialOut.action(jumpBy);
        CCSpawn spawn = CCSpawn.actions(fadeOut, eeout);

        CCRemove remove = CCRemove.action();

        coniute.runAction(CCSequence.actions(seq, delay, spawn, remove));

        // Container drawn at the cut fruit's position. Its four frame children sit at fixed
        // offsets around its origin and scale together with it.
        CCSprite topNode = CCSprite.sprite("point.png");
        topNode.setScale(0.5f);
        topNode.setAnchorPoint(0.5f, 0.0f);
        topNode.setPosition(fruit.getPosition());

        CCSprite spChs = parent.spriteByFrame(getKcChineseName(num));
        spChs.setAnchorPoint(0.5f, 0.5f);
        spChs.setPosition(-41, 28);
        topNode.addChild(spChs);

        CCSprite spIcon = parent.spriteByFrame(getKcTagName(num, "Icon"));
        spIcon.setAnchorPoint(0.5f, 0.5f);
        spIcon.setPosition(28, 28);
        topNode.addChild(spIcon);

        CCSprite spSign = parent.spriteByFrame(getKcTagName(num, "Sign"));
        spSign.setAnchorPoint(0.5f, 0.5f);
        spSign.setPosition(-26, -28);
        topNode.addChild(spSign);

        CCSprite spNum = parent.spriteByFrame(getKcNumName(num));
        spNum.setAnchorPoint(0.5f, 0.5f);
        spNum.setPosition(20, -28);
        topNode.addChild(spNum);

        int comboRawId = SoundManager.getComboRawId(num);
        CCGameLog.CCLOG("Test", "comboRawId = " + comboRawId);
        CCCallFuncND playEftCallNd = CCCallFuncND.action(this, "playEffect_CallBack", new Object[]{SoundManager.getComboRawId(num)});
        // Pops in, holds for 1.75 seconds, pops out to half size and removes itself. The combo
        // sound plays at the start through the spawn.
        CCSequence sequence = CCSequence.actions(CCScaleTo.action(0.075f, 0.5f),
                CCScaleTo.action(0.075f, 1.f),
                CCScaleTo.action(0.05f, 1.25f),
                CCScaleTo.action(0.075f, 1.f),
                CCScaleTo.action(0.07f, 1.075f),
                CCScaleTo.action(0.075f, 1.f),
                CCDelayTime.action(1.75f),
                CCScaleTo.action(0.05f, 1.25f),
                CCScaleTo.action(0.07f, 1.075f),
                CCScaleTo.action(0.075f, 1.f),
                CCScaleTo.action(0.075f, 0.5f),
                CCRemove.action());
        topNode.runAction(CCSpawn.actions(playEftCallNd, sequence));

        parent.addChild(topNode, Integer.MAX_VALUE);
        parent.addChild(coniute, Integer.MAX_VALUE);
    }

    //Fruit Create
    public void startCreateClcMode() {
        // Starts or continues the wave chain. clcCreate_CallBack calls this again after each wave,
        // so the chain keeps itself going until canProduction turns false or the sheet's actions
        // are stopped.
        create4ArrayData("clcCreate_CallBack");
    }

    private void create4ArrayData(String selector) {
        if (!canProduction)
            return;

        // After the first wave, arrayWaveNum has already been advanced past the wave just thrown.
        // Index arrayWaveNum - 1 therefore reads that wave's interval, which becomes the delay
        // before the next one.
        boolean isFirstWave = arrayWaveNum == 0 ? true : false;
        int waveNum = isFirstWave ? 0 : (arrayWaveNum - 1);

        Array<ArrayBean> array = arrayData.get(waveNum);
        ArrayBean bean = array.first();
        CCDelayTime delay = CCDelayTime.action(isFirstWave ? 0.f : bean.getInterval_time());
        CCCallFuncND funcNd = CCCallFuncND.action(this, selector, new Object[]{produceSheet});
        CCSequence sequence = CCSequence.actions(delay, funcNd);
        // Runs on the sheet, so stopping the sheet's actions cancels the pending wave.
        produceSheet.runAction(sequence);
    }

    /**
     * Reached once the create4ArrayData delay has passed. While waves remain, it throws the one at
     * arrayWaveNum and schedules the next. When all are used up, it loads the other preloaded
     * string; the wave index then returns to 0, so the next call comes without delay.
     */
    public void clcCreate_CallBack(Object obj) {
        try {
            Object[] data = (Object[]) obj;
            CCSpriteSheet fruitSheet = (CCSpriteSheet) data[0];
            fruitSheet.getVisible();

            // Example: with 4 waves, this throws waves 0 to 3. The fifth call finds 4 equal to 4
            // and refills.
            if (arrayWaveNum < arrayMaxCount) {
                produtction();
                ++arrayWaveNum;
                startCreateClcMode();
            } else {
                CCGameLog.CCLOG("Test", "classicMode: clcCreate_CallBack().arrayDataTag = " + arrayDataTag);
                setArrayDataInClassicMode(arrayDataTag == 0 ? nowArrayData : nextArrayData);
                startCreateClcMode();
                ((GameActivity) CCDirector.theApp).sendEmptyMessage(4671303);
            }
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
    }

    /**
     * Runs every frame for each thrown sprite. A normal fruit is marked with tag 1 once its y
     * reaches 0, meaning it has entered the screen. It is treated as dropped once, with that tag,
     * its y falls below minus half its height.
     */
    public void outScreen_CallBack(Object obj) {
        try {
            Object[] data = (Object[]) obj;
            CCSprite target = (CCSprite) data[0];
            ArrayBean ayBean = (ArrayBean) target.getUserData();
            FruitBean ftBean = ayBean.getFruitBean();

            CGPoint pos = target.getPosition();
            CGSize size = target.getContentSizeRef();
            switch (ftBean.getType()) {
                case FruitDao.TYPE_NORMAL:
                    if (pos.y >= 0) {
                        ayBean.setTag(1);
                    }

                    if (ayBean.getTag() == 1 && pos.y <= -size.height * 0.5f) {
                        // Stops the jump first, so the remove_CallBack at the jump's end cannot
                        // fire a second time for a fruit already removed here.
                        target.stopAllActions();
                        remove_CallBack(new Object[]{target});
                    }
                    break;
                case 5:
                    break;
            }
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
    }

    /**
     * Called when a fruit's jump ends, or from outScreen_CallBack. A normal fruit counts as a miss
     * only if it had appeared on screen. The third miss stops the per-frame update and the wave
     * chain, clears every fruit and opens the result dialog. Removing a bomb only stops its throw
     * sound.
     */
    public void remove_CallBack(Object obj) {
        try {
            Object[] data = (Object[]) obj;
            CCSprite target = (CCSprite) data[0];
            ArrayBean ayBean = (ArrayBean) target.getUserData();
            FruitBean ftBean = ayBean.getFruitBean();
            switch (ftBean.getType()) {
                case FruitDao.TYPE_NORMAL:
                    target.removeSelf();
                    produceList.remove(target);
                    if (ayBean.getTag() != 1) break; // never came on screen: not a miss
                    parent.getRunTargetBean().modifyFruit_miss(1);
                    parent.updateMissX(target);
                    if (parent.getMissCount() >= 3) {
                        parent.unschedule(creator);
                        produceSheet.stopAllActions();
                        target.stopAllActions();
                        for (CCSprite fruit : produceList) {
                            fruit.removeSelf();
                        }
                        produceList.clear();
                        activateGameResultDialog(parent.getRunTargetBean());
                    }
                    break;
                case FruitDao.TYPE_DEATH:
                    target.removeSelf();
                    produceList.remove(target);
                    int rawId = SoundManager.getThrowRawId(FruitDao.TYPE_DEATH);
                    SoundManager.stopEffect(rawId);
                    break;
            }
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
    }

    /**
     * A one-element array plays the sound directly. The four-element form, built by produtction,
     * carries the throw index and the fruit bean: a normal fruit plays only when it is index 0, so
     * a wave gives one throw sound, while a bomb always plays its own.
     */
    public void playEffect_CallBack(Object obj) {
        try {
            Object[] data = (Object[]) obj;
            int rawId = (Integer) data[0];

            GameActivity app = (GameActivity) CCDirector.theApp;
            if (data.length > 1) {
                int index = (Integer) data[1];
                int count = (Integer) data[2];
                FruitBean ftBean = (FruitBean) data[3];
                switch (ftBean.getType()) {
                    case FruitDao.TYPE_NORMAL:
                        if (index == 0) {
                            app.notifyPlaySdEft(rawId);
                        }
                        break;
                    case FruitDao.TYPE_DEATH:
                        app.notifyPlaySdEft(rawId);
                        break;
                    case 5:
                        break;
                }
            } else {
                app.notifyPlaySdEft(rawId);
            }
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
    }

    private void activateGameResultDialog(RunTargetBean rtBean) {
        CCGameResultDialog dialog = CCGameResultDialog.ccDialog(parent, rtBean);
        dialog.show();
    }

    /**
     * Throws the wave at arrayWaveNum. Beans of type 3 or above, beans without a fruit bean, and
     * fruit types that yield no sprite are skipped with a log. index counts only sprites actually
     * made, so the first one made gets 0.
     */
    private void produtction() {
        Array<ArrayBean> array = arrayData.get(arrayWaveNum);

        int index = 0;
        int size = array.size;
        for (ArrayBean bean : array) {
            if (bean.getType() >= 3) {
                CCGameLog.CCLOG("Test", "我还不能创建动画: 阵列Id,类型 = [" + bean.getId() + "," + bean.getType() + "]");
                continue;
            }

            CCSprite produceNode = null;

            FruitBean ftBean = bean.getFruitBean();
            boolean debug = false;
            if (ftBean == null) {
                CCGameLog.CCLOG("Test", "无法识别的水果! [阵列ID = " + bean.getId() + ",水果ID = " + bean.getFruit_id() + "]");
                if (debug) {
                    parent.notifyShowToast("哇塞!,发现一个我不认识的水果哟! [阵列ID = " + bean.getId() + ",水果ID = " + bean.getFruit_id() + "]");
                }
                continue;
            }

            switch (ftBean.getType()) {
                case FruitDao.TYPE_NORMAL:
                    produceNode = createFruit(bean);
                    break;
                case FruitDao.TYPE_DEATH:
                    produceNode = createBomb(bean);
                    break;
                case 5:
                    break;
            }

            if (produceNode == null) {
                CCGameLog.CCLOG("Test", "暂不能产出的节点: " + ftBean.getName());
                continue;
            }

            produceSheet.addChild(produceNode, 10);
            produceList.add(produceNode);
            // Each sprite makes one jump to its drop position with the given peak height over
            // updn_time, and remove_CallBack runs when the jump ends.
            CCJumpTo jumpTo = CCJumpTo.action(bean.getUpdn_time(), bean.getDropPos(), bean.getHighPos(), 1);
            CCCallFuncND funcND = CCCallFuncND.action(this, "remove_CallBack", new Object[]{produceNode});
            CCSequence sequence = CCSequence.actions(jumpTo, funcND);

            int effectRaw = SoundManager.getThrowRawId(ftBean.getType());
            CCCallFuncND playEffectFuncND = CCCallFuncND.action(this, "playEffect_CallBack", new Object[]{effectRaw, index, size, ftBean});
            CCSpawn spawn = CCSpawn.actions(playEffectFuncND, sequence);
            produceNode.runAction(spawn);

            //RotateBy
            CCRotateBy rotateBy = CCRotateBy.action(2.f, 360.f);
            CCRepeatForever forRotateBy = CCRepeatForever.action(rotateBy);
            produceNode.runAction(forRotateBy);

            //CCOutScreen
            CCCallFuncND outFuncND = CCCallFuncND.action(this, "outScreen_CallBack", new Object[]{produceNode});
            // A one-step sequence repeated forever, so outScreen_CallBack is polled on every frame
            // until the sprite's actions stop.
            CCRepeatForever forOut = CCRepeatForever.action(CCSequence.actions(outFuncND));
            produceNode.runAction(forOut);

            ++index;
        }
    }

    /**
     * Adds at the same z level as thrown fruits and registers the node in produceList. No actions
     * are started for it here.
     */
    public void addProducteNode(CCSprite node) {
        produceSheet.addChild(node, 10);
        produceList.add(node);
    }

    /**
     * Stores the ArrayBean as user data, because every callback and the cut test read the fruit
     * bean back from it. Rotation starts at a random angle.
     */
    public CCSprite createFruit(ArrayBean ayBean) {
        FruitBean ftBean = ayBean.getFruitBean();
        CCSprite fruit = parent.spriteByFrame(ftBean.getResNameByType());
        fruit.setUserData(ayBean);
        fruit.setAnchorPoint(0.5f, 0.5f);
        fruit.setRotation(MathUtils.random(0.f, 360.f));
        fruit.setPosition(changeBornPos(fruit, ayBean));

        return fruit;
    }

    /**
     * A bomb is a normal fruit sprite plus a frame animation from prefix index first to last at
     * 0.1 seconds per frame, looping forever.
     */
    private CCSprite createBomb(ArrayBean ayBean) {
        CCSprite bomb = createFruit(ayBean);
        FruitBean ftBean = ayBean.getFruitBean();

        String suffix = ".png";
        String prefix = ftBean.getBombPrefix();
        int firstIdx = ftBean.getBombFtIdx();
        int lastIdx = ftBean.getBombLtIdx();
        ArrayList<CCSpriteFrame> frames = parent.getSpriteFrames(prefix, suffix, firstIdx, lastIdx);

        CCAnimate anmte = CCAnimate.action(CCAnimation.animation("", 0.1f, frames), true);
        CCRepeatForever forever = CCRepeatForever.action(anmte);
        bomb.runAction(forever);

        return bomb;
    }

    private void showSqlash(CCSprite fruit, float rot) {
        ArrayBean ayBean = (ArrayBean) fruit.getUserData();
        FruitBean bean = ayBean.getFruitBean();

        showSqlash(fruit, rot, bean.getSplashName());
    }

    /**
     * The particle effect removes itself once finished and sits at the maximum z level so it draws
     * above the sheet.
     */
    private void showSqlash(CCSprite fruit, float rot, String particleName) {
        CCParticleDictionaryCache cache = CCParticleDictionaryCache.sharedParticleDictCache();
        CCParticleSystem system = new CCGameParticleSystem(cache.getParticleDict(particleName));
        system.setRotation(rot);
        system.resetSystem();
        system.setPosition(fruit.getPosition());
        system.setAutoRemoveOnFinish(true);
        parent.addChild(system, Integer.MAX_VALUE);
    }

    private void showMark(CCSprite fruit, float rot) {
        ArrayBean ayBean = (ArrayBean) fruit.getUserData();
        FruitBean bean = ayBean.getFruitBean();

        // Picks 1 or 2 to choose between the circle and the line mark frame.
        int index = MathUtils.random(1, 2);
        String markName = index == 1 ? bean.getMarkCircle() : bean.getMarkLine();
        CCSprite mark = parent.spriteByFrame(markName);
        mark.setRotation(rot);
        mark.setAnchorPoint(0.5f, 0.5f);
        mark.setPosition(fruit.getPosition());
        // Drawn at z 1 inside the sheet, below the halves at 5 and the fruits at 10. It fades over
        // 2 seconds and is then removed.
        produceSheet.addChild(mark, 1);

        CCFadeOut fadeOut = CCFadeOut.action(2.f);
        CCRemove remove = CCRemove.action();
        CCSequence sequence = CCSequence.actions(fadeOut, remove);
        mark.runAction(sequence);
    }

    /**
     * Each half starts half its own width to the side of the fruit's center and jumps 1.5 widths
     * further outward. It lands at minus its height, with a peak of 1.75 heights.
     */
    private void showSplit(CCSprite fruit, float rot) {
        ArrayBean ayBean = (ArrayBean) fruit.getUserData();
        FruitBean bean = ayBean.getFruitBean();

        CGPoint fruitPos = fruit.getPosition();
        CCSprite left = parent.spriteByFrame(bean.getCutLeftName());
        left.setRotation(rot);
        left.setAnchorPoint(0.5f, 0.5f);
        left.setPosition(CGPoint.ccp(fruitPos.x - left.getContentSizeRef().width * 0.5f, fruitPos.y));

        CCSprite right = parent.spriteByFrame(bean.getCutRightName());
        right.setRotation(rot);
        right.setAnchorPoint(0.5f, 0.5f);
        right.setPosition(CGPoint.ccp(fruitPos.x + right.getContentSizeRef().width * 0.5f, fruitPos.y));

        CGPoint ltPos = left.getPosition();
        CGPoint rtPos = right.getPosition();
        CGSize ltSize = left.getContentSize();
        CGSize rtSize = right.getContentSize();
        produceSheet.addChild(left, 5);
        produceSheet.addChild(right, 5);

        float ltJpByX = -ltSize.width * 1.5f;
        float rtJpByX = rtSize.width * 1.5f;

        CCRotateBy ltRotateBy = CCRotateBy.action(0.85f, 300);
        CCJumpTo ltJumpTo = CCJumpTo.action(0.85f, CGPoint.ccp(ltPos.x + ltJpByX, -ltSize.height), ltSize.height * 1.75f, 1);
        CCSequence ltSeque = CCSequence.actions(ltJumpTo, CCRemove.action(new CCNode[]{left}));
        // The speed factor of 1.25 shortens the 0.85 second jump to 0.68 seconds, after which the
        // half is removed. The spin starts 0.175 seconds in and runs at normal speed.
        left.runAction(CCSpeed.action(ltSeque, 1.25f));
        left.runAction(CCSequence.actions(CCDelayTime.action(0.175f), ltRotateBy));

        CCRotateBy rtRotateBy = CCRotateBy.action(0.85f, 300);
        CCJumpTo rtJumpTo = CCJumpTo.action(0.85f, CGPoint.ccp(rtPos.x + rtJpByX, -rtSize.height), rtSize.height * 1.75f, 1);
        CCSequence rtSeque = CCSequence.actions(rtJumpTo, CCRemove.action(new CCNode[]{right}));
        right.runAction(CCSpeed.action(rtSeque, 1.25f));
        right.runAction(CCSequence.actions(CCDelayTime.action(0.175f), rtRotateBy));
    }


    private CGRect getRect(CCSprite sprite, float sc) {
        CGRect rt = CGRect.make(sprite.getPosition().x - sprite.getContentSize().width / 2,
                sprite.getPosition().y - sprite.getContentSize().height / 2,
                sprite.getContentSize().width,
                sprite.getContentSize().height);
        rt.size.width *= sc;
        rt.size.height *= sc;
        rt.origin.x = sprite.getPosition().x - sprite.getContentSize().width / 2;
        rt.origin.y = sprite.getPosition().y - sprite.getContentSize().height / 2;
        return rt;
    }

    /**
     * Pushes a start point lying on or beyond a screen edge further out by the size times the
     * anchor, so the sprite begins fully off screen. Example: an 80 wide sprite with anchor 0.5
     * whose start x is at or below posZero_.x moves 40 further left, and one starting at or beyond
     * the window width moves 40 further right.
     */
    private CGPoint changeBornPos(CCSprite target, ArrayBean bean) {
        CGPoint startPos = bean.getStartPos();
        CGSize contentSize = target.getContentSizeRef();
        CGPoint anchorPoint = target.getAnchorPointRef();
        CGSize winSize = DeviceManager.defaultSize_;
        CGPoint zeroPos = DeviceManager.posZero_;

        float bornPosX = startPos.x;
        float bornPosY = startPos.y;

        if (startPos.x <= zeroPos.x) {
            bornPosX = startPos.x - contentSize.width * anchorPoint.x;
        }

        if (startPos.x >= winSize.width) {
            bornPosX = startPos.x + contentSize.width * anchorPoint.x;
        }

        if (startPos.y <= zeroPos.y) {
            bornPosY = startPos.y - contentSize.height * anchorPoint.y;
        }

        if (startPos.y >= winSize.height) {
            bornPosY = startPos.y + contentSize.height * anchorPoint.y;
        }

        return CGPoint.ccp(bornPosX, bornPosY);
    }

    /**
     * Frame names for counts above 10 reuse the frame for 10.
     */
    private String getKcChineseName(int kcNum) {
        return "KeepCut_Chinese_" + (kcNum <= 10 ? kcNum : 10) + ".png";
    }

    private String getKcNumName(int kcNum) {
        return "KeepCut_Num_" + (kcNum <= 10 ? kcNum : 10) + ".png";
    }

    private String getKcCountName(int kcNum) {
        return "KeepCut_Count_" + kcNum + ".png";
    }

    /**
     * Counts are grouped in pairs: 3 to 4 give 1, 5 to 6 give 2, 7 to 8 give 3, and 9 to 10 give
     * 4. Counts above 10 are clamped first. A count below 3 would keep -1, but showConiuteCutNodes
     * only runs at 3 or more.
     */
    private String getKcTagName(int kcNum, String tagName) {
        int num = kcNum <= 10 ? kcNum : 10;
        int iconNum = -1;
        switch (num) {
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

    private boolean checkInScreen(CCSprite sprite) {
        boolean result = true;
        CGSize size = sprite.getContentSizeRef();
        CGPoint pos = sprite.getPosition();
        CGPoint anchor = sprite.getAnchorPointRef();

        boolean checkLeft = pos.x + size.width * anchor.x >= 0.f ? true : false;
        boolean checkRight = pos.x + size.width * anchor.x <= 800.f ? true : false;
        boolean checkTop = pos.y + size.height * anchor.y <= 480.f ? true : false;
        boolean checkBottom = pos.y + size.height + anchor.y >= 0.f ? true : false;

        if (!checkBottom || !checkLeft || !checkRight || !checkTop) {
            result = false;
        }

        return result;
    }
}
