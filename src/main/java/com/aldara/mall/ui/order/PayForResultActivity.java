/*
 * Shows the outcome of a payment by querying the order three seconds after each resume or retry,
 * then switching the icon, texts and buttons to match the pay state. initWidget resolves
 * actionOrderId from the intent or from SessionCache. onResume calls reloadOrderDelayed, which
 * calls loadOrderDetail, which calls showPayResult, which calls showResultView. When source is
 * "leasetosale", a different status field is read, and a paid result reveals a lucky-bag panel
 * where the user can claim a coupon. The label that showResultView puts on backMainButton later
 * decides where widgetClick navigates. The title-bar back button, the Back key and the pay-left
 * button all open MyOrderActivity with CLEAR_TOP and then close this screen.
 */
package com.aldara.mall.ui.order;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PayTypeBean;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.CouponService;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.PopupViewToPay;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class PayForResultActivity extends CoreActivity {

    @BindView(id = R.id.iv_pay_for)
    private ImageView resultImage;
    @BindView(id = R.id.tv_text)
    private TextView resultTitleView;
    @BindView(id = R.id.tv_pay_hint)
    private TextView resultHintView;
    @BindView(id = R.id.layout_lucy_bag)
    private ConstraintLayout luckyBagLayout;
    /**
     * These three views live inside luckyBagLayout and are only looked up in the rent-to-sale paid
     * branch; they stay null until then.
     */
    private Button luckyBagBackButton;
    private Button checkOrderButton;
    private ImageView luckyBagImage;
    @BindView(click = true, id = R.id.tv_pay_left)
    private Button payLeftButton;
    @BindView(click = true, id = R.id.bt_back_main)
    private Button backMainButton;
    /**
     * Comes from the intent, but initWidget may replace it with the id held in SessionCache.
     */
    @BindData(key = "action_order_id")
    private String actionOrderId;
    @BindData(key = "wx_pay_result")
    private String wxPayResult;
    /**
     * Optional amount passed by the caller; when it is null, the order's total amount is used
     * instead.
     */
    @BindData(key = "paymoney")
    private String payMoney;
    private String goodsName;
    private PopupViewToPay payPopup;
    private String actionType;
    /**
     * "leasetosale" when opened from the rent-to-sale screen. It switches both the status field
     * that is read and the paid-state layout.
     */
    @BindData(key = "source")
    private String source;

    /**
     * Stays "0" until a successful load sets it; it is reported as the price in the
     * payment-success analytics event.
     */
    private String payPrice = "0";
    private List<PayTypeBean> payTypes = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pay_for_result);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        bindRetryListeners();
        // Created before any click can reach the lucky-bag image listener that uses it.
        couponHelper = new CouponService();
        // 9---微信返回
        if (wxPayResult != null) {
            // With "9", the cached id replaces whatever the intent supplied. Otherwise the cache
            // is used only when no id arrived.
            if (wxPayResult.equals("9")) {
                actionOrderId = SessionCache.getOrderActionId();
            }
        }
        if (actionOrderId == null) {
            actionOrderId = SessionCache.getOrderActionId();
        }

        // The title-bar back button behaves like the Back key: it clears back to the order list
        // and closes this screen.
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyOrderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Queries namespace "order", type "queryOrderDetail" by action order id. It runs only through
     * reloadOrderDelayed, which has already shown the loading dialog that this callback dismisses.
     */
    private void loadOrderDetail() {
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("order");
        request.setType("queryOrderDetail");
        request.setOrderActionId(actionOrderId);
        remote.query(request, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
            @Override
            public void onResponse(OrderDetailsResponse response) {
                // The loading dialog is dismissed on every reply. The empty and error panels
                // cover the outcomes other than success.
                dialogLoading.dismiss();
                if (OrderDetailsResponse.isSuccess(response)) {
                    activityEmpty.hidden();
                    goodsName = response.getData().getOrderDetail().getOrder_goods_name();
                    actionType = response.getData().getOrderDetail().getAction_type();

                    // For example, paymoney "150" from the rent-to-sale screen is used as is; when
                    // started without paymoney, the order's total_amount is used.
                    payPrice = payMoney;
                    if (payPrice == null) {
                        payPrice = response.getData().getOrderDetail().getTotal_amount();
                    }

                    // Rent-to-sale payments are judged by their own to-sale pay state, and all
                    // other sources by the order pay status.
                    if (source != null && source.equals("leasetosale")) {
                        showPayResult(response.getData().getOrderDetail().getToSalePayState());
                    } else {
                        showPayResult(response.getData().getOrderDetail().getOrder_pay_status());
                    }

                } else if (response.getCode().equals("S1000")) {
                    activityEmpty.lin_empty_show();
                } else {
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
     * Handles four cases: "fail_pay", "have_pay", "no_pay" and anything else. Only a paid order
     * outside rent-to-sale gets the success view. The rent-to-sale paid path shows the lucky bag
     * without calling showResultView, so the icon and texts keep whatever they had before.
     */
    private void showPayResult(String payState) {
        if (payState.equals("fail_pay")) {
            // 支付失败
            luckyBagLayout.setVisibility(View.GONE);
            showResultView(false);
        } else if (payState.equals("have_pay")) {

            if (source != null && source.equals("leasetosale")) {
                // 租转售
                luckyBagLayout.setVisibility(View.VISIBLE);
                // These lookups and listeners are redone on every paid reload, since onResume
                // reloads each time; each pass replaces the previous listeners.
                luckyBagImage = (ImageView) luckyBagLayout.findViewById(R.id.iv_lucky_bag);
                luckyBagBackButton = (Button) luckyBagLayout.findViewById(R.id.btn_back_main);
                checkOrderButton = (Button) luckyBagLayout.findViewById(R.id.btn_check_order);

                luckyBagBackButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        // The extra and the CoreApplication.JPush value are set before
                        // MainActivity is started in a new task.
                        intent.putExtra("fragment_id", "00");
                        CoreApplication.JPush = "0";
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        finish();
                    }
                });

                checkOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showActivity(MyOrderActivity.class);
                        finish();
                    }
                });

                luckyBagImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a success reply it shows a toast and the coupons dialog. Code "S1000"
                        // shows the "coupons are all taken" toast, and other failures show a
                        // network hint when offline or else the server message.
                        couponHelper.requestCoupon(false, new ResponseCallback<GeneralResponse>() {
                            @Override
                            public void onResponse(GeneralResponse response) {
                                if (GeneralResponse.isSuccessLarger(response)) {
                                    showToast("领券成功");
                                    MyDialogTool.showCouponsDialog(PayForResultActivity.this);
                                } else {
                                    if (response.getCode().equals("S1000")) {
                                        showToast("优惠券已经抢完了！");
                                    } else {
                                        if (!GeneralResponse.isNetworkAvailable(activity)) {
                                            showToast("网络错误，请确认网络畅通后重试");
                                        } else {
                                            showToast(response.getMsg());
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            } else {
                luckyBagLayout.setVisibility(View.GONE);
                showResultView(true);
            }

            // Sent for every "have_pay" result, rent-to-sale included, with a masked phone number,
            // the action order id and payPrice. Because each resume reloads, the event is sent
            // again on every paid reload.
            HashMap<String, String> record = new HashMap<>();
            record.put("phone", org.kymjs.kjframe.utils.SystemTool.hidePhoneNumber(SessionCache.getUserInfo().getMobile()));
            record.put("action_order_id", actionOrderId);
            record.put("price", payPrice);
            MobclickAgent.onEvent(activity, "pay2_success", record);

        } else if (payState.equals("no_pay")) {
            // 未支付
            luckyBagLayout.setVisibility(View.GONE);
            showResultView(false);
            // Replaces the failure title that showResultView has just set.
            resultTitleView.setText("未支付");
        } else {
            // 其他
            luckyBagLayout.setVisibility(View.GONE);
            showResultView(false);
        }
    }

    CouponService couponHelper;

    /**
     * Besides the icon and texts, this sets pay-left visibility and the backMainButton label;
     * widgetClick compares that label to choose its target.
     */
    private void showResultView(boolean paySuc) {
        if (paySuc) {
            resultImage.setImageResource(R.mipmap.order_pay_success);
            resultTitleView.setText(getResources().getString(R.string.pay_suc));
            resultHintView.setText(getResources().getString(R.string.pay_suc_hint));
            payLeftButton.setVisibility(View.VISIBLE);
            backMainButton.setText(getResources().getString(R.string.back_to_main));
        } else {
            resultImage.setImageResource(R.mipmap.order_pay_fail);
            resultTitleView.setText(getResources().getString(R.string.pay_fail));
            resultHintView.setText(getResources().getString(R.string.pay_fail_hint));
            payLeftButton.setVisibility(View.GONE);
            backMainButton.setText(getResources().getString(R.string.check_order));
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_back_main:
                // A label matching the back_to_main string (set only on success) goes to
                // MainActivity; otherwise it goes to the order list.
                if (backMainButton.getText().equals(getResources().getString(R.string.back_to_main))) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MyOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                break;
            // Visible only after a successful result, and leads to the order list.
            case R.id.tv_pay_left:
                Intent intent = new Intent(activity, MyOrderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Every resume, including the first display and returning from a payment app, schedules a
     * fresh status query.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadOrderDelayed();
    }

    private void bindRetryListeners() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadOrderDelayed();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadOrderDelayed();
            }
        });
    }

    /**
     * Shows the loading dialog, then runs loadOrderDetail 3000 ms later on a Handler tied to the
     * calling thread's looper. Each call posts its own Runnable, so repeated resumes or retries
     * queue repeated queries.
     */
    private void reloadOrderDelayed() {
        dialogLoading.show();
        // 延迟3秒后查询订单状态
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOrderDetail();
            }
        }, 3000);
    }

    /**
     * Back is consumed by returning true and leads to the order list instead of the previous
     * screen; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(activity, MyOrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
