/*
 * Shows the stored Sina nickname and avatar, and lets the user either authorise that account again
 * or clear stored tokens and cookies to authorise another one. Both paths hand control to SinaAPI
 * with this activity as data callback. The authorisation result comes back through
 * onActivityResult, and a ThirdAuthLoginResponse is handled in onResult. That response is saved,
 * then parserMessage keeps the new nickname and icon when the source id is "2", sets
 * RESULT_CODE_SINA and closes.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.third.sina.SinaAPI;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.standard.kit.net.image.AsyncImgLoader;
import com.standard.kit.protocolbase.ResponseData;

/**
 * 切换 新浪账号
 * 
 *
 */
public class SinaSwitchActivity extends BaseActivity {

	/**
	 * 新浪登录 - 图标
	 */
	private ImageView sinaIconImageView;
	/**
	 * 新浪登录 - 昵称
	 */
	private TextView sinaNameTextView;
	/**
	 * Sina 授权登录 类
	 */
	private SinaAPI sinaAPI = null;
	private ThirdAuthLoginResponse thirdAuthLoginResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_third_sina_layout");
		// Created before the setViewImage call below, which needs it.
		asyncImageLoader = new AsyncImgLoader(this);
		sinaNameTextView = (TextView) findViewById("flsdk_third_sina_account_name");
		sinaIconImageView = (ImageView) findViewById("flsdk_third_sina_account_icon");
		
		sinaAPI = new SinaAPI(this);
		// initOAuth runs once here, before either click handler can call startAuth.
		sinaAPI.initOAuth();
		sinaNameTextView.setText(SinaTokenKeeper.readNickName(this));
		asyncImageLoader.setViewImage(sinaIconImageView, SinaTokenKeeper.readNickIcon(this));
	}

	/**
	 * 点击新浪授权
	 */
	public void authorizeClick(View v) {
		// 启动授权登录功能
		sinaAPI.setDataCallback(this);
		sinaAPI.startAuth();
	}

	/**
	 * 切换新浪账号
	 * 
	 * @param v
	 */
	public void switchClick(View v) {
		// 清空授权信息和cookie
		SinaTokenKeeper.clear(this);
		// Removing every WebView cookie, not just Sina's, stops the next authorisation page from
		// reusing the previous session.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		sinaAPI.setDataCallback(this);
		sinaAPI.startAuth();
	}

	/**
	 * 取消操作
	 * 
	 * @param v
	 */
	public void cancelClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code with RESULT_OK is forwarded to SinaAPI. Cancelled or other
		// results are dropped.
		if (requestCode == 32973 && resultCode == RESULT_OK) {
			sinaAPI.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof ThirdAuthLoginResponse) {
			// 第三方登录成功
			thirdAuthLoginResponse = (ThirdAuthLoginResponse) aData;
			thirdAuthLoginResponse.savePropertiesInfo();
			thirdAuthLoginResponse.saveNickName();
			showToastTipsAtTop(thirdAuthLoginResponse.tips);
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER:
			// 保存新浪昵称和头像
			if (TextUtils.equals("2", UserData.getSourceId(this))) {
				SinaTokenKeeper.keepNickName(this, thirdAuthLoginResponse.nickName);
				SinaTokenKeeper.keepNickIcon(this, thirdAuthLoginResponse.nickIcon);
			}
			setResult(KeyUtil.RESULT_CODE_SINA);
			finish();
			break;

		default:
			break;
		}
	}
}
