/*
 * Runs the UnionPay checkout: a click asks the server for a pay order, and the tips field of a
 * successful response is passed as the payment payload to UPPayAssistEx.startPay. The payment
 * result comes back through onActivityResult; on "success" the activity posts an order record to
 * the portal and, once that answers, broadcasts the charge, sets RESULT_OK and finishes. Every
 * step hands off through mHandler message codes, so the order is fixed: LOAD_STEP_OVER starts the
 * plugin, LOAD_NEXT_OVER records the order, and LOAD_ALL_OVER finishes.
 */
package com.fl.gamehelper.ui.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.charge.OrderRecordRequest;
import com.fl.gamehelper.protocol.charge.OrderRecordResponse;
import com.fl.gamehelper.protocol.charge.PayActionRequest;
import com.fl.gamehelper.protocol.charge.PayActionResponse;
import com.fl.gamehelper.protocol.charge.base.NetDataCallBack;
import com.fl.gamehelper.protocol.charge.base.NetDataEngine;
import com.fl.gamehelper.protocol.charge.base.PayInfo;
import com.fl.gamehelper.protocol.charge.base.ResponseData;
import com.fl.gamehelper.protocol.charge.base.ResponseErrorInfo;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;

/**
 * 银联支付界面
 */
public class ChargeUnionPayActivity extends BaseActivity {

	protected Bundle mBundle;
	protected String mToken;
	protected String mOrderId;
	protected String mPayType;
	protected String mPayID;
	protected String mCPOrderId;
	protected String mCPDescribe;
	protected String mCPMerpriv;
	protected String mGameName;
	protected int mChargeAmount;
	/**
	 * Order id from the pay response, used later by requestOrderRecord; mOrderId is the one taken
	 * from the intent.
	 */
	protected String iOrderId;
	/**
	 * Payment payload for the plugin, copied from the response tips; null when no successful
	 * response has arrived yet.
	 */
	protected String mPayInfo;
	protected TextView mNameView;
	protected TextView mAmountView;
	protected Button mPayBtn;

	/**
	 * Passed unchanged as the mode argument on every startPay call.
	 */
	private String serverMode = "01";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_charge_unionpay");
		init();
	}

	@Override
	protected void initUI() {
		super.initUI();
		mNameView = (TextView) findViewById("flsdk_charge_game_name");
		mAmountView = (TextView) findViewById("flsdk_charge_money_amount");
		mPayBtn = (Button) findViewById("flsdk_charge_unionpay_btn");
	}

	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("银联");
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
		mNameView.setText("游戏名称：" + mGameName);
		// Scale 2 reads the int as hundredths, so 1999 shows as 19.99 and 2000 as 20.
		mAmountView.setText("充值金额："
				+ BigDecimal.valueOf(mChargeAmount, 2).stripTrailingZeros().toPlainString() + "元");
	}

	public void unionPayClick(View view) {
		getUnionPayInfoFromServer();
	}

	/**
	 * Unlike the card flow, this uses the pay id from the intent extras and attaches no card data.
	 */
	private void getUnionPayInfoFromServer() {
		showLoading();
		PayInfo _payInfo = new PayInfo(mPayID, String.valueOf(mChargeAmount),
				String.valueOf(mChargeAmount), mCPDescribe);
		PayActionRequest _pay = new PayActionRequest(this, _payInfo, mOrderId,
				mToken);
		PayActionResponse _getResponse = new PayActionResponse(mToken);
		NetDataEngine _engine = new NetDataEngine(aChargeNetCallBack, this);
		_engine.connection(_pay, _getResponse);
	}

	private NetDataCallBack aChargeNetCallBack = new NetDataCallBack() {

		@Override
		public void onResult(ResponseData aData) {
			if (aData instanceof PayActionResponse) {
				PayActionResponse aPayActionResponse = (PayActionResponse) aData;
				// A non-null tips value is also required, because it becomes the payload given to
				// startPay.
				if (aPayActionResponse.getCode() == 0
						&& aPayActionResponse.getTips() != null) {

					iOrderId = aPayActionResponse.getOrder_id();
					mPayInfo = aPayActionResponse.getTips();
					mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
				} else {
					// Failure posts TOAST_TIPS, which this class's switch does not handle, so any
					// reaction comes from super.parserMessage.
					mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS);
				}
			}
		}

		@Override
		public void onError(ResponseErrorInfo aErrorInfo) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS);
		}

		@Override
		public void onCancel() {

		}
	};

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
			// Plugin launch waits for the pay response, since mPayInfo is set only in that
			// callback.
			doUnionPayService();
			break;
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

	private void doUnionPayService() {
		// A return of 0 means the plugin was started; the loading state then stays until a later
		// step clears or finishes it.
		int ret = UPPayAssistEx.startPay(ChargeUnionPayActivity.this, null,
				null, mPayInfo, serverMode);
		if (ret == 0) {
			showLoading();
		}
	}

	/**
	 * Also calls startPay, so when the plugin is present this launches a payment rather than just
	 * checking; true means an install was offered.
	 */
	private boolean checkUnionPlugin() {
		int ret = UPPayAssistEx.startPay(ChargeUnionPayActivity.this, null,
				null, mPayInfo, serverMode);
		// -1: the UnionPay plugin is not installed
		if (ret == -1) {
			UPPayAssistEx.installUPPayPlugin(ChargeUnionPayActivity.this);
			return true;
		}
		return false;
	}

	/**
	 * The broadcast is sent only on success, before the result is set and the activity finishes.
	 */
	private void finishCharge(boolean isSucceed) {
		if (isSucceed) {
			BroadcastUtil.sendChargeBroadcast(mActivity, true);
			mActivity.setResult(Activity.RESULT_OK);
		} else {
			mActivity.setResult(Activity.RESULT_CANCELED);
		}
		mActivity.finish();
	}

	private void requestOrderRecord() {
		showLoading();
		com.standard.kit.protocolbase.NetDataEngine mDataEngine = new com.standard.kit.protocolbase.NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		OrderRecordRequest request = new OrderRecordRequest(mDataCollection);
		// Depends on iOrderId being set by a successful pay response earlier in the flow.
		request.initData(iOrderId, String.valueOf(mChargeAmount));
		request.setmUrl("https://app.portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		OrderRecordResponse orderRecordResponse = new OrderRecordResponse(mDataCollection);
		mDataEngine.setmResponse(orderRecordResponse);
		mDataEngine.connection();
	}

	@Override
	public void onResult(com.standard.kit.protocolbase.ResponseData aData) {
		// Any order-record reply completes the charge, whatever its content.
		if (aData instanceof OrderRecordResponse) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}

	private int mUpRecordErrorCnt = 0;
	@Override
	public void onError(com.standard.kit.protocolbase.ResponseErrorInfo aErrorInfo) {
		if (aErrorInfo.mAction
				.endsWith("pay/orderrecord")) {
			// The old count is compared, so errors 0 through 9 each post a retry and later
			// failures stop silently.
			if ((mUpRecordErrorCnt++) < 10) {
				mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
			}
		} else {
			showToastTips(aErrorInfo.mErrorTips);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent (for example, when the plugin is closed without a result) is ignored, and
		// the screen stays open.
		if (data == null) {
			return;
		}
		String payResult = data.getExtras().getString(KeyUtil.CHARGE_RESULT);
		// Matching ignores case; values other than success, fail or cancel produce no reaction,
		// and only success continues to the order record.
		if (payResult.equalsIgnoreCase("success")) {
			showToastTips("支付成功!");
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
		} else if (payResult.equalsIgnoreCase("fail")) {
			showToastTips("支付失败!");
		} else if (payResult.equalsIgnoreCase("cancel")) {
			showToastTips("你已取消了本次订单的支付!");
		}
	}
}
