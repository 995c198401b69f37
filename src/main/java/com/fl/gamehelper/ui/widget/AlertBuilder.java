/*
 * Builds and shows a fixed-width modal dialog from an inflated layout with a message and up to
 * three buttons, through chainable setters. The constructor calls the overridable initUI to
 * inflate the view and find its widgets. Setters then fill in text and listeners, and show or
 * cancelableAndShow wrap the view in a new Dialog. Every button starts hidden and appears only
 * once its text is set. Subclasses replace initUI to use other layouts, so the setters check the
 * widget they touch for null.
 */
package com.fl.gamehelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.ResourceUtil;
import com.standard.kit.apk.AppUtil;

public class AlertBuilder {
    public Context mContext;
    public TextView mTitleText;
    public TextView mMessageText;
    public Button mOkButton;
    public Button mCenterButton;
    public Button mCancelButton;
    public View mView;

    /**
     * Recreated on every show, so only the dialog from the latest show can be reached by dismiss.
     */
    public Dialog alertDialog;
    /** 显示前设置的按键监听，显示时装上 */
    private DialogInterface.OnKeyListener mOnKeyListener;

    public AlertBuilder(Context context) {
        this.mContext = context;
        initUI();
    }

    /**
     * Runs from the constructor. mTitleText is never assigned for this layout, so setTitle has no
     * effect unless a subclass finds a title view.
     */
    protected void initUI() {
        LayoutInflater factory = LayoutInflater.from(mContext);
        mView = factory.inflate(
                ResourceUtil.getLayoutId(mContext, "flsdk_alert_dialog"), null,
                true);
        mMessageText = (TextView) mView.findViewById(ResourceUtil.getId(
                mContext, "flsdk_game_alert_builer_message"));
        mOkButton = (Button) mView.findViewById(ResourceUtil.getId(mContext,
                "flsdk_game_alert_builder_okbut"));
        mCancelButton = (Button) mView.findViewById(ResourceUtil.getId(
                mContext, "flsdk_game_alert_builder_cancelbut"));
        mCenterButton = (Button) mView.findViewById(ResourceUtil.getId(
                mContext, "flsdk_game_alert_builder_centerBtn"));
        // Hidden by default so the dialog shows only the buttons whose text was set.
        mOkButton.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
        mCenterButton.setVisibility(View.GONE);
    }

    /**
     * A view that already sits in an earlier dialog cannot be added to a new one, hence the
     * removal from its old parent. The dialog is then shown first, made transparent, and given
     * content 280dp wide with wrapped height, e.g. 560px at density 2.
     */
    public void initAlert(View view) {
        // 再次显示时，视图先离开上一个对话框
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        alertDialog = new Dialog(mContext);
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(
                ResourceUtil.getDrawableId(mContext, "flsdk_transparent"));
        alertDialog.setContentView(view, new ViewGroup.LayoutParams(
                AppUtil.dip2px(mContext, 280), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Outside taps do not close the dialog. The default key listener consumes every key,
        // including Back, so without a custom listener it closes only through dismiss.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                return true;
            }
        });
        // A listener stored earlier by setOnKeyDownListener replaces the consume-all one.
        if (mOnKeyListener != null) {
            alertDialog.setOnKeyListener(mOnKeyListener);
        }
    }

    /**
     * 从已经被定义好的视图加载视图
     * 
     * @param resLayoutId
     */
    protected void initViewFromXml(int resLayoutId) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        mView = factory.inflate(resLayoutId, null);
    }

    /**
     * 设置提示对话框的标题栏文字。
     * 
     * @param title
     *            对话框的标题
     * @return AlertBuilder对象本身
     */
    public AlertBuilder setTitle(String title) {
        // The title string is parsed as HTML before it is shown.
        if (null != mTitleText)
            mTitleText.setText(Html.fromHtml(title));
        return this;
    }

    /**
     * 设置提示对话框的标题栏文字。
     * 
     * @param title
     *            对话框的标题
     * @return AlertBuilder对象本身
     */
    public AlertBuilder setTitle(int title) {
        if (null != mTitleText)
            mTitleText.setText(title);
        return this;
    }

    /**
     * 设置提示对话框的提示消息内容。如果使用从已经被定义好的XML加载的XML的时候该方法无作用。
     * 
     * @param message
     *            提示框的提示消息内容。
     * @return AlertBuilder对象本身
     */
    public AlertBuilder setMessage(String message) {
        // The message is parsed as HTML, so markup such as <br> is rendered rather than shown as
        // text.
        if (mMessageText != null) {
            mMessageText.setText(Html.fromHtml(message));
        }
        return this;
    }

    /**
     * 设置提示对话框的提示消息内容。如果使用从已经被定义好的XML加载的XML的时候该方法无作用。
     * 
     * @param message
     *            提示框的提示消息内容。
     * @return AlertBuilder对象本身
     */
    public AlertBuilder setMessage(int message) {
        if (mMessageText != null) {
            mMessageText.setText(message);
        }
        return this;
    }

    /**
     * 设置提示框的中间按钮的文本
     * 
     * @param text
     */
    public AlertBuilder setCenterButtonText(String text) {
        if (null != mCenterButton) {
            mCenterButton.setVisibility(View.VISIBLE);
            mCenterButton.setText(text);
        }
        return this;
    }

    /**
     * 设置提示框OK按钮的文本
     * 
     * @param text
     */
    public AlertBuilder setOkButtonText(String text) {
        if (null != mOkButton) {
            mOkButton.setVisibility(View.VISIBLE);
            mOkButton.setText(text);
        }
        return this;
    }

    /**
     * 设置提示框OK按钮的文本
     * 
     * @param textID
     */
    public AlertBuilder setOkButtonText(int textID) {
        if (null != mOkButton) {
            mOkButton.setVisibility(View.VISIBLE);
            mOkButton.setText(textID);
        }
        return this;
    }

    /**
     * 设置提示框取消按钮的文本
     * 
     * @param text
     */
    public AlertBuilder setCancelButtonText(String text) {
        if (null != mCancelButton) {
            mCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setText(text);
        }
        return this;
    }

    /**
     * 设置提示框取消按钮的文本
     * 
     * @param textID
     */
    public AlertBuilder setCancelButtonText(int textID) {
        if (null != mCancelButton) {
            mCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setText(textID);
        }
        return this;
    }

    /**
     * 设置形象窗口中间按钮事件监听器。
     * 
     * @param listener
     *            浮窗中间按钮事件监听器
     * @return AlertBuilder 构建器本身。
     */
    public AlertBuilder setCenterButtonListener(View.OnClickListener listener) {
        // A null listener is ignored, which leaves any earlier listener in place; the same holds
        // for the other two button setters.
        if (null != mCenterButton && null != listener) {
            mCenterButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置形象窗口取消事件监听器。
     * 
     * @param listener
     *            浮窗取消按钮事件监听器
     * @return AlertBuilder 构建器本身。
     */
    public AlertBuilder setCancelButtonListener(View.OnClickListener listener) {
        if (null != mCancelButton && null != listener) {
            mCancelButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置形象窗口按钮事件监听器。
     * 
     * @param listener
     *            浮窗按钮事件监听器
     * @return AlertBuilder 构建器本身。
     */
    public AlertBuilder setOkButtonListener(View.OnClickListener listener) {
        if (null != mOkButton && null != listener) {
            mOkButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置动作列表
     * 
     * @param actions
     * @param listener
     */
    public AlertBuilder setItems(String[] actions,
            AdapterView.OnItemClickListener listener) {
        // In this class it only hides the message, and the actions and listener are not used.
        // AlertListBuilder overrides it to fill its list. It assumes mMessageText was found, which
        // this class's initUI provides.
        mMessageText.setVisibility(View.GONE);

        return this;
    }

    public void show() {
        initAlert(mView);
    }

    /**
     * Same as show, then makes the dialog non-cancelable; it must come after initAlert because
     * alertDialog is created there.
     */
    public void cancelableAndShow() {
        initAlert(mView);
        alertDialog.setCancelable(false);
    }

    /**
     * Dismisses only the dialog from the latest show and does nothing before the first show.
     */
    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Stored for later shows and also applied at once if a dialog exists, so it works before or
     * after show. Passing null clears the stored listener but leaves the current dialog's listener
     * unchanged.
     */
    public AlertBuilder setOnKeyDownListener(DialogInterface.OnKeyListener onKeyListener) {
        mOnKeyListener = onKeyListener;
        if (onKeyListener != null && alertDialog != null) {
            alertDialog.setOnKeyListener(onKeyListener);
        }
        return this;
    }

}
