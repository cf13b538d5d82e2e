/*
 * Shows a user's Zhima credit verification state and drives the authorization flow through Alipay.
 * When opened from one of three named web screens, it launches the authorization page in Alipay at
 * once and fills the screen from SessionCache; otherwise it asks the server for the current
 * status. Alipay returns through the custom callback scheme, which arrives in onNewIntent, and an
 * orderNo query parameter there triggers an order query. A successful order query updates the
 * layout, SessionCache and Global flags, and every order result then closes the screen. Two
 * layouts, one for a verified user and one for an unverified user, are switched by the status
 * results.
 */
package com.aldara.mall.ui.zhima;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.ZhiMaMsgRequest;
import com.aldara.mall.bean.api.response.ZM_UserRZResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.AlipayLauncher;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.Global;

import java.net.URLEncoder;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class ZhiMaActivity extends CoreUserActivity {
    //判断是否有芝麻信用
    @BindView(id = R.id.lin_zhimahave_empty)
    private LinearLayout haveZhimaLayout;
    /**
     * Exactly one of haveZhimaLayout and noZhimaLayout is made visible by each successful status
     * query or order query.
     */
    @BindView(id = R.id.lin_zhimano_empty)
    private LinearLayout noZhimaLayout;
    //点击去认证成功后修改个人信息
    @BindView(id = R.id.realname_txt)
    private TextView realNameTxt;
    @BindView(id = R.id.realpasscard_txt)
    private TextView certNoTxt;


    AlipayLauncher alipayLauncher;

    //来源页面名称
    @BindData(key = "FromUrl")
    String fromUrl;

    @BindView(id = R.id.startzhima_btn, click = true)
    private Button startZhimaBtn;
    @BindView(id = R.id.updata_txt,click = true)
    private TextView updateTxt;
    @BindView(id = R.id.backno_layout, click = true)
    private LinearLayout backNoLayout;
    @BindView(id = R.id.backhave_layout, click = true)
    private LinearLayout backHaveLayout;
    @BindView(id = R.id.zhima_point_txt)
    private TextView zhimaPointTxt;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_zhi_ma);
    }

    @Override
    protected void onUserReady() {
        // The name of the calling screen picks the path: GoodWebActivity, ReclaimWebActivity and
        // MaintenWebActivity go straight to authorization, while any other name, or no name at
        // all, queries the server.
        if(fromUrl!=null){
            if(fromUrl.equals("GoodWebActivity")||fromUrl.equals("ReclaimWebActivity")||fromUrl.equals("MaintenWebActivity")){
                openAlipayAuth("https://zmhatcher.zmxy.com.cn/creditlife/operatorEntrance.htm?&productId=YOUR_PRODUCT_ID&channel=outapp&callBackUrl=aldara://ZhiMaSQActivity");
                // showZhimaInfo runs right after the Alipay intent is sent, so it shows the cached
                // state from before this authorization; the fresh result comes later through
                // onNewIntent.
                showZhimaInfo();
            }else {
                queryZhimaStatus();
            }
        }else {
            queryZhimaStatus();
        }
    }

    private void showZhimaInfo() {
        // The screen changes only when the cached status counts as passed; otherwise both layouts
        // keep their current visibility.
        if(SessionCache.isZhimaPassed()){
            haveZhimaLayout.setVisibility(View.VISIBLE);
            noZhimaLayout.setVisibility(View.GONE);
            realNameTxt.setText(SessionCache.getUserInfo().getReal_name());
            certNoTxt.setText(SessionCache.getUserInfo().getZhima_certno());
            zhimaPointTxt.setText(SessionCache.getUserInfo().getZm_lv_desc());
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        alipayLauncher = new AlipayLauncher(this);
    }

    /*
   * 判断是否有芝麻信用
   * */
    private void queryZhimaStatus() {
        ZhiMaMsgRequest request = new ZhiMaMsgRequest();
        request.setNamespace("zima");
        request.setType("checkZhimaStatus");
        remote.queryForLoading(request, ZM_UserRZResponse.class, new ResponseCallback<ZM_UserRZResponse>() {
            @Override
            public void onResponse(ZM_UserRZResponse response) {
                // A failed response changes nothing in this callback, so the screen keeps its
                // previous layout.
                if (ZM_UserRZResponse.isSuccess(response)) {
                    // The flag counts as verified when it is "1", "Y" or "true"; any other string,
                    // such as "0" or "N", shows the unverified layout.
                    if (!response.getData().getIsZhimaStatus().equals("1")&& !response.getData().getIsZhimaStatus().equals("Y")&& !response.getData().getIsZhimaStatus().equals("true")) {
                        haveZhimaLayout.setVisibility(View.GONE);
                        noZhimaLayout.setVisibility(View.VISIBLE);
                    } else {
                        haveZhimaLayout.setVisibility(View.VISIBLE);
                        noZhimaLayout.setVisibility(View.GONE);
                        realNameTxt.setText(response.getData().getRealName());
                        certNoTxt.setText(response.getData().getCertNo());
                        // A verified status is also written into SessionCache, so showZhimaInfo
                        // can display it later without another request.
                        SessionCache.getUserInfo().setZhima_certno(response.getData().getCertNo());
                        SessionCache.getUserInfo().setZhima_real_name(response.getData().getRealName());
                        SessionCache.setZhimaStatus("true");
                        zhimaPointTxt.setText(response.getData().getZm_lv_desc());
                    }
                }
            }
        });
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Each layout has its own back area, and both close the screen, since only one layout
            // is visible at a time.
            case R.id.backno_layout:
                finish();
                break;
            case R.id.backhave_layout:
                finish();
                break;
            // Opens the same authorization URL as the web-screen path in onUserReady.
            case R.id.bt_certification_empty:
                //跳转支付宝认证
                openAlipayAuth("https://zmhatcher.zmxy.com.cn/creditlife/operatorEntrance.htm?&productId=YOUR_PRODUCT_ID&channel=outapp&callBackUrl=aldara://ZhiMaSQActivity");
                break;
            case R.id.updata_txt://更新芝麻状态
                queryZhimaStatus();
                break;
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the front and
            // clears the activities above it, this one included.
            case R.id.startzhima_btn://逛起来
                //跳回首页
                Intent intent_getfree=new Intent(activity, MainActivity.class);
                intent_getfree.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_getfree);
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the callback URI delivered as a new intent; when the intent carries no URI, the
        // method ends here.
        String scheme = intent.getScheme();
        intent.getDataString();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String orderNo=uri.getQueryParameter("orderNo");
        KJLoger.d("DepositAlipayActivity", scheme);
        uri.getQueryParameter("params");
        uri.getQueryParameter("sign");

        // Only a non-empty orderNo starts the order query; for example, a callback URI carrying
        // orderNo=123 leads to queryZhimaOrder("123").
        if(uri!=null&&orderNo!=null&&!orderNo.equals("")){
            KJLoger.d("支付宝", "==getSchme=orderNo=" + orderNo);
            queryZhimaOrder(orderNo);
        }
    }

    private void queryZhimaOrder(String str) {
        ZhiMaMsgRequest request = new ZhiMaMsgRequest();
        request.setNamespace("zima");
        request.setType("queryZhimaOrderInfo");
        request.setOrder_no(str);
        remote.queryForLoading(request, ZM_UserRZResponse.class, new ResponseCallback<ZM_UserRZResponse>() {
            @Override
            public void onResponse(ZM_UserRZResponse response) {
                // Success here is decided by the response code "S0000" alone, unlike
                // queryZhimaStatus, which uses isSuccess.
                if (response.getCode().equals("S0000")) {
                    // Global.isGetAlipay records the outcome of the order query: true here and
                    // false in the failure branch.
                    Global.isGetAlipay=true;
                    haveZhimaLayout.setVisibility(View.VISIBLE);
                    noZhimaLayout.setVisibility(View.GONE);
                    realNameTxt.setText(response.getData().getBody().getName());
                    certNoTxt.setText(response.getData().getBody().getCert_no());
                    // The grade code is turned into display text through getGradeText, while the
                    // numeric score is only stored in SessionCache.
                    zhimaPointTxt.setText(getGradeText(response.getData().getBody().getZm_grade()));
                    SessionCache.getUserInfo().setZhima_certno(response.getData().getBody().getCert_no());
                    SessionCache.getUserInfo().setZhima_real_name(response.getData().getBody().getName());
                    SessionCache.getUserInfo().setZhima_score(response.getData().getZm_score());
                    SessionCache.setZhimaStatus("true");
                    Global.zm_risk = response.getData().getBody().getZm_risk();
                    // Only the two listed web screens go on to the face-auth check, so
                    // MaintenWebActivity skips it. Face auth "1" sets Global.isFace to true, and
                    // any other value sets it to false. For GoodWebActivity with face auth done,
                    // an upload flag other than "1" opens ZhiMaFenvaTiaActivity, while "1" marks
                    // the ID card in SessionCache.
                    if(fromUrl!=null&&(fromUrl.equals("GoodWebActivity")||fromUrl.equals("ReclaimWebActivity"))){
                        if(response.getData().getIs_faced_auth().equals("1")){
                            if(fromUrl.equals("GoodWebActivity")){
                                if(!response.getData().getIsUpload().equals("1")){
                                    activity.showActivity(ZhiMaFenvaTiaActivity.class);
                                }else {
                                    SessionCache.setIdCard("1");
                                }
                            }
                            Global.isFace=true;
                        }else {
                            Global.isFace=false;
                        }
                        // Every branch of this callback ends with finish, so the verified layout
                        // set above is only briefly visible before the screen closes.
                        finish();
                    }else {
                        finish();
                    }
                } else {
                    Global.isGetAlipay=false;
                    // On failure, the server message is shown and the screen closes without
                    // changing the layouts or SessionCache.
                    showToast(response);
                    finish();
                }
            }
        });
    }

    private String getGradeText(String str) {
        // Grade codes Z1 to Z5 map to their Chinese labels; any other code, including an empty
        // string, yields an empty string.
        if (str.equals("Z1")) {
            return "极好";
        } else if (str.equals("Z2")) {
            return "优秀";
        } else if (str.equals("Z3")) {
            return "好";
        } else if (str.equals("Z4")) {
            return "中等";
        } else if (str.equals("Z5")) {
            return "极差";
        } else {
            return "";
        }
    }

    /**
     * 通过支付宝打开认证页面
     */
    private void openAlipayAuth(String url) {
        // With Alipay installed, the target page is opened inside Alipay through its scheme link;
        // without it, a dialog offers to open Alipay's mobile site in a browser instead.
        if (isAlipayInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The one-argument encode uses the platform default charset and percent-escapes the
            // target URL's reserved characters; for example, & becomes %26, so the whole address
            // travels as the single url parameter.
            Uri data = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url));
            intent.setData(data);
            startActivity(intent);
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            Uri alipayUrl = Uri.parse("https://m.alipay.com");
                            intent.setData(alipayUrl);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * 判断是否安装了支付宝APP
     */
    private boolean isAlipayInstalled() {
        // Alipay counts as installed when at least one activity resolves a view intent for the
        // bare alipays scheme; a null or empty result list means it is not installed.
        PackageManager packageManager = activity.getPackageManager();
        Intent intentAliPlay = new Intent(Intent.ACTION_VIEW);
        intentAliPlay.setData(Uri.parse("alipays://"));
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intentAliPlay,
                PackageManager.GET_RESOLVED_FILTER);
        return activities != null && activities.size() > 0;
    }
}
