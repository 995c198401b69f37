/*
 * Drives the login screen: it fills the account and password fields, runs the server calls that
 * sign a user in, and reports the outcome by broadcast before closing. Every request is built on a
 * new NetDataEngine that uses this activity as its callback, so all replies arrive in onResult.
 * onResult dispatches on the response type and posts a handler message, and parserMessage starts
 * the next step. The usual chain is optional activation, then account records or login, then user
 * initialization, then the success broadcast. The flag isrequestAccountRecords decides where an
 * activation reply leads.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.game.InitializeUserRequest;
import com.fl.gamehelper.protocol.game.InitializeUserResponse;
import com.fl.gamehelper.protocol.ucenter.AccountRecord;
import com.fl.gamehelper.protocol.ucenter.AccountRecordRequest;
import com.fl.gamehelper.protocol.ucenter.AccountRecordResponse;
import com.fl.gamehelper.protocol.ucenter.LoginRequest;
import com.fl.gamehelper.protocol.ucenter.LoginResponse;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.third.qq.QQAPI;
import com.fl.gamehelper.ui.third.sina.SinaAPI;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.widget.DropDownBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.apk.AppUtil;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

	private TextView accountTitleText;
	private TextView pwdTitleText;

	private EditText accountEditText;
	private EditText pwdEditText;
	private Button accountClearBtn;
	private Button pwdClearBtn;
	private TextView registerTextView;
	private TextView findPasswordTextView;
	
	private View rememberCheckView;
	
	private CheckBox rememberCheckBox;
	
	private DropDownBuilder dropDownBuilder;
	
	/**
	 * Shown names from the account record reply, in server order. Entries are only ever appended,
	 * never cleared. The dropdown lists them, and loadData takes index 0 as the default account.
	 */
	private ArrayList<String> accountRecords = new ArrayList<String>();
	private LoginResponse loginResponse;
	/**
	 * Kept in a field because the third-party login branch of parserMessage reads nickName and
	 * nickIcon from it after onResult returns.
	 */
	private ThirdAuthLoginResponse thirdAuthLoginResponse;
	private InitializeUserResponse initializeUserResponse;
	
	private SinaAPI sinaAPI = null;
	private QQAPI qqAPI = null;
	
	/**
	 * Assigned in initUI, where isOpenAccount decides whether the third-party login row is shown.
	 */
	private GameInfo info = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		setContentView("flsdk_login_layout");
		
		init();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void backClick(View view) {
		BroadcastUtil.sendLoginCancelBroadcast(LoginActivity.this);
		LoginActivity.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press counts, so holding the key does not send
		// repeated cancel broadcasts. Every key returns false without calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BroadcastUtil.sendLoginCancelBroadcast(LoginActivity.this);
			LoginActivity.this.finish();
		}
		return false;
	}

	@Override
	protected void initUI() {
		super.initUI();
		
		// The account row and the password row include the same child ids. Each child is therefore
		// looked up inside its own row view; a lookup on the whole activity could return the other
		// row's widget.
		View accountView = findViewById("flsdk_login_account_lay");
		accountEditText = (EditText) accountView.findViewById(ResourceUtil.getId(LoginActivity.this, "flsdk_base_edit"));
		accountClearBtn = (Button) accountView.findViewById(ResourceUtil.getId(LoginActivity.this, "flsdk_base_edit_clear"));
		
		// 注册帐号的监听
		registerTextView = (TextView) findViewById(ResourceUtil.getId(LoginActivity.this, "flsdk_login_register_btn"));
		if(registerTextView != null) {
			registerTextView.setText(Html.fromHtml("   没有帐号? <font color='#077df7'>立即注册</font>"));
			registerTextView.setOnClickListener(registerListener);
		}
		findPasswordTextView = (TextView) findViewById(ResourceUtil.getId(LoginActivity.this,"flsdk_login_forget_pwd_btn"));
		
		findPasswordTextView.setText(Html.fromHtml("   忘记密码?  <font color='#077df7'>点击这里找回</font>"));
		findPasswordTextView.setOnClickListener(findpswListener);
		
		View pwdView = findViewById("flsdk_login_pwd_lay");
		pwdEditText = (EditText) pwdView.findViewById(ResourceUtil.getId(LoginActivity.this, "flsdk_base_edit"));
		pwdClearBtn = (Button) pwdView.findViewById(ResourceUtil.getId(LoginActivity.this, "flsdk_base_edit_clear"));
		
		rememberCheckBox = (CheckBox)findViewById("flsdk_login_pwd_checkbox");
		// Defaults to checked, so savePwd stores the password after a successful login unless the
		// user unchecks it.
		rememberCheckBox.setChecked(true);
		
		View thirdView = findViewById("flsdk_third_login_lay");
		info = new GameInfo(LoginActivity.this);
		if (info.isOpenAccount()) {
			thirdView.setVisibility(View.VISIBLE);
		} else {
			thirdView.setVisibility(View.GONE);
		}
		
		// In landscape the row titles are blanked with spaces. rememberCheckView and
		// pwdFocusListener are set up only in portrait, and pwdFocusListener is the only code that
		// touches rememberCheckView.
		if(isLandScape) {
			accountTitleText = (TextView) accountView.findViewById(ResourceUtil.getId(LoginActivity.this, "flsdk_base_edit_title"));
			pwdTitleText = (TextView) pwdView.findViewById(ResourceUtil.getId(LoginActivity.this, "flsdk_base_edit_title"));
			
			accountTitleText.setText("    ");
			pwdTitleText.setText("    ");
		} else {
			rememberCheckView = findViewById("flsdk_login_pwd_check_lay");
			
			pwdEditText.setOnFocusChangeListener(pwdFocusListener);
			
			accountEditText.setOnClickListener(moreClickListener);
			accountEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			accountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Pressing the keyboard action on the account field removes the dropdown
					// listener, so a later tap does not reopen the list. pwdFocusListener attaches
					// it again on any focus change of the password field. Returning false lets the
					// default move to the next field still happen.
					accountEditText.setOnClickListener(null);
					return false;
				}
			});
		}
		
		accountEditText.setHint("请输入帐号");
		pwdEditText.setHint("请输入密码");
		accountEditText.addTextChangedListener(accountTextWatcher);
		accountEditText.setOnClickListener(moreClickListener);
		accountClearBtn.setOnClickListener(accountClearClickListener);
		pwdClearBtn.setOnClickListener(pwdClearClickListener);
		
		// Masks the typed password. The account field keeps its layout-defined input type.
		pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
	/**
	 * Set when the screen opens with no stored uid. It makes the first activation reply lead to
	 * requestAccountRecords instead of requestLogin, and onResult clears it after that one use.
	 */
	boolean isrequestAccountRecords = false;
	
	@Override
	protected synchronized void initData() {
		super.initData();
		
		titleCenterText.setText("登录");
		
		// Example: on a first run with an empty uid, the flag becomes true and the chain is
		// activation, then account records, then loadData. With a uid already stored, account
		// records are requested at once.
		isrequestAccountRecords = TextUtils.isEmpty(ServiceInfo.getUid(LoginActivity.this));
		showLoading();
		// 没有uid时先请求激活接口，再请求帐号记录
		if(isrequestAccountRecords) {
			requestActive();
		} else {
			requestAccountRecords();
		}
		
		// Both OAuth helpers are created here. qqClick, sinaClick, onActivityResult and onDestroy
		// all rely on them being set.
		sinaAPI = new SinaAPI(LoginActivity.this);
		sinaAPI.initOAuth();
		
		qqAPI = new QQAPI(LoginActivity.this);
		qqAPI.initOAuth();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private View.OnClickListener registerListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			IntentUtil.forwardToActivityForResult(LoginActivity.this, RegisterActivity.class);
		}
	};
	
	private View.OnClickListener findpswListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Hands over the account currently typed, possibly empty, so the recovery screen can
			// start with it.
			IntentUtil.forwardToFindPwd(LoginActivity.this, getTextValue(accountEditText));
		}
	};
	
	// 点击帐号输入框时显示帐号下拉列表
	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Obtained lazily on the first tap and reused afterwards. finish dismisses it only if
			// it was ever created.
			if(dropDownBuilder == null) {
				dropDownBuilder = DropDownBuilder.getInstance(LoginActivity.this);
			}
			
			// Anchors the popup to the account field with a vertical offset of minus 36dp
			// converted to pixels, which lifts it up over the field.
			dropDownBuilder.getLoginPopWindow(accountRecords, accountEditText).showAsDropDown(accountEditText, 0, -AppUtil.dip2px(LoginActivity.this, 36));
			accountEditText.setBackgroundResource(ResourceUtil.getDrawableId(LoginActivity.this, "flsdk_drop_account_edit_bg"));
		}
	};
	
	// pwd输入框焦点监听，动态修改记住我布局是否显示
	private View.OnFocusChangeListener pwdFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				// 显示记住我布局
				rememberCheckView.setVisibility(View.VISIBLE);
				
			} else {
				// 隐藏记住我布局
				rememberCheckView.setVisibility(View.GONE);
			}
			
			// In portrait, restores the dropdown listener that the keyboard action removed.
			if(!isLandScape) {
				accountEditText.setOnClickListener(moreClickListener);
			}
		}
	};

	// 清除帐号的监听
	private View.OnClickListener accountClearClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 清空帐号
			accountEditText.setText("");
		}
	};
	
	private View.OnClickListener pwdClearClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 清空密码
			pwdEditText.setText("");
		}
	};
	
	public void loginClick(View view) {
		login();
	}
	
	public void registerClick(View view) {
		IntentUtil.forwardToActivityForResult(LoginActivity.this, RegisterActivity.class);
	}
	
	public void findPwdClick(View view) {
        IntentUtil.forwardToFindPwd(LoginActivity.this, getTextValue(accountEditText));
	}
	
	public void qqClick(View view) {
		// Registers this activity as the data callback before authorization starts, so the
		// callback is in place before any result can arrive.
		qqAPI.setDataCallback(LoginActivity.this);
		qqAPI.startAuth();
	}
	
	public void sinaClick(View view) {
		// With no stored Sina token, OAuth starts here. With a token already kept, the switch
		// screen opens instead, and its RESULT_CODE_SINA result leads to requestInitialize in
		// onActivityResult.
		if(TextUtils.isEmpty(SinaTokenKeeper.readAccessToken(LoginActivity.this).getToken())) {
			sinaAPI.setDataCallback(LoginActivity.this);
			sinaAPI.startAuth();
		} else {
			IntentUtil.forwardToActivityForResult(LoginActivity.this, SinaSwitchActivity.class);
		}
	}
	
	public void checkboxClick(View view) {
		
	}
	
	
	/**
	 * Checks the account first, then the password, so an empty account field only shows the
	 * account message. A missing uid sends login through activation first; the activation reply
	 * then calls requestLogin because isrequestAccountRecords is false by then.
	 */
	private void login() {
		if(TextUtils.isEmpty(getTextValue(accountEditText))) {
			TipToast.getToast(LoginActivity.this).show("输入的帐号错误");
			return ;
		}
		
		if(TextUtils.isEmpty(getTextValue(pwdEditText))) {
			TipToast.getToast(LoginActivity.this).show("输入的密码错误");
			return ;
		}
		
		if(TextUtils.isEmpty(ServiceInfo.getUid(LoginActivity.this))) {
			// 没有uid时先请求激活接口
			showLoading();
			requestActive();
		} else {
			showLoading();
			requestLogin();
		}
	}
	
	/**
	 * 请求激活用户接口
	 */
	private void requestActive() {
		NetDataEngine mDataEngine = new NetDataEngine(LoginActivity.this, LoginActivity.this);
		
		// 设置请求的基本参数
		DataCollection mDataCollection = new DataCollection(LoginActivity.this);
		
		// Only the activation request carries a GameInfo. The other requests send a DataCollection
		// without one.
		GameInfo mgameInfo = new GameInfo(this);
		mDataCollection.setmGameInfo(mgameInfo);
		
		// 构造请求的对象
		ActiveUserRequest request = new ActiveUserRequest(mDataCollection);
		request.setmUrl("https://gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		
		// 构造返回的响应对象
		ActiveUserResponse activeResponse = new ActiveUserResponse(mDataCollection);
		mDataEngine.setmResponse(activeResponse);
		mDataEngine.connection();
	}
	
	/**
	 * 请求保存过的帐号
	 */
	private void requestAccountRecords() {
		NetDataEngine mDataEngine = new NetDataEngine(LoginActivity.this, LoginActivity.this);
		
		// 设置请求的基本参数
		DataCollection mDataCollection = new DataCollection(LoginActivity.this);
		
		// 构造请求的对象
		AccountRecordRequest request = new AccountRecordRequest(mDataCollection);
		request.setmUrl("https://gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		
		// 构造返回的响应对象
		AccountRecordResponse accountResponse = new AccountRecordResponse(mDataCollection);
		mDataEngine.setmResponse(accountResponse);
		mDataEngine.connection();
	}
	
	/**
	 * 确定登录，请求接口，获取数据
	 */
	private void requestLogin() {
		NetDataEngine mDataEngine = new NetDataEngine(LoginActivity.this, LoginActivity.this);
		
		// 设置请求的基本参数
		DataCollection mDataCollection = new DataCollection(LoginActivity.this);
		
		// 构造请求的对象
		LoginRequest request = new LoginRequest(mDataCollection, getTextValue(accountEditText), getTextValue(pwdEditText));
		request.setmUrl("https://gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		
		// 构造返回的响应对象
		LoginResponse loginResponse = new LoginResponse(mDataCollection);
		mDataEngine.setmResponse(loginResponse);
		mDataEngine.connection();
	}
	
	private void requestInitialize() {
		NetDataEngine mDataEngine = new NetDataEngine(LoginActivity.this, LoginActivity.this);
		
		// 设置请求的基本参数
		DataCollection mDataCollection = new DataCollection(LoginActivity.this);
		
		// 构造请求的对象
		InitializeUserRequest request = new InitializeUserRequest(mDataCollection);
		request.setmUrl("https://gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		
		// 构造返回的响应对象
		InitializeUserResponse initializeUserResponse = new InitializeUserResponse(mDataCollection);
		mDataEngine.setmResponse(initializeUserResponse);
		mDataEngine.connection();
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		
		if(aData instanceof ActiveUserResponse) {
			// 激活完成后，请求帐号记录或登录
			if(isrequestAccountRecords) {
				isrequestAccountRecords = false;
				requestAccountRecords();
			} else {
				requestLogin();
			}
		} else if (aData instanceof AccountRecordResponse) {
			AccountRecordResponse accountRecordResponse = (AccountRecordResponse)aData;
			ArrayList<AccountRecord> records = accountRecordResponse.getAccountRecord();
			// Each record adds one shown name. The step message is posted even when the list is
			// empty, so loading still ends.
			for(AccountRecord record : records) {
				accountRecords.add(record.getmShowName());
			}
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
		} else if(aData instanceof LoginResponse) {
			loginResponse = (LoginResponse) aData;
			// Code 0 means success; any other code goes to onProtocolError and the chain stops
			// there. savePwd runs after savePropertiesInfo and reads the username back through
			// UserData.getPropertiesInfo, so the saved password is keyed by the username in the
			// stored properties.
			if(loginResponse.code == 0) {
				// 保存用户的登录信息
				loginResponse.savePropertiesInfo();
				
				loginResponse.saveNickName();
				savePwd();
				showToastTipsAtTop(loginResponse.tips);
				mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
			} else {
				onProtocolError(aData);
			}
		} else if(aData instanceof ThirdAuthLoginResponse) {
			thirdAuthLoginResponse = (ThirdAuthLoginResponse) aData;
			if(thirdAuthLoginResponse.code == 0) {
				// 保存用户的登录信息
				thirdAuthLoginResponse.savePropertiesInfo();
				
				thirdAuthLoginResponse.saveNickName();
				// Saves the password field under the stored username even for third-party logins,
				// following the same checkbox rule as a normal login.
				savePwd();
				showToastTipsAtTop(thirdAuthLoginResponse.tips);
				mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
			} else {
				onProtocolError(aData);
			}
		} else if(aData instanceof InitializeUserResponse) {
			initializeUserResponse = (InitializeUserResponse) aData;
			// 保存工具栏设置数据
			initializeUserResponse.mToolBarSet.storeData(LoginActivity.this);
			
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_INITIALIZE_OVER);
		}
	}
	 
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);

		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
		    hideLoading();
		    loadData();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			requestInitialize();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER:
			// The nickname and icon go to SinaTokenKeeper only when the stored source id equals
			// "2". The initialization request follows in either case.
			if(TextUtils.equals("2", UserData.getSourceId(LoginActivity.this))) {
				SinaTokenKeeper.keepNickName(LoginActivity.this, thirdAuthLoginResponse.nickName);
				SinaTokenKeeper.keepNickIcon(LoginActivity.this, thirdAuthLoginResponse.nickIcon);
			}
			requestInitialize();
			break;	
			
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_INITIALIZE_OVER:
			// Final step of every login path: the success broadcast is sent before the activity
			// finishes.
			hideLoading();
			BroadcastUtil.sendLoginBroadcast(LoginActivity.this, true);
			LoginActivity.this.finish();
			break;	
			
		default:
			break;
		}
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		// With no records, the account field stays untouched and the password is looked up under
		// the empty name. Setting the account text also fires accountTextWatcher, which loads the
		// same password once before the line below sets it again.
		String accountName = "";
		if(!accountRecords.isEmpty()) {
			accountName = accountRecords.get(0);
			accountEditText.setText(accountName);
		} 
			// 从本地读取该帐号对应的密码
		pwdEditText.setText(PreferenceUtil.getPwd(LoginActivity.this, accountName));
	}
	
	// 根据是否勾选了记住我的密码来动态更新本地密码
	private void savePwd() {
		// Unchecking the box overwrites any stored password with an empty string instead of
		// keeping the older one.
		if(rememberCheckBox.isChecked()) {
			PreferenceUtil.savePwd(LoginActivity.this, UserData.getPropertiesInfo(LoginActivity.this).username, getTextValue(pwdEditText));
		} else {
			PreferenceUtil.savePwd(LoginActivity.this, UserData.getPropertiesInfo(LoginActivity.this).username, "");
		}
	}
	
	TextWatcher accountTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 从本地读取该帐号对应的密码
			
			pwdEditText.setText(PreferenceUtil.getPwd(LoginActivity.this, s.toString()));
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with request code 32973 and RESULT_OK are passed to sinaAPI unchanged. This
		// check comes first, so such results never reach the other branches.
		if (requestCode == 32973 && resultCode == RESULT_OK) {     
			sinaAPI.onActivityResult(requestCode, resultCode, data);
	    } else if (resultCode == KeyUtil.RESULT_CODE_REGISTER && data != null) {
			// The account text is set before the password, because the watcher replaces the
			// password on each account change. Setting them in the other order would lose the
			// registered password. login then runs at once with the new values.
			accountEditText.setText(data.getStringExtra(KeyUtil.EXTRA_KEY_ACCOUNT_NAME));
			pwdEditText.setText(data.getStringExtra(KeyUtil.EXTRA_KEY_PWD_VALUE));
			login();
		} else if(resultCode == KeyUtil.RESULT_CODE_SINA) {
			requestInitialize();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		
		if (dropDownBuilder != null) {
			dropDownBuilder.dismiss();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Releases the receivers that the QQ helper registered. qqAPI is always created in
	    // initData, so it is set here.
	    qqAPI.unregisterIntentReceivers();
	}
}
