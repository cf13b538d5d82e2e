/*
 * Main screen that hosts four fragments in a ViewPager, with a tab strip whose icons can be
 * replaced by server-supplied ones. initWidget posts a runnable to TabSetupHandler that first sets
 * built-in tab drawables. It then overlays icons from the "appIcons" extra whose date window
 * applies and finally sends message 0, which builds the adapter and attaches the strip.
 * Separately, a forced-update query sets needUpdateFlag, and only then is the Pgyer update
 * listener registered, so its dialog knows whether the update is compulsory. The activity also
 * handles a double Back press to exit, and a one-time jump to the tab named by the "fragment_id"
 * extra.
 */
package com.aldara.mall.ui.main;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.GetAppIcon;
import com.aldara.mall.bean.api.entity.IconBean;
import com.aldara.mall.bean.api.entity.ReMenBean;
import com.aldara.mall.bean.api.request.VersionRequest;
import com.aldara.mall.bean.api.response.Update_VersionResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.newfragment.BrandNewFragment;
import com.aldara.mall.ui.newfragment.DailyRentFragment;
import com.aldara.mall.ui.newfragment.FirstFragment;
import com.aldara.mall.ui.user.UserFragment;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.jalrator.lib.core.adapter.FragmentPageAdapter;
import com.jalrator.lib.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.com.astuetz.PagerSlidingTabStrip;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;

public class MainActivity extends CoreActivity {

    public static final String TAG = MainActivity.class.getName();
    /**
     * Set in setupHandler. It runs the icon runnable and then the message that builds the pager,
     * so the adapter exists only after that runnable has finished.
     */
    private TabSetupHandler handler;
    public static boolean isopen = true;

    /** Distance in metres between two positions (latitude, longitude in degrees). */
    public static double gps2m(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula with an earth radius of 6378137 m. Example: points at latitude 0 and 1
        // on the same longitude give about 6378137 × π/180 ≈ 111319 m.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6378137 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
    private FirstFragment firstFragment = new FirstFragment();
    private BrandNewFragment brandNewFragment = new BrandNewFragment();
    private DailyRentFragment dailyRentFragment = new DailyRentFragment();
    private UserFragment userFragment = new UserFragment();
    /**
     * Array order sets tab order. The indices 0–3 line up with tabIcons, the onTabClick events and
     * the "00"–"33" codes in onResume.
     */
    Fragment fragments[] = {firstFragment, brandNewFragment, dailyRentFragment, userFragment};
    TabPagerAdapter pagerAdapter;
    @BindView(id = R.id.pager_tab)
    PagerSlidingTabStrip tabStrip;
    @BindData(key = "appIcons")
    List<GetAppIcon> appIcons;
    /**
     * One drawable per tab, indexed by tab position and filled by loadTabIcons.
     */
    Drawable[] tabIcons = new Drawable[4];
    @BindView(id = R.id.view_pager)
    public ViewPager viewPager;
    /**
     * Tab code from the launching intent, consumed in onResume.
     */
    @BindData(key = "fragment_id")
    private String fragmentId;
    /**
     * Compared only with "false", so any other value the server returns is treated as a forced
     * update.
     */
    private String needUpdateFlag = "false";//是否强制更新

    /**
     * Stays null until setchangetxt stores a value.
     */
    private ReMenBean reMen = null;

    public ReMenBean getchangetxt() {
        return reMen;
    }

    public void setchangetxt(ReMenBean valuestr) {
        this.reMen = valuestr;
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        setupHandler();
        update_Version();
        // When the activity is opened from a customer-service notification, the service chat is
        // opened on top.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            Unicorn.openServiceActivity(this, "商城客服", new
                    ConsultSource("oooooo", "商城客服", "custom information string"));
            // Swapping in an empty intent means later reads of getIntent() no longer see the
            // notification extra.
            setIntent(new Intent());
        }
    }

    /**
     * 初始化底部标签栏，加载标签图标
     */
    private void setupHandler() {
        // The Handler is created on the main thread, so its queue is the main looper. It must
        // exist before loadTabIcons posts to it.
        handler = new TabSetupHandler();
        loadTabIcons();
    }

    private void loadTabIcons() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Built-in selectors go in first, so every tab has a drawable even when no server
                // icons apply.
                tabIcons[0] = getResources().getDrawable(R.drawable.tab_main_selector);
                tabIcons[1] = getResources().getDrawable(R.drawable.tab_product_selector);
                tabIcons[2] = getResources().getDrawable(R.drawable.tab_stores_selector);
                tabIcons[3] = getResources().getDrawable(R.drawable.tab_user_selector);
                //读取缓存数据,读取图标
                if (appIcons != null && appIcons.size() > 0) {
                    HashMap<Integer, IconBean> iconMap = buildIconMap();
                    if (iconMap.size() > 0) {
                        // Only positions that received at least one server icon in buildIconMap
                        // are visited.
                        for (final Integer i : iconMap.keySet()) {
                            final IconBean iconBean = iconMap.get(i);
                            // When a bean lacks a selected or an unselected URL, the built-in
                            // resource id for that state and position from the arrays is set in
                            // its place.
                            if (iconBean.getSelecedImgUrl() == null || iconBean.getSelecedImgUrl().equals("")) {
                                iconBean.setSelecedImg(getTabIconResource("1", iconBean.getId()));
                            }
                            if (iconBean.getUnselecedImgUrl() == null || iconBean.getUnselecedImgUrl().equals("")) {
                                iconBean.setUnSelecedImg(getTabIconResource("0", iconBean.getId()));
                            }
                            //通过图片地址下载Drawable对象
                            ImageUtils.loadIconDrawable(MainActivity.this, iconBean, new ResponseCallback<Drawable>() {
                                @Override
                                public void onResponse(Drawable drawable) {
                                    tabIcons[iconBean.getId()] = drawable;
                                }
                            });
                        }
                    }
                }
                // The message is queued behind this runnable, so the pager is built only after
                // every default drawable and icon request has been set up.
                handler.sendEmptyMessage(0);
            }
        });
    }

    private HashMap<Integer, IconBean> buildIconMap() {
        HashMap<Integer, IconBean> iconMap = new HashMap<>();
        for (GetAppIcon icon : appIcons) {
            // Keeps only icons for which compareNowTime is false for the begin date and true for
            // the end date.
            if (!DateUtils.compareNowTime(icon.getBegin_date())
                    && DateUtils.compareNowTime(icon.getEnd_date())) {
                // Types other than the four listed keep position 0, so they land on the home tab's
                // bean.
                int position = 0;
                switch (icon.getType()) {
                    case "home":
                        position = 0;
                        break;
                    case "recycle":
                        position = 1;
                        break;
                    case "repair":
                        position = 2;
                        break;
                    case "center":
                        position = 3;
                        break;
                }
                // Two active entries of the same type merge into one bean. Example: "home" with
                // is_bright "1" and "home" with "0" give bean 0 with both URLs. A later entry of
                // the same brightness replaces the earlier URL.
                if (iconMap.containsKey(position)) {
                    if (icon.getIs_bright().equals("1")) {
                        iconMap.get(position).setSelecedImgUrl(icon.getPic());
                    } else {
                        iconMap.get(position).setUnselecedImgUrl(icon.getPic());
                    }
                } else {
                    IconBean iconBean = new IconBean();
                    iconBean.setId(position);
                    if (icon.getIs_bright().equals("1")) {
                        iconBean.setSelecedImgUrl(icon.getPic());
                    } else {
                        iconBean.setUnselecedImgUrl(icon.getPic());
                    }
                    iconMap.put(position, iconBean);
                }

            }

        }
        return iconMap;
    }

    /**
     * type "1" picks the selected-state array, and any other value picks the unselected one.
     */
    private int getTabIconResource(String type, int position) {
        TypedArray tabIcons;
        if (type.equals("1")) {
            tabIcons = getResources().obtainTypedArray(R.array.page_tabs_icon_selected);
        } else {
            tabIcons = getResources().obtainTypedArray(R.array.page_tabs_icon_unselected);
        }
        // Example: type "0" and position 2 give the third id of page_tabs_icon_unselected. An
        // index with no resource gives 0.
        return tabIcons.getResourceId(position, 0);
    }

    /**
     * 注册更新
     */
    private void registerPgyUpdate() {
        // 注册更新版本
        PgyUpdateManager.register(MainActivity.this,
                new UpdateManagerListener() {
                    @Override
                    public void onUpdateAvailable(final String resInfo) {
                        // 获取更新信息
                        final AppBean appBean = getAppBeanFromString(resInfo);
                        // Stays "false" when the forced-update query failed, so the dialog is then
                        // the optional one.
                        if (needUpdateFlag.equals("false")) {
                            MyDialogTool.showChooseDialog(activity, "更新", appBean.getReleaseNote(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.btn_ok) {
                                        startDownloadTask(MainActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                }
                            });
                        } else {
                            final AppBean appBean_Update = getAppBeanFromString(resInfo);
                            //代表强制要求版本更新
                            MyDialogTool.showChooseDialog(activity, "版本升级", appBean_Update.getReleaseNote(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.btn_ok) {
                                        startDownloadTask(MainActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                    // In the forced dialog, Cancel shows a message and exits the
                                    // whole app after 2000 ms.
                                    if (v.getId() == R.id.btn_cancel) {
                                        showDialogError("程序退出中...");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MobclickAgent.onKillProcess(activity);
                                                KJActivityStack.create().appExit(activity);
                                            }
                                        }, 2000);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNoUpdateAvailable() {

                    }
                });
    }

    /**
     * 适配器
     */
    private class TabPagerAdapter extends FragmentPageAdapter implements
            PagerSlidingTabStrip.CustomTabProvider, PagerSlidingTabStrip.OnTabClickListener, PagerSlidingTabStrip.TabClickFilter {

        @BindView(id = R.id.iv_tab)
        ImageView tabIcon;
        @BindView(id = R.id.tv_tab)
        TextView tabTitle;
        TypedArray tabIconArray = getResources().obtainTypedArray(R.array.page_tabs_icon_selector);

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public View getCustomTabView(int position) {
            // Inflates a fresh view for each tab.
            View tabView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.activity_main_tab, null);
            // Rebinds tabIcon and tabTitle to the view just inflated, so these fields always point
            // at the most recently built tab.
            org.kymjs.kjframe.ui.AnnotateUtil.initBindView(this, tabView);
            tabTitle.setText(getPageTitle(position));
            // Reads the drawable in the slot at the moment the tab view is built.
            tabIcon.setImageDrawable(tabIcons[position]);
            return tabView;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object obj) {

        }

        @Override
        public void onTabClick(int position) {
            // Positions 1–3 log their own events. Position 0, and any other position, logs the
            // homepage event.
            if (position == 1) {
                MobclickAgent.onEvent(activity, "click2_brandnew");
            } else if (position == 2) {
                MobclickAgent.onEvent(activity, "click2_dailyrent");
            } else if (position == 3) {
                MobclickAgent.onEvent(activity, "click2_mine");
            } else {
                MobclickAgent.onEvent(activity, "click2_homepage");
            }
        }

        @Override
        public boolean isTabClickable(int position) {
            // Every tab accepts clicks.
            return true;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

        }
    }

    private class TabSetupHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Message 0, sent at the end of the icon runnable, is the only case handled.
                    // Any other "what" value is ignored.
                    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                    pagerAdapter.setFragments(fragments,
                            getResources().getStringArray(R.array.tab_titles));
                    // With four pages, a limit of 3 keeps every fragment alive while switching
                    // tabs.
                    viewPager.setOffscreenPageLimit(3);
                    viewPager.setAdapter(pagerAdapter);
                    tabStrip.setViewPager(viewPager);
                    break;
            }
        }

    }

    int exitIntervalMs = 2000;
    public Date firstClick;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms of the first exits the app. For example, presses at
        // t=0 and t=1500 exit, but presses at t=0 and t=2500 only show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Date now = new Date();
            if ((this.firstClick != null)
                    && (this.firstClick.getTime() + this.exitIntervalMs > now
                    .getTime())) {
                MobclickAgent.onKillProcess(activity);
                KJActivityStack.create().appExit(this.activity);
                return false;
            }
            // Any Back press that does not exit restarts the window from now. Example: presses at
            // 0, 2500 and 3000 ms exit on the third press.
            this.firstClick = now;
            showToast(getString(R.string.alert_try_again_exit));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Codes "00", "11", "22" and "33" select tabs 0–3. Any other value leaves the current tab
        // alone.
        if (null != fragmentId
                && !fragmentId.equals(
                "-1")) {
            if (fragmentId.equals("00")) {
                viewPager.setCurrentItem(0);
            } else if (fragmentId.equals("11")) {
                viewPager.setCurrentItem(1);
            } else if (fragmentId.equals("22")) {
                viewPager.setCurrentItem(2);
            } else if (fragmentId.equals("33")) {
                viewPager.setCurrentItem(3);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set to "-1" so the jump happens only on the first resume, and later returns keep the tab
        // the user chose.
        fragmentId = "-1";

    }

    /**
     * 版本更新接口
     */
    public void update_Version() {
        // The installed version name is sent, so the server can decide whether that version must
        // update.
        String version = org.kymjs.kjframe.utils.SystemTool.getAppVersionName(this);
        VersionRequest request = new VersionRequest();
        request.setType("forceUpdate");
        request.setNamespace("base");
        request.setVersion(version);
        request.setSource("android");
        remote.query(request, Update_VersionResponse.class, new
                ResponseCallback<Update_VersionResponse>() {
                    @Override
                    public void onResponse(Update_VersionResponse response) {
                        if (Update_VersionResponse.isSuccess(response)) {
                            // Stored only on success. Otherwise the flag keeps its default of
                            // "false".
                            needUpdateFlag = response.getData().getNeed_update();
                        }
                        // The update listener is registered whatever the outcome, so the update
                        // check still runs, as optional, when the query fails.
                        registerPgyUpdate();
                    }
                });
    }
}
