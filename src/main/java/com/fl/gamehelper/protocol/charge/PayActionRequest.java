/*
 * Builds the pay request. It submits the chosen payment type, sum, amount, description and any
 * card details to the pay endpoint, and adds the order id to the URL as a query parameter. The
 * encryption key comes from the caller, unlike in the token request. The payinfo object is added
 * at the root after the base class has written the head and the device fields.
 */
package com.fl.gamehelper.protocol.charge;

import android.content.Context;

import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.charge.base.Encryption;
import com.fl.gamehelper.protocol.charge.base.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActionRequest extends PayRequest {
    // 订单信息
    PayInfo iPayInfo;
    String iOrderId;

    /**
     * aEncryptKey goes to the Encryption object, together with the same fixed second argument that
     * the token classes use.
     */
    public PayActionRequest(Context aContext, PayInfo aPayInfo, String aOrderId, String aEncryptKey) {
        super(aContext, "pay");
        iPayInfo = aPayInfo;

        // 设置服务器地址
        mUrl = UrlDef.PAY_URL;

        // 设置请求加密/解密对象
        encrypt_decrypt_function = new Encryption(aEncryptKey, "aes4567812345aIv");

        // orderid
        iOrderId = aOrderId;
    }

    @Override
    protected void setCommandInfo(JSONObject aRootJson) {
        try {
            JSONObject _data = new JSONObject();
            _data.put("pay_type", iPayInfo.getiPayType());
            _data.put("pay_sum", iPayInfo.getiPaySum());
            _data.put("amount", iPayInfo.getiAmount());
            _data.put("pay_description", iPayInfo.getiPayDescription());

            // Card number and password are sent only when set, so payment types that use no card
            // leave both keys out.
            if (iPayInfo.getiCardNo() != null) {
                _data.put("card_no", iPayInfo.getiCardNo());
            }
            if (iPayInfo.getiCardPwd() != null) {
                _data.put("card_pwd", iPayInfo.getiCardPwd());
            }

            aRootJson.put("payinfo", _data);

        } catch (JSONException e) {
            // On failure payinfo is not added, but the rest of the body is still sent, because the
            // exception never reaches getDataBytes.
            e.printStackTrace();
        }
    }

    @Override
    public String getServerUrl() {
        // E.g. order id 123 gives PAY_URL followed by ?orderid=123.
        return mUrl + "?orderid=" + iOrderId;
    }

    @Override
    protected JSONObject getHead(JSONObject holder)
            throws JSONException {
        JSONObject _holder = super.getHead(holder);
        // Overwrites the base version 1.2.0 with 1.2.8 for this action.
        _holder.put("version", "1.2.8"); // 接口版本
        return _holder;
    }
}
