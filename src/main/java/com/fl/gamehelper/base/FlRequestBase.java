/*
 * Builds the JSON body of a protocol request and encrypts it for sending. getDataBytes puts header
 * fields on a root object, then adds client, mobile, service, properties and game info from the
 * DataCollection. It also adds an optional commandInfo from the subclass and returns the result as
 * UTF-8 bytes. encode compresses and encrypts those bytes with SimpleCipher. Subclasses supply
 * only getCommandInfo.
 */
package com.fl.gamehelper.base;

import android.os.Build;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.standard.kit.file.FileUtil;
import com.standard.kit.protocolbase.RequestData;
import com.standard.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlRequestBase extends RequestData {

	/**
	 * 数据提供器
	 */
	public DataCollection dataSource = null;
	
	/**
	 * 
	 * @param aDataSource
	 * 数据来源。
	 */
	public FlRequestBase(DataCollection aDataSource){
		dataSource = aDataSource;
	}
	
	/**
	 * Returns the command-specific payload; a null result leaves the commandInfo key out entirely.
	 */
	protected abstract JSONObject getCommandInfo();
	
	@Override
	public String getServerUrl(){
		return mUrl;
	}
	
	@Override
	public byte[] encode(){
		// The plain JSON bytes are compressed and then encrypted in a single SimpleCipher call.
		byte[] pDataToEncode = getDataBytes();
		return SimpleCipher.ecryptAfterCompressData(pDataToEncode);
	}
	
	@Override
	public byte[] getDataBytes() {
		// Without an action no body is built, and null is returned before any info object is
		// created or read.
		if(mAction == null){
			return null;
		}
		JSONObject rData = null;
		JSONObject mainData = new JSONObject();
		try {
			// getHead writes into mainData and returns it, so rData and mainData are the same
			// object.
			rData = getHead(mainData);
			rData.put("clientInfo", getClientJson());
			rData.put("mobileInfo", getMobileJson());
			rData.put("serviceInfo", getServiceJson());
			rData.put("properties", getPropertiesJson());
			rData.put("gameInfo",getGameInfoJson());
			JSONObject tCommandInfo =getCommandInfo();
			if(null!=tCommandInfo){
				rData.put("commandInfo", tCommandInfo);
			}
			
			// A body under 4000 characters goes to the debug log. A longer one is written to a
			// cache file under the save path instead of being logged.
			if(rData.toString().length()<4000){
				GLogUtils.d("FlRequest",rData.toString());
			}else{
				GLogUtils.d("FlRequest", "save log at : "+FileUtil.getSavePath()+"/cache");
				FileUtil.createNewFile(FileUtil.getSavePath()+"cache", rData.toString().getBytes("UTF-8"));
			}
			// A JSONException or UnsupportedEncodingException from any step above is printed, and
			// the method falls through to return null.
			return rData.toString().getBytes("UTF-8");
			
		} catch (JSONException e) {
		    e.printStackTrace();
		}  catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Adds fixed header fields to the given root: protocolType "request", protocol "1.2.0", and
	 * the current action as command.
	 */
	protected final JSONObject getHead(JSONObject aRootNode) throws JSONException{
		aRootNode.put("protocolType", "request");
		aRootNode.put("protocol", "1.2.0");
		aRootNode.put("command", mAction);
		return aRootNode;
	}

	/**
	 * Most values come from the cached MobileInfo. The exception is cpu, which is read straight
	 * from Build.CPU_ABI.
	 */
	protected final JSONObject getMobileJson() throws JSONException{
		MobileInfo mobileInfo = dataSource.getMobileInfo();
		JSONObject rData = new JSONObject();
		// 设备型号
		rData.put("model", mobileInfo.getModel());
		// 当前接入点
		rData.put("apn", mobileInfo.getAPN());
		// 设备IMEI
		rData.put("imei", mobileInfo.getIMEI());
		// 短信中心号码
		rData.put("smsCenter", mobileInfo.getSMSCenter());
		// 基站ID
		rData.put("cellId", mobileInfo.getCellID());
		// IMSI号
		rData.put("imsi", mobileInfo.getIMSI());
		// 高度
		rData.put("height", mobileInfo.getHeight());
		// 语言
		rData.put("language", mobileInfo.getLanguage());
		// 宽度
		rData.put("width", mobileInfo.getWidth());
		// 国家码
		rData.put("country", mobileInfo.getCountry());
		// Cpu
		rData.put("cpu", android.os.Build.CPU_ABI);
		// Cpu硬件信息
		rData.put("cpuHardware", mobileInfo.getCpuHardware());
		
		return rData;
	}

	protected final JSONObject getClientJson()
			throws JSONException {
		ClientInfo clientInfo = dataSource.getClientInfo();
		JSONObject rData = new JSONObject();
		String editionID = clientInfo.getEditionID();
		// 版本号
		rData.put("editionId", editionID);
		// 子渠道号
		rData.put("subCoopId", clientInfo.getSubCoopID());
		// 语言类型
		rData.put("softLanguage", clientInfo.getSoftLanguage());
		// 平台ID
		rData.put("platformId", clientInfo.getPlatformID());
		// 产品ID
		rData.put("productId", clientInfo.getProductId());
		return rData;
	}

	/**
	 * Reloads the cached ServiceInfo through the context, then copies resourceUpdateTime,
	 * activeTime and uid from it.
	 */
	protected final JSONObject getServiceJson() throws JSONException{
		JSONObject rData = new JSONObject();
		ServiceInfo serviceInfo = dataSource.getServiceInfo();
		//重载动态信息
		serviceInfo.ReloadServiceInfo(dataSource.Context());
		//资源更新时间
		rData.put("resourceUpdateTime", serviceInfo.resourceUpdateTime);
		//激活时间
	    rData.put("activeTime", serviceInfo.activeTime);
		// uid
		rData.put("uid", serviceInfo.uid);
		return rData;
	}
	
	/**
	 * Reads a freshly loaded PropertiesInfo each time. The key "stauts" is spelled exactly as
	 * FlResponseBase reads it. sign and timestamp, which responses store, are not sent.
	 */
	protected final JSONObject getPropertiesJson() throws JSONException{
		JSONObject rData = new JSONObject();
		//动态信息
		PropertiesInfo propertiesInfo = dataSource.getPropertiesInfo();
		//账号绑定
		rData.put("accountBound", propertiesInfo.accountBound);
		//账号绑定类型
	    rData.put("accountType", propertiesInfo.accountType);
		// 自动登录检查 0/1
		rData.put("isChecked",  propertiesInfo.isChecked);
		//渠道号
		rData.put("sourceid", propertiesInfo.sourceid);
		//账号状态
		rData.put("stauts", propertiesInfo.stauts);
		//用户名
		rData.put("username", propertiesInfo.username);
		//uuid
		rData.put("uuid", propertiesInfo.uuid);
		return rData;
	}
	
	/**
	 * getmGameInfo builds a new GameInfo per call, so each request reads these four values afresh.
	 */
	protected final JSONObject getGameInfoJson() throws JSONException{
		JSONObject rData = new JSONObject();
		//游戏信息
		GameInfo mGameInfo = dataSource.getmGameInfo();
		rData.put("appkey", mGameInfo.getmAppKey());
		rData.put("appid", mGameInfo.getmAppId());
		rData.put("gameversion", mGameInfo.getmGameVersion());
		rData.put("coopid", mGameInfo.getmCoopId());
		return rData;
	}
	
}
