/*
 * Shows three step images in a pager and three confirmation checkboxes that gate the way on to the
 * franchise audit screen. Each checkbox click copies its checked state into a boolean, and the
 * next button proceeds only when all three are set, forwarding the order id, clean type and order
 * detail this screen received. A translucent mask overlay appears until the user taps it once;
 * that tap saves a clean flag in shared preferences so later visits do not show it.
 */
package com.aldara.mall.ui.order;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class CleanMsgActivity extends CoreActivity {
    @BindView(id = R.id.close_cbox, click = true)
    private CheckBox closeCheckBox;
    @BindView(id = R.id.clean_cbox, click = true)
    private CheckBox cleanCheckBox;
    @BindView(id = R.id.exit_cbox, click = true)
    private CheckBox exitCheckBox;
    /**
     * Updated only from widgetClick; they start false on each new instance of this screen.
     */
    boolean closeChecked, cleanChecked, exitChecked;

    @BindView(id = R.id.nextmp_btn, click = true)
    private Button nextButton;
    @BindView(id = R.id.banner_vpager)
    private ViewPager bannerPager;

    @BindData(key = "action_order_id")
    private String orderId;
    @BindData(key = "cleantype")
    private int cleanType;
    @BindData(key = "orderDetailBean")
    private OrderDetail.OrderDetailBean orderDetail;
    @BindView(id = R.id.zhezhao_layout, click = true)
    private LinearLayout maskLayout;
    private BannerAdapter adapter;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Drawables for the pager pages; the length of this array sets the page count through
     * imageViews.
     */
    private int[] stepImages = new int[]{R.mipmap.clean_step1_img,
            R.mipmap.clean_step2_img, R.mipmap.clean_step3_img};

    @Override
    public void setRootView() {
        setContentView(R.layout.layout_clean_msg);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // 77 out of 255 is about 30 percent opacity for the mask background.
        maskLayout.getBackground().setAlpha(77);// 0~255透明度值

        // The mask is made visible only while the clean preference is false or absent; otherwise
        // the layout's own visibility applies.
        if (!CoreApplication.preferences.getBoolean("clean", false)) {
            maskLayout.setVisibility(View.VISIBLE);
        }
        initBanner();
    }

    private void initBanner() {
        // One ImageView per drawable, built once; the adapter hands out these same instances and
        // never inflates new ones.
        for (int i = 0; i < stepImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(stepImages[i]);
            imageViews.add(imageView);
        }
        adapter = new BannerAdapter();
        bannerPager.setAdapter(adapter);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerPager.setCurrentItem(0);
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.close_cbox:
                closeChecked = closeCheckBox.isChecked();
                break;
            case R.id.exit_cbox:
                exitChecked = exitCheckBox.isChecked();
                break;
            case R.id.clean_cbox:
                cleanChecked = cleanCheckBox.isChecked();
                break;

            case R.id.zhezhao_layout:
                maskLayout.setVisibility(View.INVISIBLE);
                // commit writes synchronously, so the flag is stored before the next time this
                // screen opens.
                CoreApplication.editor.putBoolean("clean", true);
                CoreApplication.editor.commit();
                break;

            case R.id.nextmp_btn:
                // All three booleans must be true; a second click unchecks a box, and because each
                // click re-reads isChecked the boolean follows it back to false.
                if (!(cleanChecked && closeChecked && exitChecked)) {
                    showToast("请确认上述内容是否勾选");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderDetailBean", orderDetail);
                bundle.putString("action_order_id", orderId);
                bundle.putInt("cleantype", cleanType);
                // This screen is not finished, so going back from the audit screen returns here
                // with the checkbox state unchanged.
                activity.showActivity(FranchiseAuditAvtivity.class, bundle);
                break;
        }
    }

    /**
     * 轮播图适配器
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the ImageViews themselves, so an identity comparison matches a page to its
            // key object.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing and re-adding the stored view works because each ImageView is attached only
            // while its page is instantiated.
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

    }
}
