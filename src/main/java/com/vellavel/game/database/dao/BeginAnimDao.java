/*
 * Loads every row of begin_anim_data once into a list of BeginAnimData, when the single instance
 * is first created. getCacheDataList serves that list, and clear releases it. Rows are converted
 * by calling the overridden setTargetBean directly. If the read fails, the cached list is null
 * rather than empty, so callers must check for null.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.BeginAnimData;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.ArrayList;
import java.util.List;

/**
 * begin_anim dao<br/>
 * <br/>
 */
public class BeginAnimDao extends BaseDao {

    /**
     * Created during class initialization, so the first use of BeginAnimDao reads the table.
     */
    private static BeginAnimDao dao = new BeginAnimDao();

    private List<BeginAnimData> cacheDataList;

    /**
     * constructor
     */
    private BeginAnimDao() {
        //设置缓存数据列表
        setCacheDataList();
    }

    public static BeginAnimDao dao() {
        return dao;
    }

    public List<BeginAnimData> getCacheDataList() {
        return cacheDataList;
    }

    private void setCacheDataList() {
        // Holds null if the initial read failed.
        cacheDataList = findAnimDatas();
    }

    /**
     * 从数据库，获取该表中所有数据
     *
     * @return List或者null
     */
    private List<BeginAnimData> findAnimDatas() {
        Cursor cursor = null;
        List<BeginAnimData> animDatas = null;
        DBTool dbTool = DBTool.getInstance();
        try {
            animDatas = new ArrayList<BeginAnimData>();
            //执行查询
            String sql = "select * from begin_anim_data;";
            cursor = dbTool.doQueryCursor(sql);
            while (cursor.moveToNext()) {
                // Calls setTargetBean directly, so every row is added with no null filtering.
                BeginAnimData bean = (BeginAnimData) setTargetBean(dbTool, cursor);
                animDatas.add(bean);
            }
        } catch (Exception e) {
            // Null, not an empty list, signals a failed read to callers of getCacheDataList.
            animDatas = null;
            CCGameLog.printStackTrace(e);
        } finally {
            DBTool.getInstance().closeCursor(cursor);
        }
        return animDatas;
    }

    /* *
     * 概要:赋值到目标java bean中
     *
     * @see BaseDao#setTargetBean(DBTool, Cursor)
     */
    @Override
    protected Object setTargetBean(DBTool dbTool, Cursor cursor) {
        BeginAnimData bean = new BeginAnimData();
        bean.setRecordNo_key(dbTool.getCursorInt(cursor, "recordNo_key"));
        bean.setAnim_id(dbTool.getCursorInt(cursor, "anim_id"));
        bean.setStepBig(dbTool.getCursorInt(cursor, "stepBig"));
        bean.setStepSml(dbTool.getCursorInt(cursor, "stepSml"));
        bean.setResName(dbTool.getCursorString(cursor, "resName"));
        bean.setDirection(dbTool.getCursorInt(cursor, "direction"));
        bean.setStrAnchor(dbTool.getCursorString(cursor, "strAnchor"));
        bean.setStrPos(dbTool.getCursorString(cursor, "strPos"));
        bean.setAnimInterval(dbTool.getCursorFloat(cursor, "animInterval"));
        bean.setAnimData(dbTool.getCursorString(cursor, "animData"));
        bean.setLastTag(dbTool.getCursorInt(cursor, "lastTag"));
        return bean;
    }

    /**
     * Empties the list before dropping it, so any caller still holding the list from
     * getCacheDataList also sees it empty. Afterwards the getter returns null.
     */
    @Override
    public void clear() {
        super.clear();
        if (cacheDataList != null) {
            cacheDataList.clear();
        }
        cacheDataList = null;
    }

}
