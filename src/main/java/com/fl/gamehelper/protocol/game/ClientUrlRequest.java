/*
 * Builds the parameter object for the customerservice/dialogurl action, carrying one public
 * waiterid string.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientUrlRequest extends FlRequestBase {

	/**
	 * Starts as the string "-1", so the key is always present unless a caller sets the field to
	 * null, in which case put drops it.
	 */
	public String waiterid = "-1";

	public ClientUrlRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "customerservice/dialogurl";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject holder = null;
		try {
			holder = new JSONObject();
			holder.put("waiterid", this.waiterid);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return holder;
	}

}
