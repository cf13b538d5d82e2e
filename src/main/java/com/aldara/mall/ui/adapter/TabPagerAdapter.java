/*
 * Feeds a ViewPager one fragment per entry of the caller's list, in list order. Optional tab
 * titles come from a parallel array indexed by the same position.
 */
package com.aldara.mall.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的Adapter
 */
public class TabPagerAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Only the three-argument constructor sets this; with the two-argument one it stays null.
     * getPageTitle indexes it by page position, so it needs at least as many entries as there are
     * fragments.
     */
    private String[] titles;
    public TabPagerAdapter(FragmentManager fm,List<Fragment> listFragment) {
        super(fm);

        fragments = listFragment;
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> listFragment,String[] TagText) {
        super(fm);

        fragments = listFragment;
        titles = TagText;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
