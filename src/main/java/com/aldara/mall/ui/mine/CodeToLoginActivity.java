/*
 * Logs a user in with a phone number and an SMS verification code. sendVerifyCode checks the
 * number and asks the server for a login code, with VerifyCodeCountdown tied to the code button.
 * login sends the number, the code and the push registration ID. On success it fetches user info,
 * records the analytics sign-in and finishes with RESULT_OK. The registration ID is read in
 * initWidget, before any click can reach login.
 */
package com.aldara.mall.ui.mine;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.CodeToLoginRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.bean.api.response.LoginResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.VerifyCodeCountdown;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

public class CodeToLoginActivity extends CoreActivity {

    @BindView(id = R.id.et_phone1)
    EditText et_phone1;
    @BindView(id = R.id.et_code1)
    EditText et_code1;
    @BindView(id = R.id.bt_code1, click = true)
    Button bt_code1;
    @BindView(id = R.id.bt_commit1, click = true)
    Button bt_commit1;
    /**
     * Sent as the device id with each login request.
     */
    String registrationID;

    /**
     * Emptiness is checked before format, so a blank field gets the empty-number toast rather than
     * the invalid-number one, and neither case sends a request.
     */
    private void sendVerifyCode() {
        String phoneNumber = et_phone1.getText().toString();
        if (StringUtils.isEmpty(phoneNumber)) {
            showToast("手机号码不能为空!");
        } else if (!ValidateUtils.isMobileNumber(phoneNumber)) {
            showToast("请输入正确的手机号码!");
        } else {
            // The countdown helper is given the code button and performs the send itself; the
            // callback here only toasts the server's reply.
            VerifyCodeCountdown codeSender = new VerifyCodeCountdown(bt_code1);
            SendVerifyCodeRequest request = new SendVerifyCodeRequest();
            request.setMobile(phoneNumber);
            request.setCategory("login");
            request.setNamespace("base");
            request.setType("sendMessage");
            codeSender.sendVerifyCode(activity, request, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse result) {
                    activity.showToast(result);
                }
            });
        }
    }

    /**
     * Only emptiness is checked before login; the phone format is not validated here, so the
     * server decides.
     */
    private void login() {
        String phone = et_phone1.getText().toString();
        String verifyCode = et_code1.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast("用户名不能为空！");
        } else if (StringUtils.isEmpty(verifyCode)) {
            showToast("验证码不能为空！");
        } else {
            final UserAccountService userApi = new UserAccountService();
            CodeToLoginRequest request = new CodeToLoginRequest();
            request.setUsername(phone);
            request.setCode(verifyCode);
            request.setDeviceId(registrationID);
            userApi.updateCodeLogin(request, new ResponseCallback<LoginResponse>() {
                @Override
                public void onResponse(LoginResponse response) {
                    // The server's message is toasted for every reply; on failure nothing else
                    // happens and the screen stays open for another try.
                    showToast(response);
                    if (GeneralResponse.isSuccess(response)) {
                        userApi.queryUserInfo(new ResponseCallback<UserInfoResponse>() {
                            @Override
                            public void onResponse(UserInfoResponse userInfo) {
                                if (UserInfoResponse.isSuccess(userInfo)) {
                                    MobclickAgent.onProfileSignIn(userInfo.getData().getMobile());
                                    Log.i("======33", userInfo.getData().getMobile());
                                }
                                // The result and finish run whatever the user-info reply is, so a
                                // successful login closes this screen even if the profile query
                                // fails; only the analytics sign-in depends on that query.
                                setResult(RESULT_OK);
                                CodeToLoginActivity.this.finish();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        registrationID = JPushInterface.getRegistrationID(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.a_code_to_login);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_code1:
                sendVerifyCode();
                break;
            case R.id.bt_commit1:
                login();
                break;
            default:
                break;
        }
    }
}
