/*
 * Inflates an item view only when none is recycled and keeps its holder in the view's tag. On
 * every call it then hands the view, the holder and the position to setViewData. Subclasses supply
 * the layout, build the holder and fill it in.
 */
package com.fl.gamehelper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 列表适配器基类: inflates getResourceId() for a new item view, keeps its holder in the view's
 * tag, and lets the subclass fill it.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context mContext;
	protected ArrayList<T> mDatas;

	public BaseAdapter(Context context, ArrayList<T> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem is only safe for positions below this count.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled view already carries its holder, so inflation and getViewHolder run once per
		// view. setViewData runs on every call and must set every field it shows.
		if (convertView == null) {
			convertView = View.inflate(mContext, getResourceId(), null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setViewData(convertView, holder, position);
		return convertView;
	}

	/** 列表项布局 */
	protected abstract int getResourceId();

	protected abstract Holder getViewHolder(View convertView);

	protected abstract void setViewData(View convertView, Holder holder, int position);
}
