/*
 * Lets the signed-in user attach an email address or phone number to their account in two server
 * steps. The user enters the address and requests a check code, then submits that code. Each step
 * validates input locally, then builds a request with a fresh NetDataEngine whose reply comes back
 * in onResult. onResult turns replies into handler messages that parserMessage acts on. A sent
 * code starts a 60-second countdown on a worker thread, and a verified code saves account data,
 * broadcasts the bind and closes the screen; the countdown is persisted on every tick so a
 * reopened screen resumes it.
 */
package com.fl.gamehelper.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.protocol.ucenter.VerifyCheckcodeRequest;
import com.fl.gamehelper.protocol.ucenter.VerifyCheckcodeResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

/**
 * 邮箱/手机绑定 类说明
 */
public class BindAccountActivity extends BaseActivity implements
        OnFocusChangeListener {

    private TextView accountTitleText;
    private EditText accountTextView;
    private EditText bandEditText;
    private Button bandClearBtn;
    private EditText verifyEditText;
    private Button verifyClearBtn;

    private Button completeButton;

    private Button countDownButton;
    private LinearLayout countDownLay;
    private View countDownLine;

    private Button verifyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView("flsdk_band_layout");
        init();
    }

    @Override
    protected void initUI() {
        super.initUI();
        accountTextView = (EditText) findViewById("flsdk_login_account_text");
        accountTitleText = (TextView) findViewById("flsdk_login_account_title");
        View bandView = findViewById("flsdk_band_num_lay");
        bandEditText = (EditText) bandView.findViewById(ResourceUtil.getId(
                this, "flsdk_base_edit"));
        bandClearBtn = (Button) bandView.findViewById(ResourceUtil.getId(this,
                "flsdk_base_edit_clear"));

        View verifyView = findViewById("flsdk_band_code_lay");
        verifyEditText = (EditText) verifyView.findViewById(ResourceUtil.getId(
                this, "flsdk_base_edit"));
        verifyClearBtn = (Button) verifyView.findViewById(ResourceUtil.getId(
                this, "flsdk_base_edit_clear"));

        countDownButton = (Button) findViewById("flsdk_verify_count_down_btn");
        completeButton = (Button) findViewById("flsdk_register_single_btn");

        countDownButton.setText("获取验证码");
        accountTitleText.setText("");
        completeButton.setText("完  成");

        // The account line is display-only; initData fills it with the stored username.
        accountTextView.setEnabled(false);
        bandEditText.setHint("请输入邮箱或手机号");
        verifyEditText.setHint("请输入验证码");
        bandEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        bandClearBtn.setOnClickListener(bandClearClickListener);
        verifyClearBtn.setOnClickListener(verifyClearClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        titleCenterText.setText("绑定帐号");
        PropertiesInfo _props = PreferenceUtil
                .getPropertiesInfo(this);
        if (_props != null) {
            accountTextView.setText("帐号：" + _props.username);
        }
        // 恢复上次未结束的倒计时
        oneMinute = PreferenceUtil.getBandCountTime(this);
        if( oneMinute != 60 ) {
            setCountDown();
        }
    }

    public void getVerifyClick(final View view) {
        toGetVerifyCode();
    }

    public void sureClick(View view) {
        toCheckVerifyCode();
    }

    public void countClick(View view) {
        toGetVerifyCode();
    }
    /**
     * 清除邮箱/手机号编辑框的内容
     */
    private OnClickListener bandClearClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            bandEditText.setText("");
        }
    };
    /**
     * 清除验证码编辑框内容
     */
    private OnClickListener verifyClearClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            verifyEditText.setText("");
        }
    };

    private void toGetVerifyCode() {
        // initData fills the account line only when stored properties exist, so an empty value
        // stops the request here.
        if (TextUtils.isEmpty(getTextValue(accountTextView))) {
            TipToast.getToast(this).show("输入的帐号错误");
        } else if (!ToolsUtil.checkPhoneAndEmail(getTextValue(bandEditText))) {
            TipToast.getToast(this).show("输入的邮箱/手机格式错误");
        } else {
            requestGetVerifyCode();
        }
    }

    /**
     * Unlike requesting a code, verification does not look at the account line; it needs a valid
     * address and a non-empty code.
     */
    private void toCheckVerifyCode() {
        if (!ToolsUtil.checkPhoneAndEmail(getTextValue(bandEditText))) {
            TipToast.getToast(this).show("输入的邮箱/手机格式错误");
        } else if (TextUtils.isEmpty(getTextValue(verifyEditText))) {
            TipToast.getToast(this).show("输入的验证码错误");
        } else {
            requestCheckVerifyCode();
        }
    }

    /** 请求验证码 */
    private void requestGetVerifyCode() {
        showLoading();
        // A new engine and DataCollection are built for every request, with the activity passed in
        // both slots; the reply is handled in onResult.
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        String _check_str = getTextValue(bandEditText);
        // The popen type is derived from the entered address itself, while the check type comes
        // from the account type already stored.
        String _popen_type = ToolsUtil.getPopenType(_check_str);
        String _check_type = ToolsUtil
                .getCheckType(PreferenceUtil.getPropertiesInfo(this).accountType);
        SendCheckCodeRequest _request = new SendCheckCodeRequest(
                mDataCollection, PreferenceUtil.getPropertiesInfo(this).username, _check_str,_check_type, _popen_type );
        _request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
        mDataEngine.setmRequest(_request);
        SendCheckCodeResponse _response = new SendCheckCodeResponse(
                mDataCollection);
        mDataEngine.setmResponse(_response);
        mDataEngine.connection();
    }

    /** 请求检测验证码 */
    private void requestCheckVerifyCode() {
        showLoading();
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        // The address is read again at submit time, so it is whatever the field holds now, not
        // necessarily the one the code was sent to.
        VerifyCheckcodeRequest _request = new VerifyCheckcodeRequest(
                mDataCollection, PreferenceUtil.getPropertiesInfo(this).username,
                getTextValue(verifyEditText),getTextValue(bandEditText));
        _request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
        mDataEngine.setmRequest(_request);
        VerifyCheckcodeResponse _response = new VerifyCheckcodeResponse(
                mDataCollection);
        mDataEngine.setmResponse(_response);
        mDataEngine.connection();
    }

    /**
     * Holds the verify reply between onResult and the LOAD_ALL_OVER message so parserMessage can
     * save its account data.
     */
    private VerifyCheckcodeResponse verifyCheckcodeResponse;

    @Override
    public void onResult(ResponseData aData) {
        // Only the reply type is checked here, and UI work is deferred to mHandler; parserMessage
        // then runs the matching branch for any reply of these two types.
        if (aData instanceof SendCheckCodeResponse) {
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
        } else if (aData instanceof VerifyCheckcodeResponse) {
            verifyCheckcodeResponse = (VerifyCheckcodeResponse) aData;
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
                TipToast.getToast(this).show("验证码已发送，请注意查收");
                setCountDown();
                break;
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:

                TipToast.getToast(this).show("绑定成功，可用绑定的邮箱/手机号登录");
                // 保存帐号信息
                verifyCheckcodeResponse.savePropertiesInfo();
                BroadcastUtil.sendBindBroadcast(this, true);
                // The intent flag picks the exit: true opens ManagerAccountActivity, false returns
                // RESULT_CODE_BANG to the caller.
                if( getIntent().getBooleanExtra(KeyUtil.INTENT_KEY_BAND_ACCOUNT, false) ) {
                    IntentUtil.forwardToActivity(this, ManagerAccountActivity.class);
                } else {
                    setResult(KeyUtil.RESULT_CODE_BANG);
                }
                finish();
                break;
            case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_RUNNING:
                // Arrives once per second from countDown; storing each value means a screen closed
                // at 37 seconds restarts from 37 in initData.
                countDownButton.setText(oneMinute + "秒后可重新获取验证码");
                PreferenceUtil.setBandCountTime(this, oneMinute);
                break;
            case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_END:
                // Resetting to 60 and storing it tells the next initData that no countdown is
                // pending.
                oneMinute = 60;
                countDownButton.setEnabled(true);
                if (verifyButton != null) {
                    verifyButton.setEnabled(true);
                }
                countDownButton.setText("重新获取验证码");
                PreferenceUtil.setBandCountTime(this, oneMinute);
                break;
        }
    }

    /**
     * Seconds left before another code may be requested, with 60 as the idle value; the worker
     * thread decrements it and the handler side reads and resets it.
     */
    private int oneMinute = 60;

    private void setCountDown() {
        if (countDownLay != null) {
            countDownLay.setVisibility(View.VISIBLE);
            countDownLine.setVisibility(View.VISIBLE);
        }
        // The button is disabled before the thread starts, so a second code request cannot be sent
        // while the countdown runs.
        countDownButton.setEnabled(false);
        if (verifyButton != null) {
            verifyButton.setEnabled(false);
        }
        // The loop sleeps between ticks, so it runs off the UI thread and reports each tick
        // through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                countDown();
            }
        }).start();
    }

    public void countDown() {
        // Example: starting at 60, the loop sends 60 RUNNING messages showing 59 down to 0, then
        // one END message.
        while (oneMinute > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A closed screen stops here; the next one goes on from the stored time.
            if (isFinishing()) {
                // Returning here skips the END message, so the stored value keeps the last tick
                // instead of being reset to 60.
                return;
            }
            oneMinute--;
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_RUNNING);
        }
        mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_END);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The complete button is visible only while the view this listener is attached to holds
        // focus.
        if (hasFocus) {
            completeButton.setVisibility(View.VISIBLE);
        } else {
            completeButton.setVisibility(View.GONE);
        }
    }
}
