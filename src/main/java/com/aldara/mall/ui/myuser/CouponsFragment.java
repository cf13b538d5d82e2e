/*
 * Shows one tab of the user's coupons in a pull-to-refresh list and loads them from the order API.
 * Each instance is made by getInstance with a tab index, which both picks the status sent to the
 * server and picks the card background. loadCoupons runs on every resume, on a pull from either
 * end and on the two retry buttons. It checks the network, then loadCouponsByStatus merges the
 * response's seven per-type lists into couponItems and hands them to CouponAdapter. show_nodata
 * switches the overlay between the data, empty, error and no-network states.
 */
package com.aldara.mall.ui.myuser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Citem_zulinBean;
import com.aldara.mall.bean.api.entity.CouponitemBean;
import com.aldara.mall.bean.api.request.CouponsRequest;
import com.aldara.mall.bean.api.response.CouponsResponse;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.util.JsonUtil;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 优惠券
 */
public class CouponsFragment extends CustomFragment {
    // 当前tab的序列
    private int tabIndex;
    // 页码
    private int pageNumber = 1;
    // 租赁方式
    private int leaseFlag=0;

    /**
     * The views bound here form the overlay that show_nodata toggles: the container is shown for
     * any non-normal state, together with exactly one of the three inner layouts.
     */
    @BindView(id = R.id.activityEmpty)
    private LinearLayout emptyContainer;
    @BindView(id = R.id.line_internet)
    private LinearLayout internetLayout;
    /**
     * Both retry buttons are declared with click = true and are handled by id in widgetClick,
     * where each simply calls loadCoupons again.
     */
    @BindView(id = R.id.bt_internet_again,click = true)
    private Button internetRetryButton;
    @BindView(id = R.id.line_internet_empty)
    private LinearLayout emptyLayout;
    @BindView(id = R.id.line_internet_error)
    private LinearLayout errorLayout;
    @BindView(id = R.id.bt_internet_error,click = true)
    private Button errorRetryButton;
    /**
     * initWidget sets its refresh mode to BOTH. Each refresh is ended with onRefreshComplete,
     * either in the response callback or in the no-network branch of loadCoupons.
     */
    @BindView(id = R.id.pull_Coupons_listview)
    private PullToRefreshListView couponListView;

    /**
     * Created anew in initWidget each time the view is built; the response callbacks and the
     * refresh listener reach it through this field.
     */
    private CouponAdapter couponAdapter;

    /**
     * Cleared and refilled on each successful response that has data, then passed to
     * couponAdapter.changeList, so the list shows only the latest response.
     */
    private List<Citem_zulinBean> couponItems = new ArrayList<Citem_zulinBean>();

    /**
     * Static, so shared by every tab instance; initWidget clears it and copies couponlist into it
     * each time a view is built.
     */
    public static List<Citem_zulinBean> couponBean = new ArrayList<Citem_zulinBean>();
    /**
     * Only read in this class, as the source that initWidget copies into couponBean.
     */
    public static List<Citem_zulinBean> couponlist = new ArrayList<Citem_zulinBean>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_coupons, container, false);
    }

    /**
     * Factory for one tab. The index goes into the arguments bundle under "tabindex", which
     * onCreate reads back, and arguments are restored with the fragment when the system recreates
     * it.
     */
    public static CouponsFragment getInstance(int tabindex) {
        CouponsFragment couponsFragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabindex", tabindex);
        couponsFragment.setArguments(bundle);
        return couponsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to CustomActivity, so a host of any other type throws ClassCastException.
        // The field feeds the network check, the adapter's constructor and the toasts.
        activity = (CustomActivity) getActivity();
        // getArguments() returns null for an instance not made through getInstance, and then this
        // line throws.
        this.tabIndex = getArguments().getInt("tabindex");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the list with the
        // current page number and tab status.
        loadCoupons();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        JsonUtil.logStr("接受的参数" , "============="+leaseFlag);
        // Refills the shared couponBean with whatever couponlist holds at the moment this view is
        // built.
        couponBean.clear();
        couponBean.addAll(couponlist);
        couponAdapter = new CouponAdapter();
        couponListView.setAdapter(couponAdapter);
        // BOTH lets the user pull from the top or from the bottom; the listener below treats both
        // directions the same.
        couponListView.setMode(PullToRefreshBase.Mode.BOTH);
        couponListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Either direction resets pageNumber to 1, marks the adapter with
                // CHANGE_STATE_UPDATE and reloads. A pull from the bottom therefore refreshes the
                // first page rather than fetching a following one.
                if (refreshView.isHeaderShown() || refreshView.isFooterShown()) {
                    pageNumber = 1;
                    couponAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadCoupons();
                }
            }

        });
        if (tabIndex==0){

        }


    }


    /**
     * Binds each Citem_zulinBean to one coupon card from item_my_quan, writing into the views held
     * by ViewHolder.
     */
    private class CouponAdapter extends ViewHolderAdapter<Citem_zulinBean,ViewHolder> {

        public CouponAdapter() {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_my_quan;
        }

        /**
         * Fills a card in three stages. First come the validity dates. Next come the type-specific
         * label, amount, colours and background, chosen by comparing coupon_type with the
         * constants on CouponsActivity. Last, tabIndex picks a background.
         */
        @Override


        public void bindView(ViewHolder holder, Citem_zulinBean item, int position) {
            // When both dates are present, assumes they are at least 10 characters long, e.g.
            // "2020-01-31 00:00:00" is shown as "2020-01-31"; a shorter string throws here.
            if (item.getCoupon_enable_start() != null && item.getCoupon_enable_end() != null) {
                holder.timeText.setText(item.getCoupon_enable_start().substring(0, 10) + "至"
                        + item.getCoupon_enable_end().substring(0, 10));
            } else {
                // If either date is null, the time line reads 优惠券无效 instead of a date range.
                holder.timeText.setText("优惠券无效");
            }
            // Only the voucher and repair/recycle kinds have a description. A null or unrecognised
            // type leaves the other text views as the recycled holder last set them; only the
            // background is reset below.
            holder.describeText.setText("");
            if (item.getCoupon_type()!=null) {
                // The first four kinds differ only in background, accent colour, label and amount
                // format. Rental values get 天 appended, cash values get a ¥ prefix, integral
                // values get 分, and qualification coupons show the product name instead of a
                // value.
                if ((item.getCoupon_type().equals(CouponsActivity.t_rental_coupon))){
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_zulin);
                    holder.moneyText.setTextColor(getResources().getColor(R.color.color_youhui));
                    holder.conditionText.setTextColor(getResources().getColor(R.color.color_youhui));
                    holder.typeText.setText("优惠券");
                    holder.moneyText.setText(item.getCoupon_value()+"天");
                    holder.conditionText.setText("优惠券："+item.getCoupon_name());
                }else if (item.getCoupon_type().equals(CouponsActivity.t_cash_coupon)){
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_xianjin);
                    holder.moneyText.setTextColor(getResources().getColor(R.color.color_xianjin));
                    holder.conditionText.setTextColor(getResources().getColor(R.color.color_xianjin));
                    holder.typeText.setText("现金券");
                    holder.moneyText.setText("¥"+item.getCoupon_value());
                    holder.conditionText.setText("现金券："+item.getCoupon_name());
                }else if (item.getCoupon_type().equals(CouponsActivity.t_integral_coupon)){
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_jifen);
                    holder.moneyText.setTextColor(getResources().getColor(R.color.color_jifen));
                    holder.conditionText.setTextColor(getResources().getColor(R.color.color_jifen));
                    holder.typeText.setText("积分券");
                    holder.moneyText.setText(item.getCoupon_value()+"分");
                    holder.conditionText.setText("积分券："+item.getCoupon_name());
                }else if (item.getCoupon_type().equals(CouponsActivity.t_qualification_coupon)){
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_zige);
                    holder.moneyText.setTextColor(getResources().getColor(R.color.color_zige));
                    holder.conditionText.setTextColor(getResources().getColor(R.color.color_zige));
                    holder.typeText.setText("资格券");
                    holder.moneyText.setText(item.getQualification_product());
                    holder.conditionText.setText("资格券："+item.getCoupon_name());
                }else if (item.getCoupon_type().equals(CouponsActivity.t_voucher_coupon)){
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_use);
                    // 租机券 is a default label that the switch below replaces for key types 0 to 3.
                    // Any other key type keeps this label and leaves moneyText as the recycled
                    // holder last set it.
                    holder.typeText.setText("租机券");

                    // voucher_key_type must parse as an int, or binding throws
                    // NumberFormatException.
                    switch (Integer.parseInt(item.getVoucher_key_type())){
                        case 0:
                            holder.typeText.setText("租金减免券");
                            holder.moneyText.setText(item.getCoupon_value());
                            break;
                        case 1:
                            holder.typeText.setText("免赔减免券");
                            holder.moneyText.setText(item.getCoupon_value());
                            break;
                        case 2:
                            holder.typeText.setText("租金折扣券");
                            // coupon_value is divided by 10 with integer division: "85" gives 8
                            // and shows 8折, and the remainder is dropped.
                            holder.moneyText.setText(Integer.parseInt(item.getCoupon_value())/10+"折");
                            break;
                        case 3:
                            holder.typeText.setText("免赔折扣券");
                            holder.moneyText.setText(Integer.parseInt(item.getCoupon_value())/10+"折");
                            break;
                    }
                    // Voucher cards show the bare coupon name and fill the description, with no
                    // type prefix.
                    holder.conditionText.setText(item.getCoupon_name());
                    holder.describeText.setText(item.getCoupon_desc());

                } else if (item.getCoupon_type().equals(CouponsActivity.t_repair_recycle_coupon)){
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_use);
                    // getCouponType is a different getter from getCoupon_type. A value of 0 gets
                    // the recycle label, any other number gets the repair label, and a non-numeric
                    // value throws NumberFormatException.
                    if (Integer.parseInt(item.getCouponType())==0){
                        holder.typeText.setText("回收增值券");
                    }else{
                        holder.typeText.setText("维修奖励券");
                    }
                    holder.conditionText.setText(item.getCoupon_name());
                    holder.describeText.setText(item.getCoupon_desc());
                    // Unlike the other kinds, the amount here comes from coupon_money rather than
                    // coupon_value.
                    holder.moneyText.setText(item.getCoupon_money());
                } else if (item.getCoupon_type().equals(CouponsActivity.t_exchange_coupon)){
                    // Like the voucher and repair/recycle branches, this one sets no text colours,
                    // so moneyText and conditionText keep whatever colour an earlier binding of
                    // the recycled holder gave them.
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_huangou);
                    holder.typeText.setText("换购券");
                    holder.moneyText.setText(item.getCoupon_value());
                    holder.conditionText.setText("换购券："+item.getCoupon_name());
                }
            }
            // Runs after the type branches. For tabs 0 to 2 it replaces the background they chose,
            // so on those tabs the card shows its status rather than its kind. Any other tab index
            // keeps the type background.
            switch (tabIndex){
                case 0:
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_use);//待使用
                    break;
                case 1:
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_used);//已使用
                    break;
                case 2:
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_my_quan_overdue);//已过期
                    break;
            }
        }

        @Override
        public ViewHolder createHolder() {
            return createViewHolder();
        }

        public ViewHolder createViewHolder() {
            return new ViewHolder();
        }

    }

    /**
     * Holder whose fields carry BindView ids from item_my_quan; bindView writes every row's text
     * and styling into them.
     */
    private class ViewHolder {
        @BindView(id = R.id.item_layout)
        LinearLayout itemLayout;//优惠券
        @BindView(id = R.id.usemoney_txt)
        TextView moneyText;
        @BindView(id = R.id.usetype_txt)
        TextView typeText;
        @BindView(id = R.id.tv_describe)
        TextView describeText;
        @BindView(id = R.id.usecondition_txt)
        TextView conditionText;
        @BindView(id = R.id.usetime_txt)
        TextView timeText;


    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {

        // With no network the no-internet overlay is shown, and onRefreshComplete is called here
        // because no response callback will arrive to stop the pull-to-refresh indicator.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            show_nodata(STATE_NO_INTERNET);
            couponListView.onRefreshComplete();
            return;
        }
        // The tab index is sent as the server-side status, so tabs 0, 1 and 2 each request their
        // own set of coupons.
        loadCouponsByStatus(tabIndex);
    }

    /**
     * Builds a getCoupon request for the current page, with a page size of 100 and the stored user
     * id. On a response it rebuilds couponItems from the per-type lists in a fixed order: rental,
     * cash, integral, exchange, qualification, voucher, repair/recycle.
     */
    private void loadCouponsByStatus(int status) {
        ApiRequestHelper helper = new ApiRequestHelper<>();
        CouponsRequest request = new CouponsRequest();
        request.setNamespace("order");
        request.setType("getCoupon");
        request.setPageNumber(pageNumber);
        request.setPageSize(100);
        // The user id falls back to an empty string when nothing is stored under "userid".
        request.setVip_id(CoreApplication.preferences.getString("userid",""));
        request.setStatus(""+status);
        // leaseFlag starts at 0 and nothing in this class assigns it, so lease is sent as "0".
        request.setLease(""+leaseFlag);
        // goodsId, pay_type_mod and is_lease are sent as empty strings.
        request.setGoodsId("");
        request.setPay_type_mod("");
        request.setIs_lease("");

        helper.queryForLoading(request, CouponsResponse.class,new ResponseCallback<CouponsResponse>() {
            @Override
            public void onResponse(final CouponsResponse response) {
                // Called before any branch, so the refresh indicator stops whatever the outcome.
                couponListView.onRefreshComplete();
                JsonUtil.logStr("优惠券" , response.getMsg());
                if (CouponsResponse.isSuccess(response)) {
                    if (response.getData() != null  ) {
                        // Cleared only once data is known to be present, so a success with null
                        // data leaves the previous items on screen.
                        couponItems.clear();
                        //优惠券列表
                        if (((CouponitemBean) response.getData()).getT_rental_coupon() != null && ((CouponitemBean) response.getData()).getT_rental_coupon().size() > 0) {
                            couponItems.addAll(((CouponitemBean) response.getData()).getT_rental_coupon());
                        }
                        //现金券列表
                        if (((CouponitemBean) response.getData()).getT_cash_coupon() != null && ((CouponitemBean) response.getData()).getT_cash_coupon().size() > 0) {
                            couponItems.addAll(((CouponitemBean) response.getData()).getT_cash_coupon());
                        }
                        //积分券列表
                        if (((CouponitemBean) response.getData()).getT_integral_coupon() != null && ((CouponitemBean) response.getData()).getT_integral_coupon().size() > 0) {
                            couponItems.addAll(((CouponitemBean) response.getData()).getT_integral_coupon());
                        }
                        //启用超值换购券
                        if (((CouponitemBean) response.getData()).getT_exchange_coupon() != null && ((CouponitemBean) response.getData()).getT_exchange_coupon().size() > 0){
                            couponItems.addAll(((CouponitemBean) response.getData()).getT_exchange_coupon());
                        }
                        //资格券列表
                        if (((CouponitemBean) response.getData()).getT_qualification_coupon() != null && ((CouponitemBean) response.getData()).getT_qualification_coupon().size() > 0) {
                            couponItems.addAll(((CouponitemBean) response.getData()).getT_qualification_coupon());
                        }
                        //启用租机券
                        if (((CouponitemBean) response.getData()).getT_voucher_coupon() != null && ((CouponitemBean) response.getData()).getT_voucher_coupon().size() > 0){
                            couponItems.addAll(((CouponitemBean) response.getData()).getT_voucher_coupon());
                        }
                        //启用维修回收券
                        if (((CouponitemBean) response.getData()).getT_repair_recycle_coupon() != null && ((CouponitemBean) response.getData()).getT_repair_recycle_coupon().size() > 0){
                            couponItems.addAll(((CouponitemBean) response.getData()).getT_repair_recycle_coupon());
                        }
                        // A success whose seven lists are all null or empty still reaches
                        // STATE_NORMAL, showing an empty list rather than the no-data overlay.
                        couponAdapter.changeList(couponItems);
                        show_nodata(STATE_NORMAL);
                    } else {
                        // Null data shows the no-data overlay only while pageNumber is 1.
                        if (pageNumber == 1) {
                            show_nodata(STATE_NO_DATA);//当前没有数据
                        }
                    }
                } else {
                    // A failed response with code S1000 shows the no-data overlay. Any other
                    // failure shows the error overlay with its retry button.
                    if (response.getCode().equals("S1000"))
                        show_nodata(STATE_NO_DATA);
                    else
                        show_nodata(STATE_ERROR);
                }

            }
        });
    }

    /***
     *  优惠券/现金券/积分券
     */
    private void useCoupon(String couponId,String couponType) {
        // Sends a useCoupon request for one coupon id and type. On success it toasts, resets to
        // page 1 and reloads the list through loadCoupons; on failure it only toasts.
        ApiRequestHelper helper = new ApiRequestHelper<>();
        CouponsRequest request = new CouponsRequest();
        request.setNamespace("order");
        request.setType("useCoupon");
        request.setVip_id(CoreApplication.preferences.getString("userid",""));
        request.setCoupon_id(couponId);
        request.setCoupon_type(couponType);

        helper.queryForLoading(request, CouponsResponse.class, new ResponseCallback<CouponsResponse>() {
            @Override
            public void onResponse(final CouponsResponse response) {
                if (CouponsResponse.isSuccess(response)) {
                   activity.showToast("优惠券使用成功");
                    pageNumber = 1;
                    couponAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadCoupons();
                }else{
                    activity.showToast("优惠券使用失败，请稍候再试");
                }

            }
        });
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Both buttons retry in the same way, and loadCoupons rechecks the network before
        // requesting.
        switch (v.getId()) {
            case R.id.bt_internet_again:// 重新连接
                loadCoupons();
                break;
            case R.id.bt_internet_error:// 重新加载
                loadCoupons();
                break;
            default:
                break;
        }
    }
    // show_nodata 的状态码
    private static final int STATE_NORMAL = 3;         //正常
    /**
     * Codes accepted by show_nodata; STATE_NORMAL is 3 and hides the whole overlay.
     */
    private static final int STATE_NO_DATA = 0;        //无数据
    private static final int STATE_ERROR = 1;          //错误或异常
    private static final int STATE_NO_INTERNET = 2;    //没有网络

    /**
     * 根据状态码，来显示不同的界面
     */
    public void show_nodata(int i) {
        // All four layouts are hidden first, so each call leaves at most one inner layout visible.
        // STATE_NORMAL, or any code not listed, leaves the overlay fully hidden.
        internetLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);

        switch (i) {
            case STATE_NO_DATA://无数据
                emptyContainer.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR://错误
                emptyContainer.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_INTERNET://没有网络
                emptyContainer.setVisibility(View.VISIBLE);
                internetLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_NORMAL://有数据
                break;

        }
    }

}
