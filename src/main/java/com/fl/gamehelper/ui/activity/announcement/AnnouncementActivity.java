/*
 * Shows an announcement page by first asking the server for the page address for one server id,
 * then handing that address to the inherited check-and-load flow of WebViewActivity. The reply
 * arrives in onResult, which stores the address and posts HANDLER_TYPE_LOAD_WEBVIEW, so
 * parserMessage starts the check on the handler's thread. Back navigation walks the web history
 * first and closes the activity only when there is none, and the title follows the same rule.
 */
package com.fl.gamehelper.ui.activity.announcement;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.AnnouncementUrlRequest;
import com.fl.gamehelper.protocol.game.AnnouncementUrlResponse;
import com.fl.gamehelper.ui.activity.base.WebViewActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

public class AnnouncementActivity extends WebViewActivity{

	private String  mServerid ;
	
	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("公告");
		// The server id must be read before requestLoadUrl, which copies it into the request;
		// super.initData has already configured the web view by this point.
		mServerid = getIntent().getStringExtra(KeyUtil.EXTRA_KEY_SERVER_ID) ;
		requestLoadUrl(); 
	}

	private void requestLoadUrl(){
		 showLoading();
		 NetDataEngine mDataEngine = new NetDataEngine(this, this);
		 DataCollection mDataCollection = new DataCollection(this);
		 AnnouncementUrlRequest request = new AnnouncementUrlRequest(mDataCollection);
		 request.setmUrl("https://app.portal.example/gamesdk/portal01");
		 // The request and the response share one DataCollection, and the reply comes back through
		 // this activity's onResult.
		 request.serverid = mServerid ;
		 mDataEngine.setmRequest(request);
		 AnnouncementUrlResponse response = new AnnouncementUrlResponse(mDataCollection);
		 mDataEngine.setmResponse(response);
		 mDataEngine.connection();
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if(aData instanceof AnnouncementUrlResponse){
		  AnnouncementUrlResponse response = (AnnouncementUrlResponse)aData ;
		  // loadUrl must be assigned before the message is posted, because the CheckThread created
		  // by loadUrl() copies the field when it is constructed.
		  loadUrl = response.loadUrl;
		  mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW);
		  
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW:
			loadUrl();
			break;

		default:
			break;
		}

	}
	
	@Override
	public void doProgressChanged(WebView view, int newProgress) {
		// 当网页加载进度为100的时候，隐藏刷新图标，否则显示
		if (newProgress == 100) {
			hideLoading();
		} else {
			// Unlike the base version, progress below 100 shows the loading views again, so they
			// reappear for every page the web view loads.
			showLoading();
		}
		//更改title
		if(webView.canGoBack()){
			 // A page with history behind it is a detail page reached from the announcement list,
			 // so the title changes until the user goes back to the first page.
			 titleCenterText.setText("详情");
		}else{
			 titleCenterText.setText("公告");
		}
	}
	
	@Override
	public void backClick(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回键，网页可后退时返回上个页面
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
