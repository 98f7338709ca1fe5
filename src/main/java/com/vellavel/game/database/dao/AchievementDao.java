/*
 * Maps rows of the achievement table into AchievementBean objects through the overridden
 * setTargetBean, which BaseDao's createBean uses per cursor row. The single instance is built when
 * the class is first loaded, and its constructor reads the whole table into a map keyed by id_key,
 * so the database must already be usable by then. getAchBean and cacheMap serve that map, while
 * findAll runs a fresh query on each call and returns a new list.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.AchievementBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 成就 dao<br/>
 * <br/>
 */
public class AchievementDao extends BaseDao {

    /**
     * Created during class initialization, so the first reference to AchievementDao triggers a
     * database read.
     */
    private static AchievementDao dao = new AchievementDao();

    /**
     * Iteration follows the query's row order. A repeated id_key replaces the earlier bean but
     * keeps its original position.
     */
    private LinkedHashMap<Integer, AchievementBean> cacheMap;

    /**
     * constructor
     */
    private AchievementDao() {
        setCacheMap();
    }

    public static AchievementDao sharedDao() {
        return dao;
    }

    public LinkedHashMap<Integer, AchievementBean> cacheMap() {
        return cacheMap;
    }

    private void setCacheMap() {
        cacheMap = cacheData();
    }

    /**
     * Returns null for an id_key that is not in the cache.
     */
    public AchievementBean getAchBean(int id_key) {
        return cacheMap.get(id_key);
    }

    /**
     * 获取achievement中所有数据
     *
     * @return List
     */
    public List<AchievementBean> findAll() {
        List<AchievementBean> resultlist = null;
        Cursor cursor = null;
        try {
            resultlist = new ArrayList<AchievementBean>();

            String qSql = "SELECT * FROM achievement;";

            cursor = DBTool.getInstance().doQueryCursor(qSql);

            while (cursor.moveToNext()) {
                AchievementBean dbBean = (AchievementBean) createBean(cursor);
                if (dbBean != null) {
                    resultlist.add(dbBean);
                }
            }
        } catch (Exception e) {
            // Beans added before the failure are discarded, so callers get an empty list rather
            // than null or a partial one.
            resultlist.clear();
            CCGameLog.printStackTrace(e);
        } finally {
            DBTool.getInstance().closeCursor(cursor);
        }
        return resultlist;
    }

    /**
     * 缓存数据
     *
     * @return LinkedHashMap
     */
    private LinkedHashMap<Integer, AchievementBean> cacheData() {
        LinkedHashMap<Integer, AchievementBean> resultmap = null;
        Cursor cursor = null;
        try {
            resultmap = new LinkedHashMap<Integer, AchievementBean>();

            String qSql = "SELECT * FROM achievement;";

            cursor = DBTool.getInstance().doQueryCursor(qSql);

            while (cursor.moveToNext()) {
                AchievementBean dbBean = (AchievementBean) createBean(cursor);
                if (dbBean != null) {
                    resultmap.put(dbBean.getId_key(), dbBean);
                }
            }
        } catch (Exception e) {
            // After a failure, the cache is an empty map rather than null, so getAchBean returns
            // null for every key.
            resultmap.clear();
            CCGameLog.printStackTrace(e);
        } finally {
            DBTool.getInstance().closeCursor(cursor);
        }
        return resultmap;
    }

    /* *
     * 概要:赋值到目标java bean中
     *
     * @see BaseDao#setTargetBean(DBTool, Cursor)
     */
    @Override
    protected Object setTargetBean(DBTool dbTool, Cursor cursor) {
        // The column names must match the achievement table's columns exactly.
        AchievementBean bean = new AchievementBean();
        bean.setId_key(dbTool.getCursorInt(cursor, "id_key"));
        bean.setName(dbTool.getCursorString(cursor, "name"));
        bean.setCondition(dbTool.getCursorString(cursor, "condition"));
        bean.setName_icon(dbTool.getCursorString(cursor, "name_icon"));
        bean.setDesc_icon(dbTool.getCursorString(cursor, "desc_icon"));
        return bean;
    }

}
