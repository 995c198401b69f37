/*
 * Loads a picture from a URL on a new background thread for each request, then shows it in an
 * ImageView from the main thread. display starts the thread, and the anonymous Downloader copies
 * the HTTP body into memory. BitmapFactory decodes it, and a Handler on the main looper passes the
 * result to the Displayer. Nothing is cached, so each call downloads again.
 */
package com.fl.gamehelper.ui.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fl.gamehelper.ui.util.bitmap.core.BitmapDisplayConfig;
import com.fl.gamehelper.ui.util.bitmap.display.Displayer;
import com.fl.gamehelper.ui.util.bitmap.download.Downloader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载: downloads a picture from its address off the main thread and shows it in the
 * ImageView on the main thread.
 */
public class FinalBitmap {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BitmapDisplayConfig mConfig = new BitmapDisplayConfig();

    private final Downloader mDownloader = new Downloader() {
        @Override
        public boolean downloadToLocalStreamByUrl(String url, OutputStream outputStream) {
            // Any exception gives false, including the IOException that getInputStream throws for
            // an HTTP error status, and display treats false as a failed load.
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, n);
                    }
                    in.close();
                    return true;
                } finally {
                    // Disconnecting in finally releases the connection whether the copy finishes
                    // or throws.
                    connection.disconnect();
                }
            } catch (Exception e) {
                return false;
            }
        }
    };

    private final Displayer mDisplayer = new Displayer() {
        @Override
        public void loadCompletedisplay(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config) {
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void loadFailDisplay(ImageView imageView, Bitmap bitmap) {
            // The fail path is always called with null, so a failed load leaves whatever the view
            // already shows.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    private FinalBitmap() {
    }

    /**
     * The context is not used. Every call builds an independent loader with its own Handler.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    /** An empty address leaves the view as it is; a failed load keeps what it shows. */
    public void display(final ImageView imageView, final String url) {
        if (imageView == null || url == null || url.length() == 0) {
            return;
        }
        // There is one thread per call and no cancelling. If two loads target the same view, both
        // finish, and the one that completes last is shown.
        new Thread("FinalBitmap") {
            @Override
            public void run() {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                // decodeByteArray returns null for bytes that are not an image, so undecodable
                // data takes the same path as a failed download.
                final Bitmap bitmap = mDownloader.downloadToLocalStreamByUrl(url, data)
                        ? BitmapFactory.decodeByteArray(data.toByteArray(), 0, data.size()) : null;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            mDisplayer.loadCompletedisplay(imageView, bitmap, mConfig);
                        } else {
                            mDisplayer.loadFailDisplay(imageView, null);
                        }
                    }
                });
            }
        }.start();
    }
}
