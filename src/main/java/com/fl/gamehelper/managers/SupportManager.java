package com.fl.gamehelper.managers;

import android.content.Context;
import android.content.Intent;

import com.fl.gamehelper.ui.activity.client.ClientActivity;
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
		// A null or empty waiter id is sent as "-1".
		if (waiterId != null && !TextUtil.isEmpty(waiterId)) {
			data.putExtra("extra_key_waiter.id",
					waiterId);
		} else {
			data.putExtra("extra_key_waiter.id",
					"-1");
		}
		c.startActivity(data);
	}

}
