/*
 * Holds fixed endpoint strings: a portal base, the payment endpoints for fetching a token,
 * submitting a payment and a web gateway, and forum pages built by appending ids.
 */
package com.fl.gamehelper.protocol;

public class UrlDef {

        // 服务器地址
        public static final String GMAE_TEST_URL = "https://app.sdkportal.example/gamesdk/portal01";
        /**
         * Holds the same value as GMAE_TEST_URL, so both names lead to one portal.
         */
        public static final String UCENTER_TEST_URL = "https://app.sdkportal.example/gamesdk/portal01";
        
        // 支付服务器
        public static final String PAY_INIT_URL = "https://pay.gamevendor.example/flplug/billportsdk/gettoken";
        /**
         * PayActionRequest appends ?orderid= and the order id to this base when it builds its
         * request URL.
         */
        public static final String PAY_URL = "https://pay.gamevendor.example/flplug/billportsdk/do_request";
        public static final String PAY_WAP_URL = "https://pay.gamevendor.example/flplugweb/gateway/trade/";
        // 官方论坛地址
        public static final  String COMMUNITY_URL = "https://game.gamevendor.example/forum/";
        // 官方论坛上传附件地址 POST方式
        public static final String COMMUNITY_ATTACH_URL = "https://baodian.gamevendor.example/pack/app/upload/";
        // 游戏论坛地址，后续跟上fid
        public static final String FORUM_THREAD_URL = COMMUNITY_URL + "wap/threads.php?fid=";
        // 后续跟上tid
        public static final String FORUM_POST_URL = COMMUNITY_URL + "wap/display.php?tid=";

}
