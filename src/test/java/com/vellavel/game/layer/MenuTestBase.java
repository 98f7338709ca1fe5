package com.vellavel.game.layer;

import static org.junit.Assert.assertNotNull;

import com.vellavel.game.GameTestBase;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.layer.object.CCCkPointUINode;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;

/** Finds the menu screens' buttons by the art they show, to touch them as a player would. */
public abstract class MenuTestBase extends GameTestBase {

	/** The menu item under root (at any depth) whose image shows the named frame. */
	protected CCMenuItemSprite button(CCNode root, String frame) {
		CCMenuItemSprite item = find(root, frame);
		assertNotNull("no button " + frame, item);
		return item;
	}

	private CCMenuItemSprite find(CCNode node, String frame) {
		if (node instanceof CCMenuItemSprite && shows(((CCMenuItemSprite) node).getNormalImage(), frame)) {
			return (CCMenuItemSprite) node;
		}
		for (CCNode child : node.getChildren()) {
			CCMenuItemSprite item = find(child, frame);
			if (item != null) return item;
		}
		return null;
	}

	/** Whether one of the node's own children shows the named frame. */
	protected boolean hasChild(CCNode node, String frame) {
		for (CCNode child : node.getChildren()) {
			if (shows(child, frame)) return true;
		}
		return false;
	}

	protected boolean shows(CCNode sprite, String frame) {
		return sprite instanceof CCSprite
				&& ((CCSprite) sprite).displayedFrame() == CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(frame);
	}

	/** Cover, point mode, the first world: its level nodes (by point id). */
	protected CCCkPointUINode[] openFirstWorld() {
		openWorld(1);
		CCCkPointUINode[] nodes = new CCCkPointUINode[9];
		collect(runningLayer(), nodes);
		return nodes;
	}

	/** Cover, point mode, the world of the scene (1 to 3): its level screen once it runs. */
	protected void openWorld(int sceneId) {
		tap(button(runningLayer(), "MenuCover_UI_Btn_PointMode.png"));
		tick(3.5f);
		tap(button(runningLayer(), "World_UI_Btn_Scene_" + CheckPointsDao.SCENE_NAME_ARRAY[sceneId - 1] + ".png"));
		tick(12f);
	}

	/** On a level's item dialog, "enter directly": the level once it runs. */
	protected void enterDirectly() {
		tick(1f);
		tap(button(runningLayer(), "ItemUse_Dialog_UI_DirectInto.png"));
		tick(4f);
	}

	private static void collect(CCNode node, CCCkPointUINode[] nodes) {
		if (node instanceof CCCkPointUINode) {
			CCCkPointUINode n = (CCCkPointUINode) node;
			nodes[n.getBean().getPoint_id()] = n;
		}
		for (CCNode child : node.getChildren()) collect(child, nodes);
	}
}
