/*
 * Turns the recorded results of one run into a star rating from 0 to 3 and a pass or fail flag,
 * for any of 24 points (scenes 1 to 3, points 1 to 8 each). The public resultToStar and
 * resultToFinish switch first on scene id and then on point id to reach a per-point rule. Each
 * rule loads that point's target thresholds through PointTargetDao and asks the target bean to
 * rate one measure: total score, required fruit counts, combo-style counts, misses, weapon used or
 * score bomb cuts. Several rules take the lowest of two ratings. Finishing means the rule's star
 * reaches a minimum that rises from scene 1 to scene 3. The class has no state beyond its
 * singleton instance, so the two entry points can be called in any order, and each does its own
 * DAO lookups.
 */
package com.vellavel.game.database.dao;

import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Eagerly built singleton whose only field is the instance itself, so one shared handle serves
 * every caller without setup.
 */
public class GPTLogicalHandle {
    /**
     * Created when the class loads; the private constructor stops any other instance from being
     * made.
     */
    private static GPTLogicalHandle handle = new GPTLogicalHandle();

    /**
     * Returns the same instance on every call.
     */
    public static GPTLogicalHandle gptHandle() {
        return handle;
    }

    private GPTLogicalHandle() {
    }

    /**
     * An unknown scene id leaves star at 0, and an unknown point id in a known scene comes back as
     * -1, which the clamp below also turns into 0. A rule that rates above 3 is capped, so a raw 4
     * is returned as 3.
     */
    public int resultToStar(RunTargetBean rtBean) {
        int result,star = 0;
        switch (rtBean.getScene_id()) {
            case 1:
                star = resultToStarByScene_1(rtBean);
                break;
            case 2:
                star = resultToStarByScene_2(rtBean);
                break;
            case 3:
                star = resultToStarByScene_3(rtBean);
                break;
        }
        // clamp to the 0..3 star range
        result = star <= 0 ? 0 : (star >= 3 ? 3 : star);
        return result;
    }

    /**
     * Point ids outside 1..8 keep the -1 sentinel, which only the clamp in resultToStar turns into
     * 0.
     */
    private int resultToStarByScene_1(RunTargetBean rtBean) {
        int star = -1;
        switch (rtBean.getPoint_id()) {
            case 1:
                star = resultToStar_S1P1(rtBean);
                break;
            case 2:
                star = resultToStar_S1P2(rtBean);
                break;
            case 3:
                star = resultToStar_S1P3(rtBean);
                break;
            case 4:
                star = resultToStar_S1P4(rtBean);
                break;
            case 5:
                star = resultToStar_S1P5(rtBean);
                break;
            case 6:
                star = resultToStar_S1P6(rtBean);
                break;
            case 7:
                star = resultToStar_S1P7(rtBean);
                break;
            case 8:
                star = resultToStar_S1P8(rtBean);
                break;
        }
        return star;
    }

    /**
     * Points 2, 3 and 4 reuse the scene 1 rules for score, required fruits and combo count, while
     * points 1 and 5 to 8 rate their own measures.
     */
    private int resultToStarByScene_2(RunTargetBean rtBean) {
        int star = -1;

        switch (rtBean.getPoint_id()) {
            case 1:
                star = resultToStar_S2P1(rtBean);
                break;
            case 2:
                star = resultToStar_S2P2(rtBean);
                break;
            case 3:
                star = resultToStar_S2P3(rtBean);
                break;
            case 4:
                star = resultToStar_S2P4(rtBean);
                break;
            case 5:
                star = resultToStar_S2P5(rtBean);
                break;
            case 6:
                star = resultToStar_S2P6(rtBean);
                break;
            case 7:
                star = resultToStar_S2P7(rtBean);
                break;
            case 8:
                star = resultToStar_S2P8(rtBean);
                break;
        }
        return star;
    }

    /**
     * Most points reuse rules from scenes 1 and 2; only points 3 and 4 compute a star of their own
     * here.
     */
    private int resultToStarByScene_3(RunTargetBean rtBean) {
        int star = -1;
        switch (rtBean.getPoint_id()) {
            case 1:
                star = resultToStar_S3P1(rtBean);
                break;
            case 2:
                star = resultToStar_S3P2(rtBean);
                break;
            case 3:
                star = resultToStar_S3P3(rtBean);
                break;
            case 4:
                star = resultToStar_S3P4(rtBean);
                break;
            case 5:
                star = resultToStar_S3P5(rtBean);
                break;
            case 6:
                star = resultToStar_S3P6(rtBean);
                break;
            case 7:
                star = resultToStar_S3P7(rtBean);
                break;
            case 8:
                star = resultToStar_S3P8(rtBean);
                break;
        }
        return star;
    }

    /**
     * Unknown scene or point ids give false. The per-point finish checks compare the unclamped
     * rule star, not the clamped value that resultToStar returns.
     */
    public boolean resultToFinish(RunTargetBean rtBean) {
        boolean result = false;
        switch (rtBean.getScene_id()) {
            case 1:
                result = resultToFinishByScene1(rtBean);
                break;
            case 2:
                result = resultToFinishByScene2(rtBean);
                break;
            case 3:
                result = resultToFinishByScene3(rtBean);
                break;
        }
        return result;
    }

    /**
     * In scene 1, points 1 to 7 finish at 1 star or more, and point 8 needs 2.
     */
    private boolean resultToFinishByScene1(RunTargetBean rtBean) {
        boolean result = false;
        switch (rtBean.getPoint_id()) {
            case 1:
                result = resultToFinish_S1P1(rtBean);
                break;
            case 2:
                result = resultToFinish_S1P2(rtBean);
                break;
            case 3:
                result = resultToFinish_S1P3(rtBean);
                break;
            case 4:
                result = resultToFinish_S1P4(rtBean);
                break;
            case 5:
                result = resultToFinish_S1P5(rtBean);
                break;
            case 6:
                result = resultToFinish_S1P6(rtBean);
                break;
            case 7:
                result = resultToFinish_S1P7(rtBean);
                break;
            case 8:
                result = resultToFinish_S1P8(rtBean);
                break;
        }
        return result;
    }

    /**
     * In scene 2, points 1 to 5 finish at 2 stars, and points 6 to 8 need all 3.
     */
    private boolean resultToFinishByScene2(RunTargetBean rtBean) {
        boolean result = false;

        switch (rtBean.getPoint_id()) {
            case 1:
                result = resultToFinish_S2P1(rtBean);
                break;
            case 2:
                result = resultToFinish_S2P2(rtBean);
                break;
            case 3:
                result = resultToFinish_S2P3(rtBean);
                break;
            case 4:
                result = resultToFinish_S2P4(rtBean);
                break;
            case 5:
                result = resultToFinish_S2P5(rtBean);
                break;
            case 6:
                result = resultToFinish_S2P6(rtBean);
                break;
            case 7:
                result = resultToFinish_S2P7(rtBean);
                break;
            case 8:
                result = resultToFinish_S2P8(rtBean);
                break;
        }

        return result;
    }

    /**
     * In scene 3, every point needs the full 3 stars to finish.
     */
    private boolean resultToFinishByScene3(RunTargetBean rtBean) {
        boolean result = false;
        switch (rtBean.getPoint_id()) {
            case 1:
                result = resultToFinish_S3P1(rtBean);
                break;
            case 2:
                result = resultToFinish_S3P2(rtBean);
                break;
            case 3:
                result = resultToFinish_S3P3(rtBean);
                break;
            case 4:
                result = resultToFinish_S3P4(rtBean);
                break;
            case 5:
                result = resultToFinish_S3P5(rtBean);
                break;
            case 6:
                result = resultToFinish_S3P6(rtBean);
                break;
            case 7:
                result = resultToFinish_S3P7(rtBean);
                break;
            case 8:
                result = resultToFinish_S3P8(rtBean);
                break;
        }
        return result;
    }

    /**
     * Base rule: the run's total score rated against this point's score thresholds. Many other
     * points delegate here.
     */
    private int resultToStar_S1P1(RunTargetBean rtBean) {
        PointTargetBean ptBean = getPtBean(rtBean);
        return ptBean.calcScoreStar(rtBean.getAllTotalScore());
    }

    /**
     * Recomputes the star rather than reusing a cached value, so each finish check does its own
     * DAO lookup.
     */
    private boolean resultToFinish_S1P1(RunTargetBean rtBean) {
        return resultToStar_S1P1(rtBean) >= 1 ? true : false;
    }

    private int resultToStar_S1P2(RunTargetBean rtBean) {
        return resultToStar_S1P1(rtBean);
    }

    private boolean resultToFinish_S1P2(RunTargetBean rtBean) {
        return resultToFinish_S1P1(rtBean);
    }

    // the lowest star among all required fruits; 0 if any fruit was missed entirely
    private int resultToStar_S1P3(RunTargetBean rtBean) {
        // Stays 0 so that both early returns below report no star.
        int star = 0;
        PointTargetBean ptBean = getPtBean(rtBean);
        List<Integer> qkFrtIds = ptBean.getQkFrtIds();
        List<Integer> qkFrtStars = new ArrayList<Integer>();
        for (Integer fruitId : qkFrtIds) {
            int count = rtBean.getQkFrtCount(fruitId);
            // A required fruit that was never cut (count zero or below) ends the check at once
            // with 0 stars.
            if(count <= 0) {
                return star;
            }
            int nowStar = ptBean.calcQkFrtCountStar(count);
            // A fruit whose count rates 0 stars also ends the check, so the minimum is taken only
            // when every required fruit earned at least one star.
            if(nowStar == 0) {
                return star;
            }
            qkFrtStars.add(nowStar);
        }
        // Ascending sort puts the smallest star at index 0; stars [2, 3, 1] give 1. The point's
        // fruit id list must not be empty, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        Collections.sort(qkFrtStars);
        star = qkFrtStars.get(0);
        return star;
    }

    private boolean resultToFinish_S1P3(RunTargetBean rtBean) {
        return resultToStar_S1P3(rtBean) >= 1 ? true : false;
    }

    /**
     * Rates the run's ljlq_count against this point's thresholds for that count.
     */
    private int resultToStar_S1P4(RunTargetBean rtBean) {
        PointTargetBean ptBean = getPtBean(rtBean);
        return ptBean.calcLjlqCountStar(rtBean.getLjlq_count());
    }

    private boolean resultToFinish_S1P4(RunTargetBean rtBean) {
        return resultToStar_S1P4(rtBean) >= 1 ? true : false;
    }

    private int resultToStar_S1P5(RunTargetBean rtBean) {
        return resultToStar_S1P1(rtBean);
    }

    private boolean resultToFinish_S1P5(RunTargetBean rtBean) {
        return resultToFinish_S1P1(rtBean);
    }

    private int resultToStar_S1P6(RunTargetBean rtBean) {
        return resultToStar_S1P1(rtBean);
    }

    private boolean resultToFinish_S1P6(RunTargetBean rtBean) {
        return resultToFinish_S1P1(rtBean);
    }

    private int resultToStar_S1P7(RunTargetBean rtBean) {
        PointTargetBean ptBean = getPtBean(rtBean);
        // Only a stored value of exactly 1 turns the score bomb condition on; any other value
        // counts as off.
        int cutScorebombEnabled = ptBean.getIs_cut_scorebomb() == 1 ? 1 : 0;
        boolean isCuted = rtBean.isCutToScorebomb();
        // The result is 0 if the player cut a score bomb or the point's flag is off; otherwise it
        // is the plain score star. For example, flag 1 and no cut with a score rated 2 gives 2,
        // while the same score with a cut gives 0.
        return isCuted || cutScorebombEnabled == 0 ? 0 : resultToStar_S1P1(rtBean);
    }

    private boolean resultToFinish_S1P7(RunTargetBean rtBean) {
        return resultToStar_S1P7(rtBean) >= 1 ? true : false;
    }

    private int resultToStar_S1P8(RunTargetBean rtBean) {
        PointTargetBean ptBean = getPtBean(rtBean);
        int scoreStar = ptBean.calcScoreStar(rtBean.getAllTotalScore());
        int ljlqStar = ptBean.calcLjlqCountStar(rtBean.getLjlq_count());
        // The weaker of the two measures sets the star: score rated 3 with count rated 1 gives 1,
        // which fails this point's 2-star finish.
        return Math.min(scoreStar, ljlqStar);
    }

    private boolean resultToFinish_S1P8(RunTargetBean rtBean) {
        return resultToStar_S1P8(rtBean) >= 2 ? true : false;
    }

    private int resultToStar_S2P1(RunTargetBean rtBean) {
        PointTargetBean ptBean = getPtBean(rtBean);
        // Rates the run's getLzlq_count value with the point's calcLqlzCountStar thresholds.
        return ptBean.calcLqlzCountStar(rtBean.getLzlq_count());
    }

    private boolean resultToFinish_S2P1(RunTargetBean rtBean) {
        return resultToStar_S2P1(rtBean) >= 2 ? true : false;
    }

    private int resultToStar_S2P2(RunTargetBean rtBean) {
        return resultToStar_S1P1(rtBean);
    }

    private boolean resultToFinish_S2P2(RunTargetBean rtBean) {
        return resultToStar_S2P2(rtBean) >= 2 ? true : false;
    }

    private int resultToStar_S2P3(RunTargetBean rtBean) {
        return resultToStar_S1P3(rtBean);
    }

    private boolean resultToFinish_S2P3(RunTargetBean rtBean) {
        return resultToStar_S2P3(rtBean) >= 2 ? true : false;
    }

    private int resultToStar_S2P4(RunTargetBean rtBean) {
        return resultToStar_S1P4(rtBean);
    }

    private boolean resultToFinish_S2P4(RunTargetBean rtBean) {
        return resultToStar_S2P4(rtBean) >= 2 ? true : false;
    }

    private int resultToStar_S2P5(RunTargetBean rtBean) {
        PointTargetBean ptBean = getPtBean(rtBean);
        int scoreStar = ptBean.calcScoreStar(rtBean.getAllTotalScore());
        // Checks the weapon id the run used against the point's weapon restriction.
        boolean isLimitUseWpn = ptBean.isLimitUseWeapon(rtBean.getUse_wepn_id());
        // When the check returns false for the weapon used, the score earns nothing, however high
        // it was.
        scoreStar = !isLimitUseWpn ? 0 : scoreStar;
        return scoreStar;
    }

    private boolean resultToFinish_S2P5(RunTargetBean rtBean) {
        return resultToStar_S2P5(rtBean) >= 2 ? true : false;
    }

    private int resultToStar_S2P6(RunTargetBean rtBean) {
        return resultToStar_S2P5(rtBean);
    }

    private boolean resultToFinish_S2P6(RunTargetBean rtBean) {
        // Same star as point 5, but finishing needs all 3 stars instead of 2.
        return resultToStar_S2P6(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S2P7(RunTargetBean rtBean) {
        PointTargetBean ptBean = getPtBean(rtBean);
        int scoreStar = ptBean.calcScoreStar(rtBean.getAllTotalScore());
        int soebbAwayStar = ptBean.calcSoebbAwayCountStar(rtBean.getCutAwayScorebomb());
        // Takes the lower of the score star and the star for how many score bombs were cut away,
        // so both must reach 3 for a finish.
        return Math.min(scoreStar, soebbAwayStar);
    }

    private boolean resultToFinish_S2P7(RunTargetBean rtBean) {
        return resultToStar_S2P7(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S2P8(RunTargetBean rtBean) {
        PointTargetBean ptBean = getPtBean(rtBean);
        // Rates the run's fruit_miss count; scene 3 point 5 reuses this rule with a 3-star finish.
        return ptBean.calcFrtMissCountStar(rtBean.getFruit_miss());
    }

    private boolean resultToFinish_S2P8(RunTargetBean rtBean) {
        return resultToStar_S2P8(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S3P1(RunTargetBean rtBean) {
        return resultToStar_S1P1(rtBean);
    }

    private boolean resultToFinish_S3P1(RunTargetBean rtBean) {
        return resultToStar_S3P1(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S3P2(RunTargetBean rtBean) {
        return resultToStar_S1P1(rtBean);
    }

    private boolean resultToFinish_S3P2(RunTargetBean rtBean) {
        return resultToStar_S3P2(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S3P3(RunTargetBean rtBean) {
        PointTargetBean ptBean = getPtBean(rtBean);
        // Passes the point bean's lqCountMust field, read directly, and gets back the count the
        // run is rated on.
        int whatLqNum = rtBean.getMustLqNum(ptBean.lqCountMust);
        // A count of zero or below gives 0 without consulting the bean's thresholds.
        int star = whatLqNum <= 0 ? 0 : ptBean.calcLqMustNumStar(whatLqNum);
        // Score thresholds here are fixed in code, not loaded from the point. A score of 320 rates
        // 2 (at least 300, below 350), so even a 3-star count gives 2 and the 3-star finish fails.
        int definedStar = calcStar(rtBean.getAllTotalScore(), 280, 300, 350);
        star = Math.min(star, definedStar);
        return star;
    }

    private boolean resultToFinish_S3P3(RunTargetBean rtBean) {
        return resultToStar_S3P3(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S3P4(RunTargetBean rtBean) {
        int qkFrtCountStar = resultToStar_S1P3(rtBean);
        // Guards against a negative star from the fruit rule, so the check below sees only 0 or a
        // positive value.
        int star = qkFrtCountStar <= 0 ? 0 : qkFrtCountStar;
        // The combo count is rated only when the fruit rule passed; a 0 there stands without a
        // second lookup.
        if(star > 0) {
            int ljlqCountStar = resultToStar_S1P4(rtBean);
            star = Math.min(star, ljlqCountStar);
        }
        return star;
    }

    private boolean resultToFinish_S3P4(RunTargetBean rtBean) {
        return resultToStar_S3P4(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S3P5(RunTargetBean rtBean) {
        return resultToStar_S2P8(rtBean);
    }

    private boolean resultToFinish_S3P5(RunTargetBean rtBean) {
        return resultToStar_S3P5(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S3P6(RunTargetBean rtBean) {
        return resultToStar_S1P1(rtBean);
    }

    private boolean resultToFinish_S3P6(RunTargetBean rtBean) {
        return resultToStar_S3P6(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S3P7(RunTargetBean rtBean) {
        return resultToStar_S1P7(rtBean);
    }

    private boolean resultToFinish_S3P7(RunTargetBean rtBean) {
        return resultToStar_S3P7(rtBean) >= 3 ? true : false;
    }

    private int resultToStar_S3P8(RunTargetBean rtBean) {
        return resultToStar_S1P8(rtBean);
    }

    private boolean resultToFinish_S3P8(RunTargetBean rtBean) {
        return resultToStar_S3P8(rtBean) >= 3 ? true : false;
    }

    /**
     * Every rule call does a fresh lookup keyed by the run's own scene and point ids. Some paths
     * do more than one; resultToStar_S1P7 looks up once itself and again through
     * resultToStar_S1P1.
     */
    private PointTargetBean getPtBean(RunTargetBean rtBean) {
        int sceneId = rtBean.getScene_id();
        int pointId = rtBean.getPoint_id();
        PointTargetDao dao = PointTargetDao.dao();
        // The DAO result is cast to PointTargetBean, so it must be that type or a
        // ClassCastException follows.
        return (PointTargetBean) dao.findPointTarget(sceneId, pointId);
    }

    /**
     * For measures where higher is better, with thresholds given in ascending order: below
     * pt_star1 gives 0, [pt_star1, pt_star2) gives 1, [pt_star2, pt_star3) gives 2, and pt_star3
     * or more gives 3. With 280, 300 and 350, a result of 299 gives 1, 300 gives 2 and 350 gives
     * 3.
     */
    public int calcStar(int rtResult, int pt_star1, int pt_star2, int pt_star3) {
        return rtResult >= pt_star1 && rtResult < pt_star2 ? 1 :
                rtResult >= pt_star2 && rtResult < pt_star3 ? 2 :
                        rtResult >= pt_star3 ? 3 : 0;
    }

    // like calcStar, but for results where lower values are better
    public int calcStarWithDesc(int rtResult, int pt_star1, int pt_star2, int pt_star3) {
        // Thresholds come in descending order: above pt_star1 gives 0, (pt_star2, pt_star1] gives
        // 1, (pt_star3, pt_star2] gives 2, and pt_star3 or less gives 3. With 10, 5 and 2, a
        // result of 11 gives 0, 7 gives 1, 5 gives 2 and 2 gives 3.
        return rtResult <= pt_star1 && rtResult > pt_star2 ? 1 :
                rtResult <= pt_star2 && rtResult > pt_star3 ? 2 :
                        rtResult <= pt_star3 ? 3 : 0;
    }

}
