package com.fl.gamehelper.ui.activity.charge.ali;

/**
 * 常量
 */
public class Constant {

	// 支付宝服务地址
	public static final String server_url = "https://msp.alipay.com/x.htm";

}
