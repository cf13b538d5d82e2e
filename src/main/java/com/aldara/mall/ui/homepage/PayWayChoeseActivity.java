package com.aldara.mall.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PayResult;
import com.aldara.mall.bean.api.request.OrderPayRequest;
import com.aldara.mall.bean.api.response.OrderPayResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * Pays an old order (orderid, order_no, price) through Alipay and hands the outcome to
 * PayForResultsActivity (value 1 paid, 0 not paid).
 */
public class PayWayChoeseActivity extends CoreActivity {
	@BindData(key = "orderid")
	int orderid;
	@BindData(key = "order_no")
	String order_no;
	@BindData(key = "price")
	String price;
	@BindView(id = R.id.tv_paychoese_order_no)
	TextView tv_paychoese_order_no;
	@BindView(id = R.id.tv_paychoese_price)
	TextView tv_paychoese_price;
	@BindView(id = R.id.bt_paychoese_alipay, click = true)
	Button bt_paychoese_alipay;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pay_way_choese);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_paychoese_order_no.setText(order_no);
		tv_paychoese_price.setText("¥" + price);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.bt_paychoese_alipay) {
			OrderPayRequest request = new OrderPayRequest();
			request.setOrderId(orderid);
			remote.queryForLoading(request, OrderPayResponse.class, new ResponseCallback<OrderPayResponse>() {
				@Override
				public void onResponse(final OrderPayResponse response) {
					if (!GeneralResponse.isSuccess(response)) {
						showToast(response);
						return;
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							final String result = new PayTask(PayWayChoeseActivity.this).pay(response.getData());
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									showResult(TextUtils.equals(new PayResult(result).getResultStatus(), "9000") ? 1 : 0);
								}
							});
						}
					}).start();
				}
			});
		}
	}

	private void showResult(int value) {
		Bundle bundle = new Bundle();
		bundle.putInt("value", value);
		bundle.putInt("orderid", orderid);
		bundle.putString("order_no", order_no);
		bundle.putString("price", price);
		startActivity(new Intent().setClassName(this, "com.aldara.mall.ui.homepage.PayForResultsActivity").putExtras(bundle));
		finish();
	}
}
