/*
 * Flow layout that places children left to right and starts a new row when a child would reach the
 * container's width. onMeasure counts rows with the same widths and spacing as onLayout. It
 * reports a height of rows times the last child's height plus spacing. onLayout then tracks each
 * child's right and bottom edges.
 */
package com.aldara.mall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyViewGroup extends ViewGroup {
    /**
     * extraSpacing is used in both onLayout and onMeasure, so the two agree on where a row
     * breaks.
     */
    private int extraSpacing = 10;   // 同一行中除第一个外每个View额外增加的水平间距
    private static final int spacing = 15; // 上下行之间的间距，边距

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);// 父类容器的宽度

        int row = 1;

        int sumw = 0;

        int per_h = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Example with width 300 and children 100 wide: the sums are 115, 240, then 365, which
            // breaks, so the third child starts row 2 at 115.
            sumw = sumw + child.getMeasuredWidth() + spacing + (i == 0 ? 0 : extraSpacing);

            per_h = child.getMeasuredHeight();

            // The row breaks when the sum reaches the width. The new row starts with this child's
            // width plus the left margin.
            if (sumw >= width) {
                row++;
                sumw = child.getMeasuredWidth() + spacing;
            }

        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize((per_h + spacing) * row, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();

        int x = 0;
        int y = 0;
        int row = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            if (i == 0) { // 实现控制边距
                // x and y are the child's right and bottom edges, so the first child's left edge
                // lands 15 pixels in.
                x = width + spacing;
                // With 40-pixel children, row 0 spans 15 to 55 and row 1 spans 70 to 110, matching
                // the measured (40 + 15) * 2.
                y = (height + spacing) * row + spacing + height;
            } else {
                x = x + width + spacing + extraSpacing;
                y = (height + spacing) * row + spacing + height;
            }
            if (x >= r - l) {
                x = width + spacing;
                row++;
                y = (height + spacing) * row + spacing + height;
            }
            childView.layout(x - width, y - height, x, y);
        }

    }
}
