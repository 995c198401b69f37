package com.fl.gamehelper.managers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.ui.activity.charge.ChargeCenterActivity;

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

        // Same bundle keys as ChargeManager.flPayAsyn; it has no gameName parameter.
        Intent aIntent = new Intent(context, ChargeCenterActivity.class);

        Bundle aBundle = new Bundle();
        aBundle.putString("sdk_pay_cp_id", cporderid);

        //目前存储商品描述
        aBundle.putString("pay_des", describe);
        //充值金额
        aBundle.putInt("intent.key.charge.amount", amount);
        //cp自定义字段
        aBundle.putString("pay_cp_merpriv", merpriv);

        aIntent.putExtras(aBundle);

        context.startActivity(aIntent);
    }

    /**
     * 获取渠道号
     *
     * @param aContext 上下文
     * @return 渠道号
     */
    public static String FlGetFlCoopId(Context aContext) {
        // Reads the raw resource on every call and returns "0" on any failure.
        String cooperatorId = ClientInfo.getChannelNum(aContext);
        return cooperatorId;
    }


}
