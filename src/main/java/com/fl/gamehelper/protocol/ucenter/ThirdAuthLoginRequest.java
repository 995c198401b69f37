/*
 * Sends a third-party sign-in to "member/thirdauthlogin". Seven profile strings given at
 * construction are copied into the parameter object under snake_case keys such as "screen_name"
 * and "unique_identification".
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAuthLoginRequest extends FlRequestBase {

	private String mCity;
	private String mGender;
	private String mProfileImgUrl;
	private String mProvince;
	private String mScreenName;
	private String mSourceId;
	private String mUniqueIndentification;

	/**
	 * All seven parameters are Strings, so a misordered call still compiles. The order is city,
	 * gender, image URL, province, screen name, source id, unique id.
	 */
	public ThirdAuthLoginRequest(DataCollection dataSource, String aCity,
			String aGender, String aProfileImg, String aProvince,
			String aScreenName, String aSourceId, String aUniqueIdentify) {
		super(dataSource);
		mAction = "member/thirdauthlogin";

		mCity = aCity;
		mGender = aGender;
		mProfileImgUrl = aProfileImg;
		mProvince = aProvince;
		mScreenName = aScreenName;
		mSourceId = aSourceId;
		mUniqueIndentification = aUniqueIdentify;

	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject holder = new JSONObject();
			holder.put("city", mCity);
			holder.put("gender", mGender);
			// A null value, such as a missing profile image, is dropped from the object by
			// org.json rather than sent as null.
			holder.put("profile_image_url", mProfileImgUrl);
			holder.put("province", mProvince);
			holder.put("screen_name", mScreenName);
			holder.put("sourceid", mSourceId);
			holder.put("unique_identification", mUniqueIndentification);
			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
