/*
 * Reads user item rows through findBySql, which maps each cursor row with setTargetBean and
 * attaches the matching store entry from StoreItemDao's cache. Single columns are changed with
 * direct UPDATE statements. Nothing is cached here, so every lookup queries the database again.
 * The update methods change the passed bean only after the write succeeds, or put the old value
 * back when it fails, which keeps each bean in step with its row. Consumables keep their count in
 * now_use, with hold derived from that count; weapons use hold for ownership and use for the
 * equipped one.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 玩家物品 dao(表user_item,按id关联表store)<br/>
 * 道具(item_type=1)的数量在now_use,持有标志hold随数量变化;武器(item_type=2)用hold表示拥有,use表示装备中(只有一把).
 * 每次都从数据库读取,更新时同时修改传入的bean.
 */
public class UserItemDao extends BaseDao {

	/**
	 * Created when the class loads; dao() always returns this instance.
	 */
	private static UserItemDao dao = new UserItemDao();

	/** 商店的五个位置(按顺序) */
	public static final int[] IN_STORE_ITEM = { 600005, 600006, 600007, 600008, 600004 };

	private UserItemDao() {
	}

	public static UserItemDao dao() {
		return dao;
	}

	/**
	 * 按id查找
	 */
	public UserItemBean findUserItemBeanById(int id) {
		List<UserItemBean> list = findBySql("select * from user_item where user_item.[id] = " + id + ";");
		// Null is returned both when no row matches and when the query fails, because findBySql
		// yields null on an exception.
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按多个id查找,结果按参数顺序
	 */
	public List<UserItemBean> findUserItemBeansByIds(int... ids) {
		List<UserItemBean> result = new ArrayList<UserItemBean>();
		// Null or empty ids return an empty list without running a query.
		if (ids == null || ids.length == 0) return result;
		StringBuilder in = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			// This builds a comma list for the IN clause: ids 3, 1, 2 give "3,1,2".
			in.append(i == 0 ? "" : ",").append(ids[i]);
		}
		List<UserItemBean> list = findBySql("select * from user_item where user_item.[id] in (" + in + ");");
		if (list == null) return result;
		// The map puts the rows back into argument order, so ids 3, 1, 2 return beans 3, 1, 2
		// whatever order the rows arrive in. Ids with no row are skipped, and a repeated id adds
		// the same bean once for each time it appears.
		HashMap<Integer, UserItemBean> map = new HashMap<Integer, UserItemBean>();
		for (UserItemBean bean : list) {
			map.put(bean.getId(), bean);
		}
		for (int id : ids) {
			UserItemBean bean = map.get(id);
			if (bean != null) result.add(bean);
		}
		return result;
	}

	/**
	 * 查找装备中的武器
	 */
	public UserItemBean findInEquipWepn() {
		List<UserItemBean> list = findBySql("select * from user_item where user_item.[item_type] = " + StoreItemDao.TYPE_WEAPON
				+ " and user_item.[use] = 1 order by user_item.[id];");
		// Ordering by id makes the result predictable if more than one weapon row has use = 1: the
		// lowest id is returned.
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 修改道具数量(增加或消耗),数量在0..max_use之间;有数量时hold=1
	 */
	public boolean updateUserItemHold(UserItemBean bean, int add) {
		// The count is clamped to the range 0 to max_use, and a max_use of 0 or less means there
		// is no upper limit. For example, now 3 plus 5 with max 5 stores 5, and now 2 plus -4
		// stores 0 and sets hold to 0.
		int nowUse = bean.getNow_use() + add;
		if (nowUse < 0) nowUse = 0;
		if (bean.getMax_use() > 0 && nowUse > bean.getMax_use()) nowUse = bean.getMax_use();
		int hold = nowUse > 0 ? 1 : 0;
		boolean ok = DBTool.getInstance().doUpdate("UPDATE user_item SET now_use = " + nowUse + ", hold = " + hold
				+ " WHERE id = " + bean.getId() + ";");
		// The bean changes only when the UPDATE reports success, so after a failure it keeps its
		// previous count and hold.
		if (ok) {
			bean.setNow_use(nowUse);
			bean.setHold(hold);
		}
		return ok;
	}

	/**
	 * 修改武器的持有状态(1:拥有 0:未拥有)
	 */
	public boolean updateUserWepnHold(UserItemBean bean, int hold) {
		boolean ok = DBTool.getInstance().doUpdate("UPDATE user_item SET hold = " + hold + " WHERE id = " + bean.getId() + ";");
		if (ok) {
			bean.setHold(hold);
		}
		return ok;
	}

	/**
	 * 强化等级(不超过最大等级)
	 */
	public boolean updateUserItemNowLv(UserItemBean bean, int addLv) {
		// When isUpgrade is false the call returns false without writing anything.
		if (!bean.isUpgrade()) return false;
		int oldLv = bean.getNow_lv();
		// The bean computes the new level itself, and that value is what gets written; on failure
		// the old level is put back so the bean matches the row again.
		bean.modifyNowLv(addLv);
		boolean ok = DBTool.getInstance().doUpdate("UPDATE user_item SET now_lv = " + bean.getNow_lv()
				+ " WHERE id = " + bean.getId() + ";");
		if (!ok) {
			bean.setNow_lv(oldLv);
		}
		return ok;
	}

	/**
	 * 更换装备的武器:oldEquip卸下,newEquip装上
	 */
	public boolean exChangeUserWepnUse(UserItemBean oldEquip, UserItemBean newEquip) {
		// The first statement clears use on every weapon row, not only on oldEquip's row, and the
		// second sets it on newEquip. oldEquip is therefore needed only to update its in-memory
		// bean, and it may be null.
		String[] sqls = { "UPDATE user_item SET use = 0 WHERE item_type = " + StoreItemDao.TYPE_WEAPON + ";",
				"UPDATE user_item SET use = 1 WHERE id = " + newEquip.getId() + ";" };
		boolean ok = DBTool.getInstance().doUpdate(sqls);
		if (ok) {
			if (oldEquip != null) oldEquip.setUse(0);
			newEquip.setUse(1);
		}
		return ok;
	}

	private List<UserItemBean> findBySql(String sql) {
		Cursor cursor = null;
		DBTool dbTool = DBTool.getInstance();
		List<UserItemBean> list = null;
		// The list is empty when nothing matches and null when the query or the row mapping
		// throws; closeCursor runs in finally on both paths.
		try {
			list = new ArrayList<UserItemBean>();
			cursor = dbTool.doQueryCursor(sql);
			while (cursor.moveToNext()) {
				list.add((UserItemBean) setTargetBean(dbTool, cursor));
			}
		} catch (Exception e) {
			list = null;
			CCGameLog.printStackTrace(e);
		} finally {
			dbTool.closeCursor(cursor);
		}
		return list;
	}

	@Override
	protected Object setTargetBean(DBTool dbTool, Cursor cursor) {
		UserItemBean bean = new UserItemBean();
		bean.setId(dbTool.getCursorInt(cursor, "id"));
		bean.setItem_type(dbTool.getCursorInt(cursor, "item_type"));
		bean.setMax_lv(dbTool.getCursorInt(cursor, "max_lv"));
		bean.setNow_lv(dbTool.getCursorInt(cursor, "now_lv"));
		bean.setNow_add(dbTool.getCursorFloat(cursor, "now_add"));
		bean.setUpgrade(dbTool.getCursorFloat(cursor, "upgrade"));
		bean.setHold(dbTool.getCursorInt(cursor, "hold"));
		bean.setUse(dbTool.getCursorInt(cursor, "use"));
		bean.setNow_use(dbTool.getCursorInt(cursor, "now_use"));
		bean.setMax_use(dbTool.getCursorInt(cursor, "max_use"));
		bean.setItem_name(dbTool.getCursorString(cursor, "item_name"));
		bean.setItem_desc(dbTool.getCursorString(cursor, "item_desc"));
		bean.setMethod_use(dbTool.getCursorString(cursor, "method_use"));
		// The store data comes from StoreItemDao's id cache under the same id, rather than from
		// another query for each row.
		bean.setStoreItemBean(StoreItemDao.dao().object4Cache(bean.getId()));
		return bean;
	}
}
