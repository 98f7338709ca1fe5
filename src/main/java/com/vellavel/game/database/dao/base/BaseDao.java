package com.vellavel.game.database.dao.base;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;

import java.util.HashMap;

/**
 * dao基类<br/>
 * 子类实现setTargetBean(行 -> bean);需要按id缓存的子类重写cacheMapping,object4Cache第一次使用时建立缓存.
 */
public abstract class BaseDao {

	/** id -> bean 缓存(懒加载) */
	private HashMap<Integer, Object> cacheMap;

	protected BaseDao() {
	}

	/**
	 * 概要:赋值到目标java bean中
	 * 
	 * @param dbTool dbTool
	 * @param cursor 数据查询结果集(当前行)
	 * @return 赋值后的目标java bean
	 */
	protected abstract Object setTargetBean(DBTool dbTool, Cursor cursor);

	/**
	 * 建立缓存数据,默认无缓存
	 */
	protected HashMap<Integer, Object> cacheMapping() {
		return new HashMap<Integer, Object>();
	}

	/**
	 * 从缓存中取得bean
	 * 
	 * @param id 主键
	 * @return bean或null
	 */
	public Object object4Cache(int id) {
		if (cacheMap == null) {
			cacheMap = cacheMapping();
		}
		return cacheMap == null ? null : cacheMap.get(id);
	}

	/**
	 * 游标当前行 -> bean
	 */
	protected Object createBean(Cursor cursor) {
		return setTargetBean(DBTool.getInstance(), cursor);
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
		if (cacheMap != null) {
			cacheMap.clear();
		}
		cacheMap = null;
	}
}
