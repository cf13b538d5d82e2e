/*
 * ViewPager adapter backed by a Fragment array and an optional title array. setFragments swaps in
 * a new array after removing each old fragment that differs at the same index. getItemPosition
 * always answers POSITION_NONE, so every notifyDataSetChanged makes the pager recreate all its
 * pages.
 */
package com.jalrator.lib.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class FragmentPageAdapter extends FragmentPagerAdapter {
	protected Fragment[] fragments;
	protected String[] titles;
	FragmentManager fragmentManager;

	public FragmentPageAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
	}

	/**
	 * 设置 fragment，移除不再使用的旧 fragment
	 */
	public void setFragments(Fragment[] fragments, String[] titles) {
		if (this.fragments != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// The loop runs over the old length and indexes the new array at the same positions.
			// The new array must therefore be non-null and at least as long as the old one.
			for (int i = 0; i < this.fragments.length; i++) {
				if(this.fragments[i] != fragments[i])
					ft.remove(this.fragments[i]);
			}
			ft.commitAllowingStateLoss();
			// Runs the removals at once, so they are applied before notifyDataSetChanged asks the
			// pager to rebuild.
			fragmentManager.executePendingTransactions();
		}

		this.fragments = fragments;
		// Passing null titles keeps the previous titles.
		if(titles != null)
			this.titles = titles;
		notifyDataSetChanged();

	}
	
	/**
	 * 设置 fragment
	 */
	public void setFragments(Fragment[] fragments) {
		setFragments(fragments, null);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position without a title gets "".
		return titles != null && titles.length > position ? titles[position] : "";
	}

	@Override
	public int getCount() {
		// setFragments must be called before the pager asks for the count. Otherwise fragments is
		// null and this throws.
		return fragments.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}
    
    public int resolvePosition(Object object) {
    	// Gives callers the PagerAdapter default, POSITION_UNCHANGED, which the override below
    	// hides.
    	return super.getItemPosition(object);
    }
    
    @Override
    public int getItemPosition(Object object) {
    	return POSITION_NONE;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	return (Fragment)super.instantiateItem(container, position);
    }
}
