package com.fl.gamehelper.managers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fl.gamehelper.ui.activity.charge.ChargeCenterActivity;

/**
 * 充值接口类
 */
public class ChargeManager {
    /**
     * 异步调用充值接口，启动充值中心
     *
     * @param context  父类上下文
     * @param gameName 游戏包名
     * @param amount   人民币数量（标准单位）
     * @param cporderid 订单id String 类型
     * @param describe 充值的商品描述
     * @param merpriv  cp自定义字段
     */
    public static void flPayAsyn(Context context, String gameName, int amount, String cporderid, String describe, String merpriv) {

        Intent aIntent = new Intent(context, ChargeCenterActivity.class);

        Bundle aBundle = new Bundle();
        // These bundle keys are shared with FlGameSdkManager.flPayAsyn, and both must stay in step
        // with ChargeCenterActivity.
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

}
