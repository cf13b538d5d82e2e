/*
 * Shows the outcome of a payment for one order and sends the user on to the order details or back
 * to choosing a payment method. The result either arrives in the bound extras or, when
 * wx_pay_result is 9, is fetched from the server by queryPayResult before the same showPayResult
 * renders it. The fields order_no, price, value and orderid are shared between the query callback,
 * the rendering and the button handlers, so the query must finish before the buttons see the
 * server's values.
 */
package com.aldara.mall.ui.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.WXPayCallBackRequest;
import com.aldara.mall.bean.api.response.WXPayCallBackResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.order.OrderDetailsActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class PayForResultsActivity extends CoreActivity {

    /**
     * The kjframe BindData fields are filled from the launching extras by key; value picks the
     * failure (0) or success (any other) layout.
     */
    @BindData(key = "wx_pay_result")
    int wx_pay_result;
    @BindData(key = "value")
    int value;
    @BindData(key = "price")
    String price;
    @BindData(key = "order_no")
    String order_no;
    @BindData(key = "orderid")
    int orderid;
    @BindView(id = R.id.iv_pay_for, click = false)
    ImageView iv_pay_for;
    @BindView(id = R.id.tv_text, click = false)
    TextView tv_text;
    @BindView(id = R.id.tv_orderno, click = false)
    TextView tv_orderno;
    @BindView(id = R.id.tv_payprice, click = false)
    TextView tv_payprice;
    @BindView(id = R.id.bt_commit, click = true)
    Button bt_commit;
    @BindView(id = R.id.bt_pay_left, click = true)
    Button bt_pay_left;
    @BindView(id = R.id.bt_pay_right, click = true)
    Button bt_pay_right;

    /**
     * Fills the order number and a yuan-prefixed price, then toggles visibility: a failure shows
     * both retry/detail buttons, a success shows only bt_commit.
     */
    final void showPayResult() {
        tv_orderno.setText(order_no);
        tv_payprice.setText("¥" + price);
        if (value == 0) {
            bt_pay_left.setVisibility(View.VISIBLE);
            bt_pay_right.setVisibility(View.VISIBLE);
            tv_text.setText("支付失败!");
            iv_pay_for.setBackgroundResource(R.mipmap.order_pay_fail);
        } else {
            bt_commit.setVisibility(View.VISIBLE);
            tv_text.setText("支付成功!");
            iv_pay_for.setBackgroundResource(R.mipmap.order_pay_success);
            // On success a Umeng analytics "pay_success" event is sent with the user id under the
            // "phone" key, plus the order number and price.
            HashMap<String, String> information = new HashMap<String, String>();
            information.put("phone", SessionCache.getUserInfo().getId());
            information.put("order_no", order_no);
            information.put("price", price);
            MobclickAgent.onEvent(activity, "pay_success", information);
        }
    }

    /**
     * The order id comes from SessionCache as a string; Integer.parseInt throws
     * NumberFormatException if it is null or not numeric, before any request is made.
     */
    public void queryPayResult() {
        orderid = Integer.parseInt(SessionCache.getOrderActionId());
        WXPayCallBackRequest request = new WXPayCallBackRequest();
        request.setOrderId(orderid);
        remote.queryForLoading(request, WXPayCallBackResponse.class, new ResponseCallback<WXPayCallBackResponse>() {
            @Override
            public void onResponse(WXPayCallBackResponse rsp) {
                // Order number and price are read from rsp.getData() before the success check, so
                // the response data must be present even when the payment failed.
                order_no = rsp.getData().getOrder_no();
                price = rsp.getData().getPrice();
                // The server's success flag alone decides value: 1 renders success, 0 renders
                // failure.
                if (GeneralResponse.isSuccess(rsp)){
                    value = 1;
                    showPayResult();
                } else {
                    value = 0;
                    showPayResult();
                }
            }
        });
    }
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pay_for_results);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Result code 9 means the outcome is not yet known locally, so the server is asked; any
        // other code renders from the bound value at once.
        if (wx_pay_result == 9) {
            queryPayResult();
        } else {
            showPayResult();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Both the success button and the failure-side left button open order details, passing
            // orderid under "default-data", and close this screen.
            case R.id.bt_commit:
                Bundle order = new Bundle();
                order.putInt("default-data", orderid);
                showActivity(OrderDetailsActivity.class, order);
                finish();
                break;
            case R.id.bt_pay_left:
                order = new Bundle();
                order.putInt("default-data", orderid);
                showActivity(OrderDetailsActivity.class, order);
                finish();
                break;
            // The right button restarts payment by handing orderid, order_no and price to the
            // payment-method screen.
            case R.id.bt_pay_right:
                Bundle bundle = new Bundle();
                bundle.putInt("orderid", orderid);
                bundle.putString("order_no", order_no);
                bundle.putString("price", price);
                showActivity(PayWayChoeseActivity.class, bundle);
                finish();
            default:
                break;
        }
    }
}
