/*
 * Holds one thrown object of a wave as read from the data. Positions are stored as text and parsed
 * into points on every getter call. toString writes the fields back in the pipe-separated order
 * above. fruitBean and tag are attached separately and are not part of that string.
 */
package com.vellavel.game.database.bean;

import org.cocos2d.types.CGPoint;

/**
 * 阵列中的一个抛出物<br/>
 * 字符串形式 "id|type|scene_id|point_id|fruit_id|start_pos|high_pos|drop_pos|updn_time|interval_time",
 * start_pos/drop_pos 为 "x,y", high_pos 为跳起高度.
 */
public class ArrayBean {

	//自增主键
	private int recordNo_key;
	//波次id
	private int id;
	//抛出类型
	private int type;
	private int scene_id;
	private int point_id;
	//水果id
	private int fruit_id;
	//起点 "x,y"
	private String start_pos;
	//高度
	private String high_pos;
	//落点 "x,y"
	private String drop_pos;
	//上下运动时间
	private float updn_time;
	//与上一波的间隔时间
	private float interval_time;
	//水果
	private FruitBean fruitBean;
	//标记
	private int tag;

	public ArrayBean() {
	}

	/** "x,y" -> CGPoint(每次返回新对象) */
	private static CGPoint parsePos(String pos) {
		// Null or blank text gives (0,0), and a missing y gives 0. For example, "120" is (120,0)
		// and " 30 , 40 " is (30,40). Text that is not a number makes Float.parseFloat throw
		// NumberFormatException.
		if (pos == null || pos.trim().length() == 0) return CGPoint.zero();
		String[] split = pos.trim().split(",");
		float x = Float.parseFloat(split[0].trim());
		float y = split.length > 1 ? Float.parseFloat(split[1].trim()) : 0;
		// A new point is created on each call, so callers may change it without affecting this
		// bean.
		return CGPoint.ccp(x, y);
	}

	public CGPoint getStartPos() {
		// The text is parsed anew on every call rather than cached.
		return parsePos(start_pos);
	}

	public CGPoint getDropPos() {
		return parsePos(drop_pos);
	}

	public float getHighPos() {
		// A null or blank height reads as 0. Other text must parse as a float or the call throws.
		if (high_pos == null || high_pos.trim().length() == 0) return 0;
		return Float.parseFloat(high_pos.trim());
	}

	public int getRecordNo_key() {
		return recordNo_key;
	}

	public void setRecordNo_key(int recordNo_key) {
		this.recordNo_key = recordNo_key;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public int getFruit_id() {
		return fruit_id;
	}

	public void setFruit_id(int fruit_id) {
		this.fruit_id = fruit_id;
	}

	public void setStart_pos(String start_pos) {
		this.start_pos = start_pos;
	}

	public String getHigh_pos() {
		return high_pos;
	}

	public void setHigh_pos(String high_pos) {
		this.high_pos = high_pos;
	}

	public void setDrop_pos(String drop_pos) {
		this.drop_pos = drop_pos;
	}

	public float getUpdn_time() {
		return updn_time;
	}

	public void setUpdn_time(float updn_time) {
		this.updn_time = updn_time;
	}

	public float getInterval_time() {
		return interval_time;
	}

	public void setInterval_time(float interval_time) {
		this.interval_time = interval_time;
	}

	public FruitBean getFruitBean() {
		return fruitBean;
	}

	public void setFruitBean(FruitBean fruitBean) {
		this.fruitBean = fruitBean;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		// Values appear exactly as stored, so unset position strings print as "null".
		return id + "|" + type + "|" + scene_id + "|" + point_id + "|" + fruit_id + "|" + start_pos + "|" + high_pos
				+ "|" + drop_pos + "|" + updn_time + "|" + interval_time;
	}
}
