/*
 * Hosts a web page in an activity and routes where the page goes: onResume builds the page address
 * by adding the session's token and user fields as query parameters, and the URL listener set in
 * initWidget checks each address the page moves to and either loads it, opens a native screen, or
 * starts an order request. The static loadtoorderurl carries a return address across screens: it
 * is set when the page sends the user to login or the ZhiMa screen, and onResume uses it once the
 * session is logged in and ZhiMa-passed. waitingZhimaAuth links a login started from the
 * authorization page to the ZhiMa screen shown when the user comes back. Order fields parsed from
 * a page address are posted through remote, and a good reply opens the returned payment address in
 * an external app.
 */
package com.aldara.mall.ui.maintenance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.OrderEnter_se_Request;
import com.aldara.mall.bean.api.response.ZM_PayUrlResponse;
import com.aldara.mall.common.core.ShareBoardActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.reclaim.MyReclaimActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.aldara.mall.ui.zhima.ZhiMaActivity;
import com.aldara.mall.util.AsWebView;
import com.aldara.mall.util.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class MaintenWebActivity extends ShareBoardActivity {
    /**
     * Static, so the value outlives this instance and is seen by every later one; onResume,
     * onDestroy and the URL listener all read or set it.
     */
    public static String loadtoorderurl; //待跳转到的页面

    @BindView(id = R.id.goodsweb)
    public AsWebView goodsweb;

    /**
     * The parameters added to this address start with '&', so it needs its own '?' query for them
     * to be read as parameters.
     */
    @BindData(key = "url")
    private String pageUrl;

    /**
     * The address built last, either in onResume or in the listener; the title bar's back button
     * checks it for list.html.
     */
    private String fullUrl;

    /**
     * Profile values copied from the session on each resume; null becomes empty, and only zmLvDesc
     * and realName are percent-encoded before they go into the query.
     */
    private String zmLvName = "";
    private String zmLvDesc = "";
    private String zhimaScore ="";
    private String certNo = "";
    private String realName = "";

    private String TAG = "MaintenWebActivity";

    String userMobile = "";
    String zmRisk = "";

    /**
     * Set when the authorization page is reached without a token, so that the first onResume after
     * login opens ZhiMaActivity once and then clears it.
     */
    private boolean waitingZhimaAuth = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_good_web);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the web history; with no history, or for any other
        // key, the superclass handles the event.
        boolean bRes = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && goodsweb.webView.canGoBack()) {
            goodsweb.webView.goBack();
            bRes = true;
        } else {
            bRes = super.onKeyDown(keyCode, event);
        }
        return bRes;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(loadtoorderurl!=null&&loadtoorderurl.contains("uploadID.html")){ //处于上传证件页时不重新加载
            return;
        }

        // When logged out these fields are not refreshed and keep the values from the last resume.
        if (SessionCache.isLoggedIn()) {
            zmLvName = SessionCache.getUserInfo().getZm_lv_name();
            zmLvDesc = SessionCache.getUserInfo().getZm_lv_desc();
            certNo = SessionCache.getUserInfo().getZhima_certno();
            realName = SessionCache.getUserInfo().getReal_name();
            zhimaScore = SessionCache.getUserInfo().getZhima_score();
            userMobile = SessionCache.getUserInfo().getMobile();

            zmRisk = Global.zm_risk;
        }

        // Nulls become empty strings so that the concatenation below does not write the text
        // "null" into the query.
        if(zhimaScore==null){
            zhimaScore = "";
        }
        if(zmRisk==null){
            zmRisk = "";
        }

        if(zmLvName==null){
            zmLvName = "";
        }
        if(certNo==null){
            certNo = "";
        }
        if(userMobile==null){
            userMobile = "";
        }

        if(zmLvDesc==null){
            zmLvDesc = "";
        }else{
            // If encoding throws, the exception is ignored and the raw value stays in the field.
            try {
                zmLvDesc = URLEncoder.encode(zmLvDesc,"UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        if(realName==null){
            realName = "";
        }else{
            try {
                realName = URLEncoder.encode(realName, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // For pageUrl ".../p.html?id=1" and token T the result reads
        // ".../p.html?id=1&token=T&certNo=..." and ends with the fixed pageHtml, version and
        // zm_risk fields.
        fullUrl = pageUrl + "&token=" + SessionCache.getToken() + "&certNo=" + certNo + "&realName=" + realName +
                "&userMobile=" + userMobile + "&zhimaScore=" + zhimaScore + "&zm_lv_name=" +zmLvName +
                "&pageHtml=app&version=2018&zm_risk=" + zmRisk;


        if(loadtoorderurl!=null&&SessionCache.isLoggedIn()){//跳转地址

            //登录已经通过，  等待芝麻认证
            if(!SessionCache.isZhimaPassed()&&waitingZhimaAuth){
                // With the flag cleared, later resumes skip this branch and stay on the loading
                // paths below.
                Bundle bundle = new Bundle();
                bundle.putString("FromUrl", "MaintenWebActivity");
                activity.showActivity(ZhiMaActivity.class,bundle);
                waitingZhimaAuth = false;
            }else if(SessionCache.isZhimaPassed()){//已经登陆和已经芝麻认证
                // The stored address gets the session parameters only when it is on pageUrl's
                // host; otherwise fullUrl keeps the base address built above, and the stored
                // address is dropped either way.
                if(isPageHost(loadtoorderurl)){
                    fullUrl = loadtoorderurl + "?&token=" + SessionCache.getToken() +
                            "&certNo=" + certNo +
                            "&realName=" + realName +
                            "&userMobile=" + userMobile +
                            "&zhimaScore=" + zhimaScore +
                            "&zm_lv_name=" + zmLvName +
                            "&pageHtml=app&version=2018&zm_risk=" + zmRisk;
                }

                loadtoorderurl = null;
                goodsweb.loading(fullUrl);
            }else{
                // Logged in but neither ZhiMa-passed nor waiting: the stored address is kept for a
                // later resume and the base page loads.
                goodsweb.loading(fullUrl);
            }

        }else{
            // Not logged in, or nothing stored: the base page loads.
            goodsweb.loading(fullUrl);
        }

        KJLoger.d("载入页面 onResume", "============" + fullUrl);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upload page is kept only while this screen shows it; a later screen loads its own page.
        if (loadtoorderurl != null && loadtoorderurl.contains("uploadID.html")) {
            loadtoorderurl = null;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Startload gets fullUrl as it stands when initWidget runs; each address the page then
        // moves to reaches onUrlChanged, where the first matching substring wins, and only the
        // branches that call view.loadUrl make the page follow it.
        goodsweb.Startload(fullUrl,false,new AsWebView.UrlListener(){
            @Override
            public void onUrlChanged(WebView view, String url) {
                KJLoger.d("载入页面 initWidget", "============" + url);
                if(url.contains("userLogin.html")){//跳转到登录页面
                    if(url.contains("?")){//存在跳转的地址
                        // For ".../userLogin.html?back=X&y=1" only the first parameter is read and
                        // split at its first '=', so loadtoorderurl becomes X; a parameter without
                        // '=' stores nothing.
                        String[] param=url.substring(url.indexOf("?")+1, url.length()).split("&")[0].split("=", 2);
                        if(param.length>1){
                            loadtoorderurl=param[1];
                        }
                    }

                    // The page itself does not move; onResume after login reloads and may forward
                    // to the stored address.
                    activity.showActivity(LoginActivity.class);

                }else if(url.contains("publicAppAuthorize.htm")){ //芝麻认证页面
                    if(url.contains("appBackUrl")){//存在跳转的地址
                        // The return address is all that follows appBackUrl=, its own query included
                        int start=url.indexOf("appBackUrl=")+"appBackUrl=".length();
                        if(start>="appBackUrl=".length()&&start<url.length()){
                            loadtoorderurl=url.substring(start);
                        }
                    }

                    // With no token, login comes first; the flag makes onResume show the ZhiMa
                    // screen when login returns without a ZhiMa pass.
                    if(SessionCache.getToken()==null||SessionCache.getToken().equals("")){
                        waitingZhimaAuth = true;
                        activity.showActivity(LoginActivity.class);
                    }else{
                        if(!SessionCache.isZhimaPassed()){//未芝麻认证
                            Bundle bundle = new Bundle();
                            bundle.putString("FromUrl", "MaintenWebActivity");
                            activity.showActivity(ZhiMaActivity.class,bundle);

                        }else if(isPageHost(loadtoorderurl)){
                            fullUrl = loadtoorderurl + "?&token="
                                    + SessionCache.getToken() +
                                    "&certNo=" + certNo +
                                    "&realName=" + realName +
                                    "&userMobile=" + userMobile +
                                    "&zhimaScore=" + zhimaScore +
                                    "&zm_lv_name=" + zmLvName +
                                    "&pageHtml=app&version=2018&zm_risk=" + zmRisk;
                            loadtoorderurl= null;
                            view.loadUrl(fullUrl);
                        }else{
                            loadtoorderurl= null;
                        }
                    }
                }else if(url.contains("lezuAppPay")){
                    // The order list opens and this screen finishes, leaving it off the back
                    // stack.
                    activity.showActivity(MyOrderActivity.class);
                    finish();
                }else if(url.contains("shareApp")){
                    // Share addresses go to the share board and are not loaded, so the page stays
                    // where it is.
                    setShareUrl(url);
                }else if (url.contains("activeShareUrl")) {
                    setShareUrl(url);

                }else if(url.contains("payModeAlicpay")){ //创建订单

                    // Not loaded either: the address only carries the order fields for the request
                    // built in parseShareParams.
                    parseShareParams(url);

                }else if(url.contains("operatorEntrance.htm")){ //运营商认证页面


                    if(url.contains("appBackUrl")){//存在跳转的地址
                        // The return address is all that follows appBackUrl=, its own query included
                        int start=url.indexOf("appBackUrl=")+"appBackUrl=".length();
                        if(start>="appBackUrl=".length()&&start<url.length()){
                            loadtoorderurl=url.substring(start);
                        }
                    }

                    // Unlike the authorization branch, this opens the ZhiMa screen without
                    // checking the token or the ZhiMa state.
                    Bundle bundle = new Bundle();
                    bundle.putString("FromUrl", "MaintenWebActivity");
                    activity.showActivity(ZhiMaActivity.class, bundle);

                }else if(url.contains("details.html") && !isPageHost(url)) {
                    // A details page on another host loads as is; session parameters are added
                    // only for pages on pageUrl's host.
                    view.loadUrl(url);
                }else if(url.contains("details.html")) {
                    // Joined with '&', so the address needs its own query; the token and profile
                    // values are the ones set in the last onResume.
                    String loadUrl = url + "&token=" + SessionCache.getToken() +
                            "&certNo=" + certNo +
                            "&realName=" + realName +
                            "&userMobile=" + userMobile +
                            "&zhimaScore=" + zhimaScore +
                            "&zm_lv_name=" + zmLvName +
                            "&pageHtml=app&version=2018&zm_risk=" + zmRisk;
                    view.loadUrl(loadUrl);
                }else if(url.contains("myorder.html")){
                    activity.showActivity(MyReclaimActivity.class);
                    finish();
                }else if(url.contains("index_new.html")){
                    activity.showActivity(MainActivity.class);
                    finish();
                }else if(url.contains("weixiuorder")||url.contains("weixiuOrder")){
                    activity.showActivity(MyMaintenanceActivity.class);
                    finish();
                }else if(url.contains("uploadID.html")){
                    // Stored so that onResume skips reloading while this page is shown and
                    // onDestroy can clear it.
                    loadtoorderurl = url;
                    view.loadUrl(url);
                }else {
                    // Any address no branch claims is loaded in place.
                    view.loadUrl(url);
                }

            }
        });

        goodsweb.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Titles containing ".html" are skipped, so a file-name title never replaces the
                // screen title.
                if (!title.contains(".html")) {
                    MaintenWebActivity.this.setTitle(title);
                }
            }
        });


        // Shows the web view's title at once if it already has one.
        if (!goodsweb.getTitle().equals("")) {
            titleBar.tvTitle.setText(goodsweb.getTitle());
        }

        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (goodsweb.webView.canGoBack()) {
                    KJLoger.d("goback=====", "loadurl:" + fullUrl + "  ,gobackUrl:" + goodsweb.webView.getUrl());
                    // Back from an address containing list.html closes the screen even when
                    // history exists; elsewhere the button steps back like the back key.
                    if (fullUrl.contains("list.html")) {
                        finish();
                    } else {
                        goodsweb.webView.goBack();
                    }
                } else {
                    finish();
                }
            }
        });


    }

    /**
     * 解析链接中的订单参数，提交订单并获取支付链接
     * @param url 带查询参数的页面地址
     */
    private void parseShareParams(String url) {

        // Each pair is split on every '=', so a value holding '=' gives more than two parts and is
        // dropped, as is a pair with no value; for "?order_goods_id=5&remarks=a%20b" the map holds
        // "5" and "a b".
        Map<String, String> params = new HashMap<>();
        if(url.contains("?")){//存在参数
            String param=url.substring(url.indexOf("?")+1, url.length());
            String[] params_s = param.split("&");
            for(int i=0;i<params_s.length;i++){
                String[] params_k_v=params_s[i].split("=");
                if(params_k_v.length==2){
                    KJLoger.d(params_k_v[0],"==================="+URLDecoder.decode(params_k_v[1]));
                    params.put(params_k_v[0],URLDecoder.decode(params_k_v[1]));
                }
            }
        }

        OrderEnter_se_Request request = new OrderEnter_se_Request();

        // Fixed values for an online lease order; only the goods, lease, area, address and
        // consignee fields come from the page.
        request.setNamespace("order");
        request.setType("saveleaseorder");
        request.setReturn_url("zmpayresult://ZMPayResultActivity");
        request.setOrder_lease_pay_mode("C");
        request.setPay_type("alicpay");
        request.setPay_channel("alipayapp");
        request.setSource("android");
        request.setOrder_getgoods("express");
        request.setAction_type("lease");
        request.setOrder_pay_type("online");

        request.setPay_src_type("");
        request.setPay_src_money("");
        request.setDeductible_flag("1");
        request.setIs_receipt("0");

        // Keys missing from the address give null here.
        request.setOrder_goods_id(params.get("order_goods_id"));
        request.setRemarks(params.get("remarks"));
        request.setOrder_lease(params.get("order_lease"));
        request.setArea_id(params.get("area_id"));
        request.setOrder_recive_address(params.get("order_recive_address"));
        request.setOrder_consignee(params.get("order_consignee"));
        request.setOrder_recive_phone(params.get("order_recive_phone"));


        // Read from Global when the request is built, not from the zmRisk field, so the
        // null-to-empty step of onResume does not apply.
        request.setZm_risk(Global.zm_risk);

        // The reply arrives through the callback: on success the returned app address is opened,
        // and anything else goes to showDialog with the whole response.
        remote.queryForLoading(request, ZM_PayUrlResponse.class, new ResponseCallback<ZM_PayUrlResponse>() {
            @Override
            public void onResponse(ZM_PayUrlResponse response) {
                if (ZM_PayUrlResponse.isSuccess(response)) {
                    openPayUrl(response.getData().getAppUrl());
                } else {
                    showDialog(response);
                }
            }
        });


    }

    /**
     * 打开支付宝支付页面
     * @param url
     */
    private void openPayUrl(String url) {

        // Without an app that accepts the payment scheme, the user is offered the download page,
        // because startActivity with no matching activity throws ActivityNotFoundException.
        if(isAlipayInstalled()){
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else{
            // The positive button opens the download page in whatever app handles web addresses;
            // the negative one only closes the dialog.
            new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?").setPositiveButton("好的",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(intent);
                        }
                    }).setNegativeButton("算了",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }



    }

    /**
     * 判断支付宝客户端是否已安装
     * @return 支付宝客户端是否已安装
     */
    private boolean isAlipayInstalled(){
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return list!=null&&list.size()>0;
    }

    private boolean isPageHost(String url) {
        if (url == null || pageUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }
}
