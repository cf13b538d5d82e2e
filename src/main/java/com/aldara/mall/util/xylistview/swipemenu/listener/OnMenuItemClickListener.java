/*
 * Callback taking a list position, a SwipeMenu and an item index.
 */
package com.aldara.mall.util.xylistview.swipemenu.listener;

import com.aldara.mall.util.xylistview.swipemenu.model.SwipeMenu;

public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
