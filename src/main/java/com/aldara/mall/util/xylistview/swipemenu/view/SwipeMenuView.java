/*
 * Builds a horizontal row of clickable cells from a SwipeMenu's items and forwards their clicks to
 * an OnSwipeItemClickListener. The constructor adds one centered vertical LinearLayout per item,
 * holding an optional icon above an optional title, with the item's index as the cell's view id. A
 * click is reported only when a listener is set and the SwipeMenuLayout given to setLayout reports
 * it is open. setLayout must therefore be called before any click reaches a view that has a
 * listener.
 */
package com.aldara.mall.util.xylistview.swipemenu.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.util.xylistview.PullToRefreshSwipeMenuListView;
import com.aldara.mall.util.xylistview.swipemenu.model.SwipeMenu;
import com.aldara.mall.util.xylistview.swipemenu.model.SwipeMenuItem;
import com.aldara.mall.util.xylistview.swipemenu.listener.OnSwipeItemClickListener;

/**
 * 侧滑菜单封装的view
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private PullToRefreshSwipeMenuListView listView;
    private SwipeMenu menu;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private SwipeMenuLayout layout;

    /**
     * Set and read by callers; onClick does not use it.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SwipeMenuView(SwipeMenu menu, PullToRefreshSwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        // Ids start at 0 and follow item order, so each cell's id equals its index in
        // getMenuItems(); onClick passes that id on as the index.
        int id = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItemView(item, id++);
        }
    }

    /**
     * use layout type, for keep the center of item
     *
     * @param item
     *         MenuItem
     * @param id
     *         pos
     */
    private void addItemView(SwipeMenuItem item, int id) {
        // Each cell is the item's width wide and fills the menu's height.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        // All cells share this view as their click listener; the cell id tells them apart.
        parent.setOnClickListener(this);
        addView(parent);

        // The icon is added before the title, so it sits above it; an item with neither shows only
        // its background.
        if (item.getIcon() != null) {
            parent.addView(createIconView(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitleView(item));
        }

    }

    private ImageView createIconView(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTitleView(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) reads the value in sp.
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }


    @Override
    public void onClick(View v) {
        // Clicks while the menu is closed are dropped.
        if (onSwipeItemClickListener != null && layout.isOpen()) {
            onSwipeItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.layout = mLayout;
    }

}
