/*
 * Buys store items through both billing routes. With operator type 0 a purchase fails with a toast
 * and nothing is held. With type 2 an SMS dialog sends the price as numbered messages, and the
 * item is held only after the last owed message reports RESULT_OK. Closing the dialog and then
 * choosing not to buy sends nothing and leaves the item unchanged.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.telephony.SmsManager;

import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.object.CCStoreMenuItem;
import com.vellavel.game.util.GameConstant;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StoreBuyTest extends PayTestBase {

	@Test
	public void mmUnpaidBuysNothingAndSmsPaysOnlyForSentMessagesFailsOnAnErrorAndCancelsOnDontBuy() throws Exception {
		startGame();
		tap(button(runningLayer(), "MenuCover_UI_Btn_Store.png"));
		tick(4.5f);
		// Looked up by item id among the store layer's children; 600007 is bought, while 600004 is
		// only used for the cancelled purchase.
		CCStoreMenuItem bonusSword = card(600007), feast = card(600004);
		UserItemDao dao = UserItemDao.dao();

		GameConstant.MOBILE_OPERATORS_TYPE = 0;
		tap(bonusSword.getChildByTag(CCStoreMenuItem.TAG_BTN_BUY));
		tick(0.5f);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertFalse(dao.findUserItemBeanById(600007).isHold());
		assertTrue(runningLayer().isTouchEnabled());
		tick(1f);

		// 4 yuan: two SMS; the first goes through, the second fails: not bought
		GameConstant.MOBILE_OPERATORS_TYPE = 2;
		// Cleared so the failure toast checked below must come from this SMS attempt rather than
		// the earlier one.
		ShadowToast.reset();
		tap(bonusSword.getChildByTag(CCStoreMenuItem.TAG_BTN_BUY));
		assertFalse(runningLayer().isTouchEnabled());
		clickSms(SMS_CONFIRM);
		assertTrue(lastSms().getText().endsWith("_P7_1"));
		smsSent(Activity.RESULT_OK);
		assertTrue(lastSms().getText().endsWith("_P7_2"));
		smsSent(SmsManager.RESULT_ERROR_NO_SERVICE);
		assertFalse(smsDialogShowing());
		assertFalse(dao.findUserItemBeanById(600007).isHold());
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(runningLayer().isTouchEnabled());

		// buying again sends only the SMS still owed, and pays on its RESULT_OK
		tick(1f);
		tap(bonusSword.getChildByTag(CCStoreMenuItem.TAG_BTN_BUY));
		clickSms(SMS_CONFIRM);
		assertTrue(lastSms().getText().endsWith("_P7_2"));
		smsSent(Activity.RESULT_OK);
		assertTrue(dao.findUserItemBeanById(600007).isHold());
		// Holding the item is not the only effect of the paid SMS: achievement 300017 is finished
		// and the card switches to its equip button.
		assertTrue(UserData.sharedData().isFinishAch(300017));
		assertTrue(bonusSword.getChildByTag(CCStoreMenuItem.TAG_BTN_EQUIP).getVisible());

		// close, then "don't buy": nothing sent, nothing bought, touch back
		tick(1f);
		// Cleared so that assertNull(lastSms()) below proves the cancelled purchase sent no
		// message.
		clearSms();
		tap(feast.getChildByTag(CCStoreMenuItem.TAG_BTN_BUY));
		clickSms(SMS_CLOSE);
		clickSms(SMS_NO_BUY);
		assertFalse(smsDialogShowing());
		assertNull(lastSms());
		assertEquals(3, dao.findUserItemBeanById(600004).getNow_use());
		assertTrue(runningLayer().isTouchEnabled());
	}

	/**
	 * Throws AssertionError instead of returning null, so a missing card fails the test at the
	 * lookup.
	 */
	private CCStoreMenuItem card(int id) {
		for (CCNode child : runningLayer().getChildren()) {
			if (child instanceof CCStoreMenuItem && ((CCStoreMenuItem) child).getBean().getId() == id) return (CCStoreMenuItem) child;
		}
		throw new AssertionError("no card " + id);
	}
}
