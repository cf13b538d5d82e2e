/*
 * Shows a payment QR code for one order action, whose id is bound from the launching Bundle under
 * action_order_id. initWidget first wires the two retry buttons and then requests the pay URL. The
 * response either draws the code with a logo in its centre or switches activityEmpty to its empty,
 * offline or error layout. The commit button passes the same id on to PayForResultActivity and
 * closes this screen.
 */
package com.aldara.mall.ui.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.PayQRCodeRequest;
import com.aldara.mall.bean.api.response.PayQRCodeResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.qrcode.QrCodeUtil;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 支付二维码页面
 */
public class PayCodeActivity extends CoreActivity {

	@BindView(id = R.id.iv_pay_code)
	private ImageView  qrCodeView;
	@BindView(id = R.id.bt_paycode_commit, click = true)
	private Button  commitButton;

	/**
	 * This id is filled from the launching Bundle under the same key that RenewFragment and
	 * onClick use. It is sent as the order action id in the QR request.
	 */
	@BindData(key = "action_order_id")
	private String  actionOrderId;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pay_code);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		bindRetryButtons();
		loadPayCode();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.bt_paycode_commit:
			Bundle  bundle = new Bundle();
			bundle.putString("action_order_id", actionOrderId);
			activity.showActivity(PayForResultActivity.class, bundle);
			finish();
		default:
			break;
		}
	}

	private void loadPayCode() {
		PayQRCodeRequest  request    = new PayQRCodeRequest();
		request.setNamespace("orderPay");
		request.setType("getQRCoderPayUrl");
		request.setOrderActionId(actionOrderId);
		// The callback picks exactly one outcome. A successful response hides the empty layout and
		// draws the code. Code S1000 shows the no-data layout. Any other result goes to the
		// network check, which chooses between the offline layout and a toast plus the error
		// layout.
		remote.queryForLoading(request, PayQRCodeResponse.class, new ResponseCallback<PayQRCodeResponse>() {
			public void onResponse(PayQRCodeResponse response) {
				if (PayQRCodeResponse.isSuccess(response)) { //显示二维码
					activityEmpty.hidden();
					showQrCode(response.getData().getUrl());
				} else if (response.getCode().equals("S1000")) {//无数据
					activityEmpty.lin_empty_show();
				} else if (!GeneralResponse.isNetworkAvailable(activity)) {//网络不可用
					activityEmpty.lin_internet_show();
				} else {
					showToast(response);
					activityEmpty.lin_error_show();
				}
			}
		});
	}

	private void showQrCode(String url) {
		//生成二维码并在中心绘制logo
		DensityUtils.getScreenH(activity);
		Bitmap  qrBitmap;
		Bitmap  bitmap;
		// The code is three quarters of the screen width and the logo is a fifth of that. On a
		// 1080-pixel-wide screen this gives 810 and 162 pixels.
		int     qrcode_width = DensityUtils.getScreenW(activity) * 3 / 4;
		int     logo_width   = qrcode_width / 5;
		qrBitmap = QrCodeUtil.createQrCode(url, qrcode_width, qrcode_width);
		//二维码logo
		Bitmap  logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_logo);
		Bitmap  logoZoom   = org.kymjs.kjframe.bitmap.helper.BitmapHelper.scaleWithWH(logoBitmap, (double) logo_width, (double) logo_width);
		Bitmap  resultBitmap;
		//生成合成后的Bitmap
		resultBitmap = Bitmap.createBitmap(qrBitmap.getWidth(), qrBitmap.getHeight(), qrBitmap.getConfig());
		Canvas  canvasTemp = new Canvas(resultBitmap);
		//首先绘制原始图像
		canvasTemp.drawBitmap(qrBitmap, 0, 0, null);
		//logo图像处理
		canvasTemp.drawBitmap(logoZoom, qrBitmap.getWidth() / 2 - logoZoom.getWidth() / 2, qrBitmap.getHeight() / 2 - logoZoom.getHeight() / 2, null);

		bitmap = resultBitmap;

		if (bitmap != null) {
			qrCodeView.setImageBitmap(bitmap);
		}
	}

	/**
	* 绑定重新尝试按钮
	*/
	private void bindRetryButtons() {
		// Both retry buttons repeat the same request, so loadPayCode's callback again decides
		// which layout is shown.
		activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadPayCode();
			}
		});
		activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadPayCode();
			}
		});
	}

}
