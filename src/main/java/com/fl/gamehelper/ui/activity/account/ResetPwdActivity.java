/*
 * Runs the reset-password screen for an account whose name and bound number arrive in the
 * launching intent: the user enters a verification code and a new password, and can ask for a
 * fresh code. Each request builds a NetDataEngine with this activity as its callback. onResult
 * turns the reply type into a handler message, and parserMessage shows a toast, restarts the
 * countdown or closes the screen. The resend button is driven by a worker thread that counts the
 * shared oneMinute field down and posts each tick to mHandler. A successful reset sets isReset, so
 * finish reports a result code to the caller.
 */
package com.fl.gamehelper.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.ucenter.ResetPasswordRequest;
import com.fl.gamehelper.protocol.ucenter.ResetPasswordResponse;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

/**
 * 重置密码页面
 * 
 */
public class ResetPwdActivity extends BaseActivity{

	private EditText verifyEditText, newPwdEditText, surePwdEditText;
	private Button verifyClearBtn, newPwdClearBtn, surePwdClearBtn, hidePwdRegisterBtn,countDownButton;
	private View showPwdView, surePwdView, pwdTipView;
	private CheckBox showPwdBox;
	private TextView showPwdTextView;
	
	/**
	 * Seconds left before another code can be requested; the worker thread decrements it and the
	 * count-down-end message puts it back to 60 for the next run.
	 */
	private int oneMinute = 60;
	/**
	 * Both are read from the intent in initData; bandNum also picks the value passed by
	 * ToolsUtil.getPopenType in the code request.
	 */
	private String accountName,bandNum;
	/**
	 * Set only after the server confirms the reset, so finish reports success only then.
	 */
	private boolean isReset = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_resetpwd_layout");
		init();
		
	}

	@Override
	protected void initUI() {
		super.initUI();
		// The three input rows share the ids flsdk_base_edit and flsdk_base_edit_clear, so each
		// lookup is scoped to its own row container rather than the whole window.
		View verifyView = findViewById("flsdk_resetpwd_code_lay");
		verifyEditText = (EditText) verifyView.findViewById(ResourceUtil
				.getId(this, "flsdk_base_edit"));
		verifyClearBtn = (Button) verifyView.findViewById(ResourceUtil
				.getId(this, "flsdk_base_edit_clear"));
		
		View newPwdView = findViewById("flsdk_resetpwd_new_pwd_lay");
		newPwdEditText = (EditText) newPwdView.findViewById(ResourceUtil
				.getId(this, "flsdk_base_edit"));
		newPwdClearBtn = (Button) newPwdView.findViewById(ResourceUtil
				.getId(this, "flsdk_base_edit_clear"));
		
		surePwdView = findViewById("flsdk_resetpwd_sure_pwd_lay");
		surePwdEditText = (EditText) surePwdView.findViewById(ResourceUtil
				.getId(this, "flsdk_base_edit"));
		surePwdClearBtn = (Button) surePwdView.findViewById(ResourceUtil
				.getId(this, "flsdk_base_edit_clear"));
		
		showPwdBox = (CheckBox) findViewById("flsdk_login_pwd_checkbox");
		showPwdTextView = (TextView) findViewById("flsdk_login_rember_text");
		
		hidePwdRegisterBtn = (Button) findViewById("flsdk_register_single_btn");
		countDownButton = (Button) findViewById("flsdk_verify_count_down_btn");
		pwdTipView = findViewById("flsdk_resetpwd_new_pwd_tip");
		showPwdView = findViewById("flsdk_resetpwd_pwd_check_lay");
		
		newPwdEditText.setOnFocusChangeListener(newPwdFocusListener);
		surePwdEditText.setOnFocusChangeListener(surePwdFocusListener);
		
		verifyEditText.setHint("请输入验证码");
		newPwdEditText.setHint("请重设密码");
		surePwdEditText.setHint("请再次输入密码");
		hidePwdRegisterBtn.setText("保  存");
		showPwdTextView.setText("显示密码");
		showPwdBox.setChecked(false);
		// Both password fields start masked, matching the unchecked show-password box set just
		// above.
		newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		surePwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		verifyClearBtn.setOnClickListener(verifyClearListener);
		newPwdClearBtn.setOnClickListener(newPwdClearListener);
		surePwdClearBtn.setOnClickListener(surePwdClearListener);
	}

	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("重置密码");
		accountName= getIntent().getStringExtra(KeyUtil.INTENT_KEY_ACCOUNT_NAME);
		bandNum = getIntent().getStringExtra(KeyUtil.INTENT_KEY_ACCOUNT_BAND_NUM);
		// The countdown starts as soon as the screen opens, so the resend button is disabled for
		// the first 60 seconds.
		setCountDown();
	}

	private View.OnFocusChangeListener newPwdFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};

	private View.OnFocusChangeListener surePwdFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};

	private View.OnClickListener verifyClearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			verifyEditText.setText("");
		}
	};

	private View.OnClickListener newPwdClearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			newPwdEditText.setText("");
		}
	};

	private View.OnClickListener surePwdClearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			surePwdEditText.setText("");
		}
	};

	/**
	 * These three take a View argument so they fit the click-handler signature; each only hands
	 * off to a private method.
	 */
	public void checkboxClick(View view) {

		showPwdOrNot();
	}

	public void countClick(View view) {
		getVerifyCode();
	}

	public void sureClick(View view) {
		save();
	}
	
	/**
	 * 是否显示密码
	 */
	private void showPwdOrNot() {
		// When checked, the confirmation row is hidden and the new password shows in plain text,
		// which is why save skips the match check in that case. Unchecking restores the
		// confirmation row and masks the field again.
		if (showPwdBox.isChecked()) {
			surePwdView.setVisibility(View.GONE);
			hidePwdRegisterBtn.setVisibility(View.VISIBLE);
			newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			surePwdView.setVisibility(View.VISIBLE);
			newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	

	/**
	 * 验证码获取
	 */
	private void getVerifyCode(){
		// Without an account name the request is not sent and the user is told to go back and
		// enter one.
		if(TextUtils.isEmpty(accountName))
			TipToast.getToast(this).show("请返回上一级输入帐号");
		else
			requestGetVerifyCode();
	}
	/**
	 * 保存重置密码
	 */
	private void save() {
		// The checks run in order and only the first failure is shown: an empty code, then a new
		// password that ToolsUtil.checkPassword rejects, then a mismatch with the confirmation
		// field when it is visible.
		String newPwd=  getTextValue(newPwdEditText);
		if(TextUtils.isEmpty(getTextValue(verifyEditText))){
			TipToast.getToast(this).show("输入的验证码错误");
		}else if(!ToolsUtil.checkPassword(newPwd)){
			TipToast.getToast(this).show("输入的新密码不合法");
		}else if(!showPwdBox.isChecked()){
			if(!newPwd.equals(getTextValue(surePwdEditText)))
				TipToast.getToast(this).show("输入的两次新密码不一致");
			else
				requestResetPwd();
		}else
			requestResetPwd();
	}
	/**
	 * 获取验证码请求
	 */
	private void requestGetVerifyCode(){
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		// The bound number is sent along with the account name so the server can deliver the code
		// to it.
		SendCheckCodeRequest request = new SendCheckCodeRequest(mDataCollection, accountName, bandNum,"2",ToolsUtil.getPopenType(bandNum));
		request.setmUrl("https://app.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		// The response object's class is what onResult later tests to tell this reply from a reset
		// reply.
		SendCheckCodeResponse sendCheckCodeResponse = new SendCheckCodeResponse(mDataCollection);
		mDataEngine.setmResponse(sendCheckCodeResponse);
		mDataEngine.connection();
	}
	/**
	 * 重置密码请求
	 */
	private void requestResetPwd(){
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		// The code and new password are read from the fields again when the request is built, so
		// they are the values that passed save's checks.
		ResetPasswordRequest request = new ResetPasswordRequest(mDataCollection,accountName,getTextValue(verifyEditText),getTextValue(newPwdEditText));
		request.setmUrl("https://app.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		ResetPasswordResponse resetPwdResponse = new ResetPasswordResponse(mDataCollection);
		mDataEngine.setmResponse(resetPwdResponse);
		mDataEngine.connection();
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Replies of other types trigger no message here and only get what the base class does.
		if(aData instanceof SendCheckCodeResponse){
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
		}else if(aData instanceof ResetPasswordResponse){
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER://获取验证码
			TipToast.getToast(this).show("验证码已发送，请注意查收。");
			// A successful send restarts the 60-second lock on the resend button.
			setCountDown();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER://重置密码
			TipToast.getToast(this).show("密码重置成功");
			// Set before finish so the overridden finish sees it and sets the result code.
			isReset = true;
			finish();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_RUNNING: //设置倒计时
			// For example, after three ticks oneMinute is 57 and the label shows 57 seconds.
			countDownButton.setText(oneMinute + "秒后可重新获取验证码");
			break;
		case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_END://倒计时结束更新按钮
			// Reset here, not in countDown, so the next setCountDown thread starts again from 60.
			oneMinute = 60;
			countDownButton.setEnabled(true);
			countDownButton.setText("重新获取验证码");
			break;

		default:
			break;
		}
	}
	/**
	 * 設定按鈕倒數
	 */
	private void setCountDown(){
		countDownButton.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				countDown();
			}
		}).start();
	}
	/**
	 * 每秒倒数一次，结束后通知更新按钮
	 */
	public void countDown() {   
        // Runs on a worker thread, so each tick posts HANDLER_TYPE_COUNT_DOWN_RUNNING to mHandler
        // rather than touching the button here. Sixty ticks of about one second each take the label
        // from 59 down to 0, then HANDLER_TYPE_COUNT_DOWN_END re-enables the button. An interrupted
        // sleep is logged and the tick still counts.
        while (oneMinute > 0) {   
            try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            oneMinute --;
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_RUNNING);
        }   
    	mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_END);  
    }

	@Override
	public void finish() {
		// Without a successful reset the caller gets whatever result the base class leaves in
		// place.
		if(isReset)
			setResult(KeyUtil.RESULT_CODE_RESETPWD);
		super.finish();
	}

}
