/*
 * Plain holder for one announcement's attributes, with getter and setter pairs that read and write
 * the fields directly, without checks or conversion.
 */
package com.fl.gamehelper.protocol.game;

public class AnnouncementData {
	
	/**
	 * Every attribute is a String, even those whose names suggest a flag or a date-time, and each
	 * stays null until its setter is called.
	 */
	private String mAid;
	private String mTitle;
	private String mTitleColor;
	private String mTop;
	private String mDateTime;
	private String mNewest;
	private String mPopUrl;

	public String getmPopUrl() {
		return mPopUrl;
	}

	public void setmPopUrl(String aPopUrl) {
		this.mPopUrl = aPopUrl;
	}

	public String getmAid() {
		return mAid;
	}

	public void setmAid(String aAid) {
		this.mAid = aAid;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String aTitle) {
		this.mTitle = aTitle;
	}

	public String getmTitleColor() {
		return mTitleColor;
	}

	public void setmTitleColor(String aTitleColor) {
		this.mTitleColor = aTitleColor;
	}

	public String getmTop() {
		return mTop;
	}

	public void setmTop(String aTop) {
		this.mTop = aTop;
	}

	public String getmDateTime() {
		return mDateTime;
	}

	public void setmDateTime(String aDateTime) {
		this.mDateTime = aDateTime;
	}

	public String getmNewest() {
		return mNewest;
	}

	public void setmNewest(String aNewest) {
		this.mNewest = aNewest;
	}


}
