/*
 * Lets the signed-in user link or unlink WeChat and QQ accounts through two check boxes kept in
 * step with the server. onResume queries the current bindings, ticks the matching boxes and keeps
 * the returned items for later unbinding. Ticking a box starts that platform's authorization. Once
 * an openid is known, openId and thirdLoginType are set and bindThirdAccount posts them,
 * re-querying on success or unticking the box on failure. Unticking a box that has a stored item
 * sends an unbind request and keeps the box disabled until the reply.
 */
package com.aldara.mall.ui.myuser;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.BindBean;
import com.aldara.mall.bean.api.entity.BinditemBean;
import com.aldara.mall.bean.api.entity.WXLogin;
import com.aldara.mall.bean.api.request.AccountRequest;
import com.aldara.mall.bean.api.response.BindResponse;
import com.aldara.mall.bean.api.response.MsgResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.util.JsonUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

//第三方登陆
public class AccountBindActivity extends CoreActivity {

    /**
     * The checked state mirrors the binding, and click = true routes taps to widgetClick, which
     * reads the state after the tap has toggled it.
     */
    @BindView(id = R.id.wx_ck, click = true)
    private CheckBox wxCheckBox;
    @BindView(id = R.id.qq_ck, click = true)
    private CheckBox qqCheckBox;
    /**
     * Items from the last binding query, used as the source of every unbind request; each stays
     * null until a query returns an entry of that type.
     */
    private BinditemBean qqBindItem, wxBindItem;
    private IWXAPI wxApi;
    private Tencent tencentApi;
    /**
     * openId and thirdLoginType must both be set before bindThirdAccount runs, because it reads
     * them, and thirdLoginType also picks which box to untick when the bind fails.
     */
    private String openId = "";
    private String thirdLoginType = "";

    /**
     * Being public static, this view can be written without a reference to the activity. Text
     * written here is the signal read by the watcher set up in initWidget, and onDestroy sets the
     * field to null.
     */
    @BindView(id = R.id.state_txt)
    public static TextView state_txt;

    @Override
    public void setRootView() {
        setContentView(R.layout.layout_account_bind_activity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Hidden when the binding query started in onResume answers, or by the failure branch of a
        // bind.
        dialogLoading.show();

        state_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A text of "1" means a WeChat result is stored in SessionCache under WxInfo. Its
                // openid is taken and bound as type WX. If parsing fails or the stored value
                // yields no object, the exception is printed and no bind request goes out. A text
                // of "2" does nothing.
                if (s.toString().equals("1")) {
                    try {
                        WXLogin info = JsonUtil.getObjectFromJson(SessionCache.getValue("WxInfo"), WXLogin.class);
                        openId = info.getOpenid();
                        thirdLoginType = "WX";

                        bindThirdAccount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (s.toString().equals("2")) {

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        queryThirdLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        state_txt = null;
    }

    //绑定第三方登陆账号
    private void bindThirdAccount() {
        ApiRequestHelper requestHelper = new ApiRequestHelper();
        AccountRequest request = new AccountRequest();
        request.setNamespace("base");
        request.setType("addthirdloginApp");
        request.setThird_login_account(openId);
        request.setThird_login_type(thirdLoginType);
        requestHelper.query(request, MsgResponse.class, new ResponseCallback<MsgResponse>() {
            @Override
            public void onResponse(MsgResponse response) {
                activity.showToast(response.getMsg());

                // On S0000, the re-query ticks boxes from server data and hides the dialog.
                // Otherwise no query follows, so the box for the type being bound is unticked and
                // the dialog is hidden here.
                if (response.getCode().equals("S0000")) {
                    queryThirdLogin();
                } else {
                    if (thirdLoginType.equals("WX")) {
                        wxCheckBox.setChecked(false);
                    } else if (thirdLoginType.equals("QQ")) {
                        qqCheckBox.setChecked(false);
                    }

                    dialogLoading.hide();
                }
            }
        });
    }

    //解除第三方登陆绑定
    private void unbindThirdAccount(final BinditemBean item) {
        dialogLoading.show();

        ApiRequestHelper requestHelper = new ApiRequestHelper();
        AccountRequest request = new AccountRequest();
        request.setNamespace("base");
        request.setType("relievethirdlogin");
        request.setMobile(item.getMOBILE());
        request.setVip_id(item.getVIP_ID());
        request.setThird_login_account(item.getVIP_THIRD_LOGIN_ACCOUNT());
        request.setThird_login_type(item.getVIP_THIRD_LOGIN_TYPE());
        requestHelper.query(request, MsgResponse.class, new ResponseCallback<MsgResponse>() {
            @Override
            public void onResponse(MsgResponse response) {
                dialogLoading.hide();
                activity.showToast(response.getMsg());

                // Any type other than QQ is treated as WeChat. On failure the box is ticked again
                // because the binding still exists. Both boxes are re-enabled whatever the
                // outcome.
                if (item.getVIP_THIRD_LOGIN_TYPE().equals("QQ")) {
                    if (response.getCode().equals("S0000")) {
                        qqCheckBox.setChecked(false);
                    } else {
                        qqCheckBox.setChecked(true);
                    }

                } else {
                    if (response.getCode().equals("S0000")) {
                        wxCheckBox.setChecked(false);
                    } else {
                        wxCheckBox.setChecked(true);
                    }

                }

                qqCheckBox.setEnabled(true);
                wxCheckBox.setEnabled(true);
            }
        });
    }

    //查询第三方登陆
    private void queryThirdLogin() {
        ApiRequestHelper requestHelper = new ApiRequestHelper();

        AccountRequest request = new AccountRequest();
        request.setNamespace("base");
        request.setType("thirdloginQuery");
        // The member id comes from preferences under userid, with an empty string when absent.
        request.setVip_id(CoreApplication.preferences.getString("userid", ""));

        requestHelper.query(request, BindResponse.class, new ResponseCallback<BindResponse>() {
            @Override
            public void onResponse(BindResponse response) {
                dialogLoading.hide();

                // This only ticks boxes: a type missing from the list leaves its box as it was.
                // The mobile number from vipinfo is copied onto each item because
                // unbindThirdAccount sends it. For example, a list holding one QQ entry ticks the
                // QQ box and sets qqBindItem, while the WeChat box stays unchanged.
                if (BindResponse.isSuccess(response)) {

                    for (int i = 0; i < response.getData().getList().size(); i++) {
                        final BinditemBean item = response.getData().getList().get(i);

                        if (item.getVIP_THIRD_LOGIN_TYPE().equals("QQ")) {
                            qqCheckBox.setChecked(true);
                            qqBindItem = item;
                            qqBindItem.setMOBILE(response.getData().getVipinfo().getMOBILE());
                        } else if (item.getVIP_THIRD_LOGIN_TYPE().equals("WX")) {

                            wxCheckBox.setChecked(true);

                            wxBindItem = item;
                            wxBindItem.setMOBILE(response.getData().getVipinfo().getMOBILE());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.wx_ck:
                // The SendAuth request asks for snsapi_userinfo. No result arrives in this method;
                // binding proceeds only when state_txt later reads "1".
                if (wxCheckBox.isChecked()) {
                    CoreApplication.thirdLogin = true;
                    CoreApplication.thirdLoginType = 1;

                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(req);
                } else {
                    // With no item from a previous query there is nothing to unbind, and the box
                    // stays enabled.
                    if (wxBindItem != null) {
                        wxCheckBox.setEnabled(false);
                        unbindThirdAccount(wxBindItem);
                    }
                }
                break;
            case R.id.qq_ck:
                if (qqCheckBox.isChecked()) {
                    LoginQQ();
                } else {
                    if (qqBindItem != null) {
                        qqCheckBox.setEnabled(false);
                        unbindThirdAccount(qqBindItem);
                    }
                }
                break;
        }
    }

    public void LoginQQ() {
        // A new Tencent instance is created on each attempt, and QQLoginListener reads this field
        // for the token and openid.
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        tencentApi.login(activity, "all", new QQLoginListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the login result to the Tencent SDK, which reports it to a fresh QQLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginListener());
    }

    /**
     * Runs a two-step chain: the login result sets openid and token on tencentApi, then a
     * user-info request built from that token triggers the bind with type QQ. Errors and cancels
     * at either step do nothing, so a ticked QQ box stays ticked without a binding.
     */
    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            try {
                // A JSONException is only printed, and the flow still goes on to fetch the token
                // and user info.
                JSONObject object = (JSONObject) o;
                String openId = object.getString("openid");
                String access_token = object.getString("access_token");
                String expires_in = object.getString("expires_in");
                tencentApi.setOpenId(openId);
                tencentApi.setAccessToken(access_token, expires_in);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            QQToken token = tencentApi.getQQToken();

            UserInfo info = new UserInfo(getApplicationContext(), token);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // The user-info JSON is stored under qqmsg, and the dialog is shown before
                    // binding so that the bind's callbacks can hide it.
                    if (o != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) o;
                            openId = tencentApi.getOpenId();
                            thirdLoginType = "QQ";

                            SessionCache.setValue("qqmsg", String.valueOf(jsonObject));

                            dialogLoading.show();

                            bindThirdAccount();
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

}
