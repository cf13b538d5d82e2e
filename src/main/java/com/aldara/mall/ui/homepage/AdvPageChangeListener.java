package com.aldara.mall.ui.homepage;

import android.support.v4.view.ViewPager;

import com.aldara.mall.R;

/**
 * 首页广告栏翻页时点亮对应的小圆点，并让自动轮播从当前页继续
 */
public class AdvPageChangeListener implements ViewPager.OnPageChangeListener {

	private final MainFragment fragment;

	public AdvPageChangeListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.what.set(position);
		for (int i = 0; i < fragment.imageViews.length; i++) {
			fragment.imageViews[i].setBackgroundResource(i == position ? R.mipmap.dotlight : R.mipmap.dotgray);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
