/*
 * Keeps device screen size and the scale factors from the 800x480 design size to the real screen
 * as static state. It also sets up the activity window and the cocos2d director. CC_ACTIVITY_INIT
 * must run before content is set, because it requests a window feature. SCALE_X and SCALE_Y stay
 * zero until it runs, so setCCViewWinSize depends on it. CC_ENGINE_INIT sets `CCDirector.theApp`,
 * which ccMemory reads.
 */
package com.vellavel.game.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.GLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class DeviceManager {

	public static float DEVICE_WIDTH ;
	public static float SCALE_X;
	public static float DEVICE_HEIGHT ;
	public static float SCALE_Y;
	
	public static final float DEFAULT_DEVICE_WIDTH = 800;
	public static final float DEFAULT_DEVICE_HEIGHT = 480;
	
	public static CGPoint posZero_ = CGPoint.zero();
	public static CGSize defaultSize_ = CGSize.make(DEFAULT_DEVICE_WIDTH, DEFAULT_DEVICE_HEIGHT);
	/**this value always not change*/
	public static CGRect defaultRect_ = CGRect.make(posZero_, defaultSize_);
	/**this value always base on current device screen*/
	public static CGSize winSize_ = CGSize.zero();
	public static CGRect winRect = CGRect.zero();
	
	public static final int FLAG_FULLSCREEN = 0x00000400;
    public static final int FLAG_KEEP_SCREEN_ON = 0x00000080;
    public static final int FEATURE_NO_TITLE = 0x00000001;

	public static final void CC_ACTIVITY_INIT(Activity ay){
		DisplayMetrics outMetrics = null;
		try {
			outMetrics = new DisplayMetrics(); 
			ay.requestWindowFeature(FEATURE_NO_TITLE);
			ay.getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
			ay.getWindow().setFlags(FLAG_KEEP_SCREEN_ON, FLAG_KEEP_SCREEN_ON);
			ay.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics); 
			DeviceManager.DEVICE_WIDTH = outMetrics.widthPixels;
			DeviceManager.DEVICE_HEIGHT = outMetrics.heightPixels;
			// Ratios against the design size. For example, a 1280x720 screen gives SCALE_X 1.6 and
			// SCALE_Y 1.5.
			DeviceManager.SCALE_X = DeviceManager.DEVICE_WIDTH / DeviceManager.DEFAULT_DEVICE_WIDTH;
			DeviceManager.SCALE_Y = DeviceManager.DEVICE_HEIGHT / DeviceManager.DEFAULT_DEVICE_HEIGHT;
			
			CCGameLog.CCLOG("SCALE_X = " + SCALE_X);
			CCGameLog.CCLOG("SCALE_Y = " + SCALE_Y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final void CC_ENGINE_INIT(Context context){
		CCDirector.theApp = (Activity) context;
		CCDirector director = CCDirector.sharedDirector();
		// Targets 60 frames per second.
		director.setAnimationInterval(1 / 60f);
		director.setDisplayFPS(false);
		director.setDeviceOrientation(2);
	}
	
	public static final void CC_ENGINE_END(){
		CCDirector director = CCDirector.sharedDirector();
		GLSurfaceView openGLView = director.getOpenGLView();
        if (openGLView != null) {
        	// The GL view is detached from its parent before the director ends.
        	ViewGroup vg = (ViewGroup) openGLView.getParent();
            vg.removeView(openGLView);
        }
        director.end();
	}
	
	/**
	 * Stretches a node laid out at 800x480 over the real screen, anchored at its lower-left
	 * corner.
	 */
	public static void setCCViewWinSize(CCNode ccNode){
		if (ccNode != null) {
			ccNode.setScaleX(SCALE_X);
			ccNode.setScaleY(SCALE_Y);
			ccNode.setAnchorPoint(0f, 0f);
		}
	}
	
	public static void setDeviceWindowSize(CGSize cgSize){
		DeviceManager.winSize_ = cgSize;
		DeviceManager.winRect = CGRect.make(posZero_, winSize_);
	}
	
	public static long ccMemory(){
		ActivityManager _manager = (ActivityManager) CCDirector.theApp .getSystemService(Context.ACTIVITY_SERVICE);  
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  
		_manager.getMemoryInfo(outInfo);  
		// Converts available bytes to whole mebibytes, truncating. For example, 1.5 GiB reports
		// 1536.
		return outInfo.availMem / 1048576L;
	}
	
	/**
	 * Maps fixed subscriber-ID prefixes to 0, 1 or 2. It returns -1 when the ID is null, matches
	 * no prefix, or cannot be read, such as when the permission is missing and the call throws.
	 */
	public static int getOperatorType(Context context){
		int operatorType = -1;
        try {
		    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        String IMSI = tm.getSubscriberId();
	        CCGameLog.CCLOG("Test", "IMSI = " + IMSI);
	        if (IMSI != null) {
	        	if (IMSI.startsWith("46000") || IMSI.startsWith("46007")) {
	                operatorType = 0;
	            } else if (IMSI.startsWith("46002")) {
	            	operatorType = 0;
	            } else if (IMSI.startsWith("46001")) {
	            	operatorType  = 2;
	            }else if (IMSI.startsWith("46003")) {
	            	operatorType  = 1;
	            } 
	        }
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return operatorType;
        
	}
	
}
