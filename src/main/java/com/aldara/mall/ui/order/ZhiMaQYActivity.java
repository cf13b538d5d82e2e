/*
 * Handles the return from a Zhima certification step: when the launching Intent's data URI has
 * is_success "T", it stores "CPqy" = "T" in SessionCache for later screens, otherwise it shows a
 * retry toast. It always finishes inside initWidget, so the layout is never meaningfully shown.
 */
package com.aldara.mall.ui.order;

import android.content.Intent;
import android.net.Uri;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.SessionCache;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.utils.KJLoger;

/** 芝麻认证 */
public class ZhiMaQYActivity extends CoreActivity {

	@BindData(key = "url")
	private String url;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_zhi_ma_qy);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// 支付宝返回信息
		Intent intent = getIntent();
		intent.getScheme();
		String str = intent.getDataString();
		KJLoger.d("支付宝", "==========dataString=" + str);
		Uri uri = intent.getData();
		KJLoger.d("支付宝", "==is_success=" + (uri != null ? uri.getQueryParameter("is_success") : null));
		// A missing URI counts as failure, same as any value other than "T".
		if (uri != null && "T".equals(uri.getQueryParameter("is_success"))) {
			SessionCache.setValue("CPqy", "T");
		} else {
			activity.showToast("芝麻认证失败，请重试");
		}
		finish();
	}
}
