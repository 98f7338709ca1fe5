/*
 * Builds formation data as an outer libGDX Array of groups, where each inner Array holds the
 * ArrayBean rows that share one id. The rows come either from pipe-delimited strings or from the
 * array table filtered by scene and point. Both paths first count the distinct ids so they can
 * pre-create that many empty groups. They then walk the rows in order, starting the next group
 * each time the id changes. Every bean is linked to the FruitBean that FruitDao caches for its
 * fruit_id.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.badlogic.gdx.utils.Array;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 阵型数据库dao<br/>
 * <br/>
 */
public class ArrayDao extends BaseDao {

    /**
     * Built eagerly. The private constructor does no database work.
     */
    private static ArrayDao dao_ = new ArrayDao();

    public static ArrayDao dao() {
        return dao_;
    }

    private ArrayDao() {
    }

    /**
     * 创建array data
     *
     * @param arrayData string[]
     */
    public Array<Array<ArrayBean>> createArrayData(String[] arrayData) {
        // Stays null if counting the ids throws. Failures during grouping return the groups filled
        // so far.
        Array<Array<ArrayBean>> result = null;
        try {
            // Grouping expects ids to start at 1 and appear in ascending runs that step by one.
            // For example, ids 1,1,2,2,2,3 fill groups 0,0,1,1,1,2.
            int id = 1;
            //id计数
            int idCount = 0;
            // Pre-creating one group per distinct id lets result.get(idCount) succeed as idCount
            // advances.
            int length = findArrayCount(arrayData);
            result = new Array<Array<ArrayBean>>();
            for (int i = 0; i < length; i++) {
                Array<ArrayBean> arrays = new Array<ArrayBean>();
                result.add(arrays);
            }
            for (String str : arrayData) {
                ArrayBean dbBean = createBean(str);
                Array<ArrayBean> arrays = result.get(idCount);
                if (dbBean.getId() == id) {
                    arrays.add(dbBean);
                } else {
                    // Both counters advance by exactly one, so the next expected id is id + 1, not
                    // the row's own id.
                    id++;
                    idCount++;
                    Array<ArrayBean> arrays_ = result.get(idCount);
                    arrays_.add(dbBean);
                }
            }
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
        return result;
    }

    /**
     * 查找array的count
     *
     * @param arrays string[]
     * @return int
     */
    private int findArrayCount(String[] arrays) {
        // Only the first field of each string is parsed. A non-numeric value throws, and the
        // exception reaches the caller's catch.
        Set<Integer> noRept = new HashSet<Integer>();
        for (String str : arrays) {
            String separator = "\\|";
            String[] array = str.split(separator);
            int id = Integer.parseInt(array[0]);
            noRept.add(id);
        }
        return noRept.size();
    }

    /**
     * 创建array bean
     *
     * @param arrayData string的array
     * @return ArrayBean
     */
    private ArrayBean createBean(String arrayData) {
        // The expected layout is
        // id|type|scene_id|point_id|fruit_id|start_pos|high_pos|drop_pos|updn_time|interval_time.
        // The pipe is escaped because split takes a regex. Fewer than ten fields throws, and extra
        // fields are ignored.
        String separator = "\\|";
        String[] array = arrayData.split(separator);
        int index = 0;
        ArrayBean bean = new ArrayBean();
        bean.setId(Integer.parseInt(array[index]));
        index++;
        bean.setType(Integer.parseInt(array[index]));
        index++;
        bean.setScene_id(Integer.parseInt(array[index]));
        index++;
        bean.setPoint_id(Integer.parseInt(array[index]));
        index++;
        bean.setFruit_id(Integer.parseInt(array[index]));
        index++;
        bean.setStart_pos(array[index]);
        index++;
        bean.setHigh_pos(array[index]);
        index++;
        bean.setDrop_pos(array[index]);
        index++;
        bean.setUpdn_time(Float.parseFloat(array[index]));
        index++;
        bean.setInterval_time(Float.parseFloat(array[index]));
        index++;
        // The fruit comes from FruitDao's cache, so FruitDao must already hold that fruit_id.
        bean.setFruitBean((FruitBean) FruitDao.dao().object4Cache(bean.getFruit_id()));
        return bean;
    }

    /**
     * 查找array数据<br/>
     *
     * @param scene_id int
     * @param point_id int
     * @return Array<Array<ArrayBean>>
     */
    public Array<Array<ArrayBean>> findArrayData(int scene_id, int point_id) {
        Array<Array<ArrayBean>> result = null;
        Cursor cursor = null;
        try {
            //id计数
            int idCount = 0;
            int id = 1;
            // If the count query fails, length is -1 and no groups are created. The first
            // result.get then throws and is caught, leaving an empty outer Array.
            int length = findArrayCount(scene_id, point_id);
            result = new Array<Array<ArrayBean>>();
            for (int i = 0; i < length; i++) {
                Array<ArrayBean> arrays = new Array<ArrayBean>();
                result.add(arrays);
            }
            // Ordering by id keeps each id's rows contiguous, which the grouping loop relies on.
            String sql = "select * from array " +
                    "where array.[scene_id] = " + scene_id +
                    " and array.[point_id] = " + point_id + " order by array.[id];";
            cursor = DBTool.getInstance().doQueryCursor(sql);
            while (cursor.moveToNext()) {
                ArrayBean dbBean = (ArrayBean) createBean(cursor);
                Array<ArrayBean> arrays = result.get(idCount);
                if (dbBean.getId() == id) {
                    arrays.add(dbBean);
                } else {
                    id++;
                    idCount++;
                    Array<ArrayBean> arrays_ = result.get(idCount);
                    arrays_.add(dbBean);
                }
            }
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        } finally {
            DBTool.getInstance().closeCursor(cursor);
        }
        return result;
    }

    /**
     * 查找array Count
     *
     * @param scene_id int
     * @param point_id int
     */
    public int findArrayCount(int scene_id, int point_id) {
        Cursor cursor = null;
        // -1 signals that the query or the number parsing failed.
        int length = -1;
        try {
            String sql = "select count (DISTINCT array.[id]) from array " +
                    "where array.[scene_id] = " + scene_id +
                    " and array.[point_id] = " + point_id + " order by array.[id];";
            // doQuery returns a string grid, and the single cell holds the distinct-id count.
            String[][] array = DBTool.getInstance().doQuery(sql);
            length = Integer.parseInt(array[0][0]);
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        } finally {
            DBTool.getInstance().closeCursor(cursor);
        }
        return length;
    }

    /* *
     * 概要:赋值到目标java bean中
     * @param dbTool dbTool
     * @param cursor 数据查询结果集
     * @return 赋值后的目标java bean
     *
     * @see BaseDao#setTargetBean(DBTool, Cursor)
     */
    @Override
    protected Object setTargetBean(DBTool dbTool, Cursor cursor) {
        ArrayBean bean = new ArrayBean();
        // Unlike the string path, rows read from the table also carry recordNo_key.
        bean.setRecordNo_key(dbTool.getCursorInt(cursor, "recordNo_key"));
        bean.setId(dbTool.getCursorInt(cursor, "id"));
        bean.setType(dbTool.getCursorInt(cursor, "type"));
        bean.setScene_id(dbTool.getCursorInt(cursor, "scene_id"));
        bean.setPoint_id(dbTool.getCursorInt(cursor, "point_id"));
        bean.setFruit_id(dbTool.getCursorInt(cursor, "fruit_id"));
        bean.setStart_pos(dbTool.getCursorString(cursor, "start_pos"));
        bean.setHigh_pos(dbTool.getCursorString(cursor, "high_pos"));
        bean.setDrop_pos(dbTool.getCursorString(cursor, "drop_pos"));
        bean.setUpdn_time(dbTool.getCursorFloat(cursor, "updn_time"));
        bean.setInterval_time(dbTool.getCursorFloat(cursor, "interval_time"));
        // Each bean gets its FruitBean looked up by fruit_id, as in the string path.
        bean.setFruitBean((FruitBean) FruitDao.dao().object4Cache(bean.getFruit_id()));
        return bean;
    }

}
