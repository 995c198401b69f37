/*
 * Runs QQ OAuth login through the Tencent open API library, then logs the user into the game
 * service with the resulting open id. initOAuth registers a receiver for the
 * com.tencent.auth.BROWSER broadcast, and startAuth launches the login. AuthReceiver saves the
 * returned token and expiry through QQTokenKeeper, fetches and saves the open id, and on a new
 * thread sends a ThirdAuthLoginRequest whose result goes to the callback set by setDataCallback.
 * Messages are routed through mHandler to be shown as toasts.
 */
package com.fl.gamehelper.ui.third.qq;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.ThirdWeibo;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

public class QQAPI implements ThirdWeibo {

	public  String mAppid ="YOUR_QQ_APP_ID";  
	private String scope = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";	
	public String mAccessToken;
	public String mOpenId;
	private Activity mContext;
	private NetDataCallBack mCallback;
	
	public QQAPI(Activity context){
		this.mContext = context;
	}

	@Override
	public void initOAuth() {
		registerIntentReceivers();
	}

	@Override
	public void startAuth() {
		// reStartOAuth calls initOAuth first, so the receiver is registered before the login
		// starts.
		TencentOpenAPI2.logIn(mContext, mOpenId, scope, mAppid, "_self", CALLBACK, null, null);
	}

	@Override
	public boolean expiresInIsOutOfDate(long expiresin) {
		// Zero is what readExpiresin returns when nothing was saved, so a missing expiry counts as
		// out of date.
		if(expiresin == 0 || expiresin <= System.currentTimeMillis()){
			return true;
		}
		return false;
	}

	@Override
	public void sendWeibo(String content, String picPath) {
		// Re-runs the full OAuth flow when the saved expiry is out of date.
		long ex = QQTokenKeeper.readExpiresin(mContext);
		if(expiresInIsOutOfDate(ex)){
			reStartOAuth();
		}
	}
	
	@Override
	public void showApiToast(String info) {
		// Posts to mHandler instead of showing the toast directly, because callers include the
		// worker threads started in AuthReceiver.
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		msg.obj = info;
		mHandler.sendMessage(msg);
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(mContext).show((String)msg.obj);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void reStartOAuth() {
		// registerIntentReceivers returns early when a receiver already exists, so repeated calls
		// do not register duplicates.
		initOAuth();		// init the QQAPI Oauth 
		startAuth();
	}
	
	public static final int PROGRESS = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS:
			dialog = new ProgressDialog(mContext);
			((ProgressDialog) dialog).setMessage("请求中,请稍等...");
			break;
		}
		return dialog;
	}
	
	private static final String CALLBACK = "auth://tauth.qq.com/";
	public class AuthReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			Bundle exts = intent.getExtras();
			// The token and expiry are kept in public fields as well as persisted. expires_in
			// arrives as a string and is parsed with Long.valueOf before it is saved.
			access_token = exts.getString("access_token");
			expires_in = exts.getString("expires_in");
			String error_ret = exts.getString("error");
			String error_des = exts.getString("error_description");
			
			if (access_token != null) {
				mAccessToken = access_token;
				QQTokenKeeper.keepAccessToken(mContext, access_token);
				QQTokenKeeper.keepExpiresin(mContext, Long.valueOf(expires_in));
				
				// The open id is fetched only after a token arrives. Its success path stores the
				// id before sending the game login, which reads mOpenId, so setOpenIdText must run
				// first.
				TencentOpenAPI.openid(access_token, new Callback() {

					@Override
					public void onCancel(int flag) {}

					@Override
					public void onSuccess(final Object obj) {
						// Starts the login request on a new thread rather than on the callback's
						// own thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								setOpenIdText(((OpenId) obj).getOpenId());
								requestThirdAuthLogin();
							}
						}).start();
					}

					@Override
					public void onFail(int ret, final String msg) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								showApiToast(msg);
							}
						}).start();
					}
				});
			}
			// Checked separately from the token branch, so a broadcast carrying an error shows a
			// toast with its code and description.
			if (error_ret != null) {
				showApiToast("获取access token失败\n错误码: " + error_ret + "\n错误信息: "+ error_des);
			}
		}
	}

	private void requestThirdAuthLogin() {
		// Each call builds a new engine bound to mCallback, so setDataCallback must be called
		// before login completes or no result is delivered.
		NetDataEngine mDataEngine=new NetDataEngine(mCallback,mContext);
		DataCollection mDataCollection=new DataCollection(mContext);
		
		String city = "";
		String gender = "";
		String province = "";
		String profileImage = "";
		String sourceId = "6";		
		String screenName = "";
		String uniqueIdentify = mOpenId;
		ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(mDataCollection,
				city, gender, profileImage, province, screenName, sourceId, uniqueIdentify);
		request.setmUrl("https://api.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		
		ThirdAuthLoginResponse thirdAuthResponse=new ThirdAuthLoginResponse(mDataCollection);
		mDataEngine.setmResponse(thirdAuthResponse);
		mDataEngine.connection();
	}
	
	private AuthReceiver receiver;
	public String access_token;
	public String expires_in;

	public void setOpenIdText(String txt) {
		mOpenId = txt;
		QQTokenKeeper.keepOpenID(mContext, mOpenId);
	}

	public void registerIntentReceivers() {
		// 已注册时不再注册第二个
		if (receiver != null) {
			return;
		}
		receiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();   
        filter.addAction("com.tencent.auth.BROWSER");   
        // From API 33 an export flag can be passed. RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
	}
	
	public void unregisterIntentReceivers() {
		// Clearing the field lets a later initOAuth register a new receiver.
		mContext.unregisterReceiver(receiver);   
		receiver = null;
	}

	public void setDataCallback(NetDataCallBack callback) {
		this.mCallback = callback;
	}
}
