/*
 * Checks the game's data layer without starting a level: every story level's waves are rebuilt
 * from its point target and checked for size, fruit kinds, bombs and target fruits, and a classic
 * round must not change a later level's bombs. It also checks saving a passed run, item counts and
 * weapon swaps, given-kind levels and the random fruit draw. FruitArrayGenerator is configured
 * through static setters and read back with getFruit_String, so each build starts with cleanFruit
 * before any setter.
 */
package com.vellavel.game.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.vellavel.game.GameTestBase;
import com.vellavel.game.ccobjects.CCClcModeFruitCreator;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.CheckPointsBean;
import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.ArrayDao;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.database.dao.FruitArrayGenerator;

import java.util.Arrays;

import org.junit.Test;

/** The game's data as CCFruitCreator, CCNewGameLayer and the store use it (DB open, game not started). */
public class GameDataTest extends GameTestBase {

	/** A level's waves as CCFruitCreator.setArrayData builds them (a replay: no teaching, no time item). */
	private Array<Array<ArrayBean>> levelWaves(PointTargetBean bean) {
		// Clears whatever a previous build left in the generator; without it, waves of an earlier
		// level would be mixed into this one.
		FruitArrayGenerator.cleanFruit();
		FruitArrayGenerator.setTime(30);
		FruitArrayGenerator.setGameType(bean.getGame_type());
		// The generator is given the 3-star score as its target.
		FruitArrayGenerator.setScore(bean.score_star_3);
		FruitArrayGenerator.setScoreLevel(bean.getScore_level());
		FruitArrayGenerator.setZhadan(bean.getWave_bomb_maxcount(), (int) bean.getBomb_cd_start(), (int) bean.getBomb_cd_end(), bean.getPoint_bomb_maxcount());
		FruitArrayGenerator.setFruitMaxNum(bean.getKind_start_id(), bean.getKind_end_id());
		FruitArrayGenerator.setFruitNum(bean.getWave_lj());
		// Only levels that name target fruit kinds get their kind/count pairs.
		if (bean.isContainsQkFrtType()) FruitArrayGenerator.setFruit(bean.createQkFrtTypeNums());
		// Lychee target points get one extra fixed entry appended after the generated ones.
		if (PointTargetDao.dao().isLzTargetPoint(bean.getPoint_id(), bean.getScene_id())) {
			FruitArrayGenerator.addFruit(new String[] { "31|1|1|1|10015|400,0|395|400,0|2.0|2.0" });
		}
		return ArrayDao.dao().createArrayData(FruitArrayGenerator.getFruit_String());
	}

	@Test
	public void everyLevelThrowsWavesMadeFromItsPointTarget() {
		userData();
		for (int index = 1; index <= 24; index++) {
			// Maps 1..24 onto 3 scenes of 8 points; for example index 9 gives scene (8/8)+1 = 2
			// and point 8%8+1 = 1.
			int scene = (index - 1) / 8 + 1, point = (index - 1) % 8 + 1;
			PointTargetBean bean = (PointTargetBean) PointTargetDao.dao().findPointTarget(scene, point);
			String level = "level " + index;
			Array<Array<ArrayBean>> waves = levelWaves(bean);
			assertTrue(level, waves.size >= 10);
			// Indexed by fruit id minus 10000, so ids 10001..10017 use slots 1..17; for example a
			// score bomb 10016 lands in counts[16].
			int[] counts = new int[18];
			for (Array<ArrayBean> wave : waves) {
				assertTrue(level, wave.size >= 1 && wave.size <= bean.getWave_lj());
				for (ArrayBean fruit : wave) {
					int id = fruit.getFruit_id();
					assertEquals(level, id, fruit.getFruitBean().getId_key());
					counts[id - 10000]++;
					// Plain fruit ids must fall inside the level's kind range, 10001+start to
					// 10001+end; with start 0 and end 13 that is 10001..10014. Game type 4 is
					// exempt because its kinds are given directly.
					if (id <= 10014 && bean.getGame_type() != 4) {
						assertTrue(level + ": " + id, id >= 10001 + bean.getKind_start_id() && id <= 10001 + bean.getKind_end_id());
					}
				}
			}
			assertEquals(level + ": death bombs", 0, counts[17]);
			assertEquals(level + ": lychee", isLycheeLevel(index) ? 1 : 0, counts[15]);
			// A level throws score bombs exactly when its target says bombs exist, and never more
			// than its per-level maximum.
			assertEquals(level + ": score bombs", bean.isExistBomb(), counts[16] > 0);
			assertTrue(level, counts[16] <= bean.getPoint_bomb_maxcount());
			// The pairs are read as a fruit slot followed by the count needed; for example {5, 3}
			// requires counts[5] >= 3.
			int[] typeNums = bean.isContainsQkFrtType() ? bean.createQkFrtTypeNums() : new int[0];
			for (int i = 0; i < typeNums.length; i += 2) {// enough target fruits for 3 stars
				assertTrue(level + ": " + typeNums[i], counts[typeNums[i]] >= typeNums[i + 1]);
			}
		}
	}

	private boolean isLycheeLevel(int index) {
		// Indexes 9, 11, 13 and 15 are scene 2 points 1, 3, 5 and 7.
		return index == 9 || index == 11 || index == 13 || index == 15;
	}

	@Test
	public void storyBombsStayScoreBombsAfterAClassicModeRound() {
		userData();
		// The classic-mode waves are built first, so the level 1-5 waves below are made after that
		// round and must still hold only type 3 bombs, none of type 4.
		assertTrue(CCClcModeFruitCreator.sharedCreator().createClassicModeArrayData(6).length > 0);
		PointTargetBean bean = (PointTargetBean) PointTargetDao.dao().findPointTarget(1, 5);
		int bombs = 0;
		for (Array<ArrayBean> wave : levelWaves(bean)) {
			for (ArrayBean fruit : wave) {
				assertTrue("fruit " + fruit.getFruit_id(), fruit.getFruitBean().getType() != 4);
				bombs += fruit.getFruitBean().getType() == 3 ? 1 : 0;
			}
		}
		assertTrue(bombs > 0);
	}

	/** What CCFruitCreator's result callback saves for a passed run. */
	private void saveResult(int scene, int point, int star) {
		CheckPointsDao cpDao = CheckPointsDao.sharedDao();
		CheckPointsBean now = cpDao.findCheckPointById(scene, point);
		if (star > now.getStar_rating()) assertTrue(cpDao.updatePointStar(star, scene, point));
		if (now.getComplete() == 0) assertTrue(cpDao.updatePointComplete(CheckPointsDao.COMPLETE_TRUE, now));
		int[] next = PointTargetDao.dao().getNextPointIds(scene, point);
		if (next != null && cpDao.findCheckPointById(next[0], next[1]).getUnlock() == 0) {
			assertTrue(cpDao.updatePointUnlock(CheckPointsDao.UNLOCK, next[0], next[1]));
		}
	}

	@Test
	public void aPassedLevelIsSavedAndUnlocksTheNext() {
		userData();
		CheckPointsDao cpDao = CheckPointsDao.sharedDao();
		// A fresh save has only scene 1 open and only its first point unlocked.
		assertEquals(Arrays.asList(1), cpDao.unLockSceneIds());
		assertTrue(cpDao.isUnLockPoint(1, 1));
		assertFalse(cpDao.isUnLockPoint(1, 2));

		saveResult(1, 1, 2);
		CheckPointsBean saved = cpDao.findAllBySceneId(1).get(0);
		assertEquals(2, saved.getStar_rating());
		assertEquals(1, saved.getComplete());
		assertTrue(cpDao.isUnLockPoint(1, 2));
		assertFalse(cpDao.isUnLockPoint(1, 3));

		saveResult(1, 8, 3);// the last level of a scene opens the next scene
		assertEquals(3, cpDao.findCheckPointById(1, 8).getStar_rating());
		assertTrue(cpDao.isUnLockPoint(2, 1));
		assertEquals(Arrays.asList(1, 2), cpDao.unLockSceneIds());
		// The last point of scene 3 has no next point, so null is returned there.
		assertNull(PointTargetDao.dao().getNextPointIds(3, 8));
		assertFalse(cpDao.isFinishAll());
	}

	@Test
	public void itemCountsAndTheEquippedWeaponChangeInUserItem() {
		userData();
		UserItemDao dao = UserItemDao.dao();
		// The fresh save equips weapon 600005.
		assertEquals(600005, dao.findInEquipWepn().getId());

		UserItemBean feast = dao.findUserItemBeanById(600004);// used once in a level (CCUserItemLogicalHandle)
		// Both the bean in hand and a fresh read show the new count, so the update changes the
		// object and the stored row alike.
		assertTrue(dao.updateUserItemHold(feast, -1));
		assertEquals(2, feast.getNow_use());
		assertEquals(2, dao.findUserItemBeanById(600004).getNow_use());

		UserItemBean revive = dao.findUserItemBeanById(600003);// the last one used: none held, not below 0
		dao.updateUserItemHold(revive, -1);
		dao.updateUserItemHold(revive, -1);
		assertEquals(0, dao.findUserItemBeanById(600003).getNow_use());
		assertFalse(dao.findUserItemBeanById(600003).isHold());
		dao.updateUserItemHold(revive, 3);// bought in the store
		assertEquals(3, dao.findUserItemBeanById(600003).getNow_use());
		assertTrue(revive.isHold());

		// The first bean returned for the id range is the one whose id is later checked as 600007.
		UserItemBean weapon = dao.findUserItemBeansByIds(600007, 600008).get(0);// the gift bag unlocks it, the store equips it
		assertFalse(weapon.isHold());
		assertTrue(dao.updateUserWepnHold(weapon, 1));
		UserItemBean old = dao.findInEquipWepn();
		// Swapping moves the equipped flag from the old weapon to the new one, so exactly one
		// weapon stays equipped.
		assertTrue(dao.exChangeUserWepnUse(old, weapon));
		assertTrue(weapon.isInEquip());
		assertFalse(old.isInEquip());
		assertEquals(600007, dao.findInEquipWepn().getId());
		assertTrue(dao.findUserItemBeanById(600007).isHold());
		assertFalse(dao.findUserItemBeanById(600005).isInEquip());
	}

	/** A level of given fruit kinds (game type 4, as levels 1-3 and 2-3), with the same number of fruits in every wave. */
	private String[] givenKindLevel(int[] kindCounts, String[] teach) {
		FruitArrayGenerator.cleanFruit();
		FruitArrayGenerator.setTime(30);
		FruitArrayGenerator.setGameType(4);
		// Score level 0 keeps the given counts unchanged.
		FruitArrayGenerator.setScoreLevel(0);// the counts as given
		FruitArrayGenerator.setFruitMaxNum(0, 13);
		// The wave size is set one above the generator's minimum.
		FruitArrayGenerator.setFruitNum(FruitArrayGenerator.fruit_minNum + 1);
		FruitArrayGenerator.setFruit(kindCounts);
		if (teach != null) FruitArrayGenerator.setTeach(teach);
		return FruitArrayGenerator.getFruit_String();
	}

	private int count(String[] level, int fruitId) {
		int n = 0;
		for (String entry : level) {
			// Each entry is pipe-separated and its fifth field is the fruit id.
			int id = Integer.parseInt(entry.split("\\|")[4]);
			assertTrue(entry, id >= 10001 && id <= 10017);// one fruit code an entry
			if (id == fruitId) n++;
		}
		return n;
	}

	@Test
	public void givenKindLevelsPutEachGivenFruitInItsOwnSlot() {
		userData();
		// kinds 2, 4 .. 14: a thrown fruit of a given kind is drawn again, and that draw plus one may be a later given kind
		String[] level = givenKindLevel(new int[] { 2, 1, 4, 1, 6, 1, 8, 1, 10, 1, 12, 1, 14, 1 }, null);
		for (int kind = 2; kind <= 14; kind += 2) assertEquals("kind " + kind, 1, count(level, 10000 + kind));
		// Read after the first build, this total from that build is then asked for as the count of
		// one kind in the next two builds.
		int thrown = FruitArrayGenerator.fruit_allnum;
		// as many given fruits as the level throws: every slot takes one, also behind the teaching waves
		assertEquals(thrown, count(givenKindLevel(new int[] { 5, thrown }, null), 10005));
		// The same count must hold when teaching waves are set, so those waves must not take any
		// of the given fruit's slots.
		assertEquals(thrown, count(givenKindLevel(new int[] { 5, thrown }, PointTargetDao.teachAarrayData[0]), 10005));
	}

	@Test
	public void speedModeMakesALevel() {
		userData();
		FruitArrayGenerator.cleanFruit();
		FruitArrayGenerator.setTime(30);
		// Game type 1 with a 100-point target and score level 20 must still yield at least 10
		// waves.
		FruitArrayGenerator.setGameType(1);
		FruitArrayGenerator.setScore(100);
		FruitArrayGenerator.setScoreLevel(20);
		FruitArrayGenerator.setFruitMaxNum(0, 13);
		FruitArrayGenerator.setFruitNum(6);
		assertTrue(ArrayDao.dao().createArrayData(FruitArrayGenerator.getFruit_String()).size >= 10);
	}

	@Test
	public void aRandomNormalFruitCanBeOfTheLastKind() {
		userData();
		int last = 0, bombs = 0;
		for (int i = 0; i < 1500; i++) {
			int id = FruitDao.dao().randomIdWithNormalAndScoreBomb();
			if (id == 10014) last++;
			if (id == 10016) bombs++;
		}
		assertTrue(last > 0);
		// One draw in 15 gives about 100 bombs in 1500 draws; the bound of 150 leaves room for
		// chance.
		assertTrue("bombs " + bombs, bombs < 150);// one draw in 15
	}
}
