/* Stand-in for the maker's (Vellavel/Cynos) pay-report statistics SDK: it reports nothing to any service,
 * it only logs each successful payment through CCGameLog. */
package com.vellavel.game.sdk.vellavel;

import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.sdk.third.cynossms.SMSBilling;
import com.vellavel.game.util.CCGameLog;

public class VellavelSdkDelegate {

	private static final String TAG = "VellavelSdk";

	private static VellavelSdkDelegate delegate;

	public static VellavelSdkDelegate delegate() {
		if (delegate == null) {
			delegate = new VellavelSdkDelegate();
		}
		return delegate;
	}

	private VellavelSdkDelegate() {
	}

	/**道具的付费统计id(与短信计费点一致; 1 = 激活游戏)*/
	public static int getPayOkIdByItem(UserItemBean item) {
		return SMSBilling.getPricingPointByItem(item);
	}

	/**上报一次付费成功(这里只记日志)*/
	public void actiatePayOk(int payPoint, int operatorType) {
		CCGameLog.CCLOG(TAG, "actiatePayOk payPoint = " + payPoint + ", operatorType = " + operatorType);
	}
}
