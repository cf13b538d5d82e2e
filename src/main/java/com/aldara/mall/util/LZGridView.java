/*
 * GridView that measures tall enough to show every row and swallows drag moves, so it can sit
 * inside a scrolling parent without scrolling itself.
 */
package com.aldara.mall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class LZGridView extends GridView {

	public LZGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LZGridView(Context context) {
		super(context);
	}

	public LZGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; with AT_MOST the grid takes
		// the full height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only moves are swallowed; taps still reach the items.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;// 禁止Gridview进行滑动
		}
		return super.dispatchTouchEvent(ev);
	}

}
