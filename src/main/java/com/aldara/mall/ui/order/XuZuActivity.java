/*
 * Renews an existing lease order. It shows the order's details and lets the user pick a renewal
 * period, payment type, store, arrival time, coupons and an amount of account balance, then
 * submits the renewal. Loading starts in initWidget from the bound order detail, which fetches
 * goods pricing and then the account balance. The period picker, coupon result and balance field
 * all write to shared double fields, and recalculate turns those into the displayed totals and the
 * bank-card amount. submitOrder builds the payment breakdown from the same fields, so it uses
 * whatever recalculate last left in bankPayAmount and couponDiscount.
 */
package com.aldara.mall.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Address_list;
import com.aldara.mall.bean.api.entity.Citem_zulinBean;
import com.aldara.mall.bean.api.entity.WordBookBean;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.entity.StoreBean;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.bean.api.entity.XZ_t_orderBean;
import com.aldara.mall.bean.api.request.GoodsPriceRequest;
import com.aldara.mall.bean.api.request.Lease_DateRequest;
import com.aldara.mall.bean.api.request.PriceRequest;
import com.aldara.mall.bean.api.request.StoreListRequest;
import com.aldara.mall.bean.api.request.XzOrderRequest;
import com.aldara.mall.bean.api.response.GoodsPriceResponse;
import com.aldara.mall.bean.api.response.Lease_DateResponse;
import com.aldara.mall.bean.api.response.PriceResponse;
import com.aldara.mall.bean.api.response.StoreListResponse;
import com.aldara.mall.bean.api.response.XzOrderResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.character.picker.DatePopup;
import com.aldara.mall.common.tools.character.date.TimePicker;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.ui.address.AddSelectActivity;
import com.aldara.mall.ui.myuser.CouponsActivity;
import com.aldara.mall.ui.myuser.CouponsFragment;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.stores.ShopMapActivity;
import com.aldara.mall.util.MyBitmapLoad;
import com.aldara.mall.util.TimeUtil;
import com.jalrator.lib.core.widget.LoadingDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class XuZuActivity extends CoreActivity {

	/**
	 * Its visibility is set by the pay type picker: hidden for position 0 (online), shown for
	 * position 1 (in store).
	 */
	@BindView(id = R.id.toshoppay_layout)
	private LinearLayout toShopPayLayout;// 是否使用到店支付
	@BindView(click = true, id = R.id.xz_shopname_layout)
	private LinearLayout shopNameLayout;
	@BindView(click = true, id = R.id.xz_arrivetime_layout)
	private LinearLayout arriveTimeLayout;
	@BindView(id = R.id.xz_jstime_txt)
	private TextView settleTimeText;
	@BindView(id = R.id.xz_jsallmoney_txt)
	private TextView settleTotalText;
	@BindView(id = R.id.xz_jshui_txt)
	private TextView settleTaxText;
	@BindView(id = R.id.xz_jsyu_e_txt)
	private TextView settleBalanceText;
	@BindView(id = R.id.xz_jspay_txt)
	private TextView settlePayText;
	@BindView(id = R.id.xz_jsmoney_txt)
	private TextView settleMoneyText;

	/**
	 * payTypePicker is built once in initPickers. leaseDatePicker is only created in
	 * initLeaseDatePicker after the renewal periods have loaded, so it is null until the period
	 * row has been tapped once.
	 */
	private DatePopup leaseDatePicker, payTypePicker;
	private TimePicker arriveTimePicker;
	/**
	 * Filled from the data key "orderDetailBean". Every field that initWidget reads from the order
	 * depends on this being non-null.
	 */
	@BindData(key = "orderDetailBean")
	private OrderDetail.OrderDetailBean orderDetail;
	private DecimalFormat priceFormat;
	private LoadingDialog loadingDialog;
	private String goodsId;

	@BindView(id = R.id.xz_goodsphoto_img)
	private ImageView goodsImage;
	@BindView(click = true, id = R.id.tijiao_btn)
	private Button submitButton;

	// 地址相关
	@BindView(click = true, id = R.id.rela_orderenter2_add)
	private RelativeLayout addressLayout;
	@BindView(id = R.id.tv_ordrenter_name)
	private TextView nameText;
	@BindView(id = R.id.tv_orderenter_phone)
	private TextView phoneText;
	@BindView(id = R.id.tv_orderenter_address)
	private TextView addressText;
	@BindView(id = R.id.xz_num_txt)
	private TextView numText;

	// 租赁信息
	@BindView(id = R.id.xz_time_txt)
	private TextView timeText;
	@BindView(id = R.id.xz_goodsname_txt)
	private TextView goodsNameText;
	@BindView(id = R.id.xz_codeno_txt)
	private TextView codeNoText;
	@BindView(id = R.id.xz_payway_txt)
	private TextView payWayText;
	@BindView(id = R.id.xz_timequantum_txt)
	private TextView timeQuantumText;
	@BindView(id = R.id.xz_totime_txt)
	private TextView toTimeText;
	@BindView(id = R.id.xz_paytype_txt)
	private TextView payTypeText;

	// 费用明细
	@BindView(id = R.id.xz_mianp_txt)
	private TextView exemptText;
	@BindView(id = R.id.xz_quan_txt)
	private TextView couponText;
	@BindView(id = R.id.xz_fp_edt)
	private TextView invoiceText;
	@BindView(id = R.id.allpackage_txt)
	private TextView allPackageText;
	@BindView(id = R.id.xz_yu_e_txt)
	private EditText balanceEdit;
	@BindView(id = R.id.xz_shopname_txt)
	private TextView shopNameText;
	@BindView(id = R.id.xz_arrivetime_txt)
	private TextView arriveTimeText;

	// 费用明细相关
	@BindView(click = true, id = R.id.xz_totime_layout)
	private LinearLayout toTimeLayout;
	@BindView(click = true, id = R.id.xz_paytype_layout)
	private LinearLayout payTypeLayout;
	@BindView(click = true, id = R.id.xz_quan_layout)
	private LinearLayout couponLayout;

	/**
	 * 数据
	 */

	private List<String> renewDates = new ArrayList<String>();
	private List<String> payTypes = new ArrayList<String>();
	/**
	 * Caches the store list after the first successful load, so later taps on the store row open
	 * the map without a new request.
	 */
	private List<StoreListBean> storeList = new ArrayList<StoreListBean>();

	/**
	 * Passed as "add_id" to the address selector and replaced by the id of the address chosen
	 * there.
	 */
	private String addressId = "-100";// 收货地址id default
	/**
	 * Money state that recalculate reads and writes. couponValueSum and couponDiscount are rebuilt
	 * from coupons on each pass. bankPayAmount is what is left after balance. months and
	 * monthPrice give rentTotal, and deductible is either 0 or freeDuty.
	 */
	private double couponValueSum = 0, couponDiscount = 0, balance = 0, rentTotal = 0, monthPrice = 0, balanceUsed = 0,
			deductible = 0, bankPayAmount = 0, months = 0;
	/**
	 * Rent period of the order being renewed. endDate is the start of the displayed renewal range,
	 * and both feed TimeUtil.daysBetween.
	 */
	private String beginDate = "", endDate = "";
	/**
	 * Replaced with the list returned from the coupon screen (request 100). It can become null
	 * there, which recalculate tolerates.
	 */
	private List<Citem_zulinBean> coupons = new ArrayList<Citem_zulinBean>();
	private String partnerId = "";

	/**
	 * Parsed from the order's rent amount. It is the base of the payable total in recalculate and
	 * in the balance cap.
	 */
	private double deposit = 0;
	/**
	 * Set from the goods price response. It becomes deductible only when the renewal months plus
	 * the existing-period months exceed 12.
	 */
	private double freeDuty = 0;

	/**
	 * "online" or "store" once a pay type is picked, and empty before that. It is sent as the pay
	 * type filter of the store list request.
	 */
	private String payType = "";

	@Override
	public void setRootView() {

		setContentView(R.layout.layout_xu_zu);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		loadingDialog = new LoadingDialog(this);
		// Formats every amount shown by recalculate with exactly two decimals, e.g. 12.5 becomes
		// "12.50".
		priceFormat = new DecimalFormat("0.00");
		if (orderDetail != null) {
			phoneText.setText(orderDetail.getOrder_recive_phone());
			addressText.setText(orderDetail.getOrder_recive_address());

			nameText.setText(orderDetail.getOrder_consignee());
			numText.setText("续租订单：" + orderDetail.getOrder_id());
			addressText.setVisibility(View.VISIBLE);

			// Drops the first five characters of the creation time for display. A value shorter
			// than five characters would throw here.
			timeText.setText(orderDetail.getCreate_time().substring(5, orderDetail.getCreate_time().length()));

			goodsNameText.setText(orderDetail.getOrder_goods_name());
			codeNoText.setText("序列号：" + orderDetail.getSn());
			payWayText.setText("押金支付：" + orderDetail.getOrder_money_pay_type());

			beginDate = orderDetail.getOrder_rent_begin();
			endDate = orderDetail.getOrder_rent_end();

			// The period text is only written when the order has a begin date.
			if (beginDate.length() > 0) {
				timeQuantumText.setText(beginDate + "至" + endDate);
			}

			MyBitmapLoad.display(this, goodsImage, orderDetail.getProduct_image_url(), R.mipmap.img_product_lose);
			// Double.parseDouble throws on a non-numeric rent amount, which would stop the rest of
			// initWidget.
			deposit = Double.parseDouble(orderDetail.getRent_amount());
			goodsId = orderDetail.getOrder_goods_id();
			// Pricing must load before anything else, because updateRentInfo and recalculate need
			// monthPrice and freeDuty from it.
			loadGoodsPrice(goodsId);
		}
		// Both calls run whether or not orderDetail was bound, so the balance field and the pay
		// type and arrival pickers work in either case.
		bindBalanceWatcher();
		initPickers();
	}

	// 获取商品的一些信息
	private void loadGoodsPrice(String goodsId) {

		final GoodsPriceRequest request = new GoodsPriceRequest();

		request.setNamespace("product");
		request.setType("getGoodsPrice");
		request.setGoodsId(goodsId);

		remote.queryForLoading(request, GoodsPriceResponse.class, new ResponseCallback<GoodsPriceResponse>() {
			@Override
			public void onResponse(GoodsPriceResponse data) {
				if (GoodsPriceResponse.isSuccess(data)) {
					// freeDuty and monthPrice are assigned before updateRentInfo runs, because it
					// reads both to derive deductible and rentTotal.
					freeDuty = data.getData().getFreeDutyCash();

					XuZuActivity.this.goodsId = String.valueOf(data.getData().getGoodsId());
					monthPrice = data.getData().getMonprice();

					goodsNameText.setText(data.getData().getGoodsName());
					MyBitmapLoad.display(XuZuActivity.this, goodsImage, data.getData().getSpeInfo().getImage_small(),
							R.mipmap.img_product_lose);

					// updateRentInfo comes before loadBalance so that, when the balance callback
					// calls recalculate, deductible and rentTotal already hold the default
					// 12-month values.
					updateRentInfo();
					loadBalance();
				} else {
					showDialog(data);
				}
			}
		});

	}

	// 加载选择续租时间信息
	private void loadRenewDates() {

		final Lease_DateRequest request = new Lease_DateRequest();

		request.setNamespace("base");
		request.setType("getDicList");
		request.setDic_type("renew_define");

		remote.queryForLoading(request, Lease_DateResponse.class, new ResponseCallback<Lease_DateResponse>() {
			@Override
			public void onResponse(Lease_DateResponse data) {
				if (Lease_DateResponse.isSuccess(data)) {

					// Cleared first so a repeated load does not append duplicate periods.
					renewDates.clear();
					int position = 0;
					for (int i = 0; i < data.getData().getList().size(); i++) {

						// Each entry containing "12个月" overwrites position, so the picker opens on
						// the last such entry, or on the first item if none match.
						if (data.getData().getList().get(i).getDic_value().contains("12个月")) {
							position = i;
						}
						renewDates.add(data.getData().getList().get(i).getDic_value());
					}

					// The picker is built only after renewDates is filled, then shown straight
					// away at the default position.
					initLeaseDatePicker();
					leaseDatePicker.show(toTimeLayout, position);
				} else {
					showDialogError("数据请求异常");
				}
			}
		});
	}

	/**
	 * Fetches the account balance and shows it as the available amount. The callback calls
	 * recalculate whether or not the request succeeds, so totals refresh with either the new
	 * balance or the last known one.
	 */
	private void loadBalance() {
		ApiRequestHelper<PriceResponse> helper = new ApiRequestHelper<PriceResponse>();

		PriceRequest request = new PriceRequest();
		request.setType("getVipMoney");

		helper.queryForLoading(request, PriceResponse.class, new ResponseCallback<PriceResponse>() {
			@Override
			public void onResponse(PriceResponse data) {
				if (PriceResponse.isSuccess(data)) {
					// A null or empty balance counts as 0 rather than going to parseDouble.
					if (data.getData().getBalance() != null && data.getData().getBalance().length() > 0) {
						balance = Double.parseDouble(data.getData().getBalance());
					} else {
						balance = 0;
					}

				} else {
					showToast(data);
				}
				allPackageText.setText("可用余额 ¥" + MoneyUtils.format("" + balance));

				recalculate();
			}
		});
	}

	/**
	 * Keeps the balance field a valid amount of at most two decimals and at most the account
	 * balance, and mirrors it into balanceUsed. Each setText call here fires this watcher again,
	 * so the rewritten text goes through the same checks before the outer call continues.
	 */
	private void bindBalanceWatcher() {
		balanceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 判断小数点后是否大于2位
				if (s.toString().contains(".")) {
					// Counts the characters after the dot. For "12.345" that is 3, so the text is
					// cut to "12.34" and the cursor moves to the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						balanceEdit.setText(s);
						balanceEdit.setSelection(s.length());
					}
				}
				// 判断是否只输入了"."
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					balanceEdit.setText(s);
					balanceEdit.setSelection(2);
				}

				// A leading zero not followed by a dot is reduced to "0", e.g. "05" becomes "0",
				// so the field never holds a number like "007".
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1
						&& !s.toString().substring(1, 2).equals(".")) {
					balanceEdit.setText(s.subSequence(0, 1));
					balanceEdit.setSelection(1);
				} else {

					if (!balanceEdit.getText().toString().equals(".")
							&& !balanceEdit.getText().toString().equals("")) {
						// A compare result of 1 means the input is larger than the balance, so the
						// field is reset to deposit + deductible - couponDiscount, at most the balance.
						int Idx = MoneyUtils.compare(balanceEdit.getText().toString(), "" + balance);
						if (Idx == 1) {
							Toast.makeText(XuZuActivity.this, "您输入的金额大于您的账户余额", Toast.LENGTH_SHORT).show();
							balanceEdit.setText("" + Math.min(balance, deposit + deductible - couponDiscount));
						}
					}
					// After the checks, the field's text sets balanceUsed. It is capped at deposit
					// + deductible - couponDiscount, so with deposit 100, deductible 0 and no
					// discount, an entry of 150 is recorded as 100. An empty field resets
					// balanceUsed to 0.
					if (balanceEdit.getText().toString().length() > 0) {
						balanceUsed = Double.parseDouble(balanceEdit.getText().toString());
						if (balanceUsed > (deposit + deductible - couponDiscount)) {
							balanceUsed = deposit + deductible - couponDiscount;
						}

						recalculate();
					} else {
						balanceUsed = 0;
						recalculate();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 获取门店信息
	private void loadStores() {
		// The loading dialog is hidden first thing in the callback, on success and failure alike.
		loadingDialog.show();
		ApiRequestHelper<StoreListResponse> helper = new ApiRequestHelper<StoreListResponse>();
		StoreListRequest request = new StoreListRequest();
		request.setNamespace("store");
		request.setType("storelist");
		// A page size of 500 fetches the stores in one page. The coordinates come from
		// CoreApplication.userLat and userLon.
		request.setPageSize(500);
		request.setArea_id("");
		request.setIs_activity("");
		request.setStore_name("");
		request.setStore_type("");
		request.setPartner_service_type("lease");

		request.setLat("" + CoreApplication.userLat);
		request.setLon("" + CoreApplication.userLon);
		request.setByscore("");
		request.setBysale("");
		request.setPay_type(payType);

		helper.query(request, StoreListResponse.class, new ResponseCallback<StoreListResponse>() {
			@Override
			public void onResponse(StoreListResponse data) {
				loadingDialog.hide();
				if (StoreListResponse.isSuccess(data)) {
					// The list is only replaced and the map only opened when at least one store
					// comes back. Otherwise a toast suggests choosing express delivery.
					if (data.getData().getStorelist() != null && data.getData().getStorelist().size() >= 1) {
						storeList.clear();
						storeList.addAll(data.getData().getStorelist());

						Intent intent = new Intent(XuZuActivity.this, ShopMapActivity.class);
						intent.putExtra("store", (Serializable) storeList);
						intent.putExtra("open", true);
						// Request code 103 is handled in onActivityResult, which takes the chosen
						// store's name and partner code.
						startActivityForResult(intent, 103);
					} else {
						activity.showToast("您的附近暂无门店，请选择快递发货");
					}
				} else {
					activity.showDialog(data);
				}
			}
		});
	}

	/**
	 * Rebuilds the coupon totals from coupons and fills the settlement rows. Only couponDiscount
	 * is subtracted from the payable amount; couponValueSum appears only in the combined deduction
	 * text, and rentTotal appears only in the pay row.
	 */
	private void recalculate() {
		bankPayAmount = 0;
		couponValueSum = 0;
		couponDiscount = 0;

		// Every pass starts these sums from zero, so calling this repeatedly never adds the same
		// coupon twice.
		if (coupons != null && coupons.size() > 0) {
			CouponsActivity.getCouponContent(coupons);
			for (int i = 0; i < coupons.size(); i++) {

				Citem_zulinBean bean = coupons.get(i);
				if (bean.getCoupon_type().equals(CouponsActivity.t_voucher_coupon)) {
					// Only voucher-type coupons count. Integer.parseInt throws on a non-numeric
					// key type, and key types outside 0 to 3 add nothing.
					switch (Integer.parseInt(bean.getVoucher_key_type())) {
					case 0:// 固定金额
						couponValueSum += Double.parseDouble(bean.getCoupon_value());

						break;
					case 1:// 固定金额
						couponDiscount += Double.parseDouble(bean.getCoupon_value());

						break;
					case 2:// 百分比
						// Percentage of the rent total: rentTotal 1200 with a coupon value of 10
						// adds 120. Case 3 applies the same rule to deductible and adds to
						// couponDiscount.
						couponValueSum += rentTotal * (Double.parseDouble(bean.getCoupon_value()) / 100);
						break;
					case 3:// 百分比
						couponDiscount += deductible * (Double.parseDouble(bean.getCoupon_value()) / 100);
						break;
					}
				}

			}
		}

		// 直减金额不超过免押金额
		if (deductible == 0) {
			// Example: deductible 50 with a fixed 80 reduction gives couponDiscount 50. With
			// deductible 0 the reduction is dropped entirely.
			couponDiscount = 0;
		} else if (deductible < couponDiscount) {
			couponDiscount = deductible;
		}

		settleTotalText.setText("¥" + priceFormat.format(deposit));
		exemptText.setText("+¥" + priceFormat.format(deductible));
		settleTaxText.setText("-¥" + priceFormat.format(couponValueSum + couponDiscount));

		// Worked case: deposit 100, deductible 50, couponDiscount 50 gives 100 payable. With
		// balanceUsed 30 the bank pays 70; with balanceUsed 120 the balance row shows 100 and the
		// bank pays 0.
		bankPayAmount = deposit + deductible - couponDiscount;
		if (balanceUsed >= bankPayAmount) {
			settleBalanceText.setText("-¥" + priceFormat.format(bankPayAmount));
			bankPayAmount = 0;
		} else {
			settleBalanceText.setText("-¥" + priceFormat.format(balanceUsed));
			bankPayAmount = bankPayAmount - balanceUsed;
		}

		settlePayText.setText("¥" + priceFormat.format(rentTotal));
		settleMoneyText.setText("¥" + priceFormat.format(bankPayAmount));
	}

	/**
	 * Position 0 of payTypes maps to "online" and position 1 to "store". Items are appended each
	 * time this runs, and it runs once from initWidget.
	 */
	private void initPickers() {

		payTypes.add("在线支付");
		payTypes.add("到店支付");
		payTypePicker = new DatePopup(this);
		payTypePicker.setItems(payTypes);
		payTypePicker.setListener(new DatePopup.DateSelectListener() {
			@Override
			public void onSelected(String date, int position) {
				payTypeText.setText(date);
				if (position == 0) {
					payType = "online";
					toShopPayLayout.setVisibility(View.GONE);
				} else if (position == 1) {
					payType = "store";
					toShopPayLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		arriveTimePicker = new TimePicker(this);
		arriveTimePicker.setListener(new TimePicker.Listener() {
			@Override
			public void onSelected(String date, String today, String time, String minute) {
				// The picked parts are joined with two spaces and a colon between hour and minute,
				// and this text is sent as the arrival time.
				String arriveTime = date + "  " + today + "  " + time + ":" + minute;
				arriveTimeText.setText(arriveTime);
			}
		});
	}

	/**
	 * Applies the default renewal of 12 months (360 days). It clears the coupon label and sets
	 * months, the renewal date range, deductible and rentTotal, the same way the period picker
	 * does for a chosen entry.
	 */
	private void updateRentInfo() {
		couponText.setText("未选择");
		couponText.setTextColor(getResources().getColor(R.color.text_color4));
		toTimeText.setText("12个月(360天)");

		// The number before "个" is taken as the month count: "12个月(360天)" gives 12.
		months = Double.parseDouble(("12个月(360天)".split("个")[0]));
		settleTimeText.setText(endDate + "至" + TimeUtil.addMonths(endDate, Long.parseLong(("12个月(360天)".split("个")[0]))));

		// Integer division by 30 turns the day count from TimeUtil.daysBetween into whole 30-day
		// months. With 3 such months, 12 + 3 = 15 exceeds 12, so deductible becomes freeDuty. With
		// 0, the sum is exactly 12 and deductible stays 0.
		long everyTwentyFewDay = TimeUtil.daysBetween(endDate, beginDate) / 30;
		if ((Long.parseLong(("12个月(360天)".split("个")[0])) + everyTwentyFewDay) > 12) {
			deductible = freeDuty;
		} else {
			deductible = 0;
		}

		// A month counts as 30 days of monthPrice, e.g. 12 months at 5 per unit gives 1800.
		rentTotal = months * 30 * monthPrice;

	}

	/**
	 * Builds the period picker over the loaded renewDates. Its listener repeats updateRentInfo's
	 * derivation for the picked entry and then calls recalculate.
	 */
	private void initLeaseDatePicker() {
		leaseDatePicker = new DatePopup(this);
		leaseDatePicker.setItems(renewDates);
		leaseDatePicker.setListener(new DatePopup.DateSelectListener() {
			@Override
			public void onSelected(String date, int position) {

				couponText.setText("未选择");
				couponText.setTextColor(getResources().getColor(R.color.text_color4));
				// Coupon amounts in recalculate depend on rentTotal and deductible, which change
				// here, so the selection is cleared together with the static lists in
				// CouponsFragment.
				coupons.clear();
				CouponsFragment.couponBean.clear();
				CouponsFragment.couponlist.clear();

				toTimeText.setText(date);
				months = Double.parseDouble((date.split("个")[0]));
				settleTimeText.setText(endDate + "至" + TimeUtil.addMonths(endDate, Long.parseLong((date.split("个")[0]))));

				long everyTwentyFewDay = TimeUtil.daysBetween(endDate, beginDate) / 30;
				if ((Long.parseLong((date.split("个")[0])) + everyTwentyFewDay) > 12) {
					deductible = freeDuty;
				} else {
					deductible = 0;
				}

				rentTotal = months * 30 * monthPrice;
				recalculate();

			}
		});
	}

	/**
	 * Builds the payment breakdown array and posts the renewal. Index 0 is always the balance
	 * entry, index 1 is the bank card entry when bankPayAmount is not 0, and one coupon entry
	 * follows per selected coupon.
	 */
	private void submitOrder() {

		int len = 2;
		if (couponText.getText().toString().equals("未选择") || couponText.getText().toString().length() < 1) {
		} else {
			len += coupons.size();
		}

		// Size example: two coupons and a nonzero bank amount give 2 + 2 = 4 slots (balance, bank,
		// coupon, coupon). With the bank amount at 0 they give 3, and the coupons start at index
		// 1.
		if (bankPayAmount == 0) {
			len--;
		}

		XZ_t_orderBean[] bean = new XZ_t_orderBean[len];
		XZ_t_orderBean b1 = new XZ_t_orderBean();
		b1.setPay_src_type("balance");
		// Uses the same cap as the balance watcher, so the balance entry never exceeds deposit +
		// deductible - couponDiscount.
		b1.setPay_src_money(Math.min(balanceUsed, deposit + deductible - couponDiscount) + "");
		b1.setOrder_coupons("");
		bean[0] = b1;

		if (bankPayAmount != 0) {
			XZ_t_orderBean b2 = new XZ_t_orderBean();
			b2.setPay_src_type("bankCard");
			b2.setPay_src_money(bankPayAmount + "");
			b2.setOrder_coupons("");
			bean[1] = b2;

			// When len > 2 there is at least one coupon, and the coupons fill indexes 2 onward.
			// CouponsActivity.getCouponNum supplies each coupon's amount from rentTotal and
			// deductible.
			if (len > 2) {
				for (int i = 0; i < coupons.size(); i++) {
					XZ_t_orderBean b3 = new XZ_t_orderBean();
					b3.setPay_src_type("coupon");
					b3.setPay_src_money("" + CouponsActivity.getCouponNum(coupons.get(i), rentTotal, deductible));
					b3.setOrder_coupons(coupons.get(i).getId());
					bean[i + 2] = b3;
				}
			}

		} else {

			// Without a bank entry, the coupons shift down one slot to start at index 1.
			if (len > 1) {
				for (int i = 0; i < coupons.size(); i++) {
					XZ_t_orderBean b3 = new XZ_t_orderBean();
					b3.setPay_src_type("coupon");
					b3.setPay_src_money("" + CouponsActivity.getCouponNum(coupons.get(i), rentTotal, deductible));
					b3.setOrder_coupons(coupons.get(i).getId());
					bean[i + 1] = b3;
				}
			}
		}
		ApiRequestHelper<XzOrderResponse> helper = new ApiRequestHelper<XzOrderResponse>();
		XzOrderRequest request = new XzOrderRequest();
		request.setNamespace("order");
		request.setType("reneworder");
		request.setOrder_id(orderDetail.getOrder_id());
		request.setAction_type("renew");
		// The renewal length goes in days, e.g. 12 months becomes "360".
		request.setRenew_lease("" + ((int) (months * 30)));
		// This sends the account balance field, while the amount actually applied travels in the
		// balance entry of the pay detail.
		request.setUse_balance("" + balance);
		if (invoiceText.getText().toString().trim().length() < 1) {
			request.setIs_receipt("0");
		} else {
			request.setIs_receipt("1");
		}
		request.setReceipt_name(invoiceText.getText().toString());
		request.setOrder_recive_address(addressText.getText().toString());
		request.setOrder_recive_phone(phoneText.getText().toString());
		request.setOrder_consignee(nameText.getText().toString());

		// Store payment also sends the chosen store's partner code and the arrival time text. If
		// no pay type label is set, no pay type is sent.
		if (payTypeText.getText().toString().equals("在线支付")) {
			request.setOrder_pay_type("online");
		} else if (payTypeText.getText().toString().equals("到店支付")) {
			request.setOrder_pay_type("store");
			request.setPay_partner_id(partnerId);
			request.setPay_arrive_time(arriveTimeText.getText().toString());
		}
		request.setOrder_pay_detail(bean);
		if (deductible == 0) {
			request.setDeductible_flag("0");
		} else {
			request.setDeductible_flag("1");
		}
		helper.query(request, XzOrderResponse.class, new ResponseCallback<XzOrderResponse>() {
			@Override
			public void onResponse(XzOrderResponse data) {
				// The server message is shown in every case. Only on success does the order list
				// open with orderType 2 and this screen close.
				activity.showToast(data.getMsg());
				if (XzOrderResponse.isSuccess(data)) {
					Bundle bundle = new Bundle();
					bundle.putInt("orderType", 2);
					activity.showActivity(MyOrderActivity.class, bundle);
					finish();
				}

			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {

		case R.id.rela_orderenter2_add:// 选择收货地址
			Bundle bundle = new Bundle();
			bundle.putString("add_id", addressId);
			activity.showActivityForResult(AddSelectActivity.class, bundle, 102);
			break;
		// Checks run in order: address, period, pay type, and then store and arrival time only for
		// in-store payment. The first missing item shows a toast, and the order is not submitted.
		case R.id.tijiao_btn:// 提交订单

			if (nameText.getText().length() < 1) {
				activity.showToast("请选择地址");
			} else if (toTimeText.getText().length() < 1) {
				activity.showToast("请选择续租时间");
			} else if (payTypeText.getText().length() < 1) {
				activity.showToast("请选择支付方式");
			} else if (payTypeText.getText().toString().equals("到店支付")) {
				if (shopNameText.getText().length() < 1) {
					activity.showToast("请选择店铺名称");
				} else if (arriveTimeText.getText().length() < 1) {
					activity.showToast("请选择到店时间");
				} else {
					submitOrder();
				}
			} else {
				submitOrder();
			}

			break;
		case R.id.xz_totime_layout:// 续租到期时间

			// The first tap loads the periods, and that callback opens the picker. Later taps
			// reuse the built picker.
			if (renewDates.size() < 1) {
				loadRenewDates();
			} else {

				leaseDatePicker.show(toTimeLayout);
			}
			break;
		case R.id.xz_paytype_layout:// 选择支付方式
			payTypePicker.show(payTypeLayout);
			break;
		case R.id.xz_shopname_layout:// 选择门店

			// While no stores are cached, a tap starts loading them, and the map opens from the
			// load callback.
			if (storeList.size() < 1) {
				activity.showToast("正在获取门店信息");
				loadStores();
			} else {
				Intent intent = new Intent(this, ShopMapActivity.class);
				intent.putExtra("store", (Serializable) storeList);
				intent.putExtra("open", true);
				startActivityForResult(intent, 103);
			}
			break;
		case R.id.xz_arrivetime_layout:// 到店时间
			arriveTimePicker.show(arriveTimeLayout);
			break;
		case R.id.xz_quan_layout:// 选择优惠卷

			if (toTimeText.getText().length() < 1) {
				activity.showToast("请选择续租时间");
			} else {
				CoreApplication.CanUse = true;
				// rentTotal is months * 30 * monthPrice, so this is the renewal length in days,
				// e.g. 360. If monthPrice is 0, the division is 0.0/0.0, which is NaN, and the int
				// cast gives 0.
				int day = (int) (rentTotal / monthPrice);
				Bundle bundlea = new Bundle();
				bundlea.putInt("day", day);
				activity.showActivityForResult(CouponsActivity.class, bundlea, 100);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result without data, such as a cancelled screen, changes nothing.
		if (data != null) {

			switch (requestCode) {
			case 100:
				// The returned list replaces coupons outright. A null or empty result resets the
				// label, and recalculate runs in both cases.
				coupons = (List<Citem_zulinBean>) data.getSerializableExtra("coupontype");
				if (coupons != null && coupons.size() >= 1) {
					couponText.setText(CouponsActivity.getCouponContent(coupons));
					couponText.setTextColor(getResources().getColor(R.color.text_color6));
				} else {
					couponText.setText("未选择");
					couponText.setTextColor(getResources().getColor(R.color.text_color4));
				}
				recalculate();
				break;
			// 地址选择
			case 102:

				Address_list addressInfo = (Address_list) data.getSerializableExtra("add");
				// Saved so that reopening the address selector passes the current choice as
				// "add_id".
				addressId = addressInfo.getId();

				phoneText.setText(addressInfo.getTel());
				addressText.setText(addressInfo.getArea_name() + addressInfo.getAddress_detail());

				nameText.setText(addressInfo.getConsignee());
				addressText.setVisibility(View.VISIBLE);

				break;
			// 店铺选择
			case 103:
				StoreListBean bean = (StoreListBean) data.getSerializableExtra("store");
				// partnerId is only replaced when a store comes back, so the earlier choice stays
				// otherwise.
				if (bean != null) {
					shopNameText.setText(bean.getPartner_name());
					partnerId = bean.getPartner_code();
				}
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// These static coupon lists in CouponsFragment outlive this screen, so they are emptied
		// here as well as when the period changes.
		CouponsFragment.couponBean.clear();
		CouponsFragment.couponlist.clear();
	}
}
