/*
 * Reads the flsdk_emoticons XML resource once per process into two maps: each list name to its
 * codes in document order, and each code to a drawable name. getDrawableId then turns a code into
 * a resource id by that name.
 */
package com.fl.gamehelper.ui.util.emoticon;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.fl.gamehelper.ui.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 表情解析: reads res/xml/flsdk_emoticons.xml, where each list (such as "flEmoji") names its
 * emoticons, each a code and the drawable that shows it.
 */
public class EmojiParser {

	private static EmojiParser sInstance;

	/** list name to its codes, in order */
	private final HashMap<String, ArrayList<String>> mEmoMap = new HashMap<String, ArrayList<String>>();
	/** code to drawable name */
	private final HashMap<String, String> mDrawables = new HashMap<String, String>();

	/**
	 * Synchronized so that two threads calling it first cannot build two parsers. Using the
	 * application context keeps the singleton from holding on to a caller's activity.
	 */
	public static synchronized EmojiParser getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EmojiParser(context.getApplicationContext());
		}
		return sInstance;
	}

	private EmojiParser(Context context) {
		int id = context.getResources().getIdentifier("flsdk_emoticons", "xml", context.getPackageName());
		XmlResourceParser parser = context.getResources().getXml(id);
		try {
			ArrayList<String> list = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				// Each list tag starts a new list that collects the emoticons after it. Emoticons
				// before the first list are skipped, and a repeated list name replaces the earlier
				// entry.
				if ("list".equals(parser.getName())) {
					list = new ArrayList<String>();
					mEmoMap.put(parser.getAttributeValue(null, "name"), list);
				} else if ("emoticon".equals(parser.getName()) && list != null) {
					String code = parser.getAttributeValue(null, "code");
					list.add(code);
					mDrawables.put(code, parser.getAttributeValue(null, "drawable"));
				}
			}
		} catch (Exception e) {
			// Parse and I/O errors come out as IllegalStateException, so getInstance throws and
			// sInstance stays null for the next attempt.
			throw new IllegalStateException("bad emoticon list", e);
		} finally {
			parser.close();
		}
	}

	/**
	 * The live map is returned, so a caller that changes it changes what every caller sees.
	 */
	public HashMap<String, ArrayList<String>> getEmoMap() {
		return mEmoMap;
	}

	/** The drawable of an emoticon code; 0 for a code not in any list. */
	public int getDrawableId(Context context, String code) {
		String name = mDrawables.get(code);
		return name == null ? 0 : ResourceUtil.getDrawableId(context, name);
	}
}
