/*
 * Keeps one drop-down listener in a single shared static instance. Each set replaces the last one,
 * and getDropCallback returns null until one is set, so callers must check it.
 */
package com.fl.gamehelper.ui.util;

/**
 * 视图回调: the screen that wants to hear which account was picked from a drop-down.
 */
public class ViewCallBack {

	public static final ViewCallBack instance = new ViewCallBack();

	private DropCallback dropCallback;

	public DropCallback getDropCallback() {
		return dropCallback;
	}

	public void setDropCallback(DropCallback dropCallback) {
		this.dropCallback = dropCallback;
	}

	/** 下拉框选中账号 */
	public interface DropCallback {
		public void doDropCallback(String accountName);
	}
}
