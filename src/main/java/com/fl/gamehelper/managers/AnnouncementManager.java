/*
 * Opens AnnouncementActivity with the server id as an extra. A null or empty id is replaced by
 * "-1", so the extra is always present.
 */
package com.fl.gamehelper.managers;

import android.content.Context;
import android.content.Intent;

import com.fl.gamehelper.ui.activity.announcement.AnnouncementActivity;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.standard.kit.text.TextUtil;

public class AnnouncementManager {
	/**
	 * 打开公告,指定服务器id
	 * 
	 * @param c
	 * @param serverID
	 */
	public static void flAnnouncement(Context c, String serverID) {
		Intent data = new Intent(c, AnnouncementActivity.class);
		if (serverID != null && !TextUtil.isEmpty(serverID)) {
			data.putExtra(
					KeyUtil.EXTRA_KEY_SERVER_ID,
					serverID);
		} else {
			data.putExtra(
					KeyUtil.EXTRA_KEY_SERVER_ID,
					"-1");
		}
		c.startActivity(data);
	}

}
