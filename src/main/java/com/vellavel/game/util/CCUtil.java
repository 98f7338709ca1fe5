/*
 * Collects helpers for a cocos2d game. Sprite-frame loading goes plist to sorted frame names to
 * cached frames. The methods also build scaled and tinted sprites and add or remove nodes in bulk,
 * invoke callbacks by reflection, parse and format dates, find the running scene's single layer,
 * and show styled toasts. The instance methods go through one lazily created object, which also
 * holds the shared numeric file-name comparator. The asset and toast helpers read
 * `CCDirector.theApp`, so the engine must have set it first.
 */
package com.vellavel.game.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.ttqsgstb.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCUtil {
	private CCUtil(){}
	private static CCUtil util;
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static CCUtil sharedUtil(){
		if (util == null) {
			util = new CCUtil();
		}
		return util;
	}
	/**
	 * Loading the plist registers its frames in the shared cache before they are looked up by
	 * name. Without that step, every lookup would miss.
	 */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String plist){
		return getSpriteFrames(getSpriteFrameNames(plist));
	}
	
	public ArrayList<CCSpriteFrame> getSpriteFrames(Set<String> argSet){
		return getSpriteFrames(getSpriteFrameNames(argSet));
	}
	
	/**
	 * Returns null if the array is null or any name is missing from the shared frame cache, so
	 * callers get either every frame or nothing. The finally block discards the partly filled list
	 * on a miss.
	 */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String[] names){
		ArrayList<CCSpriteFrame> frames = null;
		boolean isLoad = true;
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		try {
			frames = new ArrayList<CCSpriteFrame>(names.length);
			for (int i = 0, size = names.length; i < size; i++) {
				CCSpriteFrame frame = cache.getSpriteFrame(names[i]);
				frames.add(frame);
				if (frame == null) {
					isLoad = false;
					CCGameLog.CCLOGERROR(getClass().getSimpleName(), "Frame not found " + names[i]);
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if (!isLoad) {
				frames.clear();
				frames = null;
			}
		}
		return frames;
	}
	
	/**
	 * The nine-patch texture may not come back at exactly the requested size, so the sprite is
	 * scaled to fit. For example, a 200-pixel-wide texture asked to fill 100 pixels gets scaleX
	 * 0.5. Returns null if loading fails.
	 */
	public static CCSprite getNineSprite(int drawableId,int width, int height){
		CCSprite s = null;
		try {
			CCTextureCache cache = CCTextureCache.sharedTextureCache();
			CCTexture2D texture2d = cache.addImageNinePng(drawableId,width,height);
			float scanleX = (float)width/texture2d.getWidth();
			float scanleY = (float)height/texture2d.getHeight();
			s = CCSprite.sprite(texture2d);
			s.setScaleX(scanleX);
			s.setScaleY(scanleY);
			
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return s;
	}
	
	private OwnCompartaor ownCompartaor_;
	
	/**
	 * Orders frame names by the integer between the last "_" and the last ".", so "run_2.png"
	 * sorts before "run_10.png", unlike plain string order. Names that don't parse compare as
	 * equal (0), and the stable object sort keeps them in their input order.
	 */
	private class OwnCompartaor implements Comparator<String>{
		@Override
		public int compare(String lhs, String rhs) {
			int i = 0;
			try {
				int lhsIntValue = Integer.parseInt(lhs.substring(lhs.lastIndexOf("_") + 1, lhs.lastIndexOf(".")).trim());
				int rhsIntValue = Integer.parseInt(rhs.substring(rhs.lastIndexOf("_") + 1, rhs.lastIndexOf(".")).trim());
				if (lhsIntValue > rhsIntValue) {
					i = 1;
				}else if (lhsIntValue < rhsIntValue) {
					i = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return i;
		}
	}
	
	public OwnCompartaor getOwnCompartaor_() {
		if (ownCompartaor_ == null) {
			ownCompartaor_ = new OwnCompartaor();
		}
		return ownCompartaor_;
	}
	
	/**
	 * Builds names over the inclusive range. For example, "hero_", ".png", 1, 3 gives hero_1.png,
	 * hero_2.png and hero_3.png. A start above the end gives an empty array.
	 */
	public String[] getSpriteFrameNames(String prefix,String suffix,int startFrameIdx,int endFrameIdx){
		String[] spriteFrames = null;
		try {
			List<String> names = new ArrayList<String>();
			StringBuilder builder = new StringBuilder();
			for (int i = startFrameIdx; i <= endFrameIdx; i++) {
				builder.setLength(0);
				builder.append(prefix).append(i).append(suffix);
				names.add(builder.toString());
			}
			spriteFrames = names.toArray(new String[0]);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
			spriteFrames = null;
		}
		return spriteFrames;
	}
	
	public String[] getSpriteFrameNames(Set<String> argSet){
		return getSpriteFrameNames(argSet, getOwnCompartaor_());
	}
	
	/**
	 * A null comparator keeps the set's iteration order. A null set fails, the error is printed,
	 * and the method returns null.
	 */
	public String[] getSpriteFrameNames(Set<String> argSet,Comparator<String> comparator){
		String[] spriteFrames = null;
		try {
			spriteFrames = argSet.toArray(new String[0]);
			if (comparator != null) {
				Arrays.sort(spriteFrames,comparator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spriteFrames;
	}
	
	public String[] getSpriteFrameNames(String plist){
		return getSpriteFrameNames( plist, getOwnCompartaor_());
	}
	/**
	 * @param plist
	 * @param comparator whether sort the file name or not.
	 * @return
	 */
	public String[] getSpriteFrameNames(String plist,Comparator<String> comparator){
		String[] spriteFrames = null;
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		try {
			// addSpriteFrames both loads the plist into the shared cache and supplies the frame
			// names. On any failure the method returns null.
			spriteFrames = cache.addSpriteFrames(plist).toArray(new String[0]);
			if (comparator != null) {
				Arrays.sort(spriteFrames,comparator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spriteFrames;
	}
	/**
	 * as list that contain the path in assets
	 * @param rootPath
	 * @return
	 */
	public List<String> asListInAssetsFileName(String rootPath){
		List<String> nameList = null;
		try {
			 // `Arrays.asList` wraps the array in a fixed-size list, so adding or removing entries
			 // throws. Returns null if the asset listing fails.
			 AssetManager am = CCDirector.theApp.getAssets();
			 String fileNames[] = am.list(rootPath);
			 nameList = Arrays.asList(fileNames);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nameList;
	}
	/**
	 * as array that contain the path in assets
	 * @param rootPath
	 * @return
	 */
	public String[] asArrayInAssetsFileName(String rootPath){
		String[] strArray = null;
		try {
			 AssetManager am = CCDirector.theApp.getAssets();
			 strArray = am.list(rootPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strArray;
	}
	/**
	 * filter by suffix
	 * set Match...
	 * @param setTarget
	 * @param rootPath
	 * @param suffix
	 * @return
	 */
	public List<String> asListInAssetsFilePathBySuffix(List<String> setTarget,String rootPath,String suffix){
		// The suffix is quoted, so it matches literally at the end of the name. For example,
		// ".png" keeps "a.png" as rootPath + "/a.png". A null rootPath is written as the text
		// "null".
		String filterRexp = "(.*?)" + Pattern.quote(suffix) + "$";
		List<String> nameList = null;
		try {
			nameList = new ArrayList<String>();
			for (String fileName : setTarget) {
				if (matcherFind(filterRexp,fileName,Pattern.DOTALL)) {
					nameList.add(String.valueOf(rootPath) + "/" + fileName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, callers get an empty list rather than a partial one.
			nameList.clear();
		}
		return nameList;
	}
	
	/**
	 * label
	 * @param charmapfile file png from alphabet
	 * @param w charactor's pixels width
	 * @param h charactor's pixels height
	 * @return
	 */
	public CCLabelAtlas label(String charmapfile,int w, int h){
		// Characters map into the atlas starting at '0', and each glyph is w by h pixels. "1:" is
		// only the label's starting text.
		return CCLabelAtlas.label("1:",charmapfile, w, h, '0');
	}
	
	public static CCSprite asMaskOffSprite(CGPoint anchor,CGPoint pos,CGSize size,ccColor3B color3b ,float opacityScale){
		CCSprite maskOffSprite = null;
		try {
			// A single image is tinted and stretched to the requested size. The opacity is 255
			// times opacityScale with no clamping, so 0.5 gives (int)127.5 = 127.
			maskOffSprite = CCSprite.sprite("white_point.png");
			maskOffSprite.setAnchorPoint(anchor);
			maskOffSprite.setPosition(pos);
			maskOffSprite.setColor(color3b);
			maskOffSprite.setOpacity((int)(255f * opacityScale));
			maskOffSprite.setScaleX(size.width / maskOffSprite.getContentSizeRef().width);
			maskOffSprite.setScaleY(size.height / maskOffSprite.getContentSizeRef().height);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
			maskOffSprite = null;
		}
		return maskOffSprite;
	}
	
	public static CCSprite asScreenMaskOffSprite(ccColor3B color3b ,float opacityScale){
		CGPoint anchor = CGPoint.ccp(0.5f,0.5f);
		// Centres a mask covering the 800x480 design size at (400, 240).
		CGPoint positon = ccuMult(DeviceManager.defaultSize_, 0.5f);
		return asMaskOffSprite(anchor, positon, DeviceManager.defaultSize_, color3b, opacityScale);
	}
	
	public static CCSprite asMaskOffSpriteByTagSize(ccColor3B color3b , float opacityScale,CGSize size){
		CGPoint anchor = CGPoint.ccp(0.5f,0.5f);
		CGPoint positon = ccuMult(size, 0.5f);
		return asMaskOffSprite(anchor, positon, size, color3b, opacityScale);
	}
	
	public static void addChilds(int z,CCNode parent,CCNode ... childs ){
		try {
			if (parent != null) {
				for (CCNode node : childs) {
					if (node != null) {
						parent.addChild(node,z);
					}
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * The parent is only checked for null. Each non-null child detaches itself from whatever node
	 * holds it.
	 */
	public static void removeChilds(CCNode parent,CCNode ... childs ){
		try {
			if (parent != null) {
				for (CCNode node : childs) {
					if (node != null) {
						node.removeSelf();
					}
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	public static  void invokeCallBack(Object rec,String cb,Object ...args){
		Method invocation = null;
		Object targetCallback = rec;
		String selector = cb;
		try {
			if (targetCallback != null && selector != null) {
				Class<?> cls = targetCallback.getClass();
				// The target needs a public method named cb that takes exactly one Object
				// parameter. If it has none, the lookup throws and the error is only logged.
				invocation = cls.getMethod(selector, Object.class);
			}
			if (invocation != null & targetCallback != null) {
				// All args travel as one Object[] in that single parameter, or as null when args
				// is null. They are not spread over several parameters.
				Object[] objects = {args != null ? Arrays.asList(args).toArray(new Object[0]) : null };
				invocation.invoke(targetCallback, objects);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	public static float ccuCalcMoveEquivalentTime(CGPoint start,CGPoint end , float fixableDis,float fixableTime){
		return ccuCalcMoveEquivalentTime( CGPoint.ccpDistance(start, end) , fixableDis, fixableTime);
	}
	
	/**
	 * Scales a reference time by distance. For example, 300 units with a reference of 100 units in
	 * 0.5 s gives 1.5 s. A zero fixableDis gives Infinity or NaN, because float division does not
	 * throw.
	 */
	public static float ccuCalcMoveEquivalentTime(float ccpDis , float fixableDis,float fixableTime){
		float scale = ccpDis / fixableDis;
		return fixableTime * scale;
	}
	
	public Matcher matcher(String regex,String s,int flag){
		Pattern pat = Pattern.compile(regex, flag);
		return pat.matcher(s);
	}
	
	public boolean matcherFind(String regex,String s,int flag){
		// A flag of -1 means the pattern is compiled with no flags.
		return flag != -1 ? Pattern.compile(regex, flag).matcher(s).find() : Pattern.compile(regex).matcher(s).find();
	}
	
	private static final String  DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Any parse failure, including null input, falls back to the current time instead of throwing.
	 */
	public static Date parseDateTime(String designatedDateTime){
		Date date;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN);
			date = simpleDateFormat.parse(designatedDateTime);
		} catch (Exception e) {
			date =new Date();
		}
		return date;
	}
	
	public static Date parseDateTime(String designatedDateTime,String pattern){
		Date date;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			date = simpleDateFormat.parse(designatedDateTime);
		} catch (Exception e) {
			date =new Date();
		}
		return date;
	}
	
	public static String formatDateTime(Date date){
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
		// A null date formats the current time.
		return date != null ? formatter.format(date) : formatter.format(new Date());
	}
	
	public static String formatDateTime(Date date,String pattern){
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return date != null ? formatter.format(date) : formatter.format(new Date());
	}
	
	
	public static int daysBetween(String smdate, String bdate) {
		 int result = -1;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(smdate));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(bdate));
			long time2 = cal.getTimeInMillis();
			// Rounding absorbs days of 23 or 25 hours, where the raw quotient is near 1 but not
			// exact. A result of -1 comes from a parse failure but also from a bdate one day
			// before smdate.
			long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
			result = Integer.parseInt(String.valueOf(between_days));
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return result;
	}
	
	/**
	 * Logs a cleanup snippet for each declared field. It then logs "name = value;" lines with
	 * spaces padded before " = " so that they line up. For example, with names "a" and "count",
	 * maxLength is 5 and "a" gets 4 extra spaces. With no declared fields, reading the last
	 * element of the empty array throws and is only printed.
	 */
	public void reflectObject(Object classObj){
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<Integer> lengthList = new ArrayList<Integer>();
		try {
			Field[] fields = classObj.getClass().getDeclaredFields();
			ArrayList<String> list = new ArrayList<String>();

			for (Field field : fields) {
				// Flips accessibility so private fields can be read, then flips it back after
				// reading.
				field.setAccessible(!field.isAccessible());
				String name = field.getName();
				Object value = field.get(classObj);
				ccMacros.CCLOG("Reflect",removeSelfCode(name,value));
				nameList.add(name);
				lengthList.add(name.length());
				list.add(name + " = " + value +";");
				field.setAccessible(!field.isAccessible());
			}
			
			Integer[] lenArray = lengthList.toArray(new Integer[0]);
			Arrays.sort(lenArray);
			int maxLength = lenArray[lenArray.length - 1];
			for (int i = 0,size = list.size(); i < size; i++) {
				String string = list.get(i);
				int len = nameList.get(i).length();
				if (len < maxLength) {
					ccMacros.CCLOG("Reflect",string.replaceAll(" = ",addSpaces( maxLength - len ) + " = ") );
				}else{
					ccMacros.CCLOG("Reflect",string);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private String addSpaces(int count){
		final String spaces = " ";
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append(spaces);
		}
		return builder.toString();
	}
	
	/**
	 * Builds source text only. The snippet null-checks the field name and calls removeSelf, clear
	 * and onDestroy on it.
	 */
	private String removeSelfCode(String name,Object value){
		StringBuilder builder = new StringBuilder();
		builder.append("if ").append("(").append(name).append(" != ").append("null").append(")").append(" {").append("\n")
		.append("   ").append(name).append(".").append("removeSelf()").append(";").append("\n")
		.append("   ").append(name).append(".").append("clear()").append(";").append("\n")
		.append("   ").append(name).append(".").append("onDestroy()").append(";").append("\n")
		.append("\n").append("}");
		return builder.toString();
	}
	
	public static void notifyToast(String text){
		try {
			// Fails with a logged cast error unless the running activity is a GameActivity.
			// Message code 1 carries the text.
			GameActivity theApp = (GameActivity) CCDirector.theApp;
			theApp.sendMessage(1, text);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	public static void showToast(String text){
		showToast(CCDirector.sharedDirector().getActivity(), text);
	}

	/**
	 * Replaces the standard toast view with a centred TextView on the game's toast drawable.
	 */
	public static void showToast(Context context,String text){
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.drawable.toast);
		textView.setGravity(Gravity.CENTER);

		formatHtmlNewLine(textView, text);
		final Toast t = Toast.makeText(context,text , Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER,0, 0);
		t.setView(textView);
		t.show();
	}
	
	/**
	 * Newlines are only whitespace in HTML, so each line is wrapped in its own coloured font tag
	 * and the lines are joined with <br>.
	 */
	private static void formatHtmlNewLine(TextView textView,String text){
		String texts[] = text.split("\n");
		final StringBuffer buffer = new StringBuffer();
		if (texts.length > 1) {
			int length = texts.length;
			for (int i = 0; i < length; i++) {
				String fontTag = "<font color='#FDF1DA'>"+texts[i]+"</font>"; 
				if (i < length - 1) {
					fontTag += "<br>";
				}
				buffer.append(fontTag);
			}
		}else{
			buffer.append("<font color='#FDF1DA'>"+text+"</font>");
		}
		textView.setText(Html.fromHtml(buffer.toString()));
	}
	
	public static CGPoint ccuMult(CGSize size,float s){
		float x  = (size.width * s);
		float y  = (size.height * s);
		return CGPoint.ccp(x, y);
	}
	
	public static CGPoint ccuMult(float a,float b,float s){
		float x  = (a * s);
		float y  = (b * s);
		return CGPoint.ccp(x, y);
	}
	
	/**
	 * The angle runs clockwise from the +y axis, because sin drives x and cos drives y. For
	 * example, from (0,0) an angle of 90 and a bevel of 10 give about (10, 0), while 0 gives (0,
	 * 10).
	 */
	public static CGPoint ccuCalcAnother(CGPoint one,float angle,float bevel){
		float radian = ccMacros.CC_DEGREES_TO_RADIANS(angle);
		float x = (float) (one.x + Math.sin(radian) * bevel);
		float y = (float) (one.y + Math.cos(radian) * bevel);
		return CGPoint.ccp(x, y);
	}
	
	/**
	 * Returns a layer only when the running scene has exactly one child and that child is a
	 * CCLayer. A scene with no children throws on get(0), and that case also returns null through
	 * the catch.
	 */
	public CCLayer findRuningLayer(){
		CCLayer layer = null;
		try {
			CCDirector director = CCDirector.sharedDirector();
			CCScene s = director.getRunningScene();
			if (s == null ) return null;
			List<CCNode> children = s.getChildren();
			if (children == null) return null;
			if (children.size() > 1) return null;
			//这里设计成CCScene下面承载一个CCLayer;
			CCNode child = children.get(0);
			if (!(child instanceof CCLayer)) return null;
			layer = (CCLayer)child;
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
			layer = null;
		}
		return layer;
	}
	
	/**
	 * Narrows the single running layer to CCGameLayer and returns null for any other layer type.
	 */
	public CCGameLayer findRunningGameLayer(){
		CCLayer targetLayer = findRuningLayer();
		if (targetLayer instanceof CCGameLayer) {
			targetLayer = (CCGameLayer)targetLayer;
		}else{
			targetLayer = null;
		}
		return (CCGameLayer)targetLayer;
	}
}
