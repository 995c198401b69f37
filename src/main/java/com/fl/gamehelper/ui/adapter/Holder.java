package com.fl.gamehelper.ui.adapter;

/**
 * 列表项控件句柄, kept in the item view's tag by BaseAdapter.
 */
public interface Holder {
}
