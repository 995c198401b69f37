/*
 * Parses the reply to the token request. PayResponse.parse first reads the JSON root, the action
 * and the result block, then calls fetchData. fetchData pulls the token string and builds the list
 * of offered payment types. Each PayType holds a type, an id and a display name, and is
 * Serializable.
 */
package com.fl.gamehelper.protocol.charge;

import com.fl.gamehelper.protocol.charge.base.Encryption;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenResponse extends PayResponse {

    /**
     * Stays null when the reply has no token field or that field can't be read as a string.
     */
    String token;
    /**
     * Null when the reply has no pay_type array; otherwise a fresh list, which may be empty.
     */
    ArrayList<PayType> payTypes;

    public String getToken() {
        return token;
    }
    public ArrayList<PayType> getPayTypes() {
        return payTypes;
    }

    /**
	 * 构造函数
	 */
	public GetTokenResponse() {
        // 设置请求加密/解密对象
        encrypt_decrypt_function = new Encryption("YOUR_ENCRYPT_KEY", "aes4567812345aIv");
	}
	
	@Override
	protected void fetchData() {
        if (iRootJsonNode.has("token")) {
            try {
                token = iRootJsonNode.getString("token");
            } catch (JSONException je) {
                // skip
            }
        }
        if (iRootJsonNode.has("pay_type")) {
            try {
                JSONArray _payTypeJsonNode = iRootJsonNode.getJSONArray("pay_type");

                // 取得计数
                int _cnt = _payTypeJsonNode.length();
                // A new list is made on every parse, so parsing again doesn't append to the
                // previous types.
                payTypes = new ArrayList<PayType>();

                for (int i = 0; i < _cnt; ++i) {

                    JSONObject jobj = (JSONObject) _payTypeJsonNode.get(i);

                    // An entry that lacks any of the three fields is skipped on its own, and the
                    // rest of the array is still read. E.g. three entries where the second lacks
                    // money_name give a list of two.
                    try {
                        String _type = jobj.getString("money_type");
                        String _id = jobj.getString("money_id");
                        String _name = jobj.getString("money_name");

                        PayType _paytype = new PayType(_type, _id, _name);

                        payTypes.add(_paytype);

                    } catch (Exception jex) {
                        jex.printStackTrace();
                    }
               }

            } catch (JSONException je) {
                // skip
            }
        }
	}

    public static class PayType implements Serializable {
        private static final long serialVersionUID = 1L;

        private String iType;
        private String iId;
        private String iName;

        public PayType(String aType, String aId, String aName) {
            iType = aType;
            iId = aId;
            iName = aName;
        }

        public String getiType() {
            return iType;
        }

        public String getiId() {
            return iId;
        }

        public String getiName() {
            return iName;
        }

        @Override
        public String toString() {
            return iName;
        }
    }
}
