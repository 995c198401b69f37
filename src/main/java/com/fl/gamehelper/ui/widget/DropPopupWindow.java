/*
 * PopupWindow that remembers the account EditText it belongs to and resets that field's background
 * to flsdk_edit_text_bg whenever the window closes.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fl.gamehelper.ui.util.ResourceUtil;

public class DropPopupWindow extends PopupWindow{
	private Context context;
	private EditText accountEditText;

	public DropPopupWindow(Context context, View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
		this.context = context;
	}
	
	public void setEditText(EditText mEditText){
		this.accountEditText = mEditText;
	}
	
	@Override
	public void dismiss() {
		// Every dismissal ends here, including outside touches, so the background is reset however
		// the window closes.
		super.dismiss();
		if (accountEditText != null) {
			accountEditText.setBackgroundResource(ResourceUtil.getDrawableId(context, 
					"flsdk_edit_text_bg"));
		}
	}

}
