/*
 * Shows a forum's thread list in the base web view screen. Setup reads a name, a base address and
 * a forum id from the intent, then asks the server for the forum list. onResult stores the answer
 * and posts HANDLER_TYPE_LOAD_STEP_OVER, so parserMessage on the handler picks the forum id,
 * appends it to the address and loads the page. Link taps matching KEYSTR open thread detail, and
 * the right button and new-post button open the user's home or the post form after a login check.
 */
package com.fl.gamehelper.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.ForumInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.community.getFid.GetFidRequest;
import com.fl.gamehelper.protocol.community.getFid.GetFidResponse;
import com.fl.gamehelper.ui.activity.account.LoginActivity;
import com.fl.gamehelper.ui.activity.base.PostWebViewActivity;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.util.ArrayList;

public class PostListActivity extends PostWebViewActivity {
    private static final String KEYSTR = "";

    private String mCommunityName;
    private String mFid;
    /**
     * Filled by onResult from the forum id response and null until that answer arrives.
     */
    public ArrayList<ForumInfo> mForumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this,"flsdk_post_webview_layout_port"));
        mActivity = this;
        init();
    }

    @Override
    protected void initData() {
        super.initData();
        // 获取intent携带的参数
        mCommunityName = getIntent().getStringExtra(KeyUtil.COMMUNITY_NAME);
        titleCenterText.setText(mCommunityName);
        titleRightBtn.setText("我的");
        titleRightBtn.setVisibility(View.VISIBLE);
        // 获取帖子列表
        loadUrl = getIntent().getStringExtra(KeyUtil.POST_LIST_URL);
        // Forum id from the intent. It stays in use when the server returns no forums and is
        // otherwise replaced in parserMessage.
        mFid = getIntent().getStringExtra(KeyUtil.POST_FID);
        newPostBtn.setVisibility(View.VISIBLE);
        // The list is not loaded here. Loading waits until the forum id request answers and
        // message HANDLER_TYPE_LOAD_STEP_OVER reaches parserMessage.
        getFidList();
    }

    private void getFidList() {
        showLoading();
        NetDataEngine mDataEngine = new NetDataEngine(this,mActivity);
        DataCollection mDataCollection = new DataCollection(mActivity);
        // request封装
        GetFidRequest request = new GetFidRequest(mDataCollection);
        request.setmUrl("https://game.example/forum/");
        mDataEngine.setmRequest(request);
        //解析类
        GetFidResponse response = new GetFidResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        mDataEngine.connection();
    }

    @Override
    public void onResult(ResponseData aData) {
        if (aData instanceof GetFidResponse) {
            mForumList = ((GetFidResponse) aData).mForumList;
            // The list is kept in a field, and all view and page work is left to parserMessage via
            // message HANDLER_TYPE_LOAD_STEP_OVER.
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
        case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
        	// With at least one forum, the first entry wins: its id and name replace the intent
        	// values and are later passed to the detail, home and submit screens. The title shows
        	// the fixed text 社区. An empty or null list keeps the intent's id. For example, base
        	// address "A" and id "12" load "A12".
        	if(mForumList!=null&&mForumList.size()>0){
        		mFid=mForumList.get(0).fid;
        		mCommunityName=mForumList.get(0).forumName;
        		titleCenterText.setText("社区");
        	}
        	// The id is appended as plain text to the stored address. Each
        	// HANDLER_TYPE_LOAD_STEP_OVER message appends it again.
        	loadUrl=loadUrl+mFid;
        	loadUrl();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean doOverrideUrlLoading(WebView view, String url) {
        if (url.contains(KEYSTR)) {
            GLogUtils.w("PostlistActivity", "click url = " + url);
            // The thread id is everything after the first colon, so "x:345" gives "345". Without a
            // colon indexOf returns -1, and the whole url is used.
            String tid = url.substring(url.indexOf(':') + 1);
            IntentUtil.forwardToPostDetail(mActivity, mCommunityName, mFid, "http://game.example/forum/wap/display.php?tid=", mCommunityName, tid);
        }
        return true;
    }

    @Override
    public void rightClick(View v) {
        if (checkLogstatus()) {
            IntentUtil.forwardToMyHome(mActivity, mFid, mCommunityName);
        }
    }

    public void onNewPostClick(View view) {
        if (checkLogstatus()) {
            IntentUtil.forwardToSubmitPost(mActivity, mFid, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for request code 100 with RESULT_OK. SubmitPostActivity sets RESULT_OK when
        // it finishes after a successful post or reply.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            webView.reload();
        }
    }
    
	/**
	 * 校验登录状态
	 */
	protected boolean checkLogstatus() {
		// The user counts as logged out only when both uuid and stauts equal "0", and any other
		// value, null included, passes. A failed check shows a toast, opens LoginActivity and
		// returns false, so the caller skips its navigation.
		PropertiesInfo propertiesInfo = PreferenceUtil
				.getPropertiesInfo(PostListActivity.this);
		// 检查登录状态
		if (TextUtils.equals("0", propertiesInfo.uuid)
				&& TextUtils.equals("0", propertiesInfo.stauts)) {
			TipToast.getToast(PostListActivity.this).show("您尚未登录，请登录后再进行操作");
			IntentUtil.forwardToActivity(PostListActivity.this,
					LoginActivity.class);
			return false;
		}
		return true;
	}
}
