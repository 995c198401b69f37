/*
 * Holds the int codes that Handlers in this program put in Message.what to tell message kinds
 * apart, such as SinaAPI's toast request with HANDLER_TYPE_TOAST_TIPS. The values only need to
 * differ from one another within the handler that switches on them.
 */
package com.fl.gamehelper.ui.util;

/**
 *  HandlerType的工具类
 */
public final class HandlerTypeUtils {
    
    //------------------------------------------------------------
    // 数据加载使用
    //------------------------------------------------------------
    public final static int HANDLER_TYPE_LOAD_DATA_ERROR = -1;  // load数据失败
    /**
     * Message.what defaults to 0, so a message sent without setting what is read as this code.
     */
    public final static int HANDLER_TYPE_LOAD_DATA_NULL = 0;    // load数据为空
    
    //------------------------------------------------------------
    // 状态接口使用
    //------------------------------------------------------------
    public final static int HANDLER_TYPE_LOAD_STEP_OVER = 2000;         // load一个操作完成
    public final static int HANDLER_TYPE_LOAD_NEXT_OVER = 2001;         // load下一步操作完成
    /**
     * Being final compile-time constants, these can serve as case labels, as in SinaAPI's
     * handleMessage.
     */
    public final static int HANDLER_TYPE_LOAD_ALL_OVER = 2002;          // load所有操作都完成
    
    //------------------------------------------------------------
    // toast接口使用
    //------------------------------------------------------------
    public final static int HANDLER_TYPE_TOAST_TIPS = 2003;             // 显示Toast提示
    
    /**
     * Lies outside the 2000s run but is still distinct from every other code here.
     */
    public final static int HANDLER_TYPE_TOAST_TIPS_AT_TOP = 20031;     // 顶部显示Toast提示
    
    //------------------------------------------------------------
    // timer接口使用
    //------------------------------------------------------------
    public final static int HANDLER_TYPE_COUNT_DOWN_RUNNING = 2004;     // 计时器运行中
    public final static int HANDLER_TYPE_COUNT_DOWN_END = 2005;         // 计时器运行完成

    //------------------------------------------------------------
    // 账号管理接口使用
    //------------------------------------------------------------
    public final static int HANDLER_TYPE_LOAD_NAMES_OVER = 2006;         // 绑定账号列表返回
    /**
     * A new code should take an unused value so that case labels in one switch stay distinct.
     */
    public final static int HANDLER_TYPE_LOAD_INITIALIZE_OVER = 2007;    // 初始化请求返回

    //------------------------------------------------------------
    // 关于接口使用
    //------------------------------------------------------------
    public final static int HANDLER_TYPE_LOAD_WEBVIEW = 2008;    // webview加载
    
    //------------------------------------------------------------
    // 绑定账号接口使用
    //------------------------------------------------------------
    public final static int HANDLER_TYPE_LOAD_BANDACCOUNT_OVER = 2009;    // 绑定账号完成
    public final static int HANDLER_TYPE_LOAD_BANDACCOUNT_FAIL = 2010;    // 绑定账号失败
    
    public final static int HANDLER_TYPE_LOAD_WEBVIEW_ERROR = 2011;     // webview加载出错
    public final static int HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS = 2012;   // webview加载完成
    public final static int HANDLER_TYPE_LOAD_WEBVIEW_IMAGE = 2013;     // webview加载图片完成

    public final static int HANDLER_TYPE_LOAD_ACTIVE_OVER = 2014;       // 激活成功完成

    public final static int HANDLER_TYPE_PAY_ORDER_OVER = 2015;       // 获取订单成功完成
    public final static int HANDLER_TYPE_NET_ERROR = 2016;
    
    public final static int HANDLER_TYPE_LOAD_RM_OVER = 2017;//移除消息完成
}
