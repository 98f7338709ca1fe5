/*
 * A plain row holder for one achievement, filled through setters. condition is kept as text and
 * turned into a number only by getConditionCount.
 */
package com.vellavel.game.database.bean;

/**
 * 成就(表achievement一行)<br/>condition: 达成所需的累计数(一次性成就为1)
 */
public class AchievementBean {

	//成就id
	private int id_key;

	//名称
	private String name;

	//达成条件(累计数)
	private String condition;

	//名称图帧名
	private String name_icon;

	//描述图帧名
	private String desc_icon;

	public AchievementBean() {
	}

	public int getId_key() {
		return id_key;
	}

	public void setId_key(int id_key) {
		this.id_key = id_key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getName_icon() {
		return name_icon;
	}

	public void setName_icon(String name_icon) {
		this.name_icon = name_icon;
	}

	public String getDesc_icon() {
		return desc_icon;
	}

	public void setDesc_icon(String desc_icon) {
		this.desc_icon = desc_icon;
	}

	/** condition的数值,无法解析时为1 */
	public int getConditionCount() {
		try {
			// Null, blank or non-numeric text all fall back to 1. For example, " 5 " gives 5 and
			// "abc" gives 1.
			return Integer.parseInt(condition.trim());
		} catch (Exception e) {
			return 1;
		}
	}

}
