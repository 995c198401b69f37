/*
 * Opens the community post list through IntentUtil, passing a fixed title, the value "0" and a
 * fixed forum page address.
 */
package com.fl.gamehelper.managers;

import android.content.Context;

import com.fl.gamehelper.ui.util.IntentUtil;

/**
 * 社区接口类
 */
public class CommunityManager {

	/**
	 * 打开社区帖子列表
	 * 
	 * @param c
	 *            游戏上下文
	 */
	public static void flBBS(Context c) {
		IntentUtil.forwardToPostList(c, "社区", "0", "http://game.example/forum/wap/threads.php?fid=");
	}

}
