/*
 * Shows the signed-in user's rented phones as a swipeable banner, one page per phone, each with a
 * repayment-schedule tab and a rental-period tab. onUserReady calls loadPhones, whose callback
 * either reveals the empty layout or refills phones and then runs setupBanner. setupBanner builds
 * every page through createPageView plus one indicator dot per page, then hands the prebuilt
 * pageViews list to BannerPagerAdapter. phones, pageViews, pageCount and tipImages must stay the
 * same length and order, since a page position indexes all of them, and orderId follows the page
 * currently selected.
 */
package com.aldara.mall.ui.user;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.MyPhone;
import com.aldara.mall.bean.api.entity.MyPhone.Moneyitem;
import com.aldara.mall.bean.api.request.MyPhoneRequest;
import com.aldara.mall.bean.api.response.MyPhoneResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.ListDataAdapter;
import com.aldara.mall.util.MyBitmapLoad;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class MyPhoneActivity extends CoreUserActivity{
	//整个没有手机的布局
	@BindView(id=R.id.lin_myphone_empty) private LinearLayout emptyLayout;
	//有手机布局
	@BindView(id=R.id.hasphone_relayout) private RelativeLayout hasPhoneLayout;
	@BindView(id=R.id.bt_myphone_empty,click=true) private Button emptyButton; 
	@BindView(id=R.id.tip_layout) private LinearLayout tipLayout;
	private BannerPagerAdapter adapter;
    private ImageView[] tipImages;
	/**
	 * Refilled on each successful load; index i is the phone shown on banner page i.
	 */
	private List<MyPhone> phones = new ArrayList<MyPhone>();
	/**
	 * Empty until a load finds phones; then holds the first phone's order id, and afterwards the
	 * order id of whichever page was last selected.
	 */
	private String orderId = "";
	//返回箭头
	@BindView(id=R.id.backno_layout,click=true) private LinearLayout backNoLayout;
	@BindView(id=R.id.backhave_layout,click=true) private LinearLayout backHaveLayout;
	//viewpager
	@BindView(id=R.id.banner_vpager) private ViewPager bannerPager;
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Copy of phones.size() taken at load time; it sizes tipImages and bounds both dot loops.
	 */
	private int pageCount = 0;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_phone);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The network check guards every click handled below, so while offline even the back
		// arrows only show the toast instead of closing the screen.
		if(!GeneralResponse.isNetworkAvailable(this)){
			showToast("请检查您的网络");
		}else{
			switch (v.getId()) {
			case R.id.backno_layout://没设备的返回箭头
				finish();
				break;
			case R.id.bt_myphone_empty://去租手机
				Bundle bundle = new Bundle();
				// Hands MainActivity a fragment_id of "00" in the bundle, then finishes this
				// screen so it is not left beneath MainActivity.
				bundle.putString("fragment_id", "00");
				showActivity(MainActivity.class,bundle);
				activity.finish();
				break;
			case R.id.backhave_layout://有设备的返回箭头
				finish();
				break;
			}
		}
	}

	@Override
	protected void onUserReady() {
		loadPhones();
	}
	/**
	 * @Description: 获取我的设备
	 * @return void
	 */
	private void loadPhones(){
		ApiRequestHelper<MyPhoneResponse> helper = new ApiRequestHelper<MyPhoneResponse>();
		MyPhoneRequest request = new MyPhoneRequest();
		// Namespace and type select the server action; no other parameters are sent.
		request.setNamespace("order");
		request.setType("havePhone");
		helper.queryForLoading(request, MyPhoneResponse.class, new ResponseCallback<MyPhoneResponse>() {
			@Override
			public void onResponse(MyPhoneResponse response) {
				// A success whose code is not S1000 switches to the phone layout and rebuilds the
				// banner, while code S1000 is handled in the next branch by showing the empty
				// layout instead.
				if (MyPhoneResponse.isSuccess(response)&&!response.getCode().equals("S1000")) {
					emptyLayout.setVisibility(View.GONE);//空
					hasPhoneLayout.setVisibility(View.VISIBLE);//有设备
					phones.clear();
					phones.addAll(response.getData());
					if(phones!=null&&phones.size()>0){
						// pageViews is cleared before setupBanner appends to it; without this, a
						// reload would add a second set of pages after the old ones.
						pageViews.clear();
						orderId = phones.get(0).getOrder_id();
						pageCount = phones.size();
						setupBanner();//配置banner
					}
				}else if(response.getCode().equals("S1000")){
					emptyLayout.setVisibility(View.VISIBLE);//空
					hasPhoneLayout.setVisibility(View.GONE);//有设备
				}else if (!GeneralResponse.isNetworkAvailable(activity)) {
					emptyLayout.setVisibility(View.GONE);
				}else {
					showToast(response);
					emptyLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * banner配置
	 */
	private void setupBanner(){
		//生成tip位置
   	    tipImages = new ImageView[pageCount];
   	    // Dots from a previous load are removed so the dot count matches pageCount; for example,
   	    // reloading with 3 phones after 2 leaves 3 dots, not 5.
   	    tipLayout.removeAllViews();
   	    for(int i=0;i<pageCount;i++){
			//将要分页显示的View装入列表中
			View view = createPageView(i);
			pageViews.add(view);
			
			//根据页数添加圆点
			ImageView imageView = new ImageView(activity);
			// Each dot is 15x15 px with 10 px of margin on both sides, and starts with the
			// unselected image.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.setMargins(10, 0, 10, 0);
			imageView.setImageResource(R.mipmap.my_myphone_banner_tip_up_img);
			imageView.setLayoutParams(params);
			tipImages[i] = imageView;
			tipLayout.addView(tipImages[i]);
		}
   	 adapter = new BannerPagerAdapter();
   	 bannerPager.setAdapter(adapter);
   	 bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageSelected(int position) {
        	// 记录当前订单号并改变圆点
        	orderId = phones.get(position).getOrder_id();
			for(int i=0;i<pageCount;i++){
				if(i == position)
					tipImages[i].setImageResource(R.mipmap.my_myphone_banner_tip_down_img);
				else
					tipImages[i].setImageResource(R.mipmap.my_myphone_banner_tip_up_img); 
			} 
         }
         @Override
         public void onPageScrolled(int arg0, float arg1, int arg2) {
         }
         @Override
         public void onPageScrollStateChanged(int arg0) {
         }
   	});
   	 // Starts on the first page, matching the orderId taken from phones.get(0) in loadPhones.
   	 bannerPager.setCurrentItem(0);
	}
	/** 
	 * 每个页面的view数据
	 * @param position
	 * @return View
	 */ 
	private View createPageView(int position){
		// Inflated with a null parent; the page is attached to the pager later by
		// BannerPagerAdapter.instantiateItem.
		View view =  getLayoutInflater().inflate(R.layout.item_myphone_detail, null);
		MyBitmapLoad.display(MyPhoneActivity.this, (ImageView)view.findViewById(R.id.phone_img), phones.get(position).getImg_url(), R.mipmap.img_product_lose_detail);
		TextView sn = (TextView) view.findViewById(R.id.tv_myphone_value);
		TextView name = (TextView) view.findViewById(R.id.tv_myphone_name);
		TextView tv_myphone_time1 = (TextView) view.findViewById(R.id.tv_myphone_time1);
		TextView hasday = (TextView) view.findViewById(R.id.hasday_txt);
		TextView usedday = (TextView) view.findViewById(R.id.useday_txt);
		name.setText(phones.get(position).getGoods_name());
		sn.setText("序列号："+phones.get(position).getSn());
		tv_myphone_time1.setText("租赁时间："+phones.get(position).getOrder_rent_begin()+"至"+phones.get(position).getOrder_rent_end());
		hasday.setText(phones.get(position).getLeft_days());
		usedday.setText(phones.get(position).getUsed_days()+"天");
		final TextView huankuanText = (TextView) view.findViewById(R.id.huankuan_txt);
		final TextView zuqiText = (TextView) view.findViewById(R.id.zuqi_txt);
		final LinearLayout hkTitleLayout = (LinearLayout) view.findViewById(R.id.hktitle_layout);
		final LinearLayout phonetimeLayout = (LinearLayout) view.findViewById(R.id.phonetime_layout);
		final LinearLayout nopayLayout = (LinearLayout) view.findViewById(R.id.nopay_layout);
		//租期信用单和预付押金单/免单
		final ListView huankuanList1 = (ListView) view.findViewById(R.id.huankuanList);
		// paytype is captured as final so the repayment-tab listener below reads this page's
		// value.
		final String paytype = phones.get(position).getPay_type();
		huankuanText.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Repayment tab: swaps the two tabs' colours and backgrounds. It then shows the
				// installment list and its header when paytype is one of the three listed values,
				// and the no-payment layout otherwise; the rental-period layout is hidden in both
				// cases.
				huankuanText.setTextColor(getResources().getColor(R.color.white));
				zuqiText.setTextColor(getResources().getColor(R.color.color_c1CB377));
				huankuanText.setBackground(getResources().getDrawable(R.drawable.btn_enable_shape_deepgreen_180));
				zuqiText.setBackground(getResources().getDrawable(R.drawable.btn_normal_deepgreen_shape_180));
				//动态加载
				if(paytype.equals("alicpay")//信用单
						||paytype.equals("aliprepay")//押金单
						||paytype.equals("aliprecpay")//引导单
						){
					huankuanList1.setVisibility(View.VISIBLE);
					hkTitleLayout.setVisibility(View.VISIBLE);
					nopayLayout.setVisibility(View.INVISIBLE);
				}else{
					nopayLayout.setVisibility(View.VISIBLE);
					huankuanList1.setVisibility(View.INVISIBLE);
					hkTitleLayout.setVisibility(View.INVISIBLE);
				}
				phonetimeLayout.setVisibility(View.INVISIBLE);
			}
		});
		//租期按钮设置
		zuqiText.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Rental-period tab mirrors the repayment tab, hiding every repayment view and
				// showing only the rental-period layout.
				zuqiText.setTextColor(getResources().getColor(R.color.white));
				huankuanText.setTextColor(getResources().getColor(R.color.color_c1CB377));
				zuqiText.setBackground(getResources().getDrawable(R.drawable.btn_enable_shape_deepgreen_180));
				huankuanText.setBackground(getResources().getDrawable(R.drawable.btn_normal_deepgreen_shape_180));
				//动态加载
				nopayLayout.setVisibility(View.INVISIBLE);
				huankuanList1.setVisibility(View.INVISIBLE);
				hkTitleLayout.setVisibility(View.INVISIBLE);
				phonetimeLayout.setVisibility(View.VISIBLE);
			}
		});
		//设备白条样式设置
		final List<Moneyitem> rescords1 = new ArrayList<Moneyitem>();
		// Reorders the installments: entries 1..n-1 keep their order, numbered 1..n-1, and entry 0
		// is moved to the end as installment n, taking the rental end date, salepriceoflast as its
		// amount and current "0". For example, entries r0,r1,r2 become r1 (1), r2 (2), r0 (3).
		// Entries are changed in place, and a null rs leaves the list empty.
		if(phones.get(position).getRs()!=null){
			List<Moneyitem> rescords = phones.get(position).getRs();
			for(int i=1;i<=rescords.size();i++){
				if(i==rescords.size()){
					rescords.get(0).setMonth_no(rescords.size()+"");
					rescords.get(0).setCredit_start_date(phones.get(position).getOrder_rent_end());
					rescords.get(0).setReal_pay_money(phones.get(position).getSalepriceoflast());
					rescords.get(0).setCurrent("0");
					rescords1.add(rescords.get(0));
				}else{
					rescords.get(i).setMonth_no(i+"");
					rescords1.add(rescords.get(i));
				}
			}
		}
		huankuanList1.setAdapter(new ListDataAdapter<Moneyitem>(this,
				rescords1, R.layout.item_list_myphone_paydetail,
				new ListDataAdapter.ViewBinder<Moneyitem>() {
					@Override
					public void bindView(View view, List<Moneyitem> list,
							final int position) {
						// position here is the row within rescords1, shadowing the page position
						// of createPageView.
						TextView linetxt = (TextView) view.findViewById(R.id.line_txt);
						TextView qinumtxt = (TextView) view.findViewById(R.id.qinum_txt);
						TextView datetxt = (TextView) view.findViewById(R.id.date_txt);
						TextView moneytxt = (TextView) view.findViewById(R.id.money_txt);
						TextView paystatetxt = (TextView) view.findViewById(R.id.paystate_txt);
						ImageView ispayimg = (ImageView) view.findViewById(R.id.ispay_img);
						// The last row hides its connector line since no row follows it.
						if(position==list.size()-1){
							linetxt.setVisibility(View.INVISIBLE);
						}else{
							linetxt.setVisibility(View.VISIBLE);
						}
						moneytxt.setText(list.get(position).getReal_pay_money());
						// Mode P shows the freeze start date; C, CP and any other mode show the
						// credit start date.
						if(list.get(position).getOrder_lease_pay_mode().equals("C")){//信用免单
							datetxt.setText(list.get(position).getCredit_start_date());
						}else if(list.get(position).getOrder_lease_pay_mode().equals("P")){//预付款免单
							datetxt.setText(list.get(position).getFreeze_start_date());
						}else if(list.get(position).getOrder_lease_pay_mode().equals("CP")){//预付免单
							datetxt.setText(list.get(position).getCredit_start_date());
						}else{
							datetxt.setText(list.get(position).getCredit_start_date());
						}
						qinumtxt.setText("第"+list.get(position).getMonth_no()+"期");
						//设时间白条颜色
						if(list.get(position).getCurrent().trim().equals("1")){
							linetxt.setBackgroundColor(getResources().getColor(R.color.color_c1CB377));
							qinumtxt.setTextColor(getResources().getColor(R.color.color_c1CB377));
							datetxt.setTextColor(getResources().getColor(R.color.color_c888888));
							moneytxt.setTextColor(getResources().getColor(R.color.color_c888888));
							if(list.get(position).getOrder_lease_pay_mode().equals("P")){
								paystatetxt.setText("扣款成功");
								paystatetxt.setTextColor(getResources().getColor(R.color.color_c525252));
								ispayimg.setImageResource(R.mipmap.myphone_haspay_img);//已支付图片
							}else if(list.get(position).getPaystatus().equals("success")){
								paystatetxt.setText("扣款成功");
								paystatetxt.setTextColor(getResources().getColor(R.color.color_c525252));
								ispayimg.setImageResource(R.mipmap.myphone_haspay_img);//已支付图片
							}else{
								paystatetxt.setText("扣款失败");
								paystatetxt.setTextColor(getResources().getColor(R.color.color_cff6344));
								ispayimg.setImageResource(R.mipmap.myphone_nopay_img);//扣款失败图片
							}
							// Clickability and background are set in every branch, so a settled
							// row never carries the link style of the final-installment branch.
							paystatetxt.setClickable(false);
							paystatetxt.setBackground(null);
						}else{
							ispayimg.setImageResource(R.mipmap.myphone_waitpay_img);//未支付图片
							linetxt.setBackgroundColor(getResources().getColor(R.color.color_cbababa));
							qinumtxt.setTextColor(getResources().getColor(R.color.color_cbababa));
							datetxt.setTextColor(getResources().getColor(R.color.color_cbababa));
							moneytxt.setTextColor(getResources().getColor(R.color.color_cbababa));
							paystatetxt.setTextColor(getResources().getColor(R.color.color_cbababa));
							// Only a not-yet-current row whose month_no equals the list size
							// becomes a link opening the myphone_getmore dialog; with 3 rows, only
							// month "3", the moved entry 0, qualifies.
							if(list.get(position).getMonth_no().equals(rescords1.size()+"")){
								paystatetxt.setClickable(true);
								paystatetxt.setText("点击了解");
								paystatetxt.setTextColor(getResources().getColor(R.color.actionsheet_blue));
								paystatetxt.setBackground(getResources().getDrawable(R.drawable.tv_label_shape));
								paystatetxt.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MyDialogTool.showAnnotationsDialog(
												MyPhoneActivity.this,
												"myphone_getmore");
									}
								});
							}else{
								paystatetxt.setText("未到期");
								paystatetxt.setClickable(false);
								paystatetxt.setBackground(null);
							}
						}
					}
				}));
		return view;
	}
	
	/**
	 * 网络加载出错 Empty 重新加载网络点击事件
	 */
	private void bindRetryListeners() {
		// Both retry buttons of activityEmpty simply rerun loadPhones, which rebuilds the banner
		// from scratch.
		activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPhones();
			}
		});
		activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPhones();
			}
		});
	}
	
	/**
	 * banner 适配器
	 */
	private class BannerPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			// The page count comes from pageViews, which setupBanner fills before setting the
			// adapter.
			return pageViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity comparison is enough.
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are prebuilt and kept in pageViews, so destroying only detaches a view and
			// instantiating reattaches the same one.
			container.removeView(pageViews.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}
	
}
