/*
 * Runs a phone-card top-up screen: it reads the order context from the launching intent, collects
 * a card number and password, and sends one pay request through the charge NetDataEngine. Network
 * callbacks never touch the UI directly; they post message codes to mHandler, and parserMessage
 * turns those codes into actions. A successful pay response (code 0) finishes the activity with
 * RESULT_OK. The order-record path is a separate request sent through the standard kit engine,
 * with this activity as its listener, and it is retried on error up to ten times.
 */
package com.fl.gamehelper.ui.activity.charge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;

import java.math.BigDecimal;

public class ChargePhoneCardActivity extends BaseActivity {

	protected TextView mNameView;
	protected TextView mAmountView;
	protected EditText mCardNum;
	protected EditText mCardPwd;
	protected RadioGroup mOperatorGroup;
	protected RadioButton mOperatorYD;
	protected RadioButton mOperatorLT;
	protected RadioButton mOperatorDX;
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
	 * Amount in hundredths of the displayed unit, read as an int extra; it is sent unchanged as a
	 * string in both requests.
	 */
	protected int mChargeAmount;
	/**
	 * Order id returned by the pay response, as distinct from mOrderId, which comes from the
	 * intent; only requestOrderRecord reads it.
	 */
	protected String iOrderId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_charge_phone_card");
		init();
	}

	@Override
	protected void initUI() {
		super.initUI();
		mNameView = (TextView)findViewById("flsdk_charge_game_name");
		mAmountView = (TextView)findViewById("flsdk_charge_money_amount");
		mCardNum = (EditText)findViewById("charge_card_account");
		mCardPwd = (EditText)findViewById("charge_card_pwd");
		mOperatorGroup = (RadioGroup)findViewById("operator_group");
		mOperatorGroup.setOnCheckedChangeListener(mChangeRadio);
		mOperatorYD = (RadioButton)findViewById("operator_yd");
		mOperatorLT = (RadioButton)findViewById("operator_lt");
		mOperatorDX = (RadioButton)findViewById("operator_dx");
		// Checking the first button makes its pay id the starting choice; initData also sets the
		// same "103" directly.
		mOperatorYD.setChecked(true);
	}
	
	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("手机卡充值");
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
        // Scale 2 turns the int into a decimal and stripTrailingZeros drops a useless tail, so
        // 1500 shows as 15 and 1050 as 10.5.
        mAmountView.setText("充值金额：" + BigDecimal.valueOf(mChargeAmount, 2).stripTrailingZeros().toPlainString() + "元");
        // Overrides any pay id passed in the extras so that it matches the operator button checked
        // by default.
        mPayID = "103";
	}
	
	/**
	 * Click handler bound from the layout; it sends nothing until both card fields are filled.
	 */
	public void payClick(View view) {
		if (isCanPay()) {
			doPayRequest();
		} else {
			Toast.makeText(this, "请先输入支付金额", Toast.LENGTH_LONG).show();
		}
	}

	private void doPayRequest() {
		showLoading();
		// The same amount string is passed for both amount arguments of PayInfo.
		PayInfo _payInfo = new PayInfo(mPayID, String.valueOf(mChargeAmount), String.valueOf(mChargeAmount), mCPDescribe);
		// Card text is read at the moment of the click, so edits made after this point do not
		// affect the request in flight.
		_payInfo.setiCard(mCardNum.getText().toString(), mCardPwd.getText().toString());
		PayActionRequest _pay = new PayActionRequest(this, _payInfo, mOrderId, mToken);
		PayActionResponse _getResponse = new PayActionResponse(mToken);
		NetDataEngine _engine = new NetDataEngine(aChargeNetCallBack, this);
		_engine.connection(_pay, _getResponse);
	}
	
	/**
	 * Handles only PayActionResponse results; any other ResponseData is ignored, and onCancel does
	 * nothing.
	 */
	private NetDataCallBack aChargeNetCallBack = new NetDataCallBack() {

		@Override
		public void onResult(ResponseData aData) {
			if (aData instanceof PayActionResponse) {
				PayActionResponse aPayActionResponse = (PayActionResponse) aData;
				// Only code 0 counts as success; every other code, like a transport error, ends in
				// the same retry toast.
				if (aPayActionResponse.getCode() == 0) {
					iOrderId = aPayActionResponse.getOrder_id();
					mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
				} else {
					mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_NET_ERROR);
				}
			}
		}

		@Override
		public void onError(ResponseErrorInfo aErrorInfo) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_NET_ERROR);
		}

		@Override
		public void onCancel() {
			
		}
	};
	
	/**
	 * super handles the shared codes first; this switch adds only the three codes used on this
	 * screen.
	 */
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		// In this file this code is posted only by the order-record onError retry, so each retry
		// sends a fresh order-record request.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
			requestOrderRecord();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			finishCharge(true);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_NET_ERROR:
			showToastTips("下单失败,请重试!");
			break;
		default:
			break;
		}
	}

	/**
	 * Empty means null or zero length according to TextUtils; whitespace-only input still passes.
	 */
	private boolean isCanPay() {
		if (TextUtils.isEmpty(mCardNum.getText().toString()) || TextUtils.isEmpty(mCardPwd.getText().toString())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Maps the checked operator button to the pay id sent in the next pay request; unmatched ids
	 * leave mPayID unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if( checkedId == mOperatorYD.getId()) {
            	mPayID = "103";
            } else if (checkedId == mOperatorLT.getId()) {
            	mPayID = "106";
            } else if (checkedId == mOperatorDX.getId()) {
            	mPayID = "112";
            }
        }
    };
    
    /**
     * Sets the result on mActivity before finish() so the caller receives it in onActivityResult.
     */
    private void finishCharge(boolean isSucceed) {
    	if (isSucceed) {
    		mActivity.setResult(Activity.RESULT_OK);
    	} else {
    		mActivity.setResult(Activity.RESULT_CANCELED);
    	}
    	mActivity.finish();
    }
    
    /**
     * Builds a new engine, request and response on each call, so retries share no request state
     * apart from iOrderId.
     */
    private void requestOrderRecord() {
		showLoading();
		com.standard.kit.protocolbase.NetDataEngine mDataEngine = new com.standard.kit.protocolbase.NetDataEngine(this,this);
		DataCollection mDataCollection = new DataCollection(this);
		OrderRecordRequest request = new OrderRecordRequest(mDataCollection);
		request.initData(iOrderId, String.valueOf(mChargeAmount));
		request.setmUrl("https://app.portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		OrderRecordResponse orderRecordResponse = new OrderRecordResponse(mDataCollection);
		mDataEngine.setmResponse(orderRecordResponse);
		mDataEngine.connection();
	}

    /**
     * Any OrderRecordResponse, whatever its content, is treated as completion.
     */
    @Override
	public void onResult(com.standard.kit.protocolbase.ResponseData aData) {
		if (aData instanceof OrderRecordResponse) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}
	
	/**
	 * Counts order-record failures for the life of the activity; it is never reset.
	 */
	private int mUpRecordErrorCnt = 0;
	@Override
	public void onError(com.standard.kit.protocolbase.ResponseErrorInfo aErrorInfo) {
		if (aErrorInfo.mAction.endsWith("pay/orderrecord")) {
			// The post-increment compares the old value: counts 0 through 9 each post a retry, and
			// the eleventh error stops quietly with the loading state still shown.
			if ((mUpRecordErrorCnt++) < 10) {
				mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
			}
		} else {
			showToastTips(aErrorInfo.mErrorTips);
		}
	}
}
