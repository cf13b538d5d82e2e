/*
 * Collects four photos for an order and uploads them one after another, then opens
 * CleanMsgActivity with the returned image URLs. The state lives in three parallel four-slot
 * structures: bitmaps and photoPaths are lists that always hold four entries, and photoSet is a
 * four-entry boolean array. Each list edit removes an entry and adds one back at the same index,
 * so the lists stay four long. gridItems is a separate list whose size (1 to 4) sets how many grid
 * cells are shown. Cells open a gallery/camera chooser, photoSelectCallback fills a slot, and the
 * right button starts the chained upload once all four slots hold paths.
 */
package com.aldara.mall.ui.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.request.IMG_URLRequest;
import com.aldara.mall.bean.api.response.IMG_URLResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.gallery.imageloader.GalleryImageLoader;
import com.aldara.mall.common.tools.gallery.listener.ImageLoaderPauseListener;
import com.aldara.mall.common.tools.utils.money.Base64Encoder;
import com.aldara.mall.util.ListDataAdapter;
import com.aldara.mall.util.LZGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class LeaseImageActivity extends CoreActivity {

	/**
	 * 图片操作类型,获取
	 */
	private static final String IMAGE_MIME_TYPE = "image/*";
	/**
	 * Injected from the launching bundle under the key "orderDetailBean" and passed on unchanged
	 * to CleanMsgActivity after all uploads finish.
	 */
	@BindData(key="orderDetailBean")
	private OrderDetail.OrderDetailBean orderDetail;// 订单详情
	/* ================= widget start ================ */
	@BindView(id = R.id.btn_leasei_lift, click = true)
	private Button liftButton;

	@BindView(id = R.id.btn_leasei_right, click = true)
	private Button rightButton;

	@BindView(id = R.id.getphoto_img, click = true)
	private ImageView photoImage;
	/**
	 * Semi-transparent overlay shown until the user taps it once; the tap is remembered in shared
	 * preferences under "tuizu".
	 */
	@BindView(id=R.id.zhezhao_layout,click=true)
	private LinearLayout coverLayout;// 第一次进入页面 ，遮罩

	@BindView(id = R.id.banner_vpager)
	private ViewPager bannerPager;
	private ImagePagerAdapter pagerAdapter;
	private List<ImageView> pageViews = new ArrayList<ImageView>();
	/**
	 * Drawables for the guide pages in bannerPager, one ImageView each, built in setupPager.
	 */
	private int[] stepImageIds = { R.mipmap.photo_step1_img,
			R.mipmap.photo_step2_img, R.mipmap.photo_step3_img,
			R.mipmap.photo_step4_img, };

	@BindView(id = R.id.myphoto_gv)
	private LZGridView photoGrid;
	/**
	 * Adapter over gridItems; its binder reads bitmaps and photoSet by cell position, so those
	 * must be updated before notifyDataSetChanged.
	 */
	private ListDataAdapter<Object> gridAdapter;
	/**
	 * Only the size matters (each entry is an empty string): it is the number of visible cells,
	 * growing from 1 up to maxPhotos.
	 */
	private List<Object> gridItems = new ArrayList<Object>();
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * An empty string marks a slot with no photo; widgetClick treats paths longer than one
	 * character as filled.
	 */
	private List<String> photoPaths = new ArrayList<String>();
	/**
	 * Cell index of the last tapped photo button, read by photoSelectCallback to decide which slot
	 * to fill; -1 until any cell is tapped.
	 */
	private int clickedPosition = -1;// 索引
	private int maxPhotos = 4;
	/**
	 * True where a slot holds a user photo; controls the delete button of each cell.
	 */
	private boolean[] photoSet;

	private static final int STEP_ONE = 1;
	private static final int STEP_TWO = 2;
	private static final int STEP_THREE = 3;
	long lastClickTime = 0;

	/* ================= field start ================ */

	private String currentPhotoPath = null;// 当前图片路径
	/**
	 * Accumulates ",url" per uploaded photo; the leading comma is stripped once the chain ends.
	 */
	private String uploadedImages = "";
	/**
	 * Index into photoPaths of the photo currently being uploaded; reset to 0 when the chain ends
	 * or fails.
	 */
	private int uploadIndex = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_lease_image);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// 遮罩设置透明
		coverLayout.getBackground().setAlpha(77);
		
		// Shown only while the preference is still false, i.e. until the overlay has been
		// dismissed once.
		if(!CoreApplication.preferences.getBoolean("tuizu", false)){
		coverLayout.setVisibility(View.VISIBLE);
		}
		// Fills all four slots with the placeholder bitmap and an empty path, so later remove/add
		// calls on indexes 0 to 3 always find an entry.
		photoSet = new boolean[maxPhotos];
		for (int i = 0; i < maxPhotos; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.mipmap.photo2);
			bitmaps.add(bitmap);
			photoPaths.add("");
		}
		setupPager();// 显示导航页
		setupGridAdapter();// 显示4个图片获取方式
	}

	/**
	 * 横竖屏幕切换 自动掉用
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
	}

	private void setupGridAdapter() {
		// Starts with a single cell, which acts as the add button.
		gridItems.add("");// 第一次进入图片获取 只显示一个 图片获取的方式  （拍照和 从相册获取）
		gridAdapter = new ListDataAdapter<Object>(this, gridItems,
				R.layout.item_grid_getphoto, new ListDataAdapter.ViewBinder<Object>() {

					@Override
					public void bindView(View convertView, List<Object> items,
							final int position) {
						ImageButton im_item_lease_photo = (ImageButton) convertView
								.findViewById(R.id.im_item_lease_photo);
						ImageButton im_item_lease_photo_detlete = (ImageButton) convertView
								.findViewById(R.id.im_item_lease_photo_detlete);
						// The delete button is visible only on cells whose slot holds a user
						// photo.
						if (photoSet[position]) {// 图片
							im_item_lease_photo_detlete
									.setVisibility(View.VISIBLE);
						} else {
							im_item_lease_photo_detlete
									.setVisibility(View.INVISIBLE);
						}
						im_item_lease_photo.setImageBitmap(bitmaps
								.get(position));
						im_item_lease_photo
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										lastClickTime = System.currentTimeMillis();// 获取 系统时间 long 类型
										showPhotoChooser();
										// Set after the sheet is shown, but the sheet waits for
										// the user, so the value is in place before
										// photoSelectCallback runs.
										clickedPosition = position;

									}
								});
						im_item_lease_photo_detlete
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Bitmap bitmap = BitmapFactory
												.decodeResource(
														getResources(),
														R.mipmap.photo2);
										// Branches on how many cells are visible. With 2 or 3
										// cells, the tapped slot's entries are removed and a
										// placeholder is inserted at the old last index (1 or 2),
										// keeping the lists four long, and one cell is dropped.
										switch (gridItems.size()) {
										case 2:// 第一种
											bitmaps.remove(position);
											bitmaps.add(1, bitmap);
											photoPaths.remove(position);
											photoPaths.add(1, "");
											gridItems.remove(position);
											gridAdapter.clearItems();
											gridAdapter.replaceItems(gridItems);
											break;
										case 3:// 第二种
											bitmaps.remove(position);
											bitmaps.add(2, bitmap);
											photoPaths.remove(position);
											photoPaths.add(2, "");
											gridItems.remove(position);
											gridAdapter.clearItems();
											gridAdapter.replaceItems(gridItems);
											break;
										case 4:// 第三种
											// With four cells, if slot 0 holds a photo the tapped
											// entry is removed and a placeholder is put at the
											// front, keeping four cells. Otherwise a placeholder
											// goes to index 3 and the grid shrinks to three cells.
											if (photoSet[0]) {
												bitmaps.remove(position);
												bitmaps.add(0, bitmap);
												photoSet[0] = false;
												photoPaths.remove(position);
												photoPaths.add(0, "");
											} else {
												photoPaths.remove(position);
												photoPaths.add(3, "");
												bitmaps.remove(position);
												bitmaps.add(3, bitmap);
												gridItems.remove(position);
												gridAdapter.clearItems();
												gridAdapter.replaceItems(gridItems);
											}
											break;
										default:
											break;
										}
										// Redraws cells so delete buttons and bitmaps match the
										// edited lists.
										gridAdapter.notifyDataSetChanged();
									}
								});
					}
				});
		photoGrid.setAdapter(gridAdapter);
	}

	private void setupPager() {
		for (int i = 0; i < stepImageIds.length; i++) {
			ImageView photoImage = new ImageView(this);
			photoImage.setBackgroundResource(stepImageIds[i]);
			pageViews.add(photoImage);
		}
		pagerAdapter = new ImagePagerAdapter();
		bannerPager.setAdapter(pagerAdapter);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int idx) {

			}

			@Override
			public void onPageScrolled(int idx, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		bannerPager.setCurrentItem(0);
	}

	private void uploadPhotos() {
		dialogLoading.show();
		// Uploads one photo per call, re-decoded from its path to 150x150 and Base64 encoded; the
		// next call is made from the response callback, so requests run strictly one at a time.
		String base64 = Base64Encoder.encode(decodeSampledBitmap(photoPaths.get(uploadIndex)
				.toString(), 150, 150));
		if (base64.equals("")) {
			return;
		}
		IMG_URLRequest request = new IMG_URLRequest();
		request.setBase64("data:image/png;base64," + base64);
		// The size sent is the character length of the Base64 text, not counting the data-URI
		// prefix.
		request.setSize(base64.length() + "");
		remote.img_query(request, IMG_URLResponse.class,
				new ResponseCallback<IMG_URLResponse>() {

					@Override
					public void onResponse(IMG_URLResponse response) {
						// A response without data ends the chain and resets the index, so the next
						// tap of the right button starts again from photo 0.
						if (response.getData() == null) {
							dialogLoading.hide();
							uploadIndex = 0;
							return;
						}
						// Example: URLs "a" then "b" build ",a,b", which becomes "a,b" after the
						// leading comma is removed below.
						uploadedImages = uploadedImages + ","
								+ response.getData().getImg_url();
						uploadIndex++;
						// Recurses until every entry of photoPaths (four) has been uploaded.
						if (uploadIndex < photoPaths.size()) {
							uploadPhotos();
						} else {
							uploadIndex = 0;
							if(uploadedImages.length()>1)
							uploadedImages = uploadedImages.substring(1);
							Bundle bundle = new Bundle();
							bundle.putSerializable("orderDetailBean", orderDetail);
							bundle.putInt("cleantype", 2);
							bundle.putString("image", uploadedImages);
							activity.showActivity(
									CleanMsgActivity.class,
									bundle);
						}
					}

				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.getphoto_img:// 点击空的 图片加号
			showPhotoChooser();
			break;
		case R.id.btn_leasei_lift:
			finish();
			break;
		case R.id.btn_leasei_right:
			int i = 0;
			for (int j = 0; j < maxPhotos; j++) {
				// Counts filled slots; only exactly four lets the upload start, otherwise a toast
				// asks for four photos.
				if (photoPaths.get(j).length() > 1) {
					i++;
				}
			}
			if(i==4){
				// Cleared so URLs from an earlier, interrupted attempt are not carried into this
				// one.
				uploadedImages = "";
				uploadPhotos();
			}else{
				activity.showToast("请按要求提交四张照片");
				return;
			}
			break;
		case R.id.zhezhao_layout:
			coverLayout.setVisibility(View.INVISIBLE);// 空间 隐藏
			// Persists the dismissal so initWidget keeps the overlay hidden on later visits.
			CoreApplication.editor.putBoolean("tuizu", true);
			CoreApplication.editor.commit();
			break;
		default:
			break;
		}
	}

	//显示图片框前面的文字的ActionSheet
	private void showPhotoChooser() {
		// Re-initialises GalleryFinal on every tap with forced square cropping and editing, so
		// both sources return a cropped square image.
		final ThemeConfig theme = ThemeConfig.DEFAULT;
		GalleryImageLoader coreFinalBitmap = new GalleryImageLoader();
		ImageLoaderPauseListener ImageLoaderConfig = new ImageLoaderPauseListener(false, true);
		final FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableCrop(true)
				.setEnableEdit(true).setForceCrop(true).setCropSquare(true).build();
		/** 初始化图片选择器 **/
		GalleryFinal.init(
				new CoreConfig.Builder(this, coreFinalBitmap, theme).setFunctionConfig(functionConfig)
						.setPauseOnScrollListener(ImageLoaderConfig).setNoAnimcation(true).build());
		ActionSheet.createBuilder(LeaseImageActivity.this,
				getSupportFragmentManager()).setCancelButtonTitle("取消(Cancel)")
				.setOtherButtonTitles("打开相册(Open Gallery)", "拍照(Camera)")
				.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
						
					}

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// Button 0 opens the gallery for a single pick and button 1 the camera;
						// both deliver results to photoSelectCallback.
						switch (index) {
						case 0:
							GalleryFinal.openGallerySingle(1001, functionConfig,
									photoSelectCallback);
							break;
						case 1:
							GalleryFinal.openCamera(1000, functionConfig,
									photoSelectCallback);
							break;
						}
					}
				}).show();
		// Runs after the sheet is shown, configuring the global ImageLoader with a 50 MiB disk
		// cache, MD5 file names and LIFO task order.
		initImageLoader(this);
	}

	private void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs(); // Remove for release app
		ImageLoader.getInstance().init(config.build());
	}


	/**
	 * 图片获取成功回调
	 */
	private GalleryFinal.OnHanlderResultCallback photoSelectCallback = new GalleryFinal.OnHanlderResultCallback() {

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// Only the first returned photo is used.
			if (resultList != null) {
				Bitmap bitmap = null;
				currentPhotoPath = resultList
						.get(0)
						.getPhotoPath();
				Log.e("图片添加===", "路劲=============="+currentPhotoPath);
				if (currentPhotoPath != null) {
					bitmap = decodeSampledBitmap(currentPhotoPath, 150, 150);
					Log.e("图片添加===", "photoposition=============="+clickedPosition);
					switch (clickedPosition) {
					// Cell 0 acts as an add button while fewer than four cells show: the photo
					// goes into slot gridItems.size(), then a cell is added. Example: with 1 cell
					// the photo fills slot 1 and the grid grows to 2; after three picks slots 1 to
					// 3 are filled.
					case 0:
						if (gridItems.size() < maxPhotos) {
							Log.e("图片添加===", "在添加图片");
							bitmaps.remove(gridItems.size());// 去掉最后一个原本的照片
							bitmaps.add(gridItems.size(), bitmap);// 把照片添加上
							photoPaths.remove(gridItems.size());
							photoPaths.add(gridItems.size(), currentPhotoPath);
							photoSet[gridItems.size()] = true; // 有了照片改成true
							gridItems.add(""); // 添加多了空图标
							gridAdapter.clearItems();
							gridAdapter.replaceItems(gridItems);
						} else if (gridItems.size() == maxPhotos) {
							Log.e("图片添加===", "替换第0张是图片");
							bitmaps.remove(0);
							bitmaps.add(0, bitmap);
							photoPaths.remove(0);
							photoPaths.add(0, currentPhotoPath);
							photoSet[0] = true;
						}
						break;
					// Cells 1 to 3 simply replace their own slot in place.
					case 1:
						Log.e("图片添加===", "替换第1张是图片");
						bitmaps.remove(1);
						bitmaps.add(1, bitmap);
						photoSet[1] = true;
						photoPaths.remove(1);
						photoPaths.add(1, currentPhotoPath);
						break;
					case 2:
						Log.e("图片添加===", "替换第2张是图片");
						bitmaps.remove(2);
						bitmaps.add(2, bitmap);
						photoSet[2] = true;
						photoPaths.remove(2);
						photoPaths.add(2, currentPhotoPath);
						break;
					case 3:
						Log.e("图片添加===", "替换第3张是图片");
						bitmaps.remove(3);
						bitmaps.add(3, bitmap);
						photoSet[3] = true;
						photoPaths.remove(3);
						photoPaths.add(3, currentPhotoPath);
						break;
					default:
						break;
					}
					Log.e("刷新adapter===", "-------------");
					gridAdapter.notifyDataSetChanged();

				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errormsg) {
			Toast.makeText(LeaseImageActivity.this, errormsg, Toast.LENGTH_SHORT)
					.show();

		}
	};

	/**
	 * Decodes a file scaled to exactly reqWidth x reqHeight. A bounds-only pass reads the size
	 * first, so the full image is never decoded.
	 */
	private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, options);
		int width = options.outWidth;
		int height = options.outHeight;
		float widthRatio = 0;
		float heightRatio = 0;
		// Images already within the requested size keep both ratios at 0, which gives a sample
		// size the decoder treats as 1.
		if (width > reqWidth || height > reqHeight) {
			widthRatio = (float) width / (float) reqWidth;
			heightRatio = (float) height / (float) reqHeight;
		}
		options.inJustDecodeBounds = false;
		// Uses the larger ratio, truncated. Example: 3000x2000 to 150x150 gives ratios 20 and
		// 13.33, so inSampleSize 20, which the decoder may round down to a power of two.
		options.inSampleSize = (int) Math.max(widthRatio, heightRatio);
		WeakReference<Bitmap> bitmap = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(path, options));
		// Final scale ignores aspect ratio; the square crop from GalleryFinal keeps photos from
		// the chooser undistorted.
		return Bitmap.createScaledBitmap(bitmap.get(), reqWidth,
				reqHeight, true); // 填充
	}

	/* ===================== inner class start ========================= */
	private class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Serves the guide pages from pageViews; the same ImageView objects are added and removed,
		 * so each page view is reused rather than recreated.
		 */
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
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

	/* ===================== inner class end ========================= */
}
