/*
 * Builds the parameter object for the customerservice/latestwaiter action, carrying the customer
 * id passed to the constructor.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceInfoRequest extends FlRequestBase {

	private String mCustomerId;

	public CustomerServiceInfoRequest(DataCollection dataSource,
			String aCustomerId) {
		super(dataSource);
		mAction = "customerservice/latestwaiter";
		mCustomerId = aCustomerId;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject holder = null;
		try {
			holder = new JSONObject();
			holder.put("customerid", this.mCustomerId);

		} catch (JSONException e) {
			// If put throws, the request returns null without logging, unlike the other requests
			// here, which print the stack trace.
			return null;
		}
		return holder;
	}

}
