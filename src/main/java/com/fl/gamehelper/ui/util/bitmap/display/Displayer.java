/*
 * Callback contract for putting a bitmap into an ImageView, with one method for a completed load,
 * which also receives the display config, and one for a failed load.
 */
package com.fl.gamehelper.ui.util.bitmap.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fl.gamehelper.ui.util.bitmap.core.BitmapDisplayConfig;

public interface Displayer {
    public void loadCompletedisplay(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config);
    public void loadFailDisplay(ImageView imageView,Bitmap bitmap);
}
