/*
 * Loads every fruit table row into an id-keyed cache and picks random fruit ids. Fruit ids are
 * 10000 plus a small offset, and the ID arrays mark which ids are normal fruit, continue fruit,
 * score bombs or death bombs.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.badlogic.gdx.math.MathUtils;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.HashMap;

public class FruitDao extends BaseDao {

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_CONIUTE = 2;
	public static final int TYPE_DEDUTCION = 3;
	public static final int TYPE_DEATH = 4;
	private static FruitDao dao_ = new FruitDao();

	public static FruitDao dao() {
		return dao_;
	}

	private FruitDao() {
	}

	public static final int[] FRUIT_CONTINUE_ID_ARRAY = { 10000 + 15 };
	
	public static final int[] FRUIT_BOMB_SCORE_ID_ARRAY  = { 10000 + 16 };
	public static final int[] FRUIT_BOMB_DEATH_ID_ARRAY = { 10000 + 17 };
	public static final int[] FRUIT_NORMAL_ID_ARRAY = { 10000 + 1,
			10000 + 14};

	/**
	 * Rows are read in id_key order and stored by id_key; on any exception the whole map is
	 * dropped and null is returned.
	 */
	@Override
	protected HashMap<Integer, Object> cacheMapping() {
		Cursor cursor = null;
		HashMap<Integer, Object> dataMap = null;
		DBTool tool = DBTool.getInstance();
		try {
			dataMap = new HashMap<Integer, Object>();
			String sql = "select * from fruit order by fruit.[id_key];";
			cursor = tool.doQueryCursor(sql);
			while (cursor.moveToNext()) {
				FruitBean obj = (FruitBean) setTargetBean(tool, cursor);
				dataMap.put(obj.getId_key(), obj);
				
				
				if(obj.getId_key() == 10017)
				CCGameLog.CCLOG("Test", "obj.getBombName() = " + obj.getBombName());
			}
		} catch (Exception e) {
			dataMap = null;
			CCGameLog.printStackTrace(e);

		} finally {
			DBTool.getInstance().closeCursor(cursor);
		}
		return dataMap;
	}

	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor) {
		FruitBean bean = new FruitBean();
		bean.setId_key(tool.getCursorInt(cursor, "id_key"));
		bean.setName(tool.getCursorString(cursor, "name"));
		bean.setType(tool.getCursorInt(cursor, "type"));
		bean.setCut_type(tool.getCursorInt(cursor, "cut_type"));
		bean.setIntegral(tool.getCursorInt(cursor, "integral"));
		bean.setResource(tool.getCursorString(cursor, "resource"));
		return bean;
	}
	
	/**
	 * With ids 10001 and 10014 the range is 1..14. libGDX MathUtils.random(start, end) includes
	 * both ends, so random(1, 15) gives 15 outcomes. Values 1 to 14 map to normal fruit 10001 to
	 * 10014, and 15 maps to the score bomb 10016, a 1-in-15 chance. It assumes the normal ids run
	 * without gaps between the array's two entries.
	 */
	public int randomIdWithNormalAndScoreBomb() {
		int nidInitialNum = 10000;
		int forint = FRUIT_NORMAL_ID_ARRAY[0] % nidInitialNum;
		int endint = FRUIT_NORMAL_ID_ARRAY[1] % nidInitialNum;
		int rd = MathUtils.random(forint, endint + 1);
		if (rd <= endint) { // 普通水果
			return nidInitialNum + rd;
		}
		// 炸弹
		return FRUIT_BOMB_SCORE_ID_ARRAY[0];
	}
}
