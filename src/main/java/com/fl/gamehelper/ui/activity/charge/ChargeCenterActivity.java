/*
 * Hosts a web charge page that receives an encrypted order summary posted to a gateway URL. It
 * then watches the page's URL loads for quit: and paytype: commands. A paytype command fetches a
 * payment token and opens the matching native pay screen for a result. Card screens only return a
 * result, so this activity sends their broadcast, while the Ali and union screens send their own.
 * Leaving by quit command, close button or back key maps a status to a success or failure
 * broadcast in doFinish and finishes; close and back read currTitle, which is set when a page
 * finishes loading.
 */
package com.fl.gamehelper.ui.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.managers.ScreenManager;
import com.fl.gamehelper.protocol.charge.GetTokenRequest;
import com.fl.gamehelper.protocol.charge.GetTokenResponse;
import com.fl.gamehelper.protocol.charge.base.Encryption;
import com.fl.gamehelper.protocol.charge.base.MD5;
import com.fl.gamehelper.protocol.charge.base.NetDataCallBack;
import com.fl.gamehelper.protocol.charge.base.NetDataEngine;
import com.fl.gamehelper.protocol.charge.base.ResponseData;
import com.fl.gamehelper.protocol.charge.base.ResponseErrorInfo;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description：充值中心Activity
 * 
 * 
 */
public class ChargeCenterActivity extends BaseActivity {

	private Button closeBtn;
	private WebView webPayWebView;
	private String currUrl;
	private String currTitle;

	/**
	 * Whole-URL match such as "quit:success"; group 3 is the letters after the colon.
	 */
	private final String REGEX = "^((quit:)([a-zA-Z]+))$";
	/**
	 * Matched against the page title, e.g. "trade:failed", to pick the status on close or back.
	 */
	private final String TITLEREGEX = "^((trade:)([a-zA-Z]+))$";
	// 页面选择的原生支付方式 paytype:<money_id>
	private final String PAYTYPEREGEX = "^((paytype:)([0-9a-zA-Z]+))$";
	private final String STATUSSUCCESS = "success";
	private final String STATUSFAILED = "failed";
	/**
	 * Id from the last paytype command, kept until the token answer reaches forwardToPay.
	 */
	private String mPayTypeId;
	// 卡类支付界面只返回结果，由充值中心发送充值广播
	private boolean isCardPay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// isLandScape is a BaseActivity field; the orientation is locked to what ScreenManager
		// reports before the layout is set.
		isLandScape = ScreenManager.isflScreenLandscape(this);
		if (isLandScape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(ResourceUtil.getLayoutId(this, "flsdk_chargewap_main"));
		init();
	}

	/*
	 * 初始化界面控件
	 */
	@Override
	protected void initUI() {
		super.initUI();
		closeBtn = (Button) findViewById("flsdk_wappay_close_btn");
		webPayWebView = (WebView) findViewById("flsdk_wappay_webview");
	}

	/*
	 * 初始化控件数据
	 */
	@Override
	protected void initData() {
		super.initData();
		webPayWebView.getSettings().setJavaScriptEnabled(true);
		webPayWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// A quit command is checked first, then a paytype command; "paytype:12" calls
				// requestToken("12"), and any other URL loads in this same WebView.
				Matcher mat = getMatcher(url, REGEX);
				boolean rs = mat.find();
				Matcher payType = getMatcher(url, PAYTYPEREGEX);
				if (rs) {
					doFinish(mat.group(3));
				} else if (payType.find()) {
					requestToken(payType.group(3));
				} else {
					view.loadUrl(url);
				}

				// Always true, so the WebView never handles a URL on its own and the command URLs
				// never reach the network.
				return true;
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Replaces the failed page with a blank one and asks the user to retry.
				view.loadUrl("about:blank");
				showToastTips("网络异常，请重试！");
			}
		});
		webPayWebView.requestFocus();
		webPayWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webPayWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Title and URL are recorded only at 100 percent, so currTitle stays null until a
				// first page has loaded.
				if (newProgress == 100) {
					hideLoading();
					currTitle = view.getTitle();
					currUrl = view.getUrl();
				}

			}
		});

		sendRequest();
	}

	/*
	 * 向服务端发出请求
	 */
	private void sendRequest() {
		// The same sourceKey goes into the URL path after today's yyyyMMdd date and also seeds
		// both cipher keys in postData, so both must come from this one call.
		String date = getCurrDate();
		String sourceKey = roundStringToBit(8);
		StringBuffer bf = new StringBuffer();
		bf.append("https://pay.example/flplugweb/gateway/trade/");
		bf.append(date);
		bf.append(sourceKey).append("/?").append("v=2.0").append("&").append("o=android");

		// 数据加密
		byte[] requestData = postData(sourceKey);
		String postUrl = bf.toString();
		webPayWebView.postUrl(postUrl, requestData);
	}

	/*
	 * 取得支付Token，再转到页面选择的支付界面
	 */
	private void requestToken(String payTypeId) {
		// Stored for forwardToPay, which runs after the token answer comes back through the
		// handler.
		mPayTypeId = payTypeId;
		showLoading();
		Bundle mBundle = getIntent().getExtras();
		GetTokenRequest request = new GetTokenRequest(this, mBundle.getString(KeyUtil.CHARGE_CP_ORDER_ID),
				mBundle.getString(KeyUtil.CHARGE_CP_MERPRIV));
		new NetDataEngine(tokenCallBack, this).connection(request, new GetTokenResponse());
	}

	private NetDataCallBack tokenCallBack = new NetDataCallBack() {
		@Override
		public void onResult(ResponseData aData) {
			// Any ResponseData is posted as msg.obj; parserMessage casts it to GetTokenResponse.
			mHandler.obtainMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER, aData).sendToTarget();
		}

		@Override
		public void onError(ResponseErrorInfo aErrorInfo) {
			showToastTips("网络异常，请重试！");
		}

		@Override
		public void onCancel() {
		}
	};

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		if (msg.what == HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER) {
			forwardToPay((GetTokenResponse) msg.obj);
		}
	}

	private void forwardToPay(GetTokenResponse token) {
		// A non-zero code, or a missing token or pay type list, stops here with the server's tip
		// text.
		if (token.getCode() != 0 || token.getToken() == null || token.getPayTypes() == null) {
			showToastTips(token.getTips());
			return;
		}
		GetTokenResponse.PayType payType = null;
		ArrayList<GetTokenResponse.PayType> gameCards = new ArrayList<GetTokenResponse.PayType>();
		// One pass finds the type whose id equals mPayTypeId (a later equal id wins) and gathers
		// every gamecard type for the card screen's spinner.
		for (GetTokenResponse.PayType type : token.getPayTypes()) {
			if (type.getiId().equals(mPayTypeId)) {
				payType = type;
			}
			if ("gamecard".equals(type.getiType())) {
				gameCards.add(type);
			}
		}
		// No match, or a type getPayScreen does not know, shows the unsupported message instead of
		// opening a screen.
		Class<?> screen = payType == null ? null : getPayScreen(payType.getiType());
		if (screen == null) {
			showToastTips("暂不支持该支付方式");
			return;
		}
		isCardPay = screen == ChargeGameCardActivity.class || screen == ChargePhoneCardActivity.class;
		ArrayList<Object> cards = new ArrayList<Object>();
		// The game card list is wrapped as the only element of another list;
		// ChargeGameCardActivity reads element 0 back as its card types.
		cards.add(gameCards);
		Bundle mBundle = getIntent().getExtras();
		mBundle.putParcelableArrayList(KeyUtil.CHARGE_SDK_AVA_GAME_CARDS, (ArrayList) cards);
		IntentUtil.forwardToChargeActivityForResult(this, screen, token.getToken(), token.getOrder_id(), payType,
				mBundle);
	}

	/**
	 * Maps the server's pay type name to a pay screen class, or null for any other name.
	 */
	private static Class<?> getPayScreen(String moneyType) {
		if ("alipay".equals(moneyType)) {
			return ChargeAlipayActivity.class;
		} else if ("unionpay".equals(moneyType)) {
			return ChargeUnionPayActivity.class;
		} else if ("gamecard".equals(moneyType)) {
			return ChargeGameCardActivity.class;
		} else if ("phonecard".equals(moneyType)) {
			return ChargePhoneCardActivity.class;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付成功关闭充值中心；支付宝、银联界面已自行发送成功广播
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			// Reached only for request code 1000 with RESULT_OK; a cancelled pay screen leaves the
			// charge center open for another choice.
			if (isCardPay) {
				doFinish(STATUSSUCCESS);
			} else {
				finish();
			}
		}
	}

	public void closeClick(View v) {
		// With no loaded page yet, or a title not of the form trade:<letters>, closing counts as
		// failed; a title "trade:success" sends the success broadcast.
		if (currTitle != null) {
			Matcher mat = getMatcher(currTitle, TITLEREGEX);
			boolean rs = mat.find();
			if (rs) {
				doFinish(mat.group(3));
			} else {
				doFinish(STATUSFAILED);
			}
		} else {
			doFinish(STATUSFAILED);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press, not auto-repeats, with the same title rule as
		// closeClick.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (currTitle != null) {
				Matcher mat = getMatcher(currTitle, TITLEREGEX);
				boolean rs = mat.find();
				if (rs) {
					doFinish(mat.group(3));
				} else {
					doFinish(STATUSFAILED);
				}
			} else {
				doFinish(STATUSFAILED);
			}
		}
		return false;
	};

	private Matcher getMatcher(String source, String regEx) {
		// Compiles the pattern on every call; with these anchored patterns find only matches the
		// whole string.
		Pattern pat = Pattern.compile(regEx);
		Matcher mat = pat.matcher(source);
		return mat;
	}

	private void doFinish(String status) {
		// Only "success" and "failed" send a broadcast; any other status, e.g. "cancel" from
		// quit:cancel, just finishes without one.
		if (status.equals(STATUSSUCCESS)) {
			BroadcastUtil.sendChargeBroadcast(this, true);
		} else if (status.equals(STATUSFAILED)) {
			BroadcastUtil.sendChargeBroadcast(this, false);
		}
		finish();
	}

	/*
	 * 对数据加密
	 */
	private byte[] postData(String sourceKey) {
		Bundle mBundle = getIntent().getExtras();
		int amount = mBundle.getInt(KeyUtil.CHARGE_CP_AMOUNT);
		String cporderid = mBundle.getString(KeyUtil.CHARGE_CP_ORDER_ID);
		String merpriv = mBundle.getString(KeyUtil.CHARGE_CP_MERPRIV);
		String describe = mBundle.getString(KeyUtil.CHARGE_CP_ORDER_DES);
		GameInfo gameInfo = new GameInfo(this);
		PropertiesInfo propertiesInfo = new PropertiesInfo(this);

		String spilt = "|";
		StringBuffer source = new StringBuffer();
		// Fields are joined with |: app id, company id, coop id, CP order id, app key, uuid,
		// description, amount, private info, then Wi-Fi MAC; a null string field appears as the
		// text null.
		source.append(gameInfo.getmAppId()).append(spilt).append(gameInfo.getmCompanyId()).append(spilt)
				.append(gameInfo.getmCoopId()).append(spilt).append(cporderid).append(spilt)// CP端订单号
				.append(gameInfo.getmAppKey()).append(spilt).append(propertiesInfo.uuid).append(spilt)// UDID
				.append(describe).append(spilt)// 备注
				.append(amount).append(spilt)// 充值金额
				.append(merpriv)// CP私有信息
				.append(spilt).append(MobileInfo.getWifiMac(this));// MAC
		Encryption en = new Encryption(null, null);
		// AES uses the MD5 of the key shifted left by 2, and Triple DES then encrypts the AES
		// output with the MD5 of the key shifted right by 2; 12345678 gives 49382712 and 3086419.
		String aesKey = getKey(Integer.valueOf(sourceKey), 2, true);
		en.setKey(aesKey);
		// getBytes uses the platform default charset.
		byte[] aesE = en.encryptAES(source.toString().getBytes(), false);

		// substring(0, 24) needs getMD5Code to return at least 24 characters.
		String desKey = getKey(Integer.valueOf(sourceKey), 4, false).substring(0, 24);
		en.setKey(desKey);
		byte[] requestData = en.encryptTripleDES(aesE, true);
		return requestData;
	}

	/*
	 * 将源数字移位后取MD5作为密钥
	 */
	private String getKey(int sourceKey, int bit, boolean isLeft) {
		// A zero key or non-positive shift hashes the value unchanged; both branches hash its
		// decimal string. The largest 8-digit key here, 88888888, shifted left by 2 is 355555552,
		// still within int.
		if (bit > 0 && sourceKey != 0) {
			if (isLeft) {
				sourceKey = sourceKey << bit;
			} else {
				sourceKey = sourceKey >> bit;
			}
			return MD5.getMD5Code(String.valueOf(sourceKey));
		} else {
			return MD5.getMD5Code(String.valueOf(sourceKey));
		}
	}

	public String getCurrDate() {
		// Date in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(new Date());
	}

	/*
	 * 随机生成bit位数字字符串
	 */
	private String roundStringToBit(int bit) {
		Random random = new Random();
		// A zero length gives null, which Integer.valueOf in postData could not parse.
		if (bit == 0)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= bit; i++) {
			// nextInt(9) gives digits 0 to 8, and the first may be 0; Integer.valueOf then drops
			// leading zeros, so "01234567" becomes 1234567 before shifting.
			sb.append(random.nextInt(9));
		}
		return sb.toString();
	}
}
