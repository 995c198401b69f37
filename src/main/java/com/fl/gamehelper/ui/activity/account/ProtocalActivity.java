/*
 * Shows the service terms page in the inherited web view, setting isChangeWebBg to false before
 * initUI and initData run, then loads the page.
 */
package com.fl.gamehelper.ui.activity.account;

import com.fl.gamehelper.ui.activity.base.WebViewActivity;

/**
 * 服务条款
 *
 */
public class ProtocalActivity extends WebViewActivity {

	@Override
	protected void init() {
		isChangeWebBg = false;
		
		initUI();
		initData();
	}
	
	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("服务条款");
		loadUrl = "http://wap.portal.example/wap/agreement/index.jsp";
		showLoading();
		loadUrl();
	}
}
