/*
 * Base for payment requests: the constructor gathers game, client, device and property info from
 * the Context, and getDataBytes turns them into a UTF-8 JSON body. Subclasses set mUrl and the
 * encryptor, may extend getHead, and add their own fields in setCommandInfo. The body is one flat
 * root object holding version, action, clientInfo, mobileInfo and uuid, plus whatever the subclass
 * adds.
 */
package com.fl.gamehelper.protocol.charge;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.charge.base.RequestData;
import com.fl.gamehelper.ui.util.GLogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayRequest extends RequestData {

    private Context mContext;
    private GameInfo mGameInfo;
    private ClientInfo mClientInfo;
    private MobileInfo mMobileInfo;
    private PropertiesInfo propertiesInfo ;
    /**
     * A null action makes getDataBytes return null instead of a body.
     */
    private String mAction;

    public PayRequest(Context aContext, String aAction) {
        mAction = aAction;
        mContext = aContext;
        mGameInfo = new GameInfo(mContext);
        mClientInfo = new ClientInfo(mContext);
        mMobileInfo = new MobileInfo(mContext);
        propertiesInfo = new PropertiesInfo(mContext);
    }

    @Override
    public String getServerUrl() {
        return mUrl;
    }

    @Override
    public byte[] getDataBytes() {
        if (mAction == null) {
            return null;
        }

        try {
            JSONObject _rootholder = new JSONObject();
            // getHead writes into the root object and returns it, so holder and _rootholder are
            // the same object and clientInfo, mobileInfo and uuid land at the root.
            JSONObject holder = getHead(_rootholder);

            holder.put("clientInfo", getClientInfoJson());
            holder.put("mobileInfo", getProductInfoJson());
            holder.put("uuid", propertiesInfo.uuid);

            // Runs after the common fields, so a subclass key with the same name replaces them.
            setCommandInfo(_rootholder);

            // 请求内容可能含有卡号和卡密，只记录动作名称
            GLogUtils.i("PayRequest", mAction);
            // The encoding is fixed to UTF-8, so the bytes don't depend on the device's default
            // charset.
            return _rootholder.toString().getBytes("UTF-8");
        }
        catch (JSONException e) {
            // skip
        }
        catch (UnsupportedEncodingException e) {
            // skip
        }

        // Reached when a put or the encoding fails, so callers get null here just as they do when
        // the action is missing.
        return null;
    }

    protected abstract void setCommandInfo(JSONObject aRootJson);

    protected JSONObject getHead(JSONObject holder)
            throws JSONException {
        holder.put("version", "1.2.0"); // 接口版本
        holder.put("action", mAction); // 请求的动作
        return holder;
    }

    /**
     * Declared final, so every payment request sends the same device identity fields.
     */
    protected final JSONObject getClientInfoJson() throws JSONException {
        JSONObject holder = new JSONObject();
        holder.put("platform_id", mClientInfo.getPlatformID()); // 平台ID
        holder.put("imei", mMobileInfo.getIMEI()); // 手机的IMEI号
        holder.put("imsi", mMobileInfo.getIMSI()); // 手机的IMSI号
        holder.put("mac", MobileInfo.getWifiMac(mContext));

        return holder;
    }

    /**
     * getDataBytes places this object under the mobileInfo key.
     */
    protected final JSONObject getProductInfoJson() throws JSONException {
        JSONObject holder = new JSONObject();
        holder.put("company_id", mGameInfo.getmCompanyId()); // 公司的ID
        holder.put("product_id", mGameInfo.getmAppId()); // 产品ID
        holder.put("subcoop_id", mClientInfo.getSubCoopID());
        return holder;
    }
}
