/*
 * Collects a payment choice (pay_type "online" or "store") and a delivery choice (put_type
 * "express" or "sm", store pick-up), plus a store and a time for pick-up, and hands them back to
 * the calling screen as a result Intent. initWidget builds the time picker, then setInitUI
 * disables buttons according to the "type" extra and preselects choices from the "pay_shipping"
 * extra. widgetClick keeps the string fields and the two int flags in step with the radio buttons.
 * Picking a store runs a store query, opens ShopMapActivity with request code 103, and
 * onActivityResult stores the chosen store. Commit validates the fields, shows a confirm dialog,
 * and only that dialog's commit button sets RESULT_OK and finishes.
 */
package com.aldara.mall.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.bean.api.request.StoreListRequest;
import com.aldara.mall.bean.api.response.StoreListResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.character.date.TimePicker;
import com.aldara.mall.ui.stores.ShopMapActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/** 支付配送 */
public class PayShippingActivity extends CoreActivity {

	@BindView(id = R.id.bt_payshipp_line, click = true)
	private RadioButton bt_payshipp_line;// 线上支付
	@BindView(id = R.id.bt_payshipp_stores, click = true)
	private RadioButton bt_payshipp_stores;// 线下支付
	@BindView(id = R.id.bt_payshipp_line2, click = true)
	private RadioButton bt_payshipp_line2;// 快递发货
	@BindView(id = R.id.bt_payshipp_stores2, click = true)
	private RadioButton bt_payshipp_stores2;// 到店自提
	@BindView(id = R.id.rela_payship_storesname, click = true)
	private RelativeLayout rela_payship_storesname;// 请选择门店
	@BindView(id = R.id.tv_payship_addname)
	private TextView tv_payship_addname;// 门店
	@BindView(id = R.id.rela_payship_times, click = true)
	private RelativeLayout rela_payship_times;// 请选择时间
	@BindView(id = R.id.tv_payship_time)
	private TextView tv_payship_time;// 时间
	@BindView(id = R.id.bt_payship_commit, click = true)
	private Button bt_payship_commit;// 提交
	/**
	 * Created in initWidget; its listener is the only place put_time is written.
	 */
	private TimePicker timer;// 时间控件
	@BindData(key = "product_id")
	private String pId;// 商品ID
	@BindData(key = "pay_shipping")
	private String payShipp;// 支付配送
	@BindData(key = "type")
	private String type;// 支付配送类型
	@BindData(key = "desc")
	private String desc;// 快递说明

	/**
	 * Empty strings mean "not chosen yet", and the commit check rejects an empty pay_type or
	 * put_type; store_name is filled only from the ShopMapActivity result.
	 */
	private String pay_type = "", put_type = "", store_name = "";
	private String put_time = "";
	/**
	 * pick_type starts as "express" while put_type starts empty, so a delivery choice is still
	 * required at commit; pick_type alone decides whether store and time are validated and
	 * returned.
	 */
	private String pick_type = "express";
	/**
	 * pay_type_post is 1 after in-store payment and 0 after online payment; pt_post is 1 after
	 * express is chosen; both only decide which text colour bt_payshipp_line2 gets.
	 */
	private int pay_type_post = 0, pt_post = 0;
	/**
	 * Partner code of the chosen store, returned to the caller as "storesId".
	 */
	private String shop_id = "";
	/**
	 * Refilled by each store query and passed whole to ShopMapActivity.
	 */
	private List<StoreListBean> list_shu = new ArrayList<>();// 门店
	/**
	 * Sent unchanged with every store query.
	 */
	private String partner_service_type = "lease";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pay_shipping);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		bt_payshipp_line2.setTextColor(getResources().getColor(R.color.text_color1));
		timer = new TimePicker(this);
		timer.setListener(new TimePicker.Listener() {
			@Override
			public void onSelected(String year, String month, String day, String time) {
				if (year != null && day != null && time != null) {
					// The picker's month argument is not part of the stored text; it joins year
					// and day with two spaces and day and time with a colon.
					put_time = year + "  " + day + ":" + time;
					tv_payship_time.setText(put_time);
				}
			}
		});
		// Runs after the widgets are bound, so its disabling and preselection override the default
		// colour set above.
		setInitUI();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_payshipp_line:
			// 线上支付
			bt_payshipp_line2.setEnabled(true);
			bt_payshipp_line2.setBackground(getResources().getDrawable(R.drawable.radiobutton_bacakground_selector));
			// Online payment does not touch put_type; the express button's colour only reflects
			// whether express was already chosen (pt_post 1).
			if (pt_post == 0) {
				bt_payshipp_line2.setTextColor(getResources().getColor(R.color.text_color1));
			} else {
				bt_payshipp_line2.setTextColor(getResources().getColor(R.color.btn_color1));
			}
			pay_type = "online";
			pay_type_post = 0;
			break;
		case R.id.bt_payshipp_stores:
			// 线下支付
			bt_payshipp_line2.setEnabled(false);
			bt_payshipp_line2.setChecked(false);
			bt_payshipp_line2.setBackground(getResources().getDrawable(R.drawable.btn_fail_orderenter_stroke_shape));
			bt_payshipp_line2.setTextColor(getResources().getColor(R.color.text_color4));
			bt_payshipp_stores2.setEnabled(true);
			bt_payshipp_stores2.setChecked(true);
			rela_payship_storesname.setVisibility(View.VISIBLE);
			rela_payship_times.setVisibility(View.VISIBLE);
			pay_type = "store";
			put_type = "sm";
			pick_type = "sm";
			pay_type_post = 1;
			pt_post = 0;
			break;
		case R.id.bt_payshipp_line2:
			// 快递发货
			rela_payship_storesname.setVisibility(View.GONE);
			rela_payship_times.setVisibility(View.GONE);
			bt_payshipp_line2.setTextColor(getResources().getColor(R.color.btn_color1));
			put_type = "express";
			pick_type = "express";
			pt_post = 1;
			break;
		case R.id.bt_payshipp_stores2:
			// 到店自提
			rela_payship_storesname.setVisibility(View.VISIBLE);
			rela_payship_times.setVisibility(View.VISIBLE);
			// Greys the express label when in-store payment is active (pay_type_post 1), since
			// that mode leaves express disabled.
			if (pay_type_post == 1) {
				bt_payshipp_line2.setTextColor(getResources().getColor(R.color.text_color4));
			} else {
				bt_payshipp_line2.setTextColor(getResources().getColor(R.color.text_color1));
			}
			put_type = "sm";
			pick_type = "sm";
			pt_post = 0;
			break;
		case R.id.rela_payship_storesname:
			// 请选择门店
			if (GeneralResponse.isNetworkAvailable(activity)) {
				getStoreLaston();
			} else {
				activity.showDialogError("请检查您的网络连接");
			}
			break;
		case R.id.rela_payship_times:
			// 请选择时间
			timer.show(rela_payship_times);
			break;
		case R.id.bt_payship_commit:
			// 提交
			if (StringUtils.isEmpty(pay_type)) {
				showDialogError("请您选择支付方式");
				return;
			} else if (StringUtils.isEmpty(put_type)) {
				showDialogError("请您选择配送方式");
				return;
			} else {
				if (pick_type.equals("sm")) {
					if (StringUtils.isEmpty(store_name)) {
						showDialogError("请您选择店铺地址");
						return;
					}
					if (StringUtils.isEmpty(put_time)) {
						showDialogError("请您选择到店时间");
						return;
					}
				}
			}
			showConfirmDialog();
			break;
		default:
			break;
		}
	}

	/** 获取距离最近店铺 */
	private void getStoreLaston() {
		// Shown here and hidden at the start of onResponse.
		dialogLoading.show();
		ApiRequestHelper<StoreListResponse> helper = new ApiRequestHelper<StoreListResponse>();
		StoreListRequest request = new StoreListRequest();
		request.setNamespace("store");
		request.setType("storelist");
		// Asks for up to 100 stores ordered by distance from the stored user position, filtered by
		// this product and by the current pay_type; latitude and longitude are sent as strings.
		request.setPageSize(100);
		request.setArea_id("");
		request.setIs_activity("");
		request.setStore_name("");
		request.setStore_type("");
		request.setPartner_service_type(partner_service_type);
		request.setLat("" + CoreApplication.userLat);
		request.setLon("" + CoreApplication.userLon);
		request.setProduct_id(pId);
		request.setBydistance("yes");
		request.setPay_type(pay_type);
		helper.query(request, StoreListResponse.class, new ResponseCallback<StoreListResponse>() {
			@Override
			public void onResponse(StoreListResponse response) {
				dialogLoading.hide();
				if (StoreListResponse.isSuccess(response)) {
					// At least one store is required to open the map; otherwise a toast asks for
					// another payment or delivery choice.
					if (response.getData().getStorelist() != null && response.getData().getStorelist().size() >= 1) {
						// Cleared first so stores from an earlier query are not passed along with
						// the new ones.
						list_shu.clear();
						list_shu.addAll(response.getData().getStorelist());
						Intent intent = new Intent(activity, ShopMapActivity.class);
						intent.putExtra("store", (Serializable) list_shu);
						intent.putExtra("open", true);
						// Request code 103 is the one onActivityResult handles.
						startActivityForResult(intent, 103);
					} else {
						activity.showToast("附近暂无门店,请更换支付配送方式");
					}
				} else {
					activity.showDialog(response);
				}
			}
		});
	}

	/** 确认框 */
	public void showConfirmDialog() {
		// The dialog shows the current choices; only a click on bt_pst_commit builds the result,
		// any other view id does nothing.
		MyDialogTool.showToastDialog(activity, pay_type, put_type, store_name, put_time, pick_type, desc, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt_pst_commit:// 提交
					Intent intent_value = new Intent();
					intent_value.putExtra("pay", pay_type);
					intent_value.putExtra("way", put_type);
					intent_value.putExtra("desc", desc);
					// Store name, store code and time are put only for pick-up, so for express the
					// caller finds none of them in the Intent.
					if (pick_type.equals("sm")) {
						intent_value.putExtra("stores", store_name);
						intent_value.putExtra("storesId", shop_id);
						intent_value.putExtra("times", put_time);
					}
					setResult(RESULT_OK, intent_value);
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent leaves the selection as it was; resultCode is not checked, only the
		// presence of data.
		if (data != null) {
			switch (requestCode) {
			case 103:
				// 我的门店
				StoreListBean bean = (StoreListBean) data.getSerializableExtra("store");
				// A missing "store" extra keeps the previously chosen store, name and code
				// together.
				if (bean != null) {
					store_name = bean.getPartner_name();
					tv_payship_addname.setText(bean.getPartner_name());
					shop_id = bean.getPartner_code();
				}
				break;
			default:
				break;
			}
		}
	}

	/** 设置界面数据默认值 */
	private void setInitUI() {
		// A blank or whitespace-only desc falls back to the fixed label.
		if (desc != null && desc.trim().length() > 0) {
			bt_payshipp_line2.setText(desc);
		} else {
			bt_payshipp_line2.setText("乐租发货");
		}
		// "1" disables in-store payment and pick-up and hides the store and time rows; "2"
		// disables in-store payment and express; "12" disables only in-store payment; "3" disables
		// online payment and express; "0" and other values change nothing. These cases only
		// disable buttons and never set pay_type or put_type.
		if (!StringUtils.isEmpty(type)) {
			switch (type) {
			case "1":
				bt_payshipp_stores.setChecked(false);
				bt_payshipp_stores.setEnabled(false);
				bt_payshipp_stores2.setChecked(false);
				bt_payshipp_stores2.setEnabled(false);

				bt_payshipp_stores.setBackground(getResources().getDrawable(R.drawable.btn_fail_orderenter_stroke_shape));
				bt_payshipp_stores.setTextColor(getResources().getColor(R.color.text_color4));
				bt_payshipp_stores2.setBackground(getResources().getDrawable(R.drawable.btn_fail_orderenter_stroke_shape));
				bt_payshipp_stores2.setTextColor(getResources().getColor(R.color.text_color4));

				rela_payship_storesname.setVisibility(View.GONE);
				rela_payship_times.setVisibility(View.GONE);
				break;
			case "2":
				bt_payshipp_stores.setChecked(false);
				bt_payshipp_stores.setEnabled(false);
				bt_payshipp_stores.setBackground(getResources().getDrawable(R.drawable.btn_fail_orderenter_stroke_shape));
				bt_payshipp_stores.setTextColor(getResources().getColor(R.color.text_color4));
				bt_payshipp_line2.setChecked(false);
				bt_payshipp_line2.setEnabled(false);
				bt_payshipp_line2.setBackground(getResources().getDrawable(R.drawable.btn_fail_orderenter_stroke_shape));
				bt_payshipp_line2.setTextColor(getResources().getColor(R.color.text_color4));
				rela_payship_storesname.setVisibility(View.VISIBLE);
				rela_payship_times.setVisibility(View.VISIBLE);
				break;
			case "12":
				bt_payshipp_stores.setChecked(false);
				bt_payshipp_stores.setEnabled(false);
				bt_payshipp_stores.setBackground(getResources().getDrawable(R.drawable.btn_fail_orderenter_stroke_shape));
				bt_payshipp_stores.setTextColor(getResources().getColor(R.color.text_color4));
				break;
			case "3":
				bt_payshipp_line.setChecked(false);
				bt_payshipp_line.setEnabled(false);
				bt_payshipp_line.setBackground(getResources().getDrawable(R.drawable.btn_fail_orderenter_stroke_shape));
				bt_payshipp_line.setTextColor(getResources().getColor(R.color.text_color4));
				bt_payshipp_line2.setChecked(false);
				bt_payshipp_line2.setEnabled(false);
				bt_payshipp_line2.setBackground(getResources().getDrawable(R.drawable.btn_fail_orderenter_stroke_shape));
				bt_payshipp_line2.setTextColor(getResources().getColor(R.color.text_color4));
				rela_payship_storesname.setVisibility(View.VISIBLE);
				rela_payship_times.setVisibility(View.VISIBLE);
				break;
			case "0":
				break;
			default:
				break;
			}
		}
		// The three substring checks are independent and run in order, so later matches override
		// earlier ones: a value containing both "online,express" and "store,sm" ends with pay_type
		// "store" and put_type "sm", while pt_post stays 1 from the first block.
		if (!StringUtils.isEmpty(payShipp)) {
			if (payShipp.contains("online,express")) {
				// 线上支付,乐租发货
				bt_payshipp_line.setEnabled(true);
				bt_payshipp_line.setChecked(true);
				bt_payshipp_line2.setEnabled(true);
				bt_payshipp_line2.setChecked(true);

				bt_payshipp_line2.setTextColor(getResources().getColor(R.color.btn_color1));

				pay_type = "online";
				pay_type_post = 0;
				put_type = "express";
				pick_type = "express";

				rela_payship_storesname.setVisibility(View.GONE);
				rela_payship_times.setVisibility(View.GONE);
				pt_post = 1;
			}
			// Unlike the express case, this leaves pt_post and the express button's colour
			// unchanged.
			if (payShipp.contains("online,sm")) {
				// 线上支付
				bt_payshipp_line.setEnabled(true);
				bt_payshipp_line.setChecked(true);
				pay_type = "online";
				pay_type_post = 0;
				// 到店自提
				bt_payshipp_stores2.setEnabled(true);
				bt_payshipp_stores2.setChecked(true);

				rela_payship_storesname.setVisibility(View.VISIBLE);
				rela_payship_times.setVisibility(View.VISIBLE);
				put_type = "sm";
				pick_type = "sm";

			}
			if (payShipp.contains("store,sm")) {
				// 线下支付,自提
				bt_payshipp_stores.setEnabled(true);
				bt_payshipp_stores.setChecked(true);
				// 乐租发货
				bt_payshipp_line2.setEnabled(false);
				bt_payshipp_line2.setChecked(false);
				bt_payshipp_line2.setBackground(getResources().getDrawable(R.drawable.btn_fail_orderenter_stroke_shape));
				bt_payshipp_line2.setTextColor(getResources().getColor(R.color.text_color4));
				// 到店自提
				bt_payshipp_stores2.setEnabled(true);
				bt_payshipp_stores2.setChecked(true);

				rela_payship_storesname.setVisibility(View.VISIBLE);
				rela_payship_times.setVisibility(View.VISIBLE);
				pay_type = "store";
				put_type = "sm";
				pick_type = "sm";
				pay_type_post = 1;
				put_type = "sm";
				pick_type = "sm";
			}
		}
	}

}
