/*
 * Feeds emoticon icons to a list or grid. Each item is an emoji string, which EmoticonUtil maps to
 * a drawable resource shown in the row's ImageView. It recycles rows through a ViewHolder stored
 * as the row's tag instead of using the package's generic adapter.
 */
package com.fl.gamehelper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.emoticon.EmoticonUtil;

import java.util.ArrayList;

public class EmoticonAdapter extends android.widget.BaseAdapter {

	private ArrayList<String> emojidata;
	private Context mContext;

	public EmoticonAdapter(Context context,ArrayList<String> data) {
		this.emojidata = data;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		
			// A null data list counts as empty, so no rows are requested.
			if (emojidata == null){
				return 0;
			}
			else {
				return emojidata.size();			
				}
	}

	@Override
	public String getItem(int position) {		
		return emojidata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		 // Only a new row is inflated and searched for item_image. A recycled row already carries
		 // its holder in the tag set below, and the cast there relies on every row coming from
		 // this method.
		 if (null == convertView) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, getResourceId(), null);
			mHolder.face = (ImageView) convertView.findViewById(ResourceUtil
						.getId(mContext, "item_image"));
			convertView.setTag(mHolder);
		} else {
			 mHolder = (ViewHolder) convertView.getTag();
		}
		String emojiUnicode = getItem(position);
		mHolder.face.setImageResource(EmoticonUtil.getEmoticonResId(emojiUnicode, mContext));
		
		return convertView;
	}

	protected int getResourceId(){
		return ResourceUtil.getLayoutId(mContext,"flsdk_emoticon_item");
	}	
	
	/**
	 * 存放列表项控件句柄
	 */
	private static class ViewHolder {
		/** 表情图标 */
		ImageView face;
	}
}
