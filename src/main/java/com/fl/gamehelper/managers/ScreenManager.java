/*
 * Saves and reads the screen orientation as the boolean "orientation" in the private
 * "fl_sdk_game_set" preferences file, where true means landscape. The reader defaults to landscape
 * when nothing was saved, and SDKInitializeManager.initSDK writes the value on every
 * initialization.
 */
package com.fl.gamehelper.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class ScreenManager {

    /**
     * 获取保存的屏幕方向
     *
     * @param aContext
     * @return true 为横屏；false为竖屏
     */
    public static boolean isflScreenLandscape(Context aContext) {

        SharedPreferences _sp = aContext.getSharedPreferences("fl_sdk_game_set",
                Context.MODE_PRIVATE);
        return _sp.getBoolean("orientation", true);
    }


    /**
     * 存储屏幕方向
     *
     * @param aContext
     * @param islandScape true为横屏；false为竖屏
     */
    public static void flSetScreenOrientation(Context aContext, boolean islandScape) {
        SharedPreferences _sp = aContext.getSharedPreferences("fl_sdk_game_set",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor _editor = _sp.edit();

        _editor.putBoolean("orientation", islandScape);
        _editor.commit();
    }

}
