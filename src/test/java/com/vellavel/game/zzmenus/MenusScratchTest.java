package com.vellavel.game.zzmenus;

import com.vellavel.game.GameTestBase;
import com.vellavel.game.layer.object.CCStoreMenuItem;
import com.vellavel.game.layer.object.CCCkPointUINode;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MenusScratchTest extends GameTestBase {
	void p(String s) { System.out.println("### " + s + " layer=" + (runningLayer()==null?null:runningLayer().getClass().getSimpleName()) + " touch=" + (runningLayer()==null?null:runningLayer().isTouchEnabled()) + " toast=" + ShadowToast.getTextOfLatestToast()); }
	void dump(CCNode n, String ind) {
		System.out.println(ind + n.getClass().getSimpleName() + " tag=" + n.getTag() + " vis=" + n.getVisible() + " pos=" + n.getPosition().x + "," + n.getPosition().y + " size=" + n.getContentSize().width + "x" + n.getContentSize().height + " ud=" + n.getUserData());
		for (CCNode c : n.getChildren()) dump(c, ind + "  ");
	}
	@Test public void flow() {
		ShadowLog.stream = System.out;
		startGame();
		tick(10);
		p("cover+10");
		tapGame(269, 164); tick(4);
		p("after point mode");
		tapGame(145, 215); tick(12);
		p("ckp");
		tapGame(643, 141.5f); tick(1);
		p("after locked level 8");
		tapGame(172, 309.5f); tick(2);
		p("after level 1 (dialog?)");
		tapGame(507, 148); tick(8);
		p("after direct into");
		activity.finish();
	}
	@Test public void achAndStore() {
		ShadowLog.stream = System.out;
		startGame();
		tick(10);
		tapGame(79, 47); tick(5);
		p("ach");
		dump(runningLayer(), "");
		tapGame(40, 403); tick(5);
		p("after ach back");
		tick(6);
		tapGame(551, 46); tick(5);
		p("store");
		for (CCNode n : runningLayer().getChildren()) if (n instanceof CCStoreMenuItem) dump(n, "");
	}
}
