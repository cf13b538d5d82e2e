/*
 * Collects the details of a lease order, shows the running prices and submits the order, then
 * hands off to online payment or to the order details screen. Startup is a chain of requests:
 * onUserReady calls loadGoodsPrice, which on success calls loadAddress, which on success calls
 * loadBalance; that last step reveals the form, fills in prices and attaches the balance-input
 * watcher. A failure at any step swaps the form for the empty, no-network or error view, and the
 * retry buttons restart the chain at loadGoodsPrice. Prices are kept as decimal strings in fields
 * and recomputed by refreshPrices whenever the lease term, the coupons or the balance input
 * changes. Screens started for a result write back into the same fields: request 0 for payment and
 * delivery, 2 for the address and 3 for coupons. commitOrder then reads those fields, and also the
 * text shown in the price views.
 */
package com.aldara.mall.ui.order;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Address_list;
import com.aldara.mall.bean.api.entity.Citem_zulinBean;
import com.aldara.mall.bean.api.request.Address_listRequest;
import com.aldara.mall.bean.api.request.GoodsPriceRequest;
import com.aldara.mall.bean.api.request.Lease_DateRequest;
import com.aldara.mall.bean.api.request.Order_EnterRequest;
import com.aldara.mall.bean.api.request.PriceRequest;
import com.aldara.mall.bean.api.response.Address_listResponse;
import com.aldara.mall.bean.api.response.GoodsPriceResponse;
import com.aldara.mall.bean.api.response.Lease_DateResponse;
import com.aldara.mall.bean.api.response.Order_EnterResponse;
import com.aldara.mall.bean.api.response.PriceResponse;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.PayWayHelper;
import com.aldara.mall.common.tools.AlipaySdkPayTool;
import com.aldara.mall.common.tools.AllinPayTool;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.WXPayTool;
import com.aldara.mall.common.tools.character.picker.DatePopup;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.address.AddSelectActivity;
import com.aldara.mall.ui.myuser.CouponsActivity;
import com.aldara.mall.ui.myuser.CouponsFragment;
import com.aldara.mall.util.MyBitmapLoad;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * description ：订单填写详细界面
 */
public class OrderEnterActivity extends CoreUserActivity {
    /**
     * Bottom bar holding the submit button; it is hidden when loading fails and while
     * watchKeyboard judges the soft keyboard to be open.
     */
    @BindView(id = R.id.lin_orderenter_commit)
    private LinearLayout linCommit;
    /**
     * Clicks reach widgetClick, which calls commitOrder only when the network is available.
     */
    @BindView(id = R.id.bt_orderenter_commit, click = true)
    private Button btnCommit;

    /**
     * Shows totalAmount, which is the service fee plus pressCash and does not include rent.
     */
    @BindView(id = R.id.tv_orderenter_totle)
    private TextView tvTotal;
    /**
     * Shows the coupon deduction as a negative amount, taken from couponDisplay.
     */
    @BindView(id = R.id.tv_orderenter_poupmoney)
    private TextView tvPopupMoney;
    /**
     * Shows "-¥" plus balanceUsed; commitOrder parses this text back, dropping its first two
     * characters to get the balance amount to submit.
     */
    @BindView(id = R.id.tv_orderenter_balance)
    private TextView tvBalance;
    /**
     * Shows the rent total, or ¥0.00 when rentAmount does not exceed rentCap.
     */
    @BindView(id = R.id.tv_orderenter_rent)
    private TextView tvRent;
    /**
     * Shows the amount still to pay, clamped to ¥0.00 when negative; commitOrder drops its leading
     * currency sign to get the bank card amount.
     */
    @BindView(id = R.id.tv_orderenter_price)
    private TextView tvPrice;
    /**
     * Label for the service-fee row, set to serviceName or to a default caption.
     */
    @BindView(id = R.id.tv_orderenter_expay1)
    private TextView tvExpay1;
    /**
     * Shows freeDutyCash with a currency sign; it is rewritten both on load and by every
     * refreshPrices.
     */
    @BindView(id = R.id.tv_orderenter_expay)
    private TextView tvExpay;
    /**
     * Agreement row caption, filled the same way as tvExpay1.
     */
    @BindView(id = R.id.tv_orderenter_agree1)
    private TextView tvAgree1;
    /**
     * Agreement row amount, filled from freeDutyCashStr when the price loads.
     */
    @BindView(id = R.id.tv_orderenter_agree2)
    private TextView tvAgree2;

    @BindView(id = R.id.rela_orderenter_agree, click = true)
    private RelativeLayout relaAgree;
    /**
     * Shown when there is no usable address; a click opens the address picker with request code 2.
     */
    @BindView(id = R.id.rela_orderenter_noaddress, click = true)
    private RelativeLayout relaNoAddress;
    /**
     * Filled-in address block, made visible once selectedAddress is known.
     */
    @BindView(id = R.id.rela_orderenter_address)
    private RelativeLayout relaAddress;
    /**
     * Goods thumbnail; loadGoodsPrice falls back to a placeholder image resource.
     */
    @BindView(id = R.id.im_orderenter_img)
    private ImageView imgGoods;
    @BindView(id = R.id.tv_orderenter_goodsname)
    private TextView tvGoodsName;
    /**
     * Set only when a spec entry has specification 1.
     */
    @BindView(id = R.id.tv_orderenter_color)
    private TextView tvColor;
    /**
     * Set only when a spec entry has specification 2.
     */
    @BindView(id = R.id.tv_orderenter_values)
    private TextView tvValues;


    /**
     * Container for the shared empty, error and no-network view; it is toggled against
     * scrollContent and linCommit.
     */
    @BindView(id = R.id.lin_orderenter_activityempty)
    private LinearLayout linActivityEmpty;
    /**
     * Main form content, hidden whenever the empty view is shown.
     */
    @BindView(id = R.id.scroll_orderenter_content)
    private ScrollView scrollContent;

    /**
     * Built by initDatePopup only after loadLeaseDates has filled dateList, so widgetClick uses it
     * only once dateList is non-empty.
     */
    private DatePopup datePopup;

    /**
     * Service fee from the goods price response, as a string. It is the base of totalAmount, the
     * ceiling for coupon deductions and the base for percentage coupons. Code that reads it during
     * coupon handling replaces a null or empty value with "0.00".
     */
    private String freeDutyCash;

    /**
     * Second fee from the goods price response; it is added to freeDutyCash to make totalAmount.
     */
    private String pressCash;

    /**
     * Caption for the service fee; when it is null, a default caption is used instead.
     */
    private String serviceName;

    /**
     * Bound from the intent extras. It selects the payment tool in payForOrder and is sent both
     * with the goods price request and with the order.
     */
    @BindData(key = "payType")
    private String payType;

    /**
     * Bound from the intent extras; the value "2" presets express delivery with online payment in
     * initPayType.
     */
    @BindData(key = "lendType")
    private String lendType;

    /**
     * Display name derived from payType in initPayType. It is used only in the hint shown when the
     * balance cannot be used.
     */
    private String payTypeName;

    /**
     * Receiving address, taken from loadAddress or from the address picker; commitOrder reads its
     * fields directly.
     */
    private Address_list selectedAddress;

    /**
     * Bound from the intent extras, but replaced by the goods_id query parameter when the activity
     * is opened with a data URI.
     */
    @BindData(key = "goods_id")
    private String goodsId;

    /**
     * Multiplied by the number of months and then by 30 to give rentAmount in calculatePrices.
     */
    private String monthPrice;

    /**
     * Copy of the service fee, used only for the agreement row.
     */
    private String freeDutyCashStr;

    private String productName;

    /**
     * Goods id as returned by the price response; it is sent as the order's goods id, rather than
     * goodsId.
     */
    private String goodsIdStr;

    /**
     * The value "0" disables the coupon row, both on load and after each change of lease term.
     */
    private String isUserCoupon;

    /**
     * The value "0" disables the balance input and shows a hint built from payTypeName.
     */
    private String isUseBalance;

    /**
     * Root layout; its height is compared with the window's root view to detect the soft keyboard.
     */
    @BindView(id = R.id.rela_orderenter)
    private RelativeLayout relaRoot;

    /**
     * Anchor view for the lease-term popup.
     */
    @BindView(id = R.id.rela_orderenter_date, click = true)
    private RelativeLayout relaDate;

    /**
     * Holds a lease term as chosen from the popup, such as "12个月". Three methods parse the integer
     * before the character 个, so any text not starting with digits would throw a
     * NumberFormatException there.
     */
    @BindView(id = R.id.tv_orderenter_date)
    private TextView tvDate;

    /**
     * Row for store pickup. Its three text views show the mode caption, the arrival time and the
     * store name.
     */
    @BindView(id = R.id.rela_orderenter_payway_01, click = true)
    private RelativeLayout relaPayway01;
    @BindView(id = R.id.tv_orderenter_payway_01_1)
    private TextView tvPayway011;
    @BindView(id = R.id.tv_orderenter_payway_01_2)
    private TextView tvPayway012;
    @BindView(id = R.id.tv_orderenter_payway_01_3)
    private TextView tvPayway013;

    /**
     * Row for express delivery; initPayType disables it when lendType is "2".
     */
    @BindView(id = R.id.rela_orderenter_payway_02, click = true)
    private RelativeLayout relaPayway02;
    @BindView(id = R.id.tv_orderenter__payway_02_1)
    private TextView tvPayway02;

    /**
     * Address row; a click opens the address picker with request code 2, just as relaNoAddress
     * does.
     */
    @BindView(id = R.id.lin_orderenter_add, click = true)
    private LinearLayout linAdd;

    @BindView(id = R.id.tv_ordrenter_name)
    private TextView tvName;
    @BindView(id = R.id.tv_orderenter_phone)
    private TextView tvPhone;
    @BindView(id = R.id.tv_orderenter_address)
    private TextView tvAddress;

    /**
     * Coupon row; it opens the coupon screen once a lease term has been chosen, unless
     * isUserCoupon disabled it.
     */
    @BindView(id = R.id.rela_orderenter_poup, click = true)
    private RelativeLayout relaPoup;
    @BindView(id = R.id.tv_orderenter_poup2)
    private TextView tvPoup2;

    @BindView(id = R.id.rela_orderenter_info, click = true)
    private RelativeLayout relaInfo;
    /**
     * Invoice title; non-blank text sets receiptFlag to "1" and is sent as the receipt name.
     */
    @BindView(id = R.id.et_orderenter_info2)
    private EditText etInfo2;

    @BindView(id = R.id.rela_orderenter_money, click = true)
    private RelativeLayout relaMoney;
    /**
     * Amount of account balance to spend. Its watcher limits the input to two decimals and to a
     * ceiling, and refreshes the prices after each edit.
     */
    @BindView(id = R.id.et_orderenter_money)
    private EditText etMoney;
    /**
     * Hint showing the available account balance, set in loadBalance.
     */
    @BindView(id = R.id.tv_orderenter_money_05)
    private TextView tvMoney05;

    @BindView(id = R.id.rela_orderenter_msg, click = true)
    private RelativeLayout relaMsg;
    /**
     * Order remark, sent both as the order remark and as the remarks field.
     */
    @BindView(id = R.id.et_orderenter_msg)
    private EditText etMsg;


    // 是否开发票 默认为：0
    private List<String> dateList = new ArrayList<String>();
    /**
     * Starting value passed as "add_id" to the address picker until loadAddress or the picker
     * supplies a real id.
     */
    private String addressId = "-100";
    /**
     * Set to "1" in commitOrder when an invoice title was entered, otherwise "0".
     */
    private String receiptFlag = "0";

    // 各项价格设定为默认值：0.00

    private String balance = "0.00";

    /**
     * Equals freeDutyCash plus pressCash, as computed by calculatePrices.
     */
    private String totalAmount = "0.00";
    /**
     * Coupon deduction, capped at freeDutyCash. It is reset to zero whenever the lease term
     * changes.
     */
    private String couponValue = "0.00";
    /**
     * Equals monthPrice times months times 30; it stays "0.00" until a lease term is chosen.
     */
    private String rentAmount = "0.00";
    /**
     * Formatted copy of the balance input, or "0.00" when the input is empty or just ".".
     */
    private String balanceUsed = "0.00";
    /**
     * Amount left to pay after the coupon and the balance. It can be negative, which is detected
     * by a "-" in the string.
     */
    private String payAmount = "0.00";
    /**
     * Threshold compared with rentAmount in refreshPrices before the rent is shown.
     */
    private String rentCap = "0.00";

    /**
     * Formatted couponValue, shown in tvPopupMoney.
     */
    private String couponDisplay = "0.00";
    private String remainingPrice = "0.00";

    /**
     * Delivery mode from the payment/delivery picker ("express", "sm" or whatever that screen
     * returns for store payment). While it is empty, commitOrder refuses to submit.
     */
    private String deliveryWay = "";
    /**
     * Either "online" or "store". The value "store" makes a successful order go straight to its
     * details screen, with no payment step.
     */
    private String payWay = "";
    /**
     * Store id from the picker, sent only when it is non-empty.
     */
    private String partnerId = "";
    /**
     * Coupons returned by the coupon screen. They are re-read in commitOrder to build the coupon
     * payment detail, and cleared when the lease term changes.
     */
    private List<Citem_zulinBean> couponList = new ArrayList<Citem_zulinBean>();
    /**
     * Pickup time from the picker, sent only when it is non-empty.
     */
    private String arriveTime = "";

    /**
     * Sum of fixed (type 1) and percentage-of-fee (type 3) voucher amounts, built in
     * onActivityResult. It becomes couponValue, capped at freeDutyCash.
     */
    double discountB = 0;
    double discountA = 0;
    /**
     * Product id from the price response, passed to the payment/delivery picker.
     */
    private String productId = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_enter);
    }

    /**
     * The empty-view retry listeners and the pay type setup run before the first request, so a
     * failed load can be retried and payTypeName is ready for the balance hint.
     */
    @Override
    protected void onUserReady() {
        setEmptyViewListeners();
        initPayType();
        Intent intent = getIntent();
        intent.getScheme();
        intent.getDataString();
        Uri uri = intent.getData();
        // A goods_id query parameter in the launch URI takes priority over the extras-bound
        // goodsId; without a URI, the bound value is used as is.
        if (uri != null) {
            goodsId = uri.getQueryParameter("goods_id");
            loadGoodsPrice(goodsId);
        } else {
            loadGoodsPrice(goodsId);
        }
        // The title bar's back button goes through the same confirmation as the hardware back key
        // in onKeyDown.
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * Every click is ignored, apart from a toast, while no network is available. Both address rows
     * open the picker with request code 2, and both payment rows open it with request code 0.
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showToast("当前无网络连接");
        } else {
            switch (view.getId()) {
                case R.id.rela_orderenter_date:
                    // The first tap fetches the lease terms, which builds and shows the popup.
                    // Later taps reuse that popup without another request.
                    if (dateList.size() < 1) {
                        loadLeaseDates();
                    } else {
                        datePopup.show(relaDate);
                    }
                    break;
                case R.id.rela_orderenter_payway_01:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("product_id", productId);
                    activity.showActivityForResult(PayShippingActivity.class, bundle1, 0);
                    break;
                case R.id.rela_orderenter_payway_02:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("product_id", productId);
                    activity.showActivityForResult(PayShippingActivity.class, bundle2, 0);
                    break;
                case R.id.rela_orderenter_noaddress:
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("add_id", addressId);
                    activity.showActivityForResult(AddSelectActivity.class,
                            bundle3, 2);
                    break;
                case R.id.lin_orderenter_add:
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("add_id", addressId);
                    activity.showActivityForResult(AddSelectActivity.class,
                            bundle4, 2);
                    break;
                // A lease term is required because the coupon screen is given its length in days.
                // For example, "6个月" splits on 个 into "6", giving 6 × 30 = 180 days.
                case R.id.rela_orderenter_poup:
                    if (tvDate.getText().length() < 1) {
                        activity.showToast("请选择租期");
                    } else {
                        // Sets a shared static flag in CoreApplication before the coupon screen
                        // opens.
                        CoreApplication.CanUse = true;
                        String s = tvDate.getText().toString();
                        String[] s2 = s.split("个");
                        int num = Integer.parseInt(s2[0]);
                        num = num * 30;
                        Bundle bundle17 = new Bundle();
                        bundle17.putInt("day", num);
                        activity.showActivityForResult(CouponsActivity.class,
                                bundle17, 3);
                    }
                    break;
                case R.id.bt_orderenter_commit:
                    commitOrder();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Picks the address entry marked "Y" as default; because the loop does not stop at the first
     * match, the last such entry wins. With no default, the first entry is used. Success with code
     * S1000 shows the no-address row, and in every success case the chain continues to
     * loadBalance. Failure swaps the form for the empty view, choosing the variant by the code and
     * by network state.
     */
    private void loadAddress() {
        ApiRequestHelper<Address_listResponse> helper = new ApiRequestHelper<Address_listResponse>();
        Address_listRequest request = new Address_listRequest();
        request.setType("receiptaddress");
        request.setNamespace("order");
        helper.queryForLoading(request, Address_listResponse.class,
                new ResponseCallback<Address_listResponse>() {

                    @Override
                    public void onResponse(Address_listResponse response) {
                        if (Address_listResponse.isSuccess(response)) {
                            String status = "";
                            int index1 = 0;
                            boolean hasDefault = false;
                            if (response.getCode().equals("S1000")) {
                                relaNoAddress.setVisibility(View.VISIBLE);
                            } else {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    status = response.getData().get(i)
                                            .getIs_default();
                                    if (status.equals("Y")) {
                                        index1 = i;
                                        hasDefault = true;
                                    }
                                }
                                if (hasDefault) {
                                    selectedAddress = response
                                            .getData().get(index1);
                                    relaAddress.setVisibility(View.VISIBLE);
                                    tvName.setText(selectedAddress
                                            .getConsignee());
                                    tvPhone.setText(selectedAddress.getTel());
                                    tvAddress.setText(selectedAddress
                                            .getArea_name()
                                            + selectedAddress
                                            .getAddress_detail());
                                    addressId = selectedAddress.getId();
                                } else {
                                    selectedAddress = response
                                            .getData().get(0);
                                    relaAddress.setVisibility(View.VISIBLE);
                                    tvName.setText(selectedAddress
                                            .getConsignee());
                                    tvPhone.setText(selectedAddress.getTel());
                                    tvAddress.setText(selectedAddress
                                            .getArea_name()
                                            + selectedAddress
                                            .getAddress_detail());
                                    addressId = selectedAddress.getId();
                                }
                            }
                            // The balance is loaded only after the address step succeeds, which
                            // keeps the startup requests in a fixed order.
                            loadBalance();
                        } else if (response.getCode().equals("S1000")) {
                            scrollContent.setVisibility(View.GONE);
                            linCommit.setVisibility(View.GONE);
                            linActivityEmpty.setVisibility(View.VISIBLE);
                            activityEmpty.lin_empty_show();
                        } else {
                            // Network state is re-checked here to choose between the no-network
                            // view and the error view.
                            if (!GeneralResponse.isNetworkAvailable(activity)) {
                                scrollContent.setVisibility(View.GONE);
                                linCommit.setVisibility(View.GONE);
                                linActivityEmpty.setVisibility(View.VISIBLE);
                                activityEmpty.lin_internet_show();
                            } else {
                                showToast(response);
                                scrollContent.setVisibility(View.GONE);
                                linCommit.setVisibility(View.GONE);
                                linActivityEmpty.setVisibility(View.VISIBLE);
                                relaNoAddress.setVisibility(View.VISIBLE);
                                activityEmpty.lin_error_show();
                            }
                        }
                    }
                });
    }

    /**
     * 可用余额
     */
    private void loadBalance() {
        // On success, this reveals the form, stores the account balance and wires up the balance
        // input. Calling refreshPrices first gives updateBalanceInput current totals.
        // updateBalanceInput may rewrite etMoney before any watcher is attached, so the second
        // refreshPrices picks up that text.
        ApiRequestHelper<PriceResponse> helper = new ApiRequestHelper<PriceResponse>();
        PriceRequest request = new PriceRequest();
        request.setType("getVipMoney");
        helper.queryForLoading(request, PriceResponse.class,
                new ResponseCallback<PriceResponse>() {

                    @Override
                    public void onResponse(PriceResponse response) {
                        if (PriceResponse.isSuccess(response)) {
                            linActivityEmpty.setVisibility(View.GONE);
                            activityEmpty.hidden();
                            scrollContent.setVisibility(View.VISIBLE);
                            linCommit.setVisibility(View.VISIBLE);
                            balance = response.getData().getBalance();
                            // The hint is the formatted balance with a yen sign, for example
                            // "¥100.00".
                            tvMoney05.setHint("\u00A5"+MoneyUtils.format(balance));
                            refreshPrices();
                            updateBalanceInput();
                            refreshPrices();
                            // The keyboard listener is attached here, after the commit bar has
                            // been made visible.
                            watchKeyboard();
                        } else if (response.getCode().equals("S1000")) {
                            scrollContent.setVisibility(View.GONE);
                            linCommit.setVisibility(View.GONE);
                            linActivityEmpty.setVisibility(View.VISIBLE);
                            activityEmpty.lin_empty_show();
                        } else {
                            if (!GeneralResponse.isNetworkAvailable(activity)) {
                                scrollContent.setVisibility(View.GONE);
                                linCommit.setVisibility(View.GONE);
                                linActivityEmpty.setVisibility(View.VISIBLE);
                                activityEmpty.lin_internet_show();
                            } else {
                                showToast(response);
                                scrollContent.setVisibility(View.GONE);
                                linCommit.setVisibility(View.GONE);
                                linActivityEmpty.setVisibility(View.VISIBLE);
                                activityEmpty.lin_error_show();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the popup over the current dateList; it is rebuilt each time loadLeaseDates succeeds.
     */
    private void initDatePopup() {
        datePopup = new DatePopup(this);
        datePopup.setItems(dateList);
        datePopup.setListener(new DatePopup.DateSelectListener() {
            @Override
            public void onSelected(String date, int position) {
                // A new lease term resets the coupon row and drops any chosen coupons, since the
                // coupon screen was given the previous term's day count. The second refreshPrices
                // shows the figures with a zero coupon.
                if (date != null) {
                    tvDate.setText(date);
                    refreshPrices();
                    if (isUserCoupon != null && isUserCoupon.equals("0")) {
                        tvPoup2.setHint("该商品暂不支持优惠券");
                        relaPoup.setEnabled(false);
                    } else
                    // 未选中
                    {
                        tvPoup2.setHint("未选择");
                        relaPoup.setEnabled(true);
                    }
                    couponValue = "" + MoneyUtils.format("0");
                    couponList.clear();
                    refreshPrices();
                }
            }
        });
    }

    /**
     * 提交订单
     */
    private void commitOrder() {
        // Checks run in this order: lease term, balance format, balance against the account
        // balance, delivery way, then consignee name, address and phone. Each failure stops with a
        // dialog or toast. After that, the request is built, partly from field values and partly
        // from the text shown in the price views.
        String money = etMoney.getText().toString();
        String date = tvDate.getText().toString();
        String info = etInfo2.getText().toString();
        if (com.jalrator.lib.util.StringUtils.isEmpty(date)) {
            showDialogError("请选择租期");
        } else
        // 如果输入内容不为空但输入的余额格式不对则不提交 ///
        {
            if (!com.jalrator.lib.util.StringUtils.isEmpty(money)) {
                // An amount starting with "." (for example ".5") is rejected here, although the
                // watcher normally rewrites such input to "0.5".
                if (money.substring(0, 1).equals(".")) {
                    showDialogError("输入金额格式不对");
                    return;
                }

                if (!money.equals("")) {
                    // A result of 1 means the entered amount is greater than the account balance.
                    // For example, "150" against "100.00" blocks the order.
                    int flag = MoneyUtils.compare(money, balance);
                    if (flag == 1) {
                        showToast("您填写的金额大于您的账户余额");
                        return;
                    }
                }
            }

            if (com.jalrator.lib.util.StringUtils.isEmpty(deliveryWay)) {
                showToast("请您选择支付配送方式");
            } else if (com.jalrator.lib.util.StringUtils.isEmpty(tvName.getText().toString())) {
                showToast("请您选择收货人不能为空");
            } else if (com.jalrator.lib.util.StringUtils.isEmpty(tvAddress.getText().toString())) {
                showToast("请您选择收货地址不能为空");
            } else if (com.jalrator.lib.util.StringUtils.isEmpty(tvPhone.getText().toString())) {
                showToast("请您选择收货人电话不能为空");
            } else {
                if (info != null && !info.trim().equals("")) {
                    receiptFlag = "1";
                } else {
                    receiptFlag = "0";
                }
                final Order_EnterRequest request = new Order_EnterRequest();
                request.setNamespace("order");
                request.setType("saveleaseorder");
                request.setAction_type("lease");
                request.setDeductible_flag("1");
                request.setIs_receipt(receiptFlag);
                request.setOrder_remark(etMsg.getText().toString());
                request.setRemarks(etMsg.getText().toString());
                if (receiptFlag.equals("1")) {
                    request.setReceipt_name(info);
                }
                request.setOrder_goods_id(goodsIdStr);
                // The term sent is in days. For example, "12个月" gives "12", so 12 × 30 = 360 is
                // sent.
                String leaseText = tvDate.getText().toString();
                int monthEnd = leaseText.indexOf("个");
                String months = leaseText.substring(0, monthEnd);
                int lease = Integer.parseInt(months) * 30;
                request.setOrder_lease(lease + "");
                if (!com.jalrator.lib.util.StringUtils.isEmpty(partnerId)) {
                    request.setOrder_partner_id(partnerId);
                }

                if (!com.jalrator.lib.util.StringUtils.isEmpty(arriveTime)) {
                    request.setArrive_time(arriveTime);
                }
                Log.e("payType1", payType);
                request.setPay_type(payType);
                request.setOrder_getgoods(deliveryWay);
                request.setOrder_pay_type(payWay);
                // The checks above on name, address and phone rely on those texts being set only
                // together with selectedAddress.
                request.setOrder_consignee(selectedAddress.getConsignee());
                request.setArea_id(selectedAddress.getId());
                request.setOrder_recive_address(this.selectedAddress.getArea_name() + this.selectedAddress.getAddress_detail());
                request.setOrder_recive_phone(this.selectedAddress.getTel());
                List<Order_EnterRequest.OrderPayDetailBean> list = new ArrayList<Order_EnterRequest.OrderPayDetailBean>();
                // Pay details are rebuilt from the displayed text. tvPrice "¥123.45" becomes
                // "123.45" for the bank card, and tvBalance "-¥20.00" becomes "20.00" for the
                // balance. A zero display omits that entry.
                String priceText = tvPrice.getText().toString();
                String balanceText = tvBalance.getText().toString();
                tvPoup2.getText().toString();
                if (!com.jalrator.lib.util.StringUtils.isEmpty(priceText) && !priceText.equals("\u00A50.00")) {
                    String bankCardMoney = priceText.substring(1);
                    Order_EnterRequest.OrderPayDetailBean bankCardDetail = new Order_EnterRequest.OrderPayDetailBean();
                    bankCardDetail.setPay_src_money(bankCardMoney);
                    bankCardDetail.setPay_src_type("bankCard");
                    list.add(bankCardDetail);
                }
                if (!com.jalrator.lib.util.StringUtils.isEmpty(balanceText) && !balanceText.equals("-\u00A50.00")) {
                    String balanceMoney = balanceText.substring(2);
                    Order_EnterRequest.OrderPayDetailBean balanceDetail = new Order_EnterRequest.OrderPayDetailBean();
                    balanceDetail.setPay_src_money(balanceMoney);
                    balanceDetail.setPay_src_type("balance");
                    list.add(balanceDetail);
                }
                // Voucher amounts are computed again from the selected coupons. Type 1 adds its
                // value, and type 3 adds that percentage of freeDutyCash. Coupons of other types
                // only add their ids. For example, with a fee of 50, a fixed 10 and a 20% coupon
                // give 10 + 10 = 20; min(20, 50) = 20 is sent as "20.0", with ids "12,34" after
                // the trailing comma is removed.
                if (couponList != null && couponList.size() > 0) {
                    for (int i = 0; i < couponList.size(); i++) {
                        Citem_zulinBean coupon = couponList.get(i);
                        if (coupon.getCoupon_type().equals(CouponsActivity.t_voucher_coupon)) {
                            switch (Integer.parseInt(coupon.getVoucher_key_type())) {
                                case 1:
                                    couponFixed += Double.parseDouble(coupon.getCoupon_value());
                                    break;
                                case 3:
                                    if (freeDutyCash == null || freeDutyCash.equals("")) {
                                        freeDutyCash = "0.00";
                                    }
                                    couponPercent += Double.parseDouble(freeDutyCash) * (Double.parseDouble(coupon.getCoupon_value()) / 100);
                                    break;
                                default:
                                    break;
                            }
                        }
                        couponIds = couponIds + couponList.get(i).getId() + ",";
                    }
                    Order_EnterRequest.OrderPayDetailBean couponDetail = new Order_EnterRequest.OrderPayDetailBean();
                    couponDetail.setPay_src_type("coupon");
                    couponDetail.setPay_src_money(Math.min(couponFixed + couponPercent, Double.parseDouble(freeDutyCash)) + "");
                    if (couponIds.length() > 2 && couponIds.contains(",")) {
                        couponIds = couponIds.substring(0, couponIds.length() - 1);
                    }
                    couponDetail.setOrder_coupons(couponIds);
                    list.add(couponDetail);
                    // These accumulators are fields, so they are zeroed after each use to keep a
                    // repeated submit from adding to the previous totals.
                    couponFixed = 0;
                    couponPercent = 0;
                    couponIds = "";
                }
                request.setOrder_pay_detail(list);
                remote.queryForLoading(request, Order_EnterResponse.class,
                        new ResponseCallback<Order_EnterResponse>() {
                            @Override
                            public void onResponse(Order_EnterResponse response) {
                                // A success response without an action id or a real pay amount is
                                // treated as an error. Store payment, or a real amount of "0",
                                // "0.0" or "0.00", opens the order details and closes this screen.
                                // Any other amount goes to payForOrder.
                                if (Order_EnterResponse.isSuccess(response)) {
                                    MobclickAgent.onKillProcess(activity);
                                    String actionId = response.getData().getAction_id();
                                    String payRealMoney = response.getData().getOrder_pay_real_money();
                                    if (payRealMoney == null || actionId == null) {
                                        showDialogError("网络请求异常LZE001");
                                    } else {
                                        if (payWay.equals("store")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("action_order_id", actionId);
                                            bundle.putString("pay_real_money", payRealMoney);
                                            activity.showActivity(
                                                    OrderDetails_LeaseActivity.class,
                                                    bundle);
                                            finish();
                                        } else {
                                            if (payRealMoney.equals("0")
                                                    || payRealMoney.equals("0.0")
                                                    || payRealMoney.equals("0.00")) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("action_order_id", actionId);
                                                bundle.putString("pay_real_money", payRealMoney);
                                                activity.showActivity(OrderDetails_LeaseActivity.class, bundle);
                                                finish();
                                            } else {
                                                payForOrder(actionId, payRealMoney);
                                            }
                                        }
                                    }

                                } else {
                                    showToast(response);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 刷新各种价格计算
     */
    public void refreshPrices() {
        calculatePrices();
        tvTotal.setText("\u00A5" + totalAmount);
        tvBalance.setText("-\u00A5" + balanceUsed);
        tvPopupMoney.setText("-\u00A5" + couponDisplay);
        tvExpay.setText("\u00A5" + freeDutyCash);
        if (MoneyUtils.compare(rentAmount,rentCap)>0) {
            MoneyUtils.subtract(rentAmount,rentCap);
            tvRent.setText("\u00A5" + rentAmount);
        } else {
            tvRent.setText("\u00A50.00");
        }
        if (payAmount.contains("-")) {
            tvPrice.setText("\u00A50.00");
        } else {
            tvPrice.setText("\u00A5" + payAmount);
        }
    }

    /**
     * 计算各项费用
     *
     */
    private void calculatePrices() {

        // Rent is recomputed only when a lease term is set. For example, a monthPrice of "3.00"
        // with "12个月" gives 3.00 × 12 = 36.00, then × 30 = 1080.00.
        if (!com.jalrator.lib.util.StringUtils.isEmpty(tvDate.getText().toString())) {
            String total = MoneyUtils.multiply(monthPrice,tvDate.getText().toString().substring(0, tvDate.getText().toString().indexOf("个")));
            rentAmount = MoneyUtils.multiply(total,"30");
        }
        // 计算订单费用
        totalAmount = MoneyUtils.add(freeDutyCash, pressCash);
        // 计算余额使用
        if (etMoney.getText().toString().equals(".")
                || etMoney.getText().toString().equals("")) {
            balanceUsed = "0.00";
        } else {
            balanceUsed = "" + MoneyUtils.format(etMoney.getText()
                    .toString());
        }
        // 计算剩余需付
        if (MoneyUtils.compare(freeDutyCash, couponValue)<0) {
            payAmount = MoneyUtils.subtract(totalAmount, freeDutyCash);
        } else {
            payAmount = MoneyUtils.subtract(totalAmount, couponValue);
        }
        payAmount = MoneyUtils.subtract(payAmount, balanceUsed);
        couponDisplay = MoneyUtils.format(couponValue);
        remainingPrice = MoneyUtils.subtract(freeDutyCash,couponValue);
    }

    /**
     * 更新余额输入框
     */
    private void updateBalanceInput() {
        String maxAmount = MoneyUtils.subtract(totalAmount, couponValue);

        if (payAmount.contains("-")) {
            etMoney.setText(maxAmount);
        }
        if (MoneyUtils.compare(maxAmount,balance)>0) {
            maxAmount = balance;
        }
        // The watcher is replaced on every call, so only the latest ceiling applies. Each call
        // happens after loading the balance and after each coupon selection.
        addMoneyWatcher(etMoney, maxAmount, activity);
    }

    /**
     * Removing the previous watcher keeps exactly one attached. The parameter named balance is the
     * ceiling passed in, not necessarily the account balance. Calls to setText inside
     * onTextChanged trigger this watcher again, so each rewrite runs another validation and
     * another refreshPrices.
     */
    public void addMoneyWatcher(final EditText editText, final String balance, final Context context) {
        if (moneyWatcher != null) {
            editText.removeTextChangedListener(moneyWatcher);
        }
        moneyWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Cuts input to two decimal places. For example, "12.345" has three digits after
                // the dot, so it becomes "12.34" and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // Input that is exactly "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                // A leading zero not followed by a dot collapses to "0". For example, "05" becomes
                // "0", and the method returns before the ceiling check.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
                // An amount above the ceiling brings a toast and is replaced by the ceiling. For
                // example, typing "120" with a ceiling of "100.00" leaves "100.00".
                if (!editText.getText().toString().equals(".")
                        && !editText.getText().toString().equals("")) {
                    int flag = MoneyUtils.compare(editText.getText().toString(), balance);
                    if (flag == 1) {
                        String editBlance = "0.00";
                        try {
                            editBlance = s.toString();
                        } catch (NumberFormatException e) {
                        }
                        int amountFlag = MoneyUtils.compare(editBlance, balance);
                        if (amountFlag > 0) {
                            Toast.makeText(context, "输入金额不能大于账户余额",
                                    Toast.LENGTH_SHORT).show();
                            editText.setText(String.valueOf(balance));
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including rewrites made by the watcher itself, so the
                // price views follow the input.
                refreshPrices();
            }
        };
        editText.addTextChangedListener(moneyWatcher);
    }

    /**
     * Scratch totals used by commitOrder to build the coupon payment detail; they are zeroed after
     * each submit.
     */
    private double couponFixed = 0;
    private double couponPercent = 0;
    private String couponIds = "";
    /**
     * The watcher currently attached to etMoney, kept so that addMoneyWatcher can detach it.
     */
    private TextWatcher moneyWatcher;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A resultCode of -1 is Activity.RESULT_OK; cancelled child screens change nothing.
        if (-1 == resultCode) {
            // Coupon result. Both discount sums are reset and then rebuilt from the returned list.
            // calculatePrices runs before each voucher, so rentAmount is current for type 2. For
            // example, with a fee of 50, a type 1 coupon of 10 and a type 3 coupon of 20 give 10 +
            // 10 = 20, so couponValue becomes "20.00". Sums of 50 or more are capped at "50.00".
            if (requestCode == 3) {
                discountB = 0;
                discountA = 0;
                couponList = (List<Citem_zulinBean>) data
                        .getSerializableExtra("coupontype");

                if (couponList != null && couponList.size() >= 1) {
                    tvPoup2.setText(CouponsActivity.getCouponContent(couponList));
                    tvPoup2.setTextColor(getResources().getColor(R.color.text_color6));
                } else
                // 未选中
                {
                    tvPoup2.setText("未选择");
                    tvPoup2.setTextColor(getResources().getColor(R.color.text_color4));
                }

                for (int i = 0; i < couponList.size(); i++) {
                    Citem_zulinBean coupon = couponList.get(i);
                    if (coupon.getCoupon_type().equals(
                            CouponsActivity.t_voucher_coupon)) {
                        calculatePrices();
                        switch (Integer.parseInt(coupon.getVoucher_key_type())) {
                            case 0:
                                discountA += Double.parseDouble(coupon.getCoupon_value());
                                break;
                            case 1:
                                discountB += Double.parseDouble(coupon.getCoupon_value());
                                break;
                            case 2:
                                discountA += Double.parseDouble(rentAmount) * (Double.parseDouble(coupon.getCoupon_value()) / 100);
                                break;
                            case 3:
                                if (freeDutyCash == null || freeDutyCash.equals("")) {
                                    freeDutyCash = "0.00";
                                }
                                discountB += Double.parseDouble(freeDutyCash) * (Double.parseDouble(coupon.getCoupon_value()) / 100);
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (MoneyUtils.compare(freeDutyCash,discountB+"")>0) {
                    couponValue = MoneyUtils.format(discountB + "");
                } else {
                    couponValue = MoneyUtils.format(freeDutyCash);
                }

                // The same refresh, update, refresh sequence as in loadBalance. Here the old
                // watcher is still attached when updateBalanceInput rewrites the input, and the
                // final refresh reflects the new ceiling.
                refreshPrices();
                updateBalanceInput();
                refreshPrices();
            }
            // Payment/delivery result. Online with "express" shows the express row. Online with
            // "sm", or store payment, shows the store row with the store name, id and time.
            // deliveryWay is taken from the returned way in every case.
            if (requestCode == 0) {
                String pay = data.getExtras().getString("pay");
                String way = data.getExtras().getString("way");
                if (pay.equals("online")) {
                    if (way.equals("express")) {
                        relaPayway01.setVisibility(View.GONE);
                        relaPayway02.setVisibility(View.VISIBLE);
                        tvPayway02.setText("在线支付+优享发货");
                        payWay = "online";
                        deliveryWay = way;
                    }
                    if (way.equals("sm")) {
                        relaPayway01.setVisibility(View.VISIBLE);
                        relaPayway02.setVisibility(View.GONE);
                        String peisong = data.getExtras().getString("stores");
                        partnerId = data.getExtras().getString("storesId");
                        arriveTime = data.getExtras().getString("times");
                        tvPayway011.setText("在线支付+到店自提");
                        tvPayway012.setText(arriveTime);
                        tvPayway013.setText(peisong);
                        payWay = "online";
                        deliveryWay = way;
                    }
                }
                if (pay.equals("store")) {
                    relaPayway01.setVisibility(View.VISIBLE);
                    relaPayway02.setVisibility(View.GONE);
                    String peisong = data.getExtras().getString("stores");
                    partnerId = data.getExtras().getString("storesId");
                    arriveTime = data.getExtras().getString("times");

                    tvPayway011.setText("到店支付+到店自提");
                    tvPayway012.setText(arriveTime);
                    tvPayway013.setText(peisong);
                    payWay = "store";
                    deliveryWay = way;
                }
            }
            // Address result. A null address clears the name, phone and address texts, so
            // commitOrder will refuse to submit until another address is picked.
            if (requestCode == 2) {

                selectedAddress = (Address_list) data.getExtras()
                        .getSerializable("add");
                if (selectedAddress != null) {
                    relaNoAddress.setVisibility(View.GONE);
                    relaAddress.setVisibility(View.VISIBLE);
                    tvName.setText(selectedAddress.getConsignee());
                    tvPhone.setText(selectedAddress.getTel());
                    tvAddress.setText(selectedAddress.getArea_name()
                            + selectedAddress.getAddress_detail());
                    addressId = selectedAddress.getId();
                } else {
                    relaAddress.setVisibility(View.GONE);
                    relaNoAddress.setVisibility(View.VISIBLE);
                    tvName.setText("");
                    tvPhone.setText("");
                    tvAddress.setText("");
                }
            }
        }
    }

    /**
     * Only the OK button finishes the activity; any other button just closes the dialog.
     */
    private void showExitDialog() {
        MyDialogTool.showChooseDialog(activity, "温馨提示", "您确认放弃该订单？",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * The coupon selections live in static lists on CouponsFragment, which outlive this activity,
     * so they are cleared here to keep them out of the next order.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CouponsFragment.couponBean.clear();
        CouponsFragment.couponlist.clear();
    }

    /**
     * A press outside the focused EditText hides the soft keyboard and then uses the normal
     * dispatch. Other events are sent to the window first and fall back to onTouchEvent, which
     * follows the default Activity dispatch without calling onUserInteraction.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, ev)) {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * The back key is consumed and replaced by the exit confirmation, so leaving the order always
     * asks first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 租期
    private void loadLeaseDates() {
        Lease_DateRequest request = new Lease_DateRequest();
        request.setNamespace("base");
        request.setType("getDicList");
        request.setDic_type("deadline_define");
        request.setGoods_id(goodsId);
        remote.queryForLoading(request, Lease_DateResponse.class,
                new ResponseCallback<Lease_DateResponse>() {
                    @Override
                    public void onResponse(Lease_DateResponse response) {
                        if (Lease_DateResponse.isSuccess(response)) {
                            String s = "";
                            int index1 = 0;
                            dateList.clear();
                            for (int i = 0; i < response.getData().getList()
                                    .size(); i++) {
                                s = response.getData().getList().get(i)
                                        .getDic_value();
                                if (s.contains("12个月")) {
                                    index1 = i;
                                }
                                dateList.add(response.getData().getList().get(i)
                                        .getDic_value());
                            }

                            initDatePopup();
                            datePopup.show(relaDate, index1);

                        } else {
                            showDialogError("数据请求异常");
                        }
                    }
                });
    }

    /**
     * 获取商品价格
     *
     */
    private void loadGoodsPrice(String goodsId) {
        GoodsPriceRequest request = new GoodsPriceRequest();
        request.setNamespace("product");
        request.setType("getGoodsPrice");
        request.setGoodsId(goodsId);
        request.setPayType(payType);
        remote.queryForLoading(request, GoodsPriceResponse.class,
                new ResponseCallback<GoodsPriceResponse>() {
                    @Override
                    public void onResponse(GoodsPriceResponse response) {
                        if (GoodsPriceResponse.isSuccess(response)) {
                            freeDutyCash = String.valueOf(response.getData().getFreeDutyCash());
                            freeDutyCashStr = String.valueOf(response.getData().getFreeDutyCash());
                            pressCash = String.valueOf(response.getData().getPressCash());
                            serviceName = response.getData().getServiceName();
                            isUserCoupon = response.getData().getIsUserCoupon();
                            isUseBalance = response.getData().getIsUseBalance();
                            if (serviceName != null) {
                                tvAgree1.setText(serviceName);
                                tvExpay1.setText(serviceName);
                            } else {
                                tvAgree1.setText("免赔服务");
                                tvExpay1.setText("免赔服务");

                            }

                            if (isUserCoupon != null && isUserCoupon.equals("0")) {
                                tvPoup2.setHint("该商品暂不支持优惠券");
                                relaPoup.setEnabled(false);
                            } else
                            // 未选中
                            {
                                tvPoup2.setHint("未选择");
                                relaPoup.setEnabled(true);
                            }

                            // When the balance is disabled, the hint uses payTypeName from
                            // initPayType, for example "<name>不支持使用余额".
                            if (isUseBalance != null && isUseBalance.equals("0")) {
                                etMoney.setEnabled(false);
                                etMoney.setHint(payTypeName + "不支持使用余额");
                            } else {
                                etMoney.setEnabled(true);
                            }
                            tvExpay.setText("\u00A5" + freeDutyCash);
                            productId = String.valueOf(response.getData().getProductId());
                            goodsIdStr = String.valueOf(response.getData().getGoodsId());
                            monthPrice = String.valueOf(response.getData().getMonprice());
                            productName = response.getData().getSpeInfo().getProduct_name();
                            // Only specifications 1 and 2 are shown; entries with any other value
                            // are ignored.
                            for (int i = 0; i < response.getData().getSpeInfo()
                                    .getSpe_valuejson().size(); i++) {
                                int specifications = response.getData().getSpeInfo()
                                        .getSpe_valuejson().get(i).getSpecification();
                                if (specifications == 1) {
                                    tvColor.setText("颜色：" + response.getData().getSpeInfo()
                                            .getSpe_valuejson().get(i).getName());
                                } else if (specifications == 2) {
                                    tvValues.setText("容量：" + response.getData().getSpeInfo()
                                            .getSpe_valuejson().get(i).getName());
                                }
                            }
                            tvGoodsName.setText(productName);
                            tvAgree2.setText("\u00A5" + freeDutyCashStr);
                            MyBitmapLoad.display(OrderEnterActivity.this,
                                    imgGoods, response.getData().getSpeInfo()
                                            .getImage_small(),
                                    R.mipmap.img_product_lose);
                            loadAddress();
                        } else if (response.getCode().equals("S1000")) {
                            scrollContent.setVisibility(View.GONE);
                            linCommit.setVisibility(View.GONE);
                            linActivityEmpty.setVisibility(View.VISIBLE);
                            activityEmpty.lin_empty_show();
                        } else {
                            if (!GeneralResponse.isNetworkAvailable(activity)) {
                                scrollContent.setVisibility(View.GONE);
                                linCommit.setVisibility(View.GONE);
                                linActivityEmpty.setVisibility(View.VISIBLE);
                                activityEmpty.lin_internet_show();
                            } else {
                                showToast(response);
                                scrollContent.setVisibility(View.GONE);
                                linCommit.setVisibility(View.GONE);
                                linActivityEmpty.setVisibility(View.VISIBLE);
                                activityEmpty.lin_error_show();
                            }
                        }
                    }
                });
    }

    /**
     * 为空页面、网络不好的监听事件
     */
    private void setEmptyViewListeners() {
        // Both retry buttons restart the whole startup chain from the goods price request.
        activityEmpty.bt_internet_again
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadGoodsPrice(goodsId);
                    }
                });
        activityEmpty.bt_internet_error
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadGoodsPrice(goodsId);
                    }
                });
    }

    /**
     * 判断键盘的状态
     */
    private void watchKeyboard() {
        relaRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = relaRoot.getRootView()
                                .getHeight() - relaRoot.getHeight();
                        if (heightDiff > 100) {
                            linCommit.setVisibility(View.GONE);
                        } else {
                            linCommit.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 获取本地的支付方式
     */
    private void initPayType() {
        if (payType != null) {
            switch (payType) {
                case "allincpay":
                    payTypeName = "通联免息支付";
                    break;
                case "alicpay":
                    payTypeName = "支付宝代扣";
                    break;
                case "aliprepay":
                    payTypeName = "支付宝花呗";
                    break;
                case "allinpay":
                    payTypeName = "通联分期支付";
                    break;
                case "wx":
                    payTypeName = "微信快捷支付";
                    break;
                case "alipay":
                    payTypeName = "支付宝快捷支付";
                    break;
                default:
                    break;
            }
        }
        if (lendType != null) {
            switch (lendType) {
                case "1":
                    break;
                case "2":
                    relaPayway02.setVisibility(View.VISIBLE);
                    relaPayway02.setEnabled(false);
                    tvPayway02.setText("在线支付+优享发货");
                    payWay = "online";
                    deliveryWay = "express";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses the payment tool by payType. The values differ, so at most one branch runs, and an
     * unmatched payType starts no payment. Only the "alipay" branch opens PayForResultActivity
     * itself, passing the action id and the amount once its callback fires.
     */
    private void payForOrder(final String action_order_id, final String money) {
        if (payType.equals("wx")) {
            WXPayTool pay = new WXPayTool(activity);
            pay.wx_pay(action_order_id, money);
        }
        if (payType.equals("alipay")) {
            AlipaySdkPayTool pay = new AlipaySdkPayTool(activity);
            pay.payOrder(action_order_id, new ResponseCallback<GeneralResponse>() {

                @Override
                public void onResponse(GeneralResponse response) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action_order_id", action_order_id);
                    bundle.putString("paymoney", money);
                    activity.showActivity(
                            PayForResultActivity.class,
                            bundle);
                }
            });
        }
        if (payType.equals("aliprepay")) {
            PayWayHelper pay = new PayWayHelper(activity);
            pay.startAlipayPay(action_order_id,payType);
        }
        if (payType.equals("allinpay")) {
            AllinPayTool pay = new AllinPayTool(activity);
            pay.payAllinPay(action_order_id,money);
        }
        if (payType.equals("allincpay")) {
            AllinPayTool pay = new AllinPayTool(activity);
            pay.payAllinCPay(action_order_id,money);
        }
    }
}
