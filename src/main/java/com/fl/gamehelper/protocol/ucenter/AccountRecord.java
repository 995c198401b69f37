/*
 * Holds one account entry parsed from a "member/accountrecord" response. Every field is public and
 * also has a getter and a setter that read or write it directly.
 */
package com.fl.gamehelper.protocol.ucenter;

public class AccountRecord {
	public String mUuid;
	public String mUserName;
	public String mShowName;
	public String mSourceId;
	/**
	 * Filled from the response's "accountType" key and kept as a string.
	 */
	public String mAcountType;

	public String getmUuid() {
		return mUuid;
	}

	public void setmUuid(String mUuid) {
		this.mUuid = mUuid;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmShowName() {
		return mShowName;
	}

	public void setmShowName(String mShowName) {
		this.mShowName = mShowName;
	}

	public String getmSourceId() {
		return mSourceId;
	}

	public void setmSourceId(String mSourceId) {
		this.mSourceId = mSourceId;
	}

	public String getmAcountType() {
		return mAcountType;
	}

	public void setmAcountType(String mAcountType) {
		this.mAcountType = mAcountType;
	}

}
