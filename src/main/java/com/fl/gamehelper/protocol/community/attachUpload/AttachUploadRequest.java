/*
 * Builds the command body for an attachment upload. The constructor sets the action name, and
 * getCommandInfo packs the suffix and the data into JSON for FlRequestBase to send.
 */
package com.fl.gamehelper.protocol.community.attachUpload;

import android.util.Base64;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传附件请求: the picture's bytes (Base64) and its file suffix.
 */
public class AttachUploadRequest extends FlRequestBase {

    /** 文件后缀, such as ".jpg" */
    public String suffix;
    /** 附件数据 */
    public byte[] mAttach;

    public AttachUploadRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "attach/upload";
    }

    @Override
    protected JSONObject getCommandInfo() {
        try {
            JSONObject holder = new JSONObject();
            holder.put("suffix", suffix);
            // NO_WRAP keeps the Base64 text on one line. With no data the field is still sent, as
            // an empty value, while a null suffix leaves its key out, because JSONObject.put with
            // null removes the key.
            holder.put("attach", mAttach == null ? "" : Base64.encodeToString(mAttach, Base64.NO_WRAP));
            return holder;
        } catch (JSONException e) {
            // After a JSON error, control falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
