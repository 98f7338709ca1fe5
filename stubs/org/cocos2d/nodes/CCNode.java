/* Stand-in for cocos2d-android-1 (org.cocos2d): the node tree (z order, tags, transforms, lifecycle, actions and
 * schedules through CCActionManager/CCScheduler); no renderer. */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	public static final int kCCNodeTagInvalid = -1;

	private final ArrayList<CCNode> children_ = new ArrayList<CCNode>();
	private CCNode parent_;
	private int z_;
	private int tag_ = kCCNodeTagInvalid;
	private Object userData_;
	private final CGPoint position_ = CGPoint.zero();
	private final CGPoint anchorPoint_ = CGPoint.zero();
	private final CGSize contentSize_ = CGSize.zero();
	private float scaleX_ = 1f, scaleY_ = 1f, rotation_;
	private int opacity_ = 255;
	private boolean isRunning_;
	private float timeScale_ = 1f;
	protected boolean visible_ = true;
	/** false for layers and scenes: the anchor point does not move the node's origin */
	protected boolean isRelativeAnchorPoint_ = true;

	protected CCNode() {
	}

	/* ---------------- children ---------------- */

	public CCNode addChild(CCNode child) {
		return addChild(child, child.getZOrder(), child.getTag());
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.getTag());
	}

	/** a child that already has a parent is moved here (re-parented) */
	public CCNode addChild(CCNode child, int z, int tag) {
		// A null child is ignored here, while cocos2d-android-1 rejects it with an assertion.
		if (child == null || child == this) {
			return this;
		}
		// This stub moves a child that already has a parent without complaint; cocos2d-android-1
		// asserts that the child has no parent yet.
		if (child.parent_ != null) {
			child.parent_.removeChild(child, false);
		}
		int i = 0;
		while (i < children_.size() && children_.get(i).z_ <= z) {
			i++;
		}
		child.z_ = z;
		child.tag_ = tag;
		child.parent_ = this;
		children_.add(i, child);
		if (isRunning_) {
			child.onEnter();
		}
		return this;
	}

	/** adds each non-null node with the z order */
	public void addChildren(int z, CCNode... nodes) {
		if (nodes == null) {
			return;
		}
		for (CCNode n : nodes) {
			if (n != null) {
				addChild(n, z);
			}
		}
	}

	public void addChildren(Collection<? extends CCNode> nodes, int z) {
		if (nodes == null) {
			return;
		}
		for (CCNode n : new ArrayList<CCNode>(nodes)) {
			if (n != null) {
				addChild(n, z);
			}
		}
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || child.parent_ != this) {
			return;
		}
		if (isRunning_) {
			child.onExit();
		}
		if (cleanup) {
			child.cleanup();
		}
		child.parent_ = null;
		children_.remove(child);
	}

	/** removes this node from its parent and stops its actions and schedules */
	public void removeSelf() {
		if (parent_ != null) {
			parent_.removeChild(this, true);
		} else {
			cleanup();
		}
	}

	/** stops the actions and schedules of this node and its children */
	public void cleanup() {
		stopAllActions();
		CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.cleanup();
		}
	}

	/**
	 * A node without children returns an empty list in this stub, while cocos2d-android-1 creates
	 * the list lazily and returns null until the first child is added.
	 */
	public List<CCNode> getChildren() {
		return children_;
	}

	public CCNode getParent() {
		return parent_;
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children_) {
			if (c.tag_ == tag) {
				return c;
			}
		}
		return null;
	}

	/** depthSearch false: direct children only; true: any descendant */
	public boolean containsChild(CCNode child, boolean depthSearch) {
		for (CCNode c : children_) {
			if (c == child || (depthSearch && c.containsChild(child, true))) {
				return true;
			}
		}
		return false;
	}

	public int getZOrder() {
		return z_;
	}

	/* ---------------- properties ---------------- */

	public void setTag(int tag) {
		tag_ = tag;
	}

	public int getTag() {
		return tag_;
	}

	public void setUserData(Object data) {
		userData_ = data;
	}

	public Object getUserData() {
		return userData_;
	}

	/** a copy */
	public CGPoint getPosition() {
		return CGPoint.ccp(position_.x, position_.y);
	}

	public void setPosition(CGPoint p) {
		position_.set(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position_.set(x, y);
	}

	public CGPoint getAnchorPointRef() {
		return anchorPoint_;
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint_.set(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_.set(x, y);
	}

	/** a copy */
	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public CGSize getContentSizeRef() {
		return contentSize_;
	}

	public void setContentSize(CGSize s) {
		contentSize_.width = s.width;
		contentSize_.height = s.height;
	}

	public float getScale() {
		return scaleX_;
	}

	public void setScale(float s) {
		scaleX_ = s;
		scaleY_ = s;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setScaleY(float s) {
		scaleY_ = s;
	}

	public float getRotation() {
		return rotation_;
	}

	public void setRotation(float r) {
		rotation_ = r;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setVisible(boolean v) {
		visible_ = v;
	}

	/** 0..255 */
	public int getOpacity() {
		return opacity_;
	}

	public void setOpacity(int o) {
		opacity_ = o;
	}

	public boolean isRunning() {
		return isRunning_;
	}

	/* ---------------- transforms ---------------- */

	/** a point of this node's space in its parent's space (anchor, scale, rotation clockwise, position) */
	public CGPoint convertToParentSpace(CGPoint p) {
		float ax = anchorPoint_.x * contentSize_.width, ay = anchorPoint_.y * contentSize_.height;
		float x = (p.x - ax) * scaleX_, y = (p.y - ay) * scaleY_;
		if (rotation_ != 0) {
			double r = -Math.toRadians(rotation_);
			float c = (float) Math.cos(r), s = (float) Math.sin(r);
			float rx = x * c - y * s, ry = x * s + y * c;
			x = rx;
			y = ry;
		}
		x += position_.x;
		y += position_.y;
		if (!isRelativeAnchorPoint_) {
			x += ax;
			y += ay;
		}
		return CGPoint.ccp(x, y);
	}

	private CGPoint convertFromParentSpace(CGPoint p) {
		float ax = anchorPoint_.x * contentSize_.width, ay = anchorPoint_.y * contentSize_.height;
		float x = p.x - position_.x, y = p.y - position_.y;
		if (!isRelativeAnchorPoint_) {
			x -= ax;
			y -= ay;
		}
		if (rotation_ != 0) {
			double r = Math.toRadians(rotation_);
			float c = (float) Math.cos(r), s = (float) Math.sin(r);
			float rx = x * c - y * s, ry = x * s + y * c;
			x = rx;
			y = ry;
		}
		x = (scaleX_ == 0 ? 0 : x / scaleX_) + ax;
		y = (scaleY_ == 0 ? 0 : y / scaleY_) + ay;
		return CGPoint.ccp(x, y);
	}

	/** world (GL) coordinates to this node's space, through every parent */
	public CGPoint convertToNodeSpace(CGPoint world) {
		CGPoint inParent = parent_ == null ? world : parent_.convertToNodeSpace(world);
		return convertFromParentSpace(inParent);
	}

	public CGPoint convertToWorldSpace(CGPoint p) {
		CGPoint inParent = convertToParentSpace(p);
		return parent_ == null ? inParent : parent_.convertToWorldSpace(inParent);
	}

	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		CGPoint gl = CCDirector.sharedDirector().convertToGL(event.getX(), event.getY());
		return convertToNodeSpace(gl);
	}

	/** the content rectangle in the parent's space */
	public CGRect getBoundingBox() {
		float w = contentSize_.width, h = contentSize_.height;
		CGPoint[] corners = {convertToParentSpace(CGPoint.ccp(0, 0)), convertToParentSpace(CGPoint.ccp(w, 0)),
				convertToParentSpace(CGPoint.ccp(0, h)), convertToParentSpace(CGPoint.ccp(w, h))};
		float minX = corners[0].x, maxX = minX, minY = corners[0].y, maxY = minY;
		for (CGPoint c : corners) {
			minX = Math.min(minX, c.x);
			maxX = Math.max(maxX, c.x);
			minY = Math.min(minY, c.y);
			maxY = Math.max(maxY, c.y);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	/* ---------------- lifecycle ---------------- */

	public void onEnter() {
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.onEnter();
		}
		resumeSchedulerAndActions();
		isRunning_ = true;
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.onEnterTransitionDidFinish();
		}
	}

	public void onExit() {
		pauseSchedulerAndActions();
		isRunning_ = false;
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.onExit();
		}
	}

	/* ---------------- actions and schedules ---------------- */

	public CCAction runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this, !isRunning_);
		return action;
	}

	public void stopAllActions() {
		CCActionManager.sharedManager().removeAllActions(this);
	}

	public CCAction getAction(int tag) {
		return CCActionManager.sharedManager().getAction(tag, this);
	}

	public int numberOfRunningActions() {
		return CCActionManager.sharedManager().numberOfRunningActions(this);
	}

	/** calls callback.update(dt) every frame */
	public void schedule(UpdateCallback callback) {
		schedule(callback, 0);
	}

	public void schedule(UpdateCallback callback, float interval) {
		CCScheduler.sharedScheduler().schedule(callback, this, interval, !isRunning_);
	}

	public void unschedule(UpdateCallback callback) {
		CCScheduler.sharedScheduler().unschedule(callback, this);
	}

	public void pauseSchedulerAndActions() {
		CCScheduler.sharedScheduler().pauseTarget(this);
		CCActionManager.sharedManager().pauseTarget(this);
	}

	public void resumeSchedulerAndActions() {
		CCScheduler.sharedScheduler().resumeTarget(this);
		CCActionManager.sharedManager().resumeTarget(this);
	}

	/** pauses all descendants of this node (game pause); the node's own actions and schedules go on, as the game's
	 * callers need: CCNewGameLayer pauses itself inside its own item sequence, CCFruitCreator unschedules itself first */
	public void depthPauseSchedulerAndActions() {
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.pauseSchedulerAndActions();
			c.depthPauseSchedulerAndActions();
		}
	}

	public void depthResumeSchedulerAndActions() {
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.resumeSchedulerAndActions();
			c.depthResumeSchedulerAndActions();
		}
	}

	/** enable: this node's actions and schedules run at speed (1 = normal); disable: back to normal speed. Not recursive. */
	public void updateSpeedSchedulerAndActions(boolean enable, float speed) {
		timeScale_ = enable ? speed : 1f;
	}

	public float getTimeScale() {
		return timeScale_;
	}
}
