package com.vellavel.game.layer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;

import com.vellavel.game.sdk.third.cynossms.SMSBillingDialog;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Purchases: the SMS billing dialog's buttons, the SMS it sent, and the sent broadcast a test delivers itself. */
public abstract class PayTestBase extends MenuTestBase {

	/** The SMS dialog's buttons, in the order it lays them out. */
	protected static final int SMS_CONFIRM = 2, SMS_CLOSE = 4, SMS_NO_BUY = 5;

	@After
	public void unpaid() {
		MMSmsBilling.setPaid(false);
	}

	protected boolean smsDialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof SMSBillingDialog && dialog.isShowing();
	}

	protected SMSBillingDialog smsDialog() {
		assertTrue("no SMS dialog showing", smsDialogShowing());
		return (SMSBillingDialog) ShadowDialog.getLatestDialog();
	}

	/** Clicks one of the showing SMS dialog's buttons. */
	protected void clickSms(int index) {
		clickDialogButton(smsDialog(), index, 0.1f);
	}

	/** Clicks a visible button of the dialog's layout (the index-th child of its content's root), then lets the clock run. */
	protected void clickDialogButton(Dialog dialog, int index, float seconds) {
		ViewGroup content = dialog.findViewById(android.R.id.content);
		View button = ((ViewGroup) content.getChildAt(0)).getChildAt(index);
		assertTrue(button.getVisibility() == View.VISIBLE);
		button.performClick();
		tick(seconds);
	}

	protected ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	protected void clearSms() {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/** Reports the last SMS as sent with the given result (Activity.RESULT_OK or an SmsManager error). */
	protected void smsSent(int resultCode) throws PendingIntent.CanceledException {
		lastSms().getSentIntent().send(activity, resultCode, null);
		tick(0.1f);
	}
}
