/*
 * A GridView that measures itself to the full height of all its rows and does not scroll on its
 * own, so it can sit inside a ScrollView that does the scrolling.
 */
package com.aldara.mall.common.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 类描述：高度完全展开的GridView，可嵌套在ScrollView中使用
 */
public class LZGridView extends GridView {

    public LZGridView(Context context) {
        super(context);
    }

    public LZGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LZGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 拦截滑动事件，自身不滚动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are consumed here and never reach the grid or its children, so the grid
        // cannot scroll itself; down and up events still pass through, so taps on items work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit; with AT_MOST the grid measures to the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
