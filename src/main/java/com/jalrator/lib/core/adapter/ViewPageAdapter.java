/*
 * PagerAdapter over a given list of views. instantiateItem adds the view to the ViewPager and
 * returns it as the page key. isViewFromObject matches by identity, and destroyItem removes the
 * view. The overloads used take a View container and cast it to ViewPager. The constructor keeps
 * the caller's list reference rather than the empty list the field starts with.
 */
package com.jalrator.lib.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPageAdapter extends PagerAdapter {
	ArrayList<View> views = new ArrayList<View>();

	public ViewPageAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
}
