/*
 * Builds the parameter object for the announcement/pop action, holding the single aid read from
 * the shared DataCollection.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementPopRequest extends FlRequestBase {

	private String aid;

	public AnnouncementPopRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "announcement/pop";
		// Copied once at construction. AnnouncementPopResponse writes each aid it receives back
		// into the collection, so only requests built after that reply carry the new value.
		this.aid = dataSource.getmAid();
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject holder = null;
		try {
			holder = new JSONObject();
			holder.put("aid", this.aid);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return holder;
	}

}
