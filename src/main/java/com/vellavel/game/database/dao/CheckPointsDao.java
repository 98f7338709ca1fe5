/*
 * Reads and updates per-level progress rows in checkpoints_scene (unlock flag, completion, star
 * rating), keyed by scene id and point id, and also keeps an in-memory map from a point index to
 * fixed target-key arrays. All access goes through the single shared instance from sharedDao().
 * Queries go through DBTool, and rows become CheckPointsBean objects via setTargetBean. Read
 * methods catch every exception and fall back to false or null, while update methods return
 * whatever DBTool.doUpdate reports. The unlock helpers assume eight points per scene, and the
 * finish checks count 24 qualifying rows.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.CheckPointsBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关卡选择场景中数据库表checkpoints_scene格式如下：<br>
 * <br>
 * 
 * <pre>
 * +----------------------------------------------------------------+
 * | Field Name	|	Category	|	Description			|
 * +-				-+				-+					-+
 * | recordNo_key	|	主键		|	自增主键			|
 * | scene_id 		|	关卡场景ID id值	 |	内部索引			| 
 * | scene_name	|	关卡场景名称	|	直接写场景名			| 
 * | point_id	|	关卡ID id值	|	内部索引			| 
 * | unlock		|	是否解锁	|	0：锁定  1：解锁		|
 * | complete	|	是否完成	|	0：未完成 1：完成		|
 * | star_rating	|	通关星级	|	0-3 星级			|
 * | dest_score	|	最高分	|	存储单关的最高分记录		|
 * | target_data	|	关卡目标数据	|					|
 * +-				-+				-+					-+
 * </pre>
 * 
 */
public class CheckPointsDao extends BaseDao {

	public static final int LOCK = 0;
	public static final int UNLOCK = 1;
	public static final int COMPLETE_TRUE = 1;
	public static final int COMPLETE_FALSE = 0;
	public static final int SCENEID_1 = 1;
	public static final int SCENEID_2 = 2;
	public static final int SCENEID_3 = 3;
	public static final int STAR_RATING_MAX = 3;
	public static final String[] SCENE_NAME_ARRAY = { "Cyfb", "Clmx", "Sgzc" };
	/**
	 * Built eagerly when the class loads, so the constructor's calls into PointTargetDao.dao() run
	 * at that moment and need that DAO ready.
	 */
	private static CheckPointsDao dao = new CheckPointsDao();

	/**
	 * Keyed by the index PointTargetDao.getPointIndex computes from a scene/point pair, not by the
	 * raw ids; the value is the varargs array passed to putDataToKeyCache.
	 */
	private HashMap<Integer, Integer[]> pointTargetKeyCache = new HashMap<Integer, Integer[]>();

	private CheckPointsDao() {
		initializePtKeyCache();
	}

	public static CheckPointsDao sharedDao() {
		return dao;
	}

	/**
	 * Registers fixed entries for seven scene/point pairs only; for example scene 2, point 3 maps
	 * to {13, 13}, while scene 1, point 8 maps to {20}.
	 */
	private void initializePtKeyCache() {
		putDataToKeyCache(1, 3, 10);
		putDataToKeyCache(1, 4, 10);
		putDataToKeyCache(1, 8, 20);
		putDataToKeyCache(2, 3, 13, 13);
		putDataToKeyCache(2, 4, 22);
		putDataToKeyCache(3, 4, 25, 25);
		putDataToKeyCache(3, 8, 30);
	}

	/**
	 * Returns null for any point not registered in initializePtKeyCache. After clear() the map
	 * field is null, so this must only be called before clear.
	 */
	public Integer[] getPointTargetKey(RunTargetBean rtBean) {
		PointTargetDao dao = PointTargetDao.dao();
		int ptIndex = dao.getPointIndex(rtBean.getScene_id(),
				rtBean.getPoint_id());
		return pointTargetKeyCache.get(ptIndex);
	}

	private void putDataToKeyCache(int sceneId, int pointId, Integer... values) {
		PointTargetDao dao = PointTargetDao.dao();
		int ptIndex = dao.getPointIndex(sceneId, pointId);
		pointTargetKeyCache.put(ptIndex, values);
	}

	/**
	 * 场景是否解锁
	 * 
	 * @param sceneId
	 * @return
	 */
	public boolean unLockScene(int sceneId) {
		// Stays false if the query or the parse throws, so a database error reads as "locked".
		boolean unLock = false;
		try {
			String sql = "select count(*) from checkpoints_scene where unlock = 1 and scene_id = "
					+ sceneId + ";";
			// doQuery returns rows of strings; cell [0][0] holds the count(*) value, which is
			// non-zero if at least one point of the scene has unlock = 1.
			int count = Integer.parseInt(DBTool.getInstance().doQuery(sql)[0][0]);
			unLock = count > 0 ? true : false;
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return unLock;
	}

	/**
	 * 按场景ID查找所有关卡
	 * 
	 * @param sceneId
	 * @return
	 */
	public List<CheckPointsBean> findAllBySceneId(int sceneId) {
		Cursor cursor = null;
		List<CheckPointsBean> beans = null;
		DBTool tool = DBTool.getInstance();
		try {
			// A scene with no rows gives an empty list, while null is returned only when an
			// exception occurs, so callers can tell "no levels" from "query failed".
			beans = new ArrayList<CheckPointsBean>();
			cursor = tool
					.doQueryCursor("select * from checkpoints_scene where scene_id = "
							+ sceneId + ";");
			while (cursor.moveToNext()) {
				CheckPointsBean obj = (CheckPointsBean) setTargetBean(tool,
						cursor);
				beans.add(obj);
			}
		} catch (Exception e) {
			beans = null;
			CCGameLog.printStackTrace(e);

		} finally {
			DBTool.getInstance().closeCursor(cursor);
		}
		return beans;
	}

	/**
	 * 获取已经解锁的场景ID
	 * 
	 * @return
	 */
	public List<Integer> unLockSceneIds() {
		Cursor cursor = null;
		List<Integer> idList = null;
		DBTool tool = DBTool.getInstance();
		try {
			idList = new ArrayList<Integer>();
			cursor = tool
					.doQueryCursor("select distinct scene_id from checkpoints_scene where unlock = 1;");
			while (cursor.moveToNext()) {
				int sceneId = tool.getCursorInt(cursor, "scene_id");
				idList.add(sceneId);
			}
		} catch (Exception e) {
			idList = null;
			CCGameLog.printStackTrace(e);

		} finally {
			DBTool.getInstance().closeCursor(cursor);
		}
		return idList;
	}

	/**
	 * 按ID查询关卡
	 * 
	 * @return
	 */
	public CheckPointsBean findCheckPointById(RunTargetBean rtBean) {
		return findCheckPointById(rtBean.getScene_id(), rtBean.getPoint_id());
	}

	/**
	 * Only the first matching row is turned into a bean; if no row matches, or the query fails,
	 * the result is null.
	 */
	public CheckPointsBean findCheckPointById(int sceneId, int pointId) {
		Cursor cursor = null;
		DBTool tool = DBTool.getInstance();
		CheckPointsBean ckBean = null;
		try {
			String sql = "select * from checkpoints_scene where "
					+ "checkpoints_scene.[scene_id] = " + sceneId + " and "
					+ "checkpoints_scene.[point_id] = " + pointId + ";";
			cursor = tool.doQueryCursor(sql);
			if (cursor.moveToNext()) {
				ckBean = (CheckPointsBean) setTargetBean(tool, cursor);
			}
		} catch (Exception e) {
			ckBean = null;
			CCGameLog.printStackTrace(e);

		} finally {
			DBTool.getInstance().closeCursor(cursor);
		}
		return ckBean;
	}

	/**
	 * 是否通关全部24关卡
	 * 
	 * @return
	 */
	public boolean isFinishAll() {
		boolean isFinishAll = false;
		Cursor cursor = null;
		try {
			// Counts rows that are both unlocked and complete; reaching 24 or more means done, so
			// a shortfall in either flag keeps this false.
			String sql = "select count(*) from checkpoints_scene where unlock = 1 and complete = 1;";
			int count = Integer.parseInt(DBTool.getInstance().doQuery(sql)[0][0]);
			isFinishAll = count >= 24 ? true : false;
		} catch (Exception e) {
			isFinishAll = false;
			CCGameLog.printStackTrace(e);

		} finally {
			DBTool.getInstance().closeCursor(cursor);
		}
		return isFinishAll;
	}

	/**
	 * 是否3星通关全部24关卡
	 * 
	 * @return
	 */
	public boolean isPerfectFinishAll() {
		boolean isFinishAll = false;
		Cursor cursor = null;
		try {
			// Same as isFinishAll with star_rating = 3 (STAR_RATING_MAX) added, so only three-star
			// clears count toward the 24.
			String sql = "select count(*) from checkpoints_scene where unlock = 1 and complete = 1 "
					+ "and star_rating = 3" + ";";
			int count = Integer.parseInt(DBTool.getInstance().doQuery(sql)[0][0]);
			isFinishAll = count >= 24 ? true : false;
		} catch (Exception e) {
			isFinishAll = false;
			CCGameLog.printStackTrace(e);

		} finally {
			DBTool.getInstance().closeCursor(cursor);
		}
		return isFinishAll;
	}

	/**
	 * 更新关卡完成度
	 * 
	 * @param complete
	 * @param sceneId
	 * @param pointId
	 * @return
	 */
	public boolean updatePointComplete(int complete, int sceneId, int pointId) {
		String sql = "UPDATE checkpoints_scene SET complete = " + complete
				+ " WHERE scene_id = " + sceneId + " and point_id"
				+ " = " + pointId + ";";
		return DBTool.getInstance().doUpdate(sql);
	}

	/**
	 * 更新关卡完成度
	 * 
	 * @param complete
	 * @param ckBean
	 * @return
	 */
	public boolean updatePointComplete(int complete, CheckPointsBean ckBean) {
		// The bean is changed before the write, so it holds the new value even when doUpdate
		// reports failure.
		ckBean.setComplete(complete);
		return updatePointComplete(complete, ckBean.getScene_id(),
				ckBean.getPoint_id());
	}

	/**
	 * 是否解锁关卡
	 * 
	 * @param sceneId
	 * @param pointId
	 * @return
	 */
	public boolean isUnLockPoint(int sceneId, int pointId) {
		boolean isUnLockPoint = false;
		Cursor cursor = null;
		try {
			String sql = "select unlock from checkpoints_scene where "
					+ "checkpoints_scene.[scene_id] = " + sceneId + " and "
					+ "checkpoints_scene.[point_id] = " + pointId + ";";
			// Any exception here, for example when the stored value does not parse as an integer,
			// makes the point count as locked.
			int unLock = Integer.parseInt(DBTool.getInstance().doQuery(sql)[0][0]);
			isUnLockPoint = unLock == UNLOCK ? true : false;
		} catch (Exception e) {
			isUnLockPoint = false;
			CCGameLog.printStackTrace(e);

		} finally {
			DBTool.getInstance().closeCursor(cursor);
		}
		return isUnLockPoint;
	}

	/**
	 * 更新关卡解锁状态
	 * 
	 * @param unLock
	 * @param sceneId
	 * @param pointId
	 * @return
	 */
	public boolean updatePointUnlock(int unLock, int sceneId, int pointId) {
		String sql = "UPDATE checkpoints_scene SET unlock = " + unLock
				+ " WHERE scene_id = " + sceneId + " and point_id"
				+ " = " + pointId + ";";
		return DBTool.getInstance().doUpdate(sql);
	}

	/**
	 * 解锁下一关卡
	 * 
	 * @param nowSceneId
	 *            当前场景ID
	 * @param nowPointId
	 *            当前关卡ID
	 * @return boolean
	 * */
	public boolean updateNextPointUnLock(int unLock, int nowSceneId,
			int nowPointId) {
		// Treats 8 as the last point of a scene: after point 8 it moves to point 1 of the next
		// scene, e.g. (1, 8) becomes (2, 1) while (2, 5) becomes (2, 6).
		int newSceneId = nowPointId + 1 > 8 ? nowSceneId + 1 : nowSceneId;
		return updatePointUnlock(unLock, newSceneId,
				nowPointId + 1 > 8 ? 1 : nowPointId + 1);
	}

	/**
	 * 更新通关关卡星级
	 * 
	 * @param star
	 * @param sceneId
	 * @param pointId
	 * @return
	 */
	public boolean updatePointStar(int star, int sceneId, int pointId) {
		String sql = "UPDATE checkpoints_scene SET star_rating = " + star
				+ " WHERE scene_id = " + sceneId + " and point_id"
				+ " = " + pointId + ";";
		return DBTool.getInstance().doUpdate(sql);
	}

	/**
	 * Passes the given statements to DBTool.doUpdate as they are, with no checks.
	 */
	public boolean debugUpdate(String... sqls) {
		return DBTool.getInstance().doUpdate(sqls);
	}

	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor) {
		CheckPointsBean bean = new CheckPointsBean();
		bean.setRecordNo_key(tool.getCursorInt(cursor, "recordNo_key"));
		bean.setScene_id(tool.getCursorInt(cursor, "scene_id"));
		bean.setScene_name(tool.getCursorString(cursor, "scene_name"));
		bean.setPoint_id(tool.getCursorInt(cursor, "point_id"));
		bean.setUnlock(tool.getCursorInt(cursor, "unlock"));
		bean.setComplete(tool.getCursorInt(cursor, "complete"));
		bean.setStar_rating(tool.getCursorInt(cursor, "star_rating"));
		bean.setDest_score(tool.getCursorInt(cursor, "dest_score"));
		bean.setTarget_data(tool.getCursorString(cursor, "target_data"));
		return bean;
	}

	@Override
	public void clear() {
		// The base class clears its own state first; afterwards the key cache is emptied and its
		// field set to null.
		super.clear();
		if (pointTargetKeyCache != null)
			pointTargetKeyCache.clear();
		pointTargetKeyCache = null;
	}

}
