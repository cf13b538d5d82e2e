package com.aldara.mall.ui.homepage;

import android.support.v4.view.ViewPager;

import com.aldara.mall.R;

/**
 * 商品详情图片翻页时点亮对应的小圆点，并让自动轮播从当前页继续
 */
public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

	private final GoodsDetailsActivity activity;

	public BannerPageChangeListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.what.set(position);
		for (int i = 0; i < activity.imageViews.length; i++) {
			activity.imageViews[i].setBackgroundResource(i == position ? R.drawable.ic_mine_position_lock : R.drawable.common_slide_dot);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
