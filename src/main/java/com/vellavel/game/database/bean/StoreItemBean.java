/*
 * Plain data holder for one store row, filled through setters. Only recordNo_key, id, name and
 * item_type have getters. Pay type, use type, price, location, description and icon name can be
 * written but cannot be read back through this class.
 */
package com.vellavel.game.database.bean;

/**
 * 商店物品(表store一行)
 */
public class StoreItemBean {

	//自增主键
	private int recordNo_key;

	//物品id(与user_item.id相同)
	private int id;

	//名称
	private String name;

	//1:道具 2:武器
	private int item_type;

	//付费方式(1:短信计费)
	private int pay_type;

	//1:消耗 2:装备
	private int use_type;

	//价格(元)
	private int price;

	//商店位置(0:不在商店)
	private int location;

	//描述
	private String desc;

	//图标帧名
	private String img_resource;

	public StoreItemBean() {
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public void setUse_type(int use_type) {
		this.use_type = use_type;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImg_resource(String img_resource) {
		this.img_resource = img_resource;
	}

}
