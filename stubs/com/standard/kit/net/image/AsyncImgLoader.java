package com.standard.kit.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the outside library's image loader: fetches a picture from its address on a
 * worker thread and sets it on the view on the main thread. An empty address or a failed fetch
 * leaves the view as it is.
 */
public class AsyncImgLoader {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public AsyncImgLoader(Context aContext) {
	}

	public void setViewImage(final ImageView aView, final String aUrl) {
		if (aView == null || aUrl == null || aUrl.length() == 0) {
			return;
		}
		new Thread("AsyncImgLoader") {
			@Override
			public void run() {
				final Bitmap bitmap = load(aUrl);
				if (bitmap != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							aView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}.start();
	}

	private static Bitmap load(String aUrl) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
			try {
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
