/*
 * Lets the signed-in user change their password. It collects the old password, a new one and a
 * confirmation, checks them locally and sends a change request; on success it stores the new
 * password and closes. A show-password checkbox reveals the new password as plain text and hides
 * the confirmation row, and then the match check is skipped. While the new-password field has
 * focus, a password hint replaces the checkbox row. The server reply arrives in onResult, and a
 * LOAD_ALL_OVER handler message drives the success toast and finish.
 */
package com.fl.gamehelper.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordRequest;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

/**
 * 修改密码 类说明
 */
public class EditPwdActivity extends BaseActivity {

    private TextView accountTextView;
    private EditText accountEditText;
    private EditText oldPwdEditText;

    private EditText newPwdEditText;
    private EditText surePwdEditText;

    private Button oldPwdClearBtn;
    private Button newPwdClearBtn;
    private Button surePwdClearBtn;

    private TextView showPwdTextView;

    private CheckBox showPwdBox;

    private View surePwdView;
    private View showPwdView;

    private Button hidePwdRegisterBtn;// 保存按钮

    private TextView pwdTipView;// 提示密码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView("flsdk_editpwd_layout");
        init();
    }

    @Override
    protected void initUI() {
        super.initUI();
        accountEditText = (EditText) findViewById("flsdk_login_account_text");
        accountTextView = (TextView) findViewById("flsdk_login_account_title");

        View old_password_lay = findViewById("flsdk_editpwd_old_lay");
        oldPwdEditText = (EditText) old_password_lay.findViewById(ResourceUtil
                .getId(this, "flsdk_base_edit"));
        oldPwdClearBtn = (Button) old_password_lay.findViewById(ResourceUtil
                .getId(this, "flsdk_base_edit_clear"));

        View new_password_lay = findViewById("flsdk_editpwd_new_lay");
        newPwdEditText = (EditText) new_password_lay.findViewById(ResourceUtil
                .getId(this, "flsdk_base_edit"));
        newPwdClearBtn = (Button) new_password_lay.findViewById(ResourceUtil
                .getId(this, "flsdk_base_edit_clear"));

        surePwdView = findViewById("flsdk_editpwd_sure_lay");
        surePwdEditText = (EditText) surePwdView.findViewById(ResourceUtil
                .getId(this, "flsdk_base_edit"));
        surePwdClearBtn = (Button) surePwdView.findViewById(ResourceUtil.getId(
                this, "flsdk_base_edit_clear"));

        showPwdBox = (CheckBox) findViewById("flsdk_login_pwd_checkbox");
        showPwdTextView = (TextView) findViewById("flsdk_login_rember_text");

        hidePwdRegisterBtn = (Button) findViewById("flsdk_register_single_btn");

        showPwdView = findViewById("flsdk_editpwd_check_lay");
        pwdTipView = (TextView) findViewById("flsdk_editpwd_new_tip");

        newPwdEditText.setOnFocusChangeListener(newPwdFocusListener);
        surePwdEditText.setOnFocusChangeListener(surePwdFocusListener);

        accountTextView.setText("帐号：");
        hidePwdRegisterBtn.setText("保  存");

        oldPwdEditText.setHint("请输入原密码");
        newPwdEditText.setHint("请输入新密码");
        surePwdEditText.setHint("请再次输入密码");

        showPwdTextView.setText("显示密码");
        showPwdBox.setChecked(false);

        // Display-only; initData fills it with the stored username.
        accountEditText.setEnabled(false);

        // All three fields start masked; showPwdOrNot later changes only the new-password field's
        // type.
        oldPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        surePwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

        oldPwdClearBtn.setOnClickListener(oldPwdClearListener);
        newPwdClearBtn.setOnClickListener(newPwdClearListener);
        surePwdClearBtn.setOnClickListener(surePwdClearListener);
    }

    @Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("修改密码");
        PropertiesInfo _props = PreferenceUtil.getPropertiesInfo(this);
        if( _props != null ) {
            accountEditText.setText(_props.username);
        }
	}
	/**
	 * While the new password is being typed, the hint row replaces the checkbox row; leaving the
	 * field swaps them back.
	 */
	private OnFocusChangeListener newPwdFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if( hasFocus ) {
                pwdTipView.setVisibility(View.VISIBLE);
                showPwdView.setVisibility(View.GONE);
            } else {
                pwdTipView.setVisibility(View.GONE);
                showPwdView.setVisibility(View.VISIBLE);
            }
        }
    };

    private OnFocusChangeListener surePwdFocusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    };

    private OnClickListener oldPwdClearListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            oldPwdEditText.setText("");
        }
    };

    private OnClickListener newPwdClearListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            newPwdEditText.setText("");
        }
    };

    private OnClickListener surePwdClearListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            surePwdEditText.setText("");
        }
    };

    public void checkboxClick(View view) {
        showPwdOrNot();
    }

    public void sureClick(View view) {
        editPwd();
    }

    /**
     * 选择是否显示密码
     */
    private void showPwdOrNot() {
        // Checked: the new password is readable, so the confirmation row is hidden and editPwd
        // accepts the new password without comparing it.
        if (showPwdBox.isChecked()) {
            surePwdView.setVisibility(View.GONE);
            hidePwdRegisterBtn.setVisibility(View.VISIBLE);
            newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            // Unchecked: masking returns and the confirmation row is shown again, so editPwd once
            // more requires both entries to match.
            surePwdView.setVisibility(View.VISIBLE);
            newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 判断用户输入的密码信息是否符合要求
     */
    private void editPwd() {
        String _pwd = getTextValue(newPwdEditText);
        // Checks run in order and stop at the first failure: the old password must be non-empty,
        // then checkPassword must accept the new one, then the confirmation must match unless the
        // checkbox is ticked.
        if( TextUtils.isEmpty(getTextValue(oldPwdEditText)) ) {
            TipToast.getToast(this).show("输入的原密码错误" );
        } else if( ! ToolsUtil.checkPassword( _pwd ) ){
            TipToast.getToast(this).show("输入的新密码不合法" );
        } else if( showPwdBox.isChecked() ){
            requestEditPwd();
        } else {
            // Example: new "abc123" with confirmation "abc124" shows the mismatch toast and sends
            // nothing; an exactly equal confirmation goes on to requestEditPwd.
            if( ! _pwd.equals(getTextValue(surePwdEditText)) ) {
                TipToast.getToast(this).show("输入的两次新密码不一致" );
            } else {
                requestEditPwd();
            }
        }
    }

    private void requestEditPwd() {
        showLoading();
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        // Only the old and new passwords go into the request; the username is not passed, and each
        // call builds its own engine and DataCollection.
        ChangePasswordRequest _request = new ChangePasswordRequest(mDataCollection, getTextValue(oldPwdEditText), getTextValue(newPwdEditText));
        _request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
        mDataEngine.setmRequest(_request);
        ChangePasswordResponse _response = new ChangePasswordResponse(mDataCollection);
        mDataEngine.setmResponse(_response);
        mDataEngine.connection();
    }

    @Override
    public void onResult(ResponseData aData) {
        // super runs first for every reply; only ChangePasswordResponse gets further handling
        // here.
        super.onResult(aData);
        if( aData instanceof ChangePasswordResponse) {
            ChangePasswordResponse _data = (ChangePasswordResponse) aData;
            // A code of 0 means success; any other code goes to onProtocolError and the screen
            // stays open.
            if( _data.code == 0 ) {
                // The new password is read from the field again when the reply arrives and saved
                // under the username held in UserData, so stored login details follow the change.
                PreferenceUtil.savePwd(this, UserData.getPropertiesInfo(this).username, getTextValue(newPwdEditText));
                mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
            } else {
                onProtocolError(aData);
            }
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            // Reached only after a successful change; the screen shows the toast and closes
            // without setting a result.
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
                TipToast.getToast(this).show("密码修改成功" );
                finish();
                break;
        }
    }
}
