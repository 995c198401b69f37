package com.standard.kit.file;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the outside library's file helper, on the device's external storage.
 */
public class FileUtil {
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

	/** The SDK's own folder on external storage, ending in "/". */
	public static String getSavePath() {
		return SDCARD_PATH + "/flgamesdk/";
	}

	/** Writes the bytes to the file, making its folders; false on failure. */
	public static boolean createNewFile(String aPath, byte[] aData) {
		File file = new File(aPath);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(aData);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean isEixstsFile(String aPath) {
		return new File(aPath).exists();
	}

	public static boolean delFile(String aPath) {
		return new File(aPath).delete();
	}
}
