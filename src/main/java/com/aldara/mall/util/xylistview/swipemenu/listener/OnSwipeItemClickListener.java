/*
 * Callback that SwipeMenuView.onClick invokes with itself, its SwipeMenu and the clicked item's
 * view id.
 */
package com.aldara.mall.util.xylistview.swipemenu.listener;

import com.aldara.mall.util.xylistview.swipemenu.model.SwipeMenu;
import com.aldara.mall.util.xylistview.swipemenu.view.SwipeMenuView;

public interface OnSwipeItemClickListener {
    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
