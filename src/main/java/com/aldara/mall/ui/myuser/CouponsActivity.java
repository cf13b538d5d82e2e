/*
 * Shows the user's coupons as three swipeable tabs, and offers static helpers that price and
 * describe coupon lists. setupPager makes one CouponsFragment per tab index and pairs it with a
 * title from a string array. It then links the ViewPager to the tab strip, whose tabs are views
 * inflated by the inner adapter. onResume and onPause set a static flag on CoreApplication, so it
 * is true only while this screen is resumed. getCouponNum and getCouponContent both compare each
 * bean's coupon type against the type keys held in the static fields.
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
import com.aldara.mall.bean.api.entity.Citem_zulinBean;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.ui.main.MainActivity;
import com.jalrator.lib.core.adapter.FragmentPageAdapter;

import java.util.List;

import lib.com.astuetz.PagerSlidingTabStrip;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 我的优惠券主Activity
 */
public class CouponsActivity extends CoreUserActivity {

    @BindData(key = "from")//from为receiver时，返回键跳转到主页
    private String from;

    /**
     * Holds one fragment per tab; setupPager fills indices 0 to 2, so the size must match its loop
     * count.
     */
    Fragment[] fragments = new Fragment[3];
    @BindView(id = R.id.view_pager_coupons)
    ViewPager viewPager;
    @BindView(id = R.id.pager_coupons)
    PagerSlidingTabStrip tabStrip;
    CouponsPagerAdapter pagerAdapter;

    //优惠券总共几种
    public static String t_rental_coupon = "t_rental_coupon"; //时间
    public static String t_voucher_coupon = "t_voucher_coupon"; //代金券
    public static String t_cash_coupon = "t_cash_coupon"; //现金
    public static String t_integral_coupon = "t_integral_coupon"; //积分
    public static String t_exchange_coupon = "t_exchange_coupon"; //换购
    public static String t_qualification_coupon = "t_qualification_coupon"; //凭证
    public static String t_repair_recycle_coupon = "t_repair_recycle_coupon"; //维修回收

    @Override
    public void setRootView() {

        setContentView(R.layout.activity_coupons);
    }

    @Override
    protected void onUserReady() {
        // The pager is built only once this callback runs, so the tabs stay empty until then.
        setupPager();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The null check comes first because calling equals on a missing extra would throw
        // NullPointerException.
        if (from != null && from.equals("receiver")) {
            titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the main screen and then finishes this one, so back does not return
                    // here.
                    activity.showActivity(MainActivity.class);
                    finish();
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onPause, so the flag is true only between resume and pause.
        CoreApplication.isFragQuan = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreApplication.isFragQuan = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupPager() {
        for (int i = 0; i < 3; i++) {
            // Each fragment gets its tab index so it knows which coupon list it belongs to.
            CouponsFragment fragment = CouponsFragment.getInstance(i);
            fragments[i] = fragment;
        }
        pagerAdapter = new CouponsPagerAdapter(getSupportFragmentManager());
        // Titles come from the arrCoup string array by position, pairing title i with
        // fragments[i].
        pagerAdapter.setFragments(fragments, getResources().getStringArray(R.array.arrCoup));

        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // The strip builds its tabs from the pager's adapter, so the adapter is attached first.
        tabStrip.setViewPager(viewPager);

        tabStrip.setUnderlineColor(android.R.color.transparent);
        tabStrip.setShowUnderline(true);
        tabStrip.setIndicatorColorResource(R.color.btn_color1);
        // Converts 3dp into pixels for the current screen density.
        tabStrip.setIndicatorHeight(DensityUtils.dip2px(activity,3.0F));
    }

    private class CouponsPagerAdapter extends FragmentPageAdapter implements PagerSlidingTabStrip.CustomTabProvider, PagerSlidingTabStrip.OnTabClickListener, PagerSlidingTabStrip.TabClickFilter {
        /**
         * Rebound on every getCustomTabView call, so it always points at the most recently
         * inflated tab.
         */
        @BindView(id = R.id.tv_tab)
        TextView tabTitle;

        public CouponsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getCustomTabView(int i) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_myorder_tab, null);
            // Binding into the adapter itself is what makes tabTitle refer to the TextView of the
            // view inflated just above.
            org.kymjs.kjframe.ui.AnnotateUtil.initBindView(this, view);//把view中的控件绑定到注解字段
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

    /**
     * Only voucher coupons yield a nonzero value; every other type returns 0. Types 2 and 3 treat
     * coupon_value as a percent of zujinjia and of mianpeijia, e.g. type 3 "10" with mianpeijia 50
     * gives 10 / 100 * 50 = 5.0. An
     * unknown key type also returns 0, and a non-numeric key type or value throws
     * NumberFormatException.
     */
    public static double getCouponNum(Citem_zulinBean bean, double zujinjia, double mianpeijia) {
        // Stays 0 unless the voucher branch sets it; a null bean or coupon type throws
        // NullPointerException at the first equals.
        double num = 0;
        if (bean.getCoupon_type().equals(t_rental_coupon)) {

        } else if (bean.getCoupon_type().equals(t_voucher_coupon)) {//求代金券金额
            switch (Integer.parseInt(bean.getVoucher_key_type())) {
                case 0:
                    // Key types 0 and 1 take the value as a fixed amount, ignoring both prices;
                    // for example "20" gives 20.0.
                    num = Double.parseDouble(bean.getCoupon_value());
                    break;
                case 1:
                    num = Double.parseDouble(bean.getCoupon_value());
                    break;
                case 2:
                    num = Double.parseDouble(bean.getCoupon_value()) / 100 * zujinjia;
                    break;
                case 3:
                    num = Double.parseDouble(bean.getCoupon_value()) / 100 * mianpeijia;
                    break;
            }
        } else if (bean.getCoupon_type().equals(t_cash_coupon)) {

        } else if (bean.getCoupon_type().equals(t_integral_coupon)) {

        } else if (bean.getCoupon_type().equals(t_exchange_coupon)) {

        } else if (bean.getCoupon_type().equals(t_qualification_coupon)) {

        } else if (bean.getCoupon_type().equals(t_repair_recycle_coupon)) {

        }

        return num;
    }

    //获取优惠券对人显示的内容
    public static String getCouponContent(List<Citem_zulinBean> list) {
        // Each matched coupon adds a piece that starts with "+", and the leading one is cut off at
        // the end.
        String str = "";

        for (int i = 0; i < list.size(); i++) {
            Citem_zulinBean bean = list.get(i);
            // A null coupon type throws NullPointerException here, and a type with no branch adds
            // nothing.
            if (bean.getCoupon_type().equals(t_rental_coupon)) {
                //赠送天数t_rental_coupon
                str = str + "+赠" + bean.getCoupon_value() + "天";
            } else if (bean.getCoupon_type().equals(t_cash_coupon)) {
                //现金t_cash_coupon
                str = str + "+¥" + bean.getCoupon_value();
            } else if (bean.getCoupon_type().equals(t_integral_coupon)) {
                //积分t_integral_coupon
                str = str + "+积分+" + bean.getCoupon_value();
            } else if (bean.getCoupon_type().equals(t_qualification_coupon)) {
                //凭证t_qualification_coupon
                str = str + "+" + bean.getQualification_product();
            } else if (bean.getCoupon_type().equals(t_voucher_coupon)) {
                //代金卷t_voucher_coupon
                switch (Integer.parseInt(bean.getVoucher_key_type())) {
                    case 0://租金减固定金额
                        // A voucher key type outside 0 to 3 adds nothing, and a non-numeric one
                        // throws NumberFormatException.
                        str = str + "+租金-¥" + bean.getCoupon_value();
                        break;
                    case 1://免赔减固定金额
                        str = str + "+免赔-¥" + bean.getCoupon_value();
                        break;
                    case 2://租金按百分比
                        str = str + "+租金-" + bean.getCoupon_value() + "%";
                        break;
                    case 3://免赔按百分比
                        str = str + "+免赔-" + bean.getCoupon_value() + "%";
                        break;
                }
            } else if (bean.getCoupon_type().equals(t_exchange_coupon)) {
                //t_exchange_coupon
                str = str + "+" + bean.getCoupon_value();
            }
        }

        // An empty list, or one whose coupons all went unmatched, yields the "无优惠" text instead of
        // an empty string.
        if(str.length()==0)
            return "无优惠";
        else
            return str.substring(1, str.length());//去掉开头的"+"
    }
}
