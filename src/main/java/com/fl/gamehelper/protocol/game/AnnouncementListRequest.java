/*
 * Builds the parameter object for the announcement/list action from two integers, a page number
 * and a count, set through the setters before the parameters are read.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementListRequest extends FlRequestBase {

	/**
	 * Both ints default to 0, so if neither setter is called the request sends currentPage 0 and
	 * count 0.
	 */
	private int mCurrentPage;
	private int mCount;

	public AnnouncementListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "announcement/list";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject holder = null;
		try {
			holder = new JSONObject();
			holder.put("currentPage", this.mCurrentPage);
			holder.put("count", this.mCount);
			 
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return holder;
	}

	public int getmCurrentPage() {
		return mCurrentPage;
	}

	public void setmCurrentPage(int aCurrentPage) {
		this.mCurrentPage = aCurrentPage;
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int aCount) {
		this.mCount = aCount;
	}
}
