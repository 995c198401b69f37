/*
 * Callback that reports how SDK initialization ended: initOver on success and initFailed on error.
 */
package com.fl.gamehelper.managers;

/**
 * SDK初始化回调
 * @see com.fl.gamehelper.managers.SDKInitializeManager
 *
 */
public interface SDKInitializeCallback {
    /**
     * sdk初始化结束
     */
    public void initOver();
    public void initFailed();
}
