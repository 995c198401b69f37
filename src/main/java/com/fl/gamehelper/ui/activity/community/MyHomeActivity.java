/*
 * Shows the user's community profile and two post lists: posts they wrote and posts they replied
 * to. initData reads the community name and fid from the intent and calls getUserInfo. onResult
 * copies the profile and both lists into fields, and parserMessage then builds fresh adapters on
 * the handler. The radio group swaps which list is visible, tapping an item opens that post's
 * detail page, and the edit button opens the profile editor. When RESULT_OK comes back, the same
 * request runs again without the loading view, and the same onResult path redraws everything.
 */
package com.fl.gamehelper.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.PostInfo;
import com.fl.gamehelper.protocol.community.getUserInfo.UserForumInfoRequest;
import com.fl.gamehelper.protocol.community.getUserInfo.UserForumInfoResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.adapter.MyPostsListAdapter;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.bitmap.FinalBitmap;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.util.ArrayList;

/**
 * 我的主页
 *
 */
public class MyHomeActivity extends BaseActivity {

	private TextView mNickNmeTx;
	private ImageView mIconIv;
	private ImageView mGenderIv;

	private RadioGroup mPostsTypeGroup;
	private RadioButton mPostedRb;
	private RadioButton mReplyedRb;
	private ListView mPostedList;
	private ListView mReplyedList;
	
	/**
	 * Community name from the intent; it is passed on to the post detail screen when a list item
	 * is tapped.
	 */
	protected String mCommunityName;
	//帖子fid
	protected String mFid;
	// 昵称
	protected String mNickName;
	//性别
	protected String mGender;
	//头像url
	protected String mIconUrl;
	//我发的帖子
	protected ArrayList<PostInfo> mMyPostedList;
	protected MyPostsListAdapter mPostedAdapter;
	//我回复的帖子
	protected ArrayList<PostInfo> mMyReplyedList;
	protected MyPostsListAdapter mReplyedAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(ResourceUtil.getLayoutId(this, "flsdk_community_my_home_layout_port"));
		mActivity = this;
		init();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		mNickNmeTx = (TextView) findViewById(ResourceUtil.getId(this, "info_nickname"));
		mIconIv = (ImageView) findViewById(ResourceUtil.getId(this, "info_icon"));
		mGenderIv = (ImageView) findViewById(ResourceUtil.getId(this, "info_gender"));
		mPostsTypeGroup = (RadioGroup) findViewById(ResourceUtil.getId(this, "info_posts_type_group"));
		mPostedRb = (RadioButton) findViewById(ResourceUtil.getId(this, "info_posts_posted"));
		mReplyedRb = (RadioButton) findViewById(ResourceUtil.getId(this, "info_posts_replyed"));
		mPostedList = (ListView) findViewById(ResourceUtil.getId(this, "info_postlist_posted"));
		mPostedList.setOnItemClickListener(myPostItemClickListener);
		mReplyedList = (ListView) findViewById(ResourceUtil.getId(this, "info_postlist_replyed"));
		mReplyedList.setOnItemClickListener(myReplyItemClickListener);
		mPostsTypeGroup.setOnCheckedChangeListener(listChangeListener);
		// Starts with the posted list shown and the replied list hidden, before any data arrives.
		defaultView();
	}


	@Override
	protected synchronized void initData() {
		super.initData();
		titleCenterText.setText("我的主页");
		mCommunityName = mActivity.getIntent().getStringExtra(KeyUtil.COMMUNITY_NAME);
		mFid = getIntent().getStringExtra(KeyUtil.POST_FID);
		getUserInfo();
	}
	
	/**
	 * Builds new adapters each time, so a refresh replaces both lists; each adapter also gets the
	 * nickname and icon URL for its rows.
	 */
	private void setUserData(){
		mNickNmeTx.setText(mNickName);
		FinalBitmap.create(mActivity).display(mIconIv, mIconUrl);
		// Any gender other than "m", including null, shows the female icon.
		if("m".equals(mGender)){
			mGenderIv.setImageResource(ResourceUtil.getDrawableId(mActivity, "flsdk_user_gender_male"));
		}else{
			mGenderIv.setImageResource(ResourceUtil.getDrawableId(mActivity, "flsdk_user_gender_female"));
		}
		mPostedAdapter = new MyPostsListAdapter(mActivity, mNickName, mIconUrl, mMyPostedList);
		mReplyedAdapter = new MyPostsListAdapter(mActivity, mNickName, mIconUrl, mMyReplyedList);
		mPostedList.setAdapter(mPostedAdapter);
		mReplyedList.setAdapter(mReplyedAdapter);
	}
	
	/**
	 * 我发的帖子<->我回复的帖子;
	 */
	private RadioGroup.OnCheckedChangeListener listChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Choosing the posted tab restores the default view; choosing the replied tab hides
			// the posted list.
			if (checkedId == mPostedRb.getId()) {
				defaultView();
			} else if (checkedId == mReplyedRb.getId()) {
				mPostedList.setVisibility(View.GONE);
				mReplyedList.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private void defaultView(){
		mPostedList.setVisibility(View.VISIBLE);
		mReplyedList.setVisibility(View.GONE);
	}
	
	/**
	 * 编辑个人信息;
	 */
	public void onEditClick(View v){
		// Passes the current profile fields, which are null until the first response arrives.
		IntentUtil.forwardToEditInfo(mActivity, mNickName, mGender, mIconUrl);
	}

	/**
	 * 获取用户信息以及帖子列表(我发的和我回复的)
	 */
	protected void getUserInfo() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		UserForumInfoRequest request = new UserForumInfoRequest(mDataCollection);
		// Only the URL is set on the request; onRefreshUserInfo sends the same kind of request.
		request.setmUrl("https://game.community.example/forum/");
		mDataEngine.setmRequest(request);
		UserForumInfoResponse response = new UserForumInfoResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		mDataEngine.connection();
	}
	
	@Override
	public void onResult(ResponseData aData) {
		// Responses of any other type are ignored.
		if(aData instanceof UserForumInfoResponse){
			UserForumInfoResponse userInfo = (UserForumInfoResponse) aData;
			mNickName = userInfo.nickname;
			mGender = userInfo.gender;
			mIconUrl = userInfo.userface;
			mMyPostedList = userInfo.mPostList;
			mMyReplyedList = userInfo.mReplyList;
			// The fields are set here, but views are only touched in parserMessage on message
			// HANDLER_TYPE_LOAD_ALL_OVER.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch(msg.what){
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			setUserData();
			break;
		}
	}

	private AdapterView.OnItemClickListener myPostItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes mMyPostedList directly, which matches the rows because setUserData
			// gave the same list to the adapter. The base URL ends in "tid=", and the post's tid
			// is passed separately.
			IntentUtil.forwardToPostDetail(
					mActivity, mCommunityName, mMyPostedList.get(position).fid,
					"http://game.community.example/forum/wap/display.php?tid=",
					mCommunityName, mMyPostedList.get(position).tid);
		}
	};
	private AdapterView.OnItemClickListener myReplyItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same as the posted list, but indexes mMyReplyedList, the list behind the replied
			// adapter.
			IntentUtil.forwardToPostDetail(
					mActivity, mCommunityName, mMyReplyedList.get(position).fid,
					"http://game.community.example/forum/wap/display.php?tid=",
					mCommunityName, mMyReplyedList.get(position).tid);
		}
	};
	
	/**
	 * 刷新用户信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any request code with RESULT_OK triggers a refetch, for example after EditInfoActivity
		// saves; a cancelled edit leaves the page unchanged.
		if(resultCode == RESULT_OK){
			onRefreshUserInfo();
		}
	}
	
	/**
	 * Repeats getUserInfo's request without showLoading; the reply goes through onResult and
	 * parserMessage, which rebuild the views.
	 */
	private void onRefreshUserInfo(){
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		UserForumInfoRequest request = new UserForumInfoRequest(mDataCollection);
		request.setmUrl("https://game.community.example/forum/");
		mDataEngine.setmRequest(request);
		UserForumInfoResponse response = new UserForumInfoResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		mDataEngine.connection();
	}

}
