/*
 * Starts the SDK through one shared instance. initSDK stores the context and game info, saves the
 * screen orientation, and then checks the stored uid. With no uid, it sends an activation request
 * through NetDataEngine, which reports back through onResult, onError or onProtocolError; these
 * pass the outcome to the registered SDKInitializeCallback as initOver or initFailed. With a uid
 * already stored, no request is sent and initOver is called at once. The callback must be set
 * before initSDK runs, or the outcome is dropped.
 */
package com.fl.gamehelper.managers;

import android.content.Context;
import android.text.TextUtils;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;

/**
 *
 * sdk类
 * 
 */
public class SDKInitializeManager implements NetDataCallBack {

    private SDKInitializeManager(){};
    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object; its fields keep their values across initSDK calls.
     */
    private static SDKInitializeManager instance = new SDKInitializeManager();
    /**初始化回调*/
    private SDKInitializeCallback mInitCallbck;
    public static SDKInitializeManager getInstance(){
        return instance;
    }

    /**上下文*/
    private Context mContext;
    /**游戏信息*/
    private GameInfo mGameInfo;
    /**
     * @Description: 初始化SDK，未激活时发送激活请求
     * @param c
     *            游戏上下文
     * @param gameInfo
     *            游戏的主要信息
     * @param isScreenLand
     *            是否横屏，true为横屏；false为竖屏
     */
    public void initSDK(Context c, GameInfo gameInfo, boolean isScreenLand) {
        mContext = c;
        mGameInfo = gameInfo;
        ScreenManager.flSetScreenOrientation(c, isScreenLand); // 记录朝向
        // 发送请求
        if(TextUtils.isEmpty(ServiceInfo.getUid(mContext))){
            requestActive();
        } else if (mInitCallbck != null) {
            // Already activated: no request is sent, and the game hears initOver at once.
            mInitCallbck.initOver();
        }
    }

    /**
     * 请求激活
     */
    private void requestActive() {
        // Each request builds a new engine and DataCollection. DataCollection takes the game info
        // that initSDK stored, so this must run only after those fields are set.
        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);
        mDataCollection.setmGameInfo(mGameInfo);
        
        // 配置请求信息
        ActiveUserRequest request = new ActiveUserRequest(mDataCollection); // 请求
        request.setmUrl("https://portal.example/gamesdk/portal01"); // 线上
        mDataEngine.setmRequest(request);

        ActiveUserResponse activeResponse = new ActiveUserResponse(mDataCollection);
        mDataEngine.setmResponse(activeResponse);

        // 连接
        mDataEngine.connection();

    }
    
    @Override
    public void onError(ResponseErrorInfo error) {
       if(mInitCallbck != null){
           mInitCallbck.initFailed();
        }
    }

    @Override
    public void onProtocolError(ResponseData data) {
        if(mInitCallbck != null){
            mInitCallbck.initFailed();
        }
    }

    @Override
    public void onResult(ResponseData response) {
        // Only an ActiveUserResponse counts as success; any other response type that reaches here
        // produces no callback.
        if ( response instanceof ActiveUserResponse ) {
            // 请求激活成功
            if(mInitCallbck != null){
                mInitCallbck.initOver();
            }
        }
    }

    public SDKInitializeCallback getmInitCallbck() {
        return mInitCallbck;
    }

    public void setmInitCallbck(SDKInitializeCallback mInitCallbck) {
        this.mInitCallbck = mInitCallbck;
    }
}
