/*
 * Static helpers that read and write small persisted settings: a background image name, two
 * verification-code countdowns, an activation flag, an account-login flag and per-account
 * passwords, plus a PropertiesInfo loader. Every method builds a new PreferencesUtil from the
 * context and one KeyUtil constant, then reads or writes a single value under a second KeyUtil
 * constant. Nothing is cached here, so each call sees the latest stored value. A setter and its
 * getter only meet if both use the same pair of keys, as each pair below does.
 */
package com.fl.gamehelper.ui.util;

import android.content.Context;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.standard.kit.preferences.PreferencesUtil;

/**
 * 配置信息
 */
public class PreferenceUtil {

    /**
     * Creates a PropertiesInfo for the context, hands it to UserData.getPropertiesInfo to be
     * filled in, and returns that same object.
     */
    public static PropertiesInfo getPropertiesInfo(Context context) {
        PropertiesInfo propertiesInfo = new PropertiesInfo(context);
        UserData.getPropertiesInfo(context, propertiesInfo);
        return propertiesInfo;
    }

    /**
     * 设置背景图片名称
     */
    public static void setBgImage(Context context, String bgImage) {
        PreferencesUtil preferencesUtil = new PreferencesUtil(context,
                KeyUtil.KEY_BG_IMAGE);
        preferencesUtil.putString(KeyUtil.EXTRA_KEY_BG_IMAGE, bgImage);
    }

    /**
     * 获取背景图片名称
     */
    public static String getBgImage(Context context) {
        PreferencesUtil preferencesUtil = new PreferencesUtil(context,
                KeyUtil.KEY_BG_IMAGE);
        // No default is passed, so the result for a name that was never stored is whatever
        // PreferencesUtil.getString gives for a missing key.
        return preferencesUtil.getString(KeyUtil.EXTRA_KEY_BG_IMAGE);
    }
    
    /**
     * 设置绑定手机获取验证码倒计时时间
     * @param context
     * @param bandCountTime
     */
    public static void setBandCountTime(Context context, int bandCountTime) {
        PreferencesUtil preferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_BAND_COUNT_DOWN_TIME);
        preferencesUtil.putInt(KeyUtil.EXTRA_KEY_BAND_COUNT_DOWN_TIME, bandCountTime);
    }
    
    /**
     * 获取绑定手机获取验证码倒计时时间,默认为60
     * @param context
     */
    public static int getBandCountTime(Context context) {
        PreferencesUtil preferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_BAND_COUNT_DOWN_TIME);
        // Falls back to 60 until setBandCountTime has stored a value under the same pair of keys.
        return preferencesUtil.getInt(KeyUtil.EXTRA_KEY_BAND_COUNT_DOWN_TIME, 60);
    }
    
    /**
     * 设置找回密码获取验证码倒计时时间
     * @param context
     * @param bandCountTime
     */
    public static void setPwdCountTime(Context context, int bandCountTime) {
        // Uses a key pair separate from the bind-phone countdown, so the two countdowns never
        // overwrite each other.
        PreferencesUtil preferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_FINDPWD_COUNT_DOWN_TIME);
        preferencesUtil.putInt(KeyUtil.EXTRA_KEY_FINDPWD_COUNT_DOWN_TIME, bandCountTime);
    }
    
    /**
     * 获取找回密码获取验证码倒计时时间,默认为60
     * @param context
     */
    public static int getPwdCountTime(Context context) {
        PreferencesUtil preferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_FINDPWD_COUNT_DOWN_TIME);
        // Falls back to 60 until setPwdCountTime has stored a value.
        return preferencesUtil.getInt(KeyUtil.EXTRA_KEY_FINDPWD_COUNT_DOWN_TIME, 60);
    }
    
    /**
     * 设置激活标识
     * @param context
     * @param isActive
     */
    public static void setActiveFlag(Context context, boolean isActive) {
        
        PreferencesUtil activePreferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_ACTIVE_FLAG);
        activePreferencesUtil.putBoolean(KeyUtil.EXTRA_KEY_ACTIVE_FLAG, isActive);
    }
    
    /**
     * 获取激活标识,默认为false
     * @param context
     */
    public static boolean getActiveFlag(Context context) {
        
        PreferencesUtil activePreferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_ACTIVE_FLAG);
        // Reads false until setActiveFlag has stored a value.
        return activePreferencesUtil.getBooleanDefaultFalse(KeyUtil.EXTRA_KEY_ACTIVE_FLAG);
    }
    
    /**
     * 设置是否用fl账号登录
     * @param context
     * @param isUseFlAccount
     */
    public static void setUseFlAccountFlag(Context context,boolean isUseFlAccount){
        // Stored under the KEY_INITIALIZE_FLAG and EXTRA_KEY_INITIALIZE_FLAG pair, so any other
        // code using those keys reads and writes this same value.
        PreferencesUtil initPreferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_INITIALIZE_FLAG);
        initPreferencesUtil.putBoolean(KeyUtil.EXTRA_KEY_INITIALIZE_FLAG, isUseFlAccount);
        
    }
    
    /**
     * 获取是否用fl账号登录,默认为false
     * @param context
     */
    public static boolean getUseFlAccountFlag(Context context){
        PreferencesUtil initPreferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_INITIALIZE_FLAG);
        return initPreferencesUtil.getBooleanDefaultFalse(KeyUtil.EXTRA_KEY_INITIALIZE_FLAG);
    }
    
    /**
     * 存储密码
     * @param context
     * @param accountName 账号
     * @param pwd 密码
     */
    public static void savePwd(Context context,String accountName,String pwd){
        // All passwords share the store built from KEY_ACCOUNT_ID and are keyed by the account
        // name itself. Saving again for the same name overwrites the earlier value, and getPwd
        // must be given exactly the same name to find it.
        PreferencesUtil preferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_ACCOUNT_ID);
        preferencesUtil.putString(accountName, pwd);
        
    }
    
    /**
     * 获取当前账号的密码
     * @param context
     * @param accountName 当前账号
     * @return 密码
     */
    public static String getPwd(Context context,String accountName){
        PreferencesUtil preferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_ACCOUNT_ID);
        return preferencesUtil.getString(accountName);
    }
    
}
