/*
 * Shows one rental product and walks the user through choosing an item to order. The product
 * request fills the name, price range, badges, a timed image banner and the specification rows,
 * and a WebView loads the description page. Choosing a colour and a style posts the chosen spec
 * ids for a price. A parsed price rebuilds the lease-type options, and a lease type rebuilds the
 * payment options. The fields spc_ids, lendtype, payType, priceLoaded and goodsPriceDetail carry
 * the choices between these steps, and the commit button checks them in order before opening the
 * order screen.
 */
package com.aldara.mall.ui.sesame;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.GetGoodsDetails.CapsColsBean;
import com.aldara.mall.bean.api.entity.GetGoodsDetails.ImageUrlsBean;
import com.aldara.mall.bean.api.entity.GoodsPriceDetail;
import com.aldara.mall.bean.api.request.CreditOtherRequest;
import com.aldara.mall.bean.api.request.GetGoodsDetailsRequest;
import com.aldara.mall.bean.api.response.CreditOtherResponse;
import com.aldara.mall.bean.api.response.GetGoodsDetailsResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.order.OrderEnterActivity;
import com.aldara.mall.util.CircleView;
import com.aldara.mall.util.JsonUtil;
import com.aldara.mall.util.MyBitmapLoad;
import com.aldara.mall.util.MyScrollView;
import com.aldara.mall.util.SpanTextHelper;
import com.aldara.mall.view.myFlowLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.core.widget.MyButtonList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 芝麻租赁商品详情
 */

public class ProductDetails_seActivity extends CoreActivity implements
		MyScrollView.ScrollViewListener {
	/**
	 * Reports scroll offsets to onScrolled, which fades the title background in.
	 */
	@BindView(id = R.id.product_scrll)
	private MyScrollView scrollview;
	/**
	 * Image banner; setupBanner fills it and the timer pages it automatically.
	 */
	@BindView(id = R.id.productdetails_banner)
	private ViewPager banner;
	/**
	 * Holds one dot per banner image; onPageSelected turns the current one green.
	 */
	@BindView(id = R.id.productdetails_tips)
	private LinearLayout linTips;
	@BindView(id = R.id.back_layout, click = true)
	private RelativeLayout relBack;
	@BindView(id = R.id.back_img, click = true)
	private ImageView imgBack;
	@BindView(id = R.id.tv_productdetils_goodsname)
	private TextView tvName;
	@BindView(id = R.id.intro_web)
	private WebView intro_web;
	@BindView(id = R.id.bt_productdetails_commit, click = true)
	private Button btCommit;
	@BindView(id = R.id.payintro_txt, click = true)
	private TextView paysIntro;
	@BindView(id = R.id.titlebg_img)
	private ImageView titlebg_img;
	@BindView(id = R.id.tv_productdetils_price)
	private TextView tvPrice;
	@BindView(id = R.id.danwei_txt)
	private TextView tvDanwei;
	@BindView(id = R.id.tv_productdetils_date)
	private TextView tvCount;
	@BindView(id = R.id.tv_productdetils_yizu)
	private TextView tvYifu;
	@BindView(id = R.id.list_goodsSpc_Spc)
	private MyButtonList m_list_spc;
	/**
	 * Built in initWidget and attached to m_list_spc only after the product details arrive.
	 */
	private SpecAdapter specAdapter;
	/**
	 * Product id passed in by the caller; it is used by the details request, the spec price
	 * request and the description page URL.
	 */
	@BindData(key = "goods_id")
	private String goods_id;
	private BrowserWebViewClient m_mWebViewClient;
	@BindView(id = R.id.producttip_layout)
	private LinearLayout producttip_layout;

	@BindView(id = R.id.paystyle_layout)
	private LinearLayout paystyle_layout;
	@BindView(id = R.id.zujistyle_layout)
	private LinearLayout zujistyle_layout;
	@BindView(id = R.id.pay_flowLayout)
	private myFlowLayout pay_flowLayout;
	@BindView(id = R.id.zuji_flowLayout)
	private myFlowLayout zuji_flowLayout;
	/**
	 * Scroll distance over which the title background goes from transparent to opaque.
	 */
	private int scrolly;

	/**
	 * Price data for the currently chosen spec combination; it stays null until a price request
	 * parses successfully.
	 */
	private GoodsPriceDetail goodsPriceDetail;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_product_details_se);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		scrollview.setScrollViewListener(this);

		// Scaled from 606 design units, so the fade span follows the screen size.
		scrolly = CoreApplication.getViewH(606);
		// Starts fully transparent so the title only shows once the page scrolls.
		titlebg_img.getBackground().setAlpha(0);

		priceSpanHelper = new SpanTextHelper();

		initWebView();
		// The details request is sent before specAdapter is built, but its callback runs later, so
		// the adapter exists when the response uses it.
		loadGoodsDetails();
		specAdapter = new SpecAdapter();

		bindEmptyRetry();
	}

	/**
	 * 动态构建租赁方式
	 * 
	 * @param zhuji
	 */
	private void showZujiType(String zhuji) {
		// 显示租性方式
		if (zujistyle_layout.getVisibility() != View.VISIBLE) {
			zujistyle_layout.setVisibility(View.VISIBLE);
		}

		String[] split;
		if (zhuji.equals("0")) {
			zhuji = "1,2";
		}

		if (zhuji.contains(",")) {
			split = zhuji.split(",");
		} else {
			split = new String[] { zhuji };
		}

		// Zero means no lease type is chosen, and widgetClick refuses to submit while it stays 0.
		lendtype = 0;// 归零
		zuji_flowLayout.removeAllViews();
		for (int i = 0; i < split.length; i++) {
			// 1.选择项的容器
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
					CoreApplication.getViewH(60));
			final LinearLayout layout = new LinearLayout(activity);
			Drawable drawable = getResources().getDrawable(
					R.drawable.guige_bacakground_selector);
			layout.setBackground(drawable);
			param.setMargins(0, 0, 20, 20);
			layout.setLayoutParams(param);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER);
			// 2.构建子项
			LayoutParams param2 = new LayoutParams(
					CoreApplication.getViewW(44),
					CoreApplication.getViewH(44));
			ImageView iv = new ImageView(activity);
			final TextView tv = new TextView(activity);

			// Child 0 of each option is the icon and child 1 the label, and the click handler
			// below relies on that order.
			switch (split[i]) {
			case "1":// 押金租
				iv.setImageResource(R.drawable.product_style_quan_selector);
				tv.setTextColor(getResources().getColor(R.color.text_color4));
				tv.setText("押金租");
				break;
			case "2":// 信用租
				iv.setImageResource(R.drawable.product_style_mian_selector);
				tv.setTextColor(getResources().getColor(R.color.text_color4));
				tv.setText("信用租");
				break;
			}
			param2.setMargins(30, 0, 20, 0);
			iv.setLayoutParams(param2);
			layout.addView(iv);
			tv.setPadding(0, 0, 30, 0);
			layout.addView(tv);

			// Copied into final locals so the anonymous listener can read the code of the option
			// it belongs to.
			final String[] zhujiTemp = split;
			final int index = i;
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears every sibling in the same flow layout first, so only one lease type
					// appears selected.
					for (int x = 0; x < ((myFlowLayout) v.getParent())
							.getChildCount(); x++) {
						LinearLayout layoutOther = (LinearLayout) (((myFlowLayout) v
								.getParent()).getChildAt(x));
						layoutOther.setSelected(false);
						TextView specText = (TextView) layoutOther
								.getChildAt(1);
						specText
								.setTextColor(ProductDetails_seActivity.this
										.getResources().getColor(
												R.color.text_color4));
						layoutOther.getChildAt(0).setSelected(false);
					}
					LinearLayout layoutNow = (LinearLayout) v;
					TextView selectedText = (TextView) layoutNow.getChildAt(1);
					selectedText.setTextColor(getResources().getColor(
							R.color.text_color1));
					layoutNow.getChildAt(0).setSelected(true);
					v.setSelected(true);
					int tag;
					// Maps the option's code to 0 for deposit and 1 for credit; any other code
					// does nothing.
					switch (zhujiTemp[index]) {
					case "1":
						tag = 0;
						break;
					case "2":
						tag = 1;
						break;
					default:
						tag = -1;
						break;
					}
					switch (tag) {
					case 0:// 押金租
						// intropay_map is cleared and refilled here, then passed to showPayStyle,
						// so the payment row always matches the chosen lease type.
						intropay_map.clear();
						intropay_map.put("wx", "微信");
						intropay_map.put("alipay", "支付宝");
						// 小通分期
						intropay_map.put("allinpay", "小通分期");
						lendtype = 1;// 租赁方式 1押金租 2信用租
						if (goodsPriceDetail != null) {
							// Deposit rental passes the A-price map to showPayStyle, which uses it
							// both to enable payment methods and to show their prices.
							showPayStyle(intropay_map,
									goodsPriceDetail.getA_prices());
							tvPrice.setText(goodsPriceDetail.getMon_price());
						}
						btCommit.setText("立即租机");
						break;
					case 1:// 信用租

						intropay_map.clear();
						intropay_map.put("alicpay", "免密支付");
						intropay_map.put("allincpay", "信用分期");
						intropay_map.put("aliprepay", "蚂蚁花呗");
						lendtype = 2;// 租赁方式 1押金租 2信用租
						if (goodsPriceDetail != null) {
							// Credit rental uses the C-price map and the monthly credit price in
							// place of the deposit prices.
							showPayStyle(intropay_map,
									goodsPriceDetail.getC_prices());
							tvPrice.setText(goodsPriceDetail
									.getMoncreditprice());
						}
						btCommit.setText("立即租机");
						break;
					default:
						break;
					}
				}
			});
			zuji_flowLayout.addView(layout);
		}
	}

	@Override
	public void onScrolled(MyScrollView scrollView, int x, int y, int oldx,
			int oldy) {
		// Only offsets within 0..scrolly change the alpha. For example, with scrolly 600 and y
		// 300, alpha is 300*255/600 = 127. Past scrolly the last alpha set stays.
		if (y <= scrolly && y >= 0) {
			titlebg_img.getBackground().setAlpha(y * 255 / scrolly);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the banner timer before teardown so no more page changes are posted to a finished
		// activity.
		stopAutoScroll();
		super.onDestroy();
	}

	/**
	 * Points both retry buttons of the empty or error view back at the product details request.
	 */
	private void bindEmptyRetry() {
		activityEmpty.bt_internet_again
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadGoodsDetails();
					}
				});
		activityEmpty.bt_internet_error
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadGoodsDetails();
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.payintro_txt:// 产品支付说明
			MyDialogTool.showPaysStyleDialog(activity);
			break;
		case R.id.back_img:
			finish();
			break;
		// 立即下单
		case R.id.bt_productdetails_commit:
			// The checks run in selection order: price, then lease type, then payment. Only the
			// first missing step is reported.
			if (priceLoaded == 0) {
				showDialogError("请选择颜色与规格");
				return;
			}
			if (lendtype == 0) {
				showDialogError("请选择租机方式");
				return;
			}
			if (payType == null) {
				showDialogError("请选择支付方式");
				return;
			}
			if (goodsPriceDetail != null) {
				Bundle bundle = new Bundle();
				// The order screen gets the goods id from the parsed price, not goods_id, so it
				// refers to the chosen spec combination.
				bundle.putString("goods_id", goodsPriceDetail.getGoods_id());
				bundle.putString("lendType", lendtype + "");
				bundle.putString("payType", payType);

				MobclickAgent.onEvent(activity, "click2_se_pd_zc");// 友盟统计点击事件
				showActivity(OrderEnterActivity.class, bundle);
			} else {
				showDialogError("暂无该商品");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 1 is deposit rental and 2 is credit rental; showZujiType sets it back to 0.
	 */
	private int lendtype = 0;// 租赁方式 1押金租 2信用租
	/**
	 * Key of the chosen payment method; showPayStyle clears it whenever the payment row is
	 * rebuilt.
	 */
	private String payType = null;
	/**
	 * Set to 1 once a spec price has been parsed; it is never cleared here.
	 */
	private int priceLoaded = 0;
	/**
	 * Spec value ids the server marks as preselected; bindSpec uses them to preselect capacity
	 * options.
	 */
	private List<String> checked_spe_ids = new ArrayList<String>();
	/**
	 * Payment key to label map for the current lease type. The lease-type click handler rewrites
	 * it and showPayStyle draws it.
	 */
	private Map<String, String> intropay_map = new HashMap<String, String>();

	// 商品详情请求
	private void loadGoodsDetails() {
		// Fetches product details. On success it fills the header, badges, banner and spec rows.
		// The code "S1000" shows the empty view, and other failures show the no-network or error
		// view depending on connectivity.
		GetGoodsDetailsRequest request = new GetGoodsDetailsRequest();
		request.setNamespace("product");
		request.setType("getGoodsByGoodsId");
		request.setId(goods_id);
		remote.queryForLoading(request, GetGoodsDetailsResponse.class,
				new ResponseCallback<GetGoodsDetailsResponse>() {
					@Override
					public void onResponse(GetGoodsDetailsResponse response) {

						if (GetGoodsDetailsResponse.isSuccess(response)) {
							activityEmpty.hidden();

							String product_name = response.getData()
									.getProduct_name();
							response.getData().getId();
							String sale_num = response.getData().getSale_num();
							String min_mon_price = response.getData()
									.getMin_mon_price();
							String max_mon_price = response.getData()
									.getMax_mon_price();
							String score_rate = response.getData()
									.getScore_rate();
							String good_sign = response.getData()
									.getGood_sign();
							String checked = response.getData()
									.getChecked_spe_ids();

							// The preselected ids come as one comma-separated string. A single id
							// with no comma is added as is, and null or empty adds nothing.
							if (checked != null && checked.contains(",")) {
								String[] split = checked.split(",");
								for (int i = 0; i < split.length; i++) {
									checked_spe_ids.add(split[i]);
								}
							} else {
								if (checked != null && checked.length() > 0) {

									checked_spe_ids.add(checked);
								}
							}
							zhimaScore = response.getData().getZhima_score();
							if (product_name != null) {
								tvName.setText(product_name);
							}
							if (sale_num != null) {
								tvYifu.setText(sale_num + "人已租");
							}
							if (min_mon_price != null
									&& max_mon_price != null) {
								// Shows the monthly price range, for example "99一199", until a
								// spec price replaces it.
								tvPrice.setText(min_mon_price + "一"
										+ max_mon_price);
							}
							if (!com.jalrator.lib.util.StringUtils.isEmpty(score_rate)) {
								tvCount.setText(score_rate + "%好评");
							}
							if (good_sign != null) {

								LayoutParams layoutParam = new LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								layoutParam.setMargins(10, 0, 0, 0);
								// Each letter is tested separately and badges are added in D, A, B
								// order, so a sign of "AB" adds the hot and activity badges.
								if (good_sign.contains("D")) {

									ImageView imageView = new ImageView(activity);
									imageView.setLayoutParams(layoutParam);
									imageView
											.setImageResource(R.mipmap.img_product_new);
									producttip_layout.addView(imageView);
								}
								if (good_sign.contains("A")) {

									ImageView imageView = new ImageView(activity);
									imageView.setLayoutParams(layoutParam);
									imageView
											.setImageResource(R.mipmap.img_product_hot);
									producttip_layout.addView(imageView);
								}
								if (good_sign.contains("B")) {

									ImageView imageView = new ImageView(activity);
									imageView.setLayoutParams(layoutParam);
									imageView
											.setImageResource(R.mipmap.img_product_activity);
									producttip_layout.addView(imageView);
								}
							}
							imageUrls.addAll(response.getData()
									.getImage_urls());
							// The banner page count comes from the returned image list, replacing
							// the default of 5 before setupBanner reads it.
							pageCount = imageUrls.size();
							setupBanner();

							// Sorting by specification type puts colour (1) before style (2)
							// before the rest, which fixes the order of the spec rows.
							Collections.sort(response.getData()
									.getCaps_cols(), new SpecificationComparator());
							specAdapter.changeList(response.getData()
									.getCaps_cols());
							specAdapter.notifyDataSetChanged();
							m_list_spc.setAdapter(specAdapter);

						} else if (response.getCode().equals("S1000")) {
							activityEmpty.lin_empty_show();
						} else {
							if (!GeneralResponse
									.isNetworkAvailable(ProductDetails_seActivity.this
											.activity)) {
								activityEmpty.lin_internet_show();
							} else {
								showToast(response);
								activityEmpty.lin_error_show();
							}
						}
					}

				});

	}

	// 规格请求
	private void loadPriceDetail(String spc_id1, String spc_id2, String spc_id3) {

		// Posts the three chosen spec ids, joined with commas in colour, style, capacity order,
		// and shows the loading dialog until the request succeeds or fails.
		dialogLoading.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("namespace", "product");
		params.put("type", "getGoodsByProductIdSpe");
		params.put("product_id", goods_id);
		params.put("spe_ids", spc_id1 + "," + spc_id2 + "," + spc_id3);

		params.put("tokenCheck", "N");

		JsonUtil.getHttp().send(HttpMethod.POST,
				"http://api.mall.example/mobile/interface.do?",
				JsonUtil.getParams(params), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						JsonUtil.logStr("产品价格", response.result);
						// The dialog is hidden before parsing, so a parse failure still closes it.
						// Exceptions are only printed.
						dialogLoading.hide();
						try {
							goodsPriceDetail = JsonUtil.getObjectFromJson(
									activity, response.result,
									GoodsPriceDetail.class);
							if (goodsPriceDetail != null) {

								priceLoaded = 1;
								// Shows the price that matches the current lease type. lendtype 0,
								// which is the state before any choice, falls back to the monthly
								// deposit price.
								switch (lendtype) {
								case 1:
									tvPrice.setText(goodsPriceDetail
											.getMon_price());
									break;
								case 2:
									tvPrice.setText(goodsPriceDetail
											.getMoncreditprice());
									break;
								case 3:
									tvPrice.setText(goodsPriceDetail
											.getMon_price());
									String combo_price = goodsPriceDetail
											.getCombo_money();
									if (combo_price == null
											|| combo_price.trim().equals("")) {
										tvDanwei.setText("元/天");
									} else {
										tvDanwei.setText("元/天(包含套餐每月"
												+ goodsPriceDetail
														.getCombo_money()
												+ "元)");
										// The span colours from index 3 to the end. "元/天" has
										// three characters, so colouring starts at the opening
										// bracket of the package note.
										priceSpanHelper.setText(tvDanwei.getText()
												.toString());

										priceSpanHelper.setForegroundColor(
												getResources().getColor(
														R.color.text_color3),
												3, tvDanwei.length());

										priceSpanHelper.applyTo(tvDanwei);
									}
									break;
								case 0:
									tvPrice.setText(goodsPriceDetail
											.getMon_price());
									break;
								default:
									break;
								}

								// Every new price rebuilds the lease-type row with both options
								// and clears the lease choice.
								showZujiType("0");

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialogLoading.hide();
					}
				});

	}

	/**
	 * 信用租资格检查
	 */
	private void requestCreditStatus() {
		CreditOtherRequest request = new CreditOtherRequest();
		request.setNamespace("order");
		request.setType("secKillCreditOther");
		remote.queryForLoading(request, CreditOtherResponse.class,
				new ResponseCallback<CreditOtherResponse>() {
					@Override
					public void onResponse(CreditOtherResponse response) {
						if (CreditOtherResponse.isSuccess(response)) {
							String isWhite = response.getData().getIsWhite();
							String isCredit = response.getData().getIsCredit();
							if (isWhite != null && isCredit != null
									&& isWhite.equals("true")
									&& isCredit.equals("1")) {
								Bundle bundle = new Bundle();
								bundle.putString("goods_id",
										goodsPriceDetail.getGoods_id());
								bundle.putString("zhima_score", zhimaScore);
								MobclickAgent.onEvent(activity, "click2_se_pd_se");// 友盟统计点击事件
								showActivity(DeclareActivity.class, bundle);
							} else {
								activity.showToast("暂无信用租资格");
							}
						} else {
							showDialog(response);
						}
					}
				});
	}

	private ImagePagerAdapter pagerAdapter;
	/**
	 * Created on first start and nulled by stopAutoScroll, so the next start creates a new one.
	 */
	private Timer timer;// 图片自动轮转的控制器
	/**
	 * Runs on the timer thread and hands each tick to an AsyncTask, whose onPostExecute changes
	 * the banner page on the UI thread.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			new AutoScrollTask().execute();
		}
	};
	private String zhimaScore;
	/**
	 * One image view per banner page, built in setupBanner and served by ImagePagerAdapter.
	 */
	private List<ImageView> pageViews = new ArrayList<ImageView>();
	private ImageView[] tips;
	/**
	 * Raw page counter; it is reduced modulo pageCount only when the page is set, and
	 * onPageSelected syncs it after manual swipes.
	 */
	private int current_page = 0;
	private int pageCount = 5;
	private List<ImageUrlsBean> imageUrls = new ArrayList<ImageUrlsBean>();
	private List<CapsColsBean> caps_cols = new ArrayList<CapsColsBean>();
	/**
	 * Slots for the chosen colour, style and capacity value ids, matching the tags 1, 2 and 3
	 * minus one.
	 */
	private String[] spc_ids = new String[3];// 最多三种产品选择

	/**
	 * 顶部banner初始化设置
	 */

	private void setupBanner() {
		// Builds one image page and one indicator dot per URL. It expects imageUrls to hold at
		// least pageCount entries.
		tips = new ImageView[pageCount];
		linTips.removeAllViews();
		for (int i = 0; i < pageCount; i++) {

			ImageView imv = new ImageView(activity);

			MyBitmapLoad.display(activity, imv, imageUrls.get(i).getImage_url(),
					R.mipmap.img_lzshop_lose);
			pageViews.add(imv);

			ImageView img = new ImageView(activity);
			// Dot size and margins are in raw pixels, not scaled through CoreApplication.
			LayoutParams params = new LayoutParams(15, 15);// 控件宽,控件高

			params.setMargins(10, 0, 10, 0);// 左，上，右，下
			img.setImageResource(R.mipmap.home_tip_white_img);
			img.setLayoutParams(params);
			tips[i] = img;

			linTips.addView(tips[i]);
		}

		pagerAdapter = new ImagePagerAdapter();
		banner.setAdapter(pagerAdapter);

		// banner滑动切换,导航小图标
		banner.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int index) {
				// Turns the dot at the selected index green and all others white, and stores the
				// index so auto-scroll continues from there.
				for (int i = 0; i < pageCount; i++) {
					if (i == index) {
						current_page = index;
						tips[i].setImageResource(R.mipmap.home_tip_green_img);
					} else {
						tips[i].setImageResource(R.mipmap.home_tip_white_img);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		banner.setCurrentItem(0);
		startAutoScroll();
	}

	private void startAutoScroll() {

		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					new AutoScrollTask().execute();
				}
			};
		}
		if (timer != null && task != null) {
			// First page change after 100 ms, then every 3000 ms.
			timer.schedule(task, 100, 3000);
		}

	}

	private void stopAutoScroll() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}

		// Resets the counter so a later start begins from the first page.
		current_page = 0;
	}

	private class SpecAdapter extends ViewHolderAdapter<CapsColsBean, SpecViewHolder> implements OnClickListener {

		@Override
		public void bindView(SpecViewHolder holder, CapsColsBean item, int position) {
			bindSpec(holder, item, position);
		}

		@Override
		public SpecViewHolder createHolder() {
			return newHolder();
		}

		public SpecAdapter() {
			super(activity);
		}

		/**
		 * Adds one option view per spec value to the row's flow layout. The option view's id is
		 * the parsed value id and its tag is the spec type, and onSpecSelected reads both back.
		 * Integer.parseInt throws on a non-numeric id.
		 */
		public void bindSpec(SpecViewHolder holder, CapsColsBean item,
				int position) {
			holder.tvRongliang.setText(item.getSpecifications_name().trim());

			for (int i = 0; i < item.getSpe_valuejson().size(); i++) {

				String name = item.getSpe_valuejson().get(i).getName();
				int id = Integer
						.parseInt(item.getSpe_valuejson().get(i).getId());

				String color = item.getSpe_valuejson().get(i).getColor();
				String spec = item.getSpecifications();

				LayoutParams param = new LayoutParams(
						LayoutParams.WRAP_CONTENT, CoreApplication.getViewH(50));
				LinearLayout layout = new LinearLayout(activity);
				Drawable drawable = getResources().getDrawable(
						R.drawable.guige_bacakground_selector);
				layout.setBackground(drawable);
				param.setMargins(0, 0, 20, 20);
				layout.setLayoutParams(param);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER);
				layout.setId(id);

				TextView textView = new TextView(activity);
				// Spec code "1" is colour, shown as a filled circle plus label, and "2" is style,
				// shown as a label only. Every other code is treated as capacity and can be
				// preselected.
				switch (spec) {
				case "1":// 颜色
					layout.setTag(SPC_COLOR);
					LayoutParams param2 = new LayoutParams(40, 40);
					CircleView mCircleView = new CircleView(activity);
					mCircleView.setMinimumWidth(100);
					mCircleView.setMinimumHeight(20);
					mCircleView.setPaint(color);
					mCircleView.setCircle(20, 20, 20);
					mCircleView.invalidate();
					param2.setMargins(30, 0, 20, 0);
					mCircleView.setLayoutParams(param2);
					layout.addView(mCircleView);

					textView.setTextColor(getResources().getColor(
							R.color.text_color4));
					textView.setPadding(0, 0, 30, 0);
					textView.setText(name);
					break;
				case "2":// 款型
					layout.setTag(SPC_STYLE);
					textView.setTextColor(getResources().getColor(
							R.color.text_color4));
					textView.setPadding(40, 0, 40, 0);
					textView.setText(name);
					break;
				default:// 容量
					layout.setTag(SPC_VOLUME);
					textView.setPadding(30, 0, 30, 0);
					textView.setText(name);
					textView.setTextColor(getResources().getColor(
							R.color.text_color4));

					// Marks a capacity option selected when its id is in checked_spe_ids and
					// stores it in spc_ids[2], so capacity can be filled without a tap.
					for (int j = 0; j < checked_spe_ids.size(); j++) {
						if (checked_spe_ids.get(j).equals(id + "")) {
							layout.setSelected(true);
							textView.setTextColor(getResources().getColor(
									R.color.text_color1));
							spc_ids[2] = String.valueOf(id);
							break;
						}
					}
					break;
				}
				layout.addView(textView);
				holder.rongliangLayout.addView(layout);

				layout.setOnClickListener(this);

			}
		}

		@Override
		public int getLayoutId() {
			return R.layout.layout_productdetails_spe;
		}

		public SpecViewHolder newHolder() {
			return new SpecViewHolder();
		}

		@Override
		public void onClick(View v) {
			onSpecSelected(v);
		}

		private void onSpecSelected(View view) {
			// Deselects only the options in the tapped option's own flow layout, so each spec row
			// keeps its own selection.
			for (int index = 0; index < ((myFlowLayout) view.getParent())
					.getChildCount(); index++) {
				LinearLayout v2 = (LinearLayout) (((myFlowLayout) view.getParent())
						.getChildAt(index));
				v2.setSelected(false);
				// The label is taken as the last child because colour options start with a circle
				// view while other options hold only the label.
				TextView specText = (TextView) v2.getChildAt(v2.getChildCount() - 1);
				specText.setTextColor(getResources().getColor(
						R.color.text_color4));
			}
			LinearLayout lin = (LinearLayout)view;
			TextView selectedText = (TextView) lin.getChildAt(lin.getChildCount()-1);
			selectedText.setTextColor(getResources().getColor(
					R.color.text_color1));
			view.setSelected(true);

			// The tag chooses the slot. For example, tapping colour value 12 sets spc_ids[0] to
			// "12".
			int tag = (Integer) view.getTag();
			int id = view.getId();
			switch (tag) {
			case 1:
				spc_ids[0] = String.valueOf(id);
				break;
			case 2:
				spc_ids[1] = String.valueOf(id);
				break;
			case 3:
				spc_ids[2] = String.valueOf(id);
				break;
			}

			Log.i("spe_id",
					tag + "  " + spc_ids[0] + "   " + spc_ids[1] + "   "
							+ spc_ids[2]);
			// A price is requested only once both colour and style are chosen. The capacity slot
			// is passed as it stands.
			if (spc_ids[0] != null && spc_ids[1] != null) {
				loadPriceDetail(spc_ids[0], spc_ids[1], spc_ids[2]);
			}

		}
	}

	private class SpecViewHolder {

		@BindView(id = R.id.rongliang_layout)
		private myFlowLayout rongliangLayout;
		@BindView(id = R.id.tv_productdetails_rongliang)
		private TextView tvRongliang;

	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count comes from the built views, not from pageCount.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the image views themselves, so a view matches its own key object.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}

	/**
	 * 轮播定时器execute(Params... params)执行一个异步任务，onPreExecute()，doInBackground
	 * (Params... params)，onPostExecute(Result result)这三个方法都不需要调用，都是自动调用的
	 * 
	 */
	private class AutoScrollTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Only increments the shared counter; the page change waits for onPostExecute on the
			// UI thread.
			current_page = current_page + 1;
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Guards the modulo against an empty banner. For example, with 4 pages and counter 5,
			// page 1 is shown.
			if (pageCount > 0) {
				banner.setCurrentItem(current_page % pageCount);
			}

		}
	}

	/**
	 * View tags that mark an option's spec type. onSpecSelected maps them to spc_ids indices 0, 1
	 * and 2.
	 */
	private final static int SPC_COLOR = 1;
	private final static int SPC_STYLE = 2;
	private final static int SPC_VOLUME = 3;

	private class SpecificationComparator implements Comparator<CapsColsBean> {

		@Override
		public int compare(CapsColsBean lhs, CapsColsBean rhs) {
			return compareSpecs(lhs, rhs);
		}

		public int compareSpecs(CapsColsBean lhs, CapsColsBean rhs) {

			// Parses both type codes as integers and sorts in ascending order. A non-numeric code
			// throws NumberFormatException.
			int left = Integer.parseInt(lhs.getSpecifications());
			int right = Integer.parseInt(rhs.getSpecifications());

			int result = 0;

			if (left > right) {
				result = 1;
			} else if (left < right) {
				result = -1;
			}
			return result;

		}
	}

	private SpanTextHelper priceSpanHelper;

	/**
	 * Rebuilds the payment row from a key to label map. A method is greyed out and disabled when
	 * its key does not appear in the text of the lease type's price map. HashMap iteration order
	 * is unspecified, so the order of options is not fixed.
	 */
	private void showPayStyle(Map<String, String> prupdatemap,
			Map<String, String> payStyle) {
		if (paystyle_layout.getVisibility() != View.VISIBLE) {
			paystyle_layout.setVisibility(View.VISIBLE);
		}
		// 显示支付方式
		payType = null;

		pay_flowLayout.removeAllViews();
		for (String key : prupdatemap.keySet()) {
			System.out.println("key= " + key + " and value= "
					+ prupdatemap.get(key));
			// 1.选择项的容器
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
					CoreApplication.getViewH(60));
			final LinearLayout layout = new LinearLayout(activity);
			Drawable drawable = getResources().getDrawable(
					R.drawable.guige_bacakground_selector);
			layout.setBackground(drawable);
			param.setMargins(0, 0, 20, 20);
			layout.setLayoutParams(param);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER);
			// 2.构建子项
			LayoutParams param2 = new LayoutParams(
					CoreApplication.getViewW(44),
					CoreApplication.getViewH(44));
			ImageView iv = new ImageView(activity);
			final TextView tv = new TextView(activity);
			switch (key) {
			case "wx":// 微信支付
				iv.setImageResource(R.drawable.product_style_weixin_selector);
				break;
			case "alipay":// 支付宝支付
				iv.setImageResource(R.drawable.product_style_zhifubao_selector);
				break;
			case "alicpay":// 支付宝信用支付
				iv.setImageResource(R.drawable.product_style_zhifubao_selector);
				break;
			case "aliprepay":// 支付宝支付+蚂蚁花呗
				iv.setImageResource(R.drawable.product_style_huabei_selector);
				break;
			case "allinpay":// 小通商户
				iv.setImageResource(R.drawable.product_style_xiaotong_selector);
				break;
			case "allincpay":// 小通商户代码
				iv.setImageResource(R.drawable.product_style_xiaotong_selector);
				break;
			}
			// 判断支付方式支持的押金租又是信用租
			if (!payStyle.toString().contains(key)) {
				layout.setBackgroundResource(R.drawable.btn_enable_noshape_gray);
				layout.setEnabled(false);
			}

			param2.setMargins(30, 0, 20, 0);
			iv.setLayoutParams(param2);
			layout.addView(iv);
			tv.setText(prupdatemap.get(key));
			tv.setTextColor(getResources().getColor(R.color.text_color4));
			tv.setPadding(0, 0, 30, 0);
			layout.addView(tv);

			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < ((myFlowLayout) v.getParent())
							.getChildCount(); i++) {
						LinearLayout layoutOther = (LinearLayout) (((myFlowLayout) v
								.getParent()).getChildAt(i));
						layoutOther.setSelected(false);
						TextView specText = (TextView) layoutOther
								.getChildAt(1);
						specText
								.setTextColor(ProductDetails_seActivity.this
										.getResources().getColor(
												R.color.text_color4));
						layoutOther.getChildAt(0).setSelected(false);
					}
					LinearLayout layoutNow = (LinearLayout) v;
					TextView selectedText = (TextView) layoutNow.getChildAt(1);
					selectedText.setTextColor(getResources().getColor(
							R.color.text_color1));
					layoutNow.getChildAt(0).setSelected(true);
					v.setSelected(true);

					String payTypes = key;
					// The chosen key becomes payType, and the price shown changes to that method's
					// entry in the price map.
					payType = payTypes;
					tvPrice.setText(payStyle.get(payType));

				}
			});

			pay_flowLayout.addView(layout);
		}

	}

	private void initWebView() {

		// Fixes the description height to 768 scaled units inside the outer scroll view.
		intro_web.getLayoutParams().height = CoreApplication.getViewH(768);
		m_mWebViewClient = new BrowserWebViewClient();
		intro_web.setWebViewClient(m_mWebViewClient);
		intro_web.setDownloadListener(new ViewDownloadListener());
		WebSettings settings = intro_web.getSettings();
		// With no network the page can come from cache; when online the cache is skipped.
		if (GeneralResponse.isNetworkAvailable(this)) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);// JavaScript可用
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置可以支持缩放
		settings.setBuiltInZoomControls(true);
		// 扩大比例的缩放
		settings.setUseWideViewPort(true);
		intro_web.loadUrl("http://www.mall.example/app/product_det.html?id="
				+ goods_id);
		intro_web.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// On touch down the outer scroll view is asked not to intercept, so drags scroll
				// the page. Returning false still lets the WebView handle the event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					scrollview.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		intro_web.setFocusable(false);
	}

	// web文件下载
	private class ViewDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String s,
				String s2, long l) {
			// Every download is handed to an external viewer as text/html, whatever MIME type the
			// page reports.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "text/html");
			startActivity(intent);
		}

	}

	private class BrowserWebViewClient extends WebViewClient {
		private static final String TAG = "BrowserClient";

		/**
		 * Loads every link in this same WebView and returns true so no other app takes over
		 * navigation.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page load shows the loading dialog and onPageFinished hides it.
			dialogLoading.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialogLoading.hide();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

}
