/*
 * Single-method callback contract that is handed a SwipeMenu through onMenuCreate.
 */
package com.aldara.mall.util.xylistview.swipemenu.listener;

import com.aldara.mall.util.xylistview.swipemenu.model.SwipeMenu;

public interface OnMenuCreateListener {
    void onMenuCreate(SwipeMenu menu);
}
