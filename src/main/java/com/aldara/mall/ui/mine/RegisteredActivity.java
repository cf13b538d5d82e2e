/*
 * Runs a sign-up screen: the user types a phone number, SMS code, password and optional invite
 * code, requests the code by SMS, and submits the registration. widgetClick routes each tap by
 * view id to register, sendVerifyCode or openAgreement, or it toggles the submit button. The
 * submit button can only be clicked while the agreement checkbox is ticked. initWidget sets that
 * state once, and each checkbox tap sets it again. A successful registration is also reported to
 * Umeng analytics under the phone number.
 */
package com.aldara.mall.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.RegisterRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.common.tools.ResultCallback;
import com.aldara.mall.common.tools.VerifyCodeCountdown;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.gujia.WebActivity;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.HashMap;

import org.kymjs.kjframe.ui.BindView;

public class RegisteredActivity extends CoreActivity {
    @BindView(id = R.id.registered_phone_NO)
    EditText registered_phone_NO;
    @BindView(id = R.id.registered_code)
    EditText registered_code;
    @BindView(id = R.id.registered_password)
    EditText registered_password;
    @BindView(id = R.id.registered_invite_code)
    EditText registered_invite_code;
    @BindView(click = true, id = R.id.bt_registered)
    Button bt_registered;
    @BindView(click = true, id = R.id.bt_code)
    Button bt_code;
    /**
     * Bound with click = true so that widgetClick sees each tap and can match the submit button to
     * the checked state.
     */
    @BindView(click = true, id = R.id.registered_selected)
    CheckBox registered_selected;
    @BindView(click = true, id = R.id.registered_agreement)
    TextView registered_agreement;

    /**
     * 注册
     */
    private void register() {
        // The checks run in the order phone, code, password, and the first empty field stops with
        // its own toast. The phone format is not checked here, only in sendVerifyCode.
        final String phone = registered_phone_NO.getText().toString();
        String code = registered_code.getText().toString();
        String password = registered_password.getText().toString();
        String invitecode = registered_invite_code.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast("手机号码不能为空!");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            showToast("手机验证码不能为空!");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast("密码不能为空！");
            return;
        }
        RegisterRequest request = new RegisterRequest();
        request.setMobile(phone);
        request.setCode(code);
        request.setPassword(password);
        // The invite code is optional and is sent as typed, even when it is empty.
        request.setInvitationCode(invitecode);
        remote.updateForLoading(request, new ResultCallback<GeneralResponse>() {
            @Override
            public void onResult(GeneralResponse result) {
                // Analytics are recorded only on success, keyed by the phone captured as final
                // above. handleResult then runs for both success and failure.
                if (GeneralResponse.isSuccess(result)) {
                    MobclickAgent.onProfileSignIn(phone);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("phone", phone);
                    MobclickAgent.onEvent(activity, "register_success", map);
                }
                handleResult(result);
            }
        });
    }

    /**
     * 发送手机验证码
     */
    private void sendVerifyCode() {
        final String str = registered_phone_NO.getText().toString();
        // An empty number and a malformed number each stop before any request, with different
        // toasts.
        if (StringUtils.isEmpty(str)) {
            showToast("手机号码不能为空!");
            return;
        }
        boolean isOk = ValidateUtils.isMobile(str);
        if (!isOk) {
            showToast("请输入正确的手机号码!");
            return;
        }
        // A new countdown helper is built for each tap and bound to the code button. It sends the
        // request, and its callback toasts the server result.
        final VerifyCodeCountdown sender = new VerifyCodeCountdown(bt_code);
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(str);
        // Marks the code request with the registration category.
        request.setCategory("appRegister");
        sender.sendVerifyCode(activity, request, new ResultCallback<GeneralResponse>() {

            @Override
            public void onResult(GeneralResponse result) {
                activity.toastResult(result);
            }
        });
    }

    /**
     * 打开注册协议
     */
    private void openAgreement() {
        // Opens the registration agreement page in WebActivity, passing its address as the extra
        // data.
        activity.openActivityWithData(WebActivity.class, "http://api.shop.example/user/registment");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.register);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Sets the starting style and clickability from the checkbox, so the button starts
        // disabled if the layout leaves it unticked.
        if(registered_selected.isChecked()){
            bt_registered.setBackgroundResource(R.drawable.style_enable);
            bt_registered.setClickable(true);
        }else {
            bt_registered.setBackgroundResource(R.drawable.style_disenable);
            bt_registered.setClickable(false);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_registered:
                register();
                break;
            case R.id.bt_code:
                sendVerifyCode();
                break;
            case R.id.registered_agreement:
                openAgreement();
                break;
            case R.id.registered_selected:
                // Applies the same rule as initWidget after each toggle: ticked gives the enabled
                // style and a clickable button, and unticked gives the disabled style and no
                // clicks.
                if(registered_selected.isChecked()){
                    bt_registered.setBackgroundResource(R.drawable.style_enable);
                    bt_registered.setClickable(true);
                }else {
                    bt_registered.setBackgroundResource(R.drawable.style_disenable);
                    bt_registered.setClickable(false);
                }

                break;
        }
    }
}
