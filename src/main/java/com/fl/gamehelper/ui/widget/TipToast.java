/*
 * Provides one shared Toast with two prebuilt TextViews from the same layout: a plain one shown
 * briefly at the bottom and a styled one with a logo shown longer at the top. Each show method
 * swaps in its view, sets gravity and duration, then shows the toast.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.fl.gamehelper.ui.util.ResourceUtil;

public class TipToast extends Toast {
	/**
	 * Created by the first getToast call; later calls return this instance and ignore the context
	 * they pass.
	 */
	private static TipToast instance = null;
	private Context context;
	private	TextView text;
	private TextView welText;
	
	private TipToast(Context context)
	{
	    super(context);
	    this.context = context;
	    init();
	}
	public static TipToast getToast(Context context)
	{
	    if(instance == null)
	    {
	        instance = new TipToast(context);
	    }
	    return instance;
	}
	
	private void init()
	{
	    LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		text = (TextView) inflate.inflate(ResourceUtil.getLayoutId(context, "flsdk_toast_layout"), null);
		welText = (TextView) inflate.inflate(ResourceUtil.getLayoutId(context, "flsdk_toast_layout"), null);
		Drawable drawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "flsdk_toast_logo"));  
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
      
		// The logo sits to the left of the text; without the bounds set just above it would not be
		// drawn.
		welText.setCompoundDrawables(drawable, null, null, null);
		welText.setTextColor(Color.WHITE);
		welText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// The padding values are raw pixels, not scaled to screen density.
		welText.setPadding(20, 6, 20, 6);
		welText.setBackgroundResource(ResourceUtil.getDrawableId(context, "flsdk_toast_wel_bg"));

	}
	
	/**
	 * Title: show
	 * Decription: 显示簡單Toast
	 */
	public void show(String msg)
	{
		// The view is set again on each call because both variants share one Toast and showAtTop
		// may have replaced it.
		setView(text);
	    text.setText(msg);
	    setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
	    setDuration(Toast.LENGTH_SHORT);
	  	show();
	}
	
	/**
	 * The int is handed to TextView.setText(int), so it must be a string resource id, not a number
	 * to display.
	 */
	public void show(int msg)
	{
		setView(text);
	    text.setText(msg);
	    setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
	    setDuration(Toast.LENGTH_SHORT);
	  	show();
	}
	
	public void showAtTop(String msg)
	{
		setView(welText);
	    // A leading space separates the text from the logo; the resource-id variant below adds
	    // none.
	    welText.setText(" "+msg);
	    setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
	    setDuration(Toast.LENGTH_LONG);
	  	show();
	}
	
	public void showAtTop(int msg)
	{
		setView(welText);
	    welText.setText(msg);
	    setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
	    setDuration(Toast.LENGTH_LONG);
	  	show();
	}
}
