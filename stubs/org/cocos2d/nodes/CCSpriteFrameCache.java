/* Stand-in for cocos2d-android-1 (org.cocos2d): the sprite frame cache. No renderer: reads plists from assets
 * (dict "frames": name -> dict with "frame" = "{{x,y},{w,h}}"; "metadata"."textureFileName" names the texture, which
 * must exist in assets next to the plist); a missing plist or texture is a RuntimeException. */
package org.cocos2d.nodes;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.xmlpull.v1.XmlPullParser;

public class CCSpriteFrameCache {
	private static CCSpriteFrameCache sharedSpriteFrameCache_;

	private final HashMap<String, CCSpriteFrame> frames_ = new HashMap<String, CCSpriteFrame>();
	/** plist -> its frame names, in file order */
	private final HashMap<String, LinkedHashSet<String>> plists_ = new HashMap<String, LinkedHashSet<String>>();

	private CCSpriteFrameCache() {
	}

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (sharedSpriteFrameCache_ == null) {
			sharedSpriteFrameCache_ = new CCSpriteFrameCache();
		}
		return sharedSpriteFrameCache_;
	}

	/** loads a plist (texture from its metadata, else the plist name with .png); returns its frame names */
	public Set<String> addSpriteFrames(String plist) {
		return addSpriteFrames(plist, (String) null);
	}

	/** loads a plist whose texture is the plist name with its extension replaced by imageFormat (e.g. ".jpg") */
	public Set<String> addSpriteFrames(String plist, String imageFormat) {
		LinkedHashSet<String> names = plists_.get(plist);
		if (names != null) {
			return names;
		}
		Map<String, Object> root = readPlist(plist);
		String folder = plist.lastIndexOf('/') >= 0 ? plist.substring(0, plist.lastIndexOf('/') + 1) : "";
		String base = plist.lastIndexOf('.') > plist.lastIndexOf('/') ? plist.substring(0, plist.lastIndexOf('.')) : plist;
		String texturePath = null;
		if (imageFormat != null) {
			texturePath = base + imageFormat;
		} else {
			Object meta = root.get("metadata");
			if (meta instanceof Map) {
				Object tf = ((Map<?, ?>) meta).get("textureFileName");
				if (tf != null && tf.toString().length() > 0) {
					texturePath = folder + tf;
				}
			}
			if (texturePath == null) {
				texturePath = base + ".png";
			}
		}
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(texturePath);
		names = new LinkedHashSet<String>();
		Object framesObj = root.get("frames");
		if (framesObj instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) framesObj).entrySet()) {
				Map<?, ?> fd = (Map<?, ?>) e.getValue();
				Object rectStr = fd.get("frame") != null ? fd.get("frame") : fd.get("textureRect");
				float[] r = numbers(String.valueOf(rectStr));
				CGRect rect = CGRect.make(r[0], r[1], r[2], r[3]);
				CGSize original = CGSize.make(r[2], r[3]);
				Object src = fd.get("sourceSize") != null ? fd.get("sourceSize") : fd.get("spriteSourceSize");
				if (src != null) {
					float[] s = numbers(src.toString());
					original = CGSize.make(s[0], s[1]);
				}
				String name = e.getKey().toString();
				frames_.put(name, new CCSpriteFrame(texture, rect, original));
				names.add(name);
			}
		}
		plists_.put(plist, names);
		return names;
	}

	public void addSpriteFrames(String... plists) {
		for (String p : plists) {
			addSpriteFrames(p);
		}
	}

	public void addSpriteFrames(List<String> plists) {
		for (String p : plists) {
			addSpriteFrames(p);
		}
	}

	/** null (and a warning in the log) for a name no loaded plist holds */
	public CCSpriteFrame getSpriteFrame(String name) {
		CCSpriteFrame f = frames_.get(name);
		if (f == null) {
			Log.w("CCSpriteFrameCache", "no sprite frame " + name);
		}
		return f;
	}

	/** null if any is missing */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String... names) {
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>(names.length);
		for (String n : names) {
			CCSpriteFrame f = getSpriteFrame(n);
			if (f == null) {
				return null;
			}
			list.add(f);
		}
		return list;
	}

	/** every frame of a plist, in file order (the plist is loaded if needed) */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String plist) {
		return getSpriteFrames(addSpriteFrames(plist).toArray(new String[0]));
	}

	/** the frames of a plist at those indices (file order) */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String plist, int... indices) {
		ArrayList<CCSpriteFrame> all = getSpriteFrames(plist);
		if (all == null) {
			return null;
		}
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>(indices.length);
		for (int i : indices) {
			if (i < 0 || i >= all.size()) {
				return null;
			}
			list.add(all.get(i));
		}
		return list;
	}

	/** frames prefix + i + suffix for i in begin..end (inclusive); null if any is missing */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String prefix, String suffix, int begin, int end) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = begin; i <= end; i++) {
			names.add(prefix + i + suffix);
		}
		return getSpriteFrames(names.toArray(new String[0]));
	}

	public void removeSpriteFrames(String plist) {
		LinkedHashSet<String> names = plists_.remove(plist);
		if (names != null) {
			for (String n : names) {
				frames_.remove(n);
			}
		}
	}

	public void removeAllSpriteFrames() {
		frames_.clear();
		plists_.clear();
	}

	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

	private static float[] numbers(String s) {
		Matcher m = NUMBER.matcher(s);
		float[] out = new float[4];
		for (int i = 0; i < 4 && m.find(); i++) {
			out[i] = Float.parseFloat(m.group());
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> readPlist(String plist) {
		try {
			InputStream in = CCDirector.theApp.getAssets().open(plist);
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(in, null);
				while (p.next() != XmlPullParser.START_TAG || !"dict".equals(p.getName())) {
					if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
						throw new RuntimeException("no dict in " + plist);
					}
				}
				return (Map<String, Object>) readValue(p);
			} finally {
				in.close();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("cannot read plist " + plist, e);
		}
	}

	/** the parser is on a value's start tag; returns the value and leaves the parser on its end tag */
	private static Object readValue(XmlPullParser p) throws Exception {
		String tag = p.getName();
		if ("dict".equals(tag)) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			String key = null;
			while (p.nextTag() == XmlPullParser.START_TAG) {
				if ("key".equals(p.getName())) {
					key = p.nextText();
				} else {
					map.put(key, readValue(p));
				}
			}
			return map;
		}
		if ("array".equals(tag)) {
			ArrayList<Object> list = new ArrayList<Object>();
			while (p.nextTag() == XmlPullParser.START_TAG) {
				list.add(readValue(p));
			}
			return list;
		}
		if ("true".equals(tag) || "false".equals(tag)) {
			p.nextTag();
			return Boolean.valueOf(tag);
		}
		String text = p.nextText().trim();
		if ("integer".equals(tag)) {
			return Integer.valueOf(text);
		}
		if ("real".equals(tag)) {
			return Float.valueOf(text);
		}
		return text;
	}
}
