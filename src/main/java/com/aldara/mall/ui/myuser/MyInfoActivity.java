/*
 * Shows and edits the signed-in user's profile. initWidget loads the profile from the server into
 * the fields, locks every input, and makes the title bar's right label a two-step toggle: the
 * first tap unlocks the inputs, and the second tap checks the network and the loaded phone and
 * then posts all fields as one update. Picking a head image through GalleryFinal scales it to
 * 150x150, Base64-encodes it and uploads it at once, and the returned URL is kept in headImageUrl
 * until the next update sends it. The area comes back from SelectAddActivity under request code 9.
 * editMode, sex, areaId, phone and headImageUrl are the state these steps share.
 */
package com.aldara.mall.ui.myuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.IMG_URLRequest;
import com.aldara.mall.bean.api.request.MyinfoRequest;
import com.aldara.mall.bean.api.request.MyinfoUpdateRequest;
import com.aldara.mall.bean.api.response.IMG_URLResponse;
import com.aldara.mall.bean.api.response.MyinfoResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.common.tools.character.date.BirthPickerPopup;
import com.aldara.mall.common.tools.gallery.imageloader.GalleryImageLoader;
import com.aldara.mall.common.tools.gallery.listener.ImageLoaderPauseListener;
import com.aldara.mall.common.tools.utils.money.Base64Encoder;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.address.SelectAddActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

public class MyInfoActivity extends CoreActivity {

    private static final int MODE_VIEW = 1;
    private static final int MODE_SAVE = 2;
    private static final int MODE_ERROR = 3;

    /** MIME type for image selection */
    private static final String MIME_IMAGE_TYPE = "image/*";

    /**
     * click = true makes the binding route taps on this view to widgetClick. The same holds for
     * the sex, birthday and area rows. All four stay disabled, and so deliver no clicks, until
     * edit mode is entered.
     */
    @BindView(click = true, id = R.id.rim_myinfo_head)
    private RoundedImageView headImage;

    @BindView(id = R.id.et_myinfo_nick)
    private EditText nicknameEdit;

    @BindView(id = R.id.et_myinfo_name)
    private EditText realnameEdit;

    @BindView(click = true, id = R.id.rela_myinfo_sex)
    private RelativeLayout sexLayout;

    @BindView(click = true, id = R.id.rela_myinfo_date)
    private RelativeLayout birthdayLayout;

    @BindView(click = true, id = R.id.rela_myinfo_add)
    private RelativeLayout addressLayout;

    @BindView(id = R.id.et_myinfo_adddetils)
    private EditText addressDetailEdit;

    @BindView(id = R.id.et_myinfo_phone)
    private EditText phoneEdit;

    @BindView(id = R.id.tv_myinfo_date)
    private TextView birthdayText;

    @BindView(id = R.id.tv_myinfo_sex)
    private TextView sexText;

    @BindView(id = R.id.tv_myinfo_add)
    private TextView areaText;

    // 0: viewing, 1: editing
    private int editMode = 0;
    /**
     * Sex code sent in the update: 0 or 1, from the loaded profile or the sex dialog. It keeps its
     * previous value when the server returns any other code, while the label then shows only a
     * hint.
     */
    private int sex = 0;
    /**
     * Base64 text of the last picked head image after scaling. It is empty when decoding failed,
     * and uploadHeadImage then sends nothing.
     */
    String headBase64 = "";
    /**
     * Head image URL sent with the update. It comes from the loaded profile and is replaced when
     * an upload responds. Because the upload is asynchronous, a save made before the response
     * arrives still sends the previous URL.
     */
    String headImageUrl = "";
    /**
     * Phone from the last successful profile load, not the edit field. While it is null the save
     * tap reloads the profile instead of saving.
     */
    private String phone;
    /**
     * Area id sent with the update. It is set from the loaded profile or from the
     * SelectAddActivity result.
     */
    private String areaId;
    long lastSyncTime = 0;
    /**
     * Created in initWidget. The gallery callback appends the pick, reads entry 0 and clears the
     * list, so entry 0 is always the current pick.
     */
    private java.util.List<PhotoInfo> selectedMedia;
    private BirthPickerPopup datePicker;

    private String pendingAddressId = null;

    /**
     * Receives the result of both the gallery pick and the camera shot opened in showHeadPicker.
     * reqid is not checked, so both requests are handled alike.
     */
    private GalleryFinal.OnHanlderResultCallback galleryListener = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqid, List<PhotoInfo> resultList) {
            // A null result list leaves the current head image and headBase64 as they are.
            if (resultList != null) {
                selectedMedia.addAll(resultList);
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.user_head).showImageForEmptyUri(R.mipmap.user_head).showImageOnLoading(R.mipmap.user_head).build();
                final PhotoInfo photoInfo = selectedMedia.get(0);
                final ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage("file://" + photoInfo.getPhotoPath(), headImage, options);
                // This decode runs separately from the display above. Its result feeds only the
                // upload.
                Bitmap scaled = decodeScaledBitmap(photoInfo.getPhotoPath(), 150, 150);
                headBase64 = scaled == null ? "" : Base64Encoder.encode(scaled);
                // The upload starts as soon as a pick arrives, before the user saves.
                uploadHeadImage();
                selectedMedia.clear();
            }
        }

        // Decodes the file twice. The first pass reads only the size. The second pass decodes with
        // a sample size taken from the larger of the two size ratios. The result is then stretched
        // to exactly viewWidth x viewHeight without keeping the aspect ratio. Example: a 1200x900
        // file with a 150x150 target gives ratios 8.0 and 6.0, so inSampleSize is 8, the decode
        // gives about 150x112, and that is scaled to 150x150.
        public Bitmap decodeScaledBitmap(String pathName, int viewWidth, int viewHeight) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight.
            bounds.inJustDecodeBounds = true;
            bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(pathName, bounds);
            int realWidth = bounds.outWidth;
            int realHeight = bounds.outHeight;
            float scaleByWidth = 0f;
            float scaleByHeight = 0f;
            // The ratios are computed only when one side exceeds the target. Otherwise both stay
            // 0, and a sample size below 1 decodes at full size.
            if (realWidth > viewWidth || realHeight > viewHeight) {
                scaleByWidth = realWidth / (float) viewWidth;
                scaleByHeight = realHeight / (float) viewHeight;
            }
            bounds.inJustDecodeBounds = false;
            // The cast truncates. For example, ratios 2.7 and 1.9 give a sample size of 2.
            bounds.inSampleSize = (int) Math.max(scaleByWidth, scaleByHeight);
            Bitmap decoded = BitmapFactory.decodeFile(pathName, bounds);
            // An unreadable file gives null here. The caller turns that into an empty headBase64,
            // which skips the upload.
            if (decoded == null) {
                return null;
            }
            return Bitmap.createScaledBitmap(decoded, viewWidth, viewHeight, true);
        }

        @Override
        public void onHanlderFailure(int reqid, String errormsg) {
            Toast.makeText(MyInfoActivity.this, errormsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_info);
    }

    /**
     * The order of steps is: retry buttons, an asynchronous profile load, the media list, the date
     * picker, and then the title bar toggle. The fields are filled later, when the load responds.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        initRetryListeners();
        loadUserInfo();
        selectedMedia = new ArrayList<>();

        // Initialize date picker with listener
        datePicker = new BirthPickerPopup(this);
        // The picked date is written into birthdayText, and updateUserInfo reads it back from
        // there as the birthday to send.
        datePicker.setListener(new BirthPickerPopup.OnBirthSelectedListener() {
            @Override
            public void onBirthSelected(String birthDate) {
                birthdayText.setText(birthDate);
            }
        });
        titleBar.tv_title_right.setVisibility(View.VISIBLE);
        titleBar.tv_title_right.setTextColor(MyInfoActivity.this.getResources().getColor(R.color.color_c1CB377));
        // editMode is 0 on entry, so every input starts disabled and the right label shows the
        // edit text.
        if (editMode == 0) {
            titleBar.tv_title_right.setText("\u7f16\u8f91");
            realnameEdit.setEnabled(false);
            nicknameEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            addressDetailEdit.setEnabled(false);
            addressLayout.setEnabled(false);
            birthdayLayout.setEnabled(false);
            sexLayout.setEnabled(false);
            headImage.setEnabled(false);
        }
        titleBar.tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only unlocks the inputs and switches the label. It sends no
                // request.
                if (editMode == 0) {
                    titleBar.tv_title_right.setText("\u4fdd\u5b58");
                    realnameEdit.setEnabled(true);
                    nicknameEdit.setEnabled(true);
                    phoneEdit.setEnabled(true);
                    addressDetailEdit.setEnabled(true);
                    addressLayout.setEnabled(true);
                    birthdayLayout.setEnabled(true);
                    sexLayout.setEnabled(true);
                    headImage.setEnabled(true);
                    editMode = 1;

                } else if (editMode == 1) {
                    // No internet
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        showDialogError("请检查网络后重试");
                    }
                    // Profile not loaded yet - load it again before saving
                    else if (phone == null) {
                        loadUserInfo();
                    }
                    // Phone contains "zmapp" - cannot modify info
                    else if (phone.contains("zmapp")) {
                        showToast("账号未进行真实信息认证，暂不能更新信息，在本应用下单后即可更新为真实信息！");
                    } else {
                        // This is the only path that sends the update, and it runs only when the
                        // network is up and a loaded phone exists.
                        updateUserInfo();
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rim_myinfo_head:
                showHeadPicker();
                break;
            case R.id.rela_myinfo_sex:
                showSexDialog();
                break;
            case R.id.rela_myinfo_date:
                // The birthday popup is shown anchored at the bottom of the birthday row.
                datePicker.showAtBottom(birthdayLayout);
                break;
            case R.id.rela_myinfo_add: {
                Bundle bundle = new Bundle();
                // Request code 9 is the one onActivityResult matches to read the chosen area.
                activity.showActivityForResult(SelectAddActivity.class, bundle, 9);
            }
            break;
        }
    }

    /**
     * Requests the profile with type "userinfo". On success it copies each value into its view,
     * and an empty value gets a hint instead of text. Failures are split three ways: code S1000
     * shows the empty layout, a missing network shows the network layout, and anything else shows
     * a toast plus the error layout. The retry buttons on those layouts call this method again.
     */
    private void loadUserInfo() {
        ApiRequestHelper helper = new ApiRequestHelper<>();
        MyinfoRequest request = new MyinfoRequest();
        request.setType("userinfo");
        helper.queryForLoading(request, MyinfoResponse.class, new ResponseCallback<MyinfoResponse>() {
            @Override
            public void onResponse(MyinfoResponse response) {
                if (MyinfoResponse.isSuccess(response)) {
                    activityEmpty.hidden();
                    // Once set, this lets the save tap go on to updateUserInfo.
                    phone = response.getData().getPhone();
                    areaId = response.getData().getArea_id();
                    headImageUrl = response.getData().getHeard_img_url();
                    // A null or empty URL shows the default head drawable instead of loading an
                    // image.
                    if (headImageUrl != null && !headImageUrl.equals("")) {
                        ImageUtils.showImage(headImage,
                                headImageUrl, R.mipmap.user_head_moren);
                    } else {
                        headImage.setImageResource(R.mipmap.user_head_moren);
                    }
                    if (response.getData().getNickname().equals("")) {
                        nicknameEdit.setHint("\u6635\u79f0\u672a\u8bbe\u7f6e");
                    } else {
                        nicknameEdit.setText(response.getData().getNickname());
                    }

                    if (response.getData().getRealname().equals("")) {
                        realnameEdit.setHint("\u672a\u5b9e\u540d\u8ba4\u8bc1");
                    } else {
                        realnameEdit.setText(response.getData().getRealname());
                    }

                    // Server code "0" maps to sex 0 and "1" maps to sex 1. The sex dialog uses the
                    // same codes.
                    if (response.getData().getSex().equals("0")) {
                        sex = 0;
                        sexText.setText("\u7537");
                    } else if (response.getData().getSex().equals("1")) {
                        sex = 1;
                        sexText.setText("\u5973");
                    } else {
                        sexText.setHint("\u8bf7\u586b\u5199\u60a8\u7684\u6027\u522b");
                    }
                    if (response.getData().getBirthday().equals("")) {
                        birthdayText.setHint("\u672a\u8bbe\u7f6e");
                    } else {
                        birthdayText.setText(response.getData().getBirthday());
                    }
                    // The area is tested by its id, but the label shows the area name.
                    if (response.getData().getArea_id().equals("")) {
                        areaText.setHint("\u8bf7\u9009\u62e9\u6240\u5728\u5730\u533a");
                    } else {
                        areaText.setText(response.getData().getArea_name());
                    }
                    if (response.getData().getAddress().equals("")) {
                        addressDetailEdit.setHint("\u672a\u586b\u5199");
                    } else {
                        addressDetailEdit.setText(response.getData().getAddress());
                    }
                    if (response.getData().getPhone().equals("")) {
                        phoneEdit.setHint("\u8bf7\u6dfb\u52a0\u60a8\u7684\u8054\u7cfb\u65b9\u5f0f");
                    } else {
                        phoneEdit.setText(response.getData().getPhone());
                    }

                } else if (response.getCode().equals("S1000")) {
                    activityEmpty.lin_empty_show();
                } else if (!GeneralResponse.isNetworkAvailable(activity)) {
                    activityEmpty.lin_internet_show();
                } else {
                    showToast(response);
                    activityEmpty.lin_error_show();
                }
            }
        });
    }

    /**
     * Sends the current text of the inputs together with the stored sex, areaId and headImageUrl
     * as one "updateuser" request. When no birthday was ever set, birthdayText holds only a hint,
     * so an empty string is sent.
     */
    private void updateUserInfo() {
        String nickname = nicknameEdit.getText().toString();
        String realname = realnameEdit.getText().toString();
        String birthday = birthdayText.getText().toString();
        String address = addressDetailEdit.getText().toString();
        // This local variable shadows the phone field. The field keeps the loaded value until the
        // reload after a successful save replaces it.
        final String phone = phoneEdit.getText().toString();
        ApiRequestHelper helper = new ApiRequestHelper<>();
        MyinfoUpdateRequest request = new MyinfoUpdateRequest();
        request.setNickname(nickname);
        request.setRealname(realname);
        request.setSex(sex);
        request.setBirthday(birthday);
        request.setArea(areaId);
        request.setAddress(address);
        request.setPhone(phone);
        request.setType("updateuser");
        request.setHeard_img_url(headImageUrl);

        // On success the response is shown in a dialog, the profile is reloaded, every input is
        // locked again and editMode returns to 0. Account info is then queried. On failure a toast
        // is shown and edit mode stays on.
        helper.updateForLoading(request, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    showDialog(response);
                    if (GeneralResponse.isSuccess(response)) {
                        // Reloading shows the values as the server now holds them.
                        loadUserInfo();
                        titleBar.tv_title_right.setText("\u7f16\u8f91");
                        realnameEdit.setEnabled(false);
                        nicknameEdit.setEnabled(false);
                        phoneEdit.setEnabled(false);
                        addressDetailEdit.setEnabled(false);
                        addressLayout.setEnabled(false);
                        birthdayLayout.setEnabled(false);
                        sexLayout.setEnabled(false);
                        headImage.setEnabled(false);
                        editMode = 0;
                    }
                    new UserAccountService().queryUserInfo(new ResponseCallback<UserInfoResponse>() {
                        @Override
                        public void onResponse(UserInfoResponse response) {
                            if (UserInfoResponse.isSuccess(response)) {
                            }
                        }
                    });
                } else {
                    showToast(response);
                }
            }
        });
    }

    /**
     * Builds a two-row list from the parallel arrays pic and name. Each row maps "image" to
     * iv_imageview and "sex" to tv_name. The tapped row index becomes the sex code.
     */
    public void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int[] pic = new int[]{R.mipmap.man, R.mipmap.women};
        String[] name = new String[]{"\u7537", "\u5973"};
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < pic.length; i++) {
            Map<String, Object> listem = new HashMap<String, Object>();
            listem.put("image", pic[i]);
            listem.put("sex", name[i]);
            list.add(listem);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.item_dialog_myingfo, new String[]{"image", "sex"},
                new int[]{R.id.iv_imageview, R.id.tv_name});
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Row 0 sets code 0 and row 1 sets code 1, which matches the codes loadUserInfo
                // reads from the server.
                switch (which) {
                    case 0:
                        sex = 0;
                        sexText.setText("\u7537");
                        break;
                    case 1:
                        sex = 1;
                        sexText.setText("\u5973");
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog alt = builder.create();
        alt.show();
    }

    /**
     * Configures GalleryFinal on every tap, then shows an action sheet. The first button opens the
     * gallery with request id 1001 and the second opens the camera with request id 1000. Both
     * results go to galleryListener.
     */
    private void showHeadPicker() {

        ThemeConfig themeConfig = ThemeConfig.DEFAULT;

        GalleryImageLoader imageLoader = new GalleryImageLoader();
        ImageLoaderPauseListener imageLoaderPauseListener = new ImageLoaderPauseListener(false, true);

        // Cropping is forced and set to square, so the picked image is cropped square before
        // galleryListener scales it to 150x150.
        final FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableCrop(true).setEnableEdit(true)
                .setForceCrop(true).setCropSquare(true).build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(imageLoaderPauseListener)
                .setNoAnimcation(true)
                .build();
        // GalleryFinal must be initialised with this config before openGallerySingle or openCamera
        // is called from the sheet.
        GalleryFinal.init(coreConfig);

        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消(Cancel)").setOtherButtonTitles("打开相册(Open Gallery)",
                "拍照(Camera)").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionsheet, boolean bo) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionsheet, int choice) {
                // 0: gallery, 1: camera
                switch (choice) {
                    case 0:
                        GalleryFinal.openGallerySingle(1001, functionConfig, galleryListener);
                        break;

                    case 1:
                        GalleryFinal.openCamera(1000, functionConfig, galleryListener);
                        break;
                    default:
                        break;
                }
            }
        }).show();
        // Runs right after the sheet is shown, before any pick result arrives. galleryListener
        // then displays the pick through ImageLoader.getInstance().
        initImageLoader(this);
    }

    /**
     * Universal Image Loader settings: thread priority NORM_PRIORITY - 2 (5 - 2 = 3), only one
     * cached size per image in memory, MD5-based disk cache file names, LIFO so the newest request
     * loads first, and debug logging.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        configBuilder.threadPriority(Thread.NORM_PRIORITY - 2);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        configBuilder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.writeDebugLogs();
        ImageLoader.getInstance().init(configBuilder.build());
    }

    /**
     * Upload photo
     */
    private void uploadHeadImage() {
        // An empty headBase64 means nothing was decoded, so no request is made.
        if (!headBase64.equals("")) {
            IMG_URLRequest request = new IMG_URLRequest();
            // The size sent is the length of the Base64 text, not the image's byte count. For
            // example, 40,000 characters gives "40000".
            request.setBase64("data:image/png;base64," + headBase64);
            request.setSize("" + headBase64.length());
            // The response only updates headImageUrl. Nothing reaches the profile until the user
            // saves, and when the response has no data the previous URL stays.
            remote.img_query(request, IMG_URLResponse.class, new ResponseCallback<IMG_URLResponse>() {
                @Override
                public void onResponse(IMG_URLResponse response) {
                    if (response.getData() != null) {
                        headImageUrl = response.getData().getImg_url();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            ret = super.dispatchTouchEvent(event);
        } else {
            if (getWindow().superDispatchTouchEvent(event)) {
                ret = true;
            } else
                ret = onTouchEvent(event);
        }
        return ret;
    }

    private void initRetryListeners() {
        // Both retry buttons on the empty layout rerun the profile load.
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUserInfo();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUserInfo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 9 is handled, so backing out of the area
        // screen keeps the current areaId.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 9:
                    // areaId always takes the returned "address_id". The label changes only when
                    // at least one of the two extras is non-null.
                    areaId = data.getExtras().getString("address_id");
                    String str = data.getExtras().getString("str");
                    if (areaId == null && str == null) {

                    } else {
                        areaText.setText(str);
                    }
                    break;
            }
        }
    }
}
