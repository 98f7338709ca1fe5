/*
 * Native Android pay prompt with one start button, placed in absolute pixels scaled from a 560x320
 * design by DeviceManager's factors. A start click sets isNotifyPay, dismisses the dialog and then
 * runs the pay callback. Any other dismissal, such as the back key or an outside tap, leaves
 * isNotifyPay false, so the dismiss listener turns touch back on for the running game layer.
 */
package com.vellavel.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.ttqsgstb.R;

/**
 * 付费提示对话框(Android对话框): 点[开始]触发付费回调;
 * 返回键或点对话框外关闭,关闭时把点击还给正在运行的Layer
 */
@SuppressWarnings("deprecation")
public class CCGamePayTipsDialog extends Dialog {

	private LogicalHandleCallBack notifyPayCallBack;

	/**
	 * Set when the start button fires and never cleared, so it both blocks a second click and
	 * tells the dismiss listener not to give touch back.
	 */
	private boolean isNotifyPay;

	private AbsoluteLayout layout;

	private Button btnStart;

	public static CCGamePayTipsDialog sharedDialog(Context context) {
		CCGamePayTipsDialog dialog = new CCGamePayTipsDialog(context);
		return dialog;
	}

	private CCGamePayTipsDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen1);
		// Registered in the constructor, so it covers every dismissal of this instance, including
		// the one made by the start click.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!isNotifyPay) {
					giveTouchBack();
				}
			}
		});
	}

	/**
	 * 设置[开始付费]的回调
	 */
	public void setNotifyPayCallBack(LogicalHandleCallBack notifyPayCallBack) {
		this.notifyPayCallBack = notifyPayCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These two settings let the back key or an outside tap close the dialog, and both paths
		// reach the dismiss listener.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		createSelf();
	}

	@Override
	public void show() {
		// super.show is skipped while the dialog is already visible, so repeated calls do not show
		// it again.
		if (!isShowing()) {
			super.show();
		}
	}

	private void createSelf() {
		layout = new AbsoluteLayout(getContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setBtnStart();
		layout.addView(btnStart);
		setContentView(layout);
		updateWindow();
	}

	private void updateWindow() {
		try {
			Window window = getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			// The window is the 560x320 design scaled on each axis: with SCALE_X and SCALE_Y of
			// 1.5 it becomes 840x480 pixels.
			wlp.width = Math.round(560 * DeviceManager.SCALE_X);
			wlp.height = Math.round(320 * DeviceManager.SCALE_Y);
			window.setBackgroundDrawableResource(R.drawable.ui_paytips_dialog_bg);
			window.setAttributes(wlp);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private void setBtnStart() {
		btnStart = new Button(getContext());
		btnStart.setBackgroundResource(R.drawable.ui_paytips_dialog_start_btn_onclick_status);
		// The button uses design position (190, 236) and size 180x64, scaled on each axis and
		// truncated to int by the casts; with SCALE_X 1.5, x is 285 and the width is 270.
		float x = 190 * DeviceManager.SCALE_X, y = 236 * DeviceManager.SCALE_Y;
		float w = 180 * DeviceManager.SCALE_X, h = 64 * DeviceManager.SCALE_Y;
		btnStart.setLayoutParams(new AbsoluteLayout.LayoutParams((int) w, (int) h, (int) x, (int) y));
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNotifyPay) {
					return;
				}
				// The flag is set before dismiss so the dismiss listener sees it and leaves touch
				// off. The callback is copied to a local and runs after dismiss.
				isNotifyPay = true;
				LogicalHandleCallBack callBack = notifyPayCallBack;
				dismiss();
				if (callBack != null) {
					callBack.updateHandle();
				}
			}
		});
	}

	/**关闭(未付费)时把点击还给正在运行的Layer*/
	private void giveTouchBack() {
		try {
			// Touch is given back to whichever game layer is running when the dialog closes; when
			// none is found, nothing changes.
			CCGameLayer layer = CCUtil.sharedUtil().findRunningGameLayer();
			if (layer != null) {
				layer.setIsTouchEnabled(true);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
}
