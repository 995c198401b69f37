/*
 * Opens ClientActivity for customer service with the waiter id as an extra. A null or empty id is
 * sent as "-1", so the activity always gets a value.
 */
package com.fl.gamehelper.managers;

import android.content.Context;
import android.content.Intent;

import com.fl.gamehelper.ui.activity.client.ClientActivity;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.standard.kit.text.TextUtil;

/**
 * 客服接口类
 */
public class SupportManager {

	/**
	 * 打开客服服务,指定客服id
	 * 
	 * @param c
	 * @param waiterId
	 */
	public static void flCustomService(Context c, String waiterId) {
		Intent data = new Intent(c, ClientActivity.class);
		if (waiterId != null && !TextUtil.isEmpty(waiterId)) {
			data.putExtra(KeyUtil.EXTRA_KEY_WAITER_ID,
					waiterId);
		} else {
			data.putExtra(KeyUtil.EXTRA_KEY_WAITER_ID,
					"-1");
		}
		c.startActivity(data);
	}

}
