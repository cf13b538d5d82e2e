/*
 * Builds the mall home screen: an auto-sliding banner pager, a grid of products, a short list of
 * nearby stores and a location label, all inside a pull-to-refresh scroll view. initWidget
 * attaches the adapters, starts the location client and calls refreshData. refreshData loads
 * products and banners when the network is up, or shows the no-network overlay otherwise. A usable
 * location fix stores the coordinates in CoreApplication, asks the geocoder for an address and
 * then loads stores sorted by distance, so the store list waits on location. The banner timer,
 * page counter and banner view list are fields shared by setupBanners, the timer methods, the
 * slide task and the pager adapter.
 */
package com.aldara.mall.ui.homepage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.BannerBean;
import com.aldara.mall.bean.api.entity.ReMenBean;
import com.aldara.mall.bean.api.entity.StoreBean;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.bean.api.request.BannerRequest;
import com.aldara.mall.bean.api.request.ReMenRequest;
import com.aldara.mall.bean.api.request.StoreListRequest;
import com.aldara.mall.bean.api.response.BannerResponse;
import com.aldara.mall.bean.api.response.ReMenResponse;
import com.aldara.mall.bean.api.response.StoreListResponse;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.sesame.HDWebActivity;
import com.aldara.mall.ui.sesame.ProductDetails_seActivity;
import com.aldara.mall.ui.stores.ShopdetailActivity;
import com.aldara.mall.ui.stores.StoresFragment;
import com.aldara.mall.util.ListDataAdapter;
import com.aldara.mall.util.LZGridView;
import com.aldara.mall.util.LZListView;
import com.aldara.mall.util.MyBitmapLoad;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindView;

/**
 * Implements the geocoder listener so the GeoCoder created in initLocation reports its results
 * back to this fragment.
 */
public class HomePageFragment extends Custom_Fragment implements OnGetGeoCoderResultListener{
	/**
	 * The four layouts below form the overlay that show_nodata switches between its no-network,
	 * empty and error states.
	 */
	@BindView(id = R.id.activityEmpty)
	private LinearLayout emptyLayout;
	@BindView(id = R.id.line_internet)
	private LinearLayout internetLayout;
	@BindView(id = R.id.line_internet_empty)
	private LinearLayout internetEmptyLayout;
	@BindView(id = R.id.line_internet_error)
	private LinearLayout internetErrorLayout;
	@BindView(id = R.id.bt_internet_error,click = true)
	private Button internetErrorButton;
	@BindView(id = R.id.bt_internet_again,click = true)
	private Button internetAgainButton;
	@BindView(id = R.id.im_homepage_location,click = true)
	private ImageView locationImage;
	@BindView(id=R.id.grid_homepage_product)
	private LZGridView productGrid;
	@BindView(id=R.id.list_hpmepage_stores)
	private LZListView storeList;
	@BindView(id=R.id.tv_homepage_location)
	private TextView locationText;
	@BindView(id=R.id.huishou_img,click=true)
	private ImageView recycleImage;
	@BindView(id=R.id.im_qiyu,click=true)
	private ImageView qiyuImage;
	
    @BindView(id=R.id.banner_vpager)
    private ViewPager bannerPager;
    @BindView(id=R.id.tips_layout)
    private LinearLayout tipsLayout;
    private BannerPagerAdapter bannerAdapter;
    private Timer timer;
    /**
     * Created here so the first startBannerTimer call has a task to schedule. stopBannerTimer
     * cancels and nulls it, and startBannerTimer then builds a fresh one, because a cancelled
     * TimerTask cannot run again.
     */
    private TimerTask pageTask = new TimerTask() {
        @Override
        public void run() {
            new BannerSlideTask().execute();
        }
    };
    /**
     * One dot per banner, filled in setupBanners and recoloured by the page listener; after
     * setupBanners its length equals bannerCount.
     */
    private ImageView[] tipImages;
    
    
    @BindView(id=R.id.main_scroll)
    private PullToRefreshScrollView scrollView;
    
    @BindView(id=R.id.tv_homepage_stores)
    private TextView storesCountText;
    
    //存储广告ImageView的List
	private List<ImageView> bannerViews = new ArrayList<ImageView>();
	/**
	 * Counts timer ticks since the last stopBannerTimer. The slide task maps it onto a page with
	 * modulo, so it only grows while the timer runs.
	 */
	private int pageIndex = 0;
	/**
	 * Placeholder until the banner response arrives. loadBanners then sets it to the number of
	 * banners returned, and the dot array, loop bounds and modulo all use it.
	 */
	private int bannerCount = 5; 
	
    private StoreAdapter storeAdapter;
    private ListDataAdapter<ReMenBean> productAdapter;
    private SpannableString storesCountSpan = null;
    /**
     * Default header text shown until loadStores replaces it with the total from the server.
     */
    private String storesCountTitle="附近有100家橙果门店";
    private List<BannerBean> banners = new ArrayList<BannerBean>();
    private List<ReMenBean> products = new ArrayList<ReMenBean>();


	private LocationClient locationClient;
	/**
	 * Receives fixes from locationClient once initLocation registers it.
	 */
	public LocationListener myListener = new LocationListener();
	private GeoCoder geoCoder = null;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_page, container, false);
	}
	
	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
		
		// Sizes the banner and the recycle image through CoreApplication.getViewH rather than
		// fixed layout values.
		bannerPager.getLayoutParams().height=CoreApplication.getViewH(400);
		recycleImage.getLayoutParams().height=CoreApplication.getViewH(228);
		
        storeAdapter = new StoreAdapter();
        storeList.setAdapter(storeAdapter);
        // Opens the store detail screen with the tapped StoreListBean passed as a serializable
        // extra under "store".
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bd = new Bundle();
            	StoreListBean storebean = storeAdapter.getEntity(position);
            	bd.putSerializable("store", storebean);
                activity.showActivity(ShopdetailActivity.class, bd);
            }
        });

        // Adapters are attached before any request is sent, so callbacks that arrive later only
        // need to replace data.
        initProductGrid();
        
        // Starting location here is what leads to the first loadStores call; refreshData does not
        // load stores itself.
        initLocation();

        // A pull reloads products and banners and also re-queries stores with the last coordinates
        // saved in CoreApplication; loadStores ends the refresh animation.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshData();
				loadStores();
			}
		});
		
        refreshData();
        
        // Keeps the grid and list from taking focus inside the scroll view, so loading their data
        // does not make the page jump to them.
        productGrid.setFocusable(false);
        storeList.setFocusable(false);
	}
	
	/**
	 * With no network, shows the no-network overlay and sends no request. Otherwise it fires the
	 * product and banner requests, which answer independently.
	 */
	private void refreshData() {
		if(!GeneralResponse.isNetworkAvailable(activity)) {
			show_nodata(2);
			return;

        }else{
        	loadProducts();
        	loadBanners();      	
        }
	}

	/**
	 * Asks the base namespace for the picture config with code app_roll. On success the banner
	 * list is replaced and the pager, dots and timer are rebuilt; an unsuccessful response leaves
	 * the current banners and timer as they are.
	 */
	private void loadBanners() {
    	ApiRequestHelper<BannerResponse> helper=new ApiRequestHelper<BannerResponse>();
		BannerRequest request=new BannerRequest();
		request.setNamespace("base");
		request.setType("getPicConfig");
		request.setCode("app_roll");
		helper.query(request, BannerResponse.class, new ResponseCallback<BannerResponse>() {

			@Override
			public void onResponse(BannerResponse response) {
				if(BannerResponse.isSuccess(response)) {
					banners.clear();
					banners.addAll(response.getData());
					bannerCount = banners.size();
					setupBanners();
				}
			}
    		
		});
	}
	
	private void setupBanners() {
		// a task that is already scheduled cannot be scheduled again
		stopBannerTimer();
		// Dots and banner views are rebuilt from scratch on each call, so repeated loads do not
		// add duplicates to tipsLayout.
		tipImages = new ImageView[bannerCount];
		tipsLayout.removeAllViews();
		bannerViews.clear();
		for(int i=0;i<bannerCount;i++) {
			ImageView view = new ImageView(getActivity());
			MyBitmapLoad.display(getActivity(), view, banners.get(i).getUrl(), R.mipmap.img_lzshop_lose);
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only links containing http open the web screen, and the link is also kept in
					// CoreApplication.Goodsurl; for any other link the tap does nothing.
					if(banners.get(index).getUrl_link().contains("http")){
						Bundle bd=new Bundle();
						bd.putString("url", banners.get(index).getUrl_link());
						CoreApplication.Goodsurl = banners.get(index).getUrl_link();
						activity.showActivity(HDWebActivity.class, bd);
					}
				}
			});
			bannerViews.add(view);
			
			ImageView tipImg = new ImageView(getActivity());
			// Each dot is 15 by 15 pixels with 10 pixels of space on its left and right.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			lp.setMargins(10, 0, 10, 0);
			tipImg.setImageResource(R.mipmap.home_tip_white_img);
			tipImg.setLayoutParams(lp);
			tipImages[i] = tipImg;
			tipsLayout.addView(tipImages[i]);
		}
		
		bannerAdapter = new BannerPagerAdapter();
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				
				for(int i=0;i<bannerCount;i++) {
					if(i==pos) {
						tipImages[i].setImageResource(R.mipmap.home_tip_green_img);
					}else {
						tipImages[i].setImageResource(R.mipmap.home_tip_white_img);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Shows the first page, matching pageIndex after the reset in stopBannerTimer.
		bannerPager.setCurrentItem(0);
		
		startBannerTimer();
	}
	
	/**
	 * Creates the timer and task when they are missing and schedules the task to run 100 ms from
	 * now and then every 3000 ms, so the pager advances about every three seconds. It must follow
	 * stopBannerTimer, as in setupBanners, because a Timer rejects a task it has already
	 * scheduled.
	 */
	private void startBannerTimer() {

		if (this.timer == null) {
			this.timer = new Timer();
		}
		
		if(this.pageTask==null){
			this.pageTask=new TimerTask() {
				
				@Override
				public void run() {
					new BannerSlideTask().execute();
				}
			};
		}
		
		if(this.timer!=null&&this.pageTask!=null){
			this.timer.schedule(pageTask, 100, 3000);
		}
	}

	/**
	 * Cancels and drops both the timer and its task, so the next startBannerTimer builds new ones,
	 * and resets the page counter to 0.
	 */
	private void stopBannerTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (this.pageTask != null) {
			this.pageTask.cancel();
			this.pageTask = null;
		}
		pageIndex = 0;
	}

	/**
	 * Each timer tick runs one of these. The counter is advanced in doInBackground, and the pager
	 * is moved in onPostExecute, which AsyncTask runs on the main thread where view changes are
	 * allowed.
	 */
	private class BannerSlideTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return advancePage(params);
		}

		@Override
		protected void onPostExecute(String param) {
			slideToPage(param);
		}

		/**
		 * Only increments the shared counter; slideToPage does not use the returned value.
		 */
		protected String advancePage(String... params) {
			pageIndex++;
			return null;
		}

		protected void slideToPage(String param) {
			super.onPostExecute(param);
			// This wraps the counter onto the real pages. For example, with 5 banners, counts 5, 6
			// and 7 select pages 0, 1 and 2. If bannerCount is 0 (an empty banner list), the
			// pager is left as it is.
			if (bannerCount > 0) {
				bannerPager.setCurrentItem(pageIndex % bannerCount);
			}
		}

	}

	
	/**
	 * A null fix only updates the label and leaves the client running. The other two branches stop
	 * the client after handling one fix, so locating again takes a tap on the location icon or a
	 * retry button.
	 */
	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null){
				locationText.setText("定位失败，点击重新定位");
			}else if((""+location.getLatitude()).contains("E")||(""+location.getLongitude()).contains("E")){
				locationText.setText("定位失败，点击重新定位");
		        // With a network present the hint points at location permission, otherwise at the
		        // network.
		        if(GeneralResponse.isNetworkAvailable(activity)) {
		        	activity.showToast("请检查定位权限是否开启");
	            }else{
	            	activity.showToast("请检查网络是否存在");
	            }
				locationClient.stop();
			}else{
				// The coordinates are stored before loadStores runs, because the store request and
				// every distance in the list read them from CoreApplication.
				CoreApplication.userLat = location.getLatitude();
				CoreApplication.userLon = location.getLongitude();

	            LatLng ll = new LatLng(location.getLatitude(),
	                    location.getLongitude());
	            // The address arrives asynchronously in onGetReverseGeoCodeResult, which fills the
	            // location label.
	            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
	                    .location(ll));
	            
	            loadStores();

				locationClient.stop();
			}
		}

		public void handleLocation(BDLocation location) {
		}
	}		

	/**
	 * Holds the views of one store row, each field carrying the BindView id of its view in
	 * item_main_shop.
	 */
	private class StoreViewHolder {
		@BindView(id=R.id.shop_img)
		public ImageView shopImage;
		@BindView(id=R.id.shopname_txt)
		public TextView shopNameText;
		@BindView(id=R.id.active_img)
		public ImageView activeImage;
		@BindView(id=R.id.sell_txt)
		public TextView sellText;
		@BindView(id=R.id.point_rbar)
		public RatingBar pointRating;
		@BindView(id=R.id.point_txt)
		public TextView pointText;
		@BindView(id=R.id.lv_img)
		public ImageView levelImage;
		@BindView(id=R.id.distance_txt)
		public TextView distanceText;
	}

    private class StoreAdapter extends ViewHolderAdapter<StoreListBean,StoreViewHolder> {
		public StoreAdapter() {
			super(activity);
		}
		
		@Override
		public int getLayoutId() {
			return R.layout.item_main_shop;
		}

		@Override
		public StoreViewHolder createHolder() {
			return new StoreViewHolder();
		}

		@Override
		public void bindView(final StoreViewHolder holder, StoreListBean store,
				int position) {
			
			MyBitmapLoad.display(getActivity(), holder.shopImage, store.getPartner_image(), R.mipmap.img_lzshop_lose);
			
			// Distance shows only when the store has both coordinates, and each of those strings
			// must parse as a double. INVISIBLE rather than GONE keeps the row layout unchanged
			// for stores without them.
			if(store.getLat().length()>0&&store.getLon().length()>0){
				holder.distanceText.setVisibility(View.VISIBLE);
				double mlat = Double.parseDouble(store.getLat());
				double mlon = Double.parseDouble(store.getLon());
				// The result is shown in metres up to 1000 and in kilometres above that,
				// unrounded. For example, 2500.0 gives 2.5km and 800.0 gives 800.0m.
				double n = MainActivity.gps2m(CoreApplication.userLat,CoreApplication.userLon, mlat, mlon);
				if(n>1000){
					holder.distanceText.setText((n/1000.0)+"km");
				}else{
					holder.distanceText.setText(n+"m");
				}
			}else{
				holder.distanceText.setVisibility(View.INVISIBLE);
			}
			
			holder.shopNameText.setText(store.getPartner_name());
			// getLevel turns the partner level into an index into StoresFragment.lvimgs, so its
			// result must stay within that array.
			holder.levelImage.setImageResource(StoresFragment.lvimgs[StoresFragment.getLevel(store.getPartner_level())]);
			// Only the exact value yes marks a store as directly run; any other value, including
			// empty, shows the partner label.
			if(store.getIs_direct().equals("yes")){
				holder.sellText.setText("官方直营");
			}else{
				holder.sellText.setText("合作门店");
			}
			
			// An empty score shows 0.0分 and an empty bar. A non-empty score must parse as a float;
			// for example, 4.5 shows as 4.5分 and sets the bar to 4.5.
			if(store.getEvaluate_score().length()>0){
				holder.pointText.setText(store.getEvaluate_score()+"分");
				float rf = Float.parseFloat(store.getEvaluate_score());
				holder.pointRating.setRating(rf);
			}else{
				holder.pointText.setText("0.0分");
				holder.pointRating.setRating(0);
			}
			
			if(store.getIs_activity().equals("yes")){
				holder.activeImage.setVisibility(View.VISIBLE);
			}else{
				holder.activeImage.setVisibility(View.INVISIBLE);
			}
			
		}
		
	}
    
    /**
     * Pages are the ImageViews built in setupBanners, and each page object is the view itself,
     * which is why isViewFromObject compares by identity. Views are added to and removed from the
     * container as the pager asks and are not rebuilt here.
     */
    private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bannerViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView(bannerViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(bannerViews.get(position));
			return bannerViews.get(position);
		}

	}
    /**
     * 初始化商品网格
     */
    private void initProductGrid() {
        // Binds each grid cell by looking up its views in item_homepage_grid. The adapter starts
        // with the same products list that loadProducts later refills.
        productAdapter=new ListDataAdapter<ReMenBean>(getActivity(),products,
                R.layout.item_homepage_grid, new ListDataAdapter.ViewBinder<ReMenBean>() {

            @Override
            public void bindView(View convertView,List<ReMenBean> list,int position) {

            	LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.price_layout);
                ImageView imgIcon=(ImageView)convertView.findViewById(R.id.product_img);
                ImageView activeImage=(ImageView)convertView.findViewById(R.id.active_img);
                ImageView active2Image=(ImageView)convertView.findViewById(R.id.active2_img);
                TextView txtTitle=(TextView)convertView.findViewById(R.id.title_txt);
                TextView txtPrice=(TextView)convertView.findViewById(R.id.price_txt);
                TextView txtZukong=(TextView)convertView.findViewById(R.id.zunum_txt);
                
                ReMenBean model=list.get(position);
                MyBitmapLoad.display(getActivity(), imgIcon, model.getIMAGE_ATTR(), R.mipmap.img_product_lose);
                txtTitle.setText(model.getPRODUCT_NAME());
                
                // The price row hides when getMON_PRICE is null or empty, keeping its space so
                // cells stay aligned.
                if(model.getMON_PRICE()!=null&&model.getMON_PRICE().length()>0){
                	layout.setVisibility(View.VISIBLE);
                	txtPrice.setText(model.getMON_PRICE());
                }else{
                	layout.setVisibility(View.INVISIBLE);
                }
                
                // The sign string picks one badge, and A wins over D. A sign such as AD shows only
                // the first badge, and a sign with neither letter hides both.
                if(model.getGOOD_SIGN().contains("A")){
            		activeImage.setVisibility(View.VISIBLE);
            		active2Image.setVisibility(View.INVISIBLE);
            	}else if(model.getGOOD_SIGN().contains("D")){
            		active2Image.setVisibility(View.VISIBLE);
            		activeImage.setVisibility(View.INVISIBLE);
            	}else{
            		active2Image.setVisibility(View.INVISIBLE);
            		activeImage.setVisibility(View.INVISIBLE);
            	}
            }
        });

        // Opens product details with the tapped product's id under goods_id. Positions match the
        // products list because the grid's adapter reads that list.
        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bd=new Bundle();
                bd.putString("goods_id", products.get(position).getPRODUCT_ID());
                activity.showActivity(ProductDetails_seActivity.class, bd);
            }
        });
        productGrid.setAdapter(productAdapter);
    }
    
    /**
     * Requests products with sign C from the product namespace. A successful response first hides
     * every overlay, so an empty result keeps the previous grid contents; an unsuccessful response
     * shows the error overlay.
     */
    private void loadProducts(){
    	ApiRequestHelper<ReMenResponse>helper = new ApiRequestHelper<ReMenResponse>();
    	ReMenRequest request = new ReMenRequest();
    	request.setNamespace("product");
    	request.setType("listGoodsBySign");
		request.setSign("C");
		helper.query(request, ReMenResponse.class, new ResponseCallback<ReMenResponse>() {

			@Override
			public void onResponse(ReMenResponse response) {
				if(ReMenResponse.isSuccess(response)) {
					show_nodata(3);
					if(response.getData()==null||response.getData().size()<1){
		        		return;
		        	}
					products.clear();
					products.addAll(response.getData());
					productAdapter.replaceItems(products);
				}else{
					show_nodata(1);
				}
			}
		});
    }
    
	/**
	 * Asks for the first three stores sorted by distance from the saved coordinates, with every
	 * other filter left empty. The returned rows replace the list, and the header shows the
	 * server's total.
	 */
	private void loadStores(){
		ApiRequestHelper<StoreListResponse> helper=new ApiRequestHelper<StoreListResponse>();
		StoreListRequest request=new StoreListRequest();
		request.setNamespace("store");
		request.setType("storelist");
		request.setPageSize(3);
		request.setArea_id("");
		request.setIs_activity("");
		request.setStore_name("");
		request.setStore_type("");
		request.setPartner_service_type("");
		request.setLat(""+CoreApplication.userLat);
		request.setLon(""+CoreApplication.userLon);
		request.setBydistance("yes");
		
		helper.queryForLoading(request,StoreListResponse.class, new ResponseCallback<StoreListResponse>() {

			@Override
			public void onResponse(StoreListResponse response) {
				
				// Runs before the success check, so the pull-to-refresh spinner also stops when
				// the request fails.
				scrollView.onRefreshComplete();
				
				if(StoreListResponse.isSuccess(response)) {
					StoreBean bean = response.getData();
					storeAdapter.changeList(bean.getStorelist());
					storesCountTitle = "附近有"+response.getData().getTotal()+"家橙果门店";
					// The prefix before the number is three characters long, so the span covers
					// exactly the count. For a total of 12, 家 sits at index 5, and indices 3 to 5
					// select 12, drawn 1.5 times larger in text_color5.
					int index = storesCountTitle.indexOf("家");
					storesCountSpan = new SpannableString(storesCountTitle);
					storesCountSpan.setSpan(new RelativeSizeSpan(1.5f), 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					storesCountSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color5)), 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					storesCountText.setText(storesCountSpan);
					storesCountText.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
			
		});
	}
	
	/**
	 * Requests bd09ll coordinates with GPS enabled and a 1000 ms scan interval, then starts the
	 * client. The geocoder is created here too, so it exists before the first fix asks it for an
	 * address.
	 */
	private void initLocation(){
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		
		geoCoder = GeoCoder.newInstance();
    	geoCoder.setOnGetGeoCodeResultListener(this);
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Shows a toast when the forward lookup returns nothing or reports an error.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success, the district, street and street number are joined with no separator, saved
		// as CoreApplication.userAddress and shown in the location label.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		CoreApplication.userAddress = result.getAddressDetail().district+result.getAddressDetail().street+result.getAddressDetail().streetNumber;
		locationText.setText(result.getAddressDetail().district+result.getAddressDetail().street+result.getAddressDetail().streetNumber);
		
	}
	
	/**
	 * Handles the views registered with click = true in the BindView annotations above.
	 */
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.im_qiyu://七鱼
			// Records the visit with Unicorn, then opens its service screen only when the service
			// reports itself available; otherwise an error dialog is shown.
			Unicorn.trackUserAccess("MainActivity", "客服聊天统计");
			//设置自定义的数据到访客信息中
			if(Unicorn.isServiceAvailable()){
				ConsultSource source = new ConsultSource("oooooo","橙果客服","custom information string");
				Unicorn.openServiceActivity(activity,"橙果客服",source);
			}else{
				activity.showDialogError("服务器繁忙，请稍后");
			}
			break;
		case R.id.im_homepage_location:
			// The retry text set by the location listener after a failure triggers a permission or
			// network hint before locating again, and the client is created if initLocation never
			// ran.
			if(locationText.getText().toString().contains("重新定位")){
				if(GeneralResponse.isNetworkAvailable(activity)) {
					activity.showToast("请检查定位权限是否开启");
			    }else{
			    	activity.showToast("请检查网络是否存在");
			    }
			}
			if(locationClient==null){
				initLocation();
			}else{
				locationClient.start();
			}
			break;
		case R.id.bt_internet_error:
			// Both overlay buttons retry location and reload products and banners; stores follow
			// from the new fix.
			locationClient.start();
			refreshData();
			break;
		case R.id.bt_internet_again:
			locationClient.start();
			refreshData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the client here ends location callbacks that would otherwise touch views of a
		// destroyed fragment; the banner timer ends with it.
		stopBannerTimer();
		locationClient.stop();
	}

	/**
	 * Hides every overlay part, then shows the one chosen by the code: 2 for no network, 0 for
	 * empty, 1 for error. Any other value, such as the 3 used by loadProducts, leaves everything
	 * hidden.
	 */
	public void show_nodata(int show){
		internetLayout.setVisibility(View.GONE);
		internetEmptyLayout.setVisibility(View.GONE);
		internetErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		switch (show) {
		case 2:
			emptyLayout.setVisibility(View.VISIBLE);
			internetLayout.setVisibility(View.VISIBLE);
			break;
		case 0:
			emptyLayout.setVisibility(View.VISIBLE);
			internetEmptyLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			emptyLayout.setVisibility(View.VISIBLE);
			internetErrorLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}




}
