/*
 * Collects the string constants for messages between the SDK and the game: an action name, two key
 * strings, and one value for each event. The events are login result or cancel, logout, account
 * switch, account binding, role info upload, and charge result or cancel.
 */
package com.fl.gamehelper.managers;

/**
 * 
 * <br>类描述: 登录用的MSg
 * 
 */
public class FlGameSdkMSg {

	public final static String PLAY_GAME_ACTION  = "com.fl.gamesdk.flsdk_play_game_action";
	public final static String MSG_TAG = "msg";
	public final static String MSG_OP_RES = "msg.op.res";
	
	//to game 
	public static final String MSG_TO_GAME_MAIN_SCREEN = "to.game.main.screen";
	
	//from
	//登录
	public final static String MSG_LOGIN_RESULT = "game.login.result"; //登录成功后
	public static final String MSG_LOGIN_CANCELED = "game.login.canceled"; //登录取消后
	
	public static final String MSG_LOGOUT_RESULT = "game.logout.sucessed"; //注销成功后
	public static final String MSG_SET_ACCOUNT_RESULT = "game.set.account.sucessed"; //切换账号后
	public static final String MSG_ACCOUNT_BIND_RESULT = "game.account.bind.sucessed"; //账号绑定成功后
	
	public static final String MSG_ACCOUNT_UPLOAD_INFO = "game.account.upload,info"; //上报角色信息
	
	//充值
	
	public static final String MSG_CHARGE_RESULT = "game.charge.result"; //充值完成后
	public static final String MSG_CHARGE_CANCELED = "game.charge.canceled"; //充值取消后

}
