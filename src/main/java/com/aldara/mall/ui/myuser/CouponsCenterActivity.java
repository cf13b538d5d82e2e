/*
 * Shows the coupon center as six swipeable tabs, one CoupCenterFragment per index, titled from the
 * CoupCenter string array. The pager is built as soon as initWidget runs, and onResume and onPause
 * set a static CoreApplication flag that is true only while this screen is resumed.
 */
package com.aldara.mall.ui.myuser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.jalrator.lib.core.adapter.FragmentPageAdapter;

import lib.com.astuetz.PagerSlidingTabStrip;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 优惠券中心
 */
public class CouponsCenterActivity extends CoreActivity {
    /**
     * setupPager fills indices 0 to 5, so the size must match its loop count.
     */
    Fragment[] fragments = new Fragment[6];
    @BindView(id = R.id.view_pager_couponscenter)
    ViewPager viewPager;
    @BindView(id = R.id.pager_couponscenter)
    PagerSlidingTabStrip tabStrip;
    CouponsCenterPagerAdapter pagerAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupons_center);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The base initWidget runs first, so the bound views exist before the pager uses them.
        setupPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreApplication.isFragGetQuan = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreApplication.isFragGetQuan = false;
    }

    private void setupPager() {
        for (int i = 0; i < 6; i++) {
            // Each fragment gets its tab index so it knows which list it shows.
            CoupCenterFragment fragment = CoupCenterFragment.newInstance(i);
            fragments[i] = fragment;
        }

        pagerAdapter = new CouponsCenterPagerAdapter(getSupportFragmentManager());
        // Title i of the CoupCenter array is paired with fragments[i].
        pagerAdapter.setFragments(fragments, getResources().getStringArray(R.array.CoupCenter));

        // A limit of 6 with six pages keeps every fragment alive across tab switches.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(pagerAdapter);
        // The strip reads its tabs from the pager's adapter, so the adapter is attached first.
        tabStrip.setViewPager(viewPager);

        tabStrip.setUnderlineColor(android.R.color.transparent);
        tabStrip.setShowUnderline(true);
        tabStrip.setIndicatorColorResource(R.color.btn_color1);
        tabStrip.setIndicatorHeight(DensityUtils.dip2px(activity,3.0F));
    }

    /**
     * Supplies one custom tab view per page and lets every tab take clicks.
     */
    private class CouponsCenterPagerAdapter extends FragmentPageAdapter implements PagerSlidingTabStrip.CustomTabProvider, PagerSlidingTabStrip.OnTabClickListener, PagerSlidingTabStrip.TabClickFilter {

        @BindView(id = R.id.tv_tab)
        TextView tabTitle;

        public CouponsCenterPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getCustomTabView(int i) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_myorder_tab, null);
            // Binds the inflated view's controls into this adapter, so tabTitle points to the new
            // tab's TextView.
            org.kymjs.kjframe.ui.AnnotateUtil.initBindView(this, view);
            tabTitle.setGravity(Gravity.CENTER);
            tabTitle.setText(getPageTitle(i));
            return view;
        }

        @Override
        public boolean isTabClickable(int i) {
            // Every tab accepts clicks, whatever its position.
            return true;
        }

        @Override
        public void onTabClick(int i) {
        }
    }


}
