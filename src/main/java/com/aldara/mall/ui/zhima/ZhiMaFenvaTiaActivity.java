/*
 * Runs the ID-card step of an authorization flow, which starts either normally or from a deep
 * link. A deep link carries signed query values: the server checks them, then returns an
 * authorization URL that is handed to ZhiMaWebActivity. A normal start launches
 * VideoRecegoniseActivity once for each card side. Each returned IdCardInfo is parsed and merged
 * into one PassCardMsg, and the card pictures are kept in static bitmaps. The next button checks
 * the merged fields before passing them to ZhiMaWSActivity, which reads those static bitmaps for
 * upload.
 */
package com.aldara.mall.ui.zhima;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PassCardMsg;
import com.aldara.mall.bean.api.request.ShouquanRequest;
import com.aldara.mall.bean.api.request.ZMRequest;
import com.aldara.mall.bean.api.response.ShouQuanResponse2;
import com.aldara.mall.bean.api.response.ZM_RZReultResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.gallery.imageloader.GalleryImageLoader;
import com.aldara.mall.common.tools.gallery.listener.ImageLoaderPauseListener;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.JsonUtil;
import com.fenvatia.android.idcard.IdCardInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.SystemTool;

public class ZhiMaFenvaTiaActivity extends CoreActivity {
    @BindView(id = R.id.passcard_zheng_img, click = true)
    private ImageView frontCardImg;

    @BindView(id = R.id.passcard_fan_img, click = true)
    private ImageView backCardImg;

    @BindView(id = R.id.next_btn, click = true)
    private Button nextBtn;

    /**
     * Collects the fields from both card sides. mergeCardMsg fills either the validity/issue pair
     * or the personal fields, and the next button reads all of them.
     */
    private PassCardMsg cardMsg;

    private int selectedIndex = -1;
    private String frontImagePath = null;
    private String backImagePath = null;


    private int side = 1;


    /**
     * Stores which side was last requested, 101 for the front and 102 for the back.
     * onActivityResult branches on its own requestCode argument, not on this field.
     */
    private int requestCode = 101;

    /**
     * Static so that ZhiMaWSActivity can Base64-encode them for upload after this screen. They
     * start out null and hold the last front and back pictures assigned here, each scaled to
     * 300x230.
     */
    public static Bitmap zcardbmp;
    public static Bitmap fcardbmp;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_zhi_ma_sq);
    }


    //点击返回直接回到app首页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        activity.showActivity(MainActivity.class);
            Intent intent = new Intent(activity,
                    MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        cardMsg = new PassCardMsg();


        // A launch through a URI scheme carries data, and its params and sign values start the
        // verification path. A plain launch has no data and waits for card scans.
        Intent intent =  getIntent();
        String scheme = intent.getScheme();
        String dataString = intent.getDataString();
        KJLoger.d("支付宝", "==onNewIntent=scheme=" + scheme);
        KJLoger.d("支付宝", "==onNewIntent=dataString=" + dataString);
        Uri data = intent.getData();
        if(data != null){
            handleSchemeUri(data);
        }
        // The title-bar back only finishes this screen, unlike the hardware back key, which goes
        // to MainActivity.
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




    }

    /**
     * URL-encodes the params and sign query values and sends them in a decrypt-and-verify request.
     * Only a response that ZM_RZReultResponse.isSuccess accepts moves on to requestAuthorization.
     * Any other response shows an error dialog and leaves this screen open.
     */
    private void handleSchemeUri(Uri uri){
        if(uri != null){
            String params = uri.getQueryParameter("params");
            String sign = uri.getQueryParameter("sign");
            ZMRequest request =new ZMRequest();
            request.setNamespace("zima");
            request.setType("decryptAndVerifySign");
            request.setFlag("1");
            request.setParams(SystemTool.urlEncode(params));
            request.setSign(SystemTool.urlEncode(sign));
            remote.queryForLoading(request, ZM_RZReultResponse.class, new ResponseCallback<ZM_RZReultResponse>() {
                @Override
                public void onResponse(ZM_RZReultResponse response) {
                    if (ZM_RZReultResponse.isSuccess(response)) {
                        requestAuthorization();
                    } else {
                        showDialogError("您未通过芝麻信用授权(LZ001)。");
                    }
                }
            });
        }
    }

    /**
     * Asks the server for an authorization page, using the cert number (trimmed) and real name
     * cached in SessionCache, with empty pay type and goods id. On success, the returned URL goes
     * to ZhiMaWebActivity under the url key that it binds. On failure, the response is shown in a
     * dialog. This screen finishes in both cases.
     */
    private void requestAuthorization(){
        ShouquanRequest shouquanRequest = new ShouquanRequest();
        shouquanRequest.setNamespace("zima");
        shouquanRequest.setType("zhimaAuthInfoAuthorize");
        shouquanRequest.setCertNo(SessionCache.getUserInfo().getZhima_certno().trim());
        shouquanRequest.setReal_name(SessionCache.getUserInfo().getZhima_real_name());
        shouquanRequest.setPay_type("");
        shouquanRequest.setGoods_id("");
        remote.queryForLoading(shouquanRequest, ShouQuanResponse2.class, new ResponseCallback<ShouQuanResponse2>() {
            @Override
            public void onResponse(ShouQuanResponse2 response) {
                if (GeneralResponse.isSuccess(response)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url",response.getData().getUrl());
                    showActivity(ZhiMaWebActivity.class,bundle);
                    finish();
                }else{
                    activity.showDialog(response);
                    finish();
                }
            }
        });
    }

    /**
     * Tapping either card image opens VideoRecegoniseActivity with request code 101 for the front
     * or 102 for the back, and the scan comes back through onActivityResult.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent = new Intent(this,VideoRecegoniseActivity.class);
        switch (v.getId()) {
            // The checks run in order, and the first failure shows its message and stops: validity
            // present, name present, name and number present, number equal to the session cert
            // number, then expiry more than 10 days away. Only after all pass is the merged
            // PassCardMsg passed on under the cardmsg key that ZhiMaWSActivity binds.
            case R.id.next_btn:
                if(cardMsg.getValid()==null||cardMsg.getValid().equals("")){
                   activity.showToast("请上传身份证正面照");
                    break;
                }

                if(cardMsg.getName()==null||cardMsg.getName().equals("")){
                    activity.showToast("请上传身份证反面照");
                    break;
                }

                String valid=cardMsg.getValid();

                if(valid==null){
                    activity.showToast("请确认身份证正面是否正确，清晰");
                    break;
                }

                if(cardMsg.getName()==null||cardMsg.getNum()==null){
                    activity.showToast("请确认身份证反面是否正确，清晰");
                    break;
                }

                // This is an exact string match against the session cert number, which is not
                // trimmed here, unlike in requestAuthorization.
                if(!cardMsg.getNum().equals(SessionCache.getUserInfo().getZhima_certno())){
                    MyDialogTool.showAnnotationsDialog(ZhiMaFenvaTiaActivity.this,"hint_idno_error");
                    break;
                }

                // A validity value containing the long-term marker skips the date test. Otherwise
                // the text after the first dash is the end date, and its dots are removed to give
                // yyyyMMdd; daysBetween then counts the days from today to that date. The validity
                // hint is shown for 10 days or fewer, for a past date, or when the end date fails
                // to parse, because daysBetween then returns 0.
                if(!valid.contains("长期")&&valid.contains("-")){
                    long day_span=daysBetween(valid.split("-")[1].replace(".",""),today());
                  KJLoger.log("相差天数","====="+day_span);
                    if(day_span<=10){
                        MyDialogTool.showAnnotationsDialog(ZhiMaFenvaTiaActivity.this,"hint_valid_error");
                        break;
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("cardmsg", cardMsg);
                activity.showActivity(ZhiMaWSActivity.class,bundle);
                KJLoger.d("ZhiMaFenvaTiaActivity",cardMsg.toString());
                break;
            // photoCallback reads this field copy to tell the two sides apart, because gallery
            // picks come back with code 1001 instead.
            case R.id.passcard_zheng_img:
                requestCode = 101;
                startActivityForResult(intent,requestCode);
                 break;
            case R.id.passcard_fan_img:
                requestCode= 102;
                startActivityForResult(intent,requestCode);

                break;



        }
    }


    /**
     * Only resultCode 200 with data counts as a scan, so a cancel or any other result leaves
     * everything unchanged. The card text is decoded as GBK. The replace calls flatten value
     * wrappers, so {"name":{"value":"X"}} becomes {"name":"X"}, and they drop U+FFFD characters,
     * letting JsonUtil map the text straight onto PassCardMsg.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==200&&data!=null){
            IdCardInfo info = (IdCardInfo) data.getSerializableExtra("idcardinfo");
            String str = null;
            try {
                str = new String (info.getCharInfo(),"gbk").replace("{\"value\":","").replace("\"}","\"").replace("\uFFFD","");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            KJLoger.d("解析反面信息",str);
            // requestCode picks which picture is updated, but mergeCardMsg decides from the
            // content which fields the text fills. The picture is read from a fixed file path, not
            // from the result intent.
            if(requestCode == 101){
                try {
                    PassCardMsg msg = JsonUtil.getObjectFromJson(str, PassCardMsg.class);
                    KJLoger.d("解析正面面信息",msg.toString());
                    mergeCardMsg(msg);
                } catch (Exception e) {
                    // A parse failure is only logged and the picture below is still refreshed, so
                    // an image can show while its fields stay empty.
                    e.printStackTrace();
                }
                zcardbmp = decodeScaledBitmap("/sdcard/aidtest.jpg",300,230);
                frontCardImg.setImageBitmap(zcardbmp);
            }else if(requestCode == 102){
                try {
                    PassCardMsg mesg = JsonUtil.getObjectFromJson(str, PassCardMsg.class);
                    KJLoger.d("解析反面信息",mesg.toString());
                    mergeCardMsg(mesg);
                } catch (Exception e) {
                    // The same applies here: a parse failure only logs, and the back picture is
                    // still updated.
                    e.printStackTrace();
                }
                fcardbmp=decodeScaledBitmap("/sdcard/aidtest.jpg", 300, 230);
                backCardImg.setImageBitmap(decodeScaledBitmap("/sdcard/aidtest.jpg",300,230));
            }
        }
    }

    /**
     * A result with a non-empty validity fills validity and issue. Otherwise, a non-empty name
     * fills the six personal fields, including the number. A result with neither changes nothing,
     * and a later scan of the same side overwrites the earlier values.
     */
    private void mergeCardMsg(PassCardMsg msg) {
        if (msg.getValid()!=null&&!msg.getValid().equals("")){
            cardMsg.setValid(msg.getValid());
            cardMsg.setIssue(msg.getIssue());
        }else if(msg.getName()!=null&&!msg.getName().equals("")){
            cardMsg.setName(msg.getName());
            cardMsg.setAddr(msg.getAddr());
            cardMsg.setBirt(msg.getBirt());
            cardMsg.setFolk(msg.getFolk());
            cardMsg.setSex(msg.getSex());
            cardMsg.setNum(msg.getNum());
        }

    }

    /**
     * Handles a gallery pick. It keeps the path of the first returned photo and shows a 300x230
     * copy on the front or back image, chosen by this activity's requestCode field. A null list or
     * null path is ignored, and a failure only shows GalleryFinal's message in a toast.
     */
    private GalleryFinal.OnHanlderResultCallback  photoCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                String imagePath = resultList.get(0).getPhotoPath();
                if (imagePath != null) {
                    if (ZhiMaFenvaTiaActivity.this.requestCode == 101) {
                        frontImagePath = imagePath;
                        zcardbmp = decodeScaledBitmap(imagePath,300,230);
                        frontCardImg.setImageBitmap(zcardbmp);
                    }else if(ZhiMaFenvaTiaActivity.this.requestCode == 102){
                        backImagePath = imagePath;
                        fcardbmp = decodeScaledBitmap(imagePath,300,230);
                        backCardImg.setImageBitmap(fcardbmp);
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Configures GalleryFinal with the default theme, editing enabled and no animation, then shows
     * an action sheet. Choosing the first option opens a single-photo gallery pick with code 1001,
     * whose result reaches photoCallback. The universal image loader is set up afterwards.
     */
    private void showPhotoPicker() {
        ThemeConfig theme = ThemeConfig.DEFAULT;
        GalleryImageLoader loader = new GalleryImageLoader();
        ImageLoaderPauseListener pauseListener = new ImageLoaderPauseListener(false, true);
        final FunctionConfig functionConfig = new FunctionConfig.Builder().
                setEnableEdit(true).build();
        CoreConfig.Builder builder = new CoreConfig.Builder(activity, loader, theme).
                setFunctionConfig(functionConfig).setPauseOnScrollListener(pauseListener).setNoAnimcation(true);
        GalleryFinal.init(builder.build());
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                GalleryFinal.openGallerySingle(1001, functionConfig, photoCallback);
                                break;
                        }
                    }
                }).show();

        initImageLoader(ZhiMaFenvaTiaActivity.this);
    }

    /**
     * Sets up the shared ImageLoader singleton with lowered thread priority, one cached size per
     * image in memory, an MD5-named disk cache capped at 50 MB, newest-first task order and debug
     * logs.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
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
     * Reads the bounds first, then decodes with an inSampleSize taken from the larger
     * source-to-target ratio, and finally scales to exactly dstWidth by dstHeight, so the aspect
     * ratio is not kept. A 1200x920 source gives ratios 4 and 4, so it is sampled at 4 and decoded
     * at 300x230. A 1000x700 source gives 3.33 and 3.04, truncated to 3. A source within both
     * bounds leaves both ratios at 0, and BitmapFactory treats a sample size below 1 as 1.
     */
    private Bitmap decodeScaledBitmap(String path, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // only reads the image bounds into options
        BitmapFactory.decodeFile(path, options);

        float srcWidth = options.outWidth;
        float srcHeight = options.outHeight;
        float byWidth = 0;
        float byHeight = 0;
        if (srcWidth > dstWidth || srcHeight > dstHeight) {
            byWidth = srcWidth / dstWidth;
            byHeight = srcHeight / dstHeight;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.max(byWidth, byHeight);
        Bitmap argbBitmap = BitmapFactory.decodeFile(path, options);
        WeakReference<Bitmap> bitmapWeakReference = new WeakReference<Bitmap>(argbBitmap);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapWeakReference.get(), dstWidth, dstHeight, true);

        return scaledBitmap;


    }

    /**
     * Parses both yyyyMMdd strings and returns the first minus the second in whole days, truncated
     * toward zero. widgetClick passes the expiry first, so an expiry ten days after today gives
     * 10, and a past expiry gives a negative count. Any parse failure returns 0.
     */
    private long daysBetween(String dateNow, String dateOld){
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        long days=0;
        try {
            date = myFormatter.parse(dateNow);
            Date mydate = myFormatter.parse(dateOld);
            days=(date.getTime()-mydate.getTime())/(24*60*60*1000);
        } catch (Exception e) {
        }

        return days;
    }

    /**
     * Returns the current date in the device's default time zone, in the yyyyMMdd form that
     * daysBetween parses.
     */
    private String today(){
        Date date = new Date();
        SimpleDateFormat SimpleDateFormat =new SimpleDateFormat("yyyyMMdd");
        String c = SimpleDateFormat.format(date);
        return c;
    }

}
