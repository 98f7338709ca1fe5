/*
 * Holds the running tally of one level attempt: a score that modifyScore keeps at zero or above,
 * combo and lychee counters, per-fruit cut counts, per-length combo counts with lengths above 10
 * sharing key 10, missed fruit, the two bomb counters, and the result star and unlock flag.
 * getAllTotalScore applies totalMul only when it is read, so the multiplier can be set before or
 * after scoring. restoreSelf always clears the result and can also clear the tallies. removeSelf
 * additionally resets scene, level, multiplier and weapon, which returns the bean to its freshly
 * constructed state.
 */
package com.vellavel.game.database.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 一局关卡的运行数据<br/>
 * 分数,连切,荔枝连击,各种水果切开数,各长度连切次数,漏掉的水果,切到/弹走的减分炸弹,结果星级与解锁.
 */
public class RunTargetBean {

	//场景id
	private int scene_id;
	//关卡id
	private int point_id;
	//分数倍数(1 普通, 2 使用双倍积分道具)
	private int totalMul = 1;
	//使用中的武器id
	private int use_wepn_id;
	//本局分数(不含倍数)
	private int score;
	//连切次数(一刀3个以上)
	private int ljlq_count;
	//荔枝连击次数
	private int lzlq_count;
	//各水果切开数 fruitId -> count
	private Map<Integer, Integer> qkFrtCountMap = new HashMap<Integer, Integer>();
	//各长度连切的次数 连切长度(<=10) -> 次数
	private Map<Integer, Integer> mustLqNumMap = new TreeMap<Integer, Integer>();
	//漏掉的水果数
	private int fruit_miss;
	//切爆的减分炸弹数
	private int cutToScoreBomb;
	//弹走的减分炸弹数
	private int cutAwayScorebomb;
	//结果星级
	private int resultStar;
	//是否解锁下一关
	private boolean nextUnLock;

	public RunTargetBean() {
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

	public int getTotalMul() {
		return totalMul;
	}

	public void setTotalMul(int totalMul) {
		this.totalMul = totalMul;
	}

	public int getUse_wepn_id() {
		return use_wepn_id;
	}

	public void setUse_wepn_id(int use_wepn_id) {
		this.use_wepn_id = use_wepn_id;
	}

	/** 加减分(减分炸弹为负),分数不低于0 */
	public void modifyScore(int add) {
		// A negative add such as a bomb penalty could push the total below zero, so it is clamped:
		// a score of 5 plus -20 stores 0, not -15.
		score += add;
		if (score < 0) score = 0;
	}

	public int getScore() {
		return score;
	}

	/** 总分 = 分数 x 倍数 */
	public int getAllTotalScore() {
		// A multiplier of 0 or less counts as 1, so a score of 120 with totalMul 2 reports 240,
		// and with totalMul 0 it reports 120.
		return score * (totalMul <= 0 ? 1 : totalMul);
	}

	public void modifyLjlq_count(int add) {
		ljlq_count += add;
	}

	public int getLjlq_count() {
		return ljlq_count;
	}

	public void modifyLzLqCount(int add) {
		lzlq_count += add;
	}

	public int getLzlq_count() {
		return lzlq_count;
	}

	public void addQkFrtCount(int fruitIdKey, int add) {
		Integer now = qkFrtCountMap.get(fruitIdKey);
		// A fruit with no entry starts from 0, so the first add for a fruit stores add itself.
		qkFrtCountMap.put(fruitIdKey, (now == null ? 0 : now) + add);
	}

	/** 该水果的切开数,未切过返回-1 */
	public int getQkFrtCount(int fruitIdKey) {
		Integer now = qkFrtCountMap.get(fruitIdKey);
		// Returning -1 separates a fruit that was never recorded from one that was recorded with a
		// total of 0.
		return now == null ? -1 : now;
	}

	/** 记录一次连切,长度超过10的按10计 */
	public void addMustLqNum(int comboLen, int add) {
		// Lengths above 10 share one bucket, so a 13-fruit combo and a 10-fruit combo both count
		// under key 10. The TreeMap keeps keys in ascending order, and toString shows them in that
		// order.
		int key = comboLen > 10 ? 10 : comboLen;
		Integer now = mustLqNumMap.get(key);
		mustLqNumMap.put(key, (now == null ? 0 : now) + add);
	}

	/** 该长度连切的次数,没有过返回-1 */
	public int getMustLqNum(int comboLen) {
		// This applies the same cap as addMustLqNum, so a lookup for 12 reads bucket 10.
		Integer now = mustLqNumMap.get(comboLen > 10 ? 10 : comboLen);
		return now == null ? -1 : now;
	}

	public void modifyFruit_miss(int add) {
		fruit_miss += add;
	}

	public int getFruit_miss() {
		return fruit_miss;
	}

	/** 切到(引爆)减分炸弹: true 计数+1, false 清零 */
	public void setCutToScorebomb(boolean cut) {
		if (cut) {
			cutToScoreBomb++;
		} else {
			// Passing false resets the whole count to 0 instead of decrementing it, so
			// isCutToScorebomb turns false at once.
			cutToScoreBomb = 0;
		}
	}

	public boolean isCutToScorebomb() {
		return cutToScoreBomb > 0;
	}

	public int getCutToScoreBomb() {
		return cutToScoreBomb;
	}

	/** 弹走的炸弹数是否还在上限之内 */
	public boolean isInLimitCtAyScoreBombNum(int limit) {
		// The comparison is strict: with limit 3 the check passes for counts 0 to 2 and fails at
		// 3.
		return cutAwayScorebomb < limit;
	}

	/** 弹走炸弹,不超过上限 */
	public void modifyCutAwayScoreBomb(int add, int limit) {
		// The cap is applied after adding, so a count of 2 plus 5 with limit 3 stores 3. The
		// one-argument overload below adds without any cap.
		cutAwayScorebomb += add;
		if (cutAwayScorebomb > limit) cutAwayScorebomb = limit;
	}

	public void modifyCutAwayScoreBomb(int add) {
		cutAwayScorebomb += add;
	}

	public int getCutAwayScorebomb() {
		return cutAwayScorebomb;
	}

	public int getResultStar() {
		return resultStar;
	}

	public void setResultStar(int resultStar) {
		this.resultStar = resultStar;
	}

	public boolean isNextUnLock() {
		return nextUnLock;
	}

	public void setNextUnLock(boolean nextUnLock) {
		this.nextUnLock = nextUnLock;
	}

	/**
	 * 复活/重来前恢复状态:结果(星级,解锁)总是清除;
	 * resetProgress为true时本局成绩(分数与各计数)也清零,false(复活)时保留已得成绩继续.
	 */
	public void restoreSelf(boolean resetProgress) {
		resultStar = 0;
		nextUnLock = false;
		// The multiplier, the weapon and the scene and level ids are never touched here; only
		// removeSelf resets them.
		if (resetProgress) {
			score = 0;
			ljlq_count = 0;
			lzlq_count = 0;
			qkFrtCountMap.clear();
			mustLqNumMap.clear();
			fruit_miss = 0;
			cutToScoreBomb = 0;
			cutAwayScorebomb = 0;
		}
	}

	/** 清空全部数据 */
	public void removeSelf() {
		restoreSelf(true);
		scene_id = 0;
		point_id = 0;
		totalMul = 1;
		use_wepn_id = 0;
	}

	@Override
	public String toString() {
		// The output includes the derived allTotalScore, so the printed value follows the current
		// multiplier rule.
		return "RunTargetBean [scene_id=" + scene_id + ", point_id=" + point_id + ", totalMul=" + totalMul
				+ ", use_wepn_id=" + use_wepn_id + ", score=" + score + ", allTotalScore=" + getAllTotalScore()
				+ ", ljlq_count=" + ljlq_count + ", lzlq_count=" + lzlq_count + ", qkFrtCount=" + qkFrtCountMap
				+ ", mustLqNum=" + mustLqNumMap + ", fruit_miss=" + fruit_miss + ", cutToScoreBomb=" + cutToScoreBomb
				+ ", cutAwayScorebomb=" + cutAwayScorebomb + ", resultStar=" + resultStar + ", nextUnLock=" + nextUnLock + "]";
	}
}
