/*
 * Shows one store's detail screen, starting from the store bean bound under the key "store".
 * initWidget fills name, address, distance, level, mode, service range and payment labels from
 * that bean, then asks the server for the hot goods and for the full store detail. The detail
 * reply fills the rating, review counts, service levels, hours, phone and picture, and is kept in
 * storeDetail for the appointment screen. Hot goods are split into ViewPager pages of PAGE_SIZE
 * grid cells, each page's adapter reading its own slice of the shared remenList. onResume reloads
 * the detail whenever the static isReview flag has been set.
 */
package com.aldara.mall.ui.stores;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.ReMenBean;
import com.aldara.mall.bean.api.entity.StoreDetailBean;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.bean.api.request.ReMenRequest;
import com.aldara.mall.bean.api.request.StoreDetailRequest;
import com.aldara.mall.bean.api.response.StoreDetailResponse;
import com.aldara.mall.bean.api.response.StoreHotResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.sesame.ProductDetails_seActivity;
import com.aldara.mall.util.JsonUtil;
import com.aldara.mall.util.MyBitmapLoad;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 门店详情页面
 */
public class ShopdetailActivity extends CoreActivity {
	
	/** 定义热卖商品简单Adapter类 */
	private ReMenPagerAdapter pagerAdapter;
	
	/** 定义热卖商品的每页显示数量 */
	private static final int PAGE_SIZE = 4;
	
	/** 定义门店Bean类 */
	@BindData(key = "store")
	private StoreListBean store;
	/** The store as the detail request answered it; the appointment screen reads this type. */
	private StoreDetailBean storeDetail;

	/** 热卖商品的viewPager */
	@BindView(id = R.id.view_pager_remen)
	private ViewPager remenPager;
	
	/** 拨打电话按钮 */
	@BindView(id = R.id.shop_call_img, click = true)
	private ImageView callImage;
	
	/** 门店图 */
	@BindView(id = R.id.detail_img)
	private ImageView detailImage;
	
	/** 门店名字 */
	@BindView(id = R.id.shopname_txt)
	private TextView shopNameText;
	
	/** 门店跟交易模式显示 */
	@BindView(id = R.id.model_txt)
	private TextView modelText;
	
	/** 地址 */
	@BindView(id = R.id.address_txt)
	private TextView addressText;
	
	/**距离*/
	@BindView(id = R.id.distance_txt)
	private TextView distanceText;
	
	/**门店等级显示*/
	@BindView(id = R.id.lv_img)
	private ImageView levelImage;
	
	/**线上支持pos*/
	@BindView(id = R.id.bank_txt)
	private TextView bankText;
	
	/**支持支付宝*/
	@BindView(id = R.id.zhifubao_txt)
	private TextView alipayText;
	
	/** 以租抵售 */
	@BindView(id = R.id.usemoney_txt)
	private TextView useMoneyText;

	/** 电话号码 */
	@BindView(id = R.id.tell_txt)
	private TextView tellText;
	
	/** 门店营业时间 */
	@BindView(id = R.id.servertime_txt)
	private TextView serverTimeText;
	
	/** 门店服务范围 */
	@BindView(id = R.id.servercontent_txt)
	private TextView serverContentText;
	
	/**顾客评价*/
	@BindView(id = R.id.review_layout, click = true)
	private RelativeLayout reviewLayout;
	
	/** 得分  */
	@BindView(id = R.id.point_txt)
	private TextView pointText;
	
	/** 评论人数 */
	@BindView(id = R.id.discuss_txt)
	private TextView discussText;
	
	/** 技术能力*/
	@BindView(id = R.id.ability_txt)
	private TextView abilityText;
	
	/** 服务态度 */
	@BindView(id = R.id.attitude_txt)
	private TextView attitudeText;
	
	/** 环境设施 */
	@BindView(id = R.id.environment_txt)
	private TextView environmentText;

	/** 分数 ★★★ */
	@BindView(id = R.id.point_rbar)
	private RatingBar pointRatingBar;
	
	/** 在线预约按钮 */
	@BindView(id = R.id.online_btn, click = true)
	private Button onlineButton;
	
	/**
	 * Wraps the hot goods section; it is shown only when the hot list reply holds at least one
	 * item.
	 */
	@BindView(id = R.id.hot_layout)
	private LinearLayout hotLayout;
	
	/**
	 * Filled in initWidget and read before dialing, so a call is placed only when the SIM reports
	 * ready.
	 */
	TelephonyManager telephonyManager;

	/** 热卖的商品的集合 */
	private List<ReMenBean> remenList = new ArrayList<ReMenBean>();
	
	/** 声明热卖商品Adapter的集合列表 */
	private List<ReMenGridAdapter> remenAdapters = new ArrayList<ReMenGridAdapter>();

	/** 声明POP的子view 的集合列表 */
	private List<View> pageViews = new ArrayList<View>();
	
	/** 可以评论的标识位 */
	public static boolean isReview = false;
	
	/** 加载控件 */
	com.jalrator.lib.core.widget.LoadingDialog loadingDialog;

	private int pageIndex = 0;
	
	@Override
	public void setRootView() {		
		setContentView(R.layout.layout_shopdetail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Created before loadDetail runs, because loadDetail shows this dialog at once.
		loadingDialog = new com.jalrator.lib.core.widget.LoadingDialog(this);
		if (store != null) {
			titleBar.tvTitle.setText(store.getPartner_name());
			shopNameText.setText(store.getPartner_name());
			addressText.setText(store.getAddress());
			
			// Distance is shown only when both coordinates are non-empty strings, since both are
			// parsed with Double.parseDouble.
			if(store.getLat().length() > 0 && store.getLon().length() > 0){
				distanceText.setVisibility(View.VISIBLE);
				double storeLat = Double.parseDouble(store.getLat());
				double storeLon = Double.parseDouble(store.getLon());
				double distance = MainActivity.gps2m(CoreApplication.userLat, CoreApplication.userLon, storeLat, storeLon);
				// The value is labelled as metres: 2500.0 becomes "2.5km" and 800.0 becomes
				// "800.0m", because concatenating a double keeps its decimal.
				if(distance > 1000){
					distanceText.setText(distance/1000 + "km");
				}else{
					distanceText.setText(distance + "m");
				}
			}else{
				distanceText.setVisibility(View.INVISIBLE);
			}
			
			// StoresFragment.getLevel turns the level field into an index into
			// StoresFragment.lvimgs, which picks the level icon.
			levelImage.setImageResource(StoresFragment.lvimgs[StoresFragment.getLevel(store.getPartner_level())]);
			
			// Only the exact string "yes" gives the directly run label; any other value shows the
			// partner store label.
			if (store.getIs_direct().equals("yes")) {
				modelText.setText("官方直营");
			} else {
				modelText.setText("合作门店");
			}
			
			// The check reads the service type, but the text shown is the _ch field with each
			// comma replaced by two spaces, so "A,B" shows as "A  B".
			if (store.getPartner_service_type() != null) {
				serverContentText.setText(store.getPartner_service_type_ch().replaceAll(",", "  "));
			}
			
			// Each label is a substring test on pay_type, so a value holding both markers shows
			// both labels.
			if(store.getPay_type().contains("pos")){
				bankText.setVisibility(View.VISIBLE);
			}else{
				bankText.setVisibility(View.GONE);
			}
			
			if(store.getPay_type().contains("alipay")){
				alipayText.setVisibility(View.VISIBLE);
			}else{
				alipayText.setVisibility(View.GONE);
			}
			
			// The hot list is requested only here, inside the non-null branch, because the request
			// needs the partner code.
			loadHotList();
		} else {
			titleBar.tvTitle.setText("门店名称");
		}
		
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		// loadDetail returns at once when store is null, since it needs store.getPartner_code().
		loadDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag is public and static, so other code can set it; clearing it first makes each
		// setting cause a single reload.
		if (isReview) {
			isReview = false;
			loadDetail();
		}
	}

	/**
	 * 加载门店详情
	 */
	private void loadDetail() {
		// Both the request and the call button need the store bean, so with none bound nothing is
		// loaded.
		if (store == null) {
			return;
		}
		loadingDialog.show();
		ApiRequestHelper requestHelper = new ApiRequestHelper<>();
		StoreDetailRequest request = new StoreDetailRequest();
		request.setNamespace("store");
		request.setType("querystorebystorecode");
		request.setStore_code(store.getPartner_code());
		requestHelper.query(request, StoreDetailResponse.class, new ResponseCallback<StoreDetailResponse>() {
			@Override
			public void onResponse(StoreDetailResponse response) {
				JsonUtil.logStr("门店详情", response.getMsg());
				// The dialog is dismissed before the success check, so it closes on a failed reply
				// too.
				loadingDialog.dismiss();
				if (StoreDetailResponse.isSuccess(response)) {
					// storeDetail stays null until a reply succeeds; the online booking button
					// passes whatever it holds at that time.
					storeDetail = response.getData();
					// The score string is shown with a suffix and parsed for the stars, so "4.5"
					// shows "4.5分" and 4.5 stars; null or empty gives 0.0.
					if (response.getData().getEvaluate_score() != null && response.getData().getEvaluate_score().length() > 0) {
						pointText.setText(response.getData().getEvaluate_score() + "分");
						float star = Float.parseFloat(response.getData().getEvaluate_score());
						pointRatingBar.setRating(star);
					}else{
						pointText.setText("0.0分");
						pointRatingBar.setRating(0.0f);
					}
					String num = response.getData().getEvaluate_num();
					// The count label is set only for a non-empty value; otherwise the layout's
					// text stays.
					if (num != null && num.length() > 0) {
						discussText.setText(response.getData().getEvaluate_num() + "人已评价");
					}

					// Each level label is updated only when its field is non-null, leaving the
					// layout text in place otherwise.
					if(response.getData().getSkill_level()!=null){
						abilityText.setText("技术能力：" + response.getData().getSkill_level());
					}
					
					if(response.getData().getEnvir_level()!=null){
						environmentText.setText("店面环境：" + response.getData().getEnvir_level());
					}
					
					if(response.getData().getServer_level()!=null){
						attitudeText.setText("服务态度：" + response.getData().getServer_level());
					}
					
					if(response.getData().getPartner_service_time()!=null){
						serverTimeText.setText(response.getData().getPartner_service_time());
					}
					// tellText holds the service phone from this reply, and that is the number the
					// call button dials.
					tellText.setText(response.getData().getService_phone());
					// Loads the store picture, with the default store image shown until it loads
					// or if it fails.
					MyBitmapLoad.display(ShopdetailActivity.this, detailImage, response.getData().getPartner_image(), R.mipmap.store_detail_moren_img);
				}
			}
		});
	}
	
	/** 填充viewpager里每一页的适配器 */
	private void setupPager() {
		// pageTotal is a ceiling division: 9 items give (9 + 3) / 4 = 3 pages, 4 items give 1, and
		// 0 items give none.
		int pageSize = PAGE_SIZE;
		int itemSize = remenList.size();

		int pageTotal = (itemSize + (pageSize - 1)) / pageSize;

		// Clearing both lists lets each call rebuild the pages from remenList instead of adding
		// pages after the old ones.
		remenAdapters.clear();
		pageViews.clear();
		LayoutInflater mInflater = LayoutInflater.from(this);
		for (int i = 0; i < pageTotal; i++) {
			View popupView = mInflater.inflate(R.layout.langsi_popup_gridview,
					null);
			GridView gridView = (GridView)popupView.findViewById(R.id.langsi_popup_gridview);
			ReMenGridAdapter adapter = new ReMenGridAdapter(
					ShopdetailActivity.this, i);
			gridView.setAdapter(adapter);
			// The page number is copied into a final local so the listener can map a cell back to
			// the list: page 2, position 1 is item 2 * 4 + 1 = 9.
			final int page = i;
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle bundle = new Bundle();
					bundle.putString("goods_id", remenList.get(page * PAGE_SIZE + position).getPRODUCT_ID());
					activity.showActivity(ProductDetails_seActivity.class, bundle);
				}
			});
			adapter.notifyDataSetChanged();
			remenAdapters.add(adapter);
			pageViews.add(popupView);
		}
		// A fresh pager adapter is set each time, and it reads pageViews for its page count.
		pagerAdapter = new ReMenPagerAdapter();
		remenPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
	}

	/** 热卖商品数据 */
	private void loadHotList() {
		ApiRequestHelper requestHelper = new ApiRequestHelper<>();
		ReMenRequest request = new ReMenRequest();
		request.setNamespace("store");
		request.setType("listGoodsStorehot");
		request.setPartner_code(store.getPartner_code());
		requestHelper.query(request, StoreHotResponse.class,
				new ResponseCallback<StoreHotResponse>() {
					@Override
					public void onResponse(StoreHotResponse response) {
						if(StoreHotResponse.isSuccess(response)){
							// A non-empty reply is appended to remenList with addAll and all pages
							// are rebuilt; an empty one hides the section.
							if(response.getData().getList().size() > 0){
								hotLayout.setVisibility(View.VISIBLE);
								remenList.addAll(response.getData().getList());
								setupPager();
							}else{
								hotLayout.setVisibility(View.GONE);
							}	
						}
					}
				});
	}
	
	/**
	 * Maps a code to a small index: 105 and 167 give 0, 166 gives 1, 163 and 169 give 2, 162 and
	 * 170 give 3, and any other code gives -1.
	 */
	public int getTip(int type) {
		int result = -1;
		switch (type) {
		case 105:
			result = 0;
			break;
		case 162:
			result = 3;
			break;
		case 163:
			result = 2;
			break;
		case 166:
			result = 1;
			break;
		case 167:
			result = 0;
			break;
		case 169:
			result = 2;
			break;
		case 170:
			result = 3;
			break;
		}
		return result;
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shop_call_img:
			// The dialog text shows the bound store's mobile, while confirming dials the text in
			// tellText.
			MyDialogTool.showChooseDialog(this, "拨打电话", store.getMobile(), new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.btn_ok) {
						// Only the confirm button acts; without a ready SIM a toast is shown
						// instead of starting the call.
						if(telephonyManager.getSimState()!=TelephonyManager.SIM_STATE_READY) {
							showToast("请检查您是SIM卡是否存在");
						} else {
							org.kymjs.kjframe.utils.SystemTool.startTel(tellText
									.getText().toString(), activity);
						}
					}
				}
			});
			break;
		case R.id.review_layout:
			Bundle reBundle = new Bundle();
			// The review page address carries the partner code as its id, and the code is also
			// passed separately as storeId.
			String url = "http://www.mall.example/app/md_evaluate.html?id=" + store.getPartner_code();
			reBundle.putString("url", url);
			reBundle.putString("name", "门店评论");
			reBundle.putString("storeId", store.getPartner_code());
			activity.showActivity(ToWebActivity.class, reBundle);
			break;
		case R.id.online_btn:// 在线预约
			Bundle bundle = new Bundle();
			// The appointment screen gets the StoreDetailBean from the detail reply, not the bound
			// StoreListBean.
			bundle.putSerializable("store", storeDetail);
			activity.showActivity(OnLineOrderActivity.class, bundle);
			break;
		}
	}
	
	/** 热卖商品的GridView的适配器viewHolder */
	static class ItemViewHolder {
		/**
		 * Views of one hot goods cell, kept in the cell's tag so a recycled cell skips the
		 * findViewById calls.
		 */
		ImageView shopImage;               // 手机图
		TextView phoneNumText;             // 库存数量 
		TextView phoneNameText;            // 手机名字
		ImageView colorImage;	       //  颜色显示图片
		ImageView sizeImage;	   // 容量显示
	}

	/** 热卖商品的GridViewadapter */
	private class ReMenGridAdapter extends BaseAdapter { 
		/**
		 * Each grid adapter serves one page, reading items pageIndex * PAGE_SIZE onward from the
		 * shared remenList.
		 */
		private Context context = null;
		private LayoutInflater inflater = null;
		private int pageIndex = 0;

		private ReMenGridAdapter(Context context, int pageIndex) {
			this.context = context;
			this.pageIndex = pageIndex;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			int totalCount = (remenList == null) ? 0 : remenList.size();
			// Items left from this page's start, clamped to 0..PAGE_SIZE: with 9 items page 0 gets
			// 9 clamped to 4, page 2 gets 9 - 8 = 1.
			int count = totalCount - pageIndex * PAGE_SIZE;

			if (count > PAGE_SIZE) {
				count = PAGE_SIZE;
			} else if (count <= 0) {
				count = 0;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; the click listener in setupPager reads remenList directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Converts the position within this page to an index into remenList, the same mapping
			// the click listener uses.
			int thisPosition = pageIndex * PAGE_SIZE + position;
			ItemViewHolder holder = null;
			if (convertView != null) {
				holder = (ItemViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.item_shop_remen, null);
				holder = new ItemViewHolder();
				convertView.setTag(holder);
				holder.phoneNumText = (TextView) convertView
						.findViewById(R.id.phonenum_txt);
				holder.phoneNameText = (TextView) convertView
						.findViewById(R.id.phonename_txt);
				holder.shopImage = (ImageView) convertView
						.findViewById(R.id.shop_img);
				holder.colorImage = (ImageView) convertView
						.findViewById(R.id.phonecolor_img);
				holder.sizeImage = (ImageView) convertView.findViewById(R.id.phonesize_img);
				// 颜色图片和存储的动态修改
				LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(
						(70 * org.kymjs.kjframe.utils.DensityUtils.getScreenW(activity)) / 720, (28 * org.kymjs.kjframe.utils.DensityUtils.getScreenH(activity)) / 1280);
				holder.colorImage.setLayoutParams(colorParams);
				holder.sizeImage.setLayoutParams(colorParams);
			}
			// 设置行数数据
			MyBitmapLoad.display(ShopdetailActivity.this, holder.shopImage, remenList.get(thisPosition).getIMAGE_SAMPLE(),
					R.mipmap.img_product_lose);
			holder.phoneNumText.setText(remenList.get(thisPosition).getSTOCK_NUM());
			holder.phoneNameText.setText(remenList.get(thisPosition).getPRODUCT_NAME());
			// Entries with a non-null id are parsed as integers; specification 1 sets the colour
			// image, 2 sets the capacity image, and other types are skipped, a later entry of the
			// same type replacing an earlier one.
			for (int n = 0; n < remenList.get(thisPosition).getSPE_VALUEJSON().size(); n++) {
				if (remenList.get(thisPosition).getSPE_VALUEJSON().get(n).getId() != null) {
					int id = Integer.parseInt(remenList.get(thisPosition).getSPE_VALUEJSON().get(n).getId());
					int type = Integer.parseInt(remenList.get(thisPosition).getSPE_VALUEJSON().get(n).getSpecification());
					switch (type) {
					case 1:
						// The image address ends in the spec id plus ".png", with a blank tip
						// image as the placeholder.
						MyBitmapLoad.display(ShopdetailActivity.this, holder.colorImage, "http://pic.mall.example/fileserver/image/color/android/mipmap-xhdpi/" + id + ".png", R.mipmap.phone_tip_null);
						break;
					case 2:
						MyBitmapLoad.display(ShopdetailActivity.this, holder.sizeImage, "http://pic.mall.example/fileserver/image/capacity/android/mipmap-xhdpi/" + id + ".png", R.mipmap.phone_tip_null);
						break;
					}
				}
			}
			return convertView;
		}

	}

	/**
	 * viewpager 的每页的viewPager适配器
	 */
	private class ReMenPagerAdapter extends PagerAdapter {

		/**
		 * One page per view built in setupPager.
		 */
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page views themselves serve as the keys returned by instantiateItem, so matching
			// is by identity.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the view; it stays in pageViews, so the same view is added again when
			// the page returns.
			remenPager.removeView((View) object);
		}

		/**
		 * Adds the prebuilt view for this position to the pager at full width and wrapped height,
		 * and returns that view as the page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return pageViews.get(position);
		}
	}

}
