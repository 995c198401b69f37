package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.standard.kit.device.DeviceInfo;
import com.standard.kit.net.NetUtil;

import java.lang.reflect.Method;

/**
 * 手机信息
 */
public class MobileInfo {
	/** 手机唯一标示 */
	private String deviceId = "";
	/** 手机硬件序列号 */
	private String serial = "";
	/** cpu信息 */
	private String cpuInfo = "";
	/** WIFI地址 */
	private String wifiInfo = "";
	/** 手机型号 */
	private String model = "";
	/** 语言 */
	private String Language;
	/** 国家 */
	private String Country;
	/** 手机IMEI号 */
	private String IMEI = null;
	/** 手机IMSI号 */
	private String IMSI = null;
	/** 保留域 */
	private String CellID;
	/** 短信中心号码 */
	private String SMSCenter;
	/** APN */
	private String APN;
	/** 上下文 */
	private Context context;
	/** 屏幕宽度 */
	private int width = 0;
	/** 屏幕高度 */
	private int height = 0;
	/** CPU型号 */
	private String cpuHardware = "";

    /**
     * 获取手机唯一标示
     * @return String
     */
    public String getDeviceId() {
    	// Getters turn a null set through the setter into "", so callers never see null here.
    	if (deviceId == null) {
    		return "";
    	}
        return deviceId;
    }
    
    /**
     * 设置手机唯一标示
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    /**
     * 获取手机硬件序列号
     * @return
     */
    public String getSerial() {
    	if (serial == null) {
    		return "";
    	}
        return serial;
    }
    
    /**
     * 设置手机硬件序列号
     * @param serial
     */
    public void setSerial(String serial) {
        this.serial = serial;
    }
    
    /**
     * 获取Cpu信息
     * @return String
     */
    public String getCpuInfo() {
    	if (cpuInfo == null) {
    		return "";
    	}
        return cpuInfo;
    }
    
    /**
     * 设置cpu信息
     * @param cpuInfo
     */
    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }
    
    /**
     * 获取wifi信息
     * @return
     */
    public String getWifiInfo() {
    	if (wifiInfo == null) {
    		return "";
    	}
        return wifiInfo;
    }
    
    /**
     * 设置wifi信息
     * @param wifiInfo
     */
    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }
    
    /**
     * 屏幕宽度
     * @return int
     */
    public int getWidth() {
        return width;
    }
    
    /**
     * 设置屏幕宽度
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }
    
    /**
     * 屏幕高度
     * @return
     */
    public int getHeight() {
        return height;
    }
    
    /**
     * 设置屏幕高度
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }
    
	/**
	 * 获取手机型号
	 * @return String
	 */
	public String getModel() {
		return model;
	}
    
	public String getCpuHardware(){
		return cpuHardware;
	}
	
	public void setCpuHardware(String cpuHardware){
		this.cpuHardware = cpuHardware; 
	}
	/**
	 * 通过构造方法初始化数据
	 */
	private void initData()
	{
		// All fields are filled inside one try block, so an exception stops the remaining steps.
		// Fields set after the failing call keep their initial values: "" or 0 for most, null for
		// Language, Country, CellID, SMSCenter and APN.
		try {
			// 上网类型
			setAPN(NetUtil.getAccessPointTypeName(context));

			String imei = DeviceInfo.initIMEI(context);
			// 取不到IMEI时用wifi的MAC地址代替
			if (imei == null) {
				setIMEI(getWifiMac(context));
			} else {
				setIMEI(imei);
			}
			setIMSI(DeviceInfo.initIMSI(context));
			setModel(android.os.Build.MODEL);
			setCellID("0");
			setSMSCenter("0"); // 短信中心号码
			setCountry("86");
			setLanguage(PhoneInfo.getMobileLanguage());
			// Writes width and height directly rather than through the setters.
			getDisplayMetrics(context);
			setCpuInfo(getCpu(context));
			setDeviceId(getDeviceId(context));
			setSerial(getSerial(context));
			setWifiInfo(getWifiMac(context));
			setCpuHardware(DeviceInfo.getCpuModel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
 
		
	}
	
	/**
	 * 设置手机型号
	 * 
	 * @param model
	 */
	public void setModel(String model) {
		this.model = model;
	}
   
	/**
	 * 获取语言种类
	 * @return String
	 */
	public String getLanguage() {
		return Language;
	}

	/**
	 * 手机的语言种类
	 * 
	 * @param language
	 */
	public void setLanguage(String language) {
		Language = language;
	}

	/**
	 * 获取国家地区
	 * @return String
	 */
	public String getCountry() {
		return Country;
	}

	/**
	 * 手机国家地区
	 * 
	 * @param country
	 */
	public void setCountry(String country) {
		Country = country;
	}

	/**
	 * 获取IMEI
	 * @return String
	 */
	public String getIMEI() {
		// A null IMEI is replaced by a fixed 15-character placeholder on first read, and that
		// value is kept.
		if (IMEI == null) {
			IMEI = "000000000000000";
		}
		return IMEI;
	}

	/**
	 * 国际移动设备识别码 固定长度是15
	 * 
	 * @param iMEI
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	/** 获取IMSI
	 * @return String
	 */
	public String getIMSI() {
		// Same lazy placeholder as getIMEI.
		if (IMSI == null) {
			IMSI = "000000000000000";
		}
		return IMSI;
	}

	/**
	 * 移动客户识别码 固定长度是15
	 * 
	 * @param iMSI
	 */
	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	/** 获取CellID
	 * @return String
	 */
	public String getCellID() {
		return CellID;
	}

	/**
	 * 保留域
	 * 
	 * @param cellID
	 */
	public void setCellID(String cellID) {
		CellID = cellID;
	}

	/**
	 * 短信中心号码
	 * @return String
	 */
	public String getSMSCenter() {
		return SMSCenter;
	}

	/**
	 * 短信中心号码
	 * 
	 * @param sMSCenter
	 */
	public void setSMSCenter(String sMSCenter) {
		SMSCenter = sMSCenter;
	}

	/**
	 * 获取APN
	 * @return String
	 */
	public String getAPN() {
		return APN;
	}

	/**
	 * APN
	 * 
	 * @param aPN
	 */
	public void setAPN(String aPN) {
		APN = aPN;
	}

	/**
	 * 构造方法，初始化数据
	 */
	public MobileInfo(Context context) {
		// context must be assigned before initData, which reads it.
		this.context = context;
		initData();
	}

	/**
	 * 获取手机显示区域
	 * @param context
	 * @return void
	 */
	public void getDisplayMetrics(Context context)
	{
		// Uses the application context's metrics; on failure width and height stay 0.
		try {
			DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
			this.width = dm.widthPixels;
			this.height = dm.heightPixels;
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取手机唯一标示
	 * @param context
	 * @return String
	 */
	public static String getDeviceId(Context context) {
		String mDeviceId = Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		if(mDeviceId!=null)
			return mDeviceId;
		return "";
	}

	/**
	 * 获取手机硬件序列号
	 * @param context
	 * @return String
	 */
	public static String getSerial(Context context){
		String temp = null;
		 try {
			 
	            // android.os.SystemProperties is not public API and is reached only through
	            // reflection. Any failure, or a null result, yields "".
	            Class<?> c = Class.forName("android.os.SystemProperties");

	            Method get = c.getMethod("get", String.class);

	            temp = (String) get.invoke(c, "ro.serialno");

	        } catch (Exception e) {
	        }
		if(temp!=null)
			return temp;
		return "";
	}
	
	/**
	 * 获取CPUinfo
	 * @param context
	 * @return String
	 */
	public static String getCpu(Context context){
		// The context argument is not used; the value comes from Build.CPU_ABI.
		return android.os.Build.CPU_ABI;
	}

	/**
	 * 获取wifi的MAC地址
	 * @param context
	 * @return String
	 */
	public static String getWifiMac(Context context) {
		// Returns "" when the service lookup fails or there is no connection info.
		try
		{
			WifiManager wifiManager = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE
				);
			 
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo == null){
				return "";
			}else{
				return wifiInfo.getMacAddress();
			}
		}catch(Exception e)
		{
			return "";
		}
	}

}
