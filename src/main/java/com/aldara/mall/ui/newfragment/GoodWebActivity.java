/*
 * Shows a web page in an AsWebView and acts on the URLs that page navigates to. onResume builds
 * the page URL from the "url" extra plus user fields read from SessionCache. The URL listener set
 * in initWidget checks each navigated URL for fixed fragments and either opens another screen,
 * reloads with parameters, or submits an order. The static loadtoorderurl holds a return address
 * across screens: the listener stores it before leaving for login or authorization, and onResume
 * uses it when the user comes back. File requests from the page open a gallery/camera sheet, and
 * the page's callback waits in mFilePathCallback until onActivityResult delivers the chosen file.
 */
package com.aldara.mall.ui.newfragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.OrderEnter_se_Request;
import com.aldara.mall.bean.api.response.ZM_PayUrlResponse;
import com.aldara.mall.common.core.ShareBoardActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.maintenance.MyMaintenanceActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.reclaim.MyReclaimActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.aldara.mall.ui.zhima.ZhiMaActivity;
import com.aldara.mall.util.AsWebView;
import com.aldara.mall.util.Global;
import com.aldara.mall.util.FilePathResolver;
import com.aldara.mall.view.ActionSheetDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class GoodWebActivity extends com.aldara.mall.common.core.ShareBoardActivity {

    /**
     * Injected from the layout set in setRootView; its inner webView supplies the back history
     * used by onKeyDown and the title-bar back button.
     */
    @BindView(id = R.id.goodsweb)
    public AsWebView goodsweb;

    /**
     * Base page URL from the "url" extra; onResume appends "&token=..." straight onto it, so it is
     * expected to carry a query already, e.g. "...?id=5" becomes "...?id=5&token=...".
     */
    @BindData(key = "url")
    private String goodsUrl;
    /**
     * Only the value "receiver" is checked: pressing the title-bar back button with no page
     * history then opens MainActivity before finishing.
     */
    @BindData(key = "from")
    private String fromPage;

    /**
     * Static, so it is shared by every instance and outlives one. While it contains
     * "uploadID.html", onResume returns early without reloading. onResume clears it after the
     * return path from the Alipay app is used, and onDestroy clears it for the upload page.
     */
    public static String loadtoorderurl;
    /**
     * Last URL built by onResume; the title-bar back button compares it with the page shown after
     * going back.
     */
    private String loadedUrl;

    // 网页选择图片的回调
    public static ValueCallback mFilePathCallback;
    /**
     * These fields stay empty while logged out; each resume overwrites them from SessionCache when
     * logged in, and they are appended as query values.
     */
    private String zmLevelName = "";
    private String zhimaScore = "";
    private String zhimaCertNo = "";
    private String realName = "";
    private String zmLevelDesc = "";
    private String logTag = "GoodWebActivity";//日志记录

    /**
     * Request codes that onActivityResult uses to tell a gallery return from a camera return.
     */
    private static final int REQUEST_PICK_IMAGE = 12;
    private static final int REQUEST_TAKE_PHOTO = 11;
    /**
     * Set by takePhoto before the camera starts; handleCameraResult turns it into the Uri given to
     * the page.
     */
    private File cameraImageFile;
    String userMobile = "";
    String zmRisk = "";
    /**
     * Set when the listener sends the user to LoginActivity. The next resume that finds a login
     * and a return address opens ZhiMaActivity instead of reloading, then clears this flag.
     */
    private boolean returningFromLogin = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_good_web);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; default key handling runs only when there is
        // nothing to go back to.
        boolean isback;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goodsweb.webView.canGoBack()) {
            goodsweb.webView.goBack();
            isback = true;
        } else {
            isback = super.onKeyDown(keyCode, event);
        }
        return isback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the gallery or camera also triggers onResume, and reloading here would
        // replace the upload page that is still waiting for the chosen file.
        if (loadtoorderurl != null && loadtoorderurl.contains("uploadID.html")) {
            return;
        }
        if (SessionCache.isLoggedIn()) {
            zmLevelName = SessionCache.getUserInfo().getZm_lv_name();
            zmLevelDesc = SessionCache.getUserInfo().getZm_lv_desc();
            zhimaCertNo = SessionCache.getUserInfo().getZhima_certno();
            realName = SessionCache.getUserInfo().getReal_name();
            userMobile = SessionCache.getUserInfo().getMobile();
            zhimaScore = SessionCache.getUserInfo().getZhima_score();
            zmRisk = Global.zm_risk;
        }
        // Each null is replaced with "" so that string concatenation does not put the literal text
        // "null" into the query.
        if (zhimaScore == null) {
            zhimaScore = "";
        }
        if (zmRisk == null) {
            zmRisk = "";
        }
        if (zmLevelName == null) {
            zmLevelName = "";
        }
        if (zmLevelDesc == null) {
            zmLevelDesc = "";
        } else {
            // The level description and the real name are URL-encoded so that spaces and non-ASCII
            // text survive as query values; if encoding fails, the raw value is kept.
            try {
                zmLevelDesc = URLEncoder.encode(zmLevelDesc, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        if (zhimaCertNo == null) {
            zhimaCertNo = "";
        }
        if (userMobile == null) {
            userMobile = "";
        }
        if (realName == null) {
            realName = "";
        } else {
            try {
                realName = URLEncoder.encode(realName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Example: goodsUrl "...?id=5" with token "t" and every other field empty gives
        // "...?id=5&token=t&certNo=&realName=...&pageHtml=app&version=2018&zm_risk=".
        loadedUrl = goodsUrl + "&token=" + SessionCache.getToken() + "&certNo=" + zhimaCertNo + "&realName=" + realName + "&userMobile=" + userMobile + "&zhimaScore=" + zhimaScore + "&zm_lv_name=" + zmLevelName + "&zm_lv_desc=" + zmLevelDesc + "&pageHtml=app&version=2018&zm_risk=" + zmRisk;
        //已登录且有待返回的页面
        if (loadtoorderurl != null && SessionCache.isLoggedIn()) {
            // Just back from login, so the next step is authorization; the stored return address
            // is kept for the resume that follows.
            if (returningFromLogin) {
                //跳转至芝麻授权
                Bundle bundle = new Bundle();
                bundle.putString("FromUrl", "GoodWebActivity");
                activity.showActivity(ZhiMaActivity.class, bundle);
                returningFromLogin = false;
            } else {
                // When Global.isGetAlipay is set, the user is returning from the Alipay app.
                if (Global.isGetAlipay) {
                    //从支付宝返回
                    if (Global.isFace && SessionCache.isIdCardVerified()) {
                        // The return address gets the user fields only when its host matches
                        // goodsUrl's, and they start with "?", so the stored address is treated as
                        // having no query. Any other host is loaded unchanged.
                        if (isSameHost(loadtoorderurl)) {
                            loadedUrl = loadtoorderurl + "?" + "token=" + SessionCache.getToken() + "&certNo=" + zhimaCertNo + "&realName=" + realName + "&userMobile=" + userMobile + "&zhimaScore=" + zhimaScore + "&zm_lv_name=" + zmLevelName + "&zm_lv_desc=" + zmLevelDesc + "&pageHtml=app&version=2018&zm_risk=" + zmRisk;
                        } else {
                            loadedUrl = loadtoorderurl;
                        }
                        // Clearing the address and both flags sends later resumes down the normal
                        // reload path.
                        loadtoorderurl = null;
                        Global.isFace = false;
                        Global.isGetAlipay = false;
                        goodsweb.loading(loadedUrl);
                    } else if (!Global.isFace) {
                        //显示不支持页
                        Global.isGetAlipay = false;
                        goodsweb.loading("https://www.mall.example/app/alipay3.0/nonsupport.html?pageHtml=app");
                    }
                } else {
                    // Without the Alipay flag the base page is reloaded, and the return address is
                    // kept for later.
                    goodsweb.loading(loadedUrl);
                }
            }
        } else {  //否则正常载入商品页
            goodsweb.loading(loadedUrl);
        }
        KJLoger.d("载入页面 onResume", "============" + loadedUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upload page is kept only while this screen shows it; a later screen loads its own page.
        if (loadtoorderurl != null && loadtoorderurl.contains("uploadID.html")) {
            // Were it left set, every later instance's onResume would return early and load
            // nothing.
            loadtoorderurl = null;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Branches are tested in order and the first fragment found wins; for example, a URL that
        // contains both "details.html" and "myorder.html" takes the details branch.
        goodsweb.Startload(loadedUrl, false, new AsWebView.UrlListener() {
            @Override
            public void onUrlChanged(WebView view, String url) {
                KJLoger.d("载入页面 initWidget", "============" + url);
                if (url.contains("userLogin.html")) {
                    //登录
                    if (url.contains("?")) {
                        // Takes the value of the first query parameter as the return address:
                        // "userLogin.html?back=/a.html&x=1" stores "/a.html". The limit of 2 keeps
                        // any "=" inside the value. If the first parameter has no "=", the old
                        // address stays.
                        String[] param = url.substring(url.indexOf("?") + 1, url.length()).split("&")[0].split("=", 2);
                        if (param.length > 1) {
                            loadtoorderurl = param[1];
                        }
                    }
                    returningFromLogin = true;
                    activity.showActivity(LoginActivity.class);
                } else if (url.contains("publicAppAuthorize.htm")) {
                    if (url.contains("appBackUrl")) {
                        // The return address is all that follows appBackUrl=, its own query included
                        int start = url.indexOf("appBackUrl=") + "appBackUrl=".length();
                        // If the URL contains "appBackUrl" without "=", indexOf returns -1 and
                        // start becomes 10, which the guard rejects; an empty value after "="
                        // makes start equal the length and is rejected too.
                        // "...?appBackUrl=/pay.html?a=1" stores "/pay.html?a=1".
                        if (start >= "appBackUrl=".length() && start < url.length()) {
                            loadtoorderurl = url.substring(start);
                        }
                    }
                    // Marks the return from LoginActivity so that the next onResume continues to
                    // ZhiMaActivity.
                    returningFromLogin = true;
                    activity.showActivity(LoginActivity.class);
                } else if (url.contains("lezuAppPay")) {
                    //跳转到已租订单页
                    activity.showActivity(MyOrderActivity.class);
                    // Finishing removes this page, so back from the order list does not return
                    // here.
                    finish();
                } else if (url.contains("shareApp")) {
                    // Both share fragments pass the whole URL to the inherited setShareUrl.
                    setShareUrl(url);

                } else if (url.contains("activeShareUrl")) {
                    setShareUrl(url);

                } else if (url.contains("payModeAlicpay")) {
                    //带出参数的url
                    parseShareParams(url);

                } else if (url.contains("operatorEntrance.htm")) {
                    // Stores the return address the same way as the authorization branch, but goes
                    // straight to ZhiMaActivity and leaves returningFromLogin unchanged.
                    if (url.contains("appBackUrl")) {
                        int start = url.indexOf("appBackUrl=") + "appBackUrl=".length();
                        if (start >= "appBackUrl=".length() && start < url.length()) {
                            loadtoorderurl = url.substring(start);
                        }
                    }
                    //跳转至芝麻授权
                    Bundle bundle = new Bundle();
                    bundle.putString("FromUrl", "GoodWebActivity");
                    activity.showActivity(ZhiMaActivity.class, bundle);
                } else if (url.contains("details.html")) {
                    //附加用户参数后载入
                    if (isSameHost(url)) {
                        // The user fields are joined with "&", so the details URL is expected to
                        // carry a query; this branch matches the host first, so the token goes
                        // only to goodsUrl's host.
                        view.loadUrl(url + "&token=" + SessionCache.getToken() + "&certNo=" + zhimaCertNo + "&realName=" + realName + "&userMobile=" + userMobile + "&zhimaScore=" + zhimaScore + "&zm_lv_name=" + zmLevelName + "&zm_lv_desc=" + zmLevelDesc + "&pageHtml=app&version=2018&zm_risk=" + zmRisk);
                    } else {
                        view.loadUrl(url);
                    }

                } else if (url.contains("myorder.html")) {
                    //跳转到我的回收页
                    activity.showActivity(MyReclaimActivity.class);
                    finish();
                } else if (url.contains("index_new.html")) {
                    //主页
                    activity.showActivity(MainActivity.class);
                    finish();
                } else if (url.contains("weixiuorder/") || url.contains("weixiuOrder/")) {
                    activity.showActivity(MyMaintenanceActivity.class);
                    finish();
                } else {
                    if (url.contains("uploadID.html")) {
                        // Storing the upload page makes onResume skip its reload when the user
                        // returns from choosing a photo.
                        loadtoorderurl = url;
                        view.loadUrl(url);
                    } else {
                        view.loadUrl(url);
                    }
                }
            }
        });


        // All four chooser entries show the source sheet and then store the page's callback; the
        // field is set before the user can tap a choice. Returning true from onShowFileChooser
        // tells WebView that the app will deliver the result. The openFileChooser overloads are
        // not in the public WebChromeClient API; older system WebViews call them by name.
        goodsweb.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Callback used in Android 5.0+ for handling file chooser requests.
                KJLoger.d(logTag, "--------调用onShowFileChooser");
                showImageSourceDialog();
                mFilePathCallback = filePathCallback;
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String accept,
                                        String capture) {
                Log.e(logTag, "--------调用openFileChooser");
                showImageSourceDialog();
                mFilePathCallback = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                showImageSourceDialog();
                mFilePathCallback = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                showImageSourceDialog();
                mFilePathCallback = uploadMsg;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Titles containing ".html" are skipped, so a bare file name never replaces the
                // screen title.
                if (!title.contains(".html")) {
                    setTitle(title);
                }
            }
        });

        // Uses the title the AsWebView already has, if it is not empty.
        if (!goodsweb.getTitle().equals("")) {
            titleBar.tvTitle.setText(goodsweb.getTitle());
        }
        //返回按钮
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After stepping back, the screen closes when both the first loaded URL and the
                // current page are details pages, or when the current page is the nonsupport page.
                if (goodsweb.webView.canGoBack()) {
                    goodsweb.webView.goBack();
                    KJLoger.d("goback=====", "loadurl" + loadedUrl + ",gobackUrl" + goodsweb.webView.getUrl());
                    if (loadedUrl.contains("details.html") && goodsweb.webView.getUrl().contains("details.html")) {
                        finish();
                    } else {
                        if (goodsweb.webView.getUrl().contains("nonsupport.html")) {
                            finish();
                        }
                    }
                } else {
                    // With no history, a "receiver" origin goes to MainActivity; every other
                    // origin just finishes.
                    if (fromPage != null && fromPage.equals("receiver")) {
                        activity.showActivity(MainActivity.class);
                        finish();
                    } else {
                        finish();
                    }
                }


            }
        });

    }

    /**
     * 解析url参数并提交芝麻免押订单
     */
    private void parseShareParams(String ShareUrl) {
        //带出参数的url
        HashMap<String, String> paramsMap = new HashMap<>();
        // Only the text after the first "?" is parsed. Pairs are split on "=" and kept only when
        // there are exactly two parts, so a value containing "=" or a key with no value is
        // dropped, and a repeated key keeps its last value. Example: "a=1&b=x%20y" gives a="1",
        // b="x y". Keys that are absent reach the setters below as null.
        if (ShareUrl.contains("?")) {
            String conString = ShareUrl.substring(ShareUrl.indexOf("?") + 1, ShareUrl
                    .length());
            String[] paramsArray = conString.split("&");
            for (int i = 0; i < paramsArray.length; i++) {
                String[] pair = paramsArray[i].split("=");
                //注意 key和value的值
                if (pair.length == 2) {
                    KJLoger.d(pair[0], "===================" + URLDecoder.decode(pair[1]));
                    paramsMap.put(pair[0], URLDecoder.decode(pair[1]));
                }
            }
        }
        // The remaining fields are fixed values for a lease order paid online through the Alipay
        // app; the return_url scheme is where the payment app sends the user back.
        OrderEnter_se_Request se_orderRequest = new OrderEnter_se_Request();
        se_orderRequest.setNamespace("order");
        se_orderRequest.setType("saveleaseorder");
        se_orderRequest.setReturn_url("zmpayresult://ZMPayResultActivity");
        se_orderRequest.setOrder_lease_pay_mode("C");
        se_orderRequest.setPay_type("alicpay");   //支付方式
        se_orderRequest.setPay_channel("alipayapp");   //支付方式
        se_orderRequest.setSource(paramsMap.get("source"));
        se_orderRequest.setOrder_getgoods("express");
        se_orderRequest.setAction_type("lease");
        se_orderRequest.setOrder_pay_type("online");
        se_orderRequest.setPay_src_type("");
        se_orderRequest.setPay_src_money("");
        se_orderRequest.setDeductible_flag("1");
        se_orderRequest.setIs_receipt("0");
        se_orderRequest.setOrder_goods_id(paramsMap.get("order_goods_id"));//商品id
        se_orderRequest.setRemarks(paramsMap.get("remarks"));  //备注信息
        se_orderRequest.setOrder_lease(paramsMap.get("order_lease"));  //租期
        se_orderRequest.setArea_id(paramsMap.get("area_id")); //地区
        se_orderRequest.setOrder_recive_address(paramsMap.get("order_recive_address"));  //订单地址
        se_orderRequest.setOrder_consignee(paramsMap.get("order_consignee"));   //收货人
        se_orderRequest.setOrder_recive_phone(paramsMap.get("order_recive_phone")); //收货手机
        // The risk value comes from Global, not from the page URL.
        se_orderRequest.setZm_risk(Global.zm_risk);

        // On success the app URL from the response is opened in Alipay; otherwise the inherited
        // showDialog shows the failed response.
        remote.queryForLoading(se_orderRequest, ZM_PayUrlResponse.class, new ResponseCallback<ZM_PayUrlResponse>() {
            @Override
            public void onResponse(ZM_PayUrlResponse zm_payUrlResponse) {
                if (ZM_PayUrlResponse.isSuccess(zm_payUrlResponse)) {
                    //支付宝接口
                    launchAlipay(zm_payUrlResponse.getData().getAppUrl());
                } else {
                    showDialog(zm_payUrlResponse);
                }
            }
        });
    }

    /**
     * Compares hosts case-insensitively, so hosts that differ only in letter case match. A null
     * URL, a null goodsUrl or a URL with no host returns false.
     */
    private boolean isSameHost(String url) {
        if (url == null || goodsUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(goodsUrl).getHost());
    }

    /**
     * 拉起支付宝的方法
     */
    private void launchAlipay(String url) {
        // If Alipay is not installed, a dialog offers to open its download page in a browser
        // instead; cancelling only dismisses the dialog.
        if (isAlipayInstalled()) {
            Uri alipayUrl = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
        } else {
            new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://m.alipay.com"));
                    startActivity(intent);
                }
            }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    /**
     * 获取支付宝是否安装的方法
     */
    private boolean isAlipayInstalled() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    // 选择相册或拍照的对话框
    private void showImageSourceDialog() {
        // The sheet cannot be cancelled by back or by an outside touch, so the page's callback is
        // settled only through one of the three choices.
        final ActionSheetDialog sheet = new ActionSheetDialog(this).builder().setCancelable
                (false).setCanceledOnTouchOutside(false);
        sheet.show();
        sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (arg0 == sheet.tv_pic) {
                    pickImageFromGallery();
                } else if (arg0 == sheet.tv_takephoto) {
                    takePhoto();
                } else if (arg0 == sheet.txt_cancel) {
                    cancelFileChooser();
                }
            }
        });
    }

    private void pickImageFromGallery() {
        // 用户选择照片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore
                .Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image returns to onActivityResult under REQUEST_PICK_IMAGE.
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void takePhoto() {
        //创建拍照存储的图片文件
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "MyPictures";
        //目录不存在时创建
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Each shot gets its own file, named "IvMG_" plus the current milliseconds plus ".jpg",
        // inside Pictures/MyPictures.
        cameraImageFile = new File(path + File.separator + "IvMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        Log.e(logTag, "拍照所存路径: ===" + cameraImageFile.getAbsolutePath());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri;
        // From Android N on, a file Uri passed to another app is refused, so a content Uri from
        // FileProvider (its authority taken from R.string.filepath) is used; older versions take
        // the plain file Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //通过FileProvider创建一个content类型的Uri
            imgUri = FileProvider.getUriForFile(GoodWebActivity.this,
                    getResources().getString(R.string.filepath), cameraImageFile);
            grantUriPermission(getPackageName(), imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        } else {
            imgUri = Uri.fromFile(cameraImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void cancelFileChooser() {
        // Delivering null ends the page's file request with no file; clearing the field stops a
        // settled callback from being used again.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; request codes other than these two are ignored here.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                handleCameraResult(resultCode);
                break;
            case REQUEST_PICK_IMAGE:
                handleGalleryResult(resultCode, data);
                break;
        }
    }

    /**
     * album 结果处理
     * @param resultCode
     * @param data
     */
    private void handleGalleryResult(int resultCode, Intent data) {

        if (mFilePathCallback != null) {
            // A missing intent or any result other than RESULT_OK counts as no choice.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (null != result) {
                // The picked content Uri is resolved to a file path and handed over as a file Uri.
                String selectPath = FilePathResolver.getPath(GoodWebActivity.this, result);
                Uri uri = Uri.fromFile(new File(selectPath));
                // From Lollipop on, the stored callback came from onShowFileChooser and expects an
                // array; below it, it came from openFileChooser and expects a single Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mFilePathCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    mFilePathCallback.onReceiveValue(uri);
                }

            } else {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    /**
     * Camera 结果处理
     * @param resultCode
     */
    private void handleCameraResult(int resultCode) {
        if (mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                // The page gets the file Uri of cameraImageFile, not the FileProvider Uri given to
                // the camera.
                Uri result = Uri.fromFile(cameraImageFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mFilePathCallback.onReceiveValue(new Uri[]{result});
                } else {
                    mFilePathCallback.onReceiveValue(result);
                }
            } else {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }
}
