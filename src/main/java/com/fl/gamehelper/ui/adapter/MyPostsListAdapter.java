/*
 * Binds a list of the current user's posts. Every row shows the same nickname given at
 * construction, plus that post's avatar, time, view count, subject and content. getViewHolder
 * looks up the row's widgets once by resource name, and setViewData fills them for each position,
 * loading avatar images through FinalBitmap.
 */
package com.fl.gamehelper.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fl.gamehelper.base.info.PostInfo;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.bitmap.FinalBitmap;

import java.util.ArrayList;

public class MyPostsListAdapter extends BaseAdapter<PostInfo> {
	
	private FinalBitmap bitMap;
	private String nickName;
	private String iconUrl;

	public MyPostsListAdapter(Context context,String nickName,String iconUrl,ArrayList<PostInfo> mDatas) {
		super(context, mDatas);
		// One FinalBitmap, created from the same context, serves every avatar load for this
		// adapter's rows.
		bitMap = FinalBitmap.create(context);
		this.nickName = nickName;
		this.iconUrl = iconUrl;
	}

	@Override
	protected int getResourceId() {
		return ResourceUtil.getLayoutId(mContext, "flsdk_my_posts_list_item_layout");
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder)holder;
		PostInfo aPost = getItem(position);
		
		// The name comes from the constructor rather than from the post, while the icon comes from
		// each post's own memberAvatar.
		aHolder.authorName.setText(nickName);
		bitMap.display(aHolder.authorIcon, aPost.memberAvatar);	
		// The time string is parsed as HTML, so any markup or entities in it are rendered instead
		// of shown literally.
		aHolder.postTime.setText(Html.fromHtml(aPost.time));		
		// The post's views value fills the widget named post_reply_cnt.
		aHolder.postReplayCnt.setText(aPost.views);
		aHolder.postTitle.setText(aPost.subject);		
		aHolder.postContent.setText(aPost.content);
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		
		holder.authorName = (TextView) convertView.findViewById(ResourceUtil
				.getId(mContext, "au_name"));
		holder.authorIcon = (ImageView) convertView.findViewById(ResourceUtil
				.getId(mContext, "au_icon"));		
		holder.postTime = (TextView) convertView.findViewById(ResourceUtil
				.getId(mContext, "post_time"));
		holder.postReplayCnt = (TextView) convertView.findViewById(ResourceUtil
				.getId(mContext, "post_reply_cnt"));		
		holder.postTitle = (TextView) convertView.findViewById(ResourceUtil
				.getId(mContext, "post_title"));		
		holder.postContent = (TextView) convertView.findViewById(ResourceUtil
				.getId(mContext, "post_content"));	
		
		return holder;
	}
	
	static class ViewHolder implements Holder {
		public TextView authorName;
		public ImageView authorIcon;
		public ImageView authorGender;
		public TextView postTime;
		public TextView postTitle;
		public TextView postContent;
		public TextView postReplayCnt;

	}

}
