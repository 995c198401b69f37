/*
 * Builds the parameter object for the announcement/listurl action from the public serverid string
 * assigned by the caller.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementUrlRequest extends FlRequestBase {

	/**
	 * If this is left null, org.json's put removes the key, so the parameter object is sent empty.
	 */
	public String serverid;

	public AnnouncementUrlRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "announcement/listurl";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject holder = null;
		try {
			holder = new JSONObject();
			holder.put("serverid", this.serverid);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return holder;
	}

}
