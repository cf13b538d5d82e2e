/*
 * Pays for an order in one pass: initData asks the server for payment data for order id 0 and, on
 * success, hands that data to the payment SDK's PayTask on a new thread. The SDK's result string
 * comes back through mHandler as a message tagged SDK_PAY_FLAG, where it is parsed and reported as
 * a toast. A failed server response ends the flow without any message.
 */
package com.aldara.mall.ui.homepage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PayResult;
import com.aldara.mall.bean.api.request.OrderPayRequest;
import com.aldara.mall.bean.api.response.OrderPayResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 描述 支付主体
 */
public class PayActivity extends CoreActivity {

	/**
	 * Message code that marks a payment result for mHandler; messages with any other code are
	 * ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@Override
	public void initData() {
		super.initData();

		OrderPayRequest request = new OrderPayRequest();
		request.setOrderId(0);

		remote.queryForLoading(request, OrderPayResponse.class,
				new ResponseCallback<OrderPayResponse>() {

					@Override
					public void onResponse(final OrderPayResponse response) {
						if (GeneralResponse.isSuccess(response)) {
							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									// pay runs on this worker thread, and its return value is
									// posted to mHandler rather than used here, so the toasts are
									// shown from the handler's thread.
									final String result = new PayTask(
											PayActivity.this).pay(response
											.getData());
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};

							// 必须异步调用
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}
					}
                }
        );
	}

    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus picks the toast; a null status, like any status not
                    // listed, gets the failure message.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败
                            showToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pay);
    }
}
