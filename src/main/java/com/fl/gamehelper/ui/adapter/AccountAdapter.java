/*
 * Shows saved account names in a drop-down list. Tapping a row dismisses the drop-down, copies the
 * name into the account EditText and then notifies the optional DropCallback. The caller supplies
 * the row layout id, but the name TextView is looked up by the resource name
 * flsdk_account_name_text, so any layout passed as resId must contain that id.
 */
package com.fl.gamehelper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ViewCallBack;
import com.fl.gamehelper.ui.widget.DropDownBuilder;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter<String> {

	private  DropDownBuilder dropDownBuilder;	
	private  ViewCallBack.DropCallback dropCallback;
	private EditText accountEditText ;
	private int resId;
	public AccountAdapter(Context context, DropDownBuilder dropDownBuilder,
			ArrayList<String> records,int resId, EditText accountEditText) {
		super(context, records);
		this.dropDownBuilder = dropDownBuilder;
		this.resId=resId;
		this.accountEditText=accountEditText;
	}
	
	/**
	 * Optional. When it is unset, a row tap still dismisses the drop-down and fills the EditText;
	 * only the callback step is skipped.
	 */
	public void setCallback( ViewCallBack.DropCallback dropCallback){
		this.dropCallback=dropCallback;
	}
	
	@Override
	protected int getResourceId() {
		return resId;
	}
	
	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		final ViewHolder aHolder = (ViewHolder) holder;
		final String accountName = getItem(position);
		
		aHolder.accountTextView.setText(accountName);
		
		
		// A new listener is set on every bind and captures that bind's name, so a recycled row
		// always reports the name at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dropDownBuilder.dismiss() ;		
				accountEditText.setText(accountName);
				  if(dropCallback != null ){
					  dropCallback.doDropCallback(accountName);
				  }
			}
		});
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();		
		holder.accountTextView = (TextView) convertView.findViewById(ResourceUtil
				.getId(mContext, "flsdk_account_name_text"));
		return holder; 
	}

	 static class ViewHolder implements Holder{
		TextView accountTextView ;
	}
}
