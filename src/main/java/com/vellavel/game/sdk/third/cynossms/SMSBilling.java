/*
 * Prices each in-game billing point and builds the SMS messages that pay for it per carrier, then
 * opens the billing dialog on the UI thread. A point's amount divided by the two-yuan price of one
 * message gives the message count, and getBillingBeans makes that many numbered messages for the
 * telecom and unicom types only. The single instance also keeps a count, per point, of the
 * messages sent so far; modifyMoneyIndex advances it and wraps it to 0 once the point's count is
 * reached. A fixed table maps item ids to points.
 */
package com.vellavel.game.sdk.third.cynossms;

import android.app.Activity;

import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.util.CCGameLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;

/**
 * Vellavel(Cynos)短信计费: [联通][电信]用户走这里.<br/>
 * 每个计费点有金额、描述和要发送的短信(每运营商的号码与指令,一条短信2元).
 * 短信由SMSBillingDialog发送,只有发送广播回报RESULT_OK才算付费成功.<br/>
 * 号码与指令都是占位符,没有接入真实的计费服务.
 */
public class SMSBilling {

	/**短信发送结果广播*/
	public static final String ACTION_SMS_SEND = "com.vellavel.game.sdk.third.cynossms.ACTION_SMS_SEND";

	/**短信送达结果广播*/
	public static final String ACTION_SMS_DELIVERY = "com.vellavel.game.sdk.third.cynossms.ACTION_SMS_DELIVERY";

	/**计费结果回调*/
	public interface SMSBillingCallBack {
		void onBillingSuccess();

		void onBillingfailure();

		void onBillingCancel();
	}

	/**一条短信的金额(元)*/
	private static final int MONEY_PER_SMS = 2;

	/**运营商类型(与DeviceManager.getOperatorType一致): 1电信, 2联通*/
	private static final int OPERATOR_TELECOM = 1;
	private static final int OPERATOR_UNICOM = 2;

	/**计费点: {计费点, 金额(元), 描述}; 1 = 激活游戏*/
	private static final Object[][] PRICING_POINTS = {
		{1, 4, "激活完整版游戏"},
		{2, 2, "购买道具【时间沙漏】"},
		{3, 2, "购买道具【双倍积分】"},
		{4, 2, "购买道具【复活】"},
		{5, 2, "购买道具【鲜果时光】"},
		{6, 2, "购买武器"},
		{7, 4, "购买武器"},
		{8, 4, "购买武器"},
	};

	/**{道具id, 计费点} (600005是默认武器,不出售)*/
	private static final int[][] ITEM_POINTS = {
		{600001, 2},
		{600002, 3},
		{600003, 4},
		{600004, 5},
		{600006, 6},
		{600007, 7},
		{600008, 8},
	};

	private static SMSBilling billing;

	/**计费点 -> 已发送成功的短信数(下一条要发的短信下标)*/
	private Map<Integer, Integer> moneyIndexs = new HashMap<Integer, Integer>();

	public static SMSBilling Instance() {
		if (billing == null) {
			billing = new SMSBilling();
		}
		return billing;
	}

	private SMSBilling() {
	}

	/**
	 * 道具对应的计费点,没有则为-1
	 */
	public static int getPricingPointByItem(UserItemBean item) {
		if (item != null) {
			for (int[] pair : ITEM_POINTS) {
				if (pair[0] == item.getId()) {
					return pair[1];
				}
			}
		}
		return -1;
	}

	private static Object[] findPricingPoint(int pricingPoint) {
		for (Object[] point : PRICING_POINTS) {
			// Unboxes the first column, so each row of PRICING_POINTS must start with an Integer
			// or this cast throws.
			if ((Integer) point[0] == pricingPoint) {
				return point;
			}
		}
		return null;
	}

	/**
	 * 计费点金额(元),没有则为0
	 */
	public int getMoney(int pricingPoint) {
		Object[] point = findPricingPoint(pricingPoint);
		return point == null ? 0 : (Integer) point[1];
	}

	/**
	 * 计费点描述
	 */
	public String getMoneyDesc(int pricingPoint) {
		Object[] point = findPricingPoint(pricingPoint);
		return point == null ? "" : (String) point[2];
	}

	/**
	 * 计费点要发送的短信(按运营商).一条短信2元,金额4元的计费点发两条
	 */
	public List<BillingBean> getBillingBeans(int operatorType, int pricingPoint) {
		List<BillingBean> beans = new ArrayList<BillingBean>();
		String operator;
		switch (operatorType) {
			case OPERATOR_TELECOM:
				operator = "TELECOM";
				break;
			case OPERATOR_UNICOM:
				operator = "UNICOM";
				break;
			default:
				// Any other operator type, including the mobile type 0 and unknown -1, gets an
				// empty list.
				return beans;
		}
		// Integer division: a 4-yuan point gives 2 messages, a 2-yuan point 1, and an unknown
		// point (money 0) none.
		int count = getMoney(pricingPoint) / MONEY_PER_SMS;
		for (int i = 1; i <= count; i++) {
			// Messages are numbered from 1 within each point; e.g. point 7 on unicom ends its
			// instructions with _P7_1 and _P7_2.
			beans.add(new BillingBean("SMS_NUMBER_PLACEHOLDER_" + operator,
					"SMS_INSTRUCTION_PLACEHOLDER_" + operator + "_P" + pricingPoint + "_" + i));
		}
		return beans;
	}

	/**
	 * 计费点已发送成功的短信数(下一条要发的短信)
	 */
	public int getMoneyIndex(int pricingPoint) {
		Integer index = moneyIndexs.get(pricingPoint);
		return index == null ? 0 : index;
	}

	/**
	 * 一条短信发送成功后前进;整个计费点发完后归零
	 */
	public void modifyMoneyIndex(int pricingPoint, int sendCount) {
		// With sendCount 2, index 0 becomes 1; the next call makes 2, which resets to 0, so the
		// next purchase starts from the first message again.
		int index = getMoneyIndex(pricingPoint) + 1;
		if (index >= sendCount) {
			index = 0;
		}
		moneyIndexs.put(pricingPoint, index);
	}

	/**
	 * 在UI线程弹出短信计费对话框
	 */
	public void notifyToSMSBilling(final SMSBillingCallBack callBack, final int pricingPoint) {
		// CCDirector.theApp has to be set before this call, or the runOnUiThread call below
		// throws.
		final Activity app = CCDirector.theApp;
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// An unknown point reports failure to the callback instead of opening a
					// dialog; a null callback is skipped.
					if (findPricingPoint(pricingPoint) == null) {
						CCGameLog.CCLOG("Test", "未知的计费点: " + pricingPoint);
						if (callBack != null) {
							callBack.onBillingfailure();
						}
						return;
					}
					SMSBillingDialog dialog = SMSBillingDialog.sharedDialog(app, pricingPoint, callBack);
					dialog.show();
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		});
	}
}
