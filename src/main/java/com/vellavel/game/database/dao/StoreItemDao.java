/*
 * Loads the store table into StoreItemBean objects, either as a fresh list on each findAll call or
 * as a cache keyed by item id through BaseDao. Both paths use the same ordered query and the same
 * column mapping in setTargetBean.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.StoreItemBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StoreItemDao extends BaseDao {

	/**
	 * One instance is created when the class loads, and the private constructor keeps it the only
	 * one.
	 */
	private static StoreItemDao dao = new StoreItemDao();
	public static final int TYPE_WEAPON = 2;
	public static final int TYPE_ITEM = 1;

	private StoreItemDao() {
	}

	public static StoreItemDao dao() {
		return dao;
	}

	/**
	 * Narrows the cached object to StoreItemBean, so callers need no cast.
	 */
	@Override
	public StoreItemBean object4Cache(int id) {
		return (StoreItemBean) super.object4Cache(id);
	}

	/**
	 * Queries the database on every call and does not use the cache; it returns null instead of a
	 * partial list when reading fails.
	 */
	public List<StoreItemBean> findAll() {
		Cursor cursor = null;
		DBTool dbTool = DBTool.getInstance();
		List<StoreItemBean> every = null;
		try {
			every = new ArrayList<StoreItemBean>();
			String sql = "select * from store order by store.[id];";
			cursor = dbTool.doQueryCursor(sql);
			while (cursor.moveToNext()) {
				StoreItemBean storeItem = (StoreItemBean) setTargetBean(dbTool,
						cursor);
				every.add(storeItem);
			}
		} catch (Exception e) {
			every = null;
			CCGameLog.printStackTrace(e);
		} finally {
			DBTool.getInstance().closeCursor(cursor);
		}
		return every;

	}

	@Override
	protected LinkedHashMap<Integer, Object> cacheMapping() {
		Cursor cursor = null;
		DBTool dbTool = DBTool.getInstance();
		LinkedHashMap<Integer, Object> map = null;
		try {
			map = new LinkedHashMap<Integer, Object>();
			String sql = "select * from store order by store.[id];";
			cursor = dbTool.doQueryCursor(sql);
			while (cursor.moveToNext()) {
				StoreItemBean si = (StoreItemBean) setTargetBean(dbTool, cursor);
				map.put(si.getId(), si);
			}
		} catch (Exception e) {
			// When reading fails, null replaces the partly filled map.
			map = null;
			CCGameLog.printStackTrace(e);
		} finally {
			DBTool.getInstance().closeCursor(cursor);
		}
		return map;

	}

	/**
	 * Copies each store column by name into a new bean; recordNo_key and id are read separately.
	 */
	@Override
	protected Object setTargetBean(DBTool dbTool, Cursor cursor) {

		StoreItemBean storeItem = new StoreItemBean();

		storeItem
				.setRecordNo_key(dbTool.getCursorInt(cursor, "recordNo_key"));
		storeItem.setId(dbTool.getCursorInt(cursor, "id"));
		storeItem.setName(dbTool.getCursorString(cursor, "name"));
		storeItem.setItem_type(dbTool.getCursorInt(cursor, "item_type"));
		storeItem.setPay_type(dbTool.getCursorInt(cursor, "pay_type"));
		storeItem.setUse_type(dbTool.getCursorInt(cursor, "use_type"));
		storeItem.setPrice(dbTool.getCursorInt(cursor, "price"));
		storeItem.setLocation(dbTool.getCursorInt(cursor, "location"));
		storeItem.setDesc(dbTool.getCursorString(cursor, "desc"));
		storeItem.setImg_resource(dbTool.getCursorString(cursor,
				"img_resource"));

		return storeItem;
	}

}
