/*
 * A touch layer that turns finger movement into a blade trail and a current cut segment. Touch
 * began and moved events update first and last through beginSegment and moveSegment. Each of those
 * pushes a timestamped point onto the front of the blade path, while the scheduled update drops
 * points older than TRAIL_TIME. isCrossPoints tells whether the latest segment is long and recent
 * enough to cut, and segmentRectCollision tests a segment against an axis-aligned box.
 */
package com.vellavel.game.ccobjects;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongArray;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.util.CCGameLog;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;

/**
 * CCSword.class
 * 刀: 跟随玩家手指划动的刀光层。
 * blade.path 保存最近划过的点(没有划动时为空), first、last 为当前这一段划痕的两端,
 * 水果创建器每帧用它们判断切到的水果。
 */
public class CCSword extends CCLayer implements UpdateCallback {

	/**划痕至少多长才算切(像素)*/
	private static final float CUT_MIN_LENGTH = 4f;
	/**一帧的时间(毫秒): 同一帧内的移动合并为一段划痕*/
	private static final long FRAME_TIME = 16;
	/**手指停下多久以后不再切(毫秒)*/
	private static final long CUT_ALIVE_TIME = 50;
	/**刀光保留的时长(毫秒)*/
	private static final long TRAIL_TIME = 150;
	/**触摸优先级(对话框为 -Integer.MAX_VALUE,在刀之前)*/
	private static final int TOUCH_PRIORITY = 0;

	/**刀光*/
	public CCBlade blade;
	/**当前这段划痕的起点*/
	public CGPoint first = CGPoint.zero();
	/**当前这段划痕的终点*/
	public CGPoint last = CGPoint.zero();

	/**装备的武器*/
	private UserItemBean wepnBean;
	/**是否吞掉触摸(教学时吞掉,下层的按钮收不到)*/
	private boolean isSwallowsTouches;
	/**
	 * This is true from a began event until the touch ends or touch is disabled. A moved event
	 * while it is false starts a new segment instead of extending one.
	 */
	private boolean isTouching;
	/**当前这段划痕开始的时间*/
	private long segBeginTime;
	/**最后一次移动的时间*/
	private long lastMoveTime;

	/**
	 * 刀光: 最近划过的点,新的点在前
	 */
	public static class CCBlade {
		/**刀光路径*/
		public Array<CGPoint> path = new Array<CGPoint>();
		/**每个点的时间*/
		private LongArray times = new LongArray();
		/**最多保留的点数*/
		private int pointLimit = 30;

		/**添加一个新点*/
		public void push(CGPoint point, long time) {
			// New points go to index 0, so the oldest point sits at the end, where pop() removes
			// it. Points beyond pointLimit are dropped oldest first.
			path.insert(0, point);
			times.insert(0, time);
			while (path.size > pointLimit) {
				path.pop();
				times.pop();
			}
		}

		/**去掉早于指定时间的点(刀光渐渐消失)*/
		public void popOlderThan(long time) {
			// Times run from newest to oldest, so peek() sees the oldest point. The loop stops at
			// the first point recent enough to keep.
			while (path.size > 0 && times.peek() < time) {
				path.pop();
				times.pop();
			}
		}

		/**清空*/
		public void reset() {
			path.clear();
			times.clear();
		}
	}

	/**
	 * 创建刀
	 * @param equippedWeapon 装备的武器
	 */
	public static CCSword sowrd(UserItemBean equippedWeapon) {
		CCSword sword = new CCSword();
		sword.changeSword(equippedWeapon);
		// Touch is enabled last, after the weapon is set.
		sword.setIsTouchEnabled(true);
		return sword;
	}

	protected CCSword() {
		blade = new CCBlade();
		// The layer schedules itself so update runs every frame and fades the trail.
		schedule(this);
	}

	/**刀光随时间消失*/
	@Override
	public void update(float dt) {
		try {
			// Example: with TRAIL_TIME at 150 and uptime at 1000 ms, points stamped before 850 ms
			// are removed.
			blade.popOlderThan(SystemClock.uptimeMillis() - TRAIL_TIME);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/************************************************************************************************
	 * 触摸
	 ***********************************************************************************************/
	@Override
	protected void registerWithTouchDispatcher() {
		// The swallow flag is fixed at registration, which is why setSwallowsTouches re-registers
		// to change it.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, TOUCH_PRIORITY, isSwallowsTouches);
	}

	@Override
	public void setIsTouchEnabled(boolean enabled) {
		// Disabling touch ends any stroke and clears the trail. Setting lastMoveTime to 0 makes
		// isCrossPoints fail until the next move.
		if (!enabled) {
			isTouching = false;
			lastMoveTime = 0;
			if (blade != null) blade.reset();
		}
		super.setIsTouchEnabled(enabled);
	}

	/**
	 * 设置是否吞掉触摸(重新注册触摸代理后生效)
	 * @param swallowsTouches
	 */
	public void setSwallowsTouches(boolean swallowsTouches) {
		if (isSwallowsTouches == swallowsTouches) return;
		isSwallowsTouches = swallowsTouches;
		if (isTouchEnabled()) {
			// Calling the parent methods directly re-registers with the new flag without the blade
			// reset that this class's override would do.
			super.setIsTouchEnabled(false);
			super.setIsTouchEnabled(true);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			beginSegment(convertTouchToNodeSpace(event));
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			CGPoint point = convertTouchToNodeSpace(event);
			// A move without a preceding begin, for example after touch was re-enabled mid-stroke,
			// starts a fresh segment.
			if (isTouching) {
				moveSegment(point);
			} else {
				beginSegment(point);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			if (isTouching) {
				CGPoint point = convertTouchToNodeSpace(event);
				// The end point is added only if it differs from last, so lifting the finger
				// without moving adds no zero-length step.
				if (point.x != last.x || point.y != last.y) {
					moveSegment(point);
				}
			}
			// first and last are kept after the touch ends. isCrossPoints stops cutting once
			// CUT_ALIVE_TIME has passed.
			isTouching = false;
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return true;
	}

	/**手指按下: 新的划痕从这里开始*/
	private void beginSegment(CGPoint point) {
		long now = SystemClock.uptimeMillis();
		isTouching = true;
		// first and last start at the same point, so the segment length is 0 until a move.
		first.set(point);
		last.set(point);
		segBeginTime = now;
		lastMoveTime = now;
		// A new point is pushed because first and last are changed in place later.
		blade.push(CGPoint.ccp(point.x, point.y), now);
	}

	/**手指移动: 同一帧内的移动延长当前这段,之后的移动从上一段的终点开始新的一段*/
	private void moveSegment(CGPoint point) {
		long now = SystemClock.uptimeMillis();
		// Moves within FRAME_TIME of the segment start extend it, and later moves restart it at
		// the previous end. Example: begin at 0 ms at (0,0), then a move at 5 ms to (3,0) gives
		// first (0,0) and last (3,0). A move at 20 ms to (10,0) then gives first (3,0), last
		// (10,0) and segBeginTime 20.
		if (now - segBeginTime >= FRAME_TIME) {
			first.set(last);
			segBeginTime = now;
		}
		last.set(point);
		lastMoveTime = now;
		blade.push(CGPoint.ccp(point.x, point.y), now);
	}

	/************************************************************************************************
	 * 切割判断
	 ***********************************************************************************************/
	/**
	 * 当前的划痕是否足够长(且手指刚刚还在划动),可以切开水果
	 */
	public boolean isCrossPoints() {
		// Cutting needs at least two trail points, a move within CUT_ALIVE_TIME and a segment of
		// at least CUT_MIN_LENGTH. For example, first (0,0) and last (3,0) is 3 px and fails the 4
		// px test.
		if (blade == null || blade.path.size < 2) return false;
		if (SystemClock.uptimeMillis() - lastMoveTime > CUT_ALIVE_TIME) return false;
		return CGPoint.ccpDistance(first, last) >= CUT_MIN_LENGTH;
	}

	/**
	 * 线段是否穿过矩形(含端点在矩形内)
	 * @param leftBottom 矩形的一角
	 * @param rightTop 矩形的对角
	 * @param seg 线段
	 */
	public boolean segmentRectCollision(CGPoint leftBottom, CGPoint rightTop, CCSegment seg) {
		// The corners are normalised, so either diagonal pair may be passed in either order.
		float minX = Math.min(leftBottom.x, rightTop.x), maxX = Math.max(leftBottom.x, rightTop.x);
		float minY = Math.min(leftBottom.y, rightTop.y), maxY = Math.max(leftBottom.y, rightTop.y);
		float dx = seg.b.x - seg.a.x, dy = seg.b.y - seg.a.y;
		// This is Liang–Barsky clipping. The segment is a + t*(b - a) for t in [0, 1]. For each
		// box side, p is the direction component toward that side and q is the distance from a to
		// it.
		float[] p = { -dx, dx, -dy, dy };
		float[] q = { seg.a.x - minX, maxX - seg.a.x, seg.a.y - minY, maxY - seg.a.y };
		float t0 = 0f, t1 = 1f;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0) return false;//平行且在外侧
			} else {
				// When p < 0 the segment enters through this side and t raises the lower bound t0.
				// When p > 0 it leaves and t lowers the upper bound t1. If the bounds cross, no
				// part of the segment is inside.
				float t = q[i] / p[i];
				if (p[i] < 0) {
					if (t > t1) return false;
					if (t > t0) t0 = t;
				} else {
					if (t < t0) return false;
					if (t < t1) t1 = t;
				}
			}
		}
		// Example: a (-5,5) and b (5,5) against box (0,0)-(10,10). The left side gives t = -5/-10
		// = 0.5, which becomes t0. The right side gives 1.5, so t1 stays 1. The y sides have p 0
		// and q 5, so the method returns true. A zero-length segment returns true only when its
		// point lies in the box, boundary included.
		return true;
	}

	/************************************************************************************************
	 * 武器
	 ***********************************************************************************************/
	public UserItemBean getWepnBean() {
		return wepnBean;
	}

	/**
	 * 换刀
	 * @param newWeapon 新装备的武器
	 */
	public void changeSword(UserItemBean newWeapon) {
		// This only stores the weapon. Within this class it is read back only through getWepnBean.
		this.wepnBean = newWeapon;
	}
}
