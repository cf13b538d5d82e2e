/*
 * Shows the full detail of one lease order and runs the follow-up actions on it. The screen opens
 * with either an Order or only an action id. initWidget works out the action id and type from
 * whichever it got. Each onResume fetches the detail again through loadOrderDetail, whose callback
 * fills the texts, computes the amounts and calls updateStateView, which turns the payed flag,
 * action state and order state into a status text, an icon and the visible button groups.
 * widgetClick dispatches taps, often by the current label of the status line or of the shared
 * okCancelButton, so labels written in updateStateView also act as action selectors.
 */
package com.aldara.mall.ui.order;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.entity.PayTypeBean;
import com.aldara.mall.bean.api.request.Enter_GoodsRequest;
import com.aldara.mall.bean.api.request.Judge_ExpayRequest;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.request.Order_CancelRequest;
import com.aldara.mall.bean.api.response.Judge_ExpayResponse;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.PayWayHelper;
import com.aldara.mall.common.tools.AlipaySdkPayTool;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.ui.myuser.QuestionActivity;
import com.aldara.mall.util.PopupViewToPay;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * Fields marked BindView with click = true are exactly the views whose ids widgetClick handles, so
 * a new tappable view needs both the flag and a case there.
 */
@SuppressWarnings("all")
public class OrderAllDetailActivity extends CoreUserActivity {

    /**
     * Bound under the key Order; initWidget treats null as the screen having been opened with only
     * an action id.
     */
    @BindData(key = "Order")
    private Order order;
    /**
     * Bound under pay_real_money, but the amount passed on to payment comes from each load, not
     * from this argument.
     */
    @BindData(key = "pay_real_money")
    private String payRealMoneyArg;
    /**
     * Read only when order is null, as the fallback source of actionOrderId.
     */
    @BindData(key = "action_order_id")
    private String actionOrderIdArg;
    /**
     * The action id used by the detail query, receipt confirmation, payment and every launched
     * screen; it is set once in initWidget and never changed afterwards.
     */
    private String actionOrderId;
    /**
     * Either the order's action type or empty. The exit cases of updateStateView pick their link
     * text only when it equals exit or expay.
     */
    private String actionType;

    @BindView(id = R.id.tv_od_lease_no)
    private TextView orderNoText;
    @BindView(id = R.id.tv_od_lease_notime)
    private TextView noTimeText;
    @BindView(id = R.id.img_leaseorder_state_tip)
    private ImageView stateTipImage;
    @BindView(id = R.id.tv_leaseorder_state)
    private TextView stateText;
    /**
     * Its text, written by updateStateView, decides in widgetClick which screen a tap opens, so
     * the two must use identical strings.
     */
    @BindView(id = R.id.tv_od_lease_statecontent, click = true)
    private TextView stateContentText;
    @BindView(id = R.id.tv_od_lease_name)
    private TextView nameText;
    @BindView(id = R.id.tv_od_lease_phone)
    private TextView phoneText;
    @BindView(id = R.id.tv_od_lease_address)
    private TextView addressText;
    @BindView(id = R.id.im_od_lease_goods)
    private ImageView goodsImage;
    @BindView(id = R.id.tv_od_lease_phonename)
    private TextView phoneNameText;
    @BindView(id = R.id.tv_od_lease_money)
    private TextView moneyText;
    @BindView(id = R.id.tv_orderdetils_specolor)
    private TextView colorText;
    @BindView(id = R.id.tv_orderdetils_specapacity)
    private TextView capacityText;
    @BindView(id = R.id.tv_orderdetils_leesedays)
    private TextView leaseDaysText;
    @BindView(id = R.id.rl_orderdetils_parts)
    private RelativeLayout partsLayout;
    @BindView(id = R.id.rl_orderdetils_deductible)
    private RelativeLayout deductibleLayout;
    @BindView(id = R.id.rl_orderdetils_coup)
    private RelativeLayout coupLayout;
    @BindView(id = R.id.tv_orderdetils_parts)
    private TextView partsText;
    /**
     * Tapping opens the page at eductibleUrl; the row around it is shown only when the deductible
     * flag is set, which is also when that url is stored.
     */
    @BindView(id = R.id.tv_orderdetils_deductible, click = true)
    private TextView deductibleText;
    @BindView(id = R.id.tv_orderdetils_coup)
    private TextView coupText;
    @BindView(id = R.id.tv_od_lease_time2)
    private TextView leaseTime2Text;
    @BindView(id = R.id.tv_od_lease_way2)
    private TextView leaseWayText;
    @BindView(id = R.id.tv_od_lease_message2)
    private TextView leaseMessageText;
    @BindView(id = R.id.tv_od_lease_invoice_info2)
    private TextView leaseInvoiceInfoText;
    @BindView(id = R.id.bt_od_lease_evaluation, click = true)
    private Button leaseEvaluationButton;
    @BindView(id = R.id.tv_orderdetils_way_huabei)
    private TextView huabeiWayText;
    @BindView(id = R.id.iv_orderdetils_annotations, click = true)
    private ImageView annotationsImage;
    @BindView(id = R.id.tv_details_amount)
    private TextView amountText;
    @BindView(id = R.id.ll_orderdetils_huabei_auth)
    private LinearLayout huabeiAuthLayout;
    @BindView(id = R.id.tv_orderdetils_huabei_auth)
    private TextView huabeiAuthText;
    @BindView(id = R.id.rl_orderdetils_deposit)
    private RelativeLayout depositLayout;
    @BindView(id = R.id.tv_orderdetils_deposit)
    private TextView depositText;
    @BindView(id = R.id.paytype_txt)
    private TextView payTypeText;
    @BindView(id = R.id.tip_zujin_txt)
    private TextView zujinTipText;
    @BindView(id = R.id.tv_money_dongjie)
    private TextView dongjieMoneyText;
    @BindView(id = R.id.tv_money_allzuji)
    private TextView allZujiText;
    @BindView(id = R.id.tip_allzujin_txt)
    private TextView allZujinTipText;
    @BindView(id = R.id.tv_zulin_time)
    private TextView zulinTimeText;
    @BindView(id = R.id.tv_money_jiedong)
    private TextView jiedongMoneyText;
    @BindView(id = R.id.tv_money_shoufu)
    private TextView shoufuMoneyText;
    @BindView(id = R.id.tv_money_zuji)
    private TextView zujiMoneyText;
    @BindView(id = R.id.tv_money_minapei)
    private TextView minapeiMoneyText;
    @BindView(id = R.id.tv_money_peijian)
    private TextView peijianMoneyText;
    @BindView(id = R.id.tv_money_youhuiquan)
    private TextView youhuiquanMoneyText;
    @BindView(id = R.id.tv_money_dikou)
    private TextView dikouMoneyText;
    @BindView(id = R.id.rl_store_address, click = true)
    private RelativeLayout storeAddressLayout;
    @BindView(id = R.id.tv_od_store_address)
    private TextView storeAddressText;
    @BindView(id = R.id.v_address)
    private View addressView;
    @BindView(id = R.id.jiedong_layout)
    private RelativeLayout jiedongLayout;
    @BindView(id = R.id.shoufudetail_layout)
    private LinearLayout shoufuDetailLayout;
    @BindView(id = R.id.showorhide_layout, click = true)
    private LinearLayout showOrHideLayout;
    @BindView(id = R.id.showorhide_txt)
    private TextView showOrHideText;
    @BindView(id = R.id.showorhide_img)
    private ImageView showOrHideImage;
    /**
     * Hidden at the start of every updateStateView and shown again only by the states that need
     * it, and by the wait-sale check after it.
     */
    @BindView(id = R.id.order_haspay_layout)
    private LinearLayout hasPayLayout;
    /**
     * Like hasPayLayout, reset to hidden on each state update; only the unpaid lease_nopay state
     * shows it.
     */
    @BindView(id = R.id.order_nopay_layout)
    private LinearLayout noPayLayout;
    @BindView(id = R.id.btn_od_lease_xieyi, click = true)
    private Button xieyiButton;
    @BindView(id = R.id.btn_od_lease_tuizu, click = true)
    private Button tuizuButton;
    @BindView(id = R.id.btn_od_lease_sale, click = true)
    private Button saleButton;
    @BindView(id = R.id.btn_od_lease_cannel, click = true)
    private Button cancelButton;
    @BindView(id = R.id.btn_od_lease_gopay, click = true)
    private Button goPayButton;
    /**
     * One button reused for several actions; widgetClick picks the action by comparing its current
     * label with fixed strings.
     */
    @BindView(id = R.id.btn_ok_cannel, click = true)
    private Button okCancelButton;

    /**
     * Set from order_lease_pay_mode on each load. It selects the amount breakdown in
     * loadOrderDetail, some button visibility in updateStateView and the payment route in goPay;
     * the values tested are C, P, CP, PC and 1.
     */
    private String payMode;
    private String payType;
    /**
     * Stays null until a load reports the deductible flag as true.
     */
    private String eductibleUrl;
    /**
     * The order id, separate from actionOrderId; cancelOrder is keyed by it. It is null until the
     * first successful load, which is why the cancel branches check it.
     */
    private String orderId;
    /**
     * The latest loaded detail, passed as a Serializable to the return, waiver and audit screens.
     */
    private OrderDetail.OrderDetailBean orderDetailBean;
    /**
     * Kept from the last load.
     */
    private String actionState;
    private String actionOperStatus;
    private String productImageUrl;
    private String orderGoodsName;
    private String expressNo;

    private PopupViewToPay popupViewToPay;
    /**
     * Defaulted to 0.00 when the server sends it blank; goPay passes it to the payment result
     * screen.
     */
    private String payRealMoney;

    private List<PayTypeBean> payTypeList = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_all_detail);
    }

    @Override
    protected void onUserReady() {

    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Wires the empty view's retry buttons to loadOrderDetail before any load can fail.
        bindEmptyRetryListeners();

        // Opened with an Order, the action id and type come from it. Opened with just an id,
        // actionType is empty.
        if (order == null) {
            actionOrderId = actionOrderIdArg;
            actionType = "";
        } else {
            actionOrderId = order.getOrder_action_id();
            actionType = order.getAction_type();
        }
    }

    /**
     * Runs when the screen first shows and again whenever the user comes back, for example from
     * payment, cancel or return screens, so the shown state is fetched again each time. Without a
     * network it only shows an error dialog and loads nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!GeneralResponse.isNetworkAvailable(this)) {
            showDialogError("请检查您的网络连接");
        } else {
            // The detail request is sent before any pending payment starts, and its callback
            // updates the screen on its own timing.
            loadOrderDetail();

            // A pending Alipay payment saved in the cache is started once and then cleared
            String cpqy = SessionCache.getValue("CPqy");
            String cpid;
            String cptype;
            if (null != cpqy && cpqy.equals("T")) {
                cpid = SessionCache.getValue("CPid");
                cptype = SessionCache.getValue("CPtype");
                // The flag and both values are cleared before the payment is started, so a later
                // resume, including the one after returning from payment, finds no flag and does
                // not start it a second time.
                SessionCache.setValue("CPqy", null);
                SessionCache.setValue("CPid", null);
                SessionCache.setValue("CPtype", null);
                KJLoger.d("支付宝", cpid + "=order_action_id=========pay_type=" + cptype);
                // Starts the payment with the saved action id and pay type, not with this screen's
                // own action id.
                PayWayHelper protocolPayHelper = new PayWayHelper(activity);

                protocolPayHelper.startAlipayPay(cpid, cptype);
            }
        }

    }


    /**
     * Queries namespace order, type queryOrderDetail, for actionOrderId. On success it hides the
     * empty view and rewrites every part of the screen from the returned detail. Code S1000 shows
     * the empty view. Any other failure shows the no-network view or, when online, a toast plus
     * the error view. Fields holding the last detail (orderId, payMode, actionState and the like)
     * are overwritten on each success and keep their old values on failure.
     */
    private void loadOrderDetail() {
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("order");
        request.setType("queryOrderDetail");
        request.setOrderActionId(actionOrderId);
        remote.queryForLoading(request, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
            @Override
            public void onResponse(OrderDetailsResponse response) {

                if (OrderDetailsResponse.isSuccess(response)) {
                    // Hides an empty, error or no-network view left over from an earlier failed
                    // attempt.
                    activityEmpty.hidden();
                    // The fields below are saved for later taps: the image, goods name and express
                    // number go to the logistics screen, and orderId is used for cancel.
                    orderDetailBean = response.getData().getOrderDetail();
                    actionOperStatus = orderDetailBean.getAction_oper_status();
                    productImageUrl = orderDetailBean.getProduct_image_url();
                    expressNo = orderDetailBean.getSend_express_no();
                    orderId = orderDetailBean.getOrder_id();
                    orderNoText.setText(orderId);

                    String createTime = orderDetailBean.getCreate_time();
                    // noTimeText also serves as the creation date that the pay button compares
                    // with today.
                    if (null != createTime && createTime.length() > 0) {
                        noTimeText.setText(createTime);
                    } else {
                        noTimeText.setText("");
                    }

                    String consignee = orderDetailBean.getOrder_consignee();
                    // Blank or whitespace-only names and addresses fall back to a placeholder
                    // instead of an empty line.
                    if (consignee == null || consignee.trim().equals("")) {
                        consignee = "无";
                    }
                    nameText.setText(consignee);

                    String orderRecipeAddr = orderDetailBean.getOrder_recive_address();
                    if (orderRecipeAddr == null || orderRecipeAddr.trim().equals("")) {
                        orderRecipeAddr = "无";
                    }
                    addressText.setText(orderRecipeAddr);
                    phoneText.setText(orderDetailBean.getOrder_recive_phone());

                    ImageUtils.showImage(goodsImage, orderDetailBean.getProduct_image_url(), R.mipmap.im_myphone);


                    orderGoodsName = orderDetailBean.getOrder_goods_name();
                    phoneNameText.setText(orderDetailBean.getSpeName());

                    String leaseBeginTime = orderDetailBean.getLease_begin_time();
                    String leaseEndTime = orderDetailBean.getLease_end_time();
                    // Only when both ends are empty is the lease shown as not yet started; with
                    // one end empty the range is still printed.
                    if (leaseBeginTime.equals("") && leaseEndTime.equals("")) {

                        leaseTime2Text.setText("租期未开始");
                    } else {
                        leaseTime2Text.setText(leaseBeginTime + "至" + leaseEndTime);
                    }

                    // sm selects pickup: the store-address row and its divider are shown, filled
                    // with the receive address. Any other value hides both. In either case a
                    // non-empty description from the server wins over the fixed label.
                    if (orderDetailBean.getOrder_getgoods().equals("sm")) {
                        if (!orderDetailBean.getOrder_getgoods_desc().equals("")) {
                            leaseWayText.setText(orderDetailBean.getOrder_getgoods_desc());
                        } else {
                            leaseWayText.setText("在线支付+上门自提");
                        }
                        storeAddressLayout.setVisibility(VISIBLE);
                        addressView.setVisibility(View.VISIBLE);
                        // In pickup mode the receive address also serves as the store address that
                        // the store-address dialog shows.
                        storeAddressText.setText(orderDetailBean.getOrder_recive_address());

                    } else {
                        if (!orderDetailBean.getOrder_getgoods_desc().equals("")) {
                            leaseWayText.setText(orderDetailBean.getOrder_getgoods_desc());
                        } else {
                            leaseWayText.setText("在线支付+乐租发货");
                        }
                        storeAddressLayout.setVisibility(GONE);
                        addressView.setVisibility(GONE);
                    }

                    // Receipt name and remark each fall back to a fixed text when empty.
                    if (orderDetailBean.getReceipt_name() == null || orderDetailBean.getReceipt_name().equals("")) {
                        leaseMessageText.setText("暂无发票信息");
                    } else {
                        leaseMessageText.setText(orderDetailBean.getReceipt_name());
                    }

                    if (orderDetailBean.getOrder_remark().equals("")) {
                        leaseInvoiceInfoText.setText("暂无留言信息");
                    } else {
                        leaseInvoiceInfoText.setText(orderDetailBean.getOrder_remark());
                    }

                    String payed = orderDetailBean.getPayed();
                    actionState = orderDetailBean.getAction_state();
                    String orderState = orderDetailBean.getOrder_state();
                    payMode = orderDetailBean.getOrder_lease_pay_mode();
                    // Called before the amounts are written and before the wait-sale check below,
                    // which depends on updateStateView having already reset hasPayLayout.
                    updateStateView(payed, actionState, orderState);
                    payRealMoney = orderDetailBean.getOrder_pay_real_money();
                    if (payRealMoney == null || payRealMoney.trim().equals("")) {
                        payRealMoney = "0.00";
                    }
                    payType = orderDetailBean.getPay_type();
                    // Leases shorter than 30 days are split into daily periods
                    int monthe = (int) (Double.parseDouble(orderDetailBean.getOrder_lease()) / 30);
                    int xm = 0;

                    // Runs after updateStateView, so for a wait-sale order whose pay mode is not 1
                    // it shows hasPayLayout even when the state hid it, with the return and
                    // agreement buttons hidden. No code in this class shows those two buttons
                    // again on a later load.
                    if(orderDetailBean.getIs_waitsale() .equals("1") && !payMode.equals("1")) {
                        hasPayLayout.setVisibility(VISIBLE);
                        tuizuButton.setVisibility(GONE);
                        xieyiButton.setVisibility(GONE);

                    }
                    // monthe is the whole number of 30-day months or, when that is 0, the lease in
                    // days. For a lease of 90, 90/30 gives 3 periods and xm becomes 1, so a
                    // monthly price. For a lease of 15, 15/30 truncates to 0, so monthe becomes
                    // 15, xm stays 0 and the price is daily.
                    if (monthe == 0) {
                        monthe = Integer.parseInt(orderDetailBean.getOrder_lease());
                    } else {
                        xm = 1;
                    }
                    // For example, rent 300 over a 15-day lease gives 20.0 per day, and rent 900
                    // over 90 days gives 3 periods of 300.0 per month.
                    double perMonth = Double.parseDouble(orderDetailBean.getRent_amount()) / monthe;

                    // Deposit, deductible, discount and balance are parsed as numbers, while parts
                    // money is optional and stays 0.00 when blank.
                    double deposit = Double.parseDouble(orderDetailBean.getOrder_deposit());
                    double deductible = Double.parseDouble(orderDetailBean.getOrder_deductible_price());
                    double parts_money = 0.00;
                    if (null != orderDetailBean.getParts_money() && !orderDetailBean.getParts_money().trim().equals("")) {
                        parts_money = Double.parseDouble(orderDetailBean.getParts_money());
                    }
                    double coup = Double.parseDouble(orderDetailBean.getDiscount_amount());
                    double dikou = Double.parseDouble(orderDetailBean.getBalance_amount());
                    // Total for the amount line: rent plus deductible plus parts, minus discount,
                    // with no deposit and no balance deduction. For example, 900 + 50 + 30 - 20
                    // gives 960.0, which goes through MoneyUtils.format2 as a string.
                    double allMoney = Double.parseDouble(orderDetailBean.getRent_amount()) + deductible + parts_money - Double.parseDouble(orderDetailBean.getDiscount_amount());

                    // xm picks the unit suffix: 1 labels perMonth as monthly and 0 labels it as
                    // daily.
                    if (xm == 1) {
                        moneyText.setText("¥ " + MoneyUtils.format2(perMonth + "") + "／月");
                    } else if (xm == 0) {
                        moneyText.setText("¥ " + MoneyUtils.format2(perMonth + "") + "／日");
                    }
                    colorText.setText(orderDetailBean.getSpeColor());
                    capacityText.setText(orderDetailBean.getSpeCapacity());
                    leaseDaysText.setText(orderDetailBean.getOrder_lease() + "天");
                    // The deposit row starts hidden and only the full-payment branch below shows
                    // it.
                    depositLayout.setVisibility(GONE);

                    // These three rows are only ever made visible, never hidden, so when a flag is
                    // false they keep whatever visibility they already had.
                    if (isFlagTrue(orderDetailBean.getIsHasParts())) {
                        partsLayout.setVisibility(VISIBLE);
                        partsText.setText(orderDetailBean.getPartsName());
                    }
                    if (isFlagTrue(orderDetailBean.getIsHasCoup())) {
                        coupLayout.setVisibility(VISIBLE);
                        coupText.setText(orderDetailBean.getDiscountName());
                    }
                    if (isFlagTrue(orderDetailBean.getDeductible_flag())) {
                        deductibleLayout.setVisibility(VISIBLE);
                        eductibleUrl = orderDetailBean.getEductibleUrl();
                        // The underline marks the deductible name as the link that widgetClick
                        // opens.
                        deductibleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        deductibleText.getPaint().setAntiAlias(true);
                    }
                    amountText.setText("¥ " + MoneyUtils.format2(allMoney + ""));

                    // Pay mode picks the breakdown. C shows the per-period rent, first payment and
                    // total rent with its period count. P, CP and PC also show the authorization
                    // row with order_deposit and the thaw amount. Every other mode is handled as
                    // full payment with a deposit row.
                    if (payMode.equals("C")) {
                        allZujiText.setText("¥ " + MoneyUtils.format2(perMonth + ""));
                        shoufuMoneyText.setText("¥ " + orderDetailBean.getFirst_money());
                        zujiMoneyText.setText("¥ " + orderDetailBean.getRent_amount() + "(" + monthe + "期)");
                        huabeiWayText.setText("支付宝代扣");
                    } else if (payMode.equals("P") || payMode.equals("CP") || payMode.equals("PC")) {
                        huabeiAuthLayout.setVisibility(VISIBLE);
                        // Within this branch each of the three modes gets its own payment-way
                        // label, with PC as the remaining case.
                        if (payMode.equals("P")) {
                            huabeiWayText.setText("花呗预授权");
                        } else if (payMode.equals("CP")){
                            huabeiWayText.setText("花呗预授权+支付宝代扣");
                        } else {
                            huabeiWayText.setText("花呗分期");
                        }
                        jiedongLayout.setVisibility(VISIBLE);
                        huabeiAuthText.setText("¥ " + orderDetailBean.getOrder_deposit());
                        allZujiText.setText("¥ " + MoneyUtils.format2(perMonth + ""));
                        jiedongMoneyText.setText("¥ " + orderDetailBean.getThaw_money());
                        shoufuMoneyText.setText("¥ " + orderDetailBean.getFirst_money());
                        zujiMoneyText.setText("¥ " + orderDetailBean.getRent_amount() + "(" + monthe + "期)");
                    } else {
                        depositLayout.setVisibility(VISIBLE);
                        depositText.setText("¥ " + MoneyUtils.format2(deposit + ""));
                        allZujiText.setText("¥ " + orderDetailBean.getOrder_month_money());
                        // Up-front amount for full payment: deposit plus deductible plus parts,
                        // minus discount and balance. For example, 1000 + 50 + 30 - 20 - 10 gives
                        // 1050.0.
                        shoufuMoneyText.setText("¥ " + MoneyUtils.format2((deposit + deductible + parts_money - coup - dikou) + ""));
                        zujiMoneyText.setText("¥ " + orderDetailBean.getOrder_deposit());
                        huabeiWayText.setText("全额租");

                        // INVISIBLE rather than GONE keeps the icon's space in the row while
                        // hiding it for full payment.
                        annotationsImage.setVisibility(View.INVISIBLE);
                    }

                    // These four lines are filled the same way for every pay mode; the discount is
                    // shown with a minus sign.
                    minapeiMoneyText.setText("¥ " + orderDetailBean.getOrder_deductible_price());
                    peijianMoneyText.setText("¥ " + MoneyUtils.format2(parts_money + ""));
                    youhuiquanMoneyText.setText("- ¥ " + orderDetailBean.getDiscount_amount());
                    dikouMoneyText.setText("¥ " + orderDetailBean.getBalance_amount());
                } else if (response.getCode().equals("S1000")) {
                    activityEmpty.lin_empty_show();
                } else {
                    // Failures are checked against the network again here, so a connection lost
                    // during the request shows the no-network view, whose retry button reloads.
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        activityEmpty.lin_internet_show();
                    } else {
                        showToast(response);
                        activityEmpty.lin_error_show();
                    }
                }

            }
        });
    }

    /**
     * Returns true for Y, 1 or true. Every other value, including N, 0, false and unrecognised
     * strings, gives false; the second branch only restates the default.
     */
    private boolean isFlagTrue(String flagValue) {
        boolean result = false;
        if (flagValue.equals("Y") || flagValue.equals("1") || flagValue.equals("true")) {
            result = true;
        } else if (flagValue.equals("N") || flagValue.equals("0") || flagValue.equals("false")) {
            result = false;
        }
        return result;
    }

    /**
     * Called on each successful load. It first resets the status colour and hides the paid, unpaid
     * and single-action groups, so no control from the previous state survives a reload. payed 2
     * or 3 takes precedence over the action state. Otherwise actionState selects the case and
     * orderState, plus actionType for the exit cases, refines it. Status text and icon are not
     * reset, so a case that matches no inner condition leaves them as they were.
     */
    private void updateStateView(String payed, String actionState, String orderState) {
        stateText.setTextColor(getResources().getColor(R.color.color_cff6344));
        hasPayLayout.setVisibility(GONE);
        noPayLayout.setVisibility(GONE);
        okCancelButton.setVisibility(GONE);
        // payed 2 and 3 show the buyout as in progress and as done; both offer only the contact
        // button, which widgetClick routes to the contact screen.
        if (payed != null && payed.equals("2")) {
            stateText.setText("办理中");
            stateContentText.setText("买断办理中");
            stateTipImage.setImageResource(R.mipmap.order_state_banlizhong_img);

            okCancelButton.setVisibility(VISIBLE);
            okCancelButton.setText("联系客服");
        } else if (payed != null && payed.equals("3")) {
            stateText.setText("已完成");
            stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
            stateTipImage.setImageResource(R.mipmap.order_state_yiwancheng_img);
            stateContentText.setText("买断已完成");
            okCancelButton.setVisibility(VISIBLE);
            okCancelButton.setText("联系客服");
        } else {
            switch (actionState) {
                case "lease_nopay":
                    // Only order state nopay shows the unpaid group with its pay and cancel
                    // actions; other order states under lease_nopay show cancel in progress or
                    // cancelled.
                    if (orderState.equals("nopay")) {
                        stateText.setText("待付款");
                        stateTipImage.setImageResource(R.mipmap.order_state_daifukuan_img);
                        stateContentText.setText("未付款订单将于今天24:00失效");
                        noPayLayout.setVisibility(VISIBLE);

                        // Pay mode PC hides the pay button, so PC orders get no pay action from
                        // this screen.
                        if (payMode.equals("PC")) {
                            goPayButton.setVisibility(GONE);
                        } else {
                            goPayButton.setVisibility(VISIBLE);
                        }
                    } else if (orderState.equals("nopay_can_ing")) {
                        stateText.setText("取消中");
                        stateTipImage.setImageResource(R.mipmap.order_state_quxiaozhong_img);
                        stateContentText.setText("订单取消中");
                    } else {
                        stateText.setText("已取消");
                        stateTipImage.setImageResource(R.mipmap.order_state_yiquxiao_img);
                        stateContentText.setText("订单取消已完成");
                    }

                    break;
                // While waiting for review, the single button is labelled for cancelling, and
                // widgetClick matches that label to call cancelOrder.
                case "wait_checking":
                    if (orderState.equals("wait_cancel")) {
                        stateText.setText("取消中");
                        stateTipImage.setImageResource(R.mipmap.order_state_quxiaozhong_img);
                        stateContentText.setText("订单取消中");
                    } else {
                        stateText.setText("待审核");
                        stateTipImage.setImageResource(R.mipmap.order_state_daishenhe_img);
                        stateContentText.setText("等待客服审核");
                        okCancelButton.setVisibility(VISIBLE);
                        okCancelButton.setText("取消订单");
                    }

                    break;
                case "lease_wait_send":
                    if (orderState.equals("lease_ing")) {
                        // An action oper status of lock shows the order as being handled instead
                        // of waiting to ship.
                        if (actionOperStatus.equals("lock")) {
                            stateText.setText("办理中");
                            stateTipImage.setImageResource(R.mipmap.order_state_banlizhong_img);
                            stateContentText.setText("租赁订单办理中");
                        } else {
                            stateText.setText("待发货");
                            stateTipImage.setImageResource(R.mipmap.order_state_daifahuo_img);
                            stateContentText.setText("已付款，等待乐租发货");
                        }
                    }else if (orderState.equals("wait_cancel")) {
                        stateText.setText("待审核");
                        stateTipImage.setImageResource(R.mipmap.order_state_daishenhe_img);
                        stateContentText.setText("取消订单客服处理中");
                    } else {
                        stateText.setText("已取消");
                        stateTipImage.setImageResource(R.mipmap.order_state_yiquxiao_img);
                        stateContentText.setText("订单取消已完成");
                    }
                    break;
                // The content line becomes the logistics link that widgetClick opens. Receipt
                // confirmation is offered only while the order state is lease_ing.
                case "lease_send":
                    stateText.setText("已发货");
                    stateTipImage.setImageResource(R.mipmap.order_state_yifahuo_img);
                    stateContentText.setText("查看物流信息");
                    if (orderState.equals("lease_ing")) {
                        okCancelButton.setVisibility(VISIBLE);
                        okCancelButton.setText("确认收货");
                    }
                    break;
                case "lease_receive":
                    stateText.setText("已完成");
                    stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                    stateTipImage.setImageResource(R.mipmap.order_state_yiwancheng_img);
                    stateContentText.setText("租赁服务中");
                    // After receipt, the paid-order group is shown so its actions are reachable.
                    hasPayLayout.setVisibility(VISIBLE);
                    break;
                case "lease_reject":
                    stateText.setText("已拒收");
                    stateTipImage.setImageResource(R.mipmap.order_state_yijushou_img);
                    stateContentText.setText("用户已拒收");
                    break;
                case "lease_finish":
                    if (orderState.equals("lease_service")) {
                        stateText.setText("租赁中");
                        stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                        stateTipImage.setImageResource(R.mipmap.order_state_yiwancheng_img);
                        stateContentText.setText("租赁服务中");

                        // Pay mode 1 shows the paid group with the sale button hidden, and no
                        // branch here shows that button again on a later load.
                        if (payMode.equals("1")) {
                            hasPayLayout.setVisibility(VISIBLE);
                            saleButton.setVisibility(View.GONE);
                        } else {
                            hasPayLayout.setVisibility(VISIBLE);
                        }
                    } else if (orderState.equals("over") || orderState.equals("end")) {
                        stateText.setText("已完成");
                        stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                        stateTipImage.setImageResource(R.mipmap.order_state_yiwancheng_img);
                        stateContentText.setText("退租/免赔已完成");
                    }else if (orderState.equals("event_ing")){
                        stateText.setText("办理中");
                        stateTipImage.setImageResource(R.mipmap.order_state_banlizhong_img);
                        stateContentText.setText("相关事项办理中");
                    } else {
                        stateText.setText("办理中");
                        stateTipImage.setImageResource(R.mipmap.order_state_banlizhong_img);
                        stateContentText.setText("相关事项办理中");
                    }
                    break;
                // The cancel cases write texts only when the order state matches. Otherwise the
                // status line keeps what the previous load showed.
                case "cancel_audit":
                    if (orderState.equals("cancel_ing")) {
                        stateText.setText("待审核");
                        stateTipImage.setImageResource(R.mipmap.order_state_daishenhe_img);
                        stateContentText.setText("取消订单客服处理中");
                    }
                    break;
                case "cancel_audit_pass":
                    if (orderState.equals("cancel_ing")) {
                        stateText.setText("已过审");
                        stateTipImage.setImageResource(R.mipmap.order_state_yiguoshen_img);
                        stateContentText.setText("取消订单客服审核已通过");
                    }
                    break;
                case "cancel_wait_back_money":
                    if (orderState.equals("cancel_ing")) {
                        stateText.setText("待退款");
                        stateTipImage.setImageResource(R.mipmap.order_state_daituikuan_img);
                        stateContentText.setText("订单退款处理中");
                    }
                    break;
                case "cancel_audit_fail":
                    if (orderState.equals("cancel")) {
                        stateText.setText("未过审");
                        stateTipImage.setImageResource(R.mipmap.order_state_weiguoshen_img);
                        stateContentText.setText("取消订单客服审核未通过");
                    }
                    break;
                case "cancel_revoke":
                    if (orderState.equals("cancel")) {
                        stateText.setText("未过审");
                        stateTipImage.setImageResource(R.mipmap.order_state_weiguoshen_img);
                        stateContentText.setText("取消订单客服审核未通过");
                    }
                    break;
                case "cancel_finish":
                    if (orderState.equals("over") || orderState.equals("end")) {
                        stateText.setText("已完成");
                        stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                        stateTipImage.setImageResource(R.mipmap.order_state_yiwancheng_img);
                        stateContentText.setText("订单取消已完成");
                    }
                    break;
                // For the exit cases the content line becomes one of the two links widgetClick
                // recognises, chosen by actionType. In this case, when actionType is empty, as
                // when the screen was opened with only an id, nothing is written.
                case "exit_wait_audit":
                    if (actionType.equals("exit")) {
                        if (orderState.equals("exit_ing")) {
                            stateText.setText("待审核");
                            stateTipImage.setImageResource(R.mipmap.order_state_daishenhe_img);
                            stateContentText.setText("查看退租信息");
                        }
                    } else if (actionType.equals("expay")) {
                        stateText.setText("待审核");
                        stateTipImage.setImageResource(R.mipmap.order_state_daishenhe_img);
                        stateContentText.setText("查看免赔信息");
                    }

                    break;
                case "exit_audit_fail":
                    // The status is always shown as cancelled here; only the link depends on
                    // actionType.
                    stateText.setText("已取消");
                    stateTipImage.setImageResource(R.mipmap.order_state_yiquxiao_img);
                    if (actionType.equals("exit")) {
                        stateContentText.setText("查看退租信息");
                    } else if (actionType.equals("expay")) {
                        stateContentText.setText("查看免赔信息");
                    }
                    break;
                case "exit_audit_pass":
                    if (actionType.equals("exit")) {
                        if (orderState.equals("exit_ing")) {
                            stateText.setText("已过审");
                            stateTipImage.setImageResource(R.mipmap.order_state_yiguoshen_img);
                            stateContentText.setText("查看退租信息");
                        }
                    } else if (actionType.equals("expay")) {
                        stateText.setText("已过审");
                        stateTipImage.setImageResource(R.mipmap.order_state_yiguoshen_img);
                        stateContentText.setText("查看免赔信息");
                    }

                    break;
                case "exit_wait_lezu_get":
                    if (actionType.equals("exit")) {
                        if (orderState.equals("exit_ing")) {
                            stateText.setText("待收货");
                            stateTipImage.setImageResource(R.mipmap.order_state_daishouhuo_img);
                            stateContentText.setText("查看退租信息");
                        }
                    } else if (actionType.equals("expay")) {
                        stateText.setText("待收货");
                        stateTipImage.setImageResource(R.mipmap.order_state_daishouhuo_img);
                        stateContentText.setText("查看免赔信息");
                    }

                    break;
                // The link and the status are decided separately: the link by actionType and the
                // status text and icon by orderState.
                case "exit_wait_quality":
                    if (actionType.equals("exit")) {
                        stateContentText.setText("查看退租信息");
                    } else if (actionType.equals("expay")) {
                        stateContentText.setText("查看免赔信息");
                    }
                    if (orderState.equals("exit_ing")) {
                        stateText.setText("待质检");
                        stateTipImage.setImageResource(R.mipmap.order_state_daizhijian_img);
                    } else if (orderState.equals("cancel_tosale")) {
                        stateText.setText("未过审");
                        stateTipImage.setImageResource(R.mipmap.order_state_weiguoshen_img);
                    } else {
                        stateText.setText("已取消");
                        stateTipImage.setImageResource(R.mipmap.order_state_yiquxiao_img);
                    }

                    break;
                case "exit_back_money":
                    if (actionType.equals("exit")) {
                        if (orderState.equals("exit_ing")) {
                            stateText.setText("已退款");
                            stateTipImage.setImageResource(R.mipmap.order_state_weiguoshen_img);
                            stateContentText.setText("查看退租信息");
                        }
                    } else if (actionType.equals("expay")) {
                        stateText.setText("已退款");
                        stateTipImage.setImageResource(R.mipmap.order_state_weiguoshen_img);
                        stateContentText.setText("查看免赔信息");
                    }
                    break;
                case "exit_wait_back_money":
                    if (actionType.equals("exit")) {
                        if (orderState.equals("exit_ing")) {
                            stateText.setText("待退款");
                            stateTipImage.setImageResource(R.mipmap.order_state_daituikuan_img);
                            stateContentText.setText("查看退租信息");
                        }
                    } else if (actionType.equals("expay")) {
                        stateText.setText("待退款");
                        stateTipImage.setImageResource(R.mipmap.order_state_daituikuan_img);
                        stateContentText.setText("查看免赔信息");
                    }
                    break;
                case "exit_finish":
                    if (actionType.equals("exit")) {
                        stateContentText.setText("查看退租信息");
                    } else if (actionType.equals("expay")) {
                        stateContentText.setText("查看免赔信息");
                    }
                    // Only over and cancel_tosale change the status; other order states keep the
                    // previous status and change only the link.
                    if (orderState.equals("over")) {
                        stateText.setText("已完成");
                        stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                        stateTipImage.setImageResource(R.mipmap.order_state_yiwancheng_img);
                    } else if (orderState.equals("cancel_tosale")) {
                        stateText.setText("未过审");
                        stateTipImage.setImageResource(R.mipmap.order_state_weiguoshen_img);
                    }
                    break;
                case "renew_have_pay":
                    stateText.setText("已付款");
                    stateTipImage.setImageResource(R.mipmap.order_state_yifukuan_img);
                    stateContentText.setText("续租办理中");
                    break;
                case "renew_finish":
                    stateText.setText("租赁中");
                    stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                    stateTipImage.setImageResource(R.mipmap.order_state_zulinzhong_img);
                    stateContentText.setText("租赁服务中");
                    break;
                case "renew_nopay":
                    break;
                // saleing offers the contact button whatever the order state, and only over counts
                // as a finished buyout.
                case "saleing":

                    if (orderState.equals("over")) {
                        stateText.setText("已完成");
                        stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                        stateTipImage.setImageResource(R.mipmap.order_state_yiwancheng_img);
                        stateContentText.setText("买断已完成");
                    } else {
                        stateText.setText("办理中");
                        stateContentText.setText("买断办理中");
                        stateTipImage.setImageResource(R.mipmap.order_state_banlizhong_img);
                    }
                    okCancelButton.setVisibility(VISIBLE);
                    okCancelButton.setText("联系客服");
                    break;

                case "order_invalid ":
                    stateText.setText("已取消");
                    stateTipImage.setImageResource(R.mipmap.order_state_yiquxiao_img);
                    stateContentText.setText("订单取消已完成");
                    break;
                // Any action state not matched above shows as cancelled.
                default:
                    stateText.setText("已取消");
                    stateTipImage.setImageResource(R.mipmap.order_state_yiquxiao_img);
                    stateContentText.setText("订单取消已完成");
                    break;

            }
        }

    }

    /**
     * Several branches read the current text of a view instead of stored state, so the labels set
     * in updateStateView and the strings tested here must stay identical.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_od_lease_statecontent:

                // The logistics link passes the image url, goods name and express number saved by
                // the last load.
                if (stateContentText.getText().toString().contains("查看物流信息")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_image_url", productImageUrl);
                    bundle.putString("order_goods_name", orderGoodsName);
                    bundle.putString("express_no", expressNo);
                    activity.showActivity(ExpressDetailActivity.class, bundle);
                } else if (stateContentText.getText().toString().contains("查看退租信息")) {
                    // The return and waiver links open the same screen with the same detail and
                    // action id; only msg differs, tuizu or mianpei.
                    Bundle bundle = new Bundle();
                    bundle.putString("action_order_id", actionOrderId);
                    bundle.putSerializable("orderDetailBean", orderDetailBean);
                    bundle.putString("msg", "tuizu");
                    activity.showActivity(OrderDetails_ExpayActivity.class, bundle);
                } else if (stateContentText.getText().toString().contains("查看免赔信息")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("action_order_id", actionOrderId);
                    bundle.putSerializable("orderDetailBean", orderDetailBean);
                    bundle.putString("msg", "mianpei");
                    activity.showActivity(OrderDetails_ExpayActivity.class, bundle);
                }
                break;
            case R.id.bt_od_lease_evaluation:
                // The evaluation button opens a phone dialog rather than an evaluation screen.
                MyDialogTool.alertDialog_lz_phone(activity);
                break;
            case R.id.tv_orderdetils_deductible:
                // Opens the page stored as eductibleUrl, titled as the waiver agreement.
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", eductibleUrl);
                bundle1.putString("title", "免赔协议");
                activity.showActivity(QuestionActivity.class, bundle1);
                break;
            case R.id.rl_store_address:
                // Shows the receive address, which in pickup mode is the store address.
                MyDialogTool.showOneChooseDialog(this, "门店地址",
                        orderDetailBean.getOrder_recive_address(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                break;
            case R.id.iv_orderdetils_annotations:
                // The annotations dialog is given the pay mode to decide its content.
                MyDialogTool.showAnnotationsDialog(this, payMode);
                break;
            case R.id.showorhide_layout:
                // Toggles the up-front detail block and switches the toggle label and arrow to
                // match.
                if (shoufuDetailLayout.getVisibility() == GONE) {
                    shoufuDetailLayout.setVisibility(VISIBLE);
                    showOrHideText.setText("收起");
                    showOrHideImage.setImageResource(R.mipmap.msg_up);
                } else {
                    shoufuDetailLayout.setVisibility(GONE);
                    showOrHideText.setText("详情查看");
                    showOrHideImage.setImageResource(R.mipmap.msg_down);
                }
                break;
            case R.id.btn_od_lease_xieyi:
                Bundle b = new Bundle();
                b.putString("action_order_id", actionOrderId);
                showActivity(AgreementActivity.class,b);
                break;
            case R.id.btn_od_lease_tuizu:
                openCleanOrAudit();
                break;
            case R.id.btn_od_lease_sale:
                // The sale screen gets both the order id and the action id, which are different
                // values.
                Bundle b1 = new Bundle();
                b1.putString("orderId", orderDetailBean.getOrder_id());
                b1.putString("action_order_id", actionOrderId);
                showActivity(OrderLeaseToSaleActivity.class, b1);
                break;
            case R.id.btn_od_lease_cannel:
                // orderId is null until a load has succeeded, and in that case the tap does
                // nothing.
                if (orderId != null) {
                    cancelOrder(orderId);
                }
                break;
            case R.id.btn_od_lease_gopay:
                // Payment is allowed only on the day the order was created: today is compared with
                // the creation time shown in noTimeText. A failure inside the comparison is caught
                // and only logged, so the tap then shows nothing.
                String today = DateUtils.today();
                try {


                    if (DateUtils.areSameDay(today, noTimeText.getText().toString())) {
                        goPay(payMode, payType, actionOrderId, payRealMoney);
                    } else {
                        activity.showDialogError("该订单不是当天订单");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.btn_ok_cannel:
                // The action is chosen by the button's current label, as set in updateStateView.
                if (okCancelButton.getText().equals("取消订单")) {
                    if (orderId != null) {
                        cancelOrder(orderId);
                    }
                } else if (okCancelButton.getText().equals("确认收货")) {
                    // Receipt is confirmed by action id, while cancel goes by order id.
                    if (actionOrderId != null) {
                        confirmReceive(actionOrderId);
                    }
                } else if (okCancelButton.getText().equals("退租")) {
                    openCleanOrAudit();
                } else if (okCancelButton.getText().equals("立即免赔")) {
                } else if (okCancelButton.getText().equals("联系客服")) {
                    // Buyout and saleing states route to the contact screen through this label.
                    showActivity(ContactWayActivity.class);
                }

                break;
        }

    }


    /**
     * Picks the payment route from the pay mode. P starts payment through PayWayHelper with the
     * pay type. C and CP call signAlipayAgreement with the mode as well. Every other mode,
     * including PC and full payment, pays through AlipaySdkPayTool, whose callback opens the
     * result screen with the action id and amount without checking the response.
     */
    private void goPay(String payMode, String payType, final String actionId, final String amount) {
        if(payMode.equals("P")){
            PayWayHelper protocolPayHelper = new PayWayHelper(activity);
            protocolPayHelper.startAlipayPay(actionId, payType);
        }else if(!payMode.equals("CP") && !payMode.equals("C") ){
            AlipaySdkPayTool alipaySdkPayTool = new AlipaySdkPayTool(activity);
            alipaySdkPayTool.payOrder(actionId, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse response) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action_order_id", actionId);
                    bundle.putString("paymoney", amount);
                    activity.showActivity(PayForResultActivity.class, bundle);


                }
            });

        }else{
            PayWayHelper protocolPayHelper = new PayWayHelper(activity);
            protocolPayHelper.signAlipayAgreement(actionId, payType, payMode);
        }
    }

    private void openAlipayAuth(String authString) {
        if (isAlipayInstalled()) {
            Uri alipayUri = Uri.parse(authString);
            startActivity(new Intent(Intent.ACTION_VIEW, alipayUri));
        } else {
            new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(intent);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private boolean isAlipayInstalled() {
        PackageManager packageManager = getPackageManager();
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW);
        alipayIntent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> activities = packageManager.queryIntentActivities(alipayIntent,
                PackageManager.GET_SIGNATURES);
        return activities != null && activities.size() > 0;
    }




    /**
     * Opens the return flow with cleantype 2, the detail and the action id. The target screen
     * depends on whether the shown product name contains a fixed model substring. Before the first
     * successful load the detail is null and the tap does nothing.
     */
    private void openCleanOrAudit() {
            if (orderDetailBean != null) {
                if (phoneNameText.getText().toString().contains("iPhone")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("orderDetailBean", orderDetailBean);
                    bundle1.putInt("cleantype", 2);
                    bundle1.putString("action_order_id", actionOrderId);

                    activity.showActivity(CleanMsgActivity.class, bundle1);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("orderDetailBean", orderDetailBean);
                    bundle1.putString("action_order_id", actionOrderId);
                    bundle1.putInt("cleantype", 2);
                    activity.showActivity(FranchiseAuditAvtivity.class, bundle1);
                }
            }
    }


    private void checkOpenFranchise() {
        Judge_ExpayRequest request = new Judge_ExpayRequest();
        request.setNamespace("order");
        request.setType("mPCheck");
        request.setOrder_id(orderId);
        remote.queryForLoading(request, Judge_ExpayResponse.class, new ResponseCallback<Judge_ExpayResponse>() {
            @Override
            public void onResponse(Judge_ExpayResponse response) {
                if (Judge_ExpayResponse.isSuccess(response)) {
                    if (orderDetailBean != null) {
                        if (actionType.equals("expay") && actionState.equals("exit_audit_pass")) {

                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("orderDetailBean", orderDetailBean);
                            bundle2.putInt("cleantype", 1);
                            bundle2.putString("action_order_id", actionOrderId);
                            if (phoneNameText.getText().toString().contains("iPhone")) {
                                activity.showActivity(CleanMsgActivity.class, bundle2);
                            } else {
                                activity.showActivity(FranchiseAuditAvtivity.class, bundle2);
                            }
                        } else {
                            Bundle bundle3 = new Bundle();
                            bundle3.putSerializable("orderDetailBean", orderDetailBean);
                            activity.showActivity(OpenFranchiseActivity.class, bundle3);
                        }
                    }
                } else {
                    showDialog(response);
                }
            }
        });
    }

    /**
     * Sends type cancelorder in namespace order for the order id, not the action id. The response
     * dialog is shown in every case; only on success is the detail loaded again, so the status and
     * buttons move to the cancelled state.
     */
    private void cancelOrder(String orderId) {
        ApiRequestHelper<GeneralResponse> apiRequestHelper = new ApiRequestHelper();
        Order_CancelRequest cancelRequest = new Order_CancelRequest();
        cancelRequest.setNamespace("order");
        cancelRequest.setType("cancelorder");
        cancelRequest.setOrder_id(orderId);
        apiRequestHelper.queryForLoading(cancelRequest, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrderDetail();
                }
            }
        });
    }

    /**
     * Follows the same pattern as cancelOrder, with type confirmSendGoods keyed by the action
     * order id; on success the reload moves the screen past the shipped state.
     */
    private void confirmReceive(String actionOrderId) {
        ApiRequestHelper<GeneralResponse> apiRequestHelper = new ApiRequestHelper();
        Enter_GoodsRequest goodsRequest = new Enter_GoodsRequest();
        goodsRequest.setNamespace("order");
        goodsRequest.setType("confirmSendGoods");
        goodsRequest.setOrder_action_id(actionOrderId);
        apiRequestHelper.queryForLoading(goodsRequest, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrderDetail();
                }
            }
        });
    }

    /**
     * Both retry buttons, on the no-network view and on the error view, call loadOrderDetail
     * directly without the network check that onResume does first; a still-offline retry then ends
     * in the failure branch of the callback.
     */
    private void bindEmptyRetryListeners() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrderDetail();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrderDetail();
            }
        });
    }
}
