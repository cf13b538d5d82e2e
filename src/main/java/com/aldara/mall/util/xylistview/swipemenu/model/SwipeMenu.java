package com.aldara.mall.util.xylistview.swipemenu.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one list row's swipe menu, in the order they are shown.
 */
public class SwipeMenu {
    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
