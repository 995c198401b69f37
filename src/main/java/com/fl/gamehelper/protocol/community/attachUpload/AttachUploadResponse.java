/*
 * Parses the reply to an attachment upload by copying the optional url and path strings from the
 * inherited root JSON object into public fields for callers to read.
 */
package com.fl.gamehelper.protocol.community.attachUpload;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachUploadResponse extends FlResponseBase {

    public String url;
    public String path;

    public AttachUploadResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        System.out.println("AttachUploadResponse-fetchData");
        try {
            fetchAttachInfo(iRootJsonNode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key is optional, so a missing key leaves its field unchanged, which is null on a new
     * instance. If reading url throws, path is never read.
     */
    private void fetchAttachInfo(JSONObject jsonobj) throws JSONException {
        if (jsonobj.has("url")) {
            url = jsonobj.getString("url");
        }
        if (jsonobj.has("path")) {
            path = jsonobj.getString("path");
        }
    }
}
