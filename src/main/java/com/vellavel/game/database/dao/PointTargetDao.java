/*
 * Holds the level targets of the main line: 24 levels in scenes of 8, each addressed by a
 * one-based point index of (sceneId - 1) * 8 + pointId. The index picks a level's description from
 * targetDesc, serves as the key for the cached PointTargetBean rows read from point_target, and
 * marks the lychee levels and the two tutorial levels. getNextPointIds walks the same numbering to
 * find the next level, stopping at index 24.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.HashMap;

/**
 * 关卡目标
 * 
 * @see PointTargetDao#teachAarrayData 新手教学单独放进去处理
 */
public class PointTargetDao extends BaseDao {

	/**
	 * One instance is created when the class loads, and the private constructor keeps it the only
	 * one.
	 */
	private static PointTargetDao dao = new PointTargetDao();

	private PointTargetDao() {
	}

	public static PointTargetDao dao() {
		return dao;
	}

	/**
	 * Ordered by point index, so entry i - 1 describes level i; the 24 entries cover 3 scenes of 8
	 * levels.
	 */
	public static String[] targetDesc = {// 目标描述文字
			"获得80分",
			"获得100分",
			"切开X10个",
			"完成20次连切",
			"获得150分",
			"获得300分",
			"不切到减分炸弹的情况下获得200分.",
			"获得300分,完成20次连切,并同时获得两枚枚刃具评价才能解锁下一关.",
			"在荔枝出现时完成25连切,获得两枚刃具评价才能解锁下一关.",
			"获得300分,并同时获得两枚刃具评价才能解锁下一关.",
			"切开最少X13个,Y13个,获得两枚刃具评价才能解锁下一关.",
			"完成22次连切,获得两枚刃具评价才能解锁下一关.",
			"使用普通忍者刀,获得250分,并同时获得两枚刃具评价才能解锁下一关.",
			"使用加分刀,获得350分,并同时获得三枚刃具评价才能解锁下一关.",
			"获得200分,切走至少5颗减分炸弹,并同时获得三枚刃具评价才能解锁下一关.",
			"不漏掉任何水果.并同时获得三枚刃具评价才能解锁下一关.",
			"获得280分.并同时获得三枚刃具评价才能解锁下一关.",
			"获得320分.并同时获得三枚刃具评价才能解锁下一关.",
			"在完成3次10连切的基础上获得350分,并同时获得三枚刃具评价才能解锁下一关.",
			"切到25个X水果的情况下完成25次连切.并同时获得三枚刃具评价才能解锁下一关.",
			"不漏掉任何水果.并同时获得三枚刃具评价才能解锁下一关.",
			"获得400分,并同时获得三枚刃具评价才能解锁下一关.",
			"不切到减分炸弹的情况下获得250分,并同时获得三枚刃具评价才能解锁下一关.",
			"获得400分,完成30次连切,并同时获得三枚刃具评价."
	};

	/**
	 * 根据场景与关卡 取目标描述文字
	 */
	public String getTargetDesc(int sceneId, int pointId) {
		// Same formula as getPointIndex, for example scene 2, point 3 gives 16 - 5 = 11, which
		// reads targetDesc[10].
		int pointIndex = sceneId * 8 - (8 - pointId);
		return targetDesc[pointIndex - 1];
	}

	/**
	 * RunTargetBean 转成 pointindex 作为map个key
	 */
	public int getPointIndex(RunTargetBean rtBean) {
		return getPointIndex(rtBean.getScene_id(), rtBean.getPoint_id());
	}

	/**
	 * 转成 pointindex 作为map个key
	 */
	public int getPointIndex(int sceneId, int pointId) {
		// Gives 1 to 24 for scenes 1 to 3 and points 1 to 8, for example scene 3, point 8 gives 24
		// - 0 = 24.
		return sceneId * 8 - (8 - pointId);
	}

	/**
	 * 根据当前的关卡信息返回 下个关卡的id
	 */

	public int[] getNextPointIds(int nowSceneId, int nowPointId) {
		int[] result = null;
		// Index 24 is the last level, so null means there is no next level.
		if (getPointIndex(nowSceneId, nowPointId) == 24) {// 如果现在线是最后一关
			result = null;
		} else {
			result = new int[2];
			// Past point 8 the result moves to point 1 of the next scene, for example scene 1,
			// point 8 gives {2, 1}, and scene 1, point 5 gives {1, 6}.
			result[0] = (nowPointId + 1 > 8) ? nowSceneId + 1 : nowSceneId;
			result[1] = (nowPointId + 1 > 8) ? 1 : (nowPointId + 1);
		}
		return result;
	}

	public Object findPointTarget(RunTargetBean rtBean) {
		return findPointTarget(rtBean.getScene_id(), rtBean.getPoint_id());
	}

	public Object findPointTarget(int sceneId, int pointId) {
		// Lookups only find a bean when the key built in cacheMapping equals this index.
		int pointIndex = sceneId * 8 - (8 - pointId);
		return super.object4Cache(pointIndex);
	}

	/**
	 * 关卡在指定范围内
	 */
	public boolean isInTargetPoint(int pointId, int min, int max) {
		boolean isin = false;
		// Both bounds have to lie within 1 to 8, otherwise the result is false even when pointId
		// falls between them.
		if (min >= 1 && max <= 8) {
			if (pointId >= min && pointId <= max) {
				isin = true;
			}
		}
		return isin;
	}

	/**
	 * 荔枝目标关卡
	 */
	public boolean isLzTargetPoint(int pointId, int selectScene) {
		boolean inTarget = false;
		// Indexes 9, 11, 13 and 15 are scene 2, points 1, 3, 5 and 7.
		switch (getPointIndex(selectScene, pointId)) {
		case 9:
		case 11:
		case 13:
		case 15:
			inTarget = true;
			break;
		default:
			inTarget = false;
			break;
		}
		return inTarget;
	}

	/** 新手 教学的话限制时间加长 */
	public int getTeachTime(int pointIndex, int time) {
		// Tutorial level 1 gets 4 extra time units and level 3 gets 2; any other index keeps time
		// as given.
		switch (pointIndex) {
		case TEACHE_POINT_INDEX_1:
			time = time + 4;
			break;
		case TEACHE_POINT_INDEX_3:
			time = time + 2;
			break;
		}
		return time;
	}

	public boolean isGameTeachPoint(int sceneId, int pointId) {
		int pointIndex = getPointIndex(sceneId, pointId);
		// Matches by point index, so only scene 1, points 1 and 3 count.
		return (pointIndex == TEACHE_POINT_INDEX_1 || pointIndex == TEACHE_POINT_INDEX_3) ? true
				: false;
	}

	public boolean isGameTeachPoint(RunTargetBean rtBean) {
		return isGameTeachPoint(rtBean.getScene_id(), rtBean.getPoint_id());
	}

	public static final int TEACHE_POINT_INDEX_1 = 1;// 玩法教学

	public static final int TEACHE_POINT_INDEX_3 = 3;

	/**
	 * 缓存主线关卡与目标信息
	 */
	@Override
	protected HashMap<Integer, Object> cacheMapping() {
		// Reads the whole point_target table into a map keyed by each bean's point index; a later
		// row with the same key replaces the earlier one.
		Cursor cursor = null;
		HashMap<Integer, Object> map = null;
		DBTool dbTool = DBTool.getInstance();
		try {
			map = new HashMap<Integer, Object>();
			String sql = "select * from point_target;";
			cursor = dbTool.doQueryCursor(sql);
			while (cursor.moveToNext()) {
				PointTargetBean rt = (PointTargetBean) setTargetBean(dbTool,
						cursor);
				map.put(rt.getPointIndex(), rt);
			}
		} catch (Exception e) {
			// When any row fails, the partly built map is dropped and null is returned.
			map = null;
			CCGameLog.printStackTrace(e);
		} finally {
			// The cursor is closed in every case, including after an exception.
			DBTool.getInstance().closeCursor(cursor);
		}
		return map;

	}

	/**
	 * Reads each column by name into a new PointTargetBean; the float columns are read with
	 * getCursorFloat and the rest as ints or strings.
	 */
	@Override
	protected Object setTargetBean(DBTool dbTool, Cursor cursor) {

		PointTargetBean rt = new PointTargetBean();

		rt.setScene_id(dbTool.getCursorInt(cursor, "scene_id"));
		rt.setPoint_id(dbTool.getCursorInt(cursor, "point_id"));
		rt.setGame_type(dbTool.getCursorInt(cursor, "game_type"));
		rt.setScore_level(dbTool.getCursorInt(cursor, "score_level"));
		rt.setKind_start_id(dbTool.getCursorInt(cursor, "kind_start_id"));
		rt.setKind_end_id(dbTool.getCursorInt(cursor, "kind_end_id"));
		rt.setWave_bomb_maxcount(dbTool
				.getCursorInt(cursor, "wave_bomb_maxcount"));
		rt.setBomb_cd_start(dbTool.getCursorFloat(cursor, "bomb_cd_start"));
		rt.setBomb_cd_end(dbTool.getCursorFloat(cursor, "bomb_cd_end"));
		rt.setPoint_bomb_maxcount(dbTool.getCursorInt(cursor,
				"point_bomb_maxcount"));
		rt.setWave_lj(dbTool.getCursorInt(cursor, "wave_lj"));

		rt.setScore_data(dbTool.getCursorString(cursor, "score_data"));
		rt.setQk_fruit_id_data(dbTool
				.getCursorString(cursor, "qk_fruit_id_data"));
		rt.setQk_fruit_count_data(dbTool.getCursorString(cursor,
				"qk_fruit_count_data"));
		rt.setLjlq_count_data(dbTool.getCursorString(cursor, "ljlq_count_data"));
		rt.setIs_cut_scorebomb(dbTool.getCursorInt(cursor, "is_cut_scorebomb"));
		rt.setCut_scorebomb_away_data(dbTool.getCursorString(cursor,
				"cut_scorebomb_away_data"));
		rt.setFruit_miss_data(dbTool.getCursorString(cursor, "fruit_miss_data"));
		rt.setLq_count_lz_data(dbTool
				.getCursorString(cursor, "lq_count_lz_data"));
		rt.setUse_wepn_id(dbTool.getCursorInt(cursor, "use_wepn_id"));
		rt.setLq_must_data(dbTool.getCursorString(cursor, "lq_must_data"));

		return rt;
	}

	@Override
	public void clear() {
		super.clear();
		// Both arrays are static, so nulling them here affects every caller, and getTargetDesc
		// reads targetDesc.
		targetDesc = null;
		teachAarrayData = null;
	}

	/**
	 * 新手数据
	 */
	public static String[][] teachAarrayData = new String[][] {
			{ "1|1|1|1|10001|0,-100|0|0,-100|0.0|0.0",
					"2|1|1|1|10001|400,0|395|400,0|2.0|2.0",
					"3|1|1|1|10002|300,0|395|300,0|2.0|2.0",
					"3|1|1|1|10003|400,0|395|400,0|2.0|2.0",
					"3|1|1|1|10003|500,0|395|500,0|2.0|2.0",
			},
			{ "1|1|1|1|10001|0,-100|0|0,-100|0.0|0.0",
					"2|1|1|1|10016|400,0|395|400,0|2.0|2.0",
			} };

}
