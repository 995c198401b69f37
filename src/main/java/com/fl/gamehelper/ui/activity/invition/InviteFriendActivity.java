/*
 * Builds the invite-friends screen from one request that returns the invite code, the success
 * count, an image URL and a rule-page URL; the response is kept in a field. onResult hands off to
 * the handler, whose setData fills the texts and checks each non-empty URL with a HEAD request on
 * a background thread. Each check posts a message that either loads the URL into its WebView or
 * shows the error. The code layout starts hidden and appears once the rule page fully loads, or at
 * once when there is no rule page.
 */
package com.fl.gamehelper.ui.activity.invition;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.InvitationGetcodeRequest;
import com.fl.gamehelper.protocol.game.InvitationGetcodeResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.BoldButton;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 邀请好友
 */

public class InviteFriendActivity extends BaseActivity {
	private BoldButton codeTextView;// 邀请码--- 横屏
	private View codeLayout;// 邀请码布局
	/**
	 * Declared as View because the landscape layout uses a BoldButton and the portrait one a
	 * TextView; setData casts it under the same isLandScape test.
	 */
	private View numTextView;// 邀请人数
	private WebView imageWebView;// 两个横线中间的
	private WebView ruleWebView;// 活动规则
	private String ruleUrl;// 规则的url
	private String imageUrl;// 中间图片
	/**
	 * Set only in onResult; setData and copyClick read the code, count and URLs from it.
	 */
	private InvitationGetcodeResponse invitationGetcodeResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_invitation_layout");
		init();
	}

	@Override
	protected void initUI() {
		super.initUI();
		imageWebView = (WebView) findViewById("flsdk_invitation_image_webview");
		ruleWebView = (WebView) findViewById("flsdk_invitation_rule_webview");
		if (isLandScape) {
			codeTextView = (BoldButton) findViewById("flsdk_invitation_code_textview");
			numTextView = (BoldButton) findViewById("flsdk_invitation_num_textview");
			codeLayout = (LinearLayout) findViewById("flsdk_invitation_code_lay");
		} else {
			numTextView = (TextView) findViewById("flsdk_invitation_num_textview");
			codeLayout = (RelativeLayout) findViewById("flsdk_invitation_code_lay");
			numTextView.requestFocus();
		}
		// Kept hidden until setData finds no rule page or the rule page reaches full progress.
		codeLayout.setVisibility(View.GONE);
		imageWebView.setBackgroundColor(0);
		ruleWebView.setBackgroundColor(0);
	}

	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("邀请好友");
		AnnounceWebViewClient webViewClient = new AnnounceWebViewClient();
		imageWebView.setWebViewClient(webViewClient);
		ruleWebView.setWebViewClient(webViewClient);
		requestInviteFriend();
	}

	/**
	 * 复制点击
	 * 
	 * @param view
	 */
	public void copyClick(View view) {
		// 得到剪贴板管理器
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(invitationGetcodeResponse.getmInvitationCode()); // 粘贴内容
		TipToast.getToast(this).show("邀请码已复制到黏贴板！");
	}

	/**
	 * 请求邀请好友列表
	 */
	private void requestInviteFriend() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		InvitationGetcodeRequest request = new InvitationGetcodeRequest(mDataCollection);
		request.setmUrl("https://app.sdkserver.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		InvitationGetcodeResponse invitationGetCodeResponse = new InvitationGetcodeResponse(mDataCollection);
		mDataEngine.setmResponse(invitationGetCodeResponse);
		mDataEngine.connection();
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof InvitationGetcodeResponse) {
			invitationGetcodeResponse = (InvitationGetcodeResponse) aData;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW:// 邀请好友返回消息
			setData();
			break;
        case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR:// 显示错误信息
           showError();
           break;
		// Posted by the rule-URL check thread after a passing status; the WebView call is made
		// here rather than on that thread.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS: // 加载规则网页内容
			ruleWebView.loadUrl(ruleUrl);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_IMAGE: // 加载中间图片数据起到面
			imageWebView.loadUrl(imageUrl);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置邀请好友界面数据
	 */
	private void setData() {
		imageUrl = invitationGetcodeResponse.getmImageUrl();// 活动图片
		if (TextUtils.isEmpty(imageUrl)) {
			imageWebView.setVisibility(View.GONE);
		} else {
			// validStatusCode does blocking network I/O, so it runs on its own thread and reports
			// back only through a handler message.
			new Thread(new Runnable() {
				public void run() {
					boolean isValid = validStatusCode(imageUrl);
					if (isValid) {
						mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_IMAGE);
					} else {
						mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR);
					}
				}
			}).start();
		}

		ruleUrl = invitationGetcodeResponse.getmGameRuleUrl();// 活动规则
		if (TextUtils.isEmpty(ruleUrl)) {
			ruleWebView.setVisibility(View.GONE);
			// 没有规则网页，邀请码布局不等网页加载
			codeLayout.setVisibility(View.VISIBLE);
		} else {
			new Thread(new Runnable() {
				public void run() {
					boolean isValid = validStatusCode(ruleUrl);
					if (isValid) {
						mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR);
					}
				}
			}).start();
		}

		// Landscape shows the count and the code in separate buttons; portrait joins both into one
		// TextView line separated by a run of spaces.
		if (isLandScape) {
			((BoldButton) numTextView).setText("成功邀请：" + invitationGetcodeResponse.getmRecommCount() + "人");
			codeTextView.setText(invitationGetcodeResponse.getmInvitationCode());
		} else {
			numTextView.requestFocus();
			((TextView) numTextView).setText("我的邀请码："
					+ invitationGetcodeResponse.getmInvitationCode()
					+ "                                                        已成功邀请："
					+ invitationGetcodeResponse.getmRecommCount() + "人");
		}

		// setData itself runs from a handler message, and the handler processes one message at a
		// time, so this client is installed before the rule page's load message is handled.
		ruleWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Only full progress counts: hideLoading and showing the code layout wait until
				// the rule page is complete.
				if (newProgress == 100) {
					hideLoading();
					codeLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 内嵌浏览器
	 */
	public class AnnounceWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps clicked links inside this
			// WebView; both web views share this client.
			view.loadUrl(url);
			return true;
		}
	}


	/**
	 * 检测url是否有效
	 * 
	 * @param in_url
	 * @return
	 */
	private boolean validStatusCode(String in_url) {
		// A new client per call; its connection manager is shut down in finally whether the check
		// returns or throws.
		HttpClient MyClient = new DefaultHttpClient();
		try {
			HttpHead MethodGet = new HttpHead(in_url);
			HttpResponse HttpRsp = MyClient.execute(MethodGet);
			// The code is compared as text: 404 or 503 fail, while 200, 302 or any other code not
			// starting with 4 or 5 passes.
			String respCode = String.valueOf(HttpRsp.getStatusLine().getStatusCode());
            // 404，500,403等
			if (respCode.startsWith("4") || respCode.startsWith("5")) 
			{
				return false;
			}
			else  // 200 代表访问页面成功
			{
				return true;
			}
		} catch (Exception e) {
			// Any exception, such as a malformed URL or a network failure, counts as invalid,
			// which leads to the error message.
			return false;
		} finally {
			MyClient.getConnectionManager().shutdown();
		}
	}
}
