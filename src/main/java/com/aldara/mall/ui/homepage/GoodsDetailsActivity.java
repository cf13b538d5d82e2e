/*
 * Shows one rental product and leads the user towards ordering it. initWidget starts an
 * asynchronous chain: loadGoodsDetails fills the header, banner and defaults (lease months,
 * free-pay flag), then calls loadSpecification, which resolves the product id and base prices,
 * then calls loadIsfree, which shows the computed prices. Picking another lease length in the
 * month dialog re-runs the last two steps. The buy button needs a login and a resolved
 * Products_id, passes through an agreement page opened for a result, and ends in
 * OrderEnterActivity. A background thread cycles the banner through a Handler, pausing while the
 * user touches the pager.
 */
package com.aldara.mall.ui.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.GoodsDetails;
import com.aldara.mall.bean.api.entity.Isfree;
import com.aldara.mall.bean.api.entity.Spec;
import com.aldara.mall.bean.api.request.GoodsDetailsRequest;
import com.aldara.mall.bean.api.request.IsfreeRequest;
import com.aldara.mall.bean.api.request.SpecificationRequest;
import com.aldara.mall.bean.api.response.GoodsDetailsResponse;
import com.aldara.mall.bean.api.response.IsfreeResponse;
import com.aldara.mall.bean.api.response.SpecificationResponse;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.order.OrderEnterActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.jalrator.lib.core.adapter.FragmentPageAdapter;
import com.jalrator.lib.core.adapter.ViewPageAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lib.com.astuetz.PagerSlidingTabStrip;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class GoodsDetailsActivity extends CoreActivity {

    @BindView(id = R.id.advPager)
    ViewPager advPager;
    @BindView(id = R.id.group)
    ViewGroup group;
    @BindView(id = R.id.tv_discription)//商品简介
    TextView tv_discription;
    @BindView(click = true, id = R.id.goodsdetails_selector)
    LinearLayout goodsdetails_selector;
    @BindView(id = R.id.tv_price)
    TextView tv_price;//均摊价格
    @BindView(id = R.id.tv_rent)
    TextView tv_rent;//月租
    @BindView(id = R.id.tv_franchise)
    TextView tv_franchise;//特许金
    @BindView(id = R.id.tv_deposit)
    TextView tv_deposit;//押金
    @BindView(id = R.id.tv_selector)
    TextView tv_selector;
    @BindView(id = R.id.tv_selector_month)
    TextView tv_selector_month;
    @BindView(id = R.id.range)
    RelativeLayout rala_goods;
    @BindView(click = true, id = R.id.svc)
    ScrollViewContainer svc;// ScrollView部分
    @BindView(id = R.id.pager_order_tab)
    PagerSlidingTabStrip pager_order_tab;
    @BindView(id = R.id.view_pager_order)
    ViewPager view_pager_order;
    @BindView(click = true, id = R.id.bt_commit)
    TextView bt_commit;
    @BindView(id = R.id.cb_goodsdetails_free)
    CheckBox cb_goodsdetails_free;
    @BindView(id = R.id.tv_default_free_price)
    TextView tv_default_free_price;//免赔价格
    @BindView(id = R.id.tv_default_rent_price)
    TextView tv_default_rent_price;
    @BindView(click = true, id = R.id.tv_free_text)
    TextView tv_free_text;
    @BindView(click = true, id = R.id.in_goodsdetails_free)
    LinearLayout in_goodsdetails_free;//点击免租
    @BindView(id = R.id.tv_goodsdetails_freetext)
    TextView tv_goodsdetails_freetext;
    /**
     * Page-indicator dots, one per banner image, rebuilt by setupBanner; advanceBanner uses their
     * count as the wrap limit.
     */
    ImageView[] imageViews = null;
    private ImageView imageView = null;
    /**
     * Index of the banner page to show next, shared by the banner thread (which advances it) and
     * the UI thread (which receives it as the message code).
     */
    AtomicInteger what = new AtomicInteger(0);
    /**
     * Cleared while a finger is down or moving on the banner, so the banner thread stops posting
     * page changes during a swipe.
     */
    boolean isContinue = true;
    /**
     * Three tab pages, filled by initOrderTabs after the array has been handed to the adapter.
     */
    Fragment[] fragments = new Fragment[3];
    FragmentPageAdapter myPagerAdapter;
    private int height;
    private int width;

    @BindData(key = "Goods_id")
    int goods_id;
    @BindData(key = "Goods_name")
    String goods_name;
    @BindData(key = "Capacity")
    String capacity;
    @BindData(key = "Color")
    String color;
    private List<Spec> list1 = new ArrayList<Spec>();
    SpecificationRequest request1 = new SpecificationRequest();

    /**
     * 1 until the details response supplies isfreepay; the value 2 makes the buy button show the
     * free-pay warning before continuing.
     */
    int ISFREE = 1;//默认是1
    String rentprice = "0.00";//月租
    String free_price = "0.0";//免赔
    String foregift_price = "0.00";//押金
    String price = "0.00";//全款
    String default_free_price;// 默认的免赔金额

    int ValuseKey = 0;
    int Pay_way_id = 0;
    /**
     * -1 means the specification request has not yet succeeded; the buy and login paths both
     * refuse to proceed while it holds.
     */
    int Products_id = -1;//规格ID
    String Discount="0.00";
    GoodsDetails GoodsEntitys;
    Isfree IsfreeEntitys;
    private Thread bannerThread;

    /**
     * 月
     */
    int month =0;

      /**
       * Built while the activity is constructed, so messages are handled on that thread's looper;
       * the banner thread only sends page numbers here and never touches the pager itself.
       */
      final Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {
            advPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }

    };

    /**
     * 图片加载与显示
     *
     * @param imgs
     */
    private void setupBanner(final List<String> imgs) {
        // One full-size image page per URL, in list order.
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            ImageView banner_img = new ImageView(activity);
            banner_img.setScaleType(ImageView.ScaleType.FIT_XY);
            banner_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ImageUtils.displayImage(banner_img, imgs.get(i));
            views.add(banner_img);
        }

        // 存放页面指示圆点的数组
        imageViews = new ImageView[views.size()];
        // Same count as the pages, so dot i matches page i; only dot 0 starts with the lit
        // drawable.
        for (int i = 0; i < imgs.size(); i++) {
            imageView = new ImageView(this);
            // 将要创建的圆点加入到ImagView数组中
            int dp_6 = DensityUtils.dip2px(this, 7.5f);
            // Dots are 7.5dp square with a 5dp margin on top, right and bottom.
            int dp_4 = DensityUtils.dip2px(this, 5f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp_6, dp_6);
            layoutParams.setMargins(0, dp_4, dp_4, dp_4);
            imageView.setLayoutParams(layoutParams);
            imageViews[i] = imageView;
            // 初始化引导页视图是默认第一张图片为点亮，之后都为暗淡
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.ic_mine_position_lock);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.common_slide_dot);
            }
            // 将点点加入到父视图中
            group.addView(imageViews[i]);
        }
        // The listener created here receives page changes, presumably to move the lit dot.
        ViewPageAdapter adapter = new ViewPageAdapter(views);
        advPager.setAdapter(adapter);
        advPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        // Pauses auto-scrolling while the user is dragging: down and move clear isContinue, and up
        // or any other action sets it again.
        advPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE: {  //用户按下或在View上移动
                        isContinue = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {// 离开
                        isContinue = true;
                        break;
                    }
                    default: {
                        isContinue = true;
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the pager still performs its own
                // swipe and the parent can still scroll.
                return false;    //这里注意不要return true     // return true的话，你的其它事件（上下滑动）就得不到执行
            }
        });

        // Stops the thread from an earlier call so that only one loop drives the pager after a
        // reload.
        if (bannerThread != null) {
            bannerThread.interrupt();
        }
        // Each pass while isContinue is set posts the current index and then advances it, sleeping
        // 1.5 s. With three images, the posted pages run 0, 1, 2, 0, ….
        bannerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when the thread is interrupted, either by the next setupBanner
                // call or when the activity is destroyed.
                while (!Thread.currentThread().isInterrupted()) {
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(what.get());
                        advanceBanner();
                    }
                }
            }
        });
        bannerThread.start();
    }

    /**
     * 商品详情
     */
    final void loadGoodsDetails() {
        // Requests the details for goods_id; both retry buttons call this again.
        GoodsDetailsRequest request = new GoodsDetailsRequest();
        request.setGoods_id(goods_id);
        remote.queryForLoading(request, GoodsDetailsResponse.class, new ResponseCallback<GoodsDetailsResponse>() {
            @Override
            public void onResponse(GoodsDetailsResponse data) {
                // On success the empty/error overlay is hidden and the defaults that later
                // requests depend on are stored.
                if (GeneralResponse.isSuccessLarger(data)) {
                    activityEmpty.hidden();
                    // The server's default lease length; loadSpecification and loadIsfree send
                    // this until the user picks another.
                    month=data.getData().getDefmonths();
                    tv_selector_month.setHint("默认已选择"+data.getData().getDefmonths()+"个月");
                    titleBar.tvTitle.setText(data.getData().getGoods_name() + " " + color + " " + capacity);
                    tv_default_rent_price.setText("¥"+data.getData().getDefault_rent_price());
                    tv_default_free_price.setText("¥" + data.getData().getDefault_free_price());
                    List<String> img = data.getData().getImg();
                    tv_discription.setText(data.getData().getDescription());
                    // Runs after the text fields are filled; it also restarts the banner thread
                    // for the new image list.
                    setupBanner(img);
                    GoodsEntitys=data.getData();
                    default_free_price=data.getData().getDefault_free_price();
                    //设置默认免租与免赔
                    ISFREE=data.getData().getIsfreepay();
                    // Franchise shows the default free-pay amount only when the flag is 1. Any
                    // other value shows 0.00 until loadIsfree replaces it.
                    if(ISFREE==1){
                        tv_franchise.setText(default_free_price);
                    }else{
                        tv_franchise.setText("0.00");
                    }
                    data.getData().getDiscount();
                   // Chained here rather than from initWidget because it needs month and ISFREE
                   // from this response.
                   loadSpecification();//加载属性数据
                } else if ("S1000".equals(data.getCode())) {//无数据
                    activityEmpty.lin_empty_show();
                } else {
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        activityEmpty.lin_internet_show();
                    } else {
                        activityEmpty.lin_error_show();
                    }
                }


            }
        });
    }

    /**
     * Called on the banner thread. It moves the shared index forward, wraps it past the last dot
     * (with three dots, 3 becomes 0), then pauses.
     */
    final void advanceBanner() {
        what.incrementAndGet();
        // Past the last image the index wraps back to the first image.
        if (what.get() > imageViews.length - 1) {
            what.set(0);
        }
        // The sleep sets the auto-scroll interval; an interrupt ends it early.
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the exception, so the while condition in the
            // banner loop sees it and the thread exits.
            Thread.currentThread().interrupt();
        }

    }

    /**
     * Builds three GoodsDetailsFragment tabs titled from R.array.goods_tabs, each carrying its tab
     * index, the goods id and the shared scroll container.
     */
    private void initOrderTabs() {
        myPagerAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        myPagerAdapter.setFragments(fragments, getResources()
                .getStringArray(R.array.goods_tabs));
        // Keeps all three tabs alive, so switching tabs does not recreate them.
        view_pager_order.setOffscreenPageLimit(3);//一次放出3个
        view_pager_order.setAdapter(myPagerAdapter);
        pager_order_tab.setViewPager(view_pager_order);
        // 设置fragment数据
        for (int i = 0; i < 3; i++) {
            // The loop fills the same array instance already passed to setFragments.
            GoodsDetailsFragment f = new GoodsDetailsFragment();
            f.tabindex = i;
            f.goods_id = goods_id;
            f.svc = svc;
            fragments[i] = f;
        }
        pager_order_tab.setUnderlineColor(android.R.color.transparent);
        pager_order_tab.setShowUnderline(true);
        pager_order_tab.setIndicatorColorResource(R.color.mine_textColor);
        pager_order_tab.setIndicatorHeight(DensityUtils.dip2px(activity, 3));
        view_pager_order.setCurrentItem(0, false);
    }

    @Override
    public void initWidget() { 
        super.initWidget();
        // Retry listeners are attached before the first request, so a failed load can be retried
        // at once.
        bindEmptyActions();
        tv_goodsdetails_freetext.setText(R.string.goosdetail_free_text);
        //加载商品详情
        loadGoodsDetails();
        //加载商品详情tabs
        initOrderTabs();
        //加载屏幕信息
        initScreenMetrics();
    }

    /**
     * 初始化屏幕信息
     */
    private void initScreenMetrics() {
        // Reads the default display's pixel size into height and width.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
    }
    /**
     * 规格与寄件方式属性
     */
    final void loadSpecification(){
        // Resolves the concrete product for the chosen color, capacity, month and free-pay flag.
        SpecificationRequest request=new SpecificationRequest();
        request.setGoods_id(goods_id);
        request.setMonth(month);
        request.setIsfree(ISFREE);
        // The pay-way id is always sent as 1 here, whatever the response later reports.
        request.setPay_way_id(1);
        request.setSpec_value(color);
        request.setSpec_value1(capacity);
        remote.queryForLoading(request, SpecificationResponse.class, new ResponseCallback<SpecificationResponse>() {
            @Override
            public void onResponse(SpecificationResponse data) {
                // A failed response leaves the earlier prices and Products_id unchanged; on the
                // first load that keeps Products_id at -1.
                if (!GeneralResponse.isSuccessLarger(data)) {
                    return;
                }
                foregift_price=data.getData().getProductinfo().getForegift_price();
                free_price=data.getData().getProductinfo().getFree_price();
                rentprice=data.getData().getProductinfo().getRent_price();
                Pay_way_id=data.getData().getPay_way_id();
                // Products_id and Discount feed loadIsfree. Products_id also goes into the bundles
                // for the agreement, rules and order pages.
                Products_id=data.getData().getProductinfo().getProducts_id();
                Discount=data.getData().getDiscount();
                //加载计算结果
                loadIsfree();
            }
        });
    }

    /**
     * 加载最新的计算价格
     */
    final void loadIsfree() {
        // Asks the server for final prices for the resolved product, lease length, free-pay flag
        // and discount; it runs only after loadSpecification succeeds.
        IsfreeRequest request = new IsfreeRequest();
        request.setProducts_id(Products_id);
        request.setIsfree(ISFREE);
        request.setDiscount(Discount);
        request.setPay_way_id(1);
        request.setMonth(month);
        // On failure the previously displayed prices stay as they are.
        remote.queryForLoading(request, IsfreeResponse.class, new ResponseCallback<IsfreeResponse>() {
            @Override
            public void onResponse(IsfreeResponse data) {
                if (!GeneralResponse.isSuccessLarger(data)) {
                    return;
                }
                // The amount gets a ¥ prefix; rent, franchise and deposit are shown as returned.
                tv_price.setText("¥" + data.getData().getAmount());
                tv_rent.setText(data.getData().getRentprice_new());
                tv_franchise.setText(data.getData().getFree_price());
                tv_deposit.setText(data.getData().getForegift_price());
                // An exact "0" keeps the default free-pay price from the details response. Any
                // other string, including "0.00", replaces it.
                if(!data.getData().getFree_price().equals("0")){
                    tv_default_free_price.setText("¥" + data.getData().getFree_price());
                }
                tv_default_rent_price.setText("¥" + data.getData().getRentprice());
                IsfreeEntitys=data.getData();
            }
        });
    }


    /**
     * Reached only when the network is available.
     */
    private void onBuyClick() {
        if (SessionCache.isLoggedIn()) {
            // A logged-in user continues only once the product id is known.
            if(Products_id!=-1){
                // Free-pay flag 2 first shows a warning dialog. Otherwise the agreement page opens
                // directly with type AGREE and request code 0.
                if (ISFREE == 2) {
                    showFreeServiceTip();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Color", color);
                    bundle.putString("Capacity", capacity);
                    bundle.putInt("month", month);
                    bundle.putInt("ISFREE", ISFREE);
                    bundle.putInt("Products_id", Products_id);
                    bundle.putString("type", AGREE);
                    showActivityForResult(WebViewActivity.class, bundle, 0);
                }
            }else{
                showToast("服务器异常");
            }
        } else { //去登陆
            // A guest sees the server error toast while the product id is unknown, otherwise the
            // login screen; buying resumes only after the user taps the button again.
            if(Products_id==-1){
                showToast("服务器异常");
            }else{
                activity.showActivity(LoginActivity.class);
            }

        }
    }

    /**
     * 绑定按钮点击事件
     */
    private void bindEmptyActions() {
        // Both overlay buttons repeat the whole chain, starting from the details request.
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 重新连接
                loadGoodsDetails();

            }
        });

        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 重新加载
                loadGoodsDetails();

            }
        });
    }

    private void showMonthPicker() {
        // Does nothing until the details have loaded, because the month list comes from that
        // response.
        if (GoodsEntitys == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Month entries are cast to String and shown with a month suffix. For example, 3 and 6
        // become "3个月" and "6个月".
        final String[] monthLabels = new String[GoodsEntitys.getMonths().size()];
        for (int i = 0; i < GoodsEntitys.getMonths().size(); i++) {
            monthLabels[i] = (String) GoodsEntitys.getMonths().get(i)+ "个月";
        }
        builder.setTitle("请选择租期");
        builder.setItems(monthLabels, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                tv_selector_month.setHint("");
                tv_selector.setText("已选择 " + monthLabels[which] + " 到期付");
                // Picking index 1 from that list sets month to 6, then re-runs the specification
                // and price requests for the new length.
                month=Integer.parseInt((String) GoodsEntitys.getMonths().get(which));
                loadSpecification();

            }
        });
        builder.create().show();
    }


    /**
     * 显示免赔提示
     */
    public void showFreeServiceTip() {
        // Only the OK button continues. It opens the same agreement page as the direct path, with
        // type AGREE.
        MyDialogTool.showChooseDialog(activity, "提示", "不选免赔服务租金翻1.5倍", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other button only closes the dialog, via the helper, and nothing is
                // launched.
                if (v.getId() == R.id.btn_ok) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Color", color);
                    bundle.putString("Capacity", capacity);
                    bundle.putInt("month", month);
                    bundle.putInt("ISFREE", ISFREE);
                    bundle.putInt("Products_id", Products_id);
                    bundle.putString("type", AGREE);
                    showActivityForResult(WebViewActivity.class, bundle, 0);
                }
            }
        });
    }


    /**
     * Type tags that tell WebViewActivity whether to show the free-pay rules or the purchase
     * agreement.
     */
    String FREE = "free";
    String AGREE = "agree";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so results from both the rules page and the agreement
        // page are handled here.
        int code = resultCode;
        int ok = Activity.RESULT_OK;
        if (code == ok) { //点击确认框中的按钮
            // An AGREE_KEY of 0 means the user accepted, and the order page opens; a missing key
            // reads as -1 and does nothing.
            int agree = data.getIntExtra("AGREE_KEY", -1);
            if (agree == 0) {
                Bundle bundle = new Bundle();
                // The order page reads the goods, its pay type (this page pays by Alipay) and lease
                // type (1: a deposit lease, as priced here).
                bundle.putString("goods_id", String.valueOf(Products_id));
                bundle.putString("payType", "alipay");
                bundle.putString("lendType", "1");
                showActivity(OrderEnterActivity.class, bundle);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // -1 is the value of Activity.RESULT_OK, so this screen reports OK to its caller whenever
        // it stops.
        setResult(-1);
    }

    @Override
    protected void onDestroy() {
        // Interrupting ends the banner loop, including a sleep in progress, so the thread does not
        // outlive the activity.
        if (bannerThread != null) {
            bannerThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goods_details);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Dispatches the clickable views: free-pay rules, buy, and the lease-length selector.
        switch (v.getId()) {
            case R.id.tv_free_text: //查看免赔规则
                Bundle bundle = new Bundle();
                bundle.putString("Color", color);
                bundle.putString("Capacity", capacity);
                bundle.putInt("month", month);
                bundle.putInt("ISFREE", ISFREE);
                bundle.putInt("Products_id", Products_id);
                // Same bundle as the agreement path but with type FREE. Its result still arrives
                // in onActivityResult with request code 0.
                bundle.putString("type", FREE);
                showActivityForResult(WebViewActivity.class, bundle, 0);
                break;
            case R.id.bt_commit:// 立即购买
                // Connectivity is checked before any login or product checks; offline users only
                // get a toast.
                if (GeneralResponse.isNetworkAvailable(activity)) {
                    onBuyClick();
                } else {
                    showToast("请您检查网络连接");
                }
                break;
            case R.id.goodsdetails_selector://选择租期
                showMonthPicker();
                break;


        }
    }
    
}
