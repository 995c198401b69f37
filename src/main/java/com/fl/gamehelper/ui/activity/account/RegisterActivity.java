/*
 * Runs the account registration screen. On opening it asks the server for a suggested account
 * name, it checks the entered account when that field loses focus, and it validates the form
 * locally before sending the registration. Every request is built the same way: a NetDataEngine
 * gets this activity as its callback, a request and an empty response object, and connection()
 * starts it. onResult and onProtocolError only store the reply and post a message to mHandler, and
 * parserMessage then updates the screen. A successful registration leads into a user-initialize
 * request, and when that ends finish() returns the account and password to the caller.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.protocol.game.InitializeUserRequest;
import com.fl.gamehelper.protocol.game.InitializeUserResponse;
import com.fl.gamehelper.protocol.ucenter.AccountCheckRequest;
import com.fl.gamehelper.protocol.ucenter.AccountCheckResponse;
import com.fl.gamehelper.protocol.ucenter.RegistMemberRequest;
import com.fl.gamehelper.protocol.ucenter.RegistMemberResponse;
import com.fl.gamehelper.protocol.ucenter.RegistRequest;
import com.fl.gamehelper.protocol.ucenter.RegistResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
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

public class RegisterActivity extends BaseActivity {

    /**
     * 账号
     */
    private EditText accountEditText;
    private Button accountClearBtn;

    /**
     * 新密码
     */
    private EditText newPwdEditText;
    private Button newPwdClearBtn;

    /**
     * 确认密码
     */
    private EditText surePwdEditText;
    private Button surePwdClearBtn;

    /**
     * Made visible by showPwdOrNot when the show-password box is checked, taking the place of the
     * hidden confirm-password row.
     */
    private Button hidePwdRegisterBtn;
    private TextView showPwdTextView;
    private CheckBox showPwdBox;
    /**
     * Row holding the show-password box; it is visible only while one of the two password fields
     * has focus.
     */
    private View showPwdBoxView;
    /**
     * Container of the confirm-password field, hidden while the password is shown as plain text so
     * that only one entry is needed.
     */
    private View surePwdView;
    private CheckBox protocalBox;
    private TextView protocalText;
    private TextView accountTipText;
    private TextView newPwdTipText;

    private DropDownBuilder dropDownBuilder;

    /**
     * Holds the last registration reply, whether it succeeded or failed; parserMessage later reads
     * its tips, its code and its save methods.
     */
    private RegistResponse registResponse;
    /**
     * Set only when the account check comes back as a protocol error; parserMessage shows its
     * tips.
     */
    private AccountCheckResponse accountCheckResponse;

    /**
     * Names suggested by the server after a failed check or registration; getmNames() replaces the
     * whole list and may return null.
     */
    private ArrayList<String> recommendNames = new ArrayList<String>();

    /**
     * Becomes true only when the registration reply has code 0; finish() uses it to decide whether
     * to return the credentials.
     */
    private boolean isRegist = false;
    /**
     * Reply to the opening member request; it stays null if that request fails, and setLoginName
     * checks for that.
     */
    private RegistMemberResponse registMemberResponse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by resource name rather than by a generated id, and so are the
        // views below, through the base class helpers.
        setContentView("flsdk_register_layout");
        init();
    }

    @Override
    protected void initUI() {
        super.initUI();
        View accountView = findViewById("flsdk_register_account_lay");
        // The three input rows reuse one included layout, so the clear button and the edit text
        // are searched inside each row's own view; a plain findViewById on the activity would
        // return the first row's children every time.
        accountClearBtn = (Button)accountView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit_clear"));
        accountEditText = (EditText)accountView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));

        View newPwdView = findViewById("flsdk_register_new_pwd_lay");
        newPwdClearBtn = (Button)newPwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit_clear"));
        newPwdEditText = (EditText)newPwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));

        surePwdView = findViewById("flsdk_register_sure_pwd_lay");
        surePwdClearBtn = (Button)surePwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit_clear"));
        surePwdEditText = (EditText)surePwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));

        showPwdBox = (CheckBox)findViewById("flsdk_login_pwd_checkbox");
        showPwdTextView = (TextView)findViewById("flsdk_login_rember_text");
        hidePwdRegisterBtn = (Button)findViewById("flsdk_register_single_btn");
        protocalBox = (CheckBox)findViewById("flsdk_register_protocal_checkbox");
        protocalText = (TextView)findViewById("flsdk_register_protocal_text");

        showPwdTextView.setText("显示密码");
        // The show-password label and box start hidden; showPwdOrNot only runs when checkboxClick
        // fires.
        showPwdTextView.setVisibility(View.GONE);
        protocalText.setText(Html.fromHtml("我已阅读并同意<font color='#077df7'>《示例平台—服务条款》</font>"));
        protocalText.setOnClickListener(protocalListener);

        showPwdBox.setChecked(false);
        showPwdBox.setVisibility(View.GONE);

        accountClearBtn.setOnClickListener(accountClearClickListener);
        newPwdClearBtn.setOnClickListener(newPwdClearClickListener);
        surePwdClearBtn.setOnClickListener(surePwdClearClickListener);
        // Both password fields start masked; showPwdOrNot switches only the first field to visible
        // text.
        newPwdEditText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);
        surePwdEditText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);

        accountTipText = (TextView)findViewById("flsdk_register_account_tip");
        newPwdTipText = (TextView)findViewById("flsdk_register_new_pwd_tip");
        showPwdBoxView = findViewById("flsdk_register_pwd_check_lay");

        accountEditText.setHint("请输入帐号");
        newPwdEditText.setHint("请输入密码");
        surePwdEditText.setHint("请再次输入密码");
        accountEditText.setOnFocusChangeListener(accountPortFocusListener);
        newPwdEditText.setOnFocusChangeListener(newPwdFocusListener);
        surePwdEditText.setOnFocusChangeListener(surePwdFocusListener);
        // The auto-name button and the old-login link in the shared layout are hidden on this
        // screen.
        Button autoLoginNameBtn = (Button)findViewById("flsdk_register_auto_loginname_btn");
        autoLoginNameBtn.setVisibility(View.GONE);
        View oldLoginLink = findViewById("flsdk_old_login_btn");
        oldLoginLink.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        titleCenterText.setText("注 册");
        // Asks the server for a member name as the screen opens; its reply fills the account field
        // through setLoginName.
        requestRegistMember();
    }

    /**
     * Click handler bound by name from the layout rather than set in code; it re-applies the
     * show-password state.
     */
    public void checkboxClick(View view){
        showPwdOrNot();
    }

    /**
     * Layout click handler for the confirm button; it starts local validation before any request
     * is sent.
     */
    public void sureClick(View view){
        register();
    }

    private View.OnClickListener protocalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentUtil.forwardToActivity(RegisterActivity.this, ProtocalActivity.class);
        }
    };

    private View.OnClickListener accountClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            accountEditText.setText("");
        }
    };

    private View.OnClickListener newPwdClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            newPwdEditText.setText("");
        }
    };

    private View.OnClickListener surePwdClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            surePwdEditText.setText("");
        }
    };

    private View.OnFocusChangeListener accountPortFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                accountTipText.setVisibility(View.VISIBLE);
            }else{
                accountTipText.setVisibility(View.GONE);
                // Leaving the account field sends its current text for checking, even when it is
                // empty or unchanged; a rejection brings back suggested names.
                requestNickNames();
            }
        }
    };

    private View.OnFocusChangeListener newPwdFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                newPwdTipText.setVisibility(View.VISIBLE);
                showPwdBoxView.setVisibility(View.VISIBLE);
            }else{
                newPwdTipText.setVisibility(View.GONE);
                showPwdBoxView.setVisibility(View.GONE);
            }
        }
    };

    private View.OnFocusChangeListener surePwdFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                showPwdBoxView.setVisibility(View.VISIBLE);
            }else{
                showPwdBoxView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 显示密码与隐藏密码
     */
    private void showPwdOrNot(){
        // When checked, the confirm row is hidden and the password is shown as plain text, so
        // register() skips the match check. When unchecked, the confirm row returns and the text
        // is masked again.
        if (showPwdBox.isChecked()){
            surePwdView.setVisibility(View.GONE);
            hidePwdRegisterBtn.setVisibility(View.VISIBLE);
            newPwdEditText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);
        }else{
            surePwdView.setVisibility(View.VISIBLE);
            newPwdEditText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: terms
     * accepted, then account format, then password format, then, only while the confirm row is in
     * use, that both entries match. For example, with the terms ticked, an account and a password
     * that pass ToolsUtil, and a confirmation that differs by one character, the toast reports the
     * mismatch and no request is sent.
     */
    private void register(){
        String newPassword = getTextValue(newPwdEditText);
        if (protocalBox.isChecked()){
            if (!ToolsUtil.checkAccount(getTextValue(accountEditText))){
                TipToast.getToast(RegisterActivity.this).show("输入的帐号不合法");
            }else if (!ToolsUtil.checkPassword(newPassword)){
                TipToast.getToast(RegisterActivity.this).show("输入的密码不合法");
            }else{
                if (!showPwdBox.isChecked()){
                    if (!newPassword.equals(getTextValue(surePwdEditText))){
                        TipToast.getToast(RegisterActivity.this).show("输入的两次密码不一致");
                    }else{
                        requestRegister();
                    }
                }else{
                    requestRegister();
                }
            }
        }else {
            TipToast.getToast(RegisterActivity.this).show("注册时请先阅读并同意示例平台条款");
        }
    }

    /**
     * 请求推荐的用户名
     **/
    private void requestNickNames(){
        showLoading();
        NetDataEngine mDataEngine = new  NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        // The typed account is the only input. The local response shadows the field of the same
        // name, so the field is filled only in onProtocolError.
        AccountCheckRequest request = new AccountCheckRequest(mDataCollection, getTextValue(accountEditText));
        request.setmUrl("https://portal.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);
        AccountCheckResponse accountCheckResponse = new AccountCheckResponse(mDataCollection);
        mDataEngine.setmResponse(accountCheckResponse);
        mDataEngine.connection();
    }


    /**
     * 请求注册
     */
    private void requestRegister(){
        showLoading();
        NetDataEngine mDataEngine = new  NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        RegistRequest request = new RegistRequest(mDataCollection);
        // Sends the account and the first password field; the confirm field is never sent, because
        // register() already compared it.
        request.initData(getTextValue(accountEditText),getTextValue(newPwdEditText),"", "3", "5");
        request.setmUrl("https://portal.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);
        RegistResponse registResponse = new RegistResponse(mDataCollection);
        mDataEngine.setmResponse(registResponse);
        mDataEngine.connection();
    }

    /**
     * Takes no user input; the request carries only the common data gathered by DataCollection.
     */
    private void requestRegistMember(){
        showLoading();
        NetDataEngine mDataEngine = new  NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        RegistMemberRequest request = new RegistMemberRequest(mDataCollection);
        request.setmUrl("https://portal.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);
        RegistMemberResponse registResponse = new RegistMemberResponse(mDataCollection);
        mDataEngine.setmResponse(registResponse);
        mDataEngine.connection();
    }

    /**
     * Called only from parserMessage after a registration reply reaches onResult, whatever its
     * code, so the screen closes after both steps.
     */
    private void requestInitialize(){
        showLoading();
        NetDataEngine mDataEngine = new  NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        InitializeUserRequest request = new InitializeUserRequest(mDataCollection);
        request.setmUrl("https://portal.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);
        InitializeUserResponse initializeUserResponse = new InitializeUserResponse(mDataCollection);
        mDataEngine.setmResponse(initializeUserResponse);
        mDataEngine.connection();
    }

    /**
     * Successful replies are routed by their runtime type; only the message is posted here, and
     * all screen work waits for parserMessage.
     */
    @Override
    public void onResult(ResponseData aData) {
        if (aData instanceof  RegistResponse) {
            registResponse = (RegistResponse) aData;
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
        }else if (aData instanceof AccountCheckResponse){
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NAMES_OVER);
        }else if (aData instanceof  InitializeUserResponse){
            InitializeUserResponse initializeUserResponse = (InitializeUserResponse)aData;
            // The toolbar settings in the reply are stored with this context before the message is
            // posted, so they are saved before the screen closes.
            initializeUserResponse.mToolBarSet.storeData(this);
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_INITIALIZE_OVER);
        }else if (aData instanceof RegistMemberResponse){
            registMemberResponse = (RegistMemberResponse)aData;
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_RM_OVER);
        }
    }

    @Override
    public void onProtocolError(ResponseData aData) {
        if (aData instanceof RegistResponse){
            registResponse  = (RegistResponse)aData;
            // A failed registration or check keeps the server's suggested names for
            // showRecommendNames; a null list simply skips the popup.
            recommendNames = registResponse.getmNames();
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
        }else if (aData instanceof AccountCheckResponse){
            accountCheckResponse  = (AccountCheckResponse)aData;
            recommendNames = accountCheckResponse.getmNames();
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
        }else if (aData instanceof  InitializeUserResponse){                        //即使失败也按成功处理
            InitializeUserResponse initializeUserResponse = (InitializeUserResponse)aData;
            initializeUserResponse.mToolBarSet.storeData(this);
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_INITIALIZE_OVER);
        }else if (aData instanceof RegistMemberResponse){
            // A failed member request posts the same message as a success, but
            // registMemberResponse is left as it was, so setLoginName does nothing while it is
            // still null.
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_RM_OVER);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
                // The server's tip text is shown first, then the suggestions under the account
                // field.
                TipToast.getToast(RegisterActivity.this).show(registResponse.tips);
                showRecommendNames();
                break;
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER:
                TipToast.getToast(RegisterActivity.this).show(accountCheckResponse.tips);
                showRecommendNames();
                break;
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
                // The reply is saved before its code is tested. Only with code 0 is isRegist set
                // and the password stored under the username read back through UserData.
                registResponse.savePropertiesInfo();
                registResponse.saveNickName();
                if (registResponse.code==0) {
                    isRegist = true;
                    PreferenceUtil.savePwd(this, UserData.getPropertiesInfo(this).username, getTextValue(newPwdEditText));
                }
                requestInitialize();
                break;
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_INITIALIZE_OVER:
                // Initialize has ended, by success or error; loading is hidden and finish() hands
                // back the credentials if registration succeeded.
                hideLoading();
                finish();
                break;
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_NAMES_OVER:
                hideLoading();
                break;
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_RM_OVER:
                setLoginName();
                break;
        }
    }

    private void setLoginName(){
        if (this.registMemberResponse==null){
            return;
        }
        if (registMemberResponse.code==0){
            String userName = registMemberResponse.getUserName();
            // The server's name replaces the account text only when the code is 0 and the name is
            // neither null nor empty.
            if (userName!=null&&!userName.equals("")){
                accountEditText.setText(userName);
            }
        }
    }


    /**
     * 显示推荐的昵称
     * */
    private void showRecommendNames(){
        if (recommendNames!=null&&!recommendNames.isEmpty()){
            // The builder is kept in dropDownBuilder so that finish() can dismiss the popup.
            dropDownBuilder = DropDownBuilder.getInstance(this);
            // The popup is anchored under the account field and moved up by 36 dp converted to
            // pixels, and the account field gets the drop-down background.
            dropDownBuilder.getRegisterPopWindow(recommendNames,accountEditText).showAsDropDown(accountEditText,0,-AppUtil.dip2px(this,36));
            accountEditText.setBackgroundResource(ResourceUtil.getDrawableId(this,"flsdk_drop_account_edit_bg"));
        }
    }

    @Override
    public void finish() {
        // Credentials are returned only after a code 0 registration; otherwise no result is set
        // here.
        if (isRegist){
            setResult(KeyUtil.RESULT_CODE_REGISTER);
            Intent intent = getIntent();
            // The launching intent is reused as the result and carries the typed account and
            // password.
            intent.putExtra(KeyUtil.EXTRA_KEY_ACCOUNT_NAME, getTextValue(accountEditText));
            intent.putExtra(KeyUtil.EXTRA_KEY_PWD_VALUE, getTextValue(newPwdEditText));
            setResult(KeyUtil.RESULT_CODE_REGISTER, intent);
        }
        super.finish();
        // Runs after super.finish(), so a drop-down shown from this screen is dismissed as it
        // closes.
        if (dropDownBuilder != null) {
            dropDownBuilder.dismiss();
        }
    }
}
