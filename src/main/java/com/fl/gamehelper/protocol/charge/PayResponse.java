/*
 * Base for payment replies: parse turns the body into JSON via initJsonObject, then reads the
 * action, the result block and finally the subclass data, in that order. code, tips and order_id
 * come from result, and subclasses read iRootJsonNode in fetchData.
 */
package com.fl.gamehelper.protocol.charge;

import android.util.Log;

import com.fl.gamehelper.protocol.charge.base.ResponseData;
import com.fl.gamehelper.ui.util.GLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayResponse extends ResponseData  {

    // 结果相关
    protected int code;
    protected String tips;
    // 订单号
    protected String order_id;
    /**
     * Null until parse succeeds; fetchData runs only after it has been set.
     */
    protected JSONObject iRootJsonNode = null;

    public JSONObject getiRootJsonNode() {
        return iRootJsonNode;
    }

    public int getCode() {
        return code;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTips() {
        return tips;
    }

    /**
     * 解析数据
     */
    @Override
    public void parse(byte[] aData) {
        // 解析JSON
        iRootJsonNode = initJsonObject(aData);
        if (iRootJsonNode == null) {
            Log.i("response", "null");
            // With no JSON, the result fields keep their previous values, which are 0 and null on
            // a new object.
            return;
        }

        // A JSONException in one step stops the later ones; e.g. a result without tips means
        // fetchData never runs.
        try {
            GLogUtils.i("PayResponse", iRootJsonNode.toString());

            // 取得Action名称
            fetchAction();
            // 取得Result
            fetchResult();
            // 取得Data
            fetchData();
        }
        catch (JSONException ex) {
            // skip
        }
    }

    protected void fetchAction()
            throws JSONException {
        if (iRootJsonNode.has("action")) {
            mAction = iRootJsonNode.getString("action");
        }
    }

    /**
     * 取得data
     */
    protected abstract void fetchData();

    protected void fetchResult()
            throws JSONException {
        if (iRootJsonNode.has("result")) {
            JSONObject resultObject = iRootJsonNode.getJSONObject("result");
            if (resultObject != null) {
                // code and tips are required once result exists, while order_id is optional and
                // reset to null when absent, so a reused object doesn't keep an old id.
                code = resultObject.getInt("code");
                tips = resultObject.getString("tips");
                if (resultObject.has("order_id")) {
                    order_id = resultObject.getString("order_id");
                }
                else {
                    order_id = null;
                }
            }
        }
    }
}
