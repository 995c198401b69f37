/*
 * Compound input row that inflates a title, an edit field and a clear button from one layout into
 * this RelativeLayout. init inflates and wires the widgets, and onFinishInflate attaches the
 * inflated view at full width. The framework calls onFinishInflate after XML inflation, and the
 * code-only constructor calls it itself. The clear button is visible only while the field holds
 * text, and tapping it empties the field.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.ResourceUtil;

public class BaseEditTextView extends RelativeLayout {
    protected TextView mTitleTx;
    protected EditText mContentEt;
    protected Button mClearBtn;
    protected Context mContext;
    protected View mView;

    public BaseEditTextView(Context context) {
        super(context);
        init(context);
        // 代码创建时没有 onFinishInflate，内容在这里加入
        onFinishInflate();
    }

    /**
     * Used for XML inflation; the content is attached later, when the framework calls
     * onFinishInflate.
     */
    public BaseEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs after super(), by which point the textWatcher and ClearBtnListener field initializers
     * have run, so both are non-null when attached here.
     */
    public void init(Context c) {
        mContext = c;
        mView = LayoutInflater.from(mContext).inflate(
                ResourceUtil.getLayoutId(mContext, "flsdk_base_edit_layout"),
                null);
        mContentEt = (EditText) findViewById(mView, "flsdk_base_edit");
        mTitleTx = (TextView) findViewById(mView, "flsdk_base_edit_title");
        mClearBtn = (Button) findViewById(mView, "flsdk_base_edit_clear");
        // Hidden until afterTextChanged sees at least one character.
        mClearBtn.setVisibility(View.GONE);
        mContentEt.addTextChangedListener(textWatcher);
        mClearBtn.setOnClickListener(ClearBtnListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        addView(mView, layoutParams);
    }

    /**
     * Resolves idName through ResourceUtil, so widgets are found by resource name.
     */
    public View findViewById(View v, String idName) {
        return v.findViewById(ResourceUtil.getId(mContext, idName));
    }

    private OnClickListener ClearBtnListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mContentEt.setText("");
        }
    };

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, typing one character shows the button; deleting it, or tapping clear,
            // which sets empty text, hides the button again.
            if (mContentEt.getText().length() > 0) {
                mClearBtn.setVisibility(View.VISIBLE);

            } else {
                mClearBtn.setVisibility(View.GONE);

            }
        }
    };

    /**
     * 设置取消按钮的监听
     * 
     * @param listener
     */
    public void setCancleBtnClickListener(OnClickListener listener) {
        // Replaces ClearBtnListener, so the button no longer empties the field unless the new
        // listener does so.
        mClearBtn.setOnClickListener(listener);
    }

    /**
     * 添加输入的变化的监听
     * 
     * @param wacher
     */
    public void addEditTextChaneedListener(TextWatcher wacher) {
        // Adds a watcher alongside the internal one, so clear-button visibility keeps updating.
        mContentEt.addTextChangedListener(wacher);

    }

    /**
     * 监听焦点变化
     * 
     * @param listener
     */
    public void setEditTextOnFocusChangeListener(
            OnFocusChangeListener listener) {
        mContentEt.setOnFocusChangeListener(listener);
    }
}
