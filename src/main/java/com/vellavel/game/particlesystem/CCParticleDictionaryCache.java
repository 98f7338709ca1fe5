/*
 * Lazily creates one shared cache of particle-plist dictionaries read from the app assets. A
 * loaded dictionary is stored under both its full path and its file name. The recursive pull
 * parser turns dict into HashMap, array into ArrayList, true/false into Boolean, real into Float,
 * integer into Integer, and any other element into its trimmed text. A failed load returns null
 * and is not stored, so the next request reads the asset again.
 */
package com.vellavel.game.particlesystem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import com.vellavel.game.util.CCGameLog;

/**
 * 粒子字典缓存: 从assets读取cocos2d粒子plist(只读一次), 按名称缓存.<br/>
 * 键同时保存完整路径和文件名, getParticleDict("red.plist")可取到addParticleDict("xx/red.plist")读取的字典
 */
public class CCParticleDictionaryCache {

	private static final String TAG = "CCParticleDictionaryCache";

	private static CCParticleDictionaryCache cache;

	private final HashMap<String, HashMap<String, Object>> dicts = new HashMap<String, HashMap<String, Object>>();

	private CCParticleDictionaryCache() { }

	public static CCParticleDictionaryCache sharedParticleDictCache() {
		if (cache == null) {
			cache = new CCParticleDictionaryCache();
		}
		return cache;
	}

	/**
	 * 读取并缓存assets中的粒子plist
	 * @param plist assets下的路径, 如 "red.plist"
	 * @return 粒子字典, 读取失败返回null
	 */
	public HashMap<String, Object> addParticleDict(String plist) {
		// A hit on the exact key returns the cached dictionary without touching the assets.
		HashMap<String, Object> dict = dicts.get(plist);
		if (dict != null) {
			return dict;
		}
		dict = loadDict(plist);
		if (dict != null) {
			dicts.put(plist, dict);
			// "xx/red.plist" yields "red.plist"; a path with no '/' gives lastIndexOf -1, so the
			// whole string is kept. The first file to claim a short name keeps it.
			String name = plist.substring(plist.lastIndexOf('/') + 1);
			if (!dicts.containsKey(name)) {
				dicts.put(name, dict);
			}
		}
		return dict;
	}

	/**
	 * 取缓存的粒子字典(没有缓存则从assets读取)
	 * @param name plist名称, 如 "red.plist"
	 */
	public HashMap<String, Object> getParticleDict(String name) {
		HashMap<String, Object> dict = dicts.get(name);
		if (dict == null) {
			// On a miss the name is treated as an asset path.
			dict = addParticleDict(name);
		}
		return dict;
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Object> loadDict(String plist) {
		InputStream in = null;
		try {
			in = CCDirector.theApp.getAssets().open(plist);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Object root = parsePlist(parser);
			// Only a dictionary root is accepted; any other root is logged and null is returned.
			if (root instanceof HashMap) {
				return (HashMap<String, Object>) root;
			}
			CCGameLog.CCLOGERROR(TAG, "not a dictionary plist: " + plist);
		} catch (Exception e) {
			CCGameLog.CCLOGERROR(TAG, "can't read particle plist: " + plist);
			CCGameLog.printStackTrace(e);
		} finally {
			// The stream is closed on every path, including parse failures.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		}
		return null;
	}

	/**解析plist根节点下的第一个值*/
	private static Object parsePlist(XmlPullParser parser) throws Exception {
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			// Skips the document start and the plist wrapper, then parses the first element inside
			// it, which is normally the root dict.
			if (event == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
				return parseValue(parser);
			}
			event = parser.next();
		}
		return null;
	}

	/**解析当前START_TAG处的值, 返回时停在它的END_TAG*/
	private static Object parseValue(XmlPullParser parser) throws Exception {
		String tag = parser.getName();
		if ("dict".equals(tag)) {
			HashMap<String, Object> dict = new HashMap<String, Object>();
			String key = null;
			int event = parser.next();
			// Loops until the closing dict tag at this level. Nested dicts and arrays are consumed
			// by the recursive call, which stops on their own END_TAG, so an inner closing tag
			// never ends this loop.
			while (!(event == XmlPullParser.END_TAG && "dict".equals(parser.getName()))) {
				if (event == XmlPullParser.START_TAG) {
					if ("key".equals(parser.getName())) {
						// nextText leaves the parser on the key's END_TAG. The key is held until
						// the next value element.
						key = parser.nextText();
					} else {
						Object value = parseValue(parser);
						if (key != null) {
							dict.put(key, value);
						}
						// The key is cleared after each value, so a value with no key before it is
						// dropped.
						key = null;
					}
				}
				event = parser.next();
			}
			return dict;
		}
		if ("array".equals(tag)) {
			ArrayList<Object> list = new ArrayList<Object>();
			int event = parser.next();
			while (!(event == XmlPullParser.END_TAG && "array".equals(parser.getName()))) {
				if (event == XmlPullParser.START_TAG) {
					list.add(parseValue(parser));
				}
				event = parser.next();
			}
			return list;
		}
		if ("true".equals(tag) || "false".equals(tag)) {
			// Moves past the empty element's END_TAG so the parser stops there like the other
			// branches.
			parser.next();// 空元素的END_TAG
			return Boolean.valueOf("true".equals(tag));
		}
		// nextText stops on the element's END_TAG. A malformed real or integer throws, which
		// loadDict catches before returning null; for example, <real>2.5</real> gives 2.5f.
		String text = parser.nextText().trim();
		if ("real".equals(tag)) {
			return Float.valueOf(text);
		}
		if ("integer".equals(tag)) {
			return Integer.valueOf(text);
		}
		return text;// string, data, date
	}
}
