/*
 * Builds a game toolbar that inflates its layout into itself, starts MsgService, hides function
 * entries according to ToolBarSet flags and shows unread-count badges read from ToolBarCntTips. A
 * toggle button flips isShow and slides a ViewAnimator between its expanded and collapsed
 * children. isShow is the state shared between that click handler and setTips: it decides whether
 * the combined badge is visible. Each of the five function buttons opens its activity through
 * IntentUtil in onClick. Every view lookup goes through mRootView and ctx, so both must be set
 * before initView, setTips or initAnimator run.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.fl.gamehelper.base.info.ToolBarCntTips;
import com.fl.gamehelper.base.info.ToolBarSet;
import com.fl.gamehelper.ui.activity.account.ManagerAccountActivity;
import com.fl.gamehelper.ui.activity.announcement.AnnouncementActivity;
import com.fl.gamehelper.ui.activity.client.ClientActivity;
import com.fl.gamehelper.ui.activity.invition.InviteCodeActivity;
import com.fl.gamehelper.ui.activity.invition.InviteFriendActivity;
import com.fl.gamehelper.ui.activity.msgservice.MsgService;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;

/**
 * Title:
 * Decription: 工具条
 */
public class GameToolBar extends LinearLayout implements View.OnClickListener
{
	Context ctx;
	View mRootView;
	
	/**
	 * Steps run in a fixed order: inflate into this view, keep the context, bind buttons and
	 * visibility, start the service, refresh badges, then wire the expand/collapse toggle.
	 */
	public GameToolBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mRootView = inflater.inflate(ResourceUtil.getLayoutId(context, "flsdk_toolbar_layout"), this);
		// ctx has to be assigned before initView, because every ResourceUtil lookup below receives
		// it.
		ctx = context;
		initView();
		// Runs on every construction; for an already running service, startService delivers
		// another start command rather than creating a second instance.
		final Intent intent = new Intent(ctx, MsgService.class);
		ctx.startService(intent);
		
		setTips();
		
		
		initAnimator();
	}

	/**
	 * Title: 
	 * Decription: 展开/收起动画
	 */
	private void initAnimator() {
		// Both views are captured as final locals so the anonymous listener can use them on each
		// later click.
		final ViewAnimator animator_bottom = (ViewAnimator)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_animator_bottom"));
		final ImageView btn_show = (ImageView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_show"));
		btn_show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before setTips so the combined badge is judged against the new
                // state; isShow starts true, so the first click collapses.
                isShow = !isShow;
            	// The badges are recomputed for the new state, so the total shows once collapsed.
            	setTips();
        		// Expanding pairs left_in/right_out with showNext, and collapsing uses the
        		// mirrored pair with showPrevious; the animations are reloaded on every click.
        		if(isShow){
        			animator_bottom.setInAnimation(AnimationUtils.loadAnimation(ctx, ResourceUtil.getAnim(ctx, "flsdk_left_in")));
        			animator_bottom.setOutAnimation(AnimationUtils.loadAnimation(ctx, ResourceUtil.getAnim(ctx, "flsdk_right_out")));
        			animator_bottom.showNext();
        			btn_show.setImageResource(ResourceUtil.getDrawableId(v.getContext(), "flsdk_function_shrink_bg"));
        		}else{
        			animator_bottom.setInAnimation(AnimationUtils.loadAnimation(ctx, ResourceUtil.getAnim(ctx, "flsdk_right_in")));
        			animator_bottom.setOutAnimation(AnimationUtils.loadAnimation(ctx, ResourceUtil.getAnim(ctx, "flsdk_left_out")));
        			animator_bottom.showPrevious();
        			btn_show.setImageResource(ResourceUtil.getDrawableId(v.getContext(), "flsdk_function_expand_bg"));
        		}
            }
       });
	}
	
	/**
	 * Finds the five buttons, routes their clicks to onClick, then shows or hides each function's
	 * container according to the flags loaded by ToolBarSet.initData.
	 */
	private void initView()
	{
		mAnnounceView = mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_announce"));
		mAnnounceView.setOnClickListener(this);
		mCustomServiceView = mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_custom_service"));
		mCustomServiceView.setOnClickListener(this);
		mInviteFriendView = mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_invite_friend"));
		mInviteFriendView.setOnClickListener(this);
		mInviteCodeView = mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_invite_code"));
		mInviteCodeView.setOnClickListener(this);
		mAccountManagerView = mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_account_mannager"));
		mAccountManagerView.setOnClickListener(this);
		
		// A fresh ToolBarSet is loaded once here, so the visibility of each function is fixed when
		// the toolbar is built and is not refreshed later.
		ToolBarSet _toolBarSet = new ToolBarSet();
		_toolBarSet.initData(ctx);
		
		
		// Visibility is applied to each function's RelativeLayout container, not to the clickable
		// button found above.
		RelativeLayout announce = (RelativeLayout)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_announce_image"));
		setStatus(announce, _toolBarSet.isAnnounceSwitch());
		
		RelativeLayout customService = (RelativeLayout)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_client_image"));
		setStatus(customService, _toolBarSet.isClientSwitch());
		
		RelativeLayout invitefriend = (RelativeLayout)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_invitate_friend_image"));
		setStatus(invitefriend, _toolBarSet.isInviteFriendSwitch());
		
		RelativeLayout inviteCode = (RelativeLayout)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_invitation_code_image"));
		setStatus(inviteCode, _toolBarSet.isInviteCodeSwitch());
		
		RelativeLayout accountManage = (RelativeLayout)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_account_image"));
		setStatus(accountManage, _toolBarSet.isAccountSwitch());
		
		setTips();
	}

	
	/**
	 * GONE rather than INVISIBLE, so disabled functions take up no space in the layout.
	 */
	private void setStatus(View view, boolean status){
		if(status){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * onClick matches the clicked view against these references by identity.
	 */
	private View mAnnounceView;
	private View mCustomServiceView;
	private View mInviteFriendView;
	private View mAccountManagerView;
	private View mInviteCodeView;
	
	/**
	 * True means expanded; while true the combined badge stays hidden.
	 */
	private boolean isShow = true;
	
	/**
	 * Reads fresh counts on each call through a new ToolBarCntTips, so badges reflect the latest
	 * stored data every time it runs.
	 */
	private void setTips(){
		final TextView allTipsTextView = (TextView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_all_tips"));
		TextView announceTipsTextView = (TextView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_announce_tips"));
		TextView clientTipsTextView = (TextView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_client_tips"));
		TextView inviteTipsTextView = (TextView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_invite_tips"));
		
		ToolBarCntTips _ToolBarCntTips = new ToolBarCntTips();
		_ToolBarCntTips.initData(ctx);
		int announceCount = _ToolBarCntTips.getAnnouncementCount();
		int clientCount = _ToolBarCntTips.getWaiterMessageCount();
		int inviteCount = _ToolBarCntTips.getInvitationCount();
		
		int	allTips = announceCount +clientCount +inviteCount;
		// Example: announce 2, client 0, invite 3, collapsed: the total shows "5", the announce
		// badge shows "2", the invite badge shows "3" and the client badge is hidden; when
		// expanded, only the total is hidden.
		if(isShow || allTips==0){
			allTipsTextView.setVisibility(View.GONE);
		}else{
			allTipsTextView.setVisibility(View.VISIBLE);
			allTipsTextView.setText(Integer.toString(allTips));
		}
		
		
		// Each per-function badge depends only on its own count being nonzero and ignores isShow.
		if(announceCount != 0){
			announceTipsTextView.setVisibility(View.VISIBLE);
			announceTipsTextView.setText(Integer.toString(announceCount));
		}else{
			announceTipsTextView.setVisibility(View.GONE);
		}
		
		if(clientCount != 0){
			clientTipsTextView.setVisibility(View.VISIBLE);
			clientTipsTextView.setText(Integer.toString(clientCount));
		}else{
			clientTipsTextView.setVisibility(View.GONE);
		}
		
		if(inviteCount != 0){
			inviteTipsTextView.setVisibility(View.VISIBLE);
			inviteTipsTextView.setText(Integer.toString(inviteCount));
		}else{
			inviteTipsTextView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Clicks from any view other than the five buttons fall through with no action; the show/hide
	 * toggle has its own listener.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == mAnnounceView)
		{
			 IntentUtil.forwardToActivity(ctx, AnnouncementActivity.class);
		}
		else if (v == mCustomServiceView)
		{
			IntentUtil.forwardToActivity(ctx, ClientActivity.class);
		}
		else if (v == mInviteFriendView)
		{
			IntentUtil.forwardToActivity(ctx, InviteFriendActivity.class);
		}
		else if (v == mAccountManagerView)
		{
			IntentUtil.forwardToActivity(ctx, ManagerAccountActivity.class);
		}
		else if(v == mInviteCodeView)
		{
			IntentUtil.forwardToActivity(ctx, InviteCodeActivity.class);
		}
	}
	
	
}
