/*
 * Keeps the Weibo access token and the linked account's id, nickname and icon in one private
 * SharedPreferences file. Every write commits synchronously. Reads never return null: a missing
 * entry comes back as an empty string or 0.
 */
package com.fl.gamehelper.ui.third.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class SinaTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void keepAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = pref(context).edit();
        editor.putString("token", token.getToken());
        editor.putLong("expiresTime", token.getExpiresTime());
        // commit writes on the calling thread and returns only after storing, so a read right
        // after sees the value.
        editor.commit();
    }

    /** Never null: an empty token when none is kept. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(pref(context).getString("token", ""));
        // With no stored token, the expiry reads as 0 and the token as an empty string.
        token.setExpiresTime(pref(context).getLong("expiresTime", 0L));
        return token;
    }

    public static void keepAccountId(Context context, String accountId) {
        pref(context).edit().putString("sina_account_id", accountId).commit();
    }

    public static String readAccountId(Context context) {
        return pref(context).getString("sina_account_id", "");
    }

    public static void keepNickName(Context context, String nickName) {
        pref(context).edit().putString("sina_nick_name", nickName).commit();
    }

    public static String readNickName(Context context) {
        return pref(context).getString("sina_nick_name", "");
    }

    public static void keepNickIcon(Context context, String nickIcon) {
        pref(context).edit().putString("sina_nick_icon", nickIcon).commit();
    }

    public static String readNickIcon(Context context) {
        return pref(context).getString("sina_nick_icon", "");
    }

    public static void clear(Context context) {
        // Removes every key in the file, so the token and the profile fields go together.
        pref(context).edit().clear().commit();
    }
}
