/*
 * Shows the invite-code entry page in the inherited web view. initData sets the title and sends a
 * request whose response carries the page address. onResult stores that address in loadUrl and
 * posts a handler message, so the actual loadUrl() call runs when the handler processes it rather
 * than inside the network callback.
 */
package com.fl.gamehelper.ui.activity.invition;

import android.os.Message;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.InviteCodeUrlRequest;
import com.fl.gamehelper.protocol.game.InviteCodeUrlResponse;
import com.fl.gamehelper.ui.activity.base.WebViewActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

/**
 * 输入邀请码
 */
public class InviteCodeActivity extends WebViewActivity {

	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("输入邀请码");
		requestLoadUrl();
	}

	/**
	 * 请求获取url
	 */
	private void requestLoadUrl() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		InviteCodeUrlRequest request = new InviteCodeUrlRequest(mDataCollection);
		request.setmUrl("https://app.sdkserver.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		InviteCodeUrlResponse inviteCodeUrlResponse = new InviteCodeUrlResponse(mDataCollection);
		mDataEngine.setmResponse(inviteCodeUrlResponse);
		mDataEngine.connection();
	}

	@Override
	public void onResult(ResponseData aData) {
		// The base class still sees every result; only an InviteCodeUrlResponse triggers a page
		// load here.
		super.onResult(aData);
		if (aData instanceof InviteCodeUrlResponse) {
			InviteCodeUrlResponse inviteCodeUrlResponse = (InviteCodeUrlResponse) aData;
			// Assigned before the message is sent, so the handler's loadUrl() always reads the
			// newly returned address.
			loadUrl = inviteCodeUrlResponse.loadUrl;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW:// 加载url
			loadUrl();
			break;
		default:
			break;
		}
	}

}
