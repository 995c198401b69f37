/*
 * Starts the program's screens, packing each screen's arguments as intent extras under the KeyUtil
 * keys the target reads. Methods taking a plain Context use startActivity, while those taking an
 * Activity use startActivityForResult with fixed request codes (0, 1000, 100 or 1) that the
 * caller's onActivityResult must match. Charge data moves in two steps: forwardToChargeCenter
 * packs the CP order under CHARGE_CP_* keys, and forwardToChargeActivityForResult copies those
 * same keys from a given bundle and adds the SDK token, order and pay type.
 */
package com.fl.gamehelper.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fl.gamehelper.protocol.charge.GetTokenResponse;
import com.fl.gamehelper.ui.activity.account.BindAccountActivity;
import com.fl.gamehelper.ui.activity.account.FindPwdActivity;
import com.fl.gamehelper.ui.activity.account.ManagerAccountActivity;
import com.fl.gamehelper.ui.activity.account.ResetPwdActivity;
import com.fl.gamehelper.ui.activity.base.WebViewActivity;
import com.fl.gamehelper.ui.activity.charge.ChargeCenterActivity;
import com.fl.gamehelper.ui.activity.community.EditInfoActivity;
import com.fl.gamehelper.ui.activity.community.MyHomeActivity;
import com.fl.gamehelper.ui.activity.community.PostDetailActivity;
import com.fl.gamehelper.ui.activity.community.PostListActivity;
import com.fl.gamehelper.ui.activity.community.SubmitPostActivity;

/**
 *  activity跳转类
 *  
 *
 */
public class IntentUtil {
    
    /**
     * 
     *  以新任务方式跳转到指定activity
     *  
     * @param context 程序上下文
     * @param cls 目的Activity
     */
    public static void forwardToActivityNewTask(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // an Application or Service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
    
    /**
     * 
     *  跳转到指定activity
     *  
     * @param context 程序上下文
     * @param cls 要跳转的类
     */
    public static void forwardToActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        
        // No NEW_TASK flag is added, so context should be an Activity; Android requires that flag
        // when starting from other contexts.
        context.startActivity(intent);
    }
    
    /**
     * 
     *  带返回值得跳转
     *  
     * @param activity 程序界面
     * @param cls 要跳转的类
     */
    public static void forwardToActivityForResult(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        
        // Request code 0 is also used by forwardToResetPwd, so a caller using both cannot tell
        // their results apart by request code alone.
        activity.startActivityForResult(intent, 0);
    }
    
    /**
     * 
     *  转到账号管理界面
     *  
     * @param context 程序上下文
     * @param isSwitchAccount 是否支持切换账号
     */
    public static void forwardToAccountManagerActivity(Context context,
            boolean isSwitchAccount) {
        Intent intent = new Intent(context, ManagerAccountActivity.class);
        // The target must read this as a boolean under the same key.
        intent.putExtra(KeyUtil.INTENT_KEY_ACCOUNT_SWITCHACCOUNT, isSwitchAccount);
        context.startActivity(intent);
    }
    
    /**
     * 
     *  转到忘记密码界面
     *  
     * @param context 程序上下文
     * @param accountName 账号名称
     */
    public static void forwardToFindPwd(Context context, String accountName) {
        Intent aIntent = new Intent(context, FindPwdActivity.class);
        aIntent.putExtra(KeyUtil.INTENT_KEY_ACCOUNT_NAME, accountName);
        context.startActivity(aIntent);
    }
    
    /**
     * 
     *  转到账号绑定界面
     *  
     * @param context 程序上下文
     */
    public static void forwardToBindAccount(Context context) {
        Intent aIntent = new Intent(context, BindAccountActivity.class);
        // The flag is always true from this entry point.
        aIntent.putExtra(KeyUtil.INTENT_KEY_BAND_ACCOUNT, true);
        context.startActivity(aIntent);
    }
    /**
     * 
     *  转到重置密码界面
     *  
     * @param context 程序上下文
     * @param accountName 账号名称
     * @param bindNumber 绑定号
     */
    public static void forwardToResetPwd(Activity context, String accountName, String bindNumber) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra(KeyUtil.INTENT_KEY_ACCOUNT_NAME, accountName);
        intent.putExtra(KeyUtil.INTENT_KEY_ACCOUNT_BAND_NUM, bindNumber);
        
        context.startActivityForResult(intent, 0);
    }
    
    /**
     * 
     *  转到WebView界面
     *  
     * @param context 程序上下文
     * @param titleText title
     * @param loadUrl 网址
     */
    public static void forwardToWebView(Context context, String titleText, String loadUrl) {
        Intent aIntent = new Intent(context, WebViewActivity.class);
        aIntent.putExtra(KeyUtil.INTENT_KEY_WEBVIEW_TITLE, titleText);
        aIntent.putExtra(KeyUtil.INTENT_KEY_WEBVIEW_URL, loadUrl);
        context.startActivity(aIntent);
    }
    
    /**
     * 
     * 启动充值中心
     * 
     * @param context 程序上下文
     * @param gameName 游戏名字
     * @param amount 金额
     * @param cporderid 订单号
     * @param describe 描述信息
     * @param merpriv 商户私有信息
     */
    public static void forwardToChargeCenter(Context context, String gameName, int amount,
			String cporderid, String describe, String merpriv) {
    	Intent aIntent = new Intent(context, ChargeCenterActivity.class);
    	// Amount is stored with putInt, so a reader must use getInt; the other four values are
    	// strings and may be null.
    	Bundle aBundle = new Bundle();
    	aBundle.putString(KeyUtil.CHARGE_CP_GAME_NAME, gameName);
		aBundle.putString(KeyUtil.CHARGE_CP_ORDER_ID, cporderid );
		aBundle.putString(KeyUtil.CHARGE_CP_ORDER_DES,describe );
		aBundle.putInt(KeyUtil.CHARGE_CP_AMOUNT, amount );
		aBundle.putString(KeyUtil.CHARGE_CP_MERPRIV, merpriv );
		aIntent.putExtras(aBundle);
		context.startActivity(aIntent);
	}
    
    /**
     * 
     * 启动cp充值界面
     * 
     * @param activity 程序上下文
     * @param cls class
     * @param iToken token
     * @param iOrderId 定单id
     * @param aPayType 支付方式
     * @param mBundle bundle
     */
    public static void forwardToChargeActivityForResult(Activity activity, Class<?> cls, 
            String iToken, String iOrderId, GetTokenResponse.PayType aPayType, Bundle mBundle) {
        // mBundle must be non-null, since it is read without a check.
        Intent aIntent = new Intent(activity, cls);
        Bundle aBundle = new Bundle();
        // sdk充值信息
        aBundle.putString(KeyUtil.CHARGE_SDK_TOKEN, iToken );
        aBundle.putString(KeyUtil.CHARGE_SDK_ORDER_ID, iOrderId );
        // With no pay type, both the pay id and pay type keys are left out, so the target reads
        // null for them.
        if(aPayType != null){
            aBundle.putString(KeyUtil.CHARGE_SDK_PAY_ID, aPayType.getiId() );
            aBundle.putString(KeyUtil.CHARGE_SDK_PAY_TYPE, aPayType.getiName() );
        }
        // Values missing from mBundle come through as null, and a missing amount as 0 from getInt;
        // for example, a bundle holding only the game name yields that name, null order fields and
        // amount 0.
        aBundle.putParcelableArrayList(KeyUtil.CHARGE_SDK_AVA_GAME_CARDS, 
                mBundle.getParcelableArrayList(KeyUtil.CHARGE_SDK_AVA_GAME_CARDS) );
        
        // CP充值信息
        aBundle.putString(KeyUtil.CHARGE_CP_GAME_NAME, 
                mBundle.getString(KeyUtil.CHARGE_CP_GAME_NAME) );
        aBundle.putString(KeyUtil.CHARGE_CP_ORDER_ID, 
                mBundle.getString(KeyUtil.CHARGE_CP_ORDER_ID) );
        aBundle.putString(KeyUtil.CHARGE_CP_ORDER_DES, 
                mBundle.getString(KeyUtil.CHARGE_CP_ORDER_DES) );
        aBundle.putInt(KeyUtil.CHARGE_CP_AMOUNT, 
                mBundle.getInt(KeyUtil.CHARGE_CP_AMOUNT) );
        aBundle.putString(KeyUtil.CHARGE_CP_MERPRIV, 
                mBundle.getString(KeyUtil.CHARGE_CP_MERPRIV) );
        aIntent.putExtras(aBundle);
        // The result arrives under request code 1000.
        activity.startActivityForResult(aIntent, 1000);
    }
    
    /**
     * 
     * 跳转到帖子列表
     * 
     * @param context 程序上下文
     * @param communityName 论坛名称
     * @param fid 论坛id
     * @param listUrl url
     */
    public static void forwardToPostList(Context context, String communityName, String fid, String listUrl){
    	Intent aIntent = new Intent(context, PostListActivity.class);
    	aIntent.putExtra(KeyUtil.POST_LIST_URL,listUrl);
    	aIntent.putExtra(KeyUtil.COMMUNITY_NAME,communityName);
    	aIntent.putExtra(KeyUtil.POST_FID,fid);
    	context.startActivity(aIntent);
    }
    /**
     * 
     * 跳转到帖子详情
     * 
     * @param context 程序上下文
     * @param communityName 论坛名称
     * @param fid 论坛id
     * @param urlPrefix url
     * @param postTitle 帖子名称
     * @param tid 帖子id
     */
    public static void forwardToPostDetail(Context context,String communityName, String fid , String urlPrefix, String postTitle,String tid){
    	Intent aIntent = new Intent(context, PostDetailActivity.class);
    	aIntent.putExtra(KeyUtil.COMMUNITY_NAME,communityName);
    	// The URL prefix goes under POST_DETAIL_URL, and the title under POST_DETAIL_TITLE, the
    	// same key forwardToSubmitPost writes.
    	aIntent.putExtra(KeyUtil.POST_DETAIL_URL, urlPrefix);
    	aIntent.putExtra(KeyUtil.POST_DETAIL_TITLE, postTitle);
    	aIntent.putExtra(KeyUtil.POST_TID, tid);
    	aIntent.putExtra(KeyUtil.POST_FID, fid);
    	context.startActivity(aIntent);
    }
    /**
     * 
     * 跳转到发帖界面
     * 
     * @param activity 程序界面
     * @param fid 论坛id
     * @param postTitle 帖子名称
     * @param tid 帖子id
     */
	public static void forwardToSubmitPost(Activity activity ,String fid, String postTitle,String tid) {
    	Intent aIntent = new Intent(activity, SubmitPostActivity.class);
    	aIntent.putExtra(KeyUtil.POST_DETAIL_TITLE, postTitle);
    	aIntent.putExtra(KeyUtil.POST_TID, tid);
    	aIntent.putExtra(KeyUtil.POST_FID, fid);
    	// The caller receives the result under request code 100.
    	activity.startActivityForResult(aIntent, 100);
		
	}
	/**
	 * 
	 * 跳转到我的家园
	 * 
	 * @param context 程序上下文
	 * @param fid 论坛id
	 * @param forumName 论坛名称
	 */
    public static void forwardToMyHome(Context context,  String fid,String forumName) {
    	Intent aIntent = new Intent(context, MyHomeActivity.class);
    	// forumName is stored under COMMUNITY_NAME, the key the post screens also use for the
    	// community name.
    	aIntent.putExtra(KeyUtil.COMMUNITY_NAME, forumName);
    	aIntent.putExtra(KeyUtil.POST_FID, fid);
    	context.startActivity(aIntent);
		
	}
    /**
     * 
     * 跳转到编辑资料
     * 
     * @param context 程序上下文
     * @param nickName 昵称
     * @param gender 性别
     * @param iconUrl icon地址
     */
    public static void forwardToEditInfo(Activity context, String nickName,
			String gender, String iconUrl) {
    	Intent aIntent = new Intent(context, EditInfoActivity.class);
    	aIntent.putExtra(KeyUtil.COMMUNITY_USER_NICKNAME, nickName);
    	aIntent.putExtra(KeyUtil.COMMUNITY_USER_ICON, iconUrl);
    	aIntent.putExtra(KeyUtil.COMMUNITY_USER_GENDER, gender);
    	// The caller receives the edit result under request code 1.
    	context.startActivityForResult(aIntent, 1);
		
	}
}
