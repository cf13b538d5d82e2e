/*
 * Starts a web-based payment: it asks the server for an HTML payment page and opens it in
 * AllinPayWebActivity. The two public methods differ only in the pay_type they send, "allinpay" or
 * "allincpay". Both put the returned HTML, the amount string and the order action id into a Bundle
 * for that activity. A failed server reply and an empty HTML body both end in the same "支付异常"
 * toast.
 */
package com.aldara.mall.common.tools;

import android.os.Bundle;

import com.aldara.mall.bean.api.request.GetPay_UrlRequest;
import com.aldara.mall.bean.api.response.AllinPayResponse;
import com.aldara.mall.ui.order.AllinPayWebActivity;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

public class AllinPayTool {

    private CustomActivity activity;

    public AllinPayTool(CustomActivity activity) {
        this.activity = activity;
    }

    ResponseCallback<GeneralResponse>  callback;


    /**
     * payRealMoney is not read here; it is passed through unchanged to the web activity along with
     * the action id.
     */
    public void payAllinPay(final String orderActionId, final String payRealMoney) {
        GetPay_UrlRequest mRequest = new GetPay_UrlRequest();
        final ApiRequestHelper<AllinPayResponse> apiHelper = new ApiRequestHelper<AllinPayResponse>();//请求帮助类
        mRequest.setNamespace("order");
        mRequest.setType("getPayUrl");
        mRequest.setOrder_action_id(orderActionId);
        mRequest.setPay_type("allinpay");
        apiHelper.queryForLoading(mRequest, AllinPayResponse.class, new ResponseCallback<AllinPayResponse>() {

            @Override
            public void onResponse(final AllinPayResponse response) {
                if (AllinPayResponse.isSuccess(response)) {
                    String html = response.getData().getHtml();
                    // An empty HTML body is handled the same way as a failed server reply.
                    if (!StringUtils.isEmpty(html)) {
                        Bundle bundle = new Bundle();
                        // These key names must match the keys AllinPayWebActivity reads from its
                        // extras.
                        bundle.putString("html", html);
                        bundle.putString("pay_real_money", payRealMoney);
                        bundle.putString("action_order_id", orderActionId);
                        activity.showActivity(AllinPayWebActivity.class, bundle);
                    } else {
                        activity.showToast("支付异常");
                    }
                } else {
                    activity.showToast("支付异常");
                }
            }
        });
    }

    /**
     * Identical to payAllinPay except that pay_type is "allincpay".
     */
    public void payAllinCPay(final String orderActionId, final String payRealMoney) {
        GetPay_UrlRequest mRequest = new GetPay_UrlRequest();
        final ApiRequestHelper<AllinPayResponse> apiHelper = new ApiRequestHelper<AllinPayResponse>();//请求帮助类
        mRequest.setNamespace("order");
        mRequest.setType("getPayUrl");
        mRequest.setOrder_action_id(orderActionId);
        mRequest.setPay_type("allincpay");
        apiHelper.queryForLoading(mRequest, AllinPayResponse.class, new ResponseCallback<AllinPayResponse>() {

            @Override
            public void onResponse(final AllinPayResponse response) {
                if (AllinPayResponse.isSuccess(response)) {
                    String html = response.getData().getHtml();
                    if (!StringUtils.isEmpty(html)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("html", html);
                        bundle.putString("pay_real_money", payRealMoney);
                        bundle.putString("action_order_id", orderActionId);
                        activity.showActivity(AllinPayWebActivity.class, bundle);
                    } else {
                        activity.showToast("支付异常");
                    }
                } else {
                    activity.showToast("支付异常");
                }
            }
        });
    }
}
