/* Stand-in for the China Mobile MM billing SDK (mm.purchasesdk, wrapped by the game as MMSmsBilling): no billing service,
 * no app key, no network. Every purchase answers unpaid (onBillingFail) on the UI thread, unless a test's own call to
 * MMSmsBilling.setPaid(true) made it answer paid (onBillingSuccess). The state is static: a test that sets it resets it. */
package com.vellavel.game.sdk.third.mm;

import android.os.Handler;
import android.os.Looper;

import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.util.CCGameLog;

public class MMSmsBilling {

	/**计费结果回调(MM SDK的回调在UI线程)*/
	public interface MMSmsBillingCallBack {
		void onBillingSuccess(int billingTag, Object data);

		void onBillingFail(int billingTag, Object data);

		void onBillingCancel(int billingTag, Object data);
	}

	private static final String TAG = "MMSmsBilling";

	private static MMSmsBilling billing;

	/**只有测试自己的调用能设置为已付费*/
	private static boolean paid;

	public static MMSmsBilling Instance() {
		if (billing == null) {
			billing = new MMSmsBilling();
		}
		return billing;
	}

	private MMSmsBilling() {
	}

	/**测试用: true 时购买回答成功, false(默认) 时回答失败*/
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**按计费代码购买*/
	public void doPurchase(final String payCode, final MMSmsBillingCallBack callBack) {
		CCGameLog.CCLOG(TAG, "doPurchase payCode = " + payCode + ", paid = " + paid);
		answer(payCode, callBack);
	}

	/**按道具购买(计费代码由道具id得出)*/
	public void doPurchase(UserItemBean item, final MMSmsBillingCallBack callBack) {
		String payCode = "MM_PAYCODE_ITEM_" + (item != null ? item.getId() : -1);
		CCGameLog.CCLOG(TAG, "doPurchase item payCode = " + payCode + ", paid = " + paid);
		answer(payCode, callBack);
	}

	private void answer(final String payCode, final MMSmsBillingCallBack callBack) {
		if (callBack == null) {
			return;
		}
		final boolean isPaid = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (isPaid) {
						callBack.onBillingSuccess(0, payCode);
					} else {
						callBack.onBillingFail(-1, payCode);
					}
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		});
	}
}
