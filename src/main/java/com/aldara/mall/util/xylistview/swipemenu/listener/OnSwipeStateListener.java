/*
 * Two callbacks, each given a position, for menu opening and closing.
 */
package com.aldara.mall.util.xylistview.swipemenu.listener;

public interface OnSwipeStateListener {
    public void onMenuOpen(int position);
    public void onMenuClose(int position);
}
