/*
 * Base activity that picks a layout for the screen orientation, binds the common title and loading
 * views by resource name, and routes network callbacks and UI work through one Handler. Subclasses
 * call setContentView(String) and then init(), which runs initUI before initData so that data
 * setup can use the bound views. Network and protocol errors become toasts by posting messages to
 * mHandler. parserMessage, which subclasses extend, hides the loading views after every message it
 * handles.
 */
package com.fl.gamehelper.ui.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fl.gamehelper.managers.ScreenManager;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.net.image.AsyncImgLoader;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;
import com.standard.kit.text.TextUtil;

/**
 * @Description ACTIVITY基类
 */
public class BaseActivity extends Activity implements NetDataCallBack {

	protected boolean isLandScape = true;

	protected Activity mActivity;
	
	protected TextView titleCenterText;
	
	protected ProgressBar loadingBar;
	
	protected TextView loadingBg;
	
	protected Button loadingErrorImage;
	
	protected Button titleRightBtn;
	
	protected Button titleLeftBtn;	//标题左按钮
	
	protected ImageView bgImageView; //页面背景图
	
	protected AsyncImgLoader asyncImageLoader;//图片加载

	public void setContentView(String layoutName) {
		isLandScape = ScreenManager.isflScreenLandscape(this);
		if (isLandScape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// For example, "flsdk_webview_layout" becomes "flsdk_webview_layout_land" in landscape
			// and "flsdk_webview_layout_port" otherwise, so both variants must exist as layout
			// resources.
			layoutName = layoutName + "_land";
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			layoutName = layoutName + "_port";
		}
		super.setContentView(ResourceUtil.getLayoutId(this, layoutName));
		mActivity = this;
	}

	/**
	 * Resolves the id from its name through ResourceUtil, so views are looked up by the same
	 * string names used in initUI.
	 */
	public View findViewById(String idName) {
		return super.findViewById(ResourceUtil.getId(this, idName));
	}

	protected void init() {
		initUI();
		initData();
	}

	protected void initUI() {
		titleCenterText = (TextView) this.findViewById("flsdk_title_text");
        loadingBar  = (ProgressBar) this.findViewById("flsdk_loading_bar");
        loadingBg = (TextView)this.findViewById("flsdk_loading_bar_bg");
        loadingErrorImage = (Button) this.findViewById("flsdk_loading_error_image");
        titleRightBtn = (Button) this.findViewById("flsdk_title_right_btn");
        titleLeftBtn = (Button) this.findViewById("flsdk_title_btn");
        bgImageView = (ImageView) this.findViewById("flsdk_base_imagbg");
        asyncImageLoader = new AsyncImgLoader(this);
	}

	protected void initData() {
		// A layout may have no background view, so the stored image is set only when one was
		// found.
		if (bgImageView != null) {
			asyncImageLoader.setViewImage(bgImageView, PreferenceUtil.getBgImage(this));
		}
	}

	/**
	 * 标题栏返回事件
	 * @param view
	 */
	public void backClick(View view) {
		// Back is ignored while the loading bar is visible, so a screen that is still loading
		// cannot be closed from the title bar. loadingBar must already have been bound by initUI.
		if (!loadingBar.isShown()) {
			finish();
		}
	}

	/**
	 * 标题栏右按钮事件
	 * @param view
	 */
	public void rightClick(View view) {
		//子类重写
	}
	
	
	/**
	 * 错误点击事件
	 * @param view
	 */
	public void errorClick(View view) {
		finish();
	}

	@Override
	public void onResult(ResponseData aData) {

	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		showToastTips(aErrorInfo.mErrorTips);
	}

	protected void showToastTips(String tips) {
		// Posting through mHandler runs the toast on the thread that created the activity, so
		// these methods can be called from network callbacks.
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}
	
	protected void showToastTipsAtTop(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS_AT_TOP;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		// Copies the response's code, tips and command into an error object, so protocol failures
		// and transport failures both end in onError and show a toast.
		ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
		aErrorInfo.mCode = aData.code;
		aErrorInfo.mErrorTips = aData.tips;
		aErrorInfo.mAction = aData.command;
		onError(aErrorInfo);
	}

	/**
	 * Created when the activity is constructed, so it is bound to that thread's looper. Every
	 * message is forwarded to the overridable parserMessage.
	 */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			parserMessage(msg);
		}
	};

	protected void parserMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
			String tips = (String)msg.obj;
			// Empty tips, and any tips containing "java", are replaced with one generic message.
			if (TextUtil.isEmpty(tips) || tips.matches(".*java.*")) {
				tips = "好像出问题了T^T！";
			}
			TipToast.getToast(this).show(tips);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS_AT_TOP:
			TipToast.getToast(this).showAtTop((String)msg.obj);
			break;
		}
		// Runs for every non-null message, including the ones subclasses handle after calling
		// super. A subclass that needs the loading views visible must show them again after the
		// super call.
		hideLoading();
	}

	protected void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
		loadingBg.setVisibility(View.VISIBLE);
		loadingErrorImage.setVisibility(View.GONE);
	}

	protected void hideLoading() {
		// The null checks allow this to run before initUI or with a layout that lacks these views.
		// showLoading and showError have no such checks and need all three views bound.
		if (loadingBar != null && loadingBg != null && loadingErrorImage != null) {
			loadingBar.setVisibility(View.GONE);
			loadingBg.setVisibility(View.GONE);
			loadingErrorImage.setVisibility(View.GONE);
		}
	}

	protected void showError() {
		loadingBar.setVisibility(View.GONE);
		// The error state keeps the background but replaces the bar with the error button, and
		// errorClick closes the activity.
		loadingBg.setVisibility(View.VISIBLE);
		loadingErrorImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	public String getTextValue(EditText editText) {
		return editText.getText().toString().trim();
	}
	
}
