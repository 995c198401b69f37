/*
 * Variant of AlertBuilder whose dialog body is a titled list of strings instead of a message. Its
 * initUI runs from the base constructor, inflates the list layout and finds the title, OK, cancel
 * and list widgets. setItems then fills the list through StrListAdapter and wires up the item
 * click listener. The inherited setMessage and setCenterButtonText do nothing here because those
 * widgets are never found.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.ResourceUtil;

/**
 * AlertBuilder 子类,显示Item列表的 AlertBuilder
 * 
 */
public class AlertListBuilder extends AlertBuilder {
    /**
     * Assigned inside the super constructor; the field has no initializer, so that value is kept
     * afterwards.
     */
    public ListView mItemList;

    public AlertListBuilder(Context context) {
        super(context);
    }

    @Override
    protected void initUI() {

        try {

            initViewFromXml(ResourceUtil.getLayoutId(mContext,
                    "flsdk_alert_list_view"));

            mTitleText = (TextView) mView.findViewById(ResourceUtil.getId(
                    mContext, "title_text"));
            mOkButton = (Button) mView.findViewById(ResourceUtil.getId(
                    mContext, "okbut"));
            mCancelButton = (Button) mView.findViewById(ResourceUtil.getId(
                    mContext, "cancelbut"));
            mItemList = (ListView) mView.findViewById(ResourceUtil.getId(
                    mContext, "itemList"));
            mCancelButton.setVisibility(View.GONE);
            mOkButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AlertBuilder setItems(String[] itemTexts,
            AdapterView.OnItemClickListener itemListener) {
        // The list stays unchanged unless the list view, the texts and the listener are all
        // non-null.
        if (null != mItemList && null != itemTexts && null != itemListener) {
            mItemList.setAdapter(new StrListAdapter(itemTexts));
            mItemList.setOnItemClickListener(itemListener);
        }
        return this;
    }

    class StrListAdapter extends BaseAdapter {
        protected LayoutInflater mInflater;
        String[] items;

        public StrListAdapter(String[] pItems) {
            items = pItems;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // The adapter exposes no item objects or ids, so click listeners must use the position
            // to index the array passed to setItems.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView mNameView = null;

            if (convertView == null) {
                convertView = mInflater.inflate(ResourceUtil.getLayoutId(
                        mContext, "flsdk_alert_list_item"), null);

                // 初始化Item 标题
                mNameView = (TextView) convertView.findViewById(ResourceUtil
                        .getId(mContext, "action_name"));
                // The name view is kept as the row's tag so that recycled rows skip the id lookup.
                convertView.setTag(mNameView);
            } else {
                mNameView = (TextView) convertView.getTag();
            }
			mNameView.setText(items[position]);
            return convertView;
        }
    }

}
