/*
 * Builds the get_token payment request, which sends the game order number and merpriv to the token
 * endpoint and sets up the Encryption object used for it. PayRequest.getDataBytes calls getHead
 * and then setCommandInfo, so every field of this request travels in the head.
 */
package com.fl.gamehelper.protocol.charge;

import android.content.Context;

import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.charge.base.Encryption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取得支付数据Token的请求
 */

public class GetTokenRequest extends PayRequest {
    // cporderid
    private String cporderid;
    private String merpriv;
    /**
     * super must run first, because it stores the action and builds the game, client and device
     * info objects that serialization reads.
     */
    public GetTokenRequest(Context aContext, String aCporderid, String aMerpriv) {
        super(aContext, "get_token");
        cporderid = aCporderid;
        merpriv = aMerpriv;

        // 设置服务器地址
        mUrl = UrlDef.PAY_INIT_URL;

        // 设置请求加密/解密对象
        encrypt_decrypt_function = new Encryption("YOUR_ENCRYPT_KEY", "aes4567812345aIv");
    }

    /**
     * Left empty because cporderid and merpriv are written into the head rather than into a
     * command block.
     */
    @Override
    protected void setCommandInfo(JSONObject aRootJson) {
    }

    @Override
    protected JSONObject getHead(JSONObject holder)
            throws JSONException {
        // The base head writes version 1.2.0 and the action, and the put below overwrites version
        // with 1.2.6 on the same object.
        JSONObject _holder = super.getHead(holder);
        _holder.put("version", "1.2.6"); // 接口版本
        _holder.put("cporderid", cporderid); // 游戏订单号
        _holder.put("merpriv", merpriv);
        return _holder;
    }
}
