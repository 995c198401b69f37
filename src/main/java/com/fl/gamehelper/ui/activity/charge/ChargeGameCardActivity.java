/*
 * Pays by game card. The user picks one of the game card pay types handed over by
 * ChargeCenterActivity in a spinner and enters the card number and password. A pay-action request
 * is then sent with the order id and token from the intent extras. Network answers are posted to
 * mHandler and handled in parserMessage. A zero result code finishes the screen with RESULT_OK and
 * no broadcast, leaving the charge center to send it; the order record request and its retries run
 * through the same message codes.
 */
package com.fl.gamehelper.ui.activity.charge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.charge.GetTokenResponse;
import com.fl.gamehelper.protocol.charge.OrderRecordRequest;
import com.fl.gamehelper.protocol.charge.OrderRecordResponse;
import com.fl.gamehelper.protocol.charge.PayActionRequest;
import com.fl.gamehelper.protocol.charge.PayActionResponse;
import com.fl.gamehelper.protocol.charge.base.NetDataCallBack;
import com.fl.gamehelper.protocol.charge.base.PayInfo;
import com.fl.gamehelper.protocol.charge.base.ResponseData;
import com.fl.gamehelper.protocol.charge.base.ResponseErrorInfo;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 
 * 游戏充值卡支付
 */
public class ChargeGameCardActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	protected Bundle mBundle;
	protected String mToken;
	protected String mOrderId;
	protected String mPayType;
	protected String mPayID;
	protected String mCPOrderId;
	protected String mCPDescribe;
	protected String mCPMerpriv;
	protected String mGameName;
	/**
	 * Amount in hundredths of the shown unit, sent as its plain integer string.
	 */
	protected int mChargeAmount;
	/**
	 * Game card pay types in the spinner's order, so a selected position indexes this list.
	 */
	protected ArrayList<GetTokenResponse.PayType> mGameCardPayTypes;

	protected TextView mNameView, mAmountView;
	protected EditText mCardNum, mCardPwd;
	protected Spinner mCardSpiner;

	private ArrayAdapter<Object> adapter;

	/**
	 * Order id from the pay-action answer, read by requestOrderRecord.
	 */
	protected String iOrderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_charge_game_card");
		init();
	}

	@Override
	protected void initUI() {
		super.initUI();
		mNameView = (TextView) findViewById("flsdk_charge_game_name");
		mAmountView = (TextView) findViewById("flsdk_charge_money_amount");
		mCardNum = (EditText) findViewById("charge_card_account");
		mCardPwd = (EditText) findViewById("charge_card_pwd");
		mCardSpiner = (Spinner) findViewById("flsdk_charge_card_spiner");

	}
	
	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("游戏充值卡");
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
        // Element 0 is the list of gamecard types that ChargeCenterActivity packed. It is
        // non-empty there because this screen opens only for a matched gamecard type, which that
        // loop also collects; an empty list would make get(0) throw.
        ArrayList selectPayType = mBundle.getParcelableArrayList(KeyUtil.CHARGE_SDK_AVA_GAME_CARDS);
        mGameCardPayTypes = (ArrayList<GetTokenResponse.PayType>) selectPayType.get(0);
        // Replaces the pay id from the extras with the first card type, matching the spinner's
        // first position.
        mPayID = mGameCardPayTypes.get(0).getiId();
		
		mNameView.setText("游戏名称："+mGameName);
		// Example: 500 shows as 5, and 550 as 5.5.
		mAmountView.setText("充值金额："+BigDecimal.valueOf(mChargeAmount, 2).stripTrailingZeros().toPlainString() +"元");
		setCardAdapter();
	}

	private void setCardAdapter() {
		// Each item's spinner text comes from that PayType's toString, since ArrayAdapter shows
		// plain objects that way.
		adapter = new ArrayAdapter<Object>(this,
										   ResourceUtil.getLayoutId(this, "flsdk_charge_game_card_spinner_lay"),
										   mGameCardPayTypes.toArray()); //加载要填充的数据
		//为下拉框设置显示的条目
		adapter.setDropDownViewResource(ResourceUtil.getLayoutId(this, "flsdk_charge_game_card_item_lay"));
		//添加条目内容
		mCardSpiner.setAdapter(adapter);
		//添加选中的监听事件
		mCardSpiner.setOnItemSelectedListener(this);
	}
	
	public void payClick(View v) {
		// Both card fields must be non-empty; text of only spaces counts as input.
		if (isCanPay()) {
			doPayRequest();
		} else {
			Toast.makeText(this, "请先输入支付金额", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 执行支付请求
	 */
	private void doPayRequest() {
		showLoading();
		PayInfo _payInfo = new PayInfo(mPayID, String.valueOf(mChargeAmount), String.valueOf(mChargeAmount), mCPDescribe);
		// Same request as the Ali screen, plus the card number and password.
		_payInfo.setiCard(mCardNum.getText().toString(), mCardPwd.getText().toString());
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
				// A zero code finishes at once as success; unlike the Ali screen, no tips value is
				// needed.
				if (payActionResponse.getCode() == 0) {
					iOrderId = payActionResponse.getOrder_id();
					mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
					
				}  else {
					// A non-zero code and a network error both show the same retry toast and keep
					// the screen open.
					mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_NET_ERROR);
				}
			}
		}

		@Override
		public void onError(ResponseErrorInfo errorInfo) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_NET_ERROR);
		}

		@Override
		public void onCancel() {
		}
	};

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		// Posted by onError below to retry the order record request.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
			requestOrderRecord();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_NET_ERROR:
			showToastTips("下单失败,请重试!");
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			finishCharge(true);
			break;
		default:
			break;
		}
	}

	private boolean isCanPay() {
		if ((!TextUtils.isEmpty(mCardNum.getText().toString())) && (!TextUtils.isEmpty(mCardPwd.getText().toString()))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {
		// Keeps mPayID in step with the spinner; the next payClick sends it.
		mPayID = mGameCardPayTypes.get(position).getiId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	/**
	 * Sets only the result; ChargeCenterActivity sees isCardPay and sends the success broadcast.
	 */
	private void finishCharge(boolean isSucceed){
    	if (isSucceed) {
    		mActivity.setResult(Activity.RESULT_OK);
		} else {
			mActivity.setResult(Activity.RESULT_CANCELED);
		}
    	mActivity.finish();
    }

	/**
	 * Reports iOrderId and the amount through the other network engine; answers come to onResult
	 * and onError below.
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
			// An order record answer also ends the screen as successful.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}
	/**
	 * Failed order record attempts for the activity's whole life; it is never reset.
	 */
	private int mUpRecordErrorCnt = 0;
	@Override
	public void onError(com.standard.kit.protocolbase.ResponseErrorInfo errorInfo) {
		if (errorInfo.mAction.endsWith("pay/orderrecord")) {
			// The old value is compared, so counts 0 to 9 pass: up to 10 retries, after which
			// failures are dropped silently.
			if (mUpRecordErrorCnt++ < 10) {
				mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
			}
		} else {
			// Errors from any other action show the server's tip text.
			showToastTips(errorInfo.mErrorTips);
		}
		
	}
}
