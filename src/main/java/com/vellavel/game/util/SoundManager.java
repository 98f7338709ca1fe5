/*
 * Maps the game's sound codes (fruit ids, fruit types, combo counts, UI effect codes and layer
 * tags) to raw resource ids and plays them through the shared SoundEngine, using CCDirector.theApp
 * as the Android context. The lookup methods return -1 when there is no sound, and playEffect and
 * stopEffect then do nothing. Background music is checked against the user's music setting before
 * it plays or resumes. Each play, stop, pause and resume call catches exceptions and only logs
 * them.
 */
package com.vellavel.game.util;

import android.content.Context;

import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.util.GameConstant.LayerTag;
import com.vellavel.ttqsgstb.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

/**
 * 游戏声音管理: 把游戏内的声音编号(水果id/水果类型/连击数/UI音效编号/Layer)映射到R.raw资源,
 * 并通过SoundEngine播放. 背景音乐受UserData.isGameMusicEnabled()控制.
 */
public final class SoundManager {

	/**
	 * Used when logging an unknown UI effect code.
	 */
	private static final String TAG = "SoundManager";

	/**UI音效编号: (k<<16)|1*/
	public static final int UI_EFFECT_CLICK = 262145;
	public static final int UI_EFFECT_BACK = 327681;
	public static final int UI_EFFECT_TICK = 393217;
	public static final int UI_EFFECT_TOCK = 458753;
	public static final int UI_EFFECT_TIMEUP = 524289;

	/**关卡背景音乐, 下标 = 场景编号 - 1*/
	private static final int[] SCENE_MUSIC = { R.raw.cyfb, R.raw.sgzc, R.raw.slms };

	/**
	 * Only static members; no instances.
	 */
	private SoundManager() { }

	/**
	 * Can be null before the app is set; every caller checks for this and skips the sound.
	 */
	private static Context context() {
		return CCDirector.theApp;
	}

	/**播放Layer的背景音乐(关卡Layer按GameConstant.inSceneId选择)*/
	public static void playBackgroundSound(LayerTag tag, boolean loop) {
		// For example, inSceneId 1 gives index 0 and the first track. A value of 0 gives -1, which
		// getBackgroundRawId clamps to 0.
		playBackgroundSound(tag, loop, GameConstant.inSceneId - 1);
	}

	/**
	 * 播放Layer的背景音乐
	 * @param indexTag 关卡Layer的场景下标(sceneId - 1)
	 */
	public static void playBackgroundSound(LayerTag tag, boolean loop, int indexTag) {
		try {
			// With music off, this stops any track still playing instead of just skipping the new
			// one.
			if (!UserData.sharedData().isGameMusicEnabled()) {
				stopBackgroundSound();
				return;
			}
			int rawId = getBackgroundRawId(tag, indexTag);
			Context ctx = context();
			if (rawId == -1 || ctx == null) {
				return;
			}
			// 同一首音乐正在播放时SoundEngine让它继续,不重新开始
			SoundEngine.sharedEngine().playSound(ctx, rawId, loop);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**Layer对应的背景音乐raw id*/
	public static int getBackgroundRawId(LayerTag tag, int indexTag) {
		if (tag == null) {
			return -1;
		}
		switch (tag) {
			case CCNewGameLayer:
				// Negative indexes use the first track, and larger ones wrap around. For example,
				// index 4 gives 4 % 3 = 1, which is sgzc.
				int idx = indexTag < 0 ? 0 : indexTag % SCENE_MUSIC.length;
				return SCENE_MUSIC[idx];
			case CCClcModeGameLayer:
				return R.raw.sgzc;
			case CCGameStoryLayer:
				return R.raw.fms;
			case CCMenuCoverLayer:
			case CCWorldLayer:
			case CCCheckPointsLayer:
			case CCGameStoreLayer:
			case CCAchievementLayer:
			// The listed menu layers and any tag not named above all share fm.
			default:
				return R.raw.fm;
		}
	}

	/**暂停背景音乐*/
	public static void pauseSound() {
		try {
			// Unlike resumeSound, pausing does not check the music setting.
			SoundEngine.sharedEngine().pauseSound();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**恢复被暂停的背景音乐(音乐关闭时不恢复)*/
	public static void resumeSound() {
		try {
			if (UserData.sharedData().isGameMusicEnabled()) {
				SoundEngine.sharedEngine().resumeSound();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**停止背景音乐*/
	public static void stopBackgroundSound() {
		try {
			SoundEngine.sharedEngine().stopSound();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**播放音效(raw id)*/
	public static void playEffect(int rawId) {
		try {
			Context ctx = context();
			// A -1 from an unknown UI code or fruit id ends here without a sound.
			if (rawId == -1 || ctx == null) {
				return;
			}
			SoundEngine.sharedEngine().playEffect(ctx, rawId);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**停止音效(raw id)*/
	public static void stopEffect(int rawId) {
		try {
			Context ctx = context();
			if (rawId == -1 || ctx == null) {
				return;
			}
			SoundEngine.sharedEngine().stopEffect(ctx, rawId);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**播放UI音效(UI音效编号)*/
	public static void playUIEffect(int uiEffectId) {
		// An unknown code is logged by getUIEffectRawId and then skipped by playEffect.
		playEffect(getUIEffectRawId(uiEffectId));
	}

	/**UI音效编号 -> raw id, 未知编号返回-1*/
	public static int getUIEffectRawId(int uiEffectId) {
		switch (uiEffectId) {
			case UI_EFFECT_CLICK:
				return R.raw.btn1;
			case UI_EFFECT_BACK:
				return R.raw.qd3;
			case UI_EFFECT_TICK:
			// Tick and tock use the same resource.
			case UI_EFFECT_TOCK:
				return R.raw.timetick;
			case UI_EFFECT_TIMEUP:
				return R.raw.timeup;
			default:
				CCGameLog.CCLOG(TAG, "unknown ui effect id " + uiEffectId);
				return -1;
		}
	}

	/**
	 * 水果被切的音效
	 * @param fruitIdKey 水果id(10001..10017)
	 * @return raw id, 没有音效返回-1
	 */
	public static int getImpactRawId(int fruitIdKey) {
		// Ids outside 10001..10017 return -1.
		switch (fruitIdKey) {
			case 10001:// 雪梨
			case 10002:// 红苹果
			case 10006:// 黑橄榄
			case 10009:// 黑布林
			case 10010:// 红果
			case 10012:// 青苹果
				return R.raw.impact_pgl;
			case 10003:// 甜橙
			case 10007:// 樱桃
			case 10011:// 树莓
			case 10013:// 黑莓
			case 10014:// 柠檬
			case 10015:// 荔枝
				return R.raw.impact_jzl;
			case 10004:// 西瓜
				return R.raw.impact_xgl;
			case 10005:// 香蕉
			case 10008:// 草莓
				return R.raw.impact_xjl;
			case 10016:// 积分炸弹
				return R.raw.impact_jfzd;
			case 10017:// 死亡炸弹
				return R.raw.impact_swzd;
			default:
				return -1;
		}
	}

	/**
	 * 抛出的音效
	 * @param fruitType 1普通 2荔枝 3积分炸弹 4死亡炸弹
	 */
	public static int getThrowRawId(int fruitType) {
		// Every type except the two bomb types, including unknown values, uses the plain throw
		// sound.
		switch (fruitType) {
			case FruitDao.TYPE_DEDUTCION:
				return R.raw.throw_bomb;
			case FruitDao.TYPE_DEATH:
				return R.raw.throw_bomb_fuse;
			case FruitDao.TYPE_NORMAL:
			case FruitDao.TYPE_CONIUTE:
			default:
				return R.raw.throw_fruit;
		}
	}

	/**
	 * 连击音效
	 * @param comboCount 连击数 3..12 对应 combo1..combo10
	 */
	public static int getComboRawId(int comboCount) {
		switch (comboCount) {
			// From 4 to 11, a count n gives combo(n-2); for example, 7 gives combo5. Counts above
			// 11, and negative counts, reach the default.
			case 0: case 1: case 2: case 3:
				return R.raw.combo1;
			case 4:
				return R.raw.combo2;
			case 5:
				return R.raw.combo3;
			case 6:
				return R.raw.combo4;
			case 7:
				return R.raw.combo5;
			case 8:
				return R.raw.combo6;
			case 9:
				return R.raw.combo7;
			case 10:
				return R.raw.combo8;
			case 11:
				return R.raw.combo9;
			default:
				return R.raw.combo10;
		}
	}
}
