/*
 * A thin subclass of the engine's fade transition. transition(t, s) passes both arguments straight
 * to the parent constructor.
 */
package com.vellavel.game.actions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;

/**游戏的淡入淡出场景切换(交给CCDirector.replaceScene): 持续t秒后切换到场景s*/
public class CCGameFadeTransition extends CCFadeTransition {

	public static CCGameFadeTransition transition(float t, CCScene s) {
		return new CCGameFadeTransition(t, s);
	}

	protected CCGameFadeTransition(float t, CCScene s) {
		super(t, s);
	}
}
