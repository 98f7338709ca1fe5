/* Stand-in for cocos2d-android-1 (org.cocos2d): a particle system. No renderer: particles are only counted and aged.
 * Each frame (scheduled while running) it emits emissionRate particles per second up to totalParticles, each living
 * life +/- lifeVar seconds; after duration seconds (-1 = forever) it stops emitting, and once its last particle is
 * gone it removes itself if autoRemoveOnFinish. Subclasses fill the protected fields. */
package org.cocos2d.particlesystem;

import java.util.Random;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

public abstract class CCParticleSystem extends CCNode implements UpdateCallback {
	public static final float kCCParticleDurationInfinity = -1;

	private static final Random RANDOM = new Random(0);

	/** seconds of emission; -1 = forever */
	protected float duration = kCCParticleDurationInfinity;
	/** seconds each particle lives, +/- lifeVar */
	protected float life;
	protected float lifeVar;
	/** particles per second */
	protected float emissionRate;
	/** the most particles alive at once */
	protected int totalParticles;
	protected boolean autoRemoveOnFinish;

	protected boolean active = true;
	protected float elapsed;
	protected int particleCount;
	private float emitCounter_;
	private float[] lives_;

	protected CCParticleSystem(int numberOfParticles) {
		setTotalParticles(numberOfParticles);
		schedule(this);
	}

	public void setDuration(float d) {
		duration = d;
	}

	public void setLife(float l) {
		life = l;
	}

	public void setLifeVar(float v) {
		lifeVar = v;
	}

	public void setEmissionRate(float r) {
		emissionRate = r;
	}

	public void setTotalParticles(int n) {
		totalParticles = Math.max(0, n);
		float[] lives = new float[totalParticles];
		particleCount = Math.min(particleCount, totalParticles);
		if (lives_ != null) {
			System.arraycopy(lives_, 0, lives, 0, particleCount);
		}
		lives_ = lives;
	}

	public void setAutoRemoveOnFinish(boolean on) {
		autoRemoveOnFinish = on;
	}

	/** starts emitting again from the beginning */
	public void resetSystem() {
		active = true;
		elapsed = 0;
		emitCounter_ = 0;
		particleCount = 0;
	}

	public void stopSystem() {
		active = false;
		elapsed = duration;
		emitCounter_ = 0;
	}

	@Override
	public void update(float dt) {
		if (active && emissionRate > 0) {
			float rate = 1f / emissionRate;
			emitCounter_ += dt;
			while (particleCount < totalParticles && emitCounter_ > rate) {
				lives_[particleCount++] = Math.max(0f, life + lifeVar * (RANDOM.nextFloat() * 2f - 1f));
				emitCounter_ -= rate;
			}
			elapsed += dt;
			if (duration != kCCParticleDurationInfinity && duration < elapsed) {
				stopSystem();
			}
		}
		int alive = 0;
		for (int i = 0; i < particleCount; i++) {
			float l = lives_[i] - dt;
			if (l > 0) {
				lives_[alive++] = l;
			}
		}
		particleCount = alive;
		if (!active && particleCount == 0 && autoRemoveOnFinish) {
			removeSelf(); // ends in cleanup(), which unschedules this
		}
	}
}
