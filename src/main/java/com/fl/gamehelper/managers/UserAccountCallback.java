/*
 * Game-side callbacks for account flows: user info, nickname, the end of a game-info update, and
 * exit on error. The isLogin flag marks whether the run was a login.
 */
package com.fl.gamehelper.managers;

import com.fl.gamehelper.base.info.UserInfo;

public interface UserAccountCallback {
    /**
     * 获取用户信息
     * @param userInfo
     * @param isLogin 是否本次执行类型为login
     */
    public void acquireUserInfo(UserInfo userInfo, boolean isLogin);

    /**
     * 跟新游戏信息成功后需要执行的事件
     */
    public void UpdateGameInfoOver(boolean isLogin);

    public void acquireUserNickName(String name);

    /** 错误下的处理 */
    public void errorToExit();
}
