/*
 * Shows the user's orders as seven tabbed pages in a scrollable TabLayout bound to a ViewPager,
 * one MyOrderFragment per position; the starting tab comes from bound data under key "type".
 */
package com.aldara.mall.ui.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 我的订单页
 */
public class MyOrderActivity extends CoreUserActivity {

    @BindView(id = R.id.tab_layout)
    private TabLayout tabLayout;
    @BindView(id = R.id.vp_order)
    private ViewPager viewPager;

    /**
     * Index into tabTitles for the page shown first; stays 0 (the first tab) unless "type" data is
     * bound.
     */
    @BindData(key = "type")
    private int initialTab = 0;

    private static final String[] tabTitles = {"全部", "待付款", "待审核", "待发货", "待收货", "已完成", "退租／免赔"};

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_testfirst);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        setupViewPager();
    }

    @Override
    protected void onUserReady() {

    }

    private void setupViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; ++i) {
            // Fragment index i matches tabTitles position i, so each title labels its own page.
            fragments.add(MyOrderFragment.newInstance(i));
        }
        TabPagerAdapter adapter =
                new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(initialTab);
        // With seven pages, a limit of 6 keeps all pages alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(6);
    }
}
