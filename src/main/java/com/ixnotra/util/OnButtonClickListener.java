/*
 * Callback for a tap on a row button; the screens here use only position.
 */
package com.ixnotra.util;

/**
 * 列表中按钮的点击回调
 */
public interface OnButtonClickListener {

    void onClick(int resId, int position);
}
