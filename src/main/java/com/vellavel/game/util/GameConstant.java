/*
 * Mutable static globals for the current scene and stage numbers and the carrier type, plus the
 * enum of layer tags.
 */
package com.vellavel.game.util;

/**游戏常量*/
public class GameConstant {

	/**当前进入的场景(世界)编号*/
	public static int inSceneId = 1;
	/**当前进入的关卡编号*/
	public static int inPointId = 1;
	/**运营商类型: 0移动(MM), 1与2走Vellavel短信计费, -1未知*/
	public static int MOBILE_OPERATORS_TYPE = -1;

	/**Layer标记,名称与Layer类名一致*/
	public enum LayerTag {
		CCMenuCoverLayer, CCWorldLayer, CCCheckPointsLayer, CCNewGameLayer,
		CCClcModeGameLayer, CCGameStoreLayer, CCAchievementLayer, CCGameStoryLayer
	}
}
