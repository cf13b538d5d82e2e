/*
 * Builds the home tab: a grid of goods and a banner carousel with page dots, both filled from two
 * independent network requests started in initWidget. Banner results fill list_img and list_url,
 * after which loadAdvPics creates one page and one dot per image and starts a background thread
 * that posts the current index to viewHandler and advances it every 1.5 seconds. Touching the
 * pager pauses that loop through isContinue, and onDestroy ends it by clearing carouselThread.
 * showState switches between the empty, network and error panels, and the two retry buttons clear
 * the lists and request both data sets again.
 */
package com.aldara.mall.ui.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.HomeGoods;
import com.aldara.mall.bean.api.request.HomeBannerRequest;
import com.aldara.mall.bean.api.request.HomeGoodsRequest;
import com.aldara.mall.bean.api.response.HomeBannerResponse;
import com.aldara.mall.bean.api.response.HomeGoodsResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.util.ListDataAdapter;
import com.aldara.mall.common.tools.view.LZGridView;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.jalrator.lib.core.adapter.ViewPageAdapter;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.custom.CustomFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 首页
 */
public class MainFragment extends CustomFragment {

	@BindView(id = R.id.grid_homepage_product, click = false)
	LZGridView grid_homepage_product;
	@BindView(id = R.id.viewPager, click = true)
	ViewPager viewPager;
	@BindView(id = R.id.camare, click = true)
	ImageView im_home_gujia;

	@BindView(id = R.id.linearlayout, click = false)
	LinearLayout linearlayout;
	@BindView(id = R.id.line_internet_wrong, click = false)
	LinearLayout line_internet_error;
	@BindView(id = R.id.bt_internet_error, click = true)
	Button bt_internet_error;

	@BindView(id = R.id.activity_empty, click = false)
	LinearLayout activityEmpty;

	@BindView(id = R.id.line_empty_internet, click = false)
	LinearLayout line_internet_empty;
	@BindView(id = R.id.bt_empty_again, click = true)
	Button bt_internet_again;
	@BindView(id = R.id.im_empty_internet, click = false)
	ImageView im_empty_internet;
	@BindView(id = R.id.line_internet, click = false)
	LinearLayout line_internet;

	// 物品的列表
	List<HomeGoods> remenList = new ArrayList<HomeGoods>();
	// 图片的数组列表
	List<String> list_img = new ArrayList<String>();
	// 图片的跳转地址数组列表
	List<String> list_url = new ArrayList<String>();
	// 广告图片
	ArrayList<View> advPics = new ArrayList<View>();

	// 主商品列表的适配器
	ListDataAdapter<HomeGoods> remenAdapter;
	// 广告栏小圆点列表
	ImageView[] imageViews = null;
	// 广告栏小圆点
	private ImageView imageView = null;
	/**
	 * Index of the banner page to show next; the carousel thread sends it to viewHandler and then
	 * advances it, wrapping at the number of dots.
	 */
	AtomicInteger what = new AtomicInteger(0);
	// 触摸广告栏时暂停自动轮播
	boolean isContinue = true;
	// 当前的自动轮播线程
	private volatile Thread carouselThread;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_frag1_main, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// The host is cast to CustomActivity; the click handlers call showActivity on it and the
		// banner code uses it as the Context for new views.
		activity = (CustomActivity) getActivity();
		grid_homepage_product.setFocusable(false);
		initGrid();
		loadHomeGoods();
		loadBanner();

	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		// Clearing the field first makes both loop conditions false; interrupt then cuts short a
		// pending 1.5 s sleep, and removing queued messages stops page changes aimed at a
		// destroyed view.
		Thread carousel = carouselThread;
		carouselThread = null;
		if (carousel != null) {
			carousel.interrupt();
		}
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 底部商品展示的GridView列表初始化
	private void initGrid() {
		remenAdapter = new ListDataAdapter<HomeGoods>(
				getActivity(),
				remenList,
				R.layout.goods_grid_item,
				new ListDataAdapter.ViewBinder<HomeGoods>() {

					@Override
					public void bindView(View view, List<HomeGoods> items,
							int position) {
						// Views are looked up on every bind and the tag row is rebuilt from
						// scratch, so a recycled cell never keeps tags from a previous item.
						LinearLayout line_Tag = (LinearLayout) view
								.findViewById(R.id.line_tag);
						LinearLayout line_price = (LinearLayout) view
								.findViewById(R.id.line_price);
						ImageView goods_img = (ImageView) view
								.findViewById(R.id.goods_img);
						ImageView hot = (ImageView) view.findViewById(R.id.hot);
						ImageView neww = (ImageView) view.findViewById(R.id.neww);
						TextView goods_name = (TextView) view
								.findViewById(R.id.goods_name);
						TextView goods_info = (TextView) view
								.findViewById(R.id.goods_info);
						TextView goods_rentnum = (TextView) view
								.findViewById(R.id.goods_rentnum);
						HomeGoods item = items.get(position);

						ImageUtils.displayImage(goods_img, item.getImg());
						goods_name.setText(item.getGname());
						// A null or empty rent price hides the price row with INVISIBLE, which
						// still keeps its space in the layout.
						if (item.getRent_price() != null
								&& item.getRent_price().length() > 0) {
							line_price.setVisibility(View.VISIBLE);
							goods_info.setText(item.getRent_price());
						} else {
							line_price.setVisibility(View.INVISIBLE);
						}
						goods_rentnum.setText(item.getRentnum() + "人已租");

						// hot为热门 1热门 0不热门
						String ishot = item.getHot();
						// 1为刚上架 0为不刚上架
						String isnew = item.getNeww();
						// Only the exact strings "1" and "0" are handled for each flag; any other
						// combination, such as hot "1" with new "2", falls to the last branch and
						// hides both badges.
						if (ishot.equals("1") && isnew.equals("1")) {
							hot.setVisibility(View.VISIBLE);
							neww.setVisibility(View.VISIBLE);
						} else if (ishot.equals("1") && isnew.equals("0")) {
							hot.setVisibility(View.VISIBLE);
							neww.setVisibility(View.INVISIBLE);
						} else if (ishot.equals("0") && isnew.equals("1")) {
							hot.setVisibility(View.INVISIBLE);
							neww.setVisibility(View.VISIBLE);
						} else {
							hot.setVisibility(View.INVISIBLE);
							neww.setVisibility(View.INVISIBLE);
						}
						line_Tag.removeAllViews();

						String score = item.getCapacity();
						String color = item.getColor();
						// After the inserts below, the color tag sits at index 0, the capacity tag
						// at index 1, and this blank view is pushed to the end.
						line_Tag.addView(new View(getActivity()));// 插入一个空白层
						ImageView scoreim = null;
						ImageView colorim = null;
						colorim = new ImageView(getActivity());
						colorim.setPadding(10, 0, 10, 0);
						// Any color other than the three listed falls back to the silver image.
						if (color.equals("金色")) {
							colorim.setImageResource(R.mipmap.gold);
							line_Tag.addView(colorim, 0);
						} else if (color.equals("金粉色")) {
							colorim.setImageResource(R.mipmap.pink);
							line_Tag.addView(colorim, 0);
						} else if (color.equals("深空灰")) {
							colorim.setImageResource(R.mipmap.spacegray);
							line_Tag.addView(colorim, 0);
						} else {
							colorim.setImageResource(R.mipmap.silver);
							line_Tag.addView(colorim, 0);
						}
						scoreim = new ImageView(getActivity());
						scoreim.setPadding(10, 0, 10, 0);
						// For "32GB" the capacity tag shows goodsb12; any capacity not listed uses
						// goodsb10.
						if (score.equals("16GB")) {
							scoreim.setImageResource(R.mipmap.goodsb11);
							line_Tag.addView(scoreim, 1);
						} else if (score.equals("32GB")) {
							scoreim.setImageResource(R.mipmap.goodsb12);
							line_Tag.addView(scoreim, 1);
						} else if (score.equals("64GB")) {
							scoreim.setImageResource(R.mipmap.goodsb13);
							line_Tag.addView(scoreim, 1);
						} else {
							scoreim.setImageResource(R.mipmap.goodsb10);
							line_Tag.addView(scoreim, 1);
						}

					}

				});

		grid_homepage_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The goods id arrives as text, and parseInt throws NumberFormatException unless
				// it is a plain integer. The id, color and capacity go to GoodsDetailsActivity
				// under the keys Goods_id, Color and Capacity.
				int goods_id = Integer.parseInt(remenAdapter.getItem(position)
						.getGoods_id());
				String score = remenAdapter.getItem(position).getCapacity();
				String color = remenAdapter.getItem(position).getColor();
				Bundle bundle = new Bundle();
				bundle.putInt("Goods_id", goods_id);
				bundle.putString("Color", color);
				bundle.putString("Capacity", score);

				activity.showActivity(GoodsDetailsActivity.class, bundle);
			}
		});

		grid_homepage_product.setAdapter(remenAdapter);

	}

	// 使用网络获取首页商品
	private void loadHomeGoods() {

		// 请求商品参数
		HomeGoodsRequest goodsRequest = new HomeGoodsRequest();
		ApiRequestHelper<HomeGoodsResponse> remote = new ApiRequestHelper<>();
		remote.queryForLoading(goodsRequest, HomeGoodsResponse.class,
				new ResponseCallback<HomeGoodsResponse>() {

					@Override
					public void onResponse(HomeGoodsResponse dataResult) {
						// 请求成功则刷新首页列表
						if (dataResult.isSuccess(dataResult)) {
							// 如果请求成功
							remenList = dataResult.getData();
							remenAdapter.clearItems();
							remenAdapter.replaceItems(remenList);
							remenAdapter.notifyDataSetChanged();

						}

					}
				});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		// Both retry buttons do the same reset: the image, URL and goods lists and the dot row are
		// emptied before the banner and goods are requested again.
		case R.id.bt_empty_again:
			list_img.clear();
			list_url.clear();
			remenList.clear();
			linearlayout.removeAllViews();
			loadBanner();
			loadHomeGoods();
			break;
		case R.id.bt_internet_error:
			list_img.clear();
			list_url.clear();
			remenList.clear();
			linearlayout.removeAllViews();
			loadBanner();
			loadHomeGoods();
			break;
		case R.id.camare:
			// A logged-in user is moved to page 2 of the host MainActivity's pager, which requires
			// the host to be MainActivity; otherwise LoginActivity opens with request code 100.
			if (SessionCache.isLoggedIn()) {
				((MainActivity) activity).viewPager.setCurrentItem(2);
			} else {
				activity.showActivityForResult(LoginActivity.class, new Bundle(), 100);
			}
			break;
		default:
			break;
		}

	}

	private void loadBanner() {
		// 请求广告的参数
		HomeBannerRequest bannerRequest = new HomeBannerRequest();
		ApiRequestHelper<HomeBannerResponse> remote = new ApiRequestHelper<>();
		remote.queryForLoading(bannerRequest, HomeBannerResponse.class,
				new ResponseCallback<HomeBannerResponse>() {
					@Override
					public void onResponse(HomeBannerResponse bannerResul) {

						if (bannerResul.isSuccess(bannerResul)) {
							// 图片地址
							showState(3);
							for (int i = 0; i < bannerResul.getData().size(); i++) {
								list_img.add(bannerResul.getData().get(i)
										.getPic());
								list_url.add(bannerResul.getData().get(i)
										.getUrl());
							}
							// 图片展示回调方法
							loadAdvPics(list_img);
						} else {
							// 如果有网，这个数据还是为空的状态，就说明是服务器出bug
							if (!HomeBannerResponse
									.isNetworkAvailable(activity)) {
								showState(2);
							} else {
								showState(1);
							}
						}
					}
				});
	}

	// 图片展示回调方法
	private void loadAdvPics(List<String> list_img) {
		// 初始化广告页面
		for (int i = 0; i < list_img.size(); i++) {
			// One full-size page per image URL, appended to advPics, which backs the pager
			// adapter.
			ImageView imageView = new ImageView(activity);
			ImageUtils.displayImage(
					imageView,
					list_img.get(i));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			advPics.add(imageView);
		}
		// 实例化小圆点的ImageView数组
		imageViews = new ImageView[advPics.size()];
		for (int j = 0; j < list_img.size(); j++) {
			// 新建布局文件
			imageView = new ImageView(activity);
			// 小原点的宽度
			int size = DensityUtils.dip2px(activity, 7.5f);

			// 小原点的间距
			int padding = DensityUtils.dip2px(activity, 5);

			// 向小原点加载图片参数
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					size, size);
			param.setMargins(0, padding, padding, padding);

			imageView.setLayoutParams(param);

			// 数组对应小原点的图片设置
			imageViews[j] = imageView;

			// 初始化第一个点亮
			if (j == 0) {
				imageViews[j].setBackgroundResource(R.mipmap.dotlight);
			} else {
				imageViews[j].setBackgroundResource(R.mipmap.dotgray);
			}
			// 把小原点添加到布局中

			linearlayout.addView(imageViews[j]);
		}
		// 将适配器应用到广告控件中
		viewPager.setAdapter(new ViewPageAdapter(advPics));
		// 广告栏页面改变时监听事件
		viewPager.setOnPageChangeListener(new AdvPageChangeListener(this));
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Down and move pause the carousel, while up or any other action, such as cancel,
				// resumes it; returning false leaves swiping to the ViewPager.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});

		// The inner loop posts the current index and then sleeps in advancePage; while the pager
		// is touched the inner loop stops, and the outer loop keeps the thread alive until it
		// resumes or is replaced.
		final Thread carousel = new Thread(new Runnable() {
			public void run() {
				while (carouselThread == Thread.currentThread()) {
					while (isContinue && carouselThread == Thread.currentThread()) {
						viewHandler.sendEmptyMessage(what.get());
						advancePage();
					}
				}
			}
		});
		// The field is set before start so the thread's identity checks pass from its first
		// iteration.
		carouselThread = carousel;
		carousel.start();

	}

	/**
	 * 根据消息切换广告页
	 */
	final Handler viewHandler = new Handler() {
		// Runs on the looper the handler was created with rather than on the carousel thread;
		// msg.what carries the page index.
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		};
	};

	/**
	 * 执行轮播图 切换任务
	 */
	final void advancePage() {
		// With 3 dots, index 2 becomes 3, exceeds 2 and drops back to 0; the check reads
		// imageViews, so loadAdvPics must have filled it first.
		what.incrementAndGet();
		if (what.get() > (imageViews.length - 1)) {
			what.getAndAdd(-imageViews.length);
		}
		// An interrupt ends the sleep early and is swallowed here; the caller's loop conditions
		// then decide whether the thread stops.
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 根据不同的页面状态显示不同的视图
	 * 
	 * @param pageState
	 *            页面状态
	 */
	public void showState(int pageState) {
		// Every call first hides all five state views, so only the chosen case's panels show: 0
		// empty, 1 error, 2 no network; any other value leaves all hidden.
		line_internet.setVisibility(View.GONE);
		line_internet_empty.setVisibility(View.GONE);
		line_internet_error.setVisibility(View.GONE);
		activityEmpty.setVisibility(View.GONE);
		im_empty_internet.setVisibility(View.GONE);
		switch (pageState) {
		case 0:
			activityEmpty.setVisibility(View.VISIBLE);
			line_internet_empty.setVisibility(View.VISIBLE);
			break;
		case 1:
			activityEmpty.setVisibility(View.VISIBLE);
			line_internet_error.setVisibility(View.VISIBLE);
			break;
		case 2:
			activityEmpty.setVisibility(View.VISIBLE);
			line_internet.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
}
