/*
 * Keeps player settings and progress as text rows in a key-value table, reading and writing the
 * database on every call with no copy held in memory. Booleans are stored as "1" or "0" and
 * integers as decimal text. Tutorial and achievement keys append the level index or achievement id
 * to a fixed prefix. Achievement updates pass through saveAchProgress, which compares the stored
 * progress with the count from AchievementDao and calls finishAch, which records the finish flag
 * and shows a toast when a layer is given.
 */
package com.vellavel.game.database.dao;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.AchievementBean;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;

/**
 * 玩家数据(单例)<br/>
 * 音乐开关,开场动画跳过标记,游戏/经典模式激活标记(付费前为false),各关新手教学完成标记,成就进度与完成标记,
 * 全部保存在数据库表user_data(data_key,data_value)中,重启后仍在.
 */
public class UserData {

	private static final String KEY_MUSIC = "music_enabled";
	private static final String KEY_BEGIN_ANIM_SKIP = "begin_anim_skip";
	private static final String KEY_GAME_ACTIVATE = "game_activate";
	private static final String KEY_GAME_MODE_ACTIVATE = "game_mode_activate";
	/**
	 * This prefix and the two achievement prefixes get an index or id appended; for index 5 the
	 * key becomes teach_5.
	 */
	private static final String KEY_TEACH = "teach_";
	private static final String KEY_ACH_PROGRESS = "ach_progress_";
	private static final String KEY_ACH_FINISH = "ach_finish_";

	/** 有新手教学的关卡索引 */
	private static final int[] TEACH_POINT_INDEXES = { PointTargetDao.TEACHE_POINT_INDEX_1, PointTargetDao.TEACHE_POINT_INDEX_3 };

	/**
	 * Created when the class loads, and with the constructor private, sharedData always returns
	 * this same instance.
	 */
	private static UserData data = new UserData();

	private UserData() {
	}

	public static UserData sharedData() {
		return data;
	}

	/*=============================== 存取 ===============================*/

	private String getValue(String key) {
		try {
			// Only the first column of the first row is used. No matching row yields null, which
			// the typed getters turn into their default, and a query exception is logged and also
			// yields null.
			String[][] rows = DBTool.getInstance().doQuery("select data_value from user_data where data_key = '" + key + "';");
			return rows.length > 0 ? rows[0][0] : null;
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
			return null;
		}
	}

	private boolean putValue(String key, String value) {
		// SQLite's INSERT OR REPLACE replaces a row whose unique key conflicts instead of failing.
		return DBTool.getInstance().doUpdate("INSERT OR REPLACE INTO user_data (data_key, data_value) VALUES ('" + key + "', '" + value + "');");
	}

	private boolean getBoolean(String key, boolean def) {
		String value = getValue(key);
		// Any stored value other than "1", including "true", reads as false; the default applies
		// only when no row exists.
		return value == null ? def : "1".equals(value);
	}

	private void putBoolean(String key, boolean value) {
		putValue(key, value ? "1" : "0");
	}

	private int getInt(String key, int def) {
		String value = getValue(key);
		try {
			// A stored value that is not a valid integer falls back to def instead of throwing.
			return value == null ? def : Integer.parseInt(value);
		} catch (Exception e) {
			return def;
		}
	}

	/*=============================== 设置 ===============================*/

	public boolean isGameMusicEnabled() {
		// Music defaults to on when nothing has been saved; the activation, skip, tutorial and
		// achievement flags default to off.
		return getBoolean(KEY_MUSIC, true);
	}

	public void saveGameMusicEnabled(boolean enabled) {
		putBoolean(KEY_MUSIC, enabled);
	}

	/** 是否跳过开场动画(看过一次后为true) */
	public boolean isSkipGameBegainAnim() {
		return getBoolean(KEY_BEGIN_ANIM_SKIP, false);
	}

	public void saveGameBegainAnimSkipTag(boolean skip) {
		putBoolean(KEY_BEGIN_ANIM_SKIP, skip);
	}

	/** 游戏是否已激活(付费后为true) */
	public boolean isGameActivateTag() {
		return getBoolean(KEY_GAME_ACTIVATE, false);
	}

	public void saveGameActivateTag(boolean activate) {
		putBoolean(KEY_GAME_ACTIVATE, activate);
	}

	/** 经典模式是否已激活(付费后为true) */
	public boolean isGameModeActivateTag() {
		return getBoolean(KEY_GAME_MODE_ACTIVATE, false);
	}

	public void saveGameModeActivateTag(boolean activate) {
		putBoolean(KEY_GAME_MODE_ACTIVATE, activate);
	}

	/*=============================== 新手教学 ===============================*/

	/** 全部新手教学是否已完成 */
	public boolean isFinishGameTeaching() {
		// The result is true only when every index in TEACH_POINT_INDEXES has its flag saved as
		// finished; one unsaved level makes the whole check false.
		for (int pointIndex : TEACH_POINT_INDEXES) {
			if (!isFinishGameTeachingByPointIndex(pointIndex)) return false;
		}
		return true;
	}

	public boolean isFinishGameTeachingByPointIndex(int pointIndex) {
		return getBoolean(KEY_TEACH + pointIndex, false);
	}

	public void saveGameTeachingData(int pointIndex, boolean finished) {
		putBoolean(KEY_TEACH + pointIndex, finished);
	}

	/*=============================== 成就 ===============================*/

	public boolean isFinishAch(int achId) {
		return getBoolean(KEY_ACH_FINISH + achId, false);
	}

	/** 成就当前进度 */
	public int getAchProgress(int achId) {
		return getInt(KEY_ACH_PROGRESS + achId, 0);
	}

	/**
	 * 条件满足时完成成就
	 */
	public void updateActivateAch(CCGameLayer parent, int achId, boolean conditionMet) {
		// Finished achievements are skipped, so the finish flag is not rewritten and the toast is
		// not shown twice.
		if (!conditionMet || isFinishAch(achId)) return;
		finishAch(parent, achId);
	}

	/**
	 * 累计型成就:进度加add,达到条件数时完成
	 */
	public void update2ActivateAch(CCGameLayer parent, int achId, int add) {
		if (isFinishAch(achId)) return;
		// Progress is stored only while the achievement is unfinished. For example, stored 4 plus
		// add 1 saves 5, which completes it when the condition count is 5 or less.
		saveAchProgress(parent, achId, getAchProgress(achId) + add);
	}

	/**
	 * 成就300002:记录玩到的最远关卡索引,达到条件关卡时完成
	 */
	public void update2ActivateAch_300002(CCGameLayer parent, int pointIndex) {
		int achId = 300002;
		if (isFinishAch(achId)) return;
		// Taking the maximum means replaying an earlier level never lowers the stored value:
		// stored 7 with pointIndex 4 keeps 7.
		saveAchProgress(parent, achId, Math.max(getAchProgress(achId), pointIndex));
	}

	/** 保存成就进度,达到条件数时完成 */
	private void saveAchProgress(CCGameLayer parent, int achId, int progress) {
		// Progress is written before the check, so it is saved even when the achievement completes
		// in the same call.
		putValue(KEY_ACH_PROGRESS + achId, String.valueOf(progress));
		if (progress >= getAchCondition(achId)) {
			finishAch(parent, achId);
		}
	}

	private int getAchCondition(int achId) {
		AchievementBean bean = AchievementDao.sharedDao().getAchBean(achId);
		// An achievement that AchievementDao cannot find gets a condition of 1, so any progress of
		// 1 or more completes it.
		return bean == null ? 1 : bean.getConditionCount();
	}

	private void finishAch(CCGameLayer parent, int achId) {
		// The flag is saved before the toast, so a null parent still marks the achievement
		// finished but shows nothing; the toast falls back to the id when no bean is found.
		putBoolean(KEY_ACH_FINISH + achId, true);
		AchievementBean bean = AchievementDao.sharedDao().getAchBean(achId);
		String name = bean == null ? String.valueOf(achId) : bean.getName();
		CCGameLog.CCLOG("Test", "achievement finished: " + achId + " " + name);
		if (parent != null) {
			parent.notifyShowToast("达成成就【" + name + "】");
		}
	}
}
