/*
 * Builds the pay/orderrecord request through FlRequestBase, which takes its command block from
 * getCommandInfo.
 */
package com.fl.gamehelper.protocol.charge;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRecordRequest extends FlRequestBase {
    private String orderid;
    private String amount;

    /**
     * Must be called before the body is built; otherwise put receives null values, and org.json
     * leaves both keys out.
     */
    public void initData(String aOrderid, String aAmount) {
        orderid = aOrderid;
        amount = aAmount;
    }

    /**
     * 构造函数
     */
    public OrderRecordRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "pay/orderrecord";
    }

    @Override
    protected JSONObject getCommandInfo() {
        JSONObject holder;
        try {
            holder = new JSONObject();
            holder.put("orderid", orderid);
            holder.put("amount", amount);
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Returns null rather than a partly filled object if a put fails.
            return null;
        }

        return holder;
    }
}
