/*
 * Hosts two product tabs in a ViewPager driven by a sliding tab strip. It also publishes whether
 * it is visible through the static CoreApplication.isFragGood flag. initWidget calls
 * initViewPager, which builds a TabPagerAdapter over the two fixed fragments with titles from
 * arrGoodsTitles. It then attaches the strip and styles its indicator. The adapter supplies a
 * custom inflated view for each tab.
 */
package com.aldara.mall.ui.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.Custom_Fragment;
import com.jalrator.lib.core.adapter.FragmentPageAdapter;

import lib.com.astuetz.PagerSlidingTabStrip;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class ProductFragment extends Custom_Fragment {

	/**
	 * The two pages are created together with this fragment; their array order is the tab order.
	 */
	Fragment[] fragments=new Fragment[]{
			new FragmentPackage(),
			new FragmentGoods() } ;

	@BindView(id = R.id.view_pager_order1)
    ViewPager viewPager;
	@BindView(id = R.id.pager_order_tab1)
    PagerSlidingTabStrip tabStrip;
	
	TabPagerAdapter tabAdapter;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_product,
				container, false);
		return view;
	}
	
	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
		initViewPager();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The flag mirrors visibility: true when shown to the user, false otherwise.
		if (isVisibleToUser) {
			CoreApplication.isFragGood = true;
		}else {
			CoreApplication.isFragGood = false;

		}

	}
	
	private void initViewPager(){
		
		// The child fragment manager is used because the pages are nested inside this fragment.
		tabAdapter = new TabPagerAdapter(getChildFragmentManager());
		tabAdapter.setFragments(fragments, getResources().getStringArray(R.array.arrGoodsTitles));
		
		// A limit of 2 covers both pages, so switching tabs keeps the other page alive instead of
		// rebuilding it.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(tabAdapter);
		tabStrip.setViewPager(viewPager);
		
		
		tabStrip.setUnderlineColor(android.R.color.transparent);
        tabStrip.setShowUnderline(true);
        tabStrip.setIndicatorColorResource(R.color.btn_color1);
        // Converts 3dp to pixels for the current screen density.
        tabStrip.setIndicatorHeight(DensityUtils.dip2px(activity,3f));
        viewPager.setCurrentItem(0, false);
		
	}
	
	private class TabPagerAdapter extends FragmentPageAdapter
			implements PagerSlidingTabStrip.CustomTabProvider, PagerSlidingTabStrip.OnTabClickListener, PagerSlidingTabStrip.TabClickFilter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@BindView(id = R.id.tv_tab)
		TextView tabTitleView;

		@Override
		public View getCustomTabView(int position) {
			// Each call inflates a fresh tab layout and rebinds tabTitleView to it. The field
			// therefore always points at the most recently built tab.
			View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.activity_myorder_tab, null);
			org.kymjs.kjframe.ui.AnnotateUtil.initBindView(this, view);
			tabTitleView.setGravity(Gravity.CENTER);
			tabTitleView.setText(getPageTitle(position));
			return view;
		}

		@Override
		public void onTabClick(int position) {
		}

		@Override
		public boolean isTabClickable(int position) {
			// Every tab position is accepted as clickable.
			return true;
		}
	}

}
