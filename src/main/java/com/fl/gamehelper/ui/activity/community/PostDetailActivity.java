/*
 * Shows a post and its replies in a web view and lets a logged-in user reply. initData builds the
 * page URL by appending the tid extra to the detail URL extra, then loads it. The reply button
 * checks the stored login state before opening the submit screen. A RESULT_OK return with request
 * code 100 reloads the page so the new reply can show.
 */
package com.fl.gamehelper.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.ui.activity.account.LoginActivity;
import com.fl.gamehelper.ui.activity.base.PostWebViewActivity;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.widget.TipToast;

/**
 * 帖子详情及回帖列表页面
 *
 */
public class PostDetailActivity extends PostWebViewActivity {

	private String mPostTitle;
	private String mFid;
	private String mTid;
	
	private String mCommunityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "flsdk_post_webview_layout_port"));
		mActivity = this;
		init();
	}
	
	@Override
	protected void initData() {
		super.initData();
		mCommunityName = getIntent().getStringExtra(KeyUtil.COMMUNITY_NAME);
		titleCenterText.setText("社区");
		titleRightBtn.setText("回帖");
		titleRightBtn.setVisibility(View.VISIBLE);
		mPostTitle = getIntent().getStringExtra(KeyUtil.POST_DETAIL_TITLE);
		mFid = getIntent().getStringExtra(KeyUtil.POST_FID);
		mTid =getIntent().getStringExtra(KeyUtil.POST_TID);
		// For example, a detail URL ending in "display.php?tid=" and a tid of "42" give
		// "display.php?tid=42".
		loadUrl = getIntent().getStringExtra(KeyUtil.POST_DETAIL_URL) + mTid;
		loadUrl();
	}

	
	@Override
	public boolean doOverrideUrlLoading(WebView view, String url) {
		// Returns true for any url without loading it here.
		return true;
	}
	
	@Override
	public void rightClick(View view) {
		if(checkLogstatus()){
			IntentUtil.forwardToSubmitPost(this, mFid, mPostTitle, mTid);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100
				&& resultCode == RESULT_OK) {
			webView.reload();
		}
	}
	
	/**
	 * 检测用户是否登录
	 */
	protected boolean checkLogstatus() {
		PropertiesInfo propertiesInfo = PreferenceUtil.getPropertiesInfo(this);
		// The user counts as logged out only when both uuid and stauts equal "0"; with uuid "0"
		// and stauts "1" the check passes and the reply screen opens.
		if (TextUtils.equals("0", propertiesInfo.uuid)
				&& TextUtils.equals("0", propertiesInfo.stauts)) {
			TipToast.getToast(this).show("您尚未登录，请登录后再进行操作");
			IntentUtil.forwardToActivity(mActivity, LoginActivity.class);
			return false;
		}
		return true;
	}

}
