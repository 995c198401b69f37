package com.fl.gamehelper.managers;

import android.content.Context;

import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.ui.util.IntentUtil;

/**
 * 渠道SDK接口类
 */
public class FlGameSdkManager {

    /**
     * 异步调用充值接口，启动充值中心
     *
     * @param context  父类上下文
     * @param amount   人民币数量（标准单位）
     * @param cporderid 订单id String 类型
     * @param describe 充值的商品描述
     * @param merpriv  cp自定义字段
     */
    public static void flPayAsyn(Context context,  int amount, String cporderid, String describe, String merpriv) {

        // 没有游戏名称参数
        IntentUtil.forwardToChargeCenter(context, null, amount, cporderid, describe, merpriv);
    }

    /**
     * 获取渠道号
     *
     * @param aContext 上下文
     * @return 渠道号
     */
    public static String FlGetFlCoopId(Context aContext) {
        // Reads the raw resource on every call and returns "0" on any failure.
        return ClientInfo.getChannelNum(aContext);
    }


}
