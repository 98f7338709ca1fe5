/*
 * The game's Android screen. onCreate sets up device data, the database and an OpenGL view,
 * attaches the cocos2d director and runs a first scene: the cover menu, or the story layer when
 * the user data says the opening animation is not skipped. Other code reaches the UI thread
 * through handlers bound to the main looper. A private handler shows toasts and dialogs and runs
 * callbacks, and three public handlers start purchase flows on the current cover or level layer.
 * Pause and resume are forwarded to the running game layer, the sound and the director.
 */
package com.vellavel.game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vellavel.game.ccobjects.CCClcModeFruitCreator;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.layer.CCGameStoryLayer;
import com.vellavel.game.layer.CCMenuCoverLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;
import com.vellavel.ttqsgstb.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLSurfaceView;
import org.cocos2d.types.CGSize;

/**游戏入口Activity: 启动引擎并显示封面(首次进入先播放剧情)*/
public class GameActivity extends Activity {

	/**
	 * These are the message codes understood by handler. Codes not handled there reach the default
	 * branch and are ignored.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ABOUT = 4;
	private static final int MSG_HELP = 5;
	private static final int MSG_CALLBACK = 6;
	/**
	 * Sending this value makes the handler preload classic-mode array data, so senders must use
	 * exactly this constant.
	 */
	private static final int MSG_CLASSIC_NEXT_ROUND = 4671303;

	/**
	 * This text is shown in a dialog when MSG_HELP arrives.
	 */
	private static final String HELP_TEXT = "用手指在屏幕上划动即可切开水果。\n"
			+ "连续切中3个以上水果获得连击加分。\n"
			+ "切到炸弹会扣分或结束游戏，漏掉水果会失败。\n"
			+ "在规定时间内完成关卡目标即可过关并获得星级。";

	/**回看剧情已付费(CCMenuCoverLayer购买成功后置true)*/
	public static boolean huikan = false;

	/**封面[回看剧情]: btnStory_CallBack 把按钮存在 layer.target 后发 storyPage.sendEmptyMessage(0)*/
	public Handler storyPage = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The button is read back from the layer's target field, so target must be set before
			// the message is sent. Nothing happens when no cover layer is current.
			try {
				CCMenuCoverLayer layer = CCMenuCoverLayer.oneSelf();
				if (layer != null) {
					layer.activateBilling_RechStory(layer.target);
				}
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}
	};

	/**封面[经典模式]未激活: btnClassicMode_CallBack 把按钮存在 layer.target 后发 classicPage.sendEmptyMessage(0)*/
	public Handler classicPage = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// As with storyPage, target must already hold the button. A missing cover layer makes
			// the message a no-op.
			try {
				CCMenuCoverLayer layer = CCMenuCoverLayer.oneSelf();
				if (layer != null) {
					layer.activateBilling_UnLockClassicMode(layer.target);
				}
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}
	};

	/**关卡内[礼包]: btnGiftBag_CallBack 把按钮存在 layer.target 后发 GameActivity.czlbok.sendEmptyMessage(0) (static)*/
	public static Handler czlbok = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// This handler is static and is created with the main looper when the class loads. It
			// needs the current level layer's target set first and does nothing when there is no
			// level layer.
			try {
				CCNewGameLayer layer = CCNewGameLayer.oneSelf();
				if (layer != null) {
					layer.activateBilling2PayGiftBag(layer.target);
				}
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}
	};

	/**
	 * The OpenGL surface the director draws into. It is created in onCreate and is the whole
	 * content view.
	 */
	private GLSurfaceView glView;

	/**
	 * Messages run on the main looper, so toasts and dialogs are created on the UI thread
	 * whichever thread sent them. Exceptions are logged so one bad message does not escape
	 * handleMessage.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case MSG_TOAST:
						// msg.obj must be a String here, which sendMessage(int, String) provides.
						CCUtil.showToast(GameActivity.this, (String) msg.obj);
						break;
					case MSG_ABOUT:
						showTextDialog(getString(R.string.app_about));
						break;
					case MSG_HELP:
						showTextDialog(HELP_TEXT);
						break;
					case MSG_CALLBACK:
						// Objects that are not a LogicalHandleCallBack are silently ignored.
						if (msg.obj instanceof LogicalHandleCallBack) {
							((LogicalHandleCallBack) msg.obj).updateHandle();
						}
						break;
					case MSG_CLASSIC_NEXT_ROUND:
						CCClcModeFruitCreator.sharedCreator().preloadArrayData();
						break;
					default:
						break;
				}
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Device helpers, the operator type and DBTool.init run before UserData.sharedData() is
		// read below.
		DeviceManager.CC_ACTIVITY_INIT(this);
		GameConstant.MOBILE_OPERATORS_TYPE = DeviceManager.getOperatorType(this);
		DBTool.init(this);

		// The view must be the content view and attached to the director before runWithScene is
		// called.
		glView = new GLSurfaceView(this);
		setContentView(glView);
		DeviceManager.CC_ENGINE_INIT(this);
		CCDirector.sharedDirector().attachInView(glView);
		DeviceManager.setDeviceWindowSize(CGSize.make(DeviceManager.DEVICE_WIDTH, DeviceManager.DEVICE_HEIGHT));

		// Users who skip the opening animation go straight to the cover. Everyone else sees the
		// story layer first.
		CCLayer firstLayer = UserData.sharedData().isSkipGameBegainAnim()
				? CCMenuCoverLayer.layer() : CCGameStoryLayer.layer();
		CCScene scene = CCScene.node();
		scene.addChild(firstLayer);
		// The scene's size is set before the director starts running it.
		DeviceManager.setCCViewWinSize(scene);
		CCDirector.sharedDirector().runWithScene(scene);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The running game layer is paused first, then the sound, then the director.
		CCGameLayer layer = CCUtil.sharedUtil().findRunningGameLayer();
		if (layer != null) {
			layer.onGamePauseWithOut();
		}
		SoundManager.pauseSound();
		CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The director resumes before the game layer, the reverse of the order in onPause.
		CCDirector.sharedDirector().resume();
		CCGameLayer layer = CCUtil.sharedUtil().findRunningGameLayer();
		if (layer != null) {
			layer.onGameResumeWithOut();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The engine is shut down after the activity's own teardown.
		DeviceManager.CC_ENGINE_END();
	}

	public void sendMessage(int what, String text) {
		// obtainMessage stores the text as msg.obj for the MSG_TOAST branch.
		handler.sendMessage(handler.obtainMessage(what, text));
	}

	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/**在UI线程中执行回调(LogicalHandleCallBack)*/
	public void activateCallBackToMsg(Object callBack) {
		// The callback travels as msg.obj and runs only if it is a LogicalHandleCallBack.
		handler.sendMessage(handler.obtainMessage(MSG_CALLBACK, callBack));
	}

	public void notifyPlaySdEft(int rawId) {
		SoundManager.playEffect(rawId);
	}

	/**关于/帮助对话框,关闭后恢复当前界面的点击*/
	private void showTextDialog(String text) {
		// The dismiss listener fires however the dialog closes and turns touch back on for the
		// running game layer, if there is one.
		new AlertDialog.Builder(this)
				.setMessage(text)
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						CCGameLayer layer = CCUtil.sharedUtil().findRunningGameLayer();
						if (layer != null) {
							layer.setIsTouchEnabled(true);
						}
					}
				})
				.show();
	}
}
