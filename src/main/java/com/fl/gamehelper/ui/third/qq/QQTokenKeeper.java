/*
 * Persists the QQ open id, access token and token expiry in one SharedPreferences file, with one
 * static save and one static read method per value. Every call reopens the same preferences file,
 * and saves write synchronously with commit, so a value saved by QQAPI is visible to any later
 * read.
 */
package com.fl.gamehelper.ui.third.qq;

import android.content.Context;
import android.content.SharedPreferences;

public class QQTokenKeeper {
    private static final String PREFERENCES_NAME = "com_tencent_sdk_android";
    
    public static void keepOpenID(Context context, String openid){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("qq_openid", openid);
        editor.commit();
    }
    
    public static String readOpenID(Context context){
        String openid = new String();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // Returns an empty string when no open id has been saved; the new String assigned above is
        // always replaced.
        openid = pref.getString("qq_openid", "");
        return openid;
    }
    
    public static void keepAccessToken(Context context, String accesstoken){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("qq_accesstoken", accesstoken);
        editor.commit();
    }
    
    public static String readAccessToken(Context context){
        String accesstoken = new String();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        accesstoken = pref.getString("qq_accesstoken", "");
        return accesstoken;
    }
    
    public static void keepExpiresin(Context context, long expiresin){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("qq_expiresin", expiresin);
        editor.commit();
    }
    
    /**
     * Defaults to 0 when nothing was saved, which QQAPI.expiresInIsOutOfDate treats as expired.
     */
    public static long readExpiresin(Context context){
        long expiresin = 0L;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        expiresin = pref.getLong("qq_expiresin", 0L);
        return expiresin;
    }

}
