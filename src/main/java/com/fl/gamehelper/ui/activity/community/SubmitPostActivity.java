/*
 * Runs the form for writing either a new thread or a reply, and the mode depends on whether the
 * intent carries a thread id in mTid. The user types text, inserts emoticons from a dialog grid,
 * and may pick one image. The image is uploaded right after picking, and its returned path is kept
 * in mAttachLocalUrl. The right button validates the input and sends a post or reply request built
 * from the current fields. onResult routes each response through mHandler to parserMessage, which
 * shows a toast and, after a submission, finishes with RESULT_OK.
 */
package com.fl.gamehelper.ui.activity.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.community.attachUpload.AttachUploadRequest;
import com.fl.gamehelper.protocol.community.attachUpload.AttachUploadResponse;
import com.fl.gamehelper.protocol.community.forumPost.ForumPostRequest;
import com.fl.gamehelper.protocol.community.forumPost.ForumPostResponse;
import com.fl.gamehelper.protocol.community.forumReply.ForumReplyRequest;
import com.fl.gamehelper.protocol.community.forumReply.ForumReplyResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.adapter.EmoticonAdapter;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.standard.kit.text.TextUtil;
import com.fl.gamehelper.ui.util.emoticon.EmojiParser;
import com.fl.gamehelper.ui.util.emoticon.EmoticonUtil;
import com.fl.gamehelper.ui.util.emoticon.ParseMsgUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl.gamehelper.ui.widget.imageInsert.ImageInsertView;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发帖和回贴
 * 
 */
public class SubmitPostActivity extends BaseActivity {
    /**
     * Milliseconds, since rightClick compares it with a difference of System.currentTimeMillis
     * values.
     */
    public static final int MIN_COMMIT_INTERVAL = 3000;
    protected int mPostType = 0;
    // 表情列表
    protected GridView mFacesGridView;
    protected EditText mPostTitleEt;
    protected EditText mPostContentEt;
    protected Button mPostTitleClearBtn;
    protected ImageView addImgBtn,addEmoticonBtn;
    protected ImageView mImgPreView;// 附件图片预览
    protected ImageView mHideFaceView,mDelImgView;// 隐藏表情组件、删除附件图片
    protected Dialog mEmoticonDialog;
    // 图片插入控件
    protected ImageInsertView mInsertImgTool;
    /**
     * Holds the path returned by the upload response. It is null when no image is attached, and
     * both request builders send it as the attachment.
     */
    protected String mAttachLocalUrl = null;
    protected String mFid = null;
    protected String mPostTitle = null;
    protected String mTid = null;// 回贴ID
    /**
     * Starts at 0, so the first submission always passes the interval check.
     */
    protected long mLastCommitTime = 0L;// 上次提交帖子的时间
    // 表情map
    private HashMap<String, ArrayList<String>> mEmojiMap;
    // 表情列表
    private ArrayList<String> mEmojis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(ResourceUtil.getLayoutId(this,"flsdk_community_post_submit_layout_port"));
        mActivity = this;
        init();
    }

    @Override
    protected void initUI() {
        super.initUI();
        titleRightBtn.setVisibility(View.VISIBLE);
        // 发帖时的标题输入框
        View accountView = findViewById("post_title_lay");
        mPostTitleEt = (EditText) accountView.findViewById(ResourceUtil.getId(this,"flsdk_base_edit"));
        mPostTitleClearBtn = (Button)accountView.findViewById(ResourceUtil.getId(this,"flsdk_base_edit_clear"));
        // 帖子正文输入框
        mPostContentEt = (EditText)findViewById(ResourceUtil.getId(this,"post_content_et"));
        addEmoticonBtn = (ImageView)findViewById(ResourceUtil.getId(this,"post_add_emoticon_btn"));
        addImgBtn = (ImageView) findViewById(ResourceUtil.getId(this,"post_add_img_btn"));
        mImgPreView = (ImageView) findViewById(ResourceUtil.getId(this,"post_add_img_preview"));
        mDelImgView =(ImageView)findViewById(ResourceUtil.getId(this,"post_del_img"));
        addEmoticonBtn.setOnClickListener(addEmoticonClickListener);
        addImgBtn.setOnClickListener(addImgClickListener);
        mDelImgView.setOnClickListener(delImgClickListener);

        // 添加图片
        mInsertImgTool = new ImageInsertView(mActivity);
        // The insert tool is given mImgPreView to draw into, and onActivityResult only makes that
        // view visible.
        mInsertImgTool.setDisplayView(mImgPreView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the content box height after a rotation, because the screen height in pixels
        // changes.
        setRelativeLayoutParams();
    }

    /**
     * The content box is set to one third of the current screen height in pixels, so a height of
     * 1920 gives 640. The integer division drops any remainder.
     */
    private void setRelativeLayoutParams() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕高度（像素）
        int height = dm.heightPixels;
        //屏幕的宽度
        int width = dm.widthPixels;
        ViewGroup.LayoutParams params = mPostContentEt.getLayoutParams();
        params.height = height / 3;
        mPostContentEt.setLayoutParams(params);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    @SuppressWarnings("unused")
	private int dip2px(Context context, float dpValue) {
        //获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values. At density 2.0, 15.3
        // dp gives 30.6 + 0.5 = 31.1, which becomes 31.
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    @SuppressWarnings("unused")
	private int px2dip(Context context, float pxValue) {
        //获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        // At density 1.5, 45 px gives 30 + 0.5 = 30.5, which truncates to 30.
        return (int) (pxValue / scale + 0.5f); // 四舍五入取整
    }

    /**
     * The checks run in a fixed order: empty content, then the 3000 ms throttle, then reply mode,
     * where no title is needed, then the title check for a new post. mLastCommitTime changes only
     * when a request is actually sent, so validation toasts do not start the wait. A send at 10000
     * ms blocks a tap at 12000 and allows one at 13000.
     */
    @Override
    public void rightClick(View view) {
        if (TextUtil.isEmpty(mPostContentEt.getText().toString())) {
            TipToast.getToast(mActivity).show("请先输入内容");
        } else if (System.currentTimeMillis() - mLastCommitTime < MIN_COMMIT_INTERVAL){
            TipToast.getToast(mActivity).show("您提交的太急啦，休息几秒钟~");
        } else if (!TextUtil.isEmpty(mTid)) {// 回复
            mLastCommitTime = System.currentTimeMillis();
            forumReply();
        } else if (TextUtil.isEmpty(mPostTitleEt.getText().toString())) {
            TipToast.getToast(mActivity).show("请先输入标题");
        } else {// 发帖
            mLastCommitTime = System.currentTimeMillis();
            forumPost();
        }
    }


    @Override
    protected synchronized void initData() {
        super.initData();
        // mEmojis must be loaded before initFaceInsertDialog, since the grid adapter and the item
        // click both read it.
        mEmojiMap = EmojiParser.getInstance(this).getEmoMap();
        mEmojis = mEmojiMap.get("flEmoji");

        initFaceInsertDialog();
        // 发帖初始化
        mPostTitle = getIntent().getStringExtra(KeyUtil.POST_DETAIL_TITLE);
        // 回帖初始化
        mTid = getIntent().getStringExtra(KeyUtil.POST_TID);
        // 初始化fid，共用
        mFid = getIntent().getStringExtra(KeyUtil.POST_FID);
        // Sets the initial content height here, and onConfigurationChanged sets it again after a
        // rotation.
        setRelativeLayoutParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the image picker. In reply mode the
        // title field is filled, disabled and hidden together with its clear button, and
        // forumReply never sends that field.
        if (mTid != null) {// 回帖，更改标题
            titleRightBtn.setText("回复");
            titleCenterText.setText("回帖");
            mPostTitleEt.setText("回复：" + mPostTitle);
            mPostTitleEt.setEnabled(false);
            mPostTitleEt.setVisibility(View.GONE);
            mPostTitleClearBtn.setVisibility(View.GONE);
            mPostTitleClearBtn.setClickable(false);
        } else {
            titleRightBtn.setText("发布");
            titleCenterText.setText("发帖");
            mPostTitleEt.setHint("请输入标题");
        }
    }

    /**
     * 关闭表情面板按钮点击事件
     */
    private View.OnClickListener closeEmoticonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEmoticonDialog.dismiss();
        }
    };
    private View.OnClickListener addEmoticonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is built once in initFaceInsertDialog during initData, so this listener
            // needs initData to have run.
            mEmoticonDialog.show();
        }
    };
    private View.OnClickListener addImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mInsertImgTool.show(mActivity);
        }
    };
    private View.OnClickListener delImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mInsertImgTool != null) {
                // Clearing the stored path means the next post or reply is sent without an
                // attachment. The already uploaded file is not touched here.
                mAttachLocalUrl = null;
                mImgPreView.setImageBitmap(null);
                mImgPreView.setVisibility(View.GONE);
                mDelImgView.setVisibility(View.GONE);
                mInsertImgTool.doDelSelectImg();
            }
        }
    };

    /**
     * 初始化表情容器
     */
    public void initFaceInsertDialog(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        mEmoticonDialog = new Dialog(this,ResourceUtil.getStyleId(mActivity,"flsdk_style_custom_dialog"));
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"flsdk_add_emoticon_dialog"), (ViewGroup)findViewById(ResourceUtil.getId(mActivity,"add_expression_layout")));
        layout.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"flsdk_dialog_transparent_bg"));
        mFacesGridView = (GridView) layout.findViewById(ResourceUtil.getId(mActivity,"emoticon_grid"));
        mHideFaceView = (ImageView)layout.findViewById(ResourceUtil.getId(mActivity,"dismiss_emoticon"));
        mEmoticonDialog.setContentView(layout,params);
        mHideFaceView.setOnClickListener(closeEmoticonClickListener);
        mFacesGridView.setAdapter(new EmoticonAdapter(this,mEmojis));
        mFacesGridView.setVisibility(View.VISIBLE);
        mFacesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The emoticon is inserted at the cursor's selection start. Html.fromHtml with the
                // emoticon image getter turns the formatted face text into an image span. The
                // dialog closes after each pick, so one emoticon is inserted per opening.
                int start = mPostContentEt.getSelectionStart();
                mPostContentEt.getText().insert(start,Html.fromHtml(EmoticonUtil.formatFaces(mEmojis.get(position)), EmoticonUtil.getImageGetter(mActivity), null));
                mEmoticonDialog.dismiss();
            }
        });
        mEmoticonDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 上传图片附件，并保存地址
     */
    public void upLoadPicture() {
        // Returns without a request when no insert tool exists. Otherwise the loading view stays
        // until parserMessage handles HANDLER_TYPE_LOAD_STEP_OVER.
        if (mInsertImgTool == null) {
            return;
        }
        showLoading();
        NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
        DataCollection mDataCollection = new DataCollection(mActivity);
        // request封装
        AttachUploadRequest uploadRequest = new AttachUploadRequest(mDataCollection);
        uploadRequest.setmUrl("https://upload.example/pack/app/upload/");
        // The suffix is always ".jpg", and the body is the tool's original data for the selected
        // image.
        uploadRequest.suffix = ".jpg";
        uploadRequest.mAttach = mInsertImgTool.getSelectImageOriginalData();
        mDataEngine.setmRequest(uploadRequest);
        // 解析类
        AttachUploadResponse uploadResponse = new AttachUploadResponse(mDataCollection);
        mDataEngine.setmResponse(uploadResponse);
        mDataEngine.connection();
    }

    /**
     * 回贴
     */
    public void forumReply() {
        showLoading();
        NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
        DataCollection mDataCollection = new DataCollection(mActivity);
        // request封装
        ForumReplyRequest request = new ForumReplyRequest(mDataCollection);
        request.setmUrl("https://game.example/forum/");

        request.tid = mTid;
        request.fid = mFid;
        // The Editable is passed, not a String, so the inserted emoticon spans reach the converter
        // along with the plain text.
        request.content = ParseMsgUtil.convertToMsg(mPostContentEt.getEditableText(),mActivity);
        // mAttachLocalUrl is null when no image was uploaded or the image was removed.
        request.attach = mAttachLocalUrl;

        mDataEngine.setmRequest(request);
        // 解析类
        ForumReplyResponse response = new ForumReplyResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        mDataEngine.connection();
    }

    /**
     * 发帖
     */
    public void forumPost() {
        showLoading();
        NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
        DataCollection mDataCollection = new DataCollection(mActivity);
        // request封装
        ForumPostRequest request = new ForumPostRequest(mDataCollection);
        request.setmUrl("https://game.example/forum/");

        request.fid = mFid;
        // The subject is read straight from the title field, which rightClick has already checked
        // is not empty.
        request.subject = mPostTitleEt.getText().toString();
        request.content = ParseMsgUtil.convertToMsg(mPostContentEt.getEditableText(),mActivity);
        request.attach = mAttachLocalUrl;

        mDataEngine.setmRequest(request);
        // 解析类
        ForumPostResponse response = new ForumPostResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        mDataEngine.connection();
    }

    @Override
    public void onResult(ResponseData aData) {
        if (aData instanceof AttachUploadResponse) {// 上传图片为附件
            // The server path is stored for the next submission. Message
            // HANDLER_TYPE_LOAD_STEP_OVER then confirms the upload and hides the loading view.
            mAttachLocalUrl = ((AttachUploadResponse) aData).path;
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
        } else if (aData instanceof ForumReplyResponse || aData instanceof ForumPostResponse) {
            // Post and reply success share message HANDLER_TYPE_LOAD_ALL_OVER, which ends this
            // screen with RESULT_OK.
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
        case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
            TipToast.getToast(mActivity).show("图片上传成功");
            // Hides the loading view that upLoadPicture showed, and the form stays open for the
            // user to submit.
            hideLoading();
            break;
        case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
            TipToast.getToast(mActivity).show("提交成功");
            // RESULT_OK lets the opening screen react, and PostListActivity reloads its page on it
            // for request code 100.
            mActivity.setResult(RESULT_OK);
            mActivity.finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is passed to the insert tool first, so it can read the chosen image and
        // draw the preview. Any RESULT_OK, whatever its request code, shows the preview and delete
        // views and starts the upload at once. A later submission sends whatever path the upload
        // has stored by then.
        if (mInsertImgTool != null) {
            mInsertImgTool.doOnResultActivity(requestCode, resultCode, intent);
            if (resultCode == RESULT_OK) {
                mImgPreView.setVisibility(View.VISIBLE);
                mDelImgView.setVisibility(View.VISIBLE);
                // 上传图片
                upLoadPicture();
            }
        }
    }
}
