/*
 * Reports account and payment outcomes to the game through broadcasts. Every intent carries the
 * same action, FlGameSdkMSg.PLAY_GAME_ACTION, so one receiver gets them all and tells them apart
 * by the MSG_TAG extra. Result broadcasts add a boolean MSG_OP_RES, while the cancel broadcasts
 * carry the tag alone.
 */
package com.fl.gamehelper.ui.util;

import android.content.Context;
import android.content.Intent;

import com.fl.gamehelper.managers.FlGameSdkMSg;

/**
 *  广播工具类
 */
public class BroadcastUtil {
    
    /**
     * 用户登录完成广播
     *  
     * @param context 程序上下文
     * @param isSucceed 是否登陆成功
     */
    public static void sendLoginBroadcast(Context context, boolean isSucceed) {
        // A receiver must read MSG_TAG first, because MSG_OP_RES only means something together
        // with the tag naming the operation.
        Intent _intent = new Intent(FlGameSdkMSg.PLAY_GAME_ACTION);
        _intent.putExtra(FlGameSdkMSg.MSG_TAG, FlGameSdkMSg.MSG_LOGIN_RESULT);
        // extra 参数：res(登录成功表示)
        _intent.putExtra(FlGameSdkMSg.MSG_OP_RES, isSucceed);
        // sendBroadcast is asynchronous, so this returns before any receiver runs.
        context.sendBroadcast(_intent);
    }
    
    /**
     * 
     * 用户登录取消广播
     * 
     * @param context 程序上下文
     */
    public static void sendLoginCancelBroadcast(Context context) {
        // Cancel is its own tag, not MSG_LOGIN_RESULT with false, so a receiver reading MSG_OP_RES
        // here gets its default value.
        Intent _intent = new Intent(FlGameSdkMSg.PLAY_GAME_ACTION);
        _intent.putExtra(FlGameSdkMSg.MSG_TAG, FlGameSdkMSg.MSG_LOGIN_CANCELED);
        context.sendBroadcast(_intent);
    }
    
    /**
     * 
     *  用户登出成功广播
     *  
     * @param context 程序上下文
     * @param isSucceed 是否退出成功
     */
    public static void sendLogoutBroadcast(Context context, boolean isSucceed) {
        Intent _intent = new Intent(FlGameSdkMSg.PLAY_GAME_ACTION);
        _intent.putExtra(FlGameSdkMSg.MSG_TAG, FlGameSdkMSg.MSG_LOGOUT_RESULT);
        // extra 参数：res(退出成功表示)，false 表示操作失败 true 表示操作成功
        _intent.putExtra(FlGameSdkMSg.MSG_OP_RES, isSucceed);
        context.sendBroadcast(_intent);
    }
    
    /**
     * 
     *  用户切换账号广播
     *  
     * @param context 程序上下文
     * @param isSucceed 是否切换成功
     */
    public static void sendSetAccountBroadcast(Context context, boolean isSucceed) {
        Intent _intent = new Intent(FlGameSdkMSg.PLAY_GAME_ACTION);
        _intent.putExtra(FlGameSdkMSg.MSG_TAG, FlGameSdkMSg.MSG_SET_ACCOUNT_RESULT);
        // extra 参数：res(切换成功表示)，false 表示操作失败 true 表示操作成功
        _intent.putExtra(FlGameSdkMSg.MSG_OP_RES, isSucceed);
        context.sendBroadcast(_intent);
    }
    
    /**
     * 
     *  游戏绑定广播
     *  
     * @param context 程序上下文
     * @param isSucceed 是否绑定成功
     */
    public static void sendBindBroadcast(Context context, boolean isSucceed) {
        Intent _intent = new Intent(FlGameSdkMSg.PLAY_GAME_ACTION);
        _intent.putExtra(FlGameSdkMSg.MSG_TAG, FlGameSdkMSg.MSG_ACCOUNT_BIND_RESULT);
        // extra 参数：res(绑定成功表示)，false 表示操作失败 true 表示操作成功
        _intent.putExtra(FlGameSdkMSg.MSG_OP_RES, isSucceed);
        context.sendBroadcast(_intent);
    }
    
    /**
     * 
     *  游戏用户信息登记广播
     *  
     * @param context 程序上下文
     * @param isSucceed 是否登记成功
     */
    public static void sendUploadInfoBroadcast(Context context, boolean isSucceed) {
        Intent _intent = new Intent(FlGameSdkMSg.PLAY_GAME_ACTION);
        // Same pattern with the MSG_ACCOUNT_UPLOAD_INFO tag; isSucceed is passed on exactly as
        // given.
        _intent.putExtra(FlGameSdkMSg.MSG_TAG, FlGameSdkMSg.MSG_ACCOUNT_UPLOAD_INFO);
        _intent.putExtra(FlGameSdkMSg.MSG_OP_RES, isSucceed);
        context.sendBroadcast(_intent);
    }
    
    /**
     * 
     *  游戏充值广播
     *  
     * @param context 程序上下文
     * @param isSucceed 是否充值成功
     */
    public static void sendChargeBroadcast(Context context, boolean isSucceed) {
        Intent _intent = new Intent(FlGameSdkMSg.PLAY_GAME_ACTION);
        // A charge failure is reported as false here, while a user cancel uses
        // sendChargeCancelBroadcast's separate tag instead.
        _intent.putExtra(FlGameSdkMSg.MSG_TAG, FlGameSdkMSg.MSG_CHARGE_RESULT);
        _intent.putExtra(FlGameSdkMSg.MSG_OP_RES, isSucceed);
        context.sendBroadcast(_intent);
    }
    
    /**
     * 
     * 用户充值取消广播
     * 
     * @param context 程序上下文
     */
    public static void sendChargeCancelBroadcast(Context context) {
        // Like sendLoginCancelBroadcast, only the tag is set.
        Intent _intent = new Intent(FlGameSdkMSg.PLAY_GAME_ACTION);
        _intent.putExtra(FlGameSdkMSg.MSG_TAG, FlGameSdkMSg.MSG_CHARGE_CANCELED);
        context.sendBroadcast(_intent);
    }
}
