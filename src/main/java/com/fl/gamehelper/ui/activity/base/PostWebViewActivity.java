/*
 * Abstract base for web-view screens in which the subclass decides how links are handled, through
 * doOverrideUrlLoading. Unlike WebViewActivity, its onCreate neither sets a layout nor calls init,
 * so a subclass must call setContentView and then init itself before initUI can find the web view.
 * loadUrl() checks the current address with a HEAD request on a background thread and reports the
 * result to mHandler. parserMessage then either loads the page or shows the error view.
 */
package com.fl.gamehelper.ui.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * 带webview的activity
 */
public abstract class PostWebViewActivity extends BaseActivity {

	protected WebView webView;
	
	protected String loadUrl;
	
	protected boolean isChangeWebBg = true;
	
	protected Button newPostBtn; //发帖
	
	public static final String SDK_POST_NAME = "社区";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		webView = (WebView) this.findViewById("flsdk_webview");
		newPostBtn = (Button) this.findViewById("flsdk_newPost");
		// The flag is read during initUI, so a subclass has to set it before init() runs for it to
		// take effect.
		if (isChangeWebBg) {
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		loadWebView();
	}
	
	@Override
	public void backClick(View view) {
		finish();
	}
	
	private void loadWebView(){
		//允许javascript 请求
		webView.getSettings().setJavaScriptEnabled(true); 
		//通过与之绑定的PostWebViewClient对象来处理网页的跳转
		webView.setWebViewClient(new PostWebViewClient());  
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient() {
			 
	            public void onProgressChanged(WebView view, int newProgress) {      
	            	doProgressChanged(view, newProgress);
	            	
	            }  
	        });
	}
	
	public void loadUrl() {
		new CheckThread().start();
	}
	
	protected void doProgressChanged(WebView view, int newProgress) {
		// 当网页加载进度为100的时候，隐藏刷新图标
		if (newProgress == 100) {
			hideLoading();
		}
	}

	/**
	 * Every navigation inside the web view is routed here. Returning true stops the WebView from
	 * loading the address itself, and returning false lets it continue.
	 */
	public abstract boolean doOverrideUrlLoading(WebView view, String url);

	public class PostWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			return doOverrideUrlLoading(view, url);
		}
	}
	
	// 校验URL状态码是否正确
	private boolean validStatusCode(String url) {
		HttpClient httpClient = new DefaultHttpClient();  
		try{
			GLogUtils.w("PostWebViewActivity", "check URL = "+url);
			HttpHead httpHead = new HttpHead(url);  
			HttpResponse httpResponse = httpClient.execute(httpHead);  
			String statusCode  = String.valueOf(httpResponse.getStatusLine().getStatusCode()); //状态码  
			if(statusCode.startsWith("4") || statusCode.startsWith("5")){
				return false;
			}
			return true;
		}catch(Exception e){
			return false;
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	public class CheckThread extends Thread{
		
		@Override
		public void run() {
			// loadUrl is read when the thread runs, not when it was started. The network call
			// stays off the main thread here, and only the result goes back through mHandler.
			boolean isValid = validStatusCode(loadUrl);
			if(isValid){
				GLogUtils.d("PostWebview", "url is  valid! url="+loadUrl);
				mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS);
			}else{
				GLogUtils.d("PostWebview", "url is not valid! url="+loadUrl);
				mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR);
			}
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS:
			// The super call has just hidden the loading views, so they are shown again before the
			// page starts loading.
			showLoading();
			webView.loadUrl(loadUrl);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR:
			showError();
			break;
		}
	}

	
}
