/*
 * Collects a remark and four photos for an order and submits them as a franchise request. The user
 * picks photos from the gallery or camera into a grid. Each photo is then uploaded, one at a time,
 * as a base64 string to an image endpoint. The returned URLs are joined with commas and sent with
 * the order id and remark, and the screen closes on success. photoBitmaps, photoPaths and
 * photoSelected are parallel per-slot lists of maxPhotos entries, while the size of photoItems
 * sets how many grid cells are shown. A pager shows four step images, and a one-time overlay stays
 * visible until tapped.
 */
package com.aldara.mall.ui.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.request.FranchRequest;
import com.aldara.mall.bean.api.request.IMG_URLRequest;
import com.aldara.mall.bean.api.response.IMG_URLResponse;
import com.aldara.mall.bean.api.response.XzOrderResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.gallery.imageloader.GalleryImageLoader;
import com.aldara.mall.common.tools.gallery.listener.ImageLoaderPauseListener;
import com.aldara.mall.common.tools.utils.money.Base64Encoder;
import com.aldara.mall.util.LZGridView;
import com.aldara.mall.util.ListDataAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 开通免赔
 */
public class OpenFranchiseActivity extends CoreActivity{

    /**
     * Injected under the key "orderDetailBean"; only its order id is read, in submitFranchise, so
     * the screen must be opened with this value bound.
     */
    @BindData(key = "orderDetailBean")
    private OrderDetail.OrderDetailBean orderDetail;
    /**
     * Created in initWidget, shown when an upload starts, and hidden when the image endpoint
     * returns no data or when the submit response arrives.
     */
    com.jalrator.lib.core.widget.LoadingDialog progressDialog;


    @BindView(id = R.id.banner_vpager)
    private ViewPager banner_vpager;
    @BindView(id = R.id.myphoto_gv)
    private LZGridView myphoto_gv;

    /**
     * click = true routes taps on this view, the photo image and the overlay to widgetClick.
     */
    @BindView(id = R.id.startmp_btn, click = true)
    private Button startmp_btn;

    @BindView(id = R.id.getphoto_img, click = true)
    private ImageView getphoto_img;
    @BindView(id = R.id.zhezhao_layout, click = true)
    private LinearLayout zhezhao_layout;


    @BindView(id = R.id.content_txt)
    private EditText content_txt;

    @Override
    public void setRootView() {
        setContentView(R.layout.layout_open_franchise);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        progressDialog = new com.jalrator.lib.core.widget.LoadingDialog(this);
        // An alpha of 77 out of 255 makes the overlay background about 30% opaque.
        zhezhao_layout.getBackground().setAlpha(77);
        // The preference defaults to false, so the overlay shows on the first visit; widgetClick
        // stores true once the overlay is tapped.
        boolean guideDismissed=CoreApplication.preferences.getBoolean("mianpei",false);
        if (!guideDismissed) {
            zhezhao_layout.setVisibility(View.VISIBLE);
        }
        // photoSelected must exist before initPhotoGrid, because the grid's bindView reads it for
        // every cell.
        photoSelected=new boolean[maxPhotos];
        // Each slot is filled with the placeholder bitmap and an empty path, so all three slot
        // lists hold exactly maxPhotos entries and the later remove/add by index stays in range.
        for (int i = 0; i < maxPhotos; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.photo2);
            photoBitmaps.add(bitmap);
            photoPaths.add("");
        }
        initBanner();
        initPhotoGrid();

    }

    /**
     * Uploads the photo at uploadIndex and, from the response callback, calls itself for the next
     * slot until every path is sent. Each response appends ",url" to uploadedImageUrls. After the
     * last slot, the leading comma is cut and submitFranchise runs. With URLs a and b, the
     * accumulator goes ",a" then ",a,b" and is sent as "a,b".
     */
    private void uploadImages(){
        progressDialog.show();

        // The submit button is re-enabled at each step, so it stays disabled only from the tap
        // until the first upload call.
        startmp_btn.setEnabled(true);
        // Each photo is decoded to 300x300 before encoding, which bounds the size of each request.
        Bitmap b1 = loadScaledBitmap(photoPaths.get(uploadIndex).toString(), 300, 300);
        String str = Base64Encoder.encode(b1);
        if (!str.equals("")) {
            IMG_URLRequest imgRequest = new IMG_URLRequest();
            // The image goes out as a data URI, and its size field is the character length of the
            // base64 text.
            imgRequest.setBase64("data:image/png;base64,"+str);
            imgRequest.setSize(""+str.length());

            remote.img_query(imgRequest, IMG_URLResponse.class, new ResponseCallback<IMG_URLResponse>() {
                @Override
                public void onResponse(IMG_URLResponse response) {
                    // When the endpoint returns no data, the chain stops and uploadIndex resets,
                    // so a later tap starts again from slot 0.
                    if (response.getData() == null) {
                        progressDialog.hide();
                        uploadIndex = 0;
                        return;
                    }
                    uploadedImageUrls += "," + response.getData().getImg_url();
                    uploadIndex++;
                    // widgetClick only starts the chain when all four paths are set, so every step
                    // uploads a picked photo.
                    if (uploadIndex < photoPaths.size()) {
                        uploadImages();
                    }
                    else{
                        uploadIndex = 0;

                        // The length check keeps substring(1) from running on an empty
                        // accumulator.
                        if(uploadedImageUrls.length()>1)
                            uploadedImageUrls = uploadedImageUrls.substring(1);

                        submitFranchise();
                    }
                }
            });
        }
    }
  /**
   * Builds the franchise request from fixed namespace, type and action values plus the order id,
   * the remark text and the comma-joined image URLs. It shows the response through showDialog and
   * closes the activity only when the response reports success.
   */
  private void submitFranchise(){
      ApiRequestHelper apiRequestHelper= new ApiRequestHelper<>();
      FranchRequest franchRequest = new FranchRequest();
      franchRequest.setNamespace("order");
      franchRequest.setType("franchiseorder");
      franchRequest.setOrder_id(orderDetail.getOrder_id());
      franchRequest.setAction_type("expay");
      franchRequest.setOrder_remark(content_txt.getText().toString());
      franchRequest.setRent_image(uploadedImageUrls);
      apiRequestHelper.query(franchRequest, XzOrderResponse.class, new ResponseCallback<XzOrderResponse>() {
          @Override
          public void onResponse(XzOrderResponse response) {
              Log.e("免赔订单", "======" + response.getMsg());
              progressDialog.hide();
              showDialog(response);

              if(XzOrderResponse.isSuccess(response))
                  finish();
          }
      });
  }

    private final static String IMAGE_MIME = "image/*";
    private BannerPagerAdapter bannerAdapter;
    private ListDataAdapter<Object> photoAdapter;
    private final static int MODE_ONE = 1;
    private final static int MODE_TWO = 2;
    private final static int MODE_THREE = 3;


    /**
     * Filled once by initBanner; the pager adapter adds and removes these same ImageView
     * instances.
     */
    private List<ImageView> bannerViews = new ArrayList<ImageView>();
    private int[] stepImageIds = new int[]{
            R.mipmap.photo_step1_img,
            R.mipmap.photo_step2_img,
            R.mipmap.photo_step3_img,
            R.mipmap.photo_step4_img};
    /**
     * Its size is the grid's cell count. It starts with one entry and grows by one for each photo
     * added through cell 0, up to maxPhotos.
     */
    private List<Object> photoItems = new ArrayList<Object>();
    private List<Bitmap> photoBitmaps = new ArrayList<Bitmap>();
    private List<ImageView> photoImageViews = new ArrayList<ImageView>();
    private List<String> photoPaths = new ArrayList<>();
    private boolean[] photoSelected;
    /**
     * Set to the tapped grid cell before the picker opens. When the picker is opened from
     * getphoto_img it keeps its last value, and while it is -1 no slot case in the result callback
     * matches.
     */
    private int photoIndex = -1;
    private int maxPhotos = 4;
    long lastClickTime = 0;
    private String selectedPhotoPath = null;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.startmp_btn:

                // Trimming rejects a remark made only of spaces.
                if(content_txt.getText().toString().trim().length()<1){
                    activity.showToast("请填写免赔申请原因");
                    break;
                }

                // Placeholder paths are empty, so the count reaches 4 only when every slot holds a
                // picked photo.
                int count =0;
                for(int i =0;i<maxPhotos;i++){
                    if(photoPaths.get(i).length()>1){
                        count++;
                    }
                }
                if(count!=4){
                    activity.showToast("请按要求提交四张照片");
                    break;
                }
                // The accumulator is cleared before the chain starts so URLs from an earlier
                // attempt are not sent again.
                startmp_btn.setEnabled(false);
                uploadedImageUrls = "";
                uploadImages();


                break;
            case R.id.zhezhao_layout:
                // The stored flag keeps the overlay hidden on later visits, since initWidget only
                // shows it while the flag is false.
                zhezhao_layout.setVisibility(View.INVISIBLE);
                CoreApplication.editor.putBoolean("mianpei", true);
                CoreApplication.editor.commit();

                break;
            case R.id.getphoto_img:
                showPhotoChoice();
                break;
        }
    }
    /**
     * Re-initialises GalleryFinal's global config on every call, then shows a sheet whose first
     * option opens a single-pick gallery (request 1001) and whose second opens the camera (request
     * 1000). Both report to photoSelectCallback, which uses photoIndex to choose the slot.
     */
    private void showPhotoChoice() {

        ThemeConfig themeConfig = ThemeConfig.DEFAULT;
        GalleryImageLoader imageLoader = new GalleryImageLoader();
        //停止滚动时，自动加载图片
        ImageLoaderPauseListener pause = new ImageLoaderPauseListener(false,true);
        //配置功能
        final FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableEdit(true)
                .build();
        //配置全局参数
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pause)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册","拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                GalleryFinal.openGallerySingle(1001, functionConfig, photoSelectCallback);
                                break;
                            case 1:
                                GalleryFinal.openCamera(1000, functionConfig, photoSelectCallback);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
        // The shared ImageLoader is configured again each time the picker sheet is shown.
        initImageLoader(this);
    }

    /**
     * Takes the first returned photo, decodes it to 300x300, and writes the bitmap and path into
     * the slot chosen by photoIndex, marking that slot selected.
     */
    private GalleryFinal.OnHanlderResultCallback photoSelectCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> photoList) {

            if(photoList!=null){
                selectedPhotoPath = photoList.get(0).getPhotoPath();
                if(selectedPhotoPath!=null){
                    Bitmap bitmap = loadScaledBitmap(selectedPhotoPath,300,300);
                    switch (photoIndex){
                        // Cell 0 acts as the add button. While there are fewer than four cells,
                        // the photo goes into slot photoItems.size() and a cell is appended. For
                        // example, with one cell the photo fills slot 1 and the grid grows to two
                        // cells. Once there are four cells, slots 1 to 3 are filled, and the next
                        // pick through cell 0 fills slot 0.
                        case 0:
                            if(photoItems.size()<maxPhotos){
                                photoBitmaps.remove(photoItems.size());
                                photoBitmaps.add(photoItems.size(),bitmap);
                                photoPaths.remove(photoItems.size());
                                photoPaths.add(photoItems.size(), selectedPhotoPath);
                                photoSelected[photoItems.size()] = true;


                                photoItems.add("");
                                photoAdapter.clearItems();
                                // Replacing the adapter items is what makes the grid show the new
                                // cell count.
                                photoAdapter.replaceItems(photoItems);
                            }
                            else if(photoItems.size()==maxPhotos) {
                                photoBitmaps.remove(0);
                                photoBitmaps.add(0, bitmap);

                                photoPaths.remove(0);
                                photoPaths.add(0, selectedPhotoPath);

                                photoSelected[0] = true;
                            }
                            break;
                        // Cells 1 to 3 replace their own slot in place; the cell count does not
                        // change.
                        case 1:

                            photoBitmaps.remove(1);
                            photoBitmaps.add(1, bitmap);
                            photoSelected[1] = true;

                            photoPaths.remove(1);
                            photoPaths.add(1, selectedPhotoPath);
                            break;
                        case 2:

                            photoBitmaps.remove(2);
                            photoBitmaps.add(2,bitmap);
                            photoSelected[2] = true;

                            photoPaths.remove(2);
                            photoPaths.add(2, selectedPhotoPath);
                            break;
                        case 3:

                            photoBitmaps.remove(3);
                            photoBitmaps.add(3,bitmap);
                            photoSelected[3] = true;

                            photoPaths.remove(3);
                            photoPaths.add(3, selectedPhotoPath);
                            break;
                    }
                    // Redraws the cells so the new bitmap and its delete button appear.
                    photoAdapter.notifyDataSetChanged();

                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(OpenFranchiseActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Lowers loader threads two steps below normal priority, uses MD5 file names, caps the disk
     * cache at 50 * 1024 * 1024 = 52,428,800 bytes, and serves the newest requests first.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * First decodes only the bounds, then sets inSampleSize to the integer part of the larger
     * width or height ratio, decodes the file, and stretches the result to exactly targetWidth x
     * targetHeight. For a 1200x900 file and a 300x300 target, the ratios are 4 and 3, so the
     * sample size is 4, the decode is 300x225, and the bitmap is stretched to 300x300. A file no
     * larger than the target keeps both ratios at 0, which BitmapFactory treats as a sample size
     * of 1.
     */
    private Bitmap loadScaledBitmap(String path, int targetWidth, int targetHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 不返回bitmap 返回bounds
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        int width = options.outWidth;
        int height = options.outHeight;
        float scaleX = 0, scaleY = 0;
        if (width > targetWidth || height > targetHeight) {
            scaleX = (float) width / targetWidth;
            scaleY = (float) height / targetHeight;
        }
        options.inJustDecodeBounds = false;
        // Math.max 缩放比例定为两者中较大
        options.inSampleSize = (int) Math.max(scaleX, scaleY);

        // Decode bitmap with inSampleSize set
        final WeakReference<Bitmap> mImg = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, options));
        // createScaledBitmap does not keep the aspect ratio.
        return Bitmap.createScaledBitmap(mImg.get(),targetWidth,targetHeight,true);
    }
    /**
     * Both ratios stay 0 here, so the file is decoded at full size and then scaled to its own
     * measured dimensions.
     */
    private Bitmap loadBitmap(String path) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 不返回bitmap 返回bounds
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);

        int width = options.outWidth;
        int height = options.outHeight;
        float scaleX = 0, scaleY = 0;

        options.inJustDecodeBounds = false;
        // Math.max 缩放比例定为两者中较大
        options.inSampleSize = (int) Math.max(scaleX, scaleY);


        final WeakReference<Bitmap> mImg = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, options));

        return Bitmap.createScaledBitmap(mImg.get(),width,height,true);
    }
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted literal produces IMG_, then an eight-digit date, an underscore and a
        // six-digit time, with .png appended.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".png";
    }
    /**
     * Starts the grid with one cell. Each cell shows the bitmap of its slot, shows a delete button
     * only for selected slots, opens the picker for that slot on tap, and on delete rearranges the
     * slot lists according to the current cell count.
     */
    private void initPhotoGrid(){
        photoItems.add("");
        photoAdapter = new ListDataAdapter<Object>(this,photoItems,R.layout.item_grid_getphoto,
                new ListDataAdapter.ViewBinder<Object>() {
                    @Override
                    public void bindView(View convertView, List<Object> data, final int mPosition) {
                        ImageButton btn_photo = (ImageButton)convertView.findViewById(R.id.im_item_lease_photo);
                        ImageButton btn_delete = (ImageButton)convertView.findViewById(R.id.im_item_lease_photo_detlete);
                        if(photoSelected[mPosition])
                            btn_delete.setVisibility(View.VISIBLE);
                        else
                            btn_delete.setVisibility(View.INVISIBLE);
                        btn_photo.setImageBitmap(photoBitmaps.get(mPosition));
                        btn_photo.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                // Recording the position tells the result callback which slot to
                                // overwrite.
                                lastClickTime = System.currentTimeMillis();
                                photoIndex = mPosition;
                                showPhotoChoice();
                            }
                        });

                        btn_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bitmap bitmap = BitmapFactory.decodeResource(OpenFranchiseActivity.this.getResources(),
                                        R.mipmap.photo2);
                                // With two or three cells, the slot at the deleted position is
                                // removed and a placeholder is inserted at the last shown index,
                                // so the cell is dropped and the remaining photos shift left. For
                                // example, deleting cell 1 of two leaves one cell showing slot 0.
                                switch (photoItems.size()){
                                    case 2:
                                        photoBitmaps.remove(mPosition);
                                        photoBitmaps.add(1,bitmap);
                                        photoPaths.remove(mPosition);
                                        photoPaths.add(1,"");
                                        photoItems.remove(mPosition);
                                        photoAdapter.clearItems();
                                        photoAdapter.replaceItems(photoItems);
                                        break;
                                    case 3:
                                        photoBitmaps.remove(mPosition);
                                        photoBitmaps.add(2,bitmap);
                                        photoPaths.remove(mPosition);
                                        photoPaths.add(2,"");
                                        photoItems.remove(mPosition);
                                        photoAdapter.clearItems();
                                        photoAdapter.replaceItems(photoItems);
                                        break;
                                    case 4:
                                        // With four cells and slot 0 filled, all slots hold
                                        // photos. The deleted slot is removed and a placeholder is
                                        // put at the front, so cell 0 becomes the add button again
                                        // and the cell count stays at four.
                                        if(photoSelected[0]){
                                            photoBitmaps.remove(mPosition);
                                            photoBitmaps.add(0,bitmap);
                                            photoSelected[0] = false;

                                            photoPaths.remove(mPosition);
                                            photoPaths.add(0,"");

                                        }
                                        else {
                                            // Otherwise slot 0 is the add placeholder. The deleted
                                            // slot is removed, a placeholder is appended at index
                                            // 3, and the cell is dropped.
                                            photoPaths.remove(mPosition);
                                            photoPaths.add(3, "");
                                            photoBitmaps.remove(mPosition);
                                            photoBitmaps.add(3,bitmap);
                                            photoItems.remove(mPosition);
                                            photoAdapter.clearItems();
                                            photoAdapter.replaceItems(photoItems);
                                        }
                                        break;
                                }
                                photoAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
        myphoto_gv.setAdapter(photoAdapter);
    }


    /**
     * Builds one ImageView per step image, with the image set as its background, and shows the
     * first step.
     */
    private void initBanner(){
        for (int i = 0; i < stepImageIds.length; i++) {
            ImageView img = new ImageView(this);
            img.setBackgroundResource(stepImageIds[i]);

            bannerViews.add(img);
        }

        bannerAdapter = new BannerPagerAdapter();
        banner_vpager.setAdapter(bannerAdapter);
        banner_vpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        banner_vpager.setCurrentItem(0);
    }


    /**
     * Serves the prebuilt banner views. instantiateItem returns the view itself as the page key,
     * so isViewFromObject can compare by identity.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerViews.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(bannerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(bannerViews.get(position));

            return bannerViews.get(position);
        }

    }

    /**
     * Index of the next slot to upload; it resets to 0 after the last slot or when the endpoint
     * returns no data.
     */
    int uploadIndex = 0;
    /**
     * Comma-led list of uploaded image URLs, cleared before each submit attempt.
     */
    String uploadedImageUrls ="";

}
