/*
 * Decodes protocol responses and writes the shared fields back to storage. decode strips the
 * header, then decrypts and decompresses the data. parse turns the result into iRootJsonNode and
 * logs it. It then runs fetchCommand, fetchResult, fetchServiceInfo, fetchPropertiesInfo and the
 * subclass's fetchData, in that order. Service info is persisted through writeServiceInfo, and
 * properties through DataCollection.setPropertiesInfo.
 */
package com.fl.gamehelper.base;

import android.text.TextUtils;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.standard.kit.file.FileUtil;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlResponseBase extends ResponseData {

	/**
	 * 解析数据根节点
	 */
	protected JSONObject iRootJsonNode = null;

	/**
	 * 通过依赖注入将获取信息的容器传入。
	 */
	protected DataCollection iDataSource = null;

	public FlResponseBase(DataCollection aDataSource) {
		iDataSource = aDataSource;
	}

	@Override
	public byte[] decode(byte[] aSecretData) {
		// The raw bytes are cached before decoding. Any exception during unpacking is swallowed
		// and yields null.
		storeCache(aSecretData);
		byte[] pdata = null;
		try {
			pdata = SimpleCipher.decompressAfterdecrypt(SimpleCipher.cancelHead(aSecretData));
		} catch (Exception e) {
			pdata = null;
		}
		return pdata;
	}

	/**
	 * 解析数据
	 * @param aData 解密解压后的数据
	 */
	@Override
	public void parse(byte[] aData) {
		// If initJsonObject returns null, parsing stops silently and no fields are set.
		iRootJsonNode = initJsonObject(aData);
		if(iRootJsonNode == null){
			return;
		}
		
		if(iRootJsonNode.toString().length()<4000){
			GLogUtils.d("FlRequest",iRootJsonNode.toString());
		}else{
			GLogUtils.d("FlRequest", "save log at : "+FileUtil.getSavePath()+"/cache");
			try {
				FileUtil.createNewFile(FileUtil.getSavePath()+"cache", iRootJsonNode.toString().getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// The first JSONException skips every later step. For example, a "result" that is not an
		// object leaves service info, properties and fetchData unparsed.
		try {
			fetchCommand();
			fetchResult();
			fetchServiceInfo();
			fetchPropertiesInfo();
			fetchData();
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 由子类解析具体业务数据
	 */
	protected abstract void fetchData();

	protected void fetchCommand() throws JSONException {
		if (iRootJsonNode.has("command")) {
			command = iRootJsonNode.getString("command");
		}
	}

	/**
	 * code and tips are set only when present, so missing keys leave their earlier values.
	 */
	protected void fetchResult() throws JSONException {
		if (iRootJsonNode.has("result")) {
			JSONObject resultObject =  iRootJsonNode
					.getJSONObject("result");
			if (resultObject != null) {
				// result-code
				if (resultObject.has("code")) {
					code = resultObject.getInt("code");
				}
				// tips
				if (resultObject.has("tips")) {
					tips = resultObject.getString("tips");
				}
			}
		}
	}

	/**
	 * Edits the cached ServiceInfo in place. A missing or empty uid resets uid to "" instead of
	 * keeping the old one. The object is then written back through the context.
	 */
	protected void fetchServiceInfo() throws JSONException {
		if (iRootJsonNode.has("serviceInfo")) {
			// 更新 ResourceUpdateTime
			JSONObject jsonObject =  iRootJsonNode
					.getJSONObject("serviceInfo");
			ServiceInfo serviceInfo = iDataSource.getServiceInfo();
			// 资源更新时间
			if (jsonObject.has("resourceUpdateTime")) {
				serviceInfo.resourceUpdateTime = jsonObject.getString("resourceUpdateTime");
			}
			// 激活时间
			if (jsonObject.has("activeTime")) {
				serviceInfo.activeTime = jsonObject.getString("activeTime");
			}
			String uid = null;
			if (jsonObject.has("uid")) {
				uid = jsonObject.getString("uid");
			}
			if (TextUtils.isEmpty(uid)) {
				serviceInfo.uid = "";
			}else{
				serviceInfo.uid = uid;
			}
			serviceInfo.writeServiceInfo(iDataSource.Context());
		}
	}

	/**
	 * Static, so it is shared by every response instance and holds the properties most recently
	 * parsed by any of them.
	 */
	protected static PropertiesInfo propertiesInfo = null;
	
	/**
	 * Starts from the stored properties. Only keys present in the response overwrite values;
	 * absent keys keep what was stored.
	 */
	protected void fetchPropertiesInfo() throws JSONException {
		if (iRootJsonNode.has("properties")) {
			JSONObject jsonObject =  iRootJsonNode
					.getJSONObject("properties");
			propertiesInfo = iDataSource.getPropertiesInfo();
			
			//账号绑定类型
			if (jsonObject.has("accountType")) {
				propertiesInfo.accountType = jsonObject.getString("accountType");
			}
			//账号绑定
		    if (jsonObject.has("accountBound")) {
		    	propertiesInfo.accountBound = jsonObject.getString("accountBound");
		     }
			// 自动登录检查 0/1
			if (jsonObject.has("isChecked")) {
				propertiesInfo.isChecked = jsonObject.getString("isChecked");
			}
			//渠道号
			if (jsonObject.has("sourceid")) {
				propertiesInfo.sourceid = jsonObject.getString("sourceid");
			}
			//账号状态
			if (jsonObject.has("stauts")) {
				propertiesInfo.stauts = jsonObject.getString("stauts");
			}
			//用户名
			if (jsonObject.has("username")) {
				propertiesInfo.username = jsonObject.getString("username");
			}
			//uuid
			if (jsonObject.has("uuid")) {
				propertiesInfo.uuid = jsonObject.getString("uuid");
			}
            //sign
		    if (jsonObject.has("sign")) {
		        propertiesInfo.sign = jsonObject.getString("sign");
		    }
            //timestamp
		    if (jsonObject.has("timestamp")) {
		        propertiesInfo.timestamp = jsonObject.getString("timestamp");
		    }
			savePropertiesInfo();
		}

	}
	
	/**
	 * Does nothing until some response has parsed a properties node. Because the field is static,
	 * it saves whichever response parsed last.
	 */
	public void savePropertiesInfo(){
		if(propertiesInfo!=null){
			iDataSource.setPropertiesInfo(propertiesInfo);
		}
	}

}
