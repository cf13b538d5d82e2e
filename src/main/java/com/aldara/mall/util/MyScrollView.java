/*
 * ScrollView that reports every scroll change, with new and old offsets, to one optional listener,
 * and draws no fading edges. It has only the XML constructor.
 */
package com.aldara.mall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import cn.finalteam.galleryfinal.widget.zoonview.GestureDetector;
import cn.finalteam.galleryfinal.widget.zoonview.OnGestureListener;

public class MyScrollView extends ScrollView {

	private ScrollViewListener scrollListener = null;
	/**
	 * Every method here returns false or does nothing, so this detector adds no touch handling.
	 */
	private GestureDetector gestureDetector = new GestureDetector() {

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return false;
		}

		@Override
		public void setOnGestureListener(OnGestureListener l) {

		}

		@Override
		public boolean isScaling() {
			return false;
		}

		@Override
		public boolean isDragging() {
			return false;
		}
	};

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	// 滚动接口监听
	public interface ScrollViewListener {
		void onScrolled(MyScrollView view, int x, int y, int oldx, int oldy);
	}

	// 设置接口监听
	public void setScrollViewListener(ScrollViewListener l) {
		// Replaces any earlier listener; null stops notifications.
		this.scrollListener = l;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The parent runs first, so the listener sees the view already at its new offset.
		super.onScrollChanged(x, y, oldx, oldy);
		// 当前scroll有监听，就通知监听
		if (scrollListener != null)
			scrollListener.onScrolled(this, x, y, oldx, oldy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The scroll view intercepts drags as usual; the stub never adds interceptions
		// of its own.
		return super.onInterceptTouchEvent(ev) || gestureDetector.onTouchEvent(ev);
	}

}
