/*
 * Drives the menu cover's About and Help buttons through Robolectric: each tap must raise an
 * AlertDialog, stop the cover taking touch while it shows, and give touch back once its positive
 * button closes it. The shared closeLatestDialog helper waits, runs these checks, closes the
 * dialog and returns it so the test can compare the two dialogs.
 */
package com.vellavel.game.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vellavel.ttqsgstb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutHelpTest extends MenuTestBase {

	@Test
	public void aboutAndHelpOpenTheirDialogsAndClosingThemGivesTouchBackToTheCover() {
		startGame();
		tap(button(runningLayer(), "MenuCover_UI_Btn_About.png"));
		AlertDialog about = closeLatestDialog();
		assertEquals(activity.getString(R.string.app_about), shadowOf(about).getMessage().toString());

		tap(button(runningLayer(), "MenuCover_UI_Btn_Help.png"));
		AlertDialog help = closeLatestDialog();
		// Help must raise its own dialog, or getLatestAlertDialog would still hand back the closed
		// About one.
		assertNotSame(about, help);
		assertTrue(shadowOf(help).getMessage().length() > 0);
	}

	/** The cover is still while the dialog is open; its OK button closes it and touch comes back. */
	private AlertDialog closeLatestDialog() {
		// A short tick lets the engine put the dialog up before the latest one is fetched.
		tick(0.1f);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(runningLayer().isTouchEnabled());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tick(0.1f);
		assertFalse(dialog.isShowing());
		assertTrue(runningLayer() instanceof CCMenuCoverLayer);
		assertTrue(runningLayer().isTouchEnabled());
		return dialog;
	}
}
