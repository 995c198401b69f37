/*
 * Reports player details for the "user/playerinfo" action. Callers assign the public fields after
 * construction, and getCommandInfo copies all five under keys that match the field names.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerInfoRequest extends FlRequestBase {
	public String serverid;
	public String guid;
	public String playerid;
	public String level;
	public String nickname;

	public PlayerInfoRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "user/playerinfo";
		// Each field starts as "-1", so a field that is never assigned is still sent; a null would
		// instead be dropped by org.json.
		serverid = "-1";
		guid = "-1";
		playerid = "-1";
		level = "-1";
		nickname = "-1";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject holder = new JSONObject();
			holder.put("serverid", serverid);
			holder.put("guid", guid);
			holder.put("playerid", playerid);
			holder.put("level", level);
			holder.put("nickname", nickname);
			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
