/*
 * Holds one level's generation settings and star thresholds. Each *_data setter stores the raw
 * text and parses it at once into a three-value threshold array or an id list. The calc*Star
 * methods read only the parsed form and leave the comparison to GPTLogicalHandle. A null array,
 * from null or blank text, means the level has no such target, and its star count is 0.
 */
package com.vellavel.game.database.bean;

import com.vellavel.game.database.dao.GPTLogicalHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * 关卡目标(表point_target一行)<br/>
 * *_data 列为三个星级阈值 "1星,2星,3星" (空串表示该关没有此目标);
 * fruit_miss_data 越少越好(例 "2,1,0");
 * lq_must_data 为 "连切长度|1星,2星,3星"(例 "10|1,2,3");
 * qk_fruit_id_data 为需要切开的水果id列表(例 "10005,10008"),各水果共用 qk_fruit_count_data 的阈值.
 */
public class PointTargetBean {

	private int scene_id;
	private int point_id;
	//阵列生成类型(FruitArrayGenerator.game_type)
	private int game_type;
	//生成难度比率(%)
	private int score_level;
	private int kind_start_id;
	private int kind_end_id;
	private int wave_bomb_maxcount;
	private float bomb_cd_start;
	private float bomb_cd_end;
	private int point_bomb_maxcount;
	//每波最多水果数(不含)
	private int wave_lj;
	/**
	 * The raw strings below are kept only for toString. Lookups use the parsed arrays further
	 * down.
	 */
	private String score_data;
	private String qk_fruit_id_data;
	private String qk_fruit_count_data;
	private String ljlq_count_data;
	private int is_cut_scorebomb;
	private String cut_scorebomb_away_data;
	private String fruit_miss_data;
	private String lq_count_lz_data;
	/**
	 * A value of 0 or less means the level allows any weapon.
	 */
	private int use_wepn_id;
	private String lq_must_data;

	/** 三星分数(score_data第三个值) */
	public int score_star_3;
	/** 指定连切长度(lq_must_data) */
	public int lqCountMust;

	/**
	 * Thresholds are stored as [1 star, 2 stars, 3 stars], or null when the level has no such
	 * target.
	 */
	private int[] scoreStars;
	/**
	 * The list starts empty, so isContainsQkFrtType is false until ids are set.
	 */
	private List<Integer> qkFrtIds = new ArrayList<Integer>();
	private int[] qkFrtCountStars;
	private int[] ljlqCountStars;
	private int[] soebbAwayStars;
	private int[] frtMissStars;
	private int[] lqlzCountStars;
	private int[] lqMustStars;

	public PointTargetBean() {
	}

	/** 解析 "a,b,c" 为三个阈值,空返回null */
	private static int[] parseStars(String data) {
		if (data == null || data.trim().length() == 0) return null;
		String[] split = data.trim().split(",");
		int[] stars = new int[3];
		for (int i = 0; i < 3; i++) {
			// Fewer than three values repeat the last one: "5" gives [5,5,5] and "5,8" gives
			// [5,8,8]. Extra values are ignored, and non-numeric parts throw
			// NumberFormatException.
			stars[i] = Integer.parseInt(split[Math.min(i, split.length - 1)].trim());
		}
		return stars;
	}

	private static int calc(int[] stars, int result) {
		if (stars == null) return 0;
		// The thresholds are passed in order. How the result compares with them is decided in
		// GPTLogicalHandle.
		return GPTLogicalHandle.gptHandle().calcStar(result, stars[0], stars[1], stars[2]);
	}

	/** 关卡索引 1..24 */
	public int getPointIndex() {
		// There are eight levels per scene. Scene 2, level 3 gives 2*8 - (8-3) = 11, the same as
		// (scene-1)*8 + level.
		return scene_id * 8 - (8 - point_id);
	}

	public int calcScoreStar(int score) {
		return calc(scoreStars, score);
	}

	public int calcQkFrtCountStar(int count) {
		return calc(qkFrtCountStars, count);
	}

	public int calcLjlqCountStar(int count) {
		return calc(ljlqCountStars, count);
	}

	public int calcLqlzCountStar(int count) {
		return calc(lqlzCountStars, count);
	}

	public int calcSoebbAwayCountStar(int count) {
		return calc(soebbAwayStars, count);
	}

	/** 漏掉水果数,越少越好 */
	public int calcFrtMissCountStar(int count) {
		if (frtMissStars == null) return 0;
		// The descending variant is used because fewer misses is better.
		return GPTLogicalHandle.gptHandle().calcStarWithDesc(count, frtMissStars[0], frtMissStars[1], frtMissStars[2]);
	}

	public int calcLqMustNumStar(int num) {
		return calc(lqMustStars, num);
	}

	/** 武器是否符合本关限制(没有限制时总是true) */
	public boolean isLimitUseWeapon(int wepnId) {
		// Example: use_wepn_id 0 accepts any weapon, while 3 accepts only weapon 3.
		return use_wepn_id <= 0 || use_wepn_id == wepnId;
	}

	/** 本关是否出现炸弹 */
	public boolean isExistBomb() {
		// Bombs need game type 2 or 6 and positive per-wave and per-level bomb limits. A zero in
		// either limit turns them off.
		return (game_type == 2 || game_type == 6) && wave_bomb_maxcount > 0 && point_bomb_maxcount > 0;
	}

	/** 本关是否有连切目标 */
	public boolean isExistLjlq() {
		// A level has a chain target only when ljlq_count_data parsed into thresholds.
		return ljlqCountStars != null;
	}

	/** 本关是否有切开指定水果的目标 */
	public boolean isContainsQkFrtType() {
		// Both the id list and the count thresholds must be present.
		return !qkFrtIds.isEmpty() && qkFrtCountStars != null;
	}

	public List<Integer> getQkFrtIds() {
		return qkFrtIds;
	}

	/**
	 * 给FruitArrayGenerator.setFruit的参数: [水果号(id-10000), 数量(三星阈值), ...]
	 */
	public int[] createQkFrtTypeNums() {
		int size = qkFrtIds.size();
		int[] typeNums = new int[size * 2];
		for (int i = 0; i < size; i++) {
			// Example: ids [10005, 10008] with counts "3,5,7" give [5, 7, 8, 7]. Each id becomes
			// its remainder mod 10000, and every fruit gets the three-star count, or 0 when there
			// are no thresholds.
			typeNums[i * 2] = qkFrtIds.get(i) % 10000;
			typeNums[i * 2 + 1] = qkFrtCountStars == null ? 0 : qkFrtCountStars[2];
		}
		return typeNums;
	}

	public int getScene_id() {
		return scene_id;
	}

	public void setScene_id(int scene_id) {
		this.scene_id = scene_id;
	}

	public int getPoint_id() {
		return point_id;
	}

	public void setPoint_id(int point_id) {
		this.point_id = point_id;
	}

	public int getGame_type() {
		return game_type;
	}

	public void setGame_type(int game_type) {
		this.game_type = game_type;
	}

	public int getScore_level() {
		return score_level;
	}

	public void setScore_level(int score_level) {
		this.score_level = score_level;
	}

	public int getKind_start_id() {
		return kind_start_id;
	}

	public void setKind_start_id(int kind_start_id) {
		this.kind_start_id = kind_start_id;
	}

	public int getKind_end_id() {
		return kind_end_id;
	}

	public void setKind_end_id(int kind_end_id) {
		this.kind_end_id = kind_end_id;
	}

	public int getWave_bomb_maxcount() {
		return wave_bomb_maxcount;
	}

	public void setWave_bomb_maxcount(int wave_bomb_maxcount) {
		this.wave_bomb_maxcount = wave_bomb_maxcount;
	}

	public float getBomb_cd_start() {
		return bomb_cd_start;
	}

	public void setBomb_cd_start(float bomb_cd_start) {
		this.bomb_cd_start = bomb_cd_start;
	}

	public float getBomb_cd_end() {
		return bomb_cd_end;
	}

	public void setBomb_cd_end(float bomb_cd_end) {
		this.bomb_cd_end = bomb_cd_end;
	}

	public int getPoint_bomb_maxcount() {
		return point_bomb_maxcount;
	}

	public void setPoint_bomb_maxcount(int point_bomb_maxcount) {
		this.point_bomb_maxcount = point_bomb_maxcount;
	}

	public int getWave_lj() {
		return wave_lj;
	}

	public void setWave_lj(int wave_lj) {
		this.wave_lj = wave_lj;
	}

	public void setScore_data(String score_data) {
		this.score_data = score_data;
		// Setting the score text re-parses it and refreshes score_star_3. Empty text leaves
		// score_star_3 at 0.
		this.scoreStars = parseStars(score_data);
		this.score_star_3 = scoreStars == null ? 0 : scoreStars[2];
	}

	public void setQk_fruit_id_data(String qk_fruit_id_data) {
		this.qk_fruit_id_data = qk_fruit_id_data;
		// A fresh list replaces the old one, so ids never accumulate across calls. Each
		// comma-separated part must be an integer.
		this.qkFrtIds = new ArrayList<Integer>();
		if (qk_fruit_id_data != null && qk_fruit_id_data.trim().length() > 0) {
			for (String id : qk_fruit_id_data.trim().split(",")) {
				qkFrtIds.add(Integer.parseInt(id.trim()));
			}
		}
	}

	public void setQk_fruit_count_data(String qk_fruit_count_data) {
		this.qk_fruit_count_data = qk_fruit_count_data;
		this.qkFrtCountStars = parseStars(qk_fruit_count_data);
	}

	public void setLjlq_count_data(String ljlq_count_data) {
		this.ljlq_count_data = ljlq_count_data;
		this.ljlqCountStars = parseStars(ljlq_count_data);
	}

	public int getIs_cut_scorebomb() {
		return is_cut_scorebomb;
	}

	public void setIs_cut_scorebomb(int is_cut_scorebomb) {
		this.is_cut_scorebomb = is_cut_scorebomb;
	}

	public void setCut_scorebomb_away_data(String cut_scorebomb_away_data) {
		this.cut_scorebomb_away_data = cut_scorebomb_away_data;
		this.soebbAwayStars = parseStars(cut_scorebomb_away_data);
	}

	public void setFruit_miss_data(String fruit_miss_data) {
		this.fruit_miss_data = fruit_miss_data;
		this.frtMissStars = parseStars(fruit_miss_data);
	}

	public void setLq_count_lz_data(String lq_count_lz_data) {
		this.lq_count_lz_data = lq_count_lz_data;
		this.lqlzCountStars = parseStars(lq_count_lz_data);
	}

	public int getUse_wepn_id() {
		return use_wepn_id;
	}

	public void setUse_wepn_id(int use_wepn_id) {
		this.use_wepn_id = use_wepn_id;
	}

	public void setLq_must_data(String lq_must_data) {
		this.lq_must_data = lq_must_data;
		// The values are reset first, so empty text clears a target set earlier.
		this.lqCountMust = 0;
		this.lqMustStars = null;
		if (lq_must_data != null && lq_must_data.trim().length() > 0) {
			// Example: "10|1,2,3" gives lqCountMust 10 and thresholds [1,2,3]. "10" alone gives 10
			// with no thresholds, so calcLqMustNumStar returns 0.
			String[] split = lq_must_data.trim().split("\\|");
			this.lqCountMust = Integer.parseInt(split[0].trim());
			this.lqMustStars = split.length > 1 ? parseStars(split[1]) : null;
		}
	}

	@Override
	public String toString() {
		// The raw strings are printed together with the computed level index.
		return "PointTargetBean [pointIndex=" + getPointIndex() + ", game_type=" + game_type + ", score_data=" + score_data
				+ ", qk_fruit_id_data=" + qk_fruit_id_data + ", qk_fruit_count_data=" + qk_fruit_count_data
				+ ", ljlq_count_data=" + ljlq_count_data + ", is_cut_scorebomb=" + is_cut_scorebomb
				+ ", cut_scorebomb_away_data=" + cut_scorebomb_away_data + ", fruit_miss_data=" + fruit_miss_data
				+ ", lq_count_lz_data=" + lq_count_lz_data + ", use_wepn_id=" + use_wepn_id + ", lq_must_data=" + lq_must_data + "]";
	}
}
