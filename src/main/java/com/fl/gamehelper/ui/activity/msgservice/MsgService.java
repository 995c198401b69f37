/*
 * Runs a repeating heartbeat request in the background and saves the toolbar tip data from each
 * reply. onCreate sends the first request, and every success or failure schedules run() on
 * mHandler after timeSpace milliseconds. run() sends the next request only while this app's
 * package owns the top task; otherwise the service stops itself, which ends the cycle. Saving and
 * toasts go through mHandler, and onDestroy removes the pending run() so no heartbeat outlives the
 * service.
 */
package com.fl.gamehelper.ui.activity.msgservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.MessageHeartBeatRequest;
import com.fl.gamehelper.protocol.game.MessageHeartBeatResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;

import java.util.List;

/**
 * 悬浮框显示的值
 */
public class MsgService extends Service implements NetDataCallBack, Runnable {
	/**
	 * Delay between heartbeats in milliseconds; it starts at one minute and keeps its last value
	 * when the reply's interval cannot be read.
	 */
	private long timeSpace = 60*1000;
	private MessageHeartBeatResponse msgBeatResponse;

	private MyServiceBinder serviceBinder;

	public MsgService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		requestMsgHeartBeat();
	}

	/**
	 * 返回Binder对象
	 */
	public IBinder onBind(Intent arg0) {
		// Created on first bind and reused, so every client gets the same binder.
		if (serviceBinder == null) {
			serviceBinder = new MyServiceBinder();
		}
		return serviceBinder;
	}

	/**
	 * 请求服务心跳
	 */
	private void requestMsgHeartBeat() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		MessageHeartBeatRequest request = new MessageHeartBeatRequest(mDataCollection);
		request.setmUrl("https://app.sdkserver.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		MessageHeartBeatResponse msgBeatResponse =new MessageHeartBeatResponse(mDataCollection);
		mDataEngine.setmResponse(msgBeatResponse);
		mDataEngine.connection();
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof MessageHeartBeatResponse){
			msgBeatResponse = (MessageHeartBeatResponse)aData;
			try {
				// The server value is treated as minutes: a timespace of 3 gives 3*60*1000 =
				// 180000 ms. If reading it throws, for example when mToolBarCntTips is null, the
				// previous interval stays.
				timeSpace =  60*1000*msgBeatResponse.mToolBarCntTips.getTimespace();
			} catch(Exception e){
			}
			mHandler.postDelayed(this, timeSpace);
			// Saving happens in parserMessage through the handler, which reads the msgBeatResponse
			// field set just above.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}

	/**
	 * 更新ui
	 */
	protected final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			parserMessage(msg);
		};
	};

	/**
	 * 处理消息
	 *
	 * @param msg
	 */
	protected void parserMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:// 心跳返回
			msgBeatResponse.mToolBarCntTips.saveData(this);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:// 显示错误信息
			TipToast.getToast(this).show((String)msg.obj);
			break;
		default:
			break;
		}
	}


	@Override
	public void run() {
         // Checked on every tick, so the heartbeat continues only while the app is in the
         // foreground.
         if(isTopActivity()){
			  requestMsgHeartBeat();
		}else{
			  stopSelf();
		}
	}

	/**
	 * 发生网络错误处理
	 *
	 * @param aErrorInfo
	 *            错误代码
	 */
	public void onError(ResponseErrorInfo aErrorInfo) {
		showToastTips(aErrorInfo.mErrorTips);
		// 失败后按原间隔再次心跳
		mHandler.postDelayed(this, timeSpace);
	}
	/**
	 * 显示吐丝提示
	 */
	protected void showToastTips(String tips){
		Message msg =  mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		// Protocol errors are repackaged from the response's code, tips and command so they take
		// the same toast-and-retry path as network errors.
		ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
		aErrorInfo.mCode = aData.code;
		aErrorInfo.mErrorTips = aData.tips;
		aErrorInfo.mAction = aData.command;
		onError(aErrorInfo);
	}

	@Override
	public void onDestroy() {
		// Without this, a queued run() could fire after destruction and send another request.
		mHandler.removeCallbacks(this);
		super.onDestroy();
	}

	/**
	 * Service中返回的
	 */
	public class MyServiceBinder extends Binder {

		public MsgService getService() {
			return MsgService.this;
		}
	}

	/**
	 * 判断本应用是否在顶部
	 * @return
	 */
	private boolean isTopActivity(){
		String packageName = getApplicationContext().getPackageName();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the most recent task; an empty list counts as not on top.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if(tasksInfo.size() > 0){
			if(packageName.equals(tasksInfo.get(0).topActivity.getPackageName())){
				return  true;
			}
		}
		return  false;
	}
}
