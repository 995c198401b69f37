/*
 * Contract for fetching a URL into a given OutputStream and reporting whether it succeeded.
 */
package com.fl.gamehelper.ui.util.bitmap.download;

import java.io.OutputStream;

public interface Downloader {

    public boolean downloadToLocalStreamByUrl(String url, OutputStream outputStream);

}
