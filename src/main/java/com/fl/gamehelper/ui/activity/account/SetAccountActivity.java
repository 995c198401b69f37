/*
 * Lets the user bind a new account by typing an account name and password, checking them locally
 * and registering through the server; once that is handled, user data is reinitialised and the
 * screen closes. Every server call follows one pattern: show loading, build a NetDataEngine with
 * this activity as callback, attach a request/response pair, and connect. The engine reports back
 * through onResult or onProtocolError, which save or store the response and post a message.
 * parserMessage then does the UI work on the handler. The order is fixed: registration reply, then
 * the initialisation request, and only the initialisation reply finishes the activity.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.protocol.game.InitializeUserRequest;
import com.fl.gamehelper.protocol.game.InitializeUserResponse;
import com.fl.gamehelper.protocol.ucenter.AccountCheckRequest;
import com.fl.gamehelper.protocol.ucenter.AccountCheckResponse;
import com.fl.gamehelper.protocol.ucenter.QuickLoginRegisterRequest;
import com.fl.gamehelper.protocol.ucenter.QuickLoginRegisterResponse;
import com.fl.gamehelper.protocol.ucenter.RegistMemberRequest;
import com.fl.gamehelper.protocol.ucenter.RegistMemberResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.DropDownBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.apk.AppUtil;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.util.ArrayList;

/**
 * 绑定账号
 *
 */
public class SetAccountActivity extends BaseActivity {

	/**
	 * 注册ID EditText
	 */
	private EditText accountEditText;
	/**
	 * 注册密码 EditText
	 */
	private EditText newPwdEditText;
	/**
	 * 确认密码 EditText
	 */
	private EditText surePwdEditText;
	/**
	 * 账号提示
	 */
	private TextView accountTipText;
	/**
	 * 密码提示
	 */
	private TextView newPwdTipText;
	/**
	 * 账号清空 按钮
	 */
	private Button accountClearBtn;
	/**
	 * 新密码清空 按钮
	 */
	private Button newPwdClearBtn;
	/**
	 * 确认密码清空 按钮
	 */
	private Button surePwdClearBtn;
	/**
	 * 显示密码 CheckBox
	 */
	private CheckBox showPwdBox;
	/**
	 * 显示密码 TextView
	 */
	private TextView showPwdTextView;
	/**
	 * 显示密码按钮 Layout
	 */
	private View showPwdBoxView;
	/**
	 * 确认密码 框
	 */
	private View surePwdView;
	/**
	 * 绑定新账号 按钮
	 */
	private Button hidePwdRegisterBtn;
	/**
	 * 注册协议 CheckBox
	 */
	private CheckBox protocalBox;
	/**
	 * 注册协议 TextView
	 */
	private TextView protocalText;
	/**
	 * 账号 DropDown
	 */
	private DropDownBuilder dropDownBuilder;
	/**
	 * 注册或登录成功后 data
	 */
	private QuickLoginRegisterResponse registResponse;

	/**
	 * Set only in onProtocolError. The HANDLER_TYPE_LOAD_NEXT_OVER branch of parserMessage reads
	 * its tips, so that message must be posted only after this assignment.
	 */
	private AccountCheckResponse accountCheckResponse;
	/**
	 * 推荐昵称 List
	 */
	private ArrayList<String> recommendNames = new ArrayList<String>();

	/**
	 * Becomes true only after a registration reply with code 0. finish reads it to decide whether
	 * to return RESULT_CODE_BANG to the caller.
	 */
	private boolean isRegist = false;

	private Button autoLoginNameBtn;
	/**
	 * 切换到原来的登录界面
	 */
	private TextView oldLoginLink;
	/**
	 * 账号 布局
	 */
	private View accountView;
	/**
	 * Filled by onResult when a RegistMemberResponse arrives. setLoginName reads it on the handler
	 * and does nothing while it is still null.
	 */
	private RegistMemberResponse registMemberResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is resolved by name rather than by id. It has to be in place before any of
		// the name-based view lookups in this class run.
		setContentView("flsdk_register_layout");
		init();
	}

	@Override
	protected void initUI() {
		super.initUI();

		// 账号
		accountView = findViewById("flsdk_register_account_lay");
		// The three input rows reuse the same child ids, so each clear button and edit text is
		// looked up inside its own row container. A lookup on the whole activity would return the
		// first row's views every time.
		accountClearBtn = (Button) accountView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit_clear"));
		accountEditText = (EditText) accountView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));

		// 注册密码
		View newPwdView = findViewById("flsdk_register_new_pwd_lay");
		newPwdClearBtn = (Button) newPwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit_clear"));
		newPwdEditText = (EditText) newPwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));

		// 确认密码
		surePwdView = findViewById("flsdk_register_sure_pwd_lay");
		surePwdClearBtn = (Button) surePwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit_clear"));
		surePwdEditText = (EditText) surePwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));

		showPwdBox = (CheckBox) findViewById("flsdk_login_pwd_checkbox");
		showPwdTextView = (TextView) findViewById("flsdk_login_rember_text");

		// 单个密码时显示的按钮
		hidePwdRegisterBtn = (Button) findViewById("flsdk_register_single_btn");

		protocalBox = (CheckBox) findViewById("flsdk_register_protocal_checkbox");
		protocalText = (TextView) findViewById("flsdk_register_protocal_text");
		
		showPwdTextView.setText("显示密码");
		protocalText.setText(Html.fromHtml("我已阅读并同意<font color='#d5bf00'>《星河游戏—服务条款》</font>"));
		protocalText.setOnClickListener(protocalListener);

		// Starting unchecked keeps both password fields shown and masked. showPwdOrNot and
		// register both read this box to choose between one-field and two-field mode.
		showPwdBox.setChecked(false);
		accountClearBtn.setOnClickListener(accountClearClickListener);
		newPwdClearBtn.setOnClickListener(newPwdClearClickListener);
		surePwdClearBtn.setOnClickListener(surePwdClearClickListener);

		// The password variation only takes effect combined with the text class. Together they
		// mask input until showPwdOrNot switches the first field to the visible variation.
		newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		surePwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		
		hidePwdRegisterBtn.setText("绑定新账号");
		
		accountTipText = (TextView) findViewById("flsdk_register_account_tip");
		newPwdTipText = (TextView) findViewById("flsdk_register_new_pwd_tip");

		showPwdBoxView = findViewById("flsdk_register_pwd_check_lay");

		accountEditText.setHint("请输入帐号");
		newPwdEditText.setHint("请输入密码");
		surePwdEditText.setHint("请再次输入密码");
		// Leaving the account field starts a server account check through this listener.
		accountEditText.setOnFocusChangeListener(accountPortFocusListener);
		newPwdEditText.setOnFocusChangeListener(newPwdFocusListener);
		surePwdEditText.setOnFocusChangeListener(surePwdFocusListener);

		autoLoginNameBtn = (Button) findViewById("flsdk_register_auto_loginname_btn");
		oldLoginLink = (TextView) findViewById("flsdk_login_fl_btn");
	}

	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("绑定账号");
		// Guarded because findViewById returns null when the layout has no such view. In that case
		// the screen simply has no link to the existing-account login.
		if (oldLoginLink != null) {
			oldLoginLink.setText(Html.fromHtml("<font color='#077df7'>登录已有星河账号</font>"));
			oldLoginLink.setOnClickListener(oldLoginLinkListener);
		}
		
		// 竖屏调整 账号 布局
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Converts 44 dp to pixels with rounding. For example, at density 1.33, 44 × 1.33 =
			// 58.52, plus 0.5 is 59.02, truncated to 59.
			final float scale = getResources().getDisplayMetrics().density;
			int rightMargin = (int) (44.0 * scale + 0.5);
			
			// The cast assumes the account row's parent supplies margin layout params.
			// setLayoutParams is called again so the changed margin is applied.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) accountView.getLayoutParams();
			params.rightMargin = rightMargin;
			accountView.setLayoutParams(params);
		}
	}

	/**
	 * 显示密码 CheckBox 点击
	 * 
	 * @param view
	 */
	public void checkboxClick(View view) {
		// Public with a single View argument, so it can serve as a layout onClick handler. The
		// same signature is used by sureClick and autoLoginNameClick.
		showPwdOrNot();
	}

	/**
	 * 注册按钮
	 * 
	 * @param view
	 */
	public void sureClick(View view) {
		register();
	}
	
	/**
	 * 自动获取登录名
	 * @param view
	 */
	public void autoLoginNameClick(View view) {
		requestRegistMember();
	}

	private void requestRegistMember() {
		// The reply arrives in onResult as a RegistMemberResponse. The response object created
		// here is the one the engine fills and hands back.
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		RegistMemberRequest request = new RegistMemberRequest(mDataCollection);
		request.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		RegistMemberResponse registResponse = new RegistMemberResponse(mDataCollection);
		mDataEngine.setmResponse(registResponse);
		mDataEngine.connection();
	}
	
	private void setLoginName() {
		// The account field is filled only when the server returns code 0 and a non-empty name. A
		// failed or empty reply leaves whatever the user typed.
		if (registMemberResponse == null) {
			return;
		}
		if (registMemberResponse.code == 0) {
			String loginName = registMemberResponse.getUserName();
			if (loginName != null && !loginName.equals("")) {
				accountEditText.setText(loginName);
			}
		}
	}

	/**
	 * 注册协议
	 */
	private OnClickListener protocalListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			IntentUtil.forwardToActivity(SetAccountActivity.this, ProtocalActivity.class);
		}

	};

	/**
	 * 切换到原来的登录界面
	 */
	private OnClickListener oldLoginLinkListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opened for a result, so LoginActivity can report back to this screen.
			IntentUtil.forwardToActivityForResult(SetAccountActivity.this, LoginActivity.class);
		}

	};

	/**
	 * 账号EditText 清空
	 */
	private OnClickListener accountClearClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			accountEditText.setText("");
		}
	};
	/**
	 * 新密码EditText 清空
	 */
	private OnClickListener newPwdClearClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			newPwdEditText.setText("");
		}
	};
	/**
	 * 确认密码EditText 清空
	 */
	private OnClickListener surePwdClearClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			surePwdEditText.setText("");
		}
	};

	/**
	 * 注册文本框监听 作用：失去焦点时校验账号
	 */
	private OnFocusChangeListener accountPortFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The check is sent every time focus leaves the field, even when the text is empty or
			// unchanged.
			if (hasFocus) {
				accountTipText.setVisibility(View.VISIBLE);
			} else {
				accountTipText.setVisibility(View.GONE);
				requestNickNames();
			}
		}

	};
	/**
	 * 新密码文本框监听
	 */
	private OnFocusChangeListener newPwdFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Both branches hide the show-password row, so it stays hidden whichever way focus
			// moves. Only the password tip text toggles.
			if (hasFocus) {
				newPwdTipText.setVisibility(View.VISIBLE);
				showPwdBoxView.setVisibility(View.GONE);
			} else {
				newPwdTipText.setVisibility(View.GONE);
				showPwdBoxView.setVisibility(View.GONE);
			}
		}

	};
	/**
	 * 确认密码文本框监听
	 */
	private OnFocusChangeListener surePwdFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// As with the new-password field, focus changes here always leave the show-password
			// row hidden.
			if (hasFocus) {
				showPwdBoxView.setVisibility(View.GONE);
			} else {
				showPwdBoxView.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * 显示 或 不显示 密码本文
	 */
	private void showPwdOrNot() {
		// Checked means one visible-password field: the confirm row is hidden and the single
		// register button is shown. Unchecked brings back the confirm row and masking. The single
		// button is not hidden again in that case.
		if (showPwdBox.isChecked()) {
			// 显示一个密码框
			surePwdView.setVisibility(View.GONE);
			hidePwdRegisterBtn.setVisibility(View.VISIBLE);
			newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			// 显示二个密码框
			surePwdView.setVisibility(View.VISIBLE);
			newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}
	}

	/**
	 * 注册点击
	 */
	private void register() {
		// Checks run in a fixed order: agreement, account, password, then confirmation. The first
		// failure shows its toast and stops. For example, with the agreement box unchecked, only
		// the terms message appears even if the account is also invalid.
		String newPassword = getTextValue(newPwdEditText);
		if (protocalBox.isChecked()) {
			// 已同意注册协议
			if (!ToolsUtil.checkAccount(getTextValue(accountEditText))) {
				// 账号不合法
				TipToast.getToast(SetAccountActivity.this).show("输入的帐号不合法");
			} else if (!ToolsUtil.checkPassword(newPassword)) {
				TipToast.getToast(SetAccountActivity.this).show("输入的密码不合法");
			} else {
				// 确认 密码 处理
				if (showPwdBox.isChecked()) {
					// 一个密码 直接请求网络
					requestQuickLoginRegister();
				} else {
					// 两个密码 先判断二个密码中的相同
					if (!newPassword.equals(getTextValue(surePwdEditText))) {
						// Reached only in two-field mode. In one-field mode the hidden confirm
						// field is ignored whatever it holds.
						TipToast.getToast(SetAccountActivity.this).show("输入的两次密码不一致");
					} else {
						requestQuickLoginRegister();
					}
				}
			}
		} else {
			TipToast.getToast(SetAccountActivity.this).show("注册时请先阅读并同意星河游戏条款");
		}
	}

	/**
	 * 请求服务器 校验账号
	 */
	private void requestNickNames() {
		// A successful check arrives in onResult and only ends the loading state. A protocol error
		// arrives in onProtocolError carrying tips and recommended names.
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		AccountCheckRequest request = new AccountCheckRequest(mDataCollection, getTextValue(accountEditText));
		request.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		AccountCheckResponse accountCheckResponse = new AccountCheckResponse(mDataCollection);
		mDataEngine.setmResponse(accountCheckResponse);
		mDataEngine.connection();
	}

	/**
	 * 请求服务器数据 注册登录
	 */
	private void requestQuickLoginRegister() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		// Both fields are read when the request is sent. parserMessage later reads newPwdEditText
		// again to store the password, so that field's text is assumed unchanged in between.
		QuickLoginRegisterRequest request = new QuickLoginRegisterRequest(mDataCollection,
				getTextValue(accountEditText), getTextValue(newPwdEditText));
		request.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		QuickLoginRegisterResponse registResponse = new QuickLoginRegisterResponse(mDataCollection);
		mDataEngine.setmResponse(registResponse);
		mDataEngine.connection();
	}

	private void requestInitialize() {
		// Sent only from the registration branch of parserMessage. Its reply is what finally
		// finishes the activity.
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		InitializeUserRequest request = new InitializeUserRequest(mDataCollection);
		request.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		InitializeUserResponse initializeUserResponse = new InitializeUserResponse(mDataCollection);
		mDataEngine.setmResponse(initializeUserResponse);
		mDataEngine.connection();
	}

	@Override
	public void onResult(ResponseData aData) {
		// Each branch saves or stores its response and posts one message, leaving view changes to
		// parserMessage. Response types not listed here are ignored.
		if (aData instanceof QuickLoginRegisterResponse) {
			// 登录成功，保存登录返回的值
			registResponse = (QuickLoginRegisterResponse) aData;
			registResponse.savePropertiesInfo();
			registResponse.saveNickName();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		} else if (aData instanceof AccountCheckResponse) {
			// 账号校验成功返回
			AccountCheckResponse checkResponse = (AccountCheckResponse) aData;
			checkResponse.savePropertiesInfo();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NAMES_OVER);
		} else if (aData instanceof InitializeUserResponse) {
			InitializeUserResponse initializeUserResponse = (InitializeUserResponse) aData;
			initializeUserResponse.mToolBarSet.storeData(SetAccountActivity.this);
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_INITIALIZE_OVER);
		} else if (aData instanceof RegistMemberResponse) {
			registMemberResponse = (RegistMemberResponse) aData;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_RM_OVER);
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		// Base handling runs first. Only AccountCheckResponse gets extra handling here: its name
		// list replaces recommendNames, and it may be null, which showRecommendNames tolerates.
		super.onProtocolError(aData);

		if (aData instanceof AccountCheckResponse) {
			accountCheckResponse = (AccountCheckResponse) aData;
			recommendNames = accountCheckResponse.getmNames();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
		}
	}

	@Override
	protected void parserMessage(android.os.Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NAMES_OVER:
			hideLoading();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER:
			// Relies on accountCheckResponse having been assigned in onProtocolError before this
			// message was posted.
			TipToast.getToast(SetAccountActivity.this).show(accountCheckResponse.tips);
			showRecommendNames();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			registResponse.savePropertiesInfo();
			// Only code 0 counts as a successful binding. That path saves the password under the
			// username that savePropertiesInfo has just stored, then broadcasts.
			if (registResponse.code == 0) {
				isRegist = true;
				// 保存 账号 和 密码
				// savePropertiesInfo() 后 才能获取当前账号的 username
				PreferenceUtil.savePwd(SetAccountActivity.this, UserData.getPropertiesInfo(SetAccountActivity.this).username, getTextValue(newPwdEditText));
				// 发送 绑定账号 广播
				BroadcastUtil.sendSetAccountBroadcast(this, true);
			}
			// Initialisation is requested whether or not the code is 0. Even a failed registration
			// therefore ends with the screen closing once that reply arrives.
			requestInitialize();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_INITIALIZE_OVER:
			// End of the registration chain. The loading state shown by the registration request
			// is cleared only here.
			hideLoading();
			finish();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_RM_OVER:
			setLoginName();
			break;

		default:
			break;
		}
	}

	/**
	 * 显示 推荐昵称 使用的是 账号列表 DropDown
	 */
	private void showRecommendNames() {
		// A null or empty list means no suggestions. No pop-up is shown and the field keeps its
		// normal background.
		if (recommendNames == null || recommendNames.isEmpty()) {
			return;
		}
		dropDownBuilder = DropDownBuilder.getInstance(this);
		// The pop-up is anchored to the account field and shifted up by 36 dp, converted to
		// pixels, from its default position below the field.
		dropDownBuilder.getRegisterPopWindow(recommendNames, accountEditText).showAsDropDown(accountEditText, 0, -AppUtil.dip2px(this, 36.0F));
		// 设置 当前 布局的 帐号 edittext 中的 样式;
		accountEditText.setBackgroundResource(ResourceUtil.getDrawableId(this, "flsdk_drop_account_edit_bg"));
	}

	@Override
	public void finish() {
		// setResult has to precede super.finish for the code to reach the caller. The drop-down is
		// dismissed afterwards so it does not stay on screen once the activity is gone.
		if (isRegist) {
			setResult(KeyUtil.RESULT_CODE_BANG);
		}
		super.finish();
		if (dropDownBuilder != null) {
			dropDownBuilder.dismiss();
		}
	}

}
