/*
 * Checks the cover's sound toggle against Robolectric's media player shadows: a create listener
 * collects every player, so the newest one is the cover's music. Turning sound off swaps the
 * button frame, clears the music flag in UserData and ends the player. After a pause, a destroy
 * and a fresh start, no player is created. Turning sound back on then creates exactly one new,
 * started player on the same raw resource.
 */
package com.vellavel.game.layer;

import android.app.Instrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.dao.UserData;
import com.vellavel.ttqsgstb.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class CoverSoundTest extends MenuTestBase {

	@Test
	public void soundButtonFlipsItsFrameKeepsTheChoiceAcrossARestartAndTheMusicFollows() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// An empty MediaInfo for every source lets the shadows prepare and start players without
		// real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		startGame();
		ShadowMediaPlayer music = players.get(players.size() - 1);
		assertEquals(R.raw.fm, music.getSourceResId());
		assertEquals(State.STARTED, music.getState());

		CCMenuItemSprite btnSound = button(runningLayer(), "MenuCover_UI_Btn_SoundOn.png");
		tap(btnSound);
		assertTrue(shows(btnSound.getNormalImage(), "MenuCover_UI_Btn_SoundOff.png"));
		assertFalse(UserData.sharedData().isGameMusicEnabled());
		assertEquals(State.END, music.getState());
		// The player count before the restart; a silent restart must leave it unchanged.
		int created = players.size();

		// restart: the new cover reads the choice back from the database and stays silent
		Instrumentation instr = ShadowInstrumentation.getInstrumentation();
		instr.callActivityOnPause(activity);
		instr.callActivityOnDestroy(activity);
		startGame();
		assertEquals(created, players.size());
		btnSound = button(runningLayer(), "MenuCover_UI_Btn_SoundOff.png");
		tap(btnSound);
		assertTrue(shows(btnSound.getNormalImage(), "MenuCover_UI_Btn_SoundOn.png"));
		assertTrue(UserData.sharedData().isGameMusicEnabled());
		assertEquals(created + 1, players.size());
		music = players.get(created);
		assertEquals(R.raw.fm, music.getSourceResId());
		assertEquals(State.STARTED, music.getState());
	}
}
