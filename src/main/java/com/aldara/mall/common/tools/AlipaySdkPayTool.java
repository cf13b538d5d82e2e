/*
 * Pays orders through the Alipay SDK and reports each outcome to a caller's callback as a
 * GeneralResponse. payOrder and payByType first fetch a pay string and signature from the server
 * through ApiRequestHelper, then run the blocking PayTask.pay on a new thread. payH5Order starts
 * from an H5 pay URL instead. Every worker posts its result to the handler, which maps it to a
 * code and a message on the handler's thread. The callback is a single field that each pay call
 * overwrites, so results go to whichever call came last.
 */
package com.aldara.mall.common.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.aldara.mall.bean.api.entity.PayResult;
import com.aldara.mall.bean.api.request.GetPay_UrlRequest;
import com.aldara.mall.bean.api.response.Pay_AlipayResponse;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.KJLoger;

public class AlipaySdkPayTool {

    /**
     * Message types: the raw SDK pay result string, and the return URL from the H5 flow.
     */
    private static final int MSG_ALIPAY_RESULT = 1;
    private static final int MSG_H5_RESULT = 2;

    private CustomActivity activity;

    public AlipaySdkPayTool(CustomActivity activity) {
        this.activity = activity;
    }

    /**
     * Bound to the Looper of the thread that builds the tool, so callbacks and toasts run on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached both when h5Pay gave a return URL and when payH5Order could not get
                // order info. In both cases the code is "S0000" and msg carries the URL.
                case MSG_H5_RESULT:
                {
                    if (callback != null) {
                        GeneralResponse response = new GeneralResponse();
                        response.setMsg(msg.obj.toString());
                        response.setCode("S0000");
                        callback.onResponse(response);
                    }
                    break;
                }
                case MSG_ALIPAY_RESULT: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功
                    resultStatus = payResult.getResultStatus();
                    KJLoger.d("判断支付resultStatus:",resultStatus);
                    // Only the status value decides the branch. "9000" gives code "S0000", "8000"
                    // shows a toast and gives code "8000", and anything else, including a null
                    // status, gives code "7000". For example, a status of "6001" ends as "7000"
                    // with "支付失败!".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (callback != null) {
                            GeneralResponse response = new GeneralResponse();
                            response.setMsg("支付成功!");
                            response.setCode("S0000");
                            callback.onResponse(response);
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        activity.showToast("支付结果确认中");
                        if (callback != null) {
                            GeneralResponse response = new GeneralResponse();
                            response.setMsg("支付结果确认中!");
                            response.setCode("8000");
                            callback.onResponse(response);
                        }
                    } else {
                        if (callback != null) {
                            GeneralResponse response = new GeneralResponse();
                            response.setMsg("支付失败!");
                            response.setCode("7000");
                            callback.onResponse(response);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Package-private and shared by all entry points; each sets it before starting any async work.
     */
    ResponseCallback<GeneralResponse>  callback;


    /**
     * Asks for a getPayUrl in namespace "order" with pay_type "alipayapp" for the given order
     * action id.
     */
    public void payOrder(String actionid,ResponseCallback<GeneralResponse>  callback) {
        this.callback=callback;
        GetPay_UrlRequest mRequest=new GetPay_UrlRequest();
        final ApiRequestHelper<Pay_AlipayResponse> apiHelper = new ApiRequestHelper<Pay_AlipayResponse>();//请求帮助类
        mRequest.setNamespace("order");
        mRequest.setType("getPayUrl");
        mRequest.setOrder_action_id(actionid);
        mRequest.setPay_type("alipayapp");
        apiHelper.queryForLoading(mRequest, Pay_AlipayResponse.class, new ResponseCallback<Pay_AlipayResponse>() {

            @Override
            public void onResponse(final Pay_AlipayResponse response) {

                if (Pay_AlipayResponse.isSuccess(response)) {
                    final Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(activity);
                            // Builds the SDK input as url + &sign="<sign>"&sign_type="RSA". For
                            // example, url "a=1" and sign "xyz" become
                            // a=1&sign="xyz"&sign_type="RSA".
                            String result = alipay.pay(response.getData().getUrl()+"&sign=\""+response.getData().getSign()+"\"&sign_type=\"RSA\"", true);
                            Message msg = new Message();
                            msg.what = MSG_ALIPAY_RESULT;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }else{
                    // When the server call fails, only a toast is shown and the callback is not
                    // called.
                    activity.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Like payOrder, but the caller picks the request type, the request is keyed by order id, and
     * no pay_type is set.
     */
    public void payByType(String id,String type,ResponseCallback<GeneralResponse>  callback) {
        this.callback=callback;
        GetPay_UrlRequest mRequest=new GetPay_UrlRequest();
        final ApiRequestHelper<Pay_AlipayResponse> apiHelper = new ApiRequestHelper<Pay_AlipayResponse>();//请求帮助类
        mRequest.setNamespace("order");
        mRequest.setType(type);
        mRequest.setOrder_id(id);
        apiHelper.queryForLoading(mRequest, Pay_AlipayResponse.class, new ResponseCallback<Pay_AlipayResponse>() {
            @Override
            public void onResponse(final Pay_AlipayResponse response) {
                if (Pay_AlipayResponse.isSuccess(response)) {
                    final Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(activity);
                            String result = alipay.pay(response.getData().getUrl()+"&sign=\""+response.getData().getSign()+"\"&sign_type=\"RSA\"", true);
                            Message msg = new Message();
                            msg.what = MSG_ALIPAY_RESULT;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else{
                    activity.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * fetchOrderInfoFromH5PayUrl runs on the calling thread. When it yields no order info, the
     * original URL goes straight to the handler as an H5 result.
     */
    public void payH5Order(String url,ResponseCallback<GeneralResponse>  callback) {
        this.callback = callback;
        final PayTask payTask = new PayTask(activity);
        final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(orderInfo)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // h5Pay blocks, so it runs on a worker thread. When the return URL is empty
                    // nothing is posted, and the callback is not called.
                    final H5PayResultModel result = payTask.h5Pay(orderInfo, true);
                    if (!TextUtils.isEmpty(result.getReturnUrl())) {
                        Message msg = new Message();
                        msg.what = MSG_H5_RESULT;
                        msg.obj = result.getReturnUrl();
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        } else {
            Message msg = new Message();
            msg.what = MSG_H5_RESULT;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

}
