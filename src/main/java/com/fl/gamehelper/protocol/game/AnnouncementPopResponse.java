/*
 * Reads the optional popurl and aid strings from a pop announcement reply. It also stores the aid
 * in the shared DataCollection, where a later AnnouncementPopRequest picks it up.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class AnnouncementPopResponse extends FlResponseBase {
	private String mPopUrl;
	private String mAid;

	public AnnouncementPopResponse(DataCollection dataSource) {
		super(dataSource);
	}

	public String getmPopUrl() {
		return mPopUrl;
	}

	public String getmAid() {
		return mAid;
	}

	@Override
	protected void fetchData() {

		try {
			if (iRootJsonNode.has("popurl")) {
				mPopUrl = iRootJsonNode.getString("popurl");

			}

			if (iRootJsonNode.has("aid")) {
				mAid = iRootJsonNode.getString("aid");
				// This runs only after the aid string was read successfully, so a failure on aid
				// never reaches the shared collection.
				iDataSource.setmAid(mAid);
			}

		} catch (JSONException e) {
			// Any read failure clears both fields, including a popurl that was read successfully.
			mPopUrl = null;
			mAid = null;
		}
	}

}
