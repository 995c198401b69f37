/*
 * Links a Sina Weibo account to the game service and posts statuses with it. initOAuth loads the
 * stored token, and startAuth runs SSO authorization, whose result comes back through
 * onActivityResult to AuthDialogListener. On success the token is saved, the user's profile is
 * fetched, and requestThirdAuthLogin sends that profile to the game server. sendWeibo reuses the
 * stored token and starts a fresh authorization when it has expired. The token and SSO handler are
 * static, so all instances share them, and every user message goes through showApiToast's Handler.
 */
package com.fl.gamehelper.ui.third.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.ThirdWeibo;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;
import com.standard.kit.text.TextUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaAPI implements ThirdWeibo, RequestListener
,NetDataCallBack{
    private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    private static final String REDIRECT_URL = "http://www.gamesdk.example";
    
    private Activity mContext;
    private Weibo mWeibo;
    /**
     * Static, so a token read or obtained by one instance is seen by all; each successful
     * authorization replaces it.
     */
    private static Oauth2AccessToken accessToken;
    /**
     * Static so onActivityResult on any instance forwards to the handler created by the last
     * startAuth.
     */
    private static SsoHandler mSsoHandler;
    
    public SinaAPI(Activity context){
        mContext = context;
    }
    
    @Override
    public void initOAuth() {
        // Must run before startAuth, which builds the SsoHandler from mWeibo; reStartOAuth calls
        // the two in that order.
        mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
        accessToken = SinaTokenKeeper.readAccessToken(mContext);
        // The Wi-Fi flag is set only when a stored session is still valid.
        if (accessToken.isSessionValid()) {
            Weibo.isWifi = Utility.isWifi(mContext);
        }
    }

    @Override
    public void startAuth() {
        // The host Activity must pass its onActivityResult to this class, or the SSO result never
        // reaches AuthDialogListener.
        mSsoHandler = new SsoHandler(mContext, mWeibo);
        mSsoHandler.authorize(new AuthDialogListener());
    }
    
    @Override
    public boolean expiresInIsOutOfDate(long expiresin) {
        // True for zero or any time at or before now, in epoch milliseconds; for example, now
        // minus 1 gives true and now plus 60000 gives false.
        if(expiresin == 0 || expiresin <= System.currentTimeMillis()){
            return true;
        }
        return false;
    }

    /**
     * Serves both login stages: as WeiboAuthListener it receives the token bundle, and as
     * RequestListener it receives the profile JSON requested for the same uid.
     */
    class AuthDialogListener implements WeiboAuthListener, RequestListener {

        @Override
        public void onComplete(Bundle values) {
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            // uid must be a decimal string; Long.valueOf throws on null or other text.
            long uid = Long.valueOf(values.getString("uid"));
            
            accessToken = new Oauth2AccessToken(token, expires_in);
            // Only a valid token is saved and used to request the profile; otherwise the callback
            // ends with no message.
            if (accessToken.isSessionValid()) {
                SinaTokenKeeper.keepAccessToken(mContext, accessToken);
                showApiToast("验证成功");
                UsersAPI api = new UsersAPI(accessToken);
                api.show(uid, this);
            }
        }

        @Override
        public void onError(WeiboDialogError e) {
            showApiToast("Auth error : " + e.getMessage());
        }

        @Override
        public void onCancel() {
            showApiToast("Auth cancel");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            showApiToast("Auth exception : " + e.getMessage());
        }

        @Override
        public void onComplete(String response) {
            try {
                // Stored in a field because requestThirdAuthLogin reads the profile from there,
                // not from a parameter.
                mJSONObject = new JSONObject(response);
                if(mJSONObject != null){
                    requestThirdAuthLogin();
                }
            } catch (JSONException e) {}
        }

        @Override
        public void onError(WeiboException e) {
            showApiToast("Auth exception : " + e.getMessage());
        }

        @Override
        public void onIOException(IOException e) {}

    }
    
    @Override
    public void sendWeibo(String content, String picPath) {
        // The token is re-read from storage, not from the static field; if it has expired, a new
        // authorization starts and this content is not sent, so the caller must send again after
        // login.
        if(expiresInIsOutOfDate(SinaTokenKeeper.readAccessToken(mContext).getExpiresTime())){
            reStartOAuth();
        }else{
            StatusesAPI api = new StatusesAPI(SinaTokenKeeper.readAccessToken(mContext));
            // Nothing is sent when both are empty; a picture path selects upload, otherwise a
            // text-only update is sent, and the outcome comes back to onComplete or onError below.
            if(TextUtils.isEmpty(content) && TextUtil.isEmpty(picPath)){
                showApiToast("分享的内容不能为空");
            }else{
                if(TextUtils.isEmpty(picPath)){
                    api.update(content, "", "",this);
                }else{
                    api.upload(content, picPath, "", "",this);
                }
            }
        }
    }
    
    @Override
    public void onComplete(String response) {
        showApiToast("分享成功");
    }
    
    @Override
    public void onError(WeiboException e) {
        showApiToast("分享失败");
    }

    @Override
    public void onIOException(IOException e) {}
    
    @Override
    public void showApiToast(String text) {
        // Posting through mHandler lets callbacks on any thread show a toast; the Handler is bound
        // to the Looper of the thread that constructed this object.
        Message msg = mHandler.obtainMessage();
        msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }
    
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 提示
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
        initOAuth();
        startAuth();
    }
    
    // -------------------------------------------
    // sina auth返回数据
    private JSONObject mJSONObject;
    String uniqueIdentify = "";
    
    private NetDataCallBack mCallback;
    
    private void requestThirdAuthLogin() {
        // Replies go to the callback given to setDataCallback if there is one, else to this
        // object's own empty NetDataCallBack methods.
        NetDataEngine mDataEngine = null;
        if(mCallback == null){
            mDataEngine = new NetDataEngine(this, mContext);
        }else{
            mDataEngine = new NetDataEngine(mCallback, mContext);
        }
        DataCollection mDataCollection = new DataCollection(mContext);
        String city = "";
        String gender = "";
        String province = "";
        String profileImage = "";
        String sourceId = "";
        String screenName = "";
        // Keys are read in order, so one missing key stops the rest; for example, without gender,
        // screen_name and idstr are not read and uniqueIdentify keeps its earlier value, initially
        // empty.
        try {
            gender = mJSONObject.getString("gender");
            profileImage = mJSONObject.getString("profile_image_url");
            province = "";
            screenName = mJSONObject.getString("screen_name");
            sourceId = "2";
            uniqueIdentify = mJSONObject.getString("idstr");
            // The idstr is saved as the account id before the request is sent.
            SinaTokenKeeper.keepAccountId(mContext, uniqueIdentify);
        } catch (JSONException e1) {e1.printStackTrace();}
        
        ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(mDataCollection, city,
                gender, profileImage,
                province, screenName,
                sourceId, uniqueIdentify);
        
        request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);
        ThirdAuthLoginResponse thirdAuthResponse = new ThirdAuthLoginResponse(mDataCollection);
        
        mDataEngine.setmResponse(thirdAuthResponse);
        
        mDataEngine.connection();
    }
    
    /**
     * Must be called before authorization completes for the login reply to reach callback.
     */
    public void setDataCallback(NetDataCallBack callback) {
        mCallback = callback;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onResult(ResponseData data) {}

    @Override
    public void onError(ResponseErrorInfo errorInfo) {}

    @Override
    public void onProtocolError(ResponseData data) {}


}
