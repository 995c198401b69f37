/*
 * Shows the signed-in account's state and offers switching (logging out), binding, changing the
 * password, and setting up an account from guest mode. setInfo reads the stored PropertiesInfo and
 * the UserData source id to decide which rows, texts and listeners apply. It runs from initData,
 * on every resume, and whenever a child screen returns RESULT_CODE_BANG. Switching asks for
 * confirmation, then sends a LogoutRequest through NetDataEngine. onResult saves the reply and
 * posts a handler message; parserMessage then broadcasts the logout, opens LoginActivity when
 * switchAccount is set, and finishes. finish always returns RESULT_CODE_LOGIN with the stored
 * credentials, plus a QQ or Sina token for sources 6 and 2.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.LogoutRequest;
import com.fl.gamehelper.protocol.ucenter.LogoutResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.third.qq.QQTokenKeeper;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.widget.AlertBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

/**
 *
 * 帐号管理界面
 */
public class ManagerAccountActivity extends BaseActivity {

	/** 切换帐号按钮 */
	private RelativeLayout switchTextView;
	/** 绑定按钮 */
	private TextView bindTextView;
	/**
	 * Shown only for accountType "-1", where it takes the place of bindTextView.
	 */
	private TextView hideBindTextView;
	/** 帐号名称 */
	private TextView accountNameTextView;
	/** 绑定提示 */
	private TextView bandTipsTextView;
	/** 帐号等级显示 */
	private TextView accountLevelTipsTextView;

	private LinearLayout securityTipsLayout;
	private RelativeLayout modifyPwdLayout;
	private RelativeLayout bandAccountLayout;
	private RelativeLayout setAccountLayout;

	private ImageView splitelineImg;

	/**
	 * Taken from the launching intent, defaulting to true when the extra is absent; after a
	 * successful logout it decides whether LoginActivity is opened before this screen closes.
	 */
	private boolean switchAccount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_manager_account_layout");
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the whole view state each time the screen comes to the front, so changes made
		// on the bind, password or set-account screens show up.
		setInfo();
	}

	@Override
	protected void initUI() {
		super.initUI();

		splitelineImg = (ImageView) findViewById("flsdk_manager_account_split_line");
		accountLevelTipsTextView = (TextView) findViewById("flsdk_manager_account_level");

		switchTextView = (RelativeLayout) findViewById("flsdk_manager_account_switch");
		bindTextView = (TextView) findViewById("flsdk_manager_account_band");
		hideBindTextView = (TextView) findViewById("flsdk_manager_account_band_hide");
		accountNameTextView = (TextView) findViewById("flsdk_manager_account_name");
		bandTipsTextView = (TextView) findViewById("flsdk_manager_account_band_tips");

		// Only the starting listener; setInfo swaps it for switchDisableListener in guest mode and
		// back again otherwise.
		switchTextView.setOnClickListener(switchClickListener);
		bindTextView.setOnClickListener(bindClickListener);
		
		securityTipsLayout = (LinearLayout) findViewById("flskd_manager_account_security_tips");
		modifyPwdLayout = (RelativeLayout) findViewById("flsdk_manager_account_modify_pwd");
		bandAccountLayout = (RelativeLayout) findViewById("flsdk_manager_account_band_layout");
		setAccountLayout = (RelativeLayout) findViewById("flsdk_manager_account_set_account");
		setAccountLayout.setOnClickListener(setAccountClickListener);
		modifyPwdLayout.setOnClickListener(editPwdClickListener);
	}

	@Override
	protected void initData() {
		super.initData();
		
		titleCenterText.setText("帐号管理");
		
		switchAccount = getIntent().getBooleanExtra(KeyUtil.INTENT_KEY_ACCOUNT_SWITCHACCOUNT, true);
		
		setInfo();
	}

	/**
	 * Works in three passes that overwrite one another, so their order matters: source-based
	 * visibility, then binding state, then the guest override. For example, with source "0", an
	 * empty username and accountType "-1", the first pass hides the security tips, and the last
	 * pass shows them again with the guest hint.
	 */
	private void setInfo() {
		PropertiesInfo propertiesInfo = PreferenceUtil
				.getPropertiesInfo(this);
		
		// 来源 6 为 QQ，2 为新浪微博
		if(TextUtils.equals("6", UserData.getSourceId(this))){
			accountNameTextView.setText("当前帐号：QQ登陆");
			bandTipsTextView.setVisibility(View.INVISIBLE);
			modifyPwdLayout.setVisibility(View.GONE);
			securityTipsLayout.setVisibility(View.GONE);
			bandAccountLayout.setVisibility(View.GONE);
			setAccountLayout.setVisibility(View.GONE);
			splitelineImg.setVisibility(View.GONE);
			accountLevelTipsTextView.setVisibility(View.GONE);
		}else if(TextUtils.equals("2", UserData.getSourceId(this))){
			accountNameTextView.setText("当前帐号：新浪微博登陆");
			bandTipsTextView.setVisibility(View.INVISIBLE);
			modifyPwdLayout.setVisibility(View.GONE);
			securityTipsLayout.setVisibility(View.GONE);
			bandAccountLayout.setVisibility(View.GONE);
			setAccountLayout.setVisibility(View.GONE);
			splitelineImg.setVisibility(View.GONE);
			accountLevelTipsTextView.setVisibility(View.GONE);
		}else{
			// 帐号名
			if(TextUtils.isEmpty(propertiesInfo.username)){
				// 游客状态
				accountNameTextView.setText("当前帐号：游客");
				bandTipsTextView.setVisibility(View.GONE);
				modifyPwdLayout.setVisibility(View.GONE);
				securityTipsLayout.setVisibility(View.GONE);
				bandAccountLayout.setVisibility(View.GONE);
				setAccountLayout.setVisibility(View.VISIBLE);
				splitelineImg.setVisibility(View.VISIBLE);
				accountLevelTipsTextView.setVisibility(View.GONE);
			}else{
				accountNameTextView.setText("当前帐号：" + propertiesInfo.username);
				
				splitelineImg.setVisibility(View.VISIBLE);
				bandTipsTextView.setVisibility(View.VISIBLE);
				modifyPwdLayout.setVisibility(View.VISIBLE);
				securityTipsLayout.setVisibility(View.VISIBLE);
				bandAccountLayout.setVisibility(View.VISIBLE);
				setAccountLayout.setVisibility(View.GONE);
				accountLevelTipsTextView.setVisibility(View.VISIBLE);
			}
		}
		
		
		// 帐号绑定
		if (TextUtils.equals("0", UserData.getSourceId(this))) {
			// 帐号绑定布局显示
			bindTextView.setVisibility(View.VISIBLE);
			String bandNum = propertiesInfo.accountBound;
			// A non-empty accountBound means the account is bound: the level reads high and the
			// button is disabled so the bind screen cannot be reopened.
			if (!TextUtils.isEmpty(bandNum)) {
				accountLevelTipsTextView.setText(Html.fromHtml("帐号安全级别：<font color='#66CD00'> 高</font>"));
				bindTextView.setText("已绑定" + bandNum);
				bindTextView.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "flsdk_gamehelper_color_d5bf00")));
				bindTextView.setEnabled(false);
				
				// 帐号绑定
				String isChecked = propertiesInfo.isChecked;
				// When isChecked is "0", the bound number is drawn in another colour and the
				// button is enabled again, so tapping it reaches bindAccount.
				if(TextUtils.equals("0", isChecked)){
					bindTextView.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "flsdk_gamehelper_color_c2c2c2")));
					bindTextView.setText(Html.fromHtml("<font color='#00ff00'>已绑定" + bandNum + "</font>"));
					bindTextView.setEnabled(true);
				}
			} else {
				// Unbound: the level reads low and the button stays enabled, leading to the bind
				// screen.
				accountLevelTipsTextView.setText(Html.fromHtml("帐号安全级别：<font color='#ff0000'> 低</font>"));
				bindTextView.setEnabled(true);
			}
		} else {
			accountLevelTipsTextView.setVisibility(View.GONE);
			bindTextView.setVisibility(View.INVISIBLE);
		}
		
		// 游客处理
		if(TextUtils.equals("-1", propertiesInfo.accountType)){
			hideBindTextView.setVisibility(View.VISIBLE);
			bindTextView.setVisibility(View.INVISIBLE);
			securityTipsLayout.setVisibility(View.VISIBLE);
			accountLevelTipsTextView.setVisibility(View.VISIBLE);
			accountLevelTipsTextView.setText(Html.fromHtml("温馨提示：<br>您当前为游客状态，<font color='#66CD00'>设置帐号</font>即可保存当前游戏信息，在多台设备上同步游戏状态"));
			switchTextView.setBackgroundResource(ResourceUtil.getDrawableId(this, "flsdk_account_manager_focus_down"));
			switchTextView.setOnClickListener(switchDisableListener);
		}else{
			// Restores the plain background and the logout listener, so a screen that leaves guest
			// state after setAccount returns behaves normally again.
			hideBindTextView.setVisibility(View.GONE);
			switchTextView.setBackgroundResource(0);
			switchTextView.setOnClickListener(switchClickListener);
		}
	}
	
	private View.OnClickListener switchDisableListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TipToast.getToast(mActivity).show("温馨提示：\n您当前为游客状态，设置帐号后即可保存当前游戏信息，在多台设备上同步游戏状态");
		}
	};

	private View.OnClickListener switchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switchAccount();
		}
	};

	private View.OnClickListener bindClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			bindAccount();
		}
	};

	private View.OnClickListener editPwdClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			editPwd();
		}
	};
	
	private View.OnClickListener setAccountClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setAccount();
		}
	};

	private void switchAccount() {
		// Confirming sends the logout request and clears stored user data at once, without waiting
		// for the server's reply; cancelling only closes the dialog.
		final AlertBuilder alertBuilder = new AlertBuilder(this);
		alertBuilder.setMessage("注销当前登录可以切换帐号，确认要注销登录吗？");
		alertBuilder.setOkButtonText(" ");
		alertBuilder.setOkButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestLogout();
						
						// 清空当前保存的用户数据
						UserInfo.clearUserInfo(ManagerAccountActivity.this);
						
						alertBuilder.dismiss();
					}
				});
		alertBuilder.setCancelButtonText(" ");
		alertBuilder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertBuilder.dismiss();
			}
		});
		alertBuilder.show();
	}

	private void bindAccount() {
		IntentUtil.forwardToActivityForResult(this, BindAccountActivity.class);
	}

	private void editPwd() {
		IntentUtil.forwardToActivityForResult(this, EditPwdActivity.class);
	}
	
	private void setAccount() {
		IntentUtil.forwardToActivityForResult(this, SetAccountActivity.class);
	}
	
	/**
	 * The request and response share one DataCollection, and this activity is handed to the
	 * engine; the LogoutResponse comes back through onResult.
	 */
	private void requestLogout() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		LogoutRequest request = new LogoutRequest(mDataCollection);
		request.setmUrl("https://app.portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		LogoutResponse logoutResponse = new LogoutResponse(mDataCollection);
		mDataEngine.setmResponse(logoutResponse);
		mDataEngine.connection();
	}
	
	@Override
	public void onResult(ResponseData responseData) {
		super.onResult(responseData);
		// Other response types are handled only by the superclass.
		if (responseData instanceof LogoutResponse) {
			LogoutResponse logoutResponse = (LogoutResponse) responseData;
			// Stores the reply's properties before finish reads PropertiesInfo to build the result
			// intent.
			logoutResponse.savePropertiesInfo();
			// Message HANDLER_TYPE_LOAD_STEP_OVER is handled in parserMessage, which broadcasts the
			// logout and closes the screen.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
			
			// 清空当前保存的用户数据
			UserInfo.clearUserInfo(this);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch(msg.what){
		// 注销成功
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
			BroadcastUtil.sendLogoutBroadcast(this, true);
			// When the flag is false, the screen just closes after the broadcast.
			if(switchAccount){
				IntentUtil.forwardToActivity(mActivity, LoginActivity.class);
			}
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this result code triggers an immediate refresh; other codes rely on the refresh in
		// onResume.
		if(resultCode == KeyUtil.RESULT_CODE_BANG){
			setInfo();
		}
	}
	
	@Override
	public void finish() {
		Intent resultIntent = new Intent();
		
		PropertiesInfo propertiesInfo = PreferenceUtil.getPropertiesInfo(this);
		resultIntent.putExtra("UUID", propertiesInfo.uuid);
		resultIntent.putExtra("SOURCEID", propertiesInfo.sourceid);
		
		// token
		int accountType = Integer.parseInt(propertiesInfo.sourceid);
		switch (accountType) {
		case 6:
			// QQ
			String qqToken = QQTokenKeeper.readAccessToken(this);
			resultIntent.putExtra("TOKEN", qqToken);
			break;
		case 2:
			// 新浪微博
			String sinaToken = SinaTokenKeeper.readAccessToken(this).getToken();
			resultIntent.putExtra("TOKEN", sinaToken);
			break;
		// Other sources get no TOKEN extra; the caller sees it as absent.
		default:
			break;
		}
		
		resultIntent.putExtra("SIGN", propertiesInfo.sign);
		resultIntent.putExtra("TIMESTAMP", propertiesInfo.timestamp);
		resultIntent.putExtra("USERNAME", propertiesInfo.username);
		
		setResult(KeyUtil.RESULT_CODE_LOGIN, resultIntent);
		super.finish();
	}
}
