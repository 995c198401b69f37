package com.fl.gamehelper.ui.util.bitmap.core;

/**
 * How a loaded picture is shown, handed to the Displayer. FinalBitmap shows pictures as they
 * are, so it sets nothing here.
 */
public class BitmapDisplayConfig {
}
