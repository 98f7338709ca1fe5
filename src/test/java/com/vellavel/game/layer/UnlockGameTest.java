/*
 * Walks level 3 of the first world through its pay tips dialog. Backing out of the dialog restores
 * touch. Its first button, while MMSmsBilling answers unpaid, leaves the game unactivated with a
 * toast; after setPaid(true) the same button sets the activate tag. A fourth tap then enters the
 * level directly, so the new-game layer runs point 3.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.dialog.CCGamePayTipsDialog;
import com.vellavel.game.layer.object.CCCkPointUINode;
import com.vellavel.game.sdk.third.mm.MMSmsBilling;
import com.vellavel.game.util.GameConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UnlockGameTest extends PayTestBase {

	@Test
	public void levelThreeAsksToPayUnpaidItStaysLockedWithTouchBackPaidLevelsFromThreeOpen() {
		userData();
		// Stored before startGame() so the checkpoint nodes built later read it.
		CheckPointsDao.sharedDao().updatePointUnlock(CheckPointsDao.UNLOCK, 1, 3);
		startGame();
		GameConstant.MOBILE_OPERATORS_TYPE = 0;
		CCCkPointUINode[] nodes = openFirstWorld();

		tap(nodes[3]);
		assertFalse(runningLayer().isTouchEnabled());
		// A back press closes the dialog without paying, and touch must come back.
		payTips().onBackPressed();
		tick(0.1f);
		assertTrue(runningLayer().isTouchEnabled());

		tick(1.5f);
		tap(nodes[3]);
		startPaying();
		assertEquals("游戏激活失败", ShadowToast.getTextOfLatestToast());
		assertTrue(runningLayer().isTouchEnabled());
		assertFalse(UserData.sharedData().isGameActivateTag());

		MMSmsBilling.setPaid(true);
		tick(1.5f);
		tap(nodes[3]);
		startPaying();
		assertTrue(UserData.sharedData().isGameActivateTag());
		assertTrue(runningLayer().isTouchEnabled());

		tick(1.5f);
		tap(nodes[3]);
		enterDirectly();
		assertTrue(runningLayer() instanceof CCNewGameLayer);
		assertEquals(3, CCNewGameLayer.oneSelf().getRunTargetBean().getPoint_id());
	}

	private Dialog payTips() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CCGamePayTipsDialog && dialog.isShowing());
		return dialog;
	}

	/**
	 * Button 0 of the pay tips layout, clicked through PayTestBase, then 0.5 s on the clock.
	 */
	private void startPaying() {
		clickDialogButton(payTips(), 0, 0.5f);
	}
}
