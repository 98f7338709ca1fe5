/*
 * Describes one fruit or bomb type and derives every image and particle name from its resource
 * text. getResAbbr and getResColor split that text at the first comma. The type decides whether
 * the whole-object image is a plain frame or the first frame of a multi-frame animation.
 */
package com.vellavel.game.database.bean;

import com.vellavel.game.database.dao.FruitDao;

/**
 * 水果(表fruit一行)<br/>
 * resource 为 "缩写,果汁颜色" (例 "Xg,red"),帧名全部由它得出(都在 Fruit/Fruit.plist 中):
 * <pre>
 * 整个水果   Fruit_Xg.png          (荔枝/炸弹: Fruit_Lz_Frame_1.png)
 * 两半       Fruit_Xg_Left.png / Fruit_Xg_Right.png
 * 切痕       Fruit_Xg_Mark_Circle.png / Fruit_Xg_Mark_Line.png
 * 炸弹动画   Fruit_ScoreBomb_Frame_1..4.png
 * 果汁粒子   red.plist (green/orange/red/white/yellow)
 * </pre>
 */
public class FruitBean {

	/** 炸弹动画第一帧与最后一帧序号 */
	private static final int BOMB_FIRST_FRAME = 1;
	/**
	 * Multi-frame objects use frames 1 to 4 inclusive, whatever their type.
	 */
	private static final int BOMB_LAST_FRAME = 4;

	//水果id
	private int id_key;
	//名称
	private String name;
	//1:普通 2:荔枝(积攒型) 3:减分炸弹 4:死亡炸弹
	private int type;
	//切割方式
	private int cut_type;
	//得分(炸弹为负)
	private int integral;
	//资源 "缩写,果汁颜色"
	private String resource;

	public FruitBean() {
	}

	/** 资源缩写(如 Xg) */
	public String getResAbbr() {
		// With no comma, the whole text is the abbreviation, so "Xg,red" and "Xg" both give "Xg".
		if (resource == null) return "";
		int idx = resource.indexOf(',');
		return (idx < 0 ? resource : resource.substring(0, idx)).trim();
	}

	/** 果汁颜色(如 red) */
	private String getResColor() {
		if (resource == null) return "white";
		int idx = resource.indexOf(',');
		// Without a resource or a comma the colour falls back to white, so getSplashName gives
		// white.plist.
		return idx < 0 ? "white" : resource.substring(idx + 1).trim();
	}

	/** 是否为多帧物体(荔枝,炸弹) */
	private boolean isFramed() {
		// Only the three FruitDao type constants checked here select the framed image. Every other
		// type uses the single image.
		return type == FruitDao.TYPE_CONIUTE || type == FruitDao.TYPE_DEDUTCION || type == FruitDao.TYPE_DEATH;
	}

	/** 整体图片帧名 */
	public String getResNameByType() {
		// Example: a plain fruit with "Xg,red" gives Fruit_Xg.png, and a framed one with
		// abbreviation Lz gives Fruit_Lz_Frame_1.png.
		return isFramed() ? getBombPrefix() + BOMB_FIRST_FRAME + ".png" : "Fruit_" + getResAbbr() + ".png";
	}

	/** 炸弹名 */
	public String getBombName() {
		// This is the whole-fruit frame name without the ".png" extension.
		return "Fruit_" + getResAbbr();
	}

	/** 多帧动画前缀 */
	public String getBombPrefix() {
		return "Fruit_" + getResAbbr() + "_Frame_";
	}

	public int getBombFtIdx() {
		return BOMB_FIRST_FRAME;
	}

	public int getBombLtIdx() {
		return BOMB_LAST_FRAME;
	}

	/** 果汁粒子plist */
	public String getSplashName() {
		return getResColor() + ".plist";
	}

	public String getMarkCircle() {
		return "Fruit_" + getResAbbr() + "_Mark_Circle.png";
	}

	public String getMarkLine() {
		return "Fruit_" + getResAbbr() + "_Mark_Line.png";
	}

	public String getCutLeftName() {
		return "Fruit_" + getResAbbr() + "_Left.png";
	}

	public String getCutRightName() {
		return "Fruit_" + getResAbbr() + "_Right.png";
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCut_type(int cut_type) {
		this.cut_type = cut_type;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
