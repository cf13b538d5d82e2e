/*
 * Loads the rent-to-sale settlement for one order and fills the amount rows. The user can then
 * either submit the conversion or pay the settlement through Alipay. initWidget binds the retry
 * buttons and calls loadLeaseToSale, whose success path stores leaseToSale for widgetClick to read
 * later. The apply button's label, chosen from the settle amount during loading, is the state that
 * decides which branch the confirm dialog takes. Paying opens PayForResultActivity with the action
 * order id, the settle amount as "paymoney" and source "leasetosale", then closes this screen.
 */
package com.aldara.mall.ui.order;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.LeaseToSale;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.response.LeaseToSaleResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.AlipaySdkPayTool;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 租转售信息
 */
public class OrderLeaseToSaleActivity extends CoreUserActivity {

    @BindView(id = R.id.tv_rentamt)
    private TextView rentAmtView;
    @BindView(id = R.id.tv_discountamt)
    private TextView discountAmtView;
    @BindView(id = R.id.tv_freezeamt)
    private TextView freezeAmtView;
    @BindView(id = R.id.tv_deduprice)
    private TextView dedupPriceView;
    @BindView(id = R.id.tv_saleamt)
    private TextView saleAmtView;
    @BindView(id = R.id.tv_payedamt)
    private TextView payedAmtView;
    @BindView(id = R.id.tv_penaltyamt)
    private TextView penaltyAmtView;
    @BindView(id = R.id.tv_freezetopay)
    private TextView freezeToPayView;
    @BindView(id = R.id.tv_settleamt)
    private TextView settleAmtView;
    @BindView(id = R.id.tv_unfreezeamt)
    private TextView unfreezeAmtView;
    /**
     * click = true sends taps on this button to widgetClick. Its text is rewritten after each
     * successful load and read back there to pick between submitting and paying.
     */
    @BindView(click = true, id = R.id.btn_apply_lease_to_sale)
    private Button applyButton;
    @BindView(id = R.id.rl_freezeamt)
    private RelativeLayout freezeLayout;
    @BindView(id = R.id.rl_deduprice)
    private RelativeLayout dedupLayout;
    @BindView(id = R.id.rl_discountamt)
    private RelativeLayout discountLayout;
    @BindView(id = R.id.rl_freezetopay)
    private RelativeLayout freezeToPayLayout;
    @BindView(id = R.id.rl_unfreezeamt)
    private RelativeLayout unfreezeLayout;
    @BindView(id = R.id.tv_calculate_formula)
    private TextView calculateFormulaView;
    @BindView(id = R.id.iv_discountamt)
    private ImageView discountIconView;

    /**
     * Filled from the intent extra "orderId" and used as the order key for the settlement query,
     * the submit request and the Alipay payment.
     */
    @BindData(key = "orderId")
    String orderId;
    /**
     * Not used on this screen; it is only forwarded to the result screen so that screen can query
     * the order by its action id.
     */
    @BindData(key = "action_order_id")
    String actionOrderId;
    /**
     * Null until the first successful load; the payment callback reads its settle amount.
     */
    LeaseToSale leaseToSale;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_lease_sale);
    }

    @Override
    protected void onUserReady() {

    }

    @Override
    public void initWidget() {
        super.initWidget();
        bindRetryListeners();
        loadLeaseToSale();
    }

    /**
     * Queries namespace "product", type "rentToSaleSettle" with a loading indicator. On success it
     * fills every amount row and toggles the optional rows; otherwise it shows the empty,
     * no-network or error panel. The retry buttons call it again, which overwrites the shown
     * values.
     */
    private void loadLeaseToSale() {
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("product");
        request.setType("rentToSaleSettle");
        request.setOrderId(orderId);
        remote.queryForLoading(request, LeaseToSaleResponse.class, new ResponseCallback<LeaseToSaleResponse>() {
            @Override
            public void onResponse(LeaseToSaleResponse response) {
                if (LeaseToSaleResponse.isSuccess(response)) {
                    activityEmpty.hidden();
                    leaseToSale = response.getData();

                    // Html markup lets the period count after the amount carry its own font
                    // colour. For example, rentamt "300" with totallease "12" renders as "¥
                    // 300(12期)", with only the bracketed part styled.
                    String rentStr = "¥ " + leaseToSale.getRentamt() + "<font color='#c32c188'>(" + leaseToSale.getTotallease() + "期)</font>";
                    String payedStr = "¥ " + leaseToSale.getPayedamt() + "<font color='#c32c188'>(" + leaseToSale.getPayedlease() + "期)</font>";
                    rentAmtView.setText(Html.fromHtml(rentStr));
                    dedupPriceView.setText("¥ " + leaseToSale.getDeduprice());
                    discountAmtView.setText("-¥ " + leaseToSale.getDiscountamt());
                    settleAmtView.setText("¥ " + leaseToSale.getSettleamt());
                    freezeAmtView.setText("¥ " + leaseToSale.getFreezeamt());
                    freezeToPayView.setText("¥ " + leaseToSale.getFreezetopay());
                    payedAmtView.setText(Html.fromHtml(payedStr));
                    penaltyAmtView.setText("¥ " + leaseToSale.getPenaltyamt());
                    saleAmtView.setText("¥ " + leaseToSale.getSaleamt());
                    unfreezeAmtView.setText("¥ " + leaseToSale.getUnfreezeamt());

                    // Chooses the formula text and whether the three freeze rows are shown, based
                    // on the pay mode.
                    showFormulaForPayMode(leaseToSale.getPaymode());

                    // Compared as strings, so only exactly "0" hides the deduction row; "0.00"
                    // would keep it visible.
                    if (leaseToSale.getDeduprice().equals("0")) {
                        dedupLayout.setVisibility(View.GONE);
                    } else {
                        dedupLayout.setVisibility(View.VISIBLE);
                    }
                    // "0" means nothing to pay, so the button offers "提交申请" (submit). Any other
                    // value becomes "立即支付(amount)" (pay now), e.g. settleamt "150" gives
                    // "立即支付(150)". widgetClick later matches on these labels.
                    if (leaseToSale.getSettleamt().equals("0")) {
                        applyButton.setText("提交申请");
                    } else {
                        applyButton.setText("立即支付(" + leaseToSale.getSettleamt() + ")");
                    }
                    // Coupon state "0" hides the discount row; "1" shows it with the used icon and
                    // "2" with the unused icon. Any other value leaves the row's visibility and
                    // icon as they were.
                    if (leaseToSale.getCouponst().equals("0")) {
                        discountLayout.setVisibility(View.GONE);
                    } else if (leaseToSale.getCouponst().equals("1")) {
                        discountLayout.setVisibility(View.VISIBLE);
                        discountIconView.setImageResource(R.mipmap.ic_coupons_used);
                    } else if (leaseToSale.getCouponst().equals("2")) {
                        discountLayout.setVisibility(View.VISIBLE);
                        discountIconView.setImageResource(R.mipmap.ic_coupons_unuse);
                    }

                } else if (response.getCode().equals("S1000")) {
                    // Response code "S1000" shows the empty panel instead of the error panel.
                    activityEmpty.lin_empty_show();
                } else {
                    // Other failures show the network panel when offline. Otherwise they show a
                    // toast with the server message plus the error panel; both panels carry retry
                    // buttons bound in bindRetryListeners.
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

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_apply_lease_to_sale:
                // 提交申请
                MyDialogTool.showChooseDialogBtnName(this, "提示", "", "取消", "确定", "买断", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            if (applyButton.getText().equals("提交申请")) {
                                // 提交租转售
                                submitApply("postOrderToSale");
                            } else if (applyButton.getText().toString().contains("立即支付")) {

                                // 支付
                                AlipaySdkPayTool aliPayTool = new AlipaySdkPayTool(OrderLeaseToSaleActivity.this);
                                // The Alipay tool pays using orderId and "getToSalePayUrl". The
                                // callback does not inspect the response; it always moves to the
                                // result screen, which queries the real pay state itself.
                                aliPayTool.payByType(orderId, "getToSalePayUrl", new ResponseCallback<GeneralResponse>() {
                                    @Override
                                    public void onResponse(GeneralResponse response) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("action_order_id", actionOrderId);
                                        // Concatenating with an empty string turns the settle
                                        // amount into a String. The result screen prefers this
                                        // value over the order total as the reported price.
                                        bundle.putString("paymoney", leaseToSale.getSettleamt() + "");
                                        bundle.putString("source", "leasetosale");
                                        activity.showActivity(PayForResultActivity.class, bundle);
                                        // Finishing here means Back from the result screen does
                                        // not return to this settlement page.
                                        finish();
                                    }
                                });

                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sends namespace "order", the given type (the only caller passes "postOrderToSale") and the
     * order id. On success the screen closes and shows a success toast; on failure it stays open
     * and shows a toast with the server message.
     */
    private void submitApply(String orderToSale) {
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("order");
        request.setType(orderToSale);
        request.setOrder_id(orderId);
        remote.update(request, new ResponseCallback<GeneralResponse>() {

            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    finish();
                    OrderLeaseToSaleActivity.this.showToast("提交成功");
                } else {
                    OrderLeaseToSaleActivity.this.showToast("提交失败，" + response.getMsg());
                }
            }
        });
    }

    /**
     * Modes "P" and "CP" show all three freeze rows with their own formula text, while "C" hides
     * them. Any other value leaves the formula text and rows unchanged from the layout or the
     * previous load.
     */
    private void showFormulaForPayMode(String payMode) {
        switch (payMode) {
            case "P":
                calculateFormulaView.setText(getResources().getString(R.string.calculate_formula_content_p));
                freezeLayout.setVisibility(View.VISIBLE);
                freezeToPayLayout.setVisibility(View.VISIBLE);
                unfreezeLayout.setVisibility(View.VISIBLE);
                break;
            case "CP":
                calculateFormulaView.setText(getResources().getString(R.string.calculate_formula_content_cp));
                freezeLayout.setVisibility(View.VISIBLE);
                freezeToPayLayout.setVisibility(View.VISIBLE);
                unfreezeLayout.setVisibility(View.VISIBLE);
                break;
            case "C":
                calculateFormulaView.setText(getResources().getString(R.string.calculate_formula_content_c));
                freezeLayout.setVisibility(View.GONE);
                freezeToPayLayout.setVisibility(View.GONE);
                unfreezeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Both the no-network and the error retry buttons simply re-run the settlement query.
     */
    private void bindRetryListeners() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLeaseToSale();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLeaseToSale();
            }
        });
    }
}
