package com.vellavel.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would (hosted by Robolectric), runs it for a few seconds of main-looper time
 * and prints the game's log and the running layer. Not part of the test suite (its name matches no test pattern):
 * mvn -q test -Dtest=PlayGame -Dplay.seconds=30
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayGame {

	@Test
	public void play() {
		// Always prints the game's log, unlike GameTestBase, which does so only with -Dgame.log.
		ShadowLog.stream = System.out;
		// 30 s when play.seconds is not set.
		int seconds = Integer.getInteger("play.seconds", 30);
		// The story skip tag is not set here, so a first start runs as a fresh install would.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		CCGameLayer layer = CCUtil.sharedUtil().findRunningGameLayer();
		System.out.println("Running layer after " + seconds + " s: "
				+ (layer == null ? "none" : layer.getClass().getSimpleName())
				+ (layer == null ? "" : ", touch enabled: " + layer.isTouchEnabled()));
		// Closes the activity after printing.
		activity.finish();
	}
}
