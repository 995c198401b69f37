/*
 * Builds and controls account-suggestion drop-downs under an account EditText for the login,
 * find-password and register screens. getInstance keeps one builder per Context. Each
 * get…PopWindow call inflates a new list, fills it through an AccountAdapter that is given this
 * builder, and wraps it in a new DropPopupWindow sized to the edit text. The show methods display
 * that window and do nothing until one of those calls has built it.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fl.gamehelper.ui.adapter.AccountAdapter;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ViewCallBack;
import com.standard.kit.apk.AppUtil;

import java.util.ArrayList;

/**
 * 下拉框
 *
 */
public class DropDownBuilder {
	/**
	 * Shared by callers, and replaced whenever a different Context asks for a builder.
	 */
	private static DropDownBuilder instance;
	private DropPopupWindow popupWindow;
	private Context context;
	private View windowView;
	
	public static DropDownBuilder getInstance(Context context){
		// 每个页面用自己的 context 建下拉框，不留用已关闭页面的
		if (instance == null || instance.context != context) {
			instance = new DropDownBuilder(context);
		}
		return instance;
	}
	
	private DropDownBuilder(Context context){
		this.context = context;
	}
	
	/**
	 * 用户登录下拉框
	 * @param records
	 * @param accountEditText
	 */
	public DropDownBuilder getLoginPopWindow(ArrayList<String> records, 
			EditText accountEditText){
		AccountAdapter accountAdapter = new AccountAdapter(context, this, records,
				ResourceUtil.getLayoutId(context, "flsdk_login_drop_builder_item_layout"),
				accountEditText);
		initListView(accountAdapter, ResourceUtil.getDrawableId(context, 
				"flsdk_drop_builder_bg"), false);
		// The measured width is 0 if the edit text has not been laid out yet, which gives a
		// zero-width window.
		int width = accountEditText.getMeasuredWidth();
		// The height fits four 39dp rows, e.g. 4 × 78px = 312px at density 2; longer lists scroll
		// inside it.
		initPopWindow(windowView,width,4 * AppUtil.dip2px(context, 39.0f));
		popupWindow.setEditText(accountEditText);
		return instance;
	}
	
	/**
	 * 找回密码的下拉框
	 * @param records
	 * @param accountEditText
	 */
	public DropDownBuilder getFindPwdPopWindow(ArrayList<String> records, 
			EditText accountEditText){
		AccountAdapter accountAdapter = new AccountAdapter(context, this, records,
				ResourceUtil.getLayoutId(context, "flsdk_login_drop_builder_item_layout"),
				accountEditText);
		// Only the find-password list attaches the drop callback from ViewCallBack.
		accountAdapter.setCallback(ViewCallBack.instance.getDropCallback());
		initListView(accountAdapter, ResourceUtil.getDrawableId(context, 
				"flsdk_drop_builder_bg"), false);
		int width = accountEditText.getMeasuredWidth();
		initPopWindow(windowView,width,4 * AppUtil.dip2px(context, 39.0f));
		popupWindow.setEditText(accountEditText);
		return instance;
	}
	
	/**
	 * 用户注册下拉框
	 * @param records
	 * @param accountEditText
	 */
	public DropDownBuilder getRegisterPopWindow(ArrayList<String> records, 
			EditText accountEditText){
		AccountAdapter accountAdapter = new AccountAdapter(context, this, records,
				ResourceUtil.getLayoutId(context, "flsdk_register_drop_builder_item_layout"),
				accountEditText);
		// true adds the register header as the list's first row, which shifts the item click
		// positions by one.
		initListView(accountAdapter, ResourceUtil.getDrawableId(context, "flsdk_drop_builder_bg"), true);
		int width = accountEditText.getMeasuredWidth();
		initPopWindow(windowView,width,4 * AppUtil.dip2px(context, 39.0f));
		popupWindow.setEditText(accountEditText);
		return instance;
	}
	
	/**
	 * 初始化Listview，并加载布局
	 * @param isHaveHeader 是否有头部
	 */
	private void initListView(ListAdapter adapter, int aResId, boolean isHaveHeader){
		// A new view is inflated on every call, so no list or layout is shared between popups.
		windowView = View.inflate(context, ResourceUtil.getLayoutId(context,
				"flsdk_drop_builder_layout"), null);
		ListView listView = (ListView) windowView.findViewById(
				ResourceUtil.getId(context, "flsdk_drop_builder_list"));
		listView.setBackgroundResource(aResId);
		if (isHaveHeader) {
			TextView headerView = (TextView)LayoutInflater.from(this.context).inflate(
					 ResourceUtil.getLayoutId(context, "flsdk_register_drop_builder_header_layout"), null);
			listView.addHeaderView(headerView);
		}
		listView.setAdapter(adapter);
		// Tapping this transparent text view closes the popup.
		TextView transparentTextView = (TextView)windowView.findViewById(ResourceUtil.getId(context,
				"flsdk_drop_builder_text"));
		transparentTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});		
	}
	
	private void initPopWindow(View view, int width , int height){
		// Not focusable, so the edit text keeps focus and typing continues while the list is open.
		popupWindow = new DropPopupWindow(context,windowView, width, height, false);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(
				context, "flsdk_transparent")));
		// Together with the transparent background, this lets touches outside the window dismiss
		// it.
		popupWindow.setOutsideTouchable(true);
	}

	public void showAsDropDown(View anchor) {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(anchor);
		}
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(parent, gravity, x, y);
		}
	}

	/**
	 * Does nothing when no window has been built or it is already hidden.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public boolean isShowing(){
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		}
		return false;
	}
}
