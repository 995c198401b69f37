/*
 * Holds the client identifiers: edition, language, channel number (SubCoopID) and product id, each
 * starting from a public default. The constructor fills the channel number from a one-line raw
 * resource named parent. The getters for channel and product id put their defaults back when the
 * field has been set to null.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class ClientInfo {

	public static final String DefaultEditionID = "3.6.8";

	/**
	 * @Description: 版本ID
	 */
	public String EditionID = DefaultEditionID;

	/**
	 * @Description: 软件语言
	 */
	public static final String DefaultSoftLanguage = "31"; // 默认为zh

	/**
	 * @Description: 软件语言
	 */
	private String SoftLanguage = DefaultSoftLanguage;

	/**
	 * @Description: 渠道号
	 */
	public static final String DefaultSubCoopID = "0";

	/**
	 * @Description: 渠道号
	 */
	private String SubCoopID = DefaultSubCoopID;

	public static final String DefaultProductId = "1151";
	/**
	 * @Description: 游戏id
	 */
	private String ProductId = DefaultProductId;

	public ClientInfo(Context c) {
		init(c);
	}

	private void init(Context c) {
		setSubCoopID(getChannelNum(c));
	}

	public String getSoftLanguage() {
		return SoftLanguage;
	}

	public void setSoftLanguage(String softLanguage) {
		SoftLanguage = softLanguage;
	}

	public String getPlatformID() {
		// Keeps only the digits of the SDK string and puts "1000" in front, so an SDK value of
		// "19" gives "100019".
		return "1000" + PhoneInfo.getSdkStr(Build.VERSION.SDK);
	}

	public String getEditionID() {
		return EditionID;
	}

	public void setEditionID(String editionID) {
		EditionID = editionID;
	}

	public String getSubCoopID() {
		if (SubCoopID == null) {
			SubCoopID = DefaultSubCoopID;
		}
		return SubCoopID;
	}

	public void setSubCoopID(String subCoopID) {
		SubCoopID = subCoopID;
	}

	/**
	 * 读取raw文件中的渠道号
	 * 
	 * @param c
	 * @return
	 */
	public static String getChannelNum(Context c) {
		try {
			Resources res = c.getResources();
			// The resource is found by reflection on the host app's own R$raw class. A missing
			// class or field, a failed open, or an empty file (readLine returns null, so trim
			// throws) all go to the catch, which returns the default "0".
			Class<?> rid = Class.forName(c.getPackageName() + ".R$raw");
			Field text = rid.getField("parent");
			Integer textId = (Integer) text.get(rid);// R文件对应的ID
			String result;
			InputStream inputStream = res.openRawResource(textId);// 得到文件流
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream));
			try {
				result = br.readLine().trim();// 读取文件内容
			} finally {
				br.close();
			}
			return result;
		} catch (Exception e) {
			return DefaultSubCoopID;
		}
	}

	public String getProductId() {
		if(ProductId == null) {
			ProductId = DefaultProductId;
		}
		return ProductId;
	}
}
