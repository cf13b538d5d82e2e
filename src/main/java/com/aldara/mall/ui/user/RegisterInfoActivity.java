/*
 * Finishes sign-up for a phone number handed in as "default-data" bound data, collecting SMS code,
 * password, nickname, optional invite code and optional avatar, and sending a "register" request.
 * initWidget starts the send-code countdown without sending anything. inputWatcher caches the code
 * and password texts into fields and enables commit only while both are non-empty. Picking an
 * avatar opens the gallery or camera with a forced square crop, shows the image, scales it to
 * 150x150, Base64-encodes it and uploads it at once; the URL returned in imgUrl goes with the
 * registration only if the upload has answered before commit. On success the masked phone is
 * reported to analytics and the app returns to LoginActivity.
 */
package com.aldara.mall.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.aldara.mall.bean.api.request.RegisterRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.bean.api.response.IMG_URLResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.VerifyCodeCountdown;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.common.tools.gallery.imageloader.GalleryImageLoader;
import com.aldara.mall.common.tools.gallery.listener.ImageLoaderPauseListener;
import com.aldara.mall.common.tools.utils.money.Base64Encoder;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 注册界面
 *
 */
public class RegisterInfoActivity extends CoreActivity {
    /**
     * Injected through the "default-data" binding key; every code request and the registration use
     * this value, since the screen has no phone field.
     */
    @BindData(key = "default-data")
    private String mobile;
    /**
     * Written only by inputWatcher. Commit stays disabled until both fields are non-empty, so
     * register always sees non-null values here.
     */
    private String codeText;
    private String passwordText;
    private String nickName;
    @BindView(click = true, id = R.id.rim_register_info_head)
    private RoundedImageView headImage;
    @BindView(id = R.id.et_register_info_code)
    private EditText codeEdit;
    @BindView(id = R.id.et_register_info_password)
    private EditText passwordEdit;
    @BindView(id = R.id.et_register_info_nickname)
    private EditText nicknameEdit;
    @BindView(id = R.id.et_register_info_invitecode)
    private EditText inviteCodeEdit;
    @BindView(click = true, id = R.id.bt_register_info_code)
    private Button sendCodeButton;
    @BindView(click = true, id = R.id.bt_register_info_commit)
    private Button commitButton;
    //返回上一页面
    @BindView(click = true, id = R.id.btn_back)
    private LinearLayout backLayout;
    @BindView(id = R.id.tv_title)
    private TextView titleView;

    /**
     * Scratch list for one picker result; it is cleared after each pick, so index 0 is always the
     * photo just chosen.
     */
    private List<PhotoInfo> photoList;

    /**
     * Empty means no avatar has been picked; uploadHeadImage does nothing in that case.
     */
    private String imageBase64 = "";
    /**
     * Set asynchronously by the upload callback; it stays empty until a response with data
     * arrives.
     */
    private String imgUrl = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register_info);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // The countdown starts on entry, so sending another code has to wait until it ends.
        new VerifyCodeCountdown(sendCodeButton).startCountdown();
        // Kept disabled until inputWatcher sees both code and password filled in.
        commitButton.setEnabled(false);
        codeEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        photoList = new ArrayList<>();

        titleView.setText("注册");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void uploadHeadImage() {
        if (!imageBase64.equals("")) {
            IMG_URLRequest img_url = new IMG_URLRequest();
            // The Base64 text is wrapped in a data URI prefix before sending.
            img_url.setBase64("data:image/png;base64," + imageBase64);
            // The size sent is the length of the Base64 string, not the decoded byte count: a
            // 4000-character string sends "4000".
            img_url.setSize(imageBase64.length() + "");
            remote.img_query(img_url, IMG_URLResponse.class, new ResponseCallback<IMG_URLResponse>() {
                @Override
                public void onResponse(IMG_URLResponse response) {
                    // A response without data leaves imgUrl unchanged, so an earlier URL, if any,
                    // is kept.
                    if (response.getData() != null) {
                        imgUrl = response.getData().getImg_url();
                    }
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // While offline, avatar, send-code and commit clicks all stop here after the toast.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showToast(getResources().getString(R.string.isNetwork));
            return;
        }
        switch (v.getId()) {
            //上傳頭像
            case R.id.rim_register_info_head:
                chooseHeadImage();
                break;
            //發送驗證碼
            case R.id.bt_register_info_code:
                sendVerifyCode();
                break;
            //確認資料無誤，向後臺申請注冊
            case R.id.bt_register_info_commit:
                register();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // 点击输入框以外的部分时隐藏键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(view, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    //發送驗證碼
    private void sendVerifyCode() {
        VerifyCodeCountdown countdown = new VerifyCodeCountdown(sendCodeButton);
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        // Uses the bound mobile, so the code always goes to the number handed in.
        request.setMobile(mobile);
        request.setType("sendMessage");//注册发送验证码用sendMessage
        request.setNamespace("base");
        countdown.sendVerifyCode(activity, request,
                new ResponseCallback<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        if (GeneralResponse.isSuccess(response)) {
                            activity.showToast(response);
                        } else {
                            activity.showToast(response);
                        }
                    }
                });

    }

    //發送註冊
    private void register() {
        nickName = nicknameEdit.getText().toString();
        String inviteCode = inviteCodeEdit.getText().toString();
        // Only the untrimmed length is checked here: "abc12" (5 characters) shows the error and
        // sends nothing.
        if (passwordText.length() < 6) {
            showDialogError("密码不能少于6位");
        } else {
            UserAccountService accountService = new UserAccountService();
            RegisterRequest registerRequest = new RegisterRequest();
            registerRequest.setMobile(mobile);
            registerRequest.setLogin_password(passwordText);
            registerRequest.setNick_name(nickName);
            registerRequest.setRand(codeText);
            registerRequest.setType("register");
            // toString gives the field's text, so the promoter code is always set, possibly to an
            // empty string.
            if (inviteCode != null) {
                registerRequest.setPromoter_code(inviteCode);
            }
            // Only a URL the upload has already returned is attached; an upload still in flight is
            // not waited for.
            if (!imgUrl.equals("") && imgUrl != null) {
                Log.i("==img_url=", imgUrl);
                registerRequest.setHeard_img_url(imgUrl);
            }

            accountService.updateRegister(registerRequest,
                    new ResponseCallback<GeneralResponse>() {
                        @Override
                        public void onResponse(GeneralResponse response) {
                            // The server result is shown as a dialog whether it succeeded or
                            // failed.
                            showDialog(response);
                            if (GeneralResponse.isSuccess(response)) {
                                reportRegisterSuccess(mobile);
                                Intent intent = new Intent();
                                intent.setClass(RegisterInfoActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // setFlags replaces the value set by addFlags, so only
                                // FLAG_ACTIVITY_CLEAR_TOP takes effect; if a LoginActivity is
                                // already in the task, the activities above it, this one included,
                                // are removed.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Attached to both the code and password fields; each change re-reads both texts, so either
     * field can change the button state.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // These cached texts are the values register later sends.
            codeText = codeEdit.getText().toString();
            passwordText = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(codeText)
                    || TextUtils.isEmpty(passwordText)) {
                commitButton.setEnabled(false);
            } else {
                commitButton.setEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //插入圖片
    private void chooseHeadImage() {

        final ThemeConfig theme = ThemeConfig.DEFAULT;

        final GalleryImageLoader imageLoader = new GalleryImageLoader();

        ImageLoaderPauseListener pauseListener = new ImageLoaderPauseListener(false, true);

        // Crop is forced and square, so the picked image is normally square before it is scaled to
        // 150x150 below.
        final FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCrop(true)
                .setEnableEdit(true)
                .setForceCrop(true)
                .setCropSquare(true)
                .build();


        // GalleryFinal is set up again on every tap with this loader, theme and crop
        // configuration, before the picker can open.
        GalleryFinal.init(new CoreConfig.Builder(this, imageLoader, theme).setFunctionConfig(functionConfig).setPauseOnScrollListener(pauseListener).setNoAnimcation(true).build());

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消(Cancel)")
                .setOtherButtonTitles("打开相册(Open Gallery)", "拍照(Camera)")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                        switch (index) {

                            // 0 打开相册
                            case 0:
                                // Gallery (1001) and camera (1000) share galleryListener, which
                                // handles both without checking the request code.
                                GalleryFinal.openGallerySingle(1001, functionConfig, galleryListener);
                                break;
                            case 1:
                                GalleryFinal.openCamera(1000, functionConfig, galleryListener);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();


        // Runs when the sheet is shown, before the user can pick, so displayImage in the callback
        // uses this loader.
        initImageLoader(this);
    }

    private GalleryFinal.OnHanlderResultCallback galleryListener = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                photoList.addAll(resultList);
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.mipmap.user_head)
                        .showImageForEmptyUri(R.mipmap.user_head)
                        .showImageOnLoading(R.mipmap.user_head)
                        .build();//构建完成

                // Reads index 0 because the list is cleared after every pick, so it holds only
                // this result.
                PhotoInfo photo = photoList.get(0);

                ImageLoader.getInstance().displayImage("file://" + photo.getPhotoPath(), headImage, defaultOptions);
                // The encoded avatar is the 150x150 scaled bitmap, not the original file.
                imageBase64 = Base64Encoder.encode(decodeScaledBitmap(photo.getPhotoPath(), 150, 150));
                // The upload starts right after the pick, so imgUrl can be set before the user
                // commits.
                uploadHeadImage();
                photoList.clear();
            }
        }

        // The first decode reads only the bounds. The sample size is the larger of the two ratios
        // truncated to an int: for 1200x900 and a 150x150 limit, hRatio is 8 and vRatio is 6, so
        // inSampleSize is 8 and the decode gives about 150x112. createScaledBitmap then stretches
        // it to exactly 150x150, ignoring aspect ratio. If both sides are within the limit, the
        // ratios stay 0, and BitmapFactory treats a sample size of 0 as 1.
        public Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(path, opt);
            int srcWidth = opt.outWidth;
            int srcHeight = opt.outHeight;
            float hRatio = 0f;
            float vRatio = 0f;
            if (srcWidth > maxWidth || srcHeight > maxHeight) {
                hRatio = (float) srcWidth / (float) maxWidth;
                vRatio = (float) srcHeight / (float) maxHeight;
            }
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = (int) Math.max(hRatio, vRatio);
            // The decoded bitmap is held strongly by bm from here on, so the weak reference does
            // not affect its lifetime.
            Bitmap bm = new WeakReference<>(BitmapFactory.decodeFile(path, opt)).get();
            bm = Bitmap.createScaledBitmap(bm, maxWidth, maxHeight, true);

            return bm;
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker or crop errors are only toasted; the current avatar and imageBase64 are kept.
            Toast.makeText(RegisterInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Called on every avatar tap. Universal Image Loader keeps the first configuration and ignores
     * later init calls.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Priority is two steps below normal so image decoding competes less with the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        //设置不缓存多个尺寸的图片
        config.denyCacheImageMultipleSizesInMemory();
        //*设置为每一个图片设置唯一的名字
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        //*设置SD Card最大的缓存空间
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        //设置任务处理顺序为后进先出
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        //＊输出日志
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }


    //執行上報註冊成功的統計事件
    private void reportRegisterSuccess(String phone) {
        // The phone passes through SystemTool.hidePhoneNumber before it is used as the analytics
        // profile id and as the event's "phone" attribute.
        MobclickAgent.onProfileSignIn(org.kymjs.kjframe.utils.SystemTool.hidePhoneNumber(phone));
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", org.kymjs.kjframe.utils.SystemTool.hidePhoneNumber(phone));
        MobclickAgent.onEvent(activity, "register2_success", map);

    }

}
