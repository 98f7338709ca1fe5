/*
 * Shows the checkpoint-selection screen for one scene. A lazily created singleton is built through
 * the base layer's hooks: preload, create, add textures, sort children, and later recycle. It lays
 * out one touchable node per checkpoint bean in a grid on a container sprite, then slides the grid
 * and title in before enabling touch. A tap may first require game activation through an SMS
 * purchase chosen by operator type. Otherwise an unlocked checkpoint opens an item-use dialog
 * whose callback sets GameConstant.inSceneId/inPointId and fades to CCNewGameLayer. Touch is
 * switched off during transitions, dialogs and purchases, and the purchase outcome handlers switch
 * it back on.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCTargetAction;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.bean.CheckPointsBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.dialog.CCGamePayTipsDialog;
import com.vellavel.game.dialog.CCItemUseDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.layer.object.CCCkPointUINode;
import com.vellavel.game.sdk.vellavel.VellavelSdkDelegate;
import com.vellavel.game.sdk.third.cynossms.SMSBilling;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.List;

import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCCheckPointsLayer extends CCGameLayer {

    /**
     * Holds the single instance; onExitFinishCall clears it, so the next layer() call builds a
     * fresh layer that reads the current GameConstant.inSceneId again.
     */
    private static CCCheckPointsLayer mLayer = null;
    private CCSprite background;
    private CCSprite spTitle;
    private CCMenuItemSprite backBtn;
    private CCSprite ckpTopNode;
    /**
     * Recomputed on every setCkpNodes call; when true, taps on points with id 3 or higher go
     * through the activation check in ckpNodes_CallBack.
     */
    private boolean isActivateToPoint; // 第一场景第三关是否已解锁
    /**
     * 单例
     */
    public static CCCheckPointsLayer layer() {
        // Creates the layer on first call and returns that same instance until onExitFinishCall
        // resets the field.
        if (mLayer == null)
            mLayer = new CCCheckPointsLayer();
        return mLayer;
    }

    /**
     * 获取当前单例
     */
    public static CCCheckPointsLayer oneSelf() {
        // Unlike layer(), creates nothing, so it returns null before the first layer() call or
        // after the layer has exited.
        return mLayer;
    }

    private CCCheckPointsLayer() {
        super();
    }

    // 1、预加载自身资源
    @Override
    protected void preloadSelf() {
        // sceneId must be set before anything else here, because the plist name and the background
        // frame name are both built from it.
        setSceneId(GameConstant.inSceneId);
        addSpriteFramesByJPG("background/bg_Checkpoints_" + sceneId
                + ".plist");
        // setBackground assigns the field and also returns it, so the sprite added as a child is
        // the same one registered as the preload node.
        addChild(setBackground(sceneId));
        addPreloadNode(background);
    }

    // 2、创建自身资源
    @Override
    protected void createSelf() {
        // setCkpNodes must run after sceneId is set, since it queries the checkpoint beans by
        // sceneId.
        setBackground(sceneId);
        setSpTitle(sceneId);
        setBackBtn();
        // 关卡
        setCkpNodes();
    }

    // 3、回收自身资源
    @Override
    protected void recycleSelf() {
        // Only background and spTitle are detached and cleared here; backBtn and ckpTopNode keep
        // their references.
        if (background != null)
            background.removeSelf();
        if (spTitle != null)
            spTitle.removeSelf();
        background = null;
        spTitle = null;
    }

    // 4、排序子元素
    @Override
    protected void sortChildren() {
        // Z-orders put the background at 0, the checkpoint grid at 10, and the title and back
        // button at 100, so the sliding grid passes under the title and button.
        addChild(background, 0);
        addChild(spTitle, 100);
        addChild(backBtn, 100);
        addChild(ckpTopNode, 10);
    }

    // 5、追加资源缓存 （继承）
    @Override
    protected void addTexturesToCache() {
        addSpriteFramesByJPG("background/bg_Checkpoints_" + sceneId
                + ".plist");
        addSpriteFrames("UI/CheckPoints_UI.plist");
    }
    // 结束自身所有
    protected void onExitFinishCall() {
        // Recycles and drops the singleton so that returning to this screen rebuilds it from
        // scratch.
        if (mLayer != null)
            mLayer.recycleSelf();
        mLayer = null;
    }

    // 点击事件
    public boolean ccTouchesBegan(MotionEvent event) {
        // Touches go to the checkpoint children first and then to the back button; any exception
        // is logged and swallowed so the event still reaches super.
        try {
            ccTouchedTargetChildrenFromNodes(event, ckpTopNode);
            ccTouchedTargetMenuItems(event, backBtn);
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
        return super.ccTouchesBegan(event);
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        try {
            ccTouchedTargetChildrenFromNodes(event, ckpTopNode);
            ccTouchedTargetMenuItems(event, backBtn);
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
        return super.ccTouchesMoved(event);
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        try {
            ccTouchedTargetChildrenFromNodes(event, ckpTopNode);
            ccTouchedTargetMenuItems(event, backBtn);
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
        return super.ccTouchesEnded(event);
    }

    // 创建场景播放动画完成后调用
    @Override
    protected void onCreateFinishCall() {
        playLayerMusic(true);
        // Touch stays off while the intro plays; the last step of the sequence built in
        // runAnimWithSceneIn is ccControlTouchCallBackAn(true).
        setIsTouchEnabled(false);
        // 记录路径
        activateUpdatePath(getUserDoCallPath(), getUserDoPathName());
        runAnimWithSceneIn();
    }

    private void runAnimWithSceneIn() {
        // Steps run in the listed order: the grid slide, then the title zoom, then a 1.5 second
        // pause, and finally the touch callback.
        CCTargetAction ckpTopNodeTagAn = inAnimWithCkpNodes();
        CCTargetAction spTitleTagAn = inAnimWithTitle();
        CCDelayTime dtAn = CCDelayTime.action(1.5f);
        CCLogicalCallBack callBackAn = ccControlTouchCallBackAn(true);
        CCSequence seque = CCSequence.actions(ckpTopNodeTagAn, spTitleTagAn,
                dtAn, callBackAn);
        runAction(seque);
    }

    private void ruAnimWithSceneOut() {

    }

    // 游戏场景ID
    private int sceneId;

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    // 场景背景
    private CCSprite setBackground(int sceneIdx) {
        // 地图编号
        background = spriteByFrame("checkpoints_ui_bg_" + sceneIdx + ".jpg");
        background.setAnchorPoint(0, 0);
        background.setPosition(0, 0);
        return background;
    }

    // 关卡标题
    private void setSpTitle(int sceneId) {
        spTitle = spriteByFrame(nameWithTitle(sceneId));
        spTitle.setAnchorPoint(0.5f, 0.5f);
        spTitle.setPosition(408, 429);
        // A scale of 0 hides the title until inAnimWithTitle zooms it in.
        spTitle.setScale(0);
    }

    // 关卡标题出场动画
    private CCTargetAction inAnimWithTitle() {
        // super Scale
        CCSequence seque = CCSequence.actions(CCScaleTo.action(0, 7.75f),
                CCScaleTo.action(0.29f, 2.25f),
                CCScaleTo.action(0.5f, 1.25f), CCScaleTo.action(0.8f, 1f),
                CCScaleTo.action(0.75f, 0.75f), CCScaleTo.action(1.33f, 1f));
        // The scale steps jump to 7.75, then settle through 2.25, 1.25, 1 and 0.75 back to 1 over
        // 0+0.29+0.5+0.8+0.75+1.33 = 3.67 seconds, with bounce-out and exponential-out easing
        // layered on top.
        CCEaseBounceOut beOut = CCEaseBounceOut.action(seque);
        CCEaseExponentialOut eeout =  CCEaseExponentialOut.action(beOut);
        CCTargetAction tagAn = CCTargetAction.action(spTitle, eeout);
        return tagAn;
    }

    // 标题
    private String nameWithTitle(int sceneId) {
        String prefix = "CheckPoints_UI_Icon_Title_";
        // sceneId is 1-based. For example, sceneId 2 gives "CheckPoints_UI_Icon_Title_" +
        // SCENE_NAME_ARRAY[1] + "_x2.png"; a value of 0 or above the array length throws
        // ArrayIndexOutOfBoundsException.
        String center = CheckPointsDao.SCENE_NAME_ARRAY[sceneId - 1] + "_x"
                + (sceneId);
        String suffix = ".png";
        return prefix + center + suffix;
    }

    // 返回按钮
    private void setBackBtn() {
        // The callback is named by string as "backBtn_CallBack", so renaming that method breaks
        // the button.
        backBtn = CCMenuItemSprite.item(
                spriteByFrame("CheckPoints_UI_Btn_MuIm_Back.png"), this,
                "backBtn_CallBack");
        backBtn.setAnchorPoint(0.5f, 0.5f);
        backBtn.setPosition(41, 439);
        backBtn.setSafePressMode(true);
        backBtn.setSafeResponseTime(0.75f);
        backBtn.setAnimPressMode(true, 0.75f);
        backBtn.setPlaySoundEffect(SoundManager.UI_EFFECT_BACK);
    }

    public void backBtn_CallBack(Object obj) {
        try{
            CCMenuItemSprite target = (CCMenuItemSprite) obj;
            // Disabling both the button and the layer's touch keeps a second press or a checkpoint
            // tap from starting another transition during the fade.
            target.setIsEnabled(false);
            setIsTouchEnabled(false);
            
            CCWorldLayer toLayer = CCWorldLayer.layer();
            // Hands this layer's path name to the world layer as its caller path.
            toLayer.setUserDoCallPath(getUserDoPathName());
            ccGameFadeTranToScene(toLayer);
        }catch(Exception e){
            CCGameLog.printStackTrace(e);
        }
    }

    // 关卡顶层节点数据
    private class CkpTopNodeUserData {
        public CGSize size;
        public CGPoint vPos;
        public CGPoint hPos;
        public CGPoint anchor;
    }

    // 关卡节点
    private void setCkpNodes() {
        CheckPointsDao ckDao = CheckPointsDao.sharedDao();
        isActivateToPoint = ckDao.isUnLockPoint(1, 3);
        CkpTopNodeUserData data = new CkpTopNodeUserData();
        data.size = CGSize.make(762, 318);
        data.vPos = CGPoint.ccp(19, 67);
        data.hPos = CGPoint.ccp(19, 480);
        data.anchor = CGPoint.ccp(0.5f, 0.5f);
        ckpTopNode = CCSprite.sprite("point.png");
        ckpTopNode.setUserData(data);
        ckpTopNode.setAnchorPoint(data.anchor);
        // The grid starts at hPos, so it is out of its final place until the intro move runs.
        ckpTopNode.setPosition(data.hPos);
        // 关卡元素
        int rowIdx = 0, colIdx = 0;
        // Cells are 157 apart horizontally from x 153.5 and 168 apart downward from y 243, four
        // per row. For example, the sixth bean gets colIdx 1 and rowIdx 1, which places it at
        // (310.5, 75).
        CGPoint interval = CGPoint.ccp(157, -168);
        CGPoint startPos = CGPoint.ccp(153.5f, 243);
        CheckPointsDao dao = CheckPointsDao.sharedDao();
        List<CheckPointsBean> dataBeans = dao.findAllBySceneId(sceneId);
        for (CheckPointsBean ckpBean : dataBeans) {
            float posX = startPos.x + colIdx * interval.x;
            float posY = startPos.y + rowIdx * interval.y;
            CCCkPointUINode target = CCCkPointUINode.ckpUINode(this,
                    "ckpNodes_CallBack", ckpBean);
            target.setSafePressMode(true);
            target.setSafeResponseTime(1.25f);
            target.setSelectedZoomScale(0.75f);
            target.setAnchorPoint(0.5f, 0.5f);
            target.setPosition(posX, posY);
            target.setPlaySoundEffect(SoundManager.UI_EFFECT_CLICK);
            ckpTopNode.addChild(target);
            colIdx++;
            if (colIdx == 4) {
                colIdx = 0;
                rowIdx++;
            }
            // rowIdx wraps after two rows, so a ninth bean takes the same position as the first.
            if (rowIdx == 2)
                rowIdx = 0;
        }
    }

    public void ckpNodes_CallBack(Object obj) {
        try{
            CCCkPointUINode target = (CCCkPointUINode) obj;
            // 判断是否解锁
            CheckPointsBean targetBean = target.getBean();
            // Only the point id is compared, not the scene, so once scene 1 point 3 is unlocked,
            // point 3 and above in any scene is gated. For example, point_id 2 skips the check and
            // goes straight to intoGameLogical.
            if (isActivateToPoint && targetBean.getPoint_id() >= 3) {
                // 游戏未激活时提示付费
                UserData uData = UserData.sharedData();
                if (!uData.isGameActivateTag()) {
                    setIsTouchEnabled(false);
                    // The pay-tips dialog is built inside a callback handed to GameActivity rather
                    // than shown directly. Touch stays off here and is switched back on by the
                    // purchase outcome handlers below.
                    final GameActivity app = (GameActivity) CCDirector.theApp;
                    LogicalHandleCallBack callBack = new LogicalHandleCallBack() {
                        @Override
                        public void updateHandle() {
                            CCGamePayTipsDialog dialog = CCGamePayTipsDialog
                                    .sharedDialog(app);
                            dialog.setNotifyPayCallBack(getUnLockGameCallBack());
                            dialog.show();
                        }
                    };
                    app.activateCallBackToMsg(callBack);
                    // Returning here keeps the checkpoint from opening while the game is not
                    // activated.
                    return;
                }
            }
            intoGameLogical(target);
        }catch(Exception e){
            CCGameLog.printStackTrace(e);
        }
    }
    
    // 激活游戏回调
    private LogicalHandleCallBack getUnLockGameCallBack() {
        return new LogicalHandleCallBack() {
            @Override
            public void updateHandle() {
                activateBilling2UnLockGame();
            }
        };
    }
    // 激活计费
    private void activateBilling2UnLockGame() {
        try{
        // Operator type 0 uses MMSmsBilling, types 1 and 2 use SMSBilling, and any other value
        // starts no purchase. Exceptions are logged and swallowed.
        switch (GameConstant.MOBILE_OPERATORS_TYPE) {
            case 0:
                activateBilling_UnLockGame_WithMM();
                break;
            case 1:
            case 2:
                activateBilling_UnLockGame_WithVellavel();
                break;
        }
        }catch(Exception e){
            CCGameLog.printStackTrace(e);
        }
    }
    // 移动MM计费
    private void activateBilling_UnLockGame_WithMM() {
        MMSmsBilling.MMSmsBillingCallBack callBack = new MMSmsBilling.MMSmsBillingCallBack() {
            @Override
            public void onBillingSuccess(int billingTag, Object data) {
                logicalHandle2UnLockGame_Success();
            }

            @Override
            public void onBillingFail(int billingTag, Object data) {
                logicalHandle2UnLockGame_Failure();
            }

            @Override
            public void onBillingCancel(int billingTag, Object data) {
                logicalHandle2UnLockGame_Cancel();
            }
        };
        // Each of the three purchase outcomes maps to the matching success, failure or cancel
        // handler of this layer.
        MMSmsBilling.Instance().doPurchase(
                "MM_PAYCODE_PLACEHOLDER", callBack);
    }

    // [联通][电信]计费
    private void activateBilling_UnLockGame_WithVellavel() {
        SMSBilling.SMSBillingCallBack callBack = new SMSBilling.SMSBillingCallBack() {
            @Override
            public void onBillingSuccess() {
                logicalHandle2UnLockGame_Success();
            }

            @Override
            public void onBillingfailure() {
                logicalHandle2UnLockGame_Failure();
            }

            @Override
            public void onBillingCancel() {
                logicalHandle2UnLockGame_Cancel();
            }
        };
        // Maps the SMSBilling outcomes onto the same three handlers as the other purchase path.
        SMSBilling.Instance().notifyToSMSBilling(callBack, 1);
    }

    // 激活游戏成功
    private void logicalHandle2UnLockGame_Success() {
        UserData uData = UserData.sharedData();
        // Saving the flag lets later taps pass the gate in ckpNodes_CallBack without another
        // purchase prompt.
        uData.saveGameActivateTag(true);
        setIsTouchEnabled(true);
        notifyShowToast("游戏激活成功");
        // Cynos激活计费点统计,激活游戏，参数1
        VellavelSdkDelegate.delegate().actiatePayOk(1,
                GameConstant.MOBILE_OPERATORS_TYPE);
    }

    // 激活游戏失败
    private void logicalHandle2UnLockGame_Failure() {
        // Failure switches touch back on and shows a toast; cancel does the same without a toast.
        setIsTouchEnabled(true);
        notifyShowToast("游戏激活失败");
    }

    // 激活游戏取消
    private void logicalHandle2UnLockGame_Cancel() {
        setIsTouchEnabled(true);
    }

    private void intoGameLogical(CCCkPointUINode target) {
        try{
        CheckPointsBean targetBean = target.getBean();
        // unlock 0 only shows a toast, unlock 1 opens the item dialog, and any other value does
        // nothing.
        switch (targetBean.getUnlock()) {
            case 0:
                notifyShowToast("该关卡未解锁!!!");
                break;
            case 1:
                setIsTouchEnabled(false);
                // Looks up the user item with id 600002 to show in the dialog; touch stays off
                // while the dialog is up.
                UserItemBean sbjf_Bean = UserItemDao.dao().findUserItemBeanById(600002);
                CCItemUseDialog dialog = CCItemUseDialog.dialog(this, sbjf_Bean);
                dialog.setSceneId(targetBean.getScene_id());
                dialog.setPointId(targetBean.getPoint_id());
                dialog.onCreateCall();
                // The game is started from the dialog's cancel callback, which receives the
                // pressed button's tag in data[0].
                dialog.setCancelCallBack(intoNewGameWithCallBack(targetBean));
                dialog.show();
                break;
        }
        }catch(Exception e){
            CCGameLog.printStackTrace(e);
        }
    }

    private LogicalHandleCallBack intoNewGameWithCallBack(
            final CheckPointsBean bean) {
        return new LogicalHandleCallBack() {
            @Override
            public void updateHandleObject(Object target, Object... data) {
                boolean isUseDouble = false;
                // The globals are set before the transition; preloadSelf reads inSceneId, so
                // coming back lands on the same scene.
                GameConstant.inSceneId = bean.getScene_id();
                GameConstant.inPointId = bean.getPoint_id();
                // data[0] must be a non-null Integer, otherwise unboxing throws; only
                // BTN_SELECTED_TAG_DJJR turns on the double option passed to setRunTargetBean.
                if ((Integer) data[0] == CCItemUseDialog.BTN_SELECTED_TAG_DJJR) {
                    // 使用双倍道具
                    isUseDouble = true;
                }
                CCGameLog.CCLOG("Test", "场景ID = " + GameConstant.inSceneId
                        + ",关卡ID = " + GameConstant.inPointId);
                CCNewGameLayer toLayer = CCNewGameLayer.layer();
                toLayer.setUserDoCallPath(getUserDoPathName());
                toLayer.setRunTargetBean(bean.getScene_id(),
                        bean.getPoint_id(), isUseDouble);
                ccFadeTransitionToScene(toLayer);
            }
        };
    }

    // 出场动画
    private CCTargetAction inAnimWithCkpNodes() {
        // A 5-second move from hPos to vPos, eased with bounce-out and then exponential-out.
        CCMoveTo moveTo = CCMoveTo.action(5,
                ((CkpTopNodeUserData) ckpTopNode.getUserData()).vPos);
        CCEaseBounceOut beOut = CCEaseBounceOut.action(moveTo);
        CCEaseExponentialOut eeOut = CCEaseExponentialOut.action(beOut);
        CCTargetAction ckpTagAn = CCTargetAction.action(ckpTopNode, eeOut);
        return ckpTagAn;
    }

    // 退场动画
    private CCTargetAction outAnimWithCkpNodes() {
        CCMoveTo moveTo = CCMoveTo.action(1.25f,
                ((CkpTopNodeUserData) ckpTopNode.getUserData()).vPos);
        CCEaseExponentialOut eeOut = CCEaseExponentialOut.action(moveTo);
        CCTargetAction ckpTagAn = CCTargetAction.action(ckpTopNode, eeOut);
        return ckpTagAn;
    }

    // 播放音乐
    @Override
    protected void playLayerMusic(boolean loop) {
        // Plays the background track registered under the CCMenuCoverLayer tag, looping.
        SoundManager.playBackgroundSound(GameConstant.LayerTag.CCMenuCoverLayer, true);
    }

    @Override
    public String getUserDoPathName() {
        // Passed as setUserDoCallPath to the layers this screen leads to, and used as the recorded
        // path name in onCreateFinishCall.
        return "关卡场景";
    }

}
