/*
 * Shows the outcome of a payment from the data URI that launched this screen and then leads the
 * user to MyOrderActivity. initWidget parses the URI first and opens a non-cancelable result
 * dialog; success needs is_success "T" and trade_status "TRADE_SUCCESS" and keeps out_trade_no for
 * the dialog's share button. The title-bar back button, the hardware back key and bt_zmpay_right
 * all show the loading dialog, wait 3000 ms, open the order list and finish, while bt_zmpay_left
 * finishes at once.
 */
package com.aldara.mall.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.utils.money.WeChatShareHelper;

import org.kymjs.kjframe.ui.BindView;

/** 芝麻支付 */
public class ZMPayResultActivity extends CoreActivity {
	@BindView(id = R.id.iv_zmpay_for)
	private ImageView iv_zmpay_for;
	@BindView(id = R.id.tv_zmpayprice)
	private TextView tv_zmpayprice;// 金额
	@BindView(id = R.id.tv_zmorderno)
	private TextView tv_zmorderno;// 订单号
	@BindView(id = R.id.tv_zmgoodsname)
	TextView tv_zmgoodsname;// 商品名称
	@BindView(id = R.id.rela_zmcommit)
	private RelativeLayout rela_zmcommit;// 提交
	@BindView(id = R.id.tv_zmtext)
	private TextView tv_zmtext;
	@BindView(id = R.id.lin_zmxianshi)
	LinearLayout lin_zmxianshi;// 显示或者隐藏
	@BindView(id = R.id.bt_zmpay_left, click = true)
	private Button bt_zmpay_left;// 返回
	@BindView(id = R.id.bt_zmpay_right, click = true)
	private Button bt_zmpay_right;// 查看订单
	private Dialog dialog_see;
	/**
	 * Set only on a successful result; it stays null otherwise, which makes the share button show
	 * an error.
	 */
	private String tradeNo;// 商户订单号

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_zmpay_result);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Parsing happens before the back listener is set, so the result dialog is already up
		// during initWidget.
		parsePayReturn();
		titleBar.btnBack.setOnClickListener(new View.OnClickListener() {// 返回订单界面
			@Override
			public void onClick(View v) {
				// 显示加载框，延时跳转到订单列表
				dialogLoading.show();
				Handler h = new Handler();
				// The Handler is created on the UI thread, so the delayed runnable runs there and
				// may touch views; after 3000 ms the loading dialog closes and the order list
				// replaces this screen.
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialogLoading.dismiss();
						activity.showActivity(MyOrderActivity.class);
						finish();
					}
				}, 3000);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default finish does not happen; the delayed
		// jump finishes the screen instead, and every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 显示加载框，延时跳转到订单列表
			dialogLoading.show();
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialogLoading.dismiss();
					activity.showActivity(MyOrderActivity.class);
					finish();
				}
			}, 3000);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_zmpay_left:
			finish();
			break;
		case R.id.bt_zmpay_right:
			// 查看订单
			// 显示加载框，延时跳转到订单列表
			dialogLoading.show();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialogLoading.dismiss();
					activity.showActivity(MyOrderActivity.class);
					finish();
				}
			}, 3000);
			break;
		default:
			break;
		}
	}

	/** 解析支付宝返回的支付结果 */
	private void parsePayReturn() {
		Intent intent = getIntent();
		intent.getScheme();
		intent.getDataString();
		Uri uri = intent.getData();
		// Both conditions must hold; a missing URI or any other status value shows the failure
		// dialog.
		if (uri != null && "T".equals(uri.getQueryParameter("is_success")) && "TRADE_SUCCESS".equals(uri.getQueryParameter("trade_status"))) {
			uri.getQueryParameter("buyer_id");// 买家的支付宝用户号
			uri.getQueryParameter("buyer_email");// 买家支付宝账号
			// The only query value kept; it is later passed to the share helper.
			tradeNo = uri.getQueryParameter("out_trade_no");// 原支付请求的商户订单号
			uri.getQueryParameter("trade_no");// 支付宝交易号
			uri.getQueryParameter("notify_time");// 通知时间
			uri.getQueryParameter("subject");// 商品名称、订单名称
			uri.getQueryParameter("sign_type");// 签名类型
			uri.getQueryParameter("is_total_fee_adjust");// 是否调整总价
			uri.getQueryParameter("notify_action_type");// 业务类型
			uri.getQueryParameter("trade_status");// 交易状态
			uri.getQueryParameter("gmt_payment");// 买家付款时间
			uri.getQueryParameter("sign");// 签名
			uri.getQueryParameter("gmt_create");// 该笔订单的创建时间
			uri.getQueryParameter("total_fee");// 该笔订单的资金总额
			uri.getQueryParameter("seller_id");// 卖家支付宝用户号
			uri.getQueryParameter("notify_id");// 通知校验ID
			uri.getQueryParameter("seller_email");// 卖家支付宝账号
			showResultDialog("支付成功!", "如您关闭免密支付，创建订单将失败，已付金额将退还至您的乐租账户。", "1");
		} else {
			showResultDialog("支付失败!", "可前往支付宝提升芝麻信用。", "2");
		}
	}

	/**
	 * state "1" means success: it shows the share button and the success background; any other
	 * value hides the button and uses the other background.
	 */
	private void showResultDialog(String biao_t, String content_t, String state) {
		dialog_see = new Dialog(this, R.style.dialog);
		dialog_see.setContentView(R.layout.toast_dialog_payresult);
		dialog_see.setCanceledOnTouchOutside(false);
		final Button bt_commit, wxf;
		final TextView tv_log1, tv_log2, kong;
		final LinearLayout line_dialog;
		bt_commit = (Button) dialog_see.findViewById(R.id.bt_toast_se_commit);
		wxf = (Button) dialog_see.findViewById(R.id.bt_toast_se_wxf);
		tv_log1 = (TextView) dialog_see.findViewById(R.id.tv_toast_se1);
		tv_log2 = (TextView) dialog_see.findViewById(R.id.tv_toast_se2);
		kong = (TextView) dialog_see.findViewById(R.id.kong_view);
		line_dialog = (LinearLayout) dialog_see.findViewById(R.id.peyresult_layout);
		line_dialog.getLayoutParams().height = CoreApplication.getViewH(470);
		line_dialog.getLayoutParams().width = CoreApplication.getViewW(510);
		kong.getLayoutParams().height = CoreApplication.getViewH(150);
		if (state.equals("1")) {
			wxf.setVisibility(View.VISIBLE);
			line_dialog.setBackground(getResources().getDrawable(R.mipmap.bg_payresult));
		} else {
			wxf.setVisibility(View.GONE);
			line_dialog.setBackground(getResources().getDrawable(R.mipmap.bg_zmpay));
		}
		tv_log1.setText(biao_t);
		tv_log2.setText(content_t);
		// Unlike the back paths this jumps to the order list at once, with no loading delay.
		bt_commit.setOnClickListener(new View.OnClickListener() {// 查看订单
			@Override
			public void onClick(View v) {
				dialog_see.dismiss();
				activity.showActivity(MyOrderActivity.class);
				finish();
			}
		});
		wxf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tradeNo is null after a failed result, though the share button is hidden in that
				// case.
				if (tradeNo != null) {
					new WeChatShareHelper(activity).shareProduct(tradeNo);
				} else {
					showDialogError("分享失败(LZ003)");
				}
			}
		});
		// With cancel and outside-touch both off, the dialog closes only through bt_commit.
		dialog_see.setCancelable(false);
		dialog_see.show();
	}

}
