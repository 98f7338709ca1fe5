package com.vellavel.game.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.ccobjects.CCFruitCreator;
import com.vellavel.game.dialog.CCGamePauseDialog;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;

import java.time.Duration;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelScratchTest {

	static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, 480 - y, 0);
		CCTouchDispatcher.sharedDispatcher().dispatch(e);
	}

	static void swipe(CGPoint a, CGPoint b) {
		touch(MotionEvent.ACTION_DOWN, a.x, a.y);
		idle(17);
		for (int i = 1; i <= 6; i++) {
			touch(MotionEvent.ACTION_MOVE, a.x + (b.x - a.x) * i / 6, a.y + (b.y - a.y) * i / 6);
			idle(17);
		}
		touch(MotionEvent.ACTION_UP, b.x, b.y);
		idle(17);
	}

	static void tap(CCNode node) {
		CGPoint p = node.convertToWorldSpace(CGPoint.ccp(node.getContentSize().width / 2, node.getContentSize().height / 2));
		touch(MotionEvent.ACTION_DOWN, p.x, p.y);
		idle(20);
		touch(MotionEvent.ACTION_UP, p.x, p.y);
		idle(20);
	}

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle(3000);
		GameConstant.inSceneId = 1; GameConstant.inPointId = 2;
		CCNewGameLayer ngl = CCNewGameLayer.layer();
		ngl.setRunTargetBean(1, 2, false);
		CCScene s = CCScene.node_2(); s.addChild(ngl); DeviceManager.setCCViewWinSize(s);
		CCDirector.sharedDirector().replaceScene(s);
		idle(2500);
		CCFruitCreator fc = CCFruitCreator.sharedCreator();
		int cuts = 0;
		for (int k = 0; k < 40 && cuts < 4; k++) {
			if (!fc.getProduceList().isEmpty()) {
				CCSprite f = fc.getProduceList().get(0);
				CGPoint p = f.getParent().convertToWorldSpace(f.getPosition());
				if (p.y > 60 && p.x > 60 && p.x < 740) {
					int before = fc.getProduceList().size();
					swipe(CGPoint.ccp(p.x - 60, p.y + 5), CGPoint.ccp(p.x + 60, p.y - 5));
					System.out.println("SCRATCH swipe at " + p + " list " + before + " -> " + fc.getProduceList().size() + " score " + ngl.getRunTargetBean().getAllTotalScore());
					cuts++;
					continue;
				}
			}
			idle(200);
		}
		// pause and resume
		ngl.btnPause_CallBack(findPauseBtn(ngl));
		idle(800);
		CCGamePauseDialog pd = null;
		for (CCNode c : ngl.getChildren()) if (c instanceof CCGamePauseDialog) pd = (CCGamePauseDialog) c;
		System.out.println("SCRATCH pause dialog " + pd + " paused=" + ngl.isGamePause());
		CCNode resume = null;
		for (CCNode c : pd.getChildren().get(0).getChildren()) if (c.getTag() == 65537) resume = c;
		tap(resume);
		idle(800);
		System.out.println("SCRATCH after resume paused=" + ngl.isGamePause() + " touch=" + ngl.isTouchEnabled());
		idle(40000);
		CCGameLayer running = CCUtil.sharedUtil().findRunningGameLayer();
		CCGameResultDialog rd = null;
		for (CCNode c : running.getChildren()) if (c instanceof CCGameResultDialog) rd = (CCGameResultDialog) c;
		System.out.println("SCRATCH running " + running + " result " + rd + " star " + ngl.getRunTargetBean().getResultStar());
		if (rd != null) {
			CCNode replay = null;
			for (CCNode c : rd.getChildren().get(0).getChildren()) if (c.getTag() == CCGameResultDialog.BTN_SELECTED_TAG_REPLAY) replay = c;
			tap(replay);
			idle(4000);
			running = CCUtil.sharedUtil().findRunningGameLayer();
			System.out.println("SCRATCH after replay running " + running + " same=" + (running == ngl) + " list " + fc.getProduceList().size());
		}
		activity.finish();
	}

	static Object findPauseBtn(CCNewGameLayer ngl) throws Exception {
		java.lang.reflect.Field f = CCNewGameLayer.class.getDeclaredField("btnPause");
		f.setAccessible(true);
		return f.get(ngl);
	}
}
