/*
 * Edits the user's community profile: nickname, gender and icon. initData fills the form from
 * intent extras. Tapping the icon opens ImageInsertView; the camera or gallery result goes through
 * a crop step, the cropped image is uploaded at once, and the returned server path is kept in
 * mAttachLocalUrl. Pressing the right button reads the form into mNickName and mGender and sends
 * them, with that path, in one profile request. The upload must finish before saving for the new
 * icon to be included; after a save the screen returns RESULT_OK and closes.
 */
package com.fl.gamehelper.ui.activity.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.community.attachUpload.AttachUploadRequest;
import com.fl.gamehelper.protocol.community.attachUpload.AttachUploadResponse;
import com.fl.gamehelper.protocol.community.editInfo.MemberProfileRequest;
import com.fl.gamehelper.protocol.community.editInfo.MemberProfileResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.standard.kit.text.TextUtil;
import com.fl.gamehelper.ui.util.bitmap.FinalBitmap;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl.gamehelper.ui.widget.imageInsert.ImageCaptureUtil;
import com.fl.gamehelper.ui.widget.imageInsert.ImageInsertView;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.File;

/**
 * 个人信息设置页面
 *
 */
public class EditInfoActivity extends BaseActivity {

	private EditText mNicknameEt;
	private ImageView mIconView;
	private RadioGroup mGenderGroup;
	private RadioButton mMaleBtn;
	private RadioButton mFemaleBtn;
	
	/*
	 * 截图图片
	 */
	protected ImageInsertView mInsertImgTool;

	//以下为需要保存的信息值
	protected String mNickName;
	protected String mGender;
	/**
	 * Server path of the uploaded icon. It stays null until an upload response arrives, and while
	 * it is null the profile request sends no userface.
	 */
	protected String mAttachLocalUrl =null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(ResourceUtil.getLayoutId(this, "flsdk_community_info_edit_layout_port"));
		// Set before init() so that mActivity is ready for the initUI and initData overrides,
		// which pass it on.
		mActivity = this;
		init();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		titleRightBtn.setVisibility(View.VISIBLE);
		mNicknameEt = (EditText) findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
		mIconView = (ImageView) findViewById(ResourceUtil.getId(this, "info_icon"));
		mGenderGroup = (RadioGroup) findViewById(ResourceUtil.getId(this, "info_gender"));
		mMaleBtn = (RadioButton) findViewById(ResourceUtil.getId(this, "info_gender_male"));
		mFemaleBtn = (RadioButton) findViewById(ResourceUtil.getId(this, "info_gender_female"));
		mInsertImgTool = new ImageInsertView(mActivity);
		mInsertImgTool.setDisplayView(mIconView);
	}

	@Override
	protected synchronized void initData() {
		super.initData();
		titleRightBtn.setText("保存");
		titleCenterText.setText("编辑资料");
		mNickName=getIntent().getStringExtra(KeyUtil.COMMUNITY_USER_NICKNAME);
		mGender = getIntent().getStringExtra(KeyUtil.COMMUNITY_USER_GENDER);
		// Any gender other than "m", including a missing extra, checks the female button, so one
		// of the two buttons is always checked.
		if("m".equals(mGender)){
			mMaleBtn.setChecked(true);
		}else{
			mFemaleBtn.setChecked(true);
		}
		mNicknameEt.setText(mNickName);
		String iconUrl = getIntent().getStringExtra(KeyUtil.COMMUNITY_USER_ICON);
		FinalBitmap.create(mActivity).display(mIconView, iconUrl);
	}
	
	@Override
	public void rightClick(View view) {
		showLoading();
		mNickName = mNicknameEt.getText().toString();
		// If neither button matches, mGender keeps the value read from the intent.
		if(mGenderGroup.getCheckedRadioButtonId() == mMaleBtn.getId()){
			mGender = "m";
		}else if(mGenderGroup.getCheckedRadioButtonId() == mFemaleBtn.getId()){
			mGender = "f";
		}
		// Each save builds a fresh engine, request and response; the reply comes back to this
		// activity's onResult.
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		MemberProfileRequest request = new MemberProfileRequest(mDataCollection);
		request.setmUrl("https://game.community.example/forum/");
		setUserRequestInfo(request);
		mDataEngine.setmRequest(request);
		MemberProfileResponse response = new MemberProfileResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		mDataEngine.connection();
		
	}
	
	private void setUserRequestInfo(MemberProfileRequest req){
		// An empty nickname or upload path becomes null in the request; for example, a cleared
		// nickname field "" is sent as null.
		if (TextUtil.isEmpty(mNickName)) {
			req.nickname =null;
		}else {
			req.nickname =mNickName;
		}
		if (mGender==null) {
			req.gender =null;
		}else {
			req.gender =mGender;
		}

		if (TextUtil.isEmpty(mAttachLocalUrl)) {
			req.userface =null;
		}else {
			req.userface =mAttachLocalUrl;
		}

	}
	
	/**
	 * Opens the image tool; the picked images come back through onActivityResult below.
	 */
	public void onEditIconClicked(View v) {
		mInsertImgTool.show(mActivity);
	}
	
	/**
	 * 上传图片
	 */
	public void upLoadPicture() {
		// Without the image tool there is no picture to send, so no request starts and loading is
		// not shown.
		if (null == mInsertImgTool) {
			return;
		}
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		AttachUploadRequest uploadRequest = new AttachUploadRequest(mDataCollection);
		uploadRequest.setmUrl("https://upload.community.example/pack/app/upload/");
		// The suffix is always ".jpg", whatever file was picked.
		uploadRequest.suffix = ".jpg";
		uploadRequest.mAttach = mInsertImgTool.getSelectImageOriginalData();
		mDataEngine.setmRequest(uploadRequest);
		AttachUploadResponse uploadResponse = new AttachUploadResponse(mDataCollection);
		mDataEngine.setmResponse(uploadResponse);
		mDataEngine.connection();
	}
	
	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof AttachUploadResponse){
			mAttachLocalUrl = ((AttachUploadResponse) aData).path;
			// Message HANDLER_TYPE_LOAD_STEP_OVER only confirms the upload and hides loading. The
			// profile itself is not saved until the right button is pressed.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
		}else if(aData instanceof MemberProfileResponse){
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch(msg.what){
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
			TipToast.getToast(mActivity).show("上传成功");
			hideLoading();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			TipToast.getToast(mActivity).show("提交成功");
			// RESULT_OK lets the opener react; MyHomeActivity refetches the profile when it
			// receives RESULT_OK.
			mActivity.setResult(RESULT_OK);
			mActivity.finish();
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A cancelled pick (resultCode not RESULT_OK) is ignored, as is any result while the image
		// tool is absent.
		if (mInsertImgTool != null && resultCode == RESULT_OK) {
			// The camera and the gallery both pass the image to selectZoom. The edit code is the
			// crop result, which is then uploaded.
			switch (requestCode) {
			case ImageCaptureUtil.CAPTURE_REQUEST_CODE:
				// 摄像头
				String aPath = mInsertImgTool.mImgGetTool.getNewestImagePath();
				// The camera result is read from the newest image path and turned into a file Uri
				// for cropping.
				mInsertImgTool.mImgGetTool.selectZoom(Uri.fromFile(new File(aPath)));
				break;
			case ImageCaptureUtil.SELPIC_REQUEST_CODE:
				// 从相册获取
				mInsertImgTool.mImgGetTool.selectZoom(intent.getData());
				break;
			case ImageCaptureUtil.EDIT_REQUEST_CODE:
				// 裁剪完成后上传
				mInsertImgTool.doOnResultActivity(1, resultCode, intent);
				// Loading stays shown until the upload response arrives through message
				// HANDLER_TYPE_LOAD_STEP_OVER.
				upLoadPicture();
				break;
			}
		}
	}

	
}
