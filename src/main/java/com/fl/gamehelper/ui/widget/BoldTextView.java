/*
 * TextView that draws its text in fake bold by setting its paint's fake-bold flag; it can only be
 * built with an AttributeSet, as during layout inflation.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/** 
 * 设置textview字体粗体 加粗效果 
 */  
public class BoldTextView extends TextView {

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextPaint paint = getPaint();
        paint.setFakeBoldText(true);
    }

}
