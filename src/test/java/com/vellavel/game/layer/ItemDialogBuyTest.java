/*
 * Lowers item 600002's count by one, to the zero the first check expects, then tries to buy it
 * from level 1's item dialog under two operator types. With MOBILE_OPERATORS_TYPE 0 the buy fails
 * at once: failure toast, count 0, still on the level screen. With type 1 the purchase goes
 * through SMS. The confirm, a message whose text ends in "_P3_1", and a RESULT_OK send report give
 * the success toast and one item held.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.util.GameConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ItemDialogBuyTest extends PayTestBase {

	@Test
	public void anItemNotHeldIsBoughtOnlyThroughAPaidPurchaseMmUnpaidOrSmsSent() throws Exception {
		userData();
		UserItemDao.dao().updateUserItemHold(UserItemDao.dao().findUserItemBeanById(600002), -1);
		startGame();
		tap(openFirstWorld()[1]);
		tick(1f);

		GameConstant.MOBILE_OPERATORS_TYPE = 0;
		tap(button(runningLayer(), "ItemUse_Dialog_UI_Btn_ItemInto.png"));
		tick(0.5f);
		assertEquals("购买失败!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserItemDao.dao().findUserItemBeanById(600002).getNow_use());
		assertTrue(runningLayer() instanceof CCCheckPointsLayer);

		GameConstant.MOBILE_OPERATORS_TYPE = 1;
		tick(1f);
		tap(button(runningLayer(), "ItemUse_Dialog_UI_Btn_ItemInto.png"));
		clickSms(SMS_CONFIRM);
		assertTrue(lastSms().getText().endsWith("_P3_1"));
		smsSent(Activity.RESULT_OK);
		assertEquals("购买成功!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, UserItemDao.dao().findUserItemBeanById(600002).getNow_use());
	}
}
