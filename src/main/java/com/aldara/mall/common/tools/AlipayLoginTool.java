package com.aldara.mall.common.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.aldara.mall.bean.api.entity.AuthResult;
import com.aldara.mall.bean.api.request.AlipayLoginRequest;
import com.aldara.mall.bean.api.request.MyRequest;
import com.aldara.mall.bean.api.response.AllinPayAuthLoginResponse;
import com.aldara.mall.bean.api.response.LoginResponse;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.net.URLEncoder;
import java.util.Map;

import org.kymjs.kjframe.utils.KJLoger;

public class AlipayLoginTool {
    private String logTag = "...AlipayLoginTool";

    /**
     * Message type for the authorization result posted from the worker thread back to the handler.
     */
    private static final int MSG_AUTH_RESULT = 1;

    /**
     * Set by authorize and read later on the handler's thread. A second authorize call replaces
     * this and the callback, so a flow still in progress reports to the newer values.
     */
    private String callbackUrl;
    private CustomActivity activity;
    private ResponseCallback<LoginResponse> loginCallback;

    public AlipayLoginTool(CustomActivity activity) {
        this.activity = activity;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this tool, so
     * handleMessage runs there. Build the tool on a looper thread such as the UI thread, because
     * the toast and the network helper are called from here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_RESULT: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        KJLoger.d(logTag, "AlipayOpenId:" + authResult.getAlipayOpenId());
                        // The auth code is passed on only when both the status and the result code
                        // match; the login continues in fetchAuthToken.
                        fetchAuthToken(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(activity, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
        ;
    };

    /**
     * 调用支付宝授权
     */
    public void authorize(String callbackUrl, ResponseCallback<LoginResponse> loginCallback) {
        this.loginCallback = loginCallback;
        this.callbackUrl = callbackUrl;

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                String authInfo = "apiname=com.alipay.account.auth&app_id=YOUR_APP_ID&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=YOUR_PID&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=20141225xxxx&sign=YOUR_SIGN&sign_type=RSA";
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Log.d(logTag, result.toString());

                // The raw result map is handed to the handler so that parsing and any UI work
                // happen on the handler's thread, not on this worker.
                Message msg = new Message();
                msg.what = MSG_AUTH_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    private void fetchAuthToken(String authCode) {
        final ApiRequestHelper<AllinPayAuthLoginResponse> apiHelper = new ApiRequestHelper<AllinPayAuthLoginResponse>();
        MyRequest request = new MyRequest();
        // The auth code is appended to the query string exactly as the SDK returned it.
        request.setServerUrl("https://api.mall-service.example/mobile/getAuthToken.do?auth_code=" + authCode);
        apiHelper.queryForLoading(request, AllinPayAuthLoginResponse.class, new ResponseCallback<AllinPayAuthLoginResponse>() {
            @Override
            public void onResponse(AllinPayAuthLoginResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    // Both flags must equal "1" for a direct login; if either differs, the user is
                    // sent to the external page below instead.
                    if (response.getBind_alipay().equals("1") && response.getBind_zhima().equals("1")) {
                        loginByOpenId(response.getAlipayOpenId());
                    } else {
                        String urlStr = "https://zmhatcher.zmxy.com.cn/creditlife/operatorEntrance.htm?" +
                                "&productId=YOUR_PRODUCT_ID" +
                                "&channel=outapp" +
                                "&callBackUrl=" + callbackUrl;

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(urlStr)));
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 调用服务端接口
     */
    private void loginByOpenId(String openId) {
        // Sends a registerOrLogin request in namespace "base", keyed by open id. The reply goes to
        // loginCallback, which is set only by authorize, so this path depends on authorize having
        // run first.
        UserAccountService service = new UserAccountService();
        AlipayLoginRequest request = new AlipayLoginRequest();
        request.setNamespace("base");
        request.setType("registerOrLogin");
        request.setOpenId(openId);
        service.updateLogin(request, new ResponseCallback<LoginResponse>() {

            @Override
            public void onResponse(LoginResponse response) {
                loginCallback.onResponse(response);
            }
        });
    }

    /**
     * The same registerOrLogin request keyed by order number. It does not depend on authorize or
     * its stored fields and reports to the callback passed in here.
     */
    public void loginByOrderNo(String orderNo, final ResponseCallback<LoginResponse> callback) {
        UserAccountService service = new UserAccountService();
        AlipayLoginRequest request = new AlipayLoginRequest();
        request.setNamespace("base");
        request.setType("registerOrLogin");
        request.setOrderNo(orderNo);
        service.updateLogin(request, new ResponseCallback<LoginResponse>() {

            @Override
            public void onResponse(LoginResponse response) {
                callback.onResponse(response);
            }
        });
    }
}
