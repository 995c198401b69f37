/*
 * Shows a customer-service web page and a FAQ page in one web view. initData reads the waiter id
 * and asks the portal for both URLs. onResult stores the URLs and posts a message, and
 * parserMessage, on the handler, picks the first page and loads it. The right button then toggles
 * between the two pages, and doProgressChanged keeps the loading view and titles in step with
 * whichever URL is current.
 */
package com.fl.gamehelper.ui.activity.client;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.ClientUrlRequest;
import com.fl.gamehelper.protocol.game.ClientUrlResponse;
import com.fl.gamehelper.ui.activity.base.WebViewActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

public class ClientActivity extends WebViewActivity{
	
	/*
	 * 网络请求判断访问哪个页面;
	 * faqUrl常见问题的地址;
	 * firstShow:首先显示哪个页面
	 */
	private String faqUrl = "";
	/**
	 * Empty until onResult copies in the portal's values; a firstShow of "faq" starts on the FAQ
	 * page.
	 */
	private String firstShow = "";
	private String clientUrl = "";
	private String mWaiterid;
	
	@Override
	protected void initData() {
		super.initData();
		mWaiterid = getIntent().getStringExtra(KeyUtil.EXTRA_KEY_WAITER_ID);
		requestLoadUrl();
		
	}
	
	private void requestLoadUrl(){
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		ClientUrlRequest request = new ClientUrlRequest(mDataCollection);
		request.setmUrl("https://app.portal.example/gamesdk/portal01");
		// getStringExtra gives null when the intent has no waiter id, so the request may carry
		// null.
		request.waiterid = mWaiterid;
		mDataEngine.setmRequest(request);
		ClientUrlResponse clientUrlResponse = new ClientUrlResponse(mDataCollection);
		mDataEngine.setmResponse(clientUrlResponse);
		mDataEngine.connection();
		
	}
	
	@Override
    public void onResult(ResponseData aData) {
		super.onResult(aData);
		if(aData instanceof ClientUrlResponse){
			ClientUrlResponse clientUrlResponse = (ClientUrlResponse) aData;
			clientUrl = clientUrlResponse.clientUrl; 
			faqUrl = clientUrlResponse.faqUrl;
			firstShow = clientUrlResponse.firstShow;
			// The URLs are stored first and loaded later in parserMessage. The message id
			// HANDLER_TYPE_LOAD_WEBVIEW must match the case there.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW);
		}
    }
	
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch(msg.what){
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW:
			// TextUtils.equals accepts null, so any firstShow other than "faq", including null or
			// empty, opens the client page.
			if(TextUtils.equals("faq", firstShow)) {
				loadUrl = faqUrl;
			} else {
				loadUrl = clientUrl;
			}
			loadUrl();
			break;
			
		}
		
	}
	
	@Override
	public void rightClick(View view) {
		// The current page is found by comparing loadUrl with faqUrl: on the FAQ page this
		// switches to clientUrl, and on any other page to faqUrl.
		if(TextUtils.equals(loadUrl, faqUrl)){
			loadUrl = clientUrl;
			loadUrl();
		}else{
			loadUrl = faqUrl;
			loadUrl();
		}
	}
	
	
	@Override
	protected void doProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			hideLoading();
		} else {
			showLoading();
		}
		titleRightBtn.setVisibility(View.VISIBLE);
		// The right button is labelled with the page it will switch to, using the same comparison
		// as rightClick.
		if (TextUtils.equals(loadUrl, faqUrl)) {
			titleCenterText.setText("常见问题");
			titleRightBtn.setText("客服");
		} else {
			titleCenterText.setText("向客服求助");
			titleRightBtn.setText("常见问题");
		}
	}
}
