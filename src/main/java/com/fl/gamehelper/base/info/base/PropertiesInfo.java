/*
 * Holds the account properties as public strings. The constructor fills them at once through
 * UserData.getPropertiesInfo, so each instance reflects what was stored when it was created.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;

import com.fl.gamehelper.base.info.UserData;

/**
 * The account properties the portal sends and receives, loaded from the stored values.
 */
public class PropertiesInfo {
	/** 账号绑定 */
	public String accountBound;
	/** 账号绑定类型 */
	public String accountType;
	/** 自动登录检查 0/1 */
	public String isChecked;
	/** 渠道号 */
	public String sourceid;
	/** 账号状态 */
	public String stauts;
	/** 用户名 */
	public String username;
	/** uuid */
	public String uuid;
	public String sign;
	public String timestamp;

	public PropertiesInfo(Context context) {
		UserData.getPropertiesInfo(context, this);
	}
}
