package com.vellavel.game.layer;

import static org.junit.Assert.assertTrue;

import com.vellavel.game.ccobjects.CCClcModeFruitCreator;
import com.vellavel.game.database.bean.ArrayBean;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** Classic mode played from the cover: fruits in flight, swipes through them, nodes found on screen. */
public abstract class ClassicModeTestBase extends MenuTestBase {

	protected final CCClcModeFruitCreator creator = CCClcModeFruitCreator.sharedCreator();

	/** Cover (classic mode bought by the test's own call), classic button, the classic game once it runs. */
	protected CCClcModeGameLayer enterClassic() {
		userData().saveGameModeActivateTag(true);
		startGame();
		tap(button(runningLayer(), "MenuCover_UI_Btn_ClassicMode.png"));
		tick(3.5f);
		assertTrue(runningLayer() instanceof CCClcModeGameLayer);
		return (CCClcModeGameLayer) runningLayer();
	}

	/** The fruits (type 1) or bombs (type 4) now in flight well inside the screen. */
	protected ArrayList<CCSprite> onScreen(int type) {
		ArrayList<CCSprite> found = new ArrayList<CCSprite>();
		for (CCSprite f : new ArrayList<CCSprite>(creator.getProduceList())) {
			float x = f.getPosition().x, y = f.getPosition().y;
			if (((ArrayBean) f.getUserData()).getFruitBean().getType() == type && f.getParent() != null
					&& x > 30 && x < 770 && y > 30 && y < 440) {
				found.add(f);
			}
		}
		return found;
	}

	/** A short swipe through a node's centre, across (left to right) or down. */
	protected void swipeThrough(CCNode node, boolean down) {
		float x = node.getPosition().x, y = node.getPosition().y;
		if (down) swipe(x, y + 70, x, y - 70, 3);
		else swipe(x - 70, y, x + 70, y, 3);
	}

	/** Swipes through every fruit in flight but `spared`, keeping the blade away from it and from bombs. */
	protected void cutFruits(CCSprite spared) {
		ArrayList<CCSprite> avoid = onScreen(4);
		if (spared != null && spared.getParent() != null) avoid.add(spared);
		for (CCSprite fruit : onScreen(1)) {
			boolean across = true, down = true;
			for (CCSprite other : avoid) {
				float dx = Math.abs(other.getPosition().x - fruit.getPosition().x);
				float dy = Math.abs(other.getPosition().y - fruit.getPosition().y);
				across &= dy > 80 || dx > 130;
				down &= dx > 80 || dy > 130;
			}
			if ((across || down) && fruit.getParent() != null) swipeThrough(fruit, !across);
		}
	}

	/** The first node of the given class under root (at any depth). */
	protected static <T> T find(CCNode root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		for (CCNode child : root.getChildren()) {
			T found = find(child, type);
			if (found != null) return found;
		}
		return null;
	}

	protected static <T> T onStage(Class<T> type) {
		return find(CCDirector.sharedDirector().getRunningScene(), type);
	}
}
