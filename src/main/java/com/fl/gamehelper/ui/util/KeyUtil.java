/*
 * Collects the string keys and int codes that senders and readers share: keys for values kept in
 * the Application, keys for intent extras, activity result codes, and extras for the charge and
 * community screens. At runtime only a key's string matters, so the writer and reader must use the
 * same constant, and changing a string breaks any value already stored under the old one.
 */
package com.fl.gamehelper.ui.util;

/**
 *  key工具类
 */
public class KeyUtil {

    
    /**
     * Application中存储的key值
     */
    public final static String KEY_ACCOUNT_ID = "key_account_id";        // 帐号id
    public final static String KEY_ACCOUNT_BAND = "key_account_band";    // 是否绑定
    public final static String KEY_ACTIVE_FLAG = "key_active_flag";      // 激活标志位
    public final static String KEY_INITIALIZE_FLAG = "key_initialize_flag";      // 初始化标志位
    public final static String KEY_MSG_STATUS = "key_msg_status";      // 消息推送状态
    public final static String KEY_FUNCTION_STATUS = "key_function_status";
    public final static String KEY_BG_IMAGE = "key_main_bg_image";       // 初始图片
    /**
     * The countdown times for binding and for password recovery are kept under separate keys, so
     * each countdown runs on its own.
     */
    public final static String KEY_BAND_COUNT_DOWN_TIME = "key_band_count_down_time"; // 绑定的倒计时时间
    public final static String KEY_FINDPWD_COUNT_DOWN_TIME = "key_findpwd_count_down_time"; // 忘记密码的倒计时时间

    /**
     * Intent中存储的key值
     */
    public final static String EXTRA_KEY_BG_IMAGE = "extra_key_main_bg_image";                  // 初始图片
    /**
     * EXTRA_ keys differ from the matching KEY_ ones, so a value in an intent and the same value
     * in the Application are looked up separately.
     */
    public final static String EXTRA_KEY_ACTIVE_FLAG = "extra_key_active_flag";                // 激活标志位
    public final static String EXTRA_KEY_INITIALIZE_FLAG = "extra_key_initialize_flag";        // 初始化标志位
    public final static String EXTRA_KEY_BAND_COUNT_DOWN_TIME = "extra_key_band_count_down_time"; // 绑定的倒计时时间
    public final static String EXTRA_KEY_FINDPWD_COUNT_DOWN_TIME = "extra_key_findpwd_count_down_time"; // 忘记密码的倒计时时间
    public final static String EXTRA_KEY_ACCOUNT_NAME = "extra_key_account_name";                           // 帐号名称
    public final static String EXTRA_KEY_PWD_VALUE = "extra_key_pwd_value";                           // 密码
    public final static String EXTRA_KEY_SERVER_ID = "extra_key_server.id";                           // 服务器id
    public final static String EXTRA_KEY_WAITER_ID = "extra_key_waiter.id";    

    /**
     * Intent跳转需要传递的参数
     */
    public final static String INTENT_KEY_ACCOUNT_NAME = "intent_key_account_name";               // 账号名称
    public final static String INTENT_KEY_ACCOUNT_BAND_NUM= "intent_key_account_band_num";        // 绑定号
    public final static String INTENT_KEY_WEBVIEW_TITLE = "intent_key_webview_title";             // title
    public final static String INTENT_KEY_WEBVIEW_URL = "intent_key_account_webview_url";         // 网址
    public final static String INTENT_KEY_BAND_ACCOUNT = "intent_key_band_account";               // 是否绑定账号
    /**
     * Written by forwardToAccountManagerActivity as a boolean.
     */
    public final static String INTENT_KEY_ACCOUNT_SWITCHACCOUNT = "intent.key.account.switchaccount"; // 是否支持账号切换

    /**
     * 返回状态处理
     */
    public static int RESULT_CODE_LOGIN = 1000;                         // 登录页面
    /**
     * These codes are public static but not final, so code can change them at runtime and they
     * cannot be used as switch case labels.
     */
    public static int RESULT_CODE_REGISTER = 2000;                      // 注册页面
    public static int RESULT_CODE_RESETPWD = 3000;                      // 重置密码页面
    public static int RESULT_CODE_BANG = 4000;                      // 绑定页面
    public static int LOGIN_DROP_CALLBACK = 100;
    public static int REGISTER_DROP_CALLBACK = 200;                      // 注册页面
    public static int FINDPWD_DROP_CALLBACK = 300; 
    public static int RESULT_CODE_SINA = 5000;                      // sina登录界面
    

    /**
     * 支付使用
     */
    public final static String CHARGE_CP_GAME_NAME = "intent.key.charge.game.name";
    /**
     * Written with putInt and read with getInt in IntentUtil; the other charge keys hold strings,
     * except CHARGE_SDK_AVA_GAME_CARDS.
     */
    public final static String CHARGE_CP_AMOUNT = "intent.key.charge.amount";
    public final static String CHARGE_CP_ORDER_ID = "sdk_pay_cp_id";
    public final static String CHARGE_CP_ORDER_DES = "pay_des";
    public final static String CHARGE_CP_MERPRIV = "pay_cp_merpriv";
	public final static String CHARGE_SDK_TOKEN = "pay_token";
	public final static String CHARGE_SDK_ORDER_ID = "pay_order_id";
	public final static String CHARGE_SDK_PAY_TYPE = "SDK.PAY.TYPE";
	public final static String CHARGE_SDK_PAY_ID = "SKD.PAY.TYPE.ID";
	/**
	 * Holds a parcelable array list, copied from the incoming bundle by
	 * forwardToChargeActivityForResult.
	 */
	public final static String CHARGE_SDK_AVA_GAME_CARDS = "sdk.ava.game.card.types";
	public final static String CHARGE_RESULT = "pay_result";
	
	/**
	 * 社区使用
	 */
	public final static String COMMUNITY_NAME = "community.name";
	public final static String POST_LIST_URL = "post.list.adress";
	public final static String POST_DETAIL_URL = "post.detail.adress";
	/**
	 * Written by every community screen launcher in IntentUtil, so each screen reads the forum id
	 * under this exact string.
	 */
	public final static String POST_FID = "post.forum.id";
	/**
	 * Written by forwardToPostDetail and forwardToSubmitPost, so both screens read the title under
	 * this exact string.
	 */
	public final static String POST_DETAIL_TITLE = "post,detail.title";
	public final static String POST_TID = "post.detail.id";
	public final static String COMMUNITY_USER_NICKNAME = "community.user.nickname";
	/**
	 * Paired with COMMUNITY_USER_NICKNAME and COMMUNITY_USER_GENDER as the extras
	 * forwardToEditInfo writes.
	 */
	public final static String COMMUNITY_USER_ICON = "community.uer.icon";
	public final static String COMMUNITY_USER_GENDER = "community.user.gender";
}
