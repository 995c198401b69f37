/*
 * Holds the info objects that protocol requests and responses read, all tied to one Android
 * Context. Service, mobile and client info are created on the first get and kept until a setter
 * replaces them. Game info and properties are built fresh on every get. The aid and the properties
 * are persisted through UserData.
 */
package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.standard.kit.text.TextUtil;

/**
 * 功能：提供协议中用到的各种数据信息。
 */
public class DataCollection{

	/**
	 * aid
	 */
	private String mAid;
	
	/**
	 * 服务器动态信息类
	 */
	private ServiceInfo serviceInfo = null;

	/**
	 * 设备信息类
	 */
	private MobileInfo mobileInfo = null;

	/**
	 * 客户端静态信息类
	 */
	private ClientInfo clientInfo = null;
	
	private GameInfo mGameInfo = null;
	
	private Context mContext;
	public Context Context(){
		return mContext;
	}

	public DataCollection(Context aContext){
		mContext = aContext;
	}

	/**
	 * A null or empty cached aid falls back to UserData, and that result is cached. An empty
	 * result is tried again on the next call.
	 */
	public String getmAid() {
		if(TextUtil.isEmpty(mAid)){
			mAid = UserData.getAid(mContext);
		}
		return mAid;
	}

	/**
	 * Null or empty values are ignored, so this setter cannot clear the aid. A non-empty value is
	 * saved through UserData first, then cached.
	 */
	public void setmAid(String mAid) {
		if(!TextUtil.isEmpty(mAid)){
			UserData.saveAid(mContext, mAid);
			this.mAid = mAid;
		}
		
	}

	/**
	 * FlResponseBase edits this object in place, so its changes last only while this same instance
	 * is kept here.
	 */
	public ServiceInfo getServiceInfo() {
		if(null==serviceInfo){		
			serviceInfo = new ServiceInfo(mContext);
		}
		return serviceInfo;
	}

	public void setServerInfo(ServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public MobileInfo getMobileInfo() {
		if(null==mobileInfo){		
			mobileInfo = new MobileInfo(mContext);
		}
		return mobileInfo;
	}

	public void setMobileInfo(MobileInfo mobileInfo) {
		this.mobileInfo = mobileInfo;
	}

	public ClientInfo getClientInfo() {
		if(null==clientInfo){		
			clientInfo = new ClientInfo(mContext);
		}
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	/**
	 * Builds a new GameInfo from the context on each call and stores it in the field.
	 */
	public GameInfo getmGameInfo() {
		mGameInfo = new GameInfo(mContext);
		return mGameInfo;
	}

	public void setmGameInfo(GameInfo aGameInfo) {
		this.mGameInfo = aGameInfo;
	}
	
	/**
	 * Each call gives a new object filled from UserData. Edits to it are lost unless passed to
	 * setPropertiesInfo.
	 */
	public PropertiesInfo getPropertiesInfo() {
	  PropertiesInfo _prop = new PropertiesInfo(mContext);
	  UserData.getPropertiesInfo(mContext, _prop);
	  return _prop;
	}
	
	/**
	 * Only persists through UserData; no field keeps the value. The next getPropertiesInfo reads
	 * back what was stored here.
	 */
	public void setPropertiesInfo(PropertiesInfo aProps){
	  UserData.putPropertiesInfo(mContext, aProps);
	}
}
