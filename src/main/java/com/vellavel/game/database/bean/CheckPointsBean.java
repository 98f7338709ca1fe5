/*
 * A plain row holder for one level's progress: lock state, completion, star rating, score and the
 * target layout string. Fields are copied in and out unchanged.
 */
package com.vellavel.game.database.bean;

/**
 * 关卡(表checkpoints_scene一行)<br/>target_data: "key_x_y|key_x_y",道具对话框在关卡描述图上(x,y)处画出key,key为-1不画
 */
public class CheckPointsBean {

	//自增主键
	private int recordNo_key;

	//场景id
	private int scene_id;

	//场景名称
	private String scene_name;

	//关卡id
	private int point_id;

	//0:锁定 1:解锁
	private int unlock;

	//0:未完成 1:完成
	private int complete;

	//通关星级0-3
	private int star_rating;

	//最高分
	private int dest_score;

	//关卡目标数据
	private String target_data;

	/**
	 * Until set, unlock and complete are 0, which their codes read as locked and not completed.
	 */
	public CheckPointsBean() {
	}

	public int getRecordNo_key() {
		return recordNo_key;
	}

	public void setRecordNo_key(int recordNo_key) {
		this.recordNo_key = recordNo_key;
	}

	public int getScene_id() {
		return scene_id;
	}

	public void setScene_id(int scene_id) {
		this.scene_id = scene_id;
	}

	public void setScene_name(String scene_name) {
		this.scene_name = scene_name;
	}

	public int getPoint_id() {
		return point_id;
	}

	public void setPoint_id(int point_id) {
		this.point_id = point_id;
	}

	public int getUnlock() {
		return unlock;
	}

	public void setUnlock(int unlock) {
		this.unlock = unlock;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public int getStar_rating() {
		return star_rating;
	}

	public void setStar_rating(int star_rating) {
		this.star_rating = star_rating;
	}

	public void setDest_score(int dest_score) {
		this.dest_score = dest_score;
	}

	/**
	 * The text is returned raw. Its "key_x_y|key_x_y" format is not split in this class.
	 */
	public String getTarget_data() {
		return target_data;
	}

	public void setTarget_data(String target_data) {
		this.target_data = target_data;
	}

}
