/*
 * Configures a cocos2d particle system from a parsed particle-plist dictionary. The particle count
 * goes to the superclass constructor; duration, lifespan, lifespan variance and emission rate are
 * read with defaults, and a missing or negative emission rate is derived from the count and
 * lifespan. The value readers accept numbers or numeric strings.
 */
package com.vellavel.game.particlesystem;

import java.util.HashMap;

import org.cocos2d.particlesystem.CCParticleSystem;

import com.vellavel.game.util.CCGameLog;

/**
 * 由粒子字典(cocos2d粒子plist)创建的粒子系统:<br/>
 * maxParticles -> 粒子总数, duration -> 发射时长(-1永远), particleLifespan(+Variance) -> 粒子寿命,
 * emissionRate(没有则为 maxParticles / particleLifespan) -> 每秒发射数
 */
public class CCGameParticleSystem extends CCParticleSystem {

	private static final String TAG = "CCGameParticleSystem";

	public CCGameParticleSystem(HashMap<String, Object> dict) {
		// intValue tolerates a null dict, so this call, which Java requires to be the first
		// statement, does not fail before the null check below.
		super(intValue(dict, "maxParticles", 0));
		if (dict == null) {
			CCGameLog.CCLOGERROR(TAG, "particle dictionary is null");
			setDuration(0);
			return;
		}
		// A missing duration becomes kCCParticleDurationInfinity, so the system emits forever.
		setDuration(floatValue(dict, "duration", kCCParticleDurationInfinity));
		setLife(floatValue(dict, "particleLifespan", 0));
		setLifeVar(floatValue(dict, "particleLifespanVariance", 0));
		float rate = floatValue(dict, "emissionRate", -1);
		if (rate < 0) {
			// Uses the count and life already stored on the system. Example: 100 particles with a
			// lifespan of 2 give 50 per second; a lifespan of 0 gives 100.
			rate = life > 0 ? totalParticles / life : totalParticles;
		}
		setEmissionRate(rate);
	}

	private static float floatValue(HashMap<String, Object> dict, String key, float def) {
		// A null dict or a missing key returns def. A Number is used as it is, and any other value
		// is parsed from its trimmed text, falling back to def and logging if parsing fails.
		Object v = dict == null ? null : dict.get(key);
		if (v instanceof Number) {
			return ((Number) v).floatValue();
		}
		if (v != null) {
			try {
				return Float.parseFloat(v.toString().trim());
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}
		return def;
	}

	private static int intValue(HashMap<String, Object> dict, String key, int def) {
		// The cast truncates toward zero, so 12.7 becomes 12.
		return (int) floatValue(dict, key, def);
	}
}
