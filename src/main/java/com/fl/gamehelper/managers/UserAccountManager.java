/*
 * Runs the account login flow. It picks device activation, a direct login without credentials, a
 * password login or a third-party token login based on stored state. Each request goes through a
 * fresh NetDataEngine with this object as the callback, and onResult continues the chain. Every
 * successful login ends with an initialize request, whose response stores toolbar data and
 * broadcasts login success. Failures either broadcast a negative result or, for password and
 * third-party logins, show a retry dialog through mHandler. Player info uploads are a separate
 * request with their own broadcast.
 */
package com.fl.gamehelper.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.game.GuidToUUIDRequest;
import com.fl.gamehelper.protocol.game.GuidToUUIDResponse;
import com.fl.gamehelper.protocol.game.InitializeUserRequest;
import com.fl.gamehelper.protocol.game.InitializeUserResponse;
import com.fl.gamehelper.protocol.ucenter.DirectLoginRequest;
import com.fl.gamehelper.protocol.ucenter.DirectLoginResponse;
import com.fl.gamehelper.protocol.ucenter.LoginRequest;
import com.fl.gamehelper.protocol.ucenter.LoginResponse;
import com.fl.gamehelper.protocol.ucenter.PlayerInfoRequest;
import com.fl.gamehelper.protocol.ucenter.PlayerInfoResponse;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.activity.account.LoginActivity;
import com.fl.gamehelper.ui.activity.account.SetAccountActivity;
import com.fl.gamehelper.ui.third.qq.QQTokenKeeper;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.AlertBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;

public class UserAccountManager implements NetDataCallBack {

	private FlRequestBase mCurrentRequest;
	private FlResponseBase mCurrentResponse;
	private final Context mContext;
	private GameInfo mgameInfo;
    private String mLoginTips;
    
	public UserAccountManager(Context aContext) {
		mContext = aContext;
	}

	/**
	 * Chooses the first request from stored state. With no uid, the device is activated first.
	 * Source types 2 and 6 re-login through the third-party path. Otherwise a stored user name
	 * plus saved password sends a password login, and if either is missing it falls back to direct
	 * login.
	 */
	public void flLoginEx() {
		if (TextUtils.isEmpty(ServiceInfo.getUid(mContext))) {
			requestActive();
		} else {
			UserInfo _u = UserInfo.getUserInfo(mContext);
			if (2 == _u.getmSourceType()) {
				requestThirdAuthLogin(2);
				return;
			} else if (6 == _u.getmSourceType()) {
				requestThirdAuthLogin(6);
				return;
			} else {
				String _pwd = PreferenceUtil.getPwd(mContext,
						_u.getmUserName());
				if (TextUtils.isEmpty(_u.getmUserName())
						|| TextUtils.isEmpty(_pwd)) {
					directLoginNetRequest();
				} else {
					NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
					DataCollection mDataCollection = new DataCollection(mContext);
					LoginRequest request = new LoginRequest(mDataCollection,
							_u.getmUserName(), _pwd);
					request.setmUrl("https://portal.example/gamesdk/portal01");
					mDataEngine.setmRequest(request);
					LoginResponse loginResponse = new LoginResponse(mDataCollection);
					mDataEngine.setmResponse(loginResponse);
					mDataEngine.connection();
				}
			}
		}

	}

	/**
	 * 注意:mContext 为当前页面
	 */
	public void flLogin(Boolean autoLogin) {
		// Unlike flLoginEx, this never activates or logs in directly. autoLogin is unboxed here,
		// so it must be non-null. Only a sent password request or a third-party request returns
		// early.
		if (autoLogin) {
			UserInfo _u = UserInfo.getUserInfo(mContext);
			if (2 == _u.getmSourceType()) {
				requestThirdAuthLogin(2);
				return;
			} else if (6 == _u.getmSourceType()) {
				requestThirdAuthLogin(6);
				return;
			} else {
				String _pwd = PreferenceUtil.getPwd(mContext,
						_u.getmUserName());
				if (TextUtils.isEmpty(_u.getmUserName())
						|| TextUtils.isEmpty(_pwd)) {
				} else {
					NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
					DataCollection mDataCollection = new DataCollection(mContext);
					LoginRequest request = new LoginRequest(mDataCollection,
							_u.getmUserName(), _pwd);
					request.setmUrl("https://portal.example/gamesdk/portal01");
					mDataEngine.setmRequest(request);
					LoginResponse loginResponse = new LoginResponse(mDataCollection);
					mDataEngine.setmResponse(loginResponse);
					mDataEngine.connection();
					return;
				}
			}
		}

		// Reached when autoLogin is false, or when the stored user name or password is empty.
		IntentUtil.forwardToActivity(mContext, LoginActivity.class);
	}

	public AccountInfo getFlAccountInfo() {
		return new AccountInfo(mContext);
	}

	/**
	 * The status is checked before the uuid. A status of "1" gives 1 whatever the uuid is, a uuid
	 * of "0" gives 0, and anything else gives 2.
	 */
	public int getLogonStatus() {
		PropertiesInfo _propertiesInfo = new PropertiesInfo(mContext);
		if ("1".equals(_propertiesInfo.stauts)) { // login
			return 1;
		} else if ("0".equals(_propertiesInfo.uuid)) { // unlogin
			return 0;
		} else {
			return 2; // unlogin but has user infomation
		}
	}

	public void sendGamePlayerInfo(String guid, String playerid, String level,
			String nickname, String serverid) {
		updateGameInfoNetRequest(guid, playerid, level, nickname, serverid);
	}

	/**
	 * 注意:mContext 为当前页面
	 */
	public void flAccountManage(boolean switchAccount) {
		// getLogonStatus is called up to twice, and each call reads the properties anew. Status 0
		// shows a toast, 2 opens SetAccountActivity, and 1 opens account management with
		// switchAccount passed on.
		if (getLogonStatus() == 0) {
			TipToast.getToast(mContext).show("您尚未登录，请先登录账号");
		} else if (getLogonStatus() == 2) {
			IntentUtil.forwardToActivity(mContext, SetAccountActivity.class);
		} else {
			IntentUtil.forwardToAccountManagerActivity(mContext, switchAccount);
		}
	}

	@Override
	public void onError(ResponseErrorInfo errorInfo) {
		// Transport errors are split by action name. The player-info upload reports on the upload
		// broadcast, and every other request reports as a failed login.
		if ("user/playerinfo".equals(errorInfo.mAction)) {
			BroadcastUtil.sendUploadInfoBroadcast(mContext, false);
		} else {
			BroadcastUtil.sendLoginBroadcast(mContext, false);
		}
	}

	@Override
	public void onProtocolError(ResponseData data) {
		// Protocol errors on password or third-party login show the retry dialog instead of
		// broadcasting. Activation, uuid, direct login and initialize errors fall through to the
		// last branch.
		if (data instanceof LoginResponse) {
			mHandler.sendEmptyMessage(1);
		} else if (data instanceof ThirdAuthLoginResponse) {
			mHandler.sendEmptyMessage(1);
		} else if (data instanceof PlayerInfoResponse) {
			BroadcastUtil.sendUploadInfoBroadcast(mContext, false);
		} else {
			BroadcastUtil.sendLoginBroadcast(mContext, false);
		}
	}

	@Override
	public void onResult(ResponseData data) {
		if (data instanceof ActiveUserResponse) {
			// Activation may or may not yield a uid. Without one the device logs in directly; with
			// one, its guid is exchanged for a uuid.
			if (TextUtils.isEmpty(ServiceInfo.getUid(mContext))) {
				directLoginNetRequest();
			} else {
				requestUuidNetRquest();
			}
		} else if (data instanceof GuidToUUIDResponse) {
			GuidToUUIDResponse _response = (GuidToUUIDResponse) data;
			// Stores the exchanged values, then requests initialize. This path shows no tips
			// toast.
			_response.savePropertiesInfo();
			requestInitialize();
		} else if (data instanceof DirectLoginResponse) {
			DirectLoginResponse _response = (DirectLoginResponse) data;
			// A nonzero code is reported only as a failed-login broadcast, not through the retry
			// dialog that password login uses.
			if(_response.code == 0){
				_response.savePropertiesInfo();
				_response.saveNickName();
				// mLoginTips must be set before message 2 is sent, because the handler reads the
				// field when it runs. A later login response handled in between would replace the
				// text.
				mLoginTips = _response.tips;
				mHandler.sendEmptyMessage(2);
				requestInitialize();
			} else {
				BroadcastUtil.sendLoginBroadcast(mContext, false);
			}
		} else if (data instanceof LoginResponse) {
			LoginResponse _loginResponse = (LoginResponse) data;
			if (_loginResponse.code == 0) {
				_loginResponse.savePropertiesInfo();
				_loginResponse.saveNickName();
				requestInitialize();
				// Here initialize is requested before the tips are stored. Both still happen
				// before message 2, which is all the toast needs.
				mLoginTips = _loginResponse.tips;
				mHandler.sendEmptyMessage(2);
			} else {
				mHandler.sendEmptyMessage(1);
			}
		} else if (data instanceof ThirdAuthLoginResponse) {
			ThirdAuthLoginResponse _loginResponse = (ThirdAuthLoginResponse) data;
			if (_loginResponse.code == 0) {
				_loginResponse.savePropertiesInfo();
				_loginResponse.saveNickName();
				requestInitialize();
				mLoginTips = _loginResponse.tips;
				mHandler.sendEmptyMessage(2);
			} else {
				mHandler.sendEmptyMessage(1);
			}
		} else if (data instanceof InitializeUserResponse) {
			InitializeUserResponse initializeUserResponse = (InitializeUserResponse) data;
			// Initialize is the last step of every login chain, so login success is broadcast only
			// here.
			initializeUserResponse.mToolBarSet.storeData(mContext);
			BroadcastUtil.sendLoginBroadcast(mContext, true);
		} else if (data instanceof PlayerInfoResponse) {
			BroadcastUtil.sendUploadInfoBroadcast(mContext, true);
		}
	}

	private void requestActive() {
		// Each request builds its own NetDataEngine and DataCollection and registers this object
		// as the callback. Responses of every type therefore return through onResult,
		// onProtocolError or onError.
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mgameInfo);
		ActiveUserRequest request = new ActiveUserRequest(mDataCollection);
		request.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		ActiveUserResponse activeResponse = new ActiveUserResponse(
				mDataCollection);
		mDataEngine.setmResponse(activeResponse);
		mDataEngine.connection();
	}

	private void directLoginNetRequest() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mgameInfo);
		mCurrentRequest = new DirectLoginRequest(mDataCollection);
		mCurrentRequest.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(mCurrentRequest);
		mCurrentResponse = new DirectLoginResponse(mDataCollection);
		mDataEngine.setmResponse(mCurrentResponse);
		mDataEngine.connection();
	}

	private void requestUuidNetRquest() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mgameInfo);
		mCurrentRequest = new GuidToUUIDRequest(mDataCollection);
		mCurrentRequest.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(mCurrentRequest);
		mCurrentResponse = new GuidToUUIDResponse(mDataCollection);
		mDataEngine.setmResponse(mCurrentResponse);
		mDataEngine.connection();
	}

	private void requestInitialize() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mgameInfo);
		InitializeUserRequest request = new InitializeUserRequest(
				mDataCollection);
		request.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		InitializeUserResponse initializeUserResponse = new InitializeUserResponse(
				mDataCollection);
		mDataEngine.setmResponse(initializeUserResponse);
		mDataEngine.connection();
	}

	private void requestThirdAuthLogin(int accountSourceId) {
		// Only source types 2 and 6 have a stored identifier to send. Any other value returns with
		// no request and so no callback or broadcast.
		if (accountSourceId != 2
				&& 6 != accountSourceId) {
			return;
		}
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		// Profile fields are sent empty. Only the source id, as a decimal string such as "6", and
		// the stored identifier carry data.
		String city = "";
		String gender = "";
		String province = "";
		String profileImage = "";
		String screenName = "";
		String uniqueIdentify = "";

		// Source 2 sends the account id kept by SinaTokenKeeper, and source 6 sends the open id
		// kept by QQTokenKeeper.
		if (2 == accountSourceId) {
			uniqueIdentify = SinaTokenKeeper.readAccountId(mContext);
		} else if (6 == accountSourceId) {
			uniqueIdentify = QQTokenKeeper.readOpenID(mContext);
		}

		ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(
				mDataCollection, city, gender, profileImage, province,
				screenName, Integer.toString(accountSourceId), uniqueIdentify);
		request.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);

		ThirdAuthLoginResponse thirdAuthResponse = new ThirdAuthLoginResponse(
				mDataCollection);
		mDataEngine.setmResponse(thirdAuthResponse);
		mDataEngine.connection();
	}

	private void updateGameInfoNetRequest(String guid, String playerid,
			String level, String nickname, String serverid) {
		// The result reports on the upload broadcast. Success arrives in onResult, and failure
		// arrives in onError (matched by action) or onProtocolError (matched by response type).
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mgameInfo);
		PlayerInfoRequest request = new PlayerInfoRequest(mDataCollection);
		request.guid = guid;
		request.playerid = playerid;
		request.level = level;
		request.nickname = nickname;
		request.serverid = serverid;
		request.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);

		PlayerInfoResponse initializeUserResponse = new PlayerInfoResponse(
				mDataCollection);
		mDataEngine.setmResponse(initializeUserResponse);
		mDataEngine.connection();
	}

	private void showLoginError(final Context c, String errTips) {
		// Both buttons dismiss the dialog. OK opens LoginActivity as a new task, and cancel sends
		// the login-cancel broadcast.
		final AlertBuilder aBuilder = new AlertBuilder(c);
		// A null or empty errTips falls back to the default auto-login failure message; the
		// handler always passes null.
		if(TextUtils.isEmpty(errTips))
			aBuilder.setMessage("自动登陆失败，请重新登陆！");
		else aBuilder.setMessage(errTips);
		aBuilder.setOkButtonText("");
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				IntentUtil.forwardToActivityNewTask(c, LoginActivity.class);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText("");
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				BroadcastUtil.sendLoginCancelBroadcast(c);
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	 /**
	  * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	  * constructs this manager. Callbacks use it to show the retry dialog (1) or the tips toast
	  * (2) there, and other codes are ignored.
	  */
	 Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoginError(mContext, null);
				break;
			case 2:
				TipToast.getToast(mContext).showAtTop(mLoginTips);
				break;
			default:
				break;
			}
		};
	};

}
