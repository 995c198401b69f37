package com.fl.gamehelper.managers;

import android.content.Context;

import com.fl.gamehelper.ui.util.IntentUtil;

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

        IntentUtil.forwardToChargeCenter(context, gameName, amount, cporderid, describe, merpriv);
    }

}
