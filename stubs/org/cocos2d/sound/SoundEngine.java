/* Stand-in for cocos2d-android-1 (org.cocos2d): the sound engine. Effects go through android.media.SoundPool
 * (loaded once per raw resource id; the last stream id of each is kept for stop and rate); background music through
 * android.media.MediaPlayer (one at a time). */
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundEngine {
	private static final String TAG = "SoundEngine";
	private static SoundEngine sharedEngine_;

	private SoundPool soundPool_;
	private final HashMap<Integer, Integer> soundIds_ = new HashMap<Integer, Integer>();
	private final HashMap<Integer, Integer> streamIds_ = new HashMap<Integer, Integer>();
	private MediaPlayer mediaPlayer_;
	private int musicResId_ = -1;

	private SoundEngine() {
	}

	public static SoundEngine sharedEngine() {
		if (sharedEngine_ == null) {
			sharedEngine_ = new SoundEngine();
		}
		return sharedEngine_;
	}

	private SoundPool pool() {
		if (soundPool_ == null) {
			AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
			soundPool_ = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(attrs).build();
		}
		return soundPool_;
	}

	public void preloadEffect(Context ctx, int resId) {
		if (!soundIds_.containsKey(resId)) {
			soundIds_.put(resId, pool().load(ctx, resId, 1));
		}
	}

	public void playEffect(Context ctx, int resId) {
		preloadEffect(ctx, resId);
		int streamId = pool().play(soundIds_.get(resId), 1f, 1f, 0, 0, 1f);
		streamIds_.put(resId, streamId);
	}

	public void stopEffect(Context ctx, int resId) {
		Integer streamId = streamIds_.remove(resId);
		if (streamId != null && soundPool_ != null) {
			soundPool_.stop(streamId);
		}
	}

	/** playback rate (0.5..2.0) of the effect's last stream */
	public void setEffectRate(int resId, float rate) {
		Integer streamId = streamIds_.get(resId);
		if (streamId != null && soundPool_ != null) {
			soundPool_.setRate(streamId, rate);
		}
	}

	/** background music; the same music already playing goes on */
	public void playSound(Context ctx, int resId, boolean loop) {
		if (mediaPlayer_ != null && musicResId_ == resId) {
			mediaPlayer_.setLooping(loop);
			if (!mediaPlayer_.isPlaying()) {
				mediaPlayer_.start();
			}
			return;
		}
		stopSound();
		try {
			mediaPlayer_ = MediaPlayer.create(ctx, resId);
		} catch (Exception e) {
			Log.e(TAG, "cannot play music " + resId, e);
			mediaPlayer_ = null;
		}
		if (mediaPlayer_ == null) {
			Log.w(TAG, "no player for music " + resId);
			return;
		}
		musicResId_ = resId;
		mediaPlayer_.setLooping(loop);
		mediaPlayer_.start();
	}

	public void pauseSound() {
		if (mediaPlayer_ != null && mediaPlayer_.isPlaying()) {
			mediaPlayer_.pause();
		}
	}

	public void resumeSound() {
		if (mediaPlayer_ != null && !mediaPlayer_.isPlaying()) {
			mediaPlayer_.start();
		}
	}

	public void stopSound() {
		if (mediaPlayer_ != null) {
			try {
				mediaPlayer_.stop();
			} catch (Exception e) {
				Log.w(TAG, "stop music", e);
			}
			mediaPlayer_.release();
			mediaPlayer_ = null;
		}
		musicResId_ = -1;
	}
}
