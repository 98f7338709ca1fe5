/*
 * A plain row holder for one step of the opening story animation. Every field is set and read as
 * stored. Anchor and position stay as "x,y" text for the caller to parse.
 */
package com.vellavel.game.database.bean;

/**
 * 开场故事动画的一步(表begin_anim_data一行)<br/>stepBig: 第几页, stepSml: 页内第几步, resName: 图片帧名, direction: 进入方向(0原地淡入 1左 2右 3上 4下),<br/>strAnchor/strPos: "x,y", animInterval: 本步时长(秒), animData: 字幕, lastTag: 1为最后一步
 */
public class BeginAnimData {

	//自增主键
	private int recordNo_key;

	//动画id
	private int anim_id;

	//大步骤(页)
	private int stepBig;

	//小步骤
	private int stepSml;

	//图片帧名
	private String resName;

	//进入方向
	private int direction;

	//锚点 "x,y"
	private String strAnchor;

	//位置 "x,y"
	private String strPos;

	//时长(秒)
	private float animInterval;

	//字幕
	private String animData;

	//1:最后一步
	private int lastTag;

	/**
	 * Until the setters run, numbers are 0 and strings are null. A lastTag of 0 therefore reads as
	 * not the last step.
	 */
	public BeginAnimData() {
	}

	public int getRecordNo_key() {
		return recordNo_key;
	}

	public void setRecordNo_key(int recordNo_key) {
		this.recordNo_key = recordNo_key;
	}

	public void setAnim_id(int anim_id) {
		this.anim_id = anim_id;
	}

	public int getStepBig() {
		return stepBig;
	}

	public void setStepBig(int stepBig) {
		this.stepBig = stepBig;
	}

	public int getStepSml() {
		return stepSml;
	}

	public void setStepSml(int stepSml) {
		this.stepSml = stepSml;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	/**
	 * Direction codes are passed through with no range check.
	 */
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getStrAnchor() {
		return strAnchor;
	}

	public void setStrAnchor(String strAnchor) {
		this.strAnchor = strAnchor;
	}

	public String getStrPos() {
		return strPos;
	}

	public void setStrPos(String strPos) {
		this.strPos = strPos;
	}

	public float getAnimInterval() {
		return animInterval;
	}

	public void setAnimInterval(float animInterval) {
		this.animInterval = animInterval;
	}

	public String getAnimData() {
		return animData;
	}

	public void setAnimData(String animData) {
		this.animData = animData;
	}

	public int getLastTag() {
		return lastTag;
	}

	public void setLastTag(int lastTag) {
		this.lastTag = lastTag;
	}

}
