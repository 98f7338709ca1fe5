/*
 * Shows a fixed-size dialog that asks the player to confirm an SMS payment for one pricing point,
 * then sends that point's billing messages one at a time. The constructor registers two receivers,
 * for send and delivery results, and copies the still-unsent messages for the point into beanList.
 * Confirm sends the head of that list. Each successful send result removes it, reports progress to
 * SMSBilling and sends the next, until the list is empty and onBillingSuccess runs. A failed send,
 * or the no-buy button on the second page, cancels the dialog, which unregisters the receivers and
 * nulls its fields before the callback runs.
 */
package com.vellavel.game.sdk.third.cynossms;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;
import com.vellavel.ttqsgstb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog has two pages sharing one layout: the price page (confirm, close, texts) and the
 * decline page (no-buy, back), switched by visibility and the window background.
 */
public class SMSBillingDialog extends Dialog{
	
	private Button close;
	
	private Button confirm;
	
	private Button noBuy;
	
	private Button back;
	
	private SMSBilling.SMSBillingCallBack billingCallBack;
	
	/**
	 * Index 0 is the price-page background and index 1 the decline-page background, as chosen by
	 * updateWindow.
	 */
	private BitmapDrawable[] windowBgs;
	
	/**
	 * Stays -1 until the constructor sets it, before any SMSBilling lookup reads it.
	 */
	private int pricingPoint = -1;
	
	/**
	 * Holds the full number of messages for the pricing point, not the number still left to send.
	 */
	private int sendCount;
	
	/**
	 * 0 until confirm is pressed, then 1; confirm only acts in state 0.
	 */
	private int smsState;
	
	private List<BillingBean> beanList = new ArrayList<BillingBean>();
	
	private AbsoluteLayout layout;
	
	private CanvasText moneyDesc;
	
	private CanvasText moneyText;
	
	/**
	 * Drawn in the same rectangle as confirm and shown in its place while messages are being sent.
	 */
	private View process;
	
	private SMSReceiver sendReceiver;
	
	private SMSReceiver deliveryReceiver;
	
	private long safeResponseTime_;
	
	/**
	 * Time of the last accepted guarded press; 0 lets the first press through.
	 */
	private long startTime_;
	
	/**
	 * Cleared by confirm and no-buy; nothing in this class sets it back to true, so after either
	 * one every button ignores taps.
	 */
	private boolean isTouchEnabled = true;

	/**
	 * 获取计费点
	 * @return
	 */
	public int getPricingPoint() {
		return pricingPoint;
	}

	/**
	 * 设置计费点
	 * @param pricingPoint
	 */
	public void setPricingPoint(int pricingPoint) {
		this.pricingPoint = pricingPoint;
	}
	
	/**
	 * 获取发送短信数目
	 * @return
	 */
	public int getSendCount() {
		return sendCount;
	}

	/**
	 * 设置发送短信数目
	 * @param sendCount
	 */
	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}

	public List<BillingBean> getBillingBeanList() {
		return beanList;
	}

	/**
	 * Skips messages already counted by the stored money index. For example, with three messages
	 * and a money index of 1, entries 1 and 2 are appended and sendCount becomes 3.
	 */
	public void setBillingBeanList() {
		int moneyIndex = SMSBilling.Instance().getMoneyIndex(pricingPoint);
		List<BillingBean> bbs = SMSBilling.Instance().getBillingBeans(GameConstant.MOBILE_OPERATORS_TYPE, pricingPoint);
		setSendCount(bbs.size());
		for (int i = moneyIndex; i < getSendCount(); i++) {
			BillingBean bb = bbs.get(i);
			beanList.add(bb);
		}
	}

	/**
	 * pricingPoint must be set before setBillingBeanList, which reads it. The receivers stay
	 * registered from here until cancel unregisters them.
	 */
	public SMSBillingDialog(Context context, int pricingPoint, SMSBilling.SMSBillingCallBack billingCallBack) {
		super(context, R.style.Dialog_Fullscreen1);
		setPricingPoint(pricingPoint);
		registerReceiver();
		registerDeliveryReceiver();
		setBillingBeanList();
		setBillingCallBack(billingCallBack);
	}
	
	private void registerReceiver() {
		sendReceiver = new SMSReceiver();
		IntentFilter sendFilter = new IntentFilter(SMSBilling.ACTION_SMS_SEND);
		getContext().registerReceiver(sendReceiver, sendFilter);
	}
	
	/**
	 * 注销所有广播接收器
	 */
	private void unregisterAllReceiver() {
        // An exception from either call is logged and not rethrown.
        try {
        	getContext().unregisterReceiver(sendReceiver);        	
        	getContext().unregisterReceiver(deliveryReceiver);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void registerDeliveryReceiver() {
		deliveryReceiver = new SMSReceiver();
		IntentFilter deliveryFilter = new IntentFilter(SMSBilling.ACTION_SMS_DELIVERY);
		getContext().registerReceiver(deliveryReceiver, deliveryFilter);
	}

	public int getSmsState() {
		return smsState;
	}

	public void setSmsState(int smsState) {
		this.smsState = smsState;
	}
	
	public boolean isTouchEnabled() {
		return isTouchEnabled;
	}

	public void setTouchEnabled(boolean isTouchEnabled) {
		this.isTouchEnabled = isTouchEnabled;
	}

	/**
	 * Builds a new dialog on every call; no instance is kept.
	 */
	public static SMSBillingDialog sharedDialog(Context context, int pricingPoint, SMSBilling.SMSBillingCallBack billingCallBack) {
		SMSBillingDialog dialog = new SMSBillingDialog(context, pricingPoint, billingCallBack);
		return dialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// With this off, the back key cannot dismiss the dialog, so it only closes through the
		// buttons or the SMS results.
		setCancelable(false);
		createSelf();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Swallow the search key
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}		
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void show() {
		// Keeps a second show call from showing the dialog again.
		if (!isShowing()) {
			super.show();			
		}
	}


	@Override
	public void cancel() {
		// Cleanup runs only when the dialog is showing, so the receivers are unregistered and the
		// fields cleared at most once.
		if (isShowing()) {
			super.cancel();
			unregisterAllReceiver();
			recycleSelf();
		}
	}	
	
	/**
	 * Every view must exist before the addView calls, because addView silently skips null
	 * children. process is added after confirm, so it draws on top of it in the shared rectangle.
	 */
	public void createSelf() {
		setLayout();
		setWindowDrawables();
		setGoldText(SMSBilling.Instance().getMoneyDesc(pricingPoint));
		setMoneyText(SMSBilling.Instance().getMoney(pricingPoint));		
		setConfirm();		
		setClose();
		setNoBuy();
		setBack();
		addView(layout, moneyDesc);
		addView(layout, moneyText);
		addView(layout, confirm);
		addView(layout, process);
		addView(layout, close);
		addView(layout, noBuy);
		addView(layout, back);		
		this.setContentView(layout);
		updateWindow(0);
	}
	
	/**
	 * Clears the list before dropping it, then nulls every view, drawable and callback reference
	 * and resets the press timer.
	 */
	public void recycleSelf() {
		
		if (beanList != null) {
			beanList.clear();
		}
		
		if (windowBgs != null) {
			for (int i = 0; i < windowBgs.length; i++) {
				windowBgs[i] = null;				
			}
		}
		
		back = null;
		beanList = null;
		billingCallBack = null;
		close = null;
		confirm = null;
		deliveryReceiver = null;
		moneyDesc = null;
        windowBgs = null;
		layout = null;
		moneyText = null;		
		noBuy = null;
		sendReceiver = null;
		process = null;
		safeResponseTime_ = 0;
		startTime_ = 0;
	}
	
	private void setWindowDrawables(){
		windowBgs = new BitmapDrawable[2];
		windowBgs[0] = new BitmapDrawable(this.createBitmap(R.drawable.sms_billing_dialog_bg_1));
		windowBgs[1] = new BitmapDrawable(this.createBitmap(R.drawable.sms_billing_dialog_bg_2));		
	}
	
	/**
	 * Sizes the window from a 519 by 299 design box. For example, a SCALE_X of 1.5 gives
	 * Math.round(778.5) = 779 pixels wide. An index other than 0 or 1 throws inside the try and is
	 * only logged.
	 */
	public void updateWindow(int bgIndex) {
		try {
			Window window = this.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.width = Math.round(519 * DeviceManager.SCALE_X);
			wlp.height = Math.round(299 * DeviceManager.SCALE_Y);
			window.setBackgroundDrawable(windowBgs[bgIndex]);
			window.setAttributes(wlp);			
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void setLayout() {
		layout = new AbsoluteLayout(getContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private void setGoldText(String desc) {
		moneyDesc = new CanvasText(getContext());
		moneyDesc.setTextSize(36);
		moneyDesc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		moneyDesc.setTextColor(Color.argb(0xFF, 0xEE, 938, 0x00));
		moneyDesc.setCanvasText(desc, 416, 44);
		moneyDesc.setTextParams(62, 73);		
	}
	
	private void setMoneyText(int money) {
		moneyText = new CanvasText(getContext());
		moneyText.setTextSize(30);
		moneyText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		moneyText.setTextColor(Color.argb(0xFF, 0xEE, 938, 0x00));
		moneyText.setCanvasText(String.valueOf(money), 48, 40);
		moneyText.setTextParams(216, 110);		
	}

	/**
	 * The processing view shares confirm's rectangle (290, 188, 156, 59) so it can replace the
	 * button while sending.
	 */
	private void setConfirm() {
		confirm = new Button(getContext());
		confirm.setBackgroundResource(R.drawable.sms_billing_btn_onclick_status_x_1);
		this.setViewPos(confirm, 290, 188, 156, 59);
		
		process = new View(getContext());
		process.setBackgroundResource(R.drawable.sms_billing_dialog_img_processing);
		process.setVisibility(View.INVISIBLE);
		this.setViewPos(process, 290, 188, 156, 59);
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (!isTouchEnabled()) {
					return;
				}
				// Disabling touch first blocks all four buttons, not only confirm, once payment
				// starts.
				setTouchEnabled(false);
				switch (smsState) {
				case 0:
					setSmsState(1);
					setVisibleToViews(View.INVISIBLE, confirm);
					setVisibleToViews(View.VISIBLE, process);
					Intent mIntent = new Intent("pay");
					mIntent.putExtra("time","kkkk"); 
					// The broadcast goes out before the first message is sent.
					getContext().sendBroadcast(mIntent); 
					sendSMS(getPricingPoint());
					break;
				}
			}
		});
	}
	
	/**
	 * The close and back buttons share one debounce timer through startTime_, so switching pages
	 * faster than 1.25 seconds is ignored.
	 */
	private void setClose() {
		close = new Button(getContext());
		close.setBackgroundResource(R.drawable.sms_billing_btn_onclick_status_x_4);
		this.setViewPos(close, 470, 4, 47, 40);
		close.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (!isTouchEnabled()) {
					return;
				}

				if (!isSafePressOperation(1.25f)) {
					return;
				}

				setVisibleToViews(View.INVISIBLE, close, confirm, moneyDesc, moneyText);
				setVisibleToViews(View.VISIBLE, noBuy, back);
				updateWindow(1);
			}
		});
	}
	
	private void setNoBuy() {
		noBuy = new Button(getContext());
		noBuy.setBackgroundResource(R.drawable.sms_billing_btn_onclick_status_x_2);
		noBuy.setVisibility(View.INVISIBLE);
		this.setViewPos(noBuy, 295, 188, 146, 55);
		noBuy.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (!isTouchEnabled()) {
					return;
				}

				setTouchEnabled(false);

				// The callback is copied first because cancel runs recycleSelf, which nulls
				// billingCallBack.
				SMSBilling.SMSBillingCallBack callBack = billingCallBack;
				cancel();				
				if (callBack != null) {						
					callBack.onBillingCancel();
				}
			}
		});
	}
	
	private void setBack() {
		back = new Button(getContext());
		back.setBackgroundResource(R.drawable.sms_billing_btn_onclick_status_x_3);
		back.setVisibility(View.INVISIBLE);
		this.setViewPos(back, 82, 188, 146, 55);
		back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (!isTouchEnabled()) {
					return;
				}

				if (!isSafePressOperation(1.25f)) {
					return;
				}

				setVisibleToViews(View.INVISIBLE, noBuy, back);
				setVisibleToViews(View.VISIBLE, close, confirm, moneyDesc, moneyText);
				updateWindow(0);
			}
		});
	}

	public void setBillingCallBack(SMSBilling.SMSBillingCallBack billingCallBack) {
		this.billingCallBack = billingCallBack;
	}
	
	/**
	 * Always sends the head of beanList; the head is only removed once a successful send result
	 * arrives. An empty list sends nothing. Both PendingIntents use request code 0, and their
	 * results reach the receivers registered in the constructor.
	 */
	public void sendSMS(int pricingPoint) {		
		try {	
			if (!beanList.isEmpty()) {                
				SmsManager sms = SmsManager.getDefault();
				Intent sentIntent = new Intent(SMSBilling.ACTION_SMS_SEND);
				PendingIntent sentPI = PendingIntent.getBroadcast(getContext(), 0, sentIntent, 0);  
				Intent deliverIntent = new Intent(SMSBilling.ACTION_SMS_DELIVERY);  
				PendingIntent deliverPI = PendingIntent.getBroadcast(getContext(), 0, deliverIntent, 0);	
				BillingBean bb = beanList.get(0);
				CCGameLog.CCLOG("Test", "短信指令=" + bb.instructions + ",发送号码=" + bb.phoneNumber);
				sms.sendTextMessage(bb.phoneNumber, null, bb.instructions, sentPI, deliverPI);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * With three queued messages, each of the first two OK results removes the head and sends the
	 * next. The third leaves the list empty, so the dialog cancels and onBillingSuccess runs. The
	 * callback is saved before cancel nulls it.
	 */
	private void receiveSuccess() {
		try {
			beanList.remove(0);
			SMSBilling.Instance().modifyMoneyIndex(getPricingPoint(), getSendCount());
			if (!beanList.isEmpty()) {
				sendSMS(getPricingPoint());
			}else {
				SMSBilling.SMSBillingCallBack callBack = billingCallBack;
				cancel();
				callBack.onBillingSuccess();
			}	
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * Runs for any send result other than RESULT_OK, and ends the flow after a single failure
	 * without retrying.
	 */
	private void receiveFailure() {		
		try {
			SMSBilling.SMSBillingCallBack callBack = billingCallBack;
			cancel();
			callBack.onBillingfailure();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	public void addView(ViewGroup parent, View child) {
		if (parent != null && child != null) {
			// Prevents adding a view to the same parent twice.
			if (!parent.equals(child.getParent())) {
				parent.addView(child);				
			}
		}
	}	

	/**
	 * Scales design coordinates to the screen. For example, with SCALE_X at 2, x = 290 and width =
	 * 156 become 580 and 312. The casts truncate rather than round, unlike updateWindow.
	 */
	private void setViewPos(View target, float uix, float uiy, float sizew, float sizeh) {
		if (target != null) {
			float converX = uix * DeviceManager.SCALE_X;
			float converY = uiy * DeviceManager.SCALE_Y;
			float converW = sizew * DeviceManager.SCALE_X;
			float converH = sizeh * DeviceManager.SCALE_Y;
			target.setLayoutParams(new AbsoluteLayout.LayoutParams((int)converW, (int)converH, (int)converX, (int)converY));
			target.layout((int)converX, (int)converY, (int)(converX + converW), (int)(converY + converH));
		}
	}
	
	private void setVisibleToViews(int visibility, View... targetViews) {
		if (targetViews != null) {
			for (View view : targetViews) {
				view.setVisibility(visibility);
			}
		}
	}
	
	/**
	 * With safeTime 1.25, a press 1000 ms after the last accepted one is rejected and one 1300 ms
	 * after is accepted. Rejected presses leave startTime_ unchanged.
	 */
	public boolean isSafePressOperation(float safeTime) {
		boolean result = false;
		safeResponseTime_ = (long)(safeTime * 1000);
		if (System.currentTimeMillis() - startTime_ >= safeResponseTime_) {
			startTime_ = System.currentTimeMillis();
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns null if decoding throws, after logging the exception.
	 */
	private Bitmap createBitmap(int id) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(getContext().getResources(), id);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return bitmap;
	}
	
    /**
     * One class serves both receivers and dispatches on the intent action. Only send results drive
     * billing; delivery results are just logged and change nothing.
     */
    public class SMSReceiver extends BroadcastReceiver{
        
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();
			int resultCode = getResultCode();
			
			if (SMSBilling.ACTION_SMS_SEND.equals(actionName)) {
				CCGameLog.CCLOG("Test", "actionName = " + "SMSBilling.ACTION_SMS_SEND");
				CCGameLog.CCLOG("Test", "resultCode = " + resultCode);
				switch (resultCode) {
				case Activity.RESULT_OK:
					CCGameLog.CCLOG("Test", "resultCode = " + "Activity.RESULT_OK");
					receiveSuccess();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					CCGameLog.CCLOG("Test", "resultCode = " + "SmsManager.RESULT_ERROR_GENERIC_FAILURE");
					receiveFailure();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					CCGameLog.CCLOG("Test", "resultCode = " + "SmsManager.RESULT_ERROR_RADIO_OFF");
					receiveFailure();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					CCGameLog.CCLOG("Test", "resultCode = " + "SmsManager.RESULT_ERROR_NULL_PDU");
					receiveFailure();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					CCGameLog.CCLOG("Test", "resultCode = " + "SmsManager.RESULT_ERROR_NO_SERVICE");
					receiveFailure();
					break;
				default:
					receiveFailure();
					break;
				}		
			}else if (SMSBilling.ACTION_SMS_DELIVERY.equals(actionName)) {
				CCGameLog.CCLOG("Test", "actionName = " + "SMSBilling.ACTION_SMS_DELIVERY");
				CCGameLog.CCLOG("Test", "resultCode = " + resultCode);
				switch (resultCode) {
				case Activity.RESULT_OK:
					CCGameLog.CCLOG("Test", "actionName = " + "Activity.RESULT_OK");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					CCGameLog.CCLOG("Test", "actionName = " + "SmsManager.RESULT_ERROR_GENERIC_FAILURE");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					CCGameLog.CCLOG("Test", "actionName = " + "SmsManager.RESULT_ERROR_RADIO_OFF");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					CCGameLog.CCLOG("Test", "actionName = " + "SmsManager.RESULT_ERROR_NULL_PDU");
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					CCGameLog.CCLOG("Test", "actionName = " + "SmsManager.RESULT_ERROR_NO_SERVICE");
					break;
				default:
					break;
				}	
				
			}
		}
    	
    }
		
}
