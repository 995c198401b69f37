/*
 * Drives a password-recovery screen where the user enters an account name and the email or phone
 * bound to it, asks the server to send a check code, then forwards both values to the reset
 * screen. Three network requests share one callback pair, onResult and onProtocolError, which sort
 * replies by response type and post message codes to mHandler so that parserMessage does the view
 * updates. On start it loads account records and, if the intent carried an account name, looks up
 * that account's bound address to offer as a hint. A background countdown thread lowers oneMinute
 * once a second and stores it through PreferenceUtil, keeping the send button disabled until zero,
 * so a reopened screen resumes the wait.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.ucenter.AccountBandRequest;
import com.fl.gamehelper.protocol.ucenter.AccountBandResponse;
import com.fl.gamehelper.protocol.ucenter.AccountRecord;
import com.fl.gamehelper.protocol.ucenter.AccountRecordRequest;
import com.fl.gamehelper.protocol.ucenter.AccountRecordResponse;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.util.ViewCallBack;
import com.fl.gamehelper.ui.widget.DropDownBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.util.ArrayList;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity implements View.OnFocusChangeListener, ViewCallBack.DropCallback {
    /**
     * 帐号输入框
     */
    private EditText accountEditText;

    /**
     * 绑定的邮箱或手机号输入框
     */
    private EditText bandEditText;

    private Button accountClearBtn;
    private Button bandClearBtn;
    /**
     * Sends the check-code request; it stays disabled while a send is pending or a countdown runs,
     * and is re-enabled on send failure or countdown end.
     */
    private Button verifyButton;

    /**
     * 获取帐号记录成功
     */
    private static final int ACTION_GETACCOUNTRECORD_REQUEST = 2000;

    /**
     * 发送验证码失败
     */
    private static final int ACTION_GETACCOUNTRECORD_ERROR = 2001;

    /**
     * 发送验证码成功
     */
    private static final int SENDCHECKCODE_SUCCESS = 2002;

    /**
     * 倒计时
     */
    private static final int COUNT_DOWN_ING = 2004;

    /**
     * 倒计时结束
     */
    private static final int COUNT_DOWN_END = 2005;

    /**
     * 绑定帐号请求成功
     */
    private static final int GET_BANDACCOUNT_SUCCESS = 2009;

    /**
     * 绑定帐号请求失败
     */
    private static final int GET_BANDACCOUNT_ERROR = 2010;

    /**
     * 下拉列表
     */
    private DropDownBuilder dropDownBuilder;

    /**
     * 帐号记录
     */
    private ArrayList<String> accountRecords = new ArrayList<String>();

    /**
     * 绑定帐号
     */
    private String bandAccount = "";

    /**
     * 获得焦点时是否填入绑定帐号
     */
    private boolean isSetDefaultBandAccount = false;

    /**
     * 重新发送验证码的时间
     */
    private int oneMinute = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("flsdk_findpwd_layout");
        // Registering on the shared ViewCallBack instance routes a drop-down account selection to
        // doDropCallback.
        ViewCallBack.instance.setDropCallback(this);
        init();
    }

    @Override
    protected void initUI() {
        super.initUI();
        View accountView = findViewById("flsdk_findpwd_account_edit_lay");
        // Both edit layouts reuse the same child ids, so each lookup is scoped to its own
        // container view rather than to the activity.
        accountEditText = (EditText) accountView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
        accountClearBtn = (Button) accountView.findViewById(ResourceUtil.getId(this,
                "flsdk_base_edit_clear"));

        View bandView = findViewById("flsdk_findpwd_band_edit_lay");
        bandEditText = (EditText) bandView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
        bandClearBtn = (Button) bandView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit_clear"));

        verifyButton = (Button) findViewById("flsdk_register_single_btn");

        accountEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                accountEditText.setOnClickListener(null);
                return false;
            }
        });
        verifyButton.setText("获取验证码");
        accountEditText.setHint("请输入帐号");
        bandEditText.setHint("请输入已绑定的邮箱或手机号");

        accountClearBtn.setOnClickListener(accountClearClickListener);
        bandClearBtn.setOnClickListener(bandClearClickListener);

        // The focus listener lets a looked-up bound address fill the field the first time it gains
        // focus.
        bandEditText.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        titleCenterText.setText("找回密码");
        requestAccountRecords();

        String accountName = getIntent().getStringExtra(KeyUtil.INTENT_KEY_ACCOUNT_NAME);
        // The extra may be absent; the field then ends up empty and requestBandAccount skips the
        // network call.
        accountEditText.setText(accountName);
        requestBandAccount();

        // Any stored value other than 60 means an earlier wait was cut short, so counting resumes
        // from it; a stored 42, for example, restarts the thread at 42.
        oneMinute = PreferenceUtil.getPwdCountTime(this);
        if (oneMinute != 60) {
            setCountDown();
        }
    }

    private View.OnClickListener accountClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            accountEditText.setText("");
        }
    };

    private View.OnClickListener bandClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bandEditText.setText("");
        }
    };

    public void sureClick(View view) {
        getVerifyCode();
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The account is checked first, so an empty account reports that error even when the
        // address is also malformed.
        if (TextUtils.isEmpty(getTextValue(accountEditText))) {
            TipToast.getToast(this).show("输入的帐号不能为空");
        } else if (!ToolsUtil.checkPhoneAndEmail(getTextValue(bandEditText))) {
            TipToast.getToast(this).show("输入的邮箱/手机格式错误");
        } else {
            requestGetVerifyCode();
        }
    }

    /**
     * 请求获取帐号记录
     */
    private void requestAccountRecords() {
        showLoading();
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        AccountRecordRequest request = new AccountRecordRequest(mDataCollection);
        request.setmUrl("https://api.vendor.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);

        AccountRecordResponse accountResponse = new AccountRecordResponse(mDataCollection);
        mDataEngine.setmResponse(accountResponse);
        mDataEngine.connection();
    }

    /**
     * 请求获取验证码
     */
    private void requestGetVerifyCode() {
        showLoading();
        // Disabling here blocks repeat sends until either the countdown or a send error re-enables
        // the button.
        verifyButton.setEnabled(false);
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        String bandNum = getTextValue(bandEditText);
        // The type value is derived by ToolsUtil from the typed address and passed to the request
        // unchanged, together with the literal "2".
        String popenType = ToolsUtil.getPopenType(bandNum);

        SendCheckCodeRequest request = new SendCheckCodeRequest(mDataCollection,
                getTextValue(accountEditText), bandNum, "2", popenType);
        request.setmUrl("https://api.vendor.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);

        SendCheckCodeResponse sendCheckCodeResponse = new SendCheckCodeResponse(mDataCollection);
        mDataEngine.setmResponse(sendCheckCodeResponse);
        mDataEngine.connection();
    }

    /**
     * 请求绑定帐号
     */
    private void requestBandAccount() {
        // With no account there is nothing to look up, so no loading indicator is shown and only
        // the default hint is set.
        if (!TextUtils.isEmpty(getTextValue(accountEditText))) {
            showLoading();
            NetDataEngine mDataEngine = new NetDataEngine(this, this);
            DataCollection mDataCollection = new DataCollection(this);
            AccountBandRequest accountBandRequest = new AccountBandRequest(mDataCollection,
                    getTextValue(accountEditText));
            accountBandRequest.setmUrl("https://api.vendor.example/gamesdk/portal01");
            mDataEngine.setmRequest(accountBandRequest);

            AccountBandResponse accountBandResponse = new AccountBandResponse(mDataCollection);
            mDataEngine.setmResponse(accountBandResponse);
            mDataEngine.connection();
        } else {
            bandEditText.setHint("请输入已绑定的邮箱或手机号");
        }

    };

    @Override
    public void onResult(ResponseData responseData) {
        super.onResult(responseData);
        if (responseData instanceof AccountRecordResponse) {
            AccountRecordResponse accountRecordResponse = (AccountRecordResponse) responseData;
            ArrayList<AccountRecord> records = accountRecordResponse.getAccountRecord();
            for (AccountRecord record : records) {
                // Names are appended to accountRecords without clearing it first.
                accountRecords.add(record.getmShowName());
            }
            mHandler.sendEmptyMessage(ACTION_GETACCOUNTRECORD_REQUEST);

        } else if (responseData instanceof SendCheckCodeResponse) {
            mHandler.sendEmptyMessage(SENDCHECKCODE_SUCCESS);

        } else if (responseData instanceof AccountBandResponse) {
            AccountBandResponse accountBandResponse = (AccountBandResponse) responseData;
            // An empty or null value is treated by setBandHint as no binding, because
            // TextUtils.isEmpty covers both.
            bandAccount = accountBandResponse.accountBound;
            mHandler.sendEmptyMessage(GET_BANDACCOUNT_SUCCESS);

        }
    }

    @Override
    public void onProtocolError(ResponseData responseData) {
        super.onProtocolError(responseData);
        if (responseData instanceof SendCheckCodeResponse) {
            // The only effect of this code in parserMessage is to re-enable the verify button, so
            // the user can retry.
            mHandler.sendEmptyMessage(ACTION_GETACCOUNTRECORD_ERROR);
        } else if (responseData instanceof AccountBandResponse) {
            // Clearing it makes setBandHint fall back to the default hint and keeps a stale
            // address from being offered.
            bandAccount = "";
            mHandler.sendEmptyMessage(GET_BANDACCOUNT_ERROR);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
        case ACTION_GETACCOUNTRECORD_REQUEST:
            loadData();
            break;
        // Success and failure share handling because setBandHint picks the hint from bandAccount,
        // which onResult or onProtocolError has already set.
        case GET_BANDACCOUNT_SUCCESS:
        case GET_BANDACCOUNT_ERROR:
            hideLoading();
            setBandHint();
            break;
        case ACTION_GETACCOUNTRECORD_ERROR:
            verifyButton.setEnabled(true);
            break;
        case SENDCHECKCODE_SUCCESS:
            // The countdown starts before the reset screen opens, so the button is already locked
            // if the user comes back.
            setCountDown();
            TipToast.getToast(this).show("验证码已发送，请注意查收。");
            IntentUtil.forwardToResetPwd(FindPwdActivity.this, getTextValue(accountEditText),
                    getTextValue(bandEditText));
            break;

        case COUNT_DOWN_ING:
            verifyButton.setEnabled(false);
            // Each tick stores the remaining seconds; after 18 ticks from 60, for example, 42 is
            // saved and picked up by initData next time.
            PreferenceUtil.setPwdCountTime(this, oneMinute);
            break;
        case COUNT_DOWN_END:
            // Storing 60 tells the next initData that no wait is pending, so no countdown starts.
            oneMinute = 60;
            verifyButton.setEnabled(true);
            PreferenceUtil.setPwdCountTime(this, oneMinute);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reset screen that reports success closes this screen too.
        if (resultCode == KeyUtil.RESULT_CODE_RESETPWD) {
            finish();
        }
    }

    private void loadData() {
        if (!accountRecords.isEmpty()) {
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The field is filled only once after setBandHint arms the flag; the flag is cleared on
        // every focus change, gained or lost, so later focus never overwrites what the user typed.
        if (hasFocus) {
            if (isSetDefaultBandAccount) {
                bandEditText.setText(bandAccount);
            }
        }
        isSetDefaultBandAccount = false;
    }

    /**
     * 设置绑定帐号的提示
     */
    private void setBandHint() {
        // Clearing the text makes the new hint visible.
        bandEditText.setText("");
        if (TextUtils.isEmpty(bandAccount)) {
            bandEditText.setHint("请输入已绑定的邮箱或手机号");
        } else {
            bandEditText.setHint("请输入" + bandAccount);
            isSetDefaultBandAccount = true;
        }
    }

    /**
     * 设置倒计时
     */
    private void setCountDown() {
        // The button is disabled at once rather than on the first tick, which comes a second
        // later.
        verifyButton.setEnabled(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                countDown();
            }
        }).start();
    }

    /**
     * 每秒递减剩余时间并通知界面，结束后发送结束消息；页面关闭后停止
     */
    public void countDown() {

        // Starting from 60 this sleeps 60 times and posts 60 tick messages before the end message;
        // oneMinute is written here on the worker thread and also read and reset in parserMessage
        // on the handler's thread.
        while (oneMinute > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupted sleep is only printed, and the decrement still follows, so that
                // second ends early.
                e.printStackTrace();
            }
            // A closed screen stops here; the next one goes on from the stored time.
            if (isFinishing()) {
                return;
            }

            oneMinute--;
            mHandler.sendEmptyMessage(COUNT_DOWN_ING);

        }

        mHandler.sendEmptyMessage(COUNT_DOWN_END);
    }

    @Override
    public void finish() {
        super.finish();
        // The drop-down is dismissed only if one exists, so that it does not outlive the activity.
        if (dropDownBuilder != null) {
            dropDownBuilder.dismiss();
        }
    }

    @Override
    public void doDropCallback(String accountName) {
        // The binding lookup reads the account field's current text, not the name passed in.
        requestBandAccount();
    }
}
