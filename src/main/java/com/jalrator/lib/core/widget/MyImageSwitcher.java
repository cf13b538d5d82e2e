package com.jalrator.lib.core.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 图片轮播：一个 ViewPager 加底部一排小圆点，可自动播放、可循环
 */
public class MyImageSwitcher extends FrameLayout {

	private static final long PLAY_INTERVAL = 3000;

	private final ViewPager viewPager;
	private final LinearLayout dotLayout;
	private boolean autoPlay;
	private boolean circlePlay = true;
	private int defaultDotIconResId;

	private final Runnable playNext = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = viewPager.getAdapter();
			if (!autoPlay || adapter == null || adapter.getCount() < 2) {
				return;
			}
			int next = viewPager.getCurrentItem() + 1;
			if (next >= adapter.getCount()) {
				if (!circlePlay) {
					return;
				}
				next = 0;
			}
			viewPager.setCurrentItem(next);
			postDelayed(this, PLAY_INTERVAL);
		}
	};

	public MyImageSwitcher(Context context) {
		this(context, null);
	}

	public MyImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotLayout = new LinearLayout(context);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotParams.bottomMargin = dp(10);
		addView(dotLayout, dotParams);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
		dotLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(defaultDotIconResId);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
			params.leftMargin = dp(4);
			params.rightMargin = dp(4);
			dotLayout.addView(dot, params);
		}
		selectDot(viewPager.getCurrentItem());
		restartPlay();
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		restartPlay();
	}

	public void setCirclePlay(boolean circlePlay) {
		this.circlePlay = circlePlay;
	}

	public void setShowDot(boolean showDot) {
		dotLayout.setVisibility(showDot ? VISIBLE : GONE);
	}

	/** 圆点图标；选中的圆点处于 selected 状态，用 selector 区分 */
	public void setDefaultDotIconResId(int defaultDotIconResId) {
		this.defaultDotIconResId = defaultDotIconResId;
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i)).setImageResource(defaultDotIconResId);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(playNext);
		super.onDetachedFromWindow();
	}

	private void restartPlay() {
		removeCallbacks(playNext);
		if (autoPlay) {
			postDelayed(playNext, PLAY_INTERVAL);
		}
	}

	private void selectDot(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setSelected(i == position);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
