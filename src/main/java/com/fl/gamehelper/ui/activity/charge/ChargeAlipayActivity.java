/*
 * Runs one payment through AliPayer. The amount and order data come from the intent extras. A
 * pay-action request to the charge server returns an order id and a URL-encoded pay string, and
 * AliPayer is started with that string. Its result string is then parsed for a status code. Each
 * network or plugin result becomes an mHandler message handled in parserMessage, so the steps run
 * in order: alipayClick, server pay info, AliPayer, order record, then finishCharge, which sends
 * the charge broadcast itself and returns RESULT_OK.
 */
package com.fl.gamehelper.ui.activity.charge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.charge.OrderRecordRequest;
import com.fl.gamehelper.protocol.charge.OrderRecordResponse;
import com.fl.gamehelper.protocol.charge.PayActionRequest;
import com.fl.gamehelper.protocol.charge.PayActionResponse;
import com.fl.gamehelper.protocol.charge.base.NetDataCallBack;
import com.fl.gamehelper.protocol.charge.base.PayInfo;
import com.fl.gamehelper.protocol.charge.base.ResponseData;
import com.fl.gamehelper.protocol.charge.base.ResponseErrorInfo;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.activity.charge.ali.AliPayer;
import com.fl.gamehelper.ui.activity.charge.ali.MobileSecurePayHelper;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;

import java.math.BigDecimal;
import java.net.URLDecoder;

/**
 * 
 * 支付宝支付
 */
public class ChargeAlipayActivity extends BaseActivity {
	protected Bundle mBundle;
	protected TextView mNameView, mAmountView;
	protected Button mPayBtn; 
	protected String mToken;
	protected String mOrderId;
	protected String mPayType;
	protected String mPayID;
	protected String mCPOrderId;
	protected String mCPDescribe;
	protected String mCPMerpriv;
	protected String mGameName;
	/**
	 * Amount in hundredths of the shown unit, as the scale-2 BigDecimal in initData shows; the
	 * server gets it as its plain integer string.
	 */
	protected int mChargeAmount;
	/**
	 * URL-decoded pay string set in chargeNetCallBack and read by doAliPayService.
	 */
	protected String mPayInfo; 
	/**
	 * Order id from the pay-action answer; requestOrderRecord sends it, so that answer must have
	 * arrived first.
	 */
	protected String iOrderId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_charge_alipay");
		init();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		mNameView = (TextView)findViewById("flsdk_charge_game_name");
		mAmountView = (TextView)findViewById("flsdk_charge_money_amount");
		mPayBtn = (Button)findViewById("flsdk_charge_alipay_btn");
	}
	
	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("支付宝");
		// Every read below needs the charge extras; with no extras getExtras() returns null and
		// the first read throws.
		mBundle = getIntent().getExtras();
		mToken = mBundle.getString(KeyUtil.CHARGE_SDK_TOKEN);
		mOrderId = mBundle.getString(KeyUtil.CHARGE_SDK_ORDER_ID);
		mPayType = mBundle.getString(KeyUtil.CHARGE_SDK_PAY_TYPE);
		mPayID = mBundle.getString(KeyUtil.CHARGE_SDK_PAY_ID);
		mCPOrderId = mBundle.getString(KeyUtil.CHARGE_CP_ORDER_ID);
		mCPDescribe = mBundle.getString(KeyUtil.CHARGE_CP_ORDER_DES);
		mCPMerpriv = mBundle.getString(KeyUtil.CHARGE_CP_MERPRIV);
		mGameName = mBundle.getString(KeyUtil.CHARGE_CP_GAME_NAME);
		mChargeAmount = mBundle.getInt(KeyUtil.CHARGE_CP_AMOUNT);
		
		mNameView.setText("游戏名称："+mGameName);
		// Example: 1050 gives 10.50, stripped to 10.5; 1000 gives 10.00, stripped to 1E+1, which
		// toPlainString prints as 10.
		mAmountView.setText("充值金额："+BigDecimal.valueOf(mChargeAmount, 2).stripTrailingZeros().toPlainString() +"元");
	}

	public void alipayClick(View v) {
		// Stops before any server call when MobileSecurePayHelper.detectMobile_sp reports false.
		if (!checkAliPlugin()) {
			return;
		}
		getAliPayInfoFromServer();
	}
	
	private void getAliPayInfoFromServer() {
		showLoading();
		PayInfo _payInfo = new PayInfo(mPayID, String.valueOf(mChargeAmount), String.valueOf(mChargeAmount), mCPDescribe);
		PayActionRequest _pay = new PayActionRequest(this, _payInfo, mOrderId, mToken);
		PayActionResponse _getResponse = new PayActionResponse(mToken);
		com.fl.gamehelper.protocol.charge.base.NetDataEngine _engine = 
				new com.fl.gamehelper.protocol.charge.base.NetDataEngine(chargeNetCallBack, this);
		_engine.connection(_pay, _getResponse);
	}
	
	private NetDataCallBack chargeNetCallBack = new NetDataCallBack() {
		@Override
		public void onResult(ResponseData data) {
			if (data instanceof PayActionResponse) {
				PayActionResponse payActionResponse = (PayActionResponse)data;
				// Needs both a zero code and a non-null tips value, because tips carries the pay
				// string the plugin step uses; any other answer type is ignored.
				if (payActionResponse.getCode() == 0 && payActionResponse.getTips() != null) {
					iOrderId = payActionResponse.getOrder_id();
					mPayInfo = URLDecoder.decode(payActionResponse.getTips());
					// Handing over through mHandler makes doAliPayService run from parserMessage,
					// not inside the network callback.
					mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
				}  else {
					mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS);
				}
			}
		}

		@Override
		public void onError(ResponseErrorInfo errorInfo) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS);
		}

		@Override
		public void onCancel() {}
	};
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
			doAliPayService();
			break;
		// 11 is the message code passed to AliPayer.pay in doAliPayService, so msg.obj carries the
		// plugin's result string.
		case 11:
			alipayCall(msg.obj.toString());
			break;
        // Posted only by onError below, to retry the order record request.
        case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER:
        	requestOrderRecord();
        	break;
        case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
        	finishCharge(true);
        	break;
		default:
			break;
		}
	}
	
	
	private void alipayCall(String result) {
		try {
			// Takes the number between the two markers: for "resultStatus={9000};memo={...}" the
			// start is 0+14 and the end 18, so the substring is "9000".
			String tradeStatus = "resultStatus={";
			int imemoStart = result.indexOf("resultStatus={");
			imemoStart += tradeStatus.length();
			int imemoEnd = result.indexOf("};memo=");
			tradeStatus = result.substring(imemoStart, imemoEnd);
			int code = Integer.parseInt(tradeStatus);
			// Only status 9000 goes on to record the order; any other status hides the loading
			// view and shows a failure toast.
			if (code != 9000) {
				hideLoading();
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			} else {
				requestOrderRecord();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void doAliPayService() {
		AliPayer msp = new AliPayer();
        boolean bRet = msp.pay(mPayInfo, mHandler, 11, this);
        // Loading is shown only when pay returned true; the result arrives later as message 11.
        if (bRet) {
        	showLoading();
        }
	}
	
	private boolean checkAliPlugin() {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		return mspHelper.detectMobile_sp();
	}
	
    private void finishCharge(boolean isSucceed){
    	if (isSucceed) {
    		// This screen sends the success broadcast itself; ChargeCenterActivity only finishes
    		// on RESULT_OK for non-card screens.
    		BroadcastUtil.sendChargeBroadcast(mActivity, true);
    		mActivity.setResult(Activity.RESULT_OK);
		} else {
			mActivity.setResult(Activity.RESULT_CANCELED);
		}
    	mActivity.finish();
    }

    /**
     * Reports iOrderId and the amount through the other network engine, with this activity as
     * callback, so the answer comes to onResult or onError below.
     */
    private void requestOrderRecord(){
    	showLoading();
        com.standard.kit.protocolbase.NetDataEngine mDataEngine = new com.standard.kit.protocolbase.NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        OrderRecordRequest request = new OrderRecordRequest(mDataCollection);
        request.initData(iOrderId,String.valueOf(mChargeAmount));
        request.setmUrl("https://app.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);
        OrderRecordResponse orderRecordResponse = new OrderRecordResponse(mDataCollection);
        mDataEngine.setmResponse(orderRecordResponse);
        mDataEngine.connection();
    }

	@Override
	public void onResult(com.standard.kit.protocolbase.ResponseData data) {
		if (data instanceof OrderRecordResponse) {
			// Only an order record answer finishes the charge as successful.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}
	
	/**
	 * Counts failed order record attempts for the activity's whole life; it is never reset.
	 */
	private int mUpRecordErrorCnt = 0;
	@Override
	public void onError(com.standard.kit.protocolbase.ResponseErrorInfo errorInfo) {
		if (errorInfo.mAction.endsWith("pay/orderrecord")) {
			// The post-increment compares the old value, so counts 0 to 9 pass: at most 10
			// retries, after which failures are dropped without a message.
			if (mUpRecordErrorCnt++ < 10) {
				mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
			}
		} else {
			// Errors from any other action show the server's tip text.
			showToastTips(errorInfo.mErrorTips);
		}
	}
}
