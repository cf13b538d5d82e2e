/*
 * Starts password recovery from a phone number. The submit button is enabled only while the input
 * is non-empty, and the watcher keeps the phone field in step with the text. On submit, after a
 * network check, the number is validated locally and then queried with loginFlagQuery; only a
 * vipinfo of "true" leads to sending a verification code. A successful send opens
 * ResetPasswordActivity with the number under "default-data". Touches outside the focused input
 * also hide the keyboard.
 */
package com.aldara.mall.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.RegisterRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.bean.api.response.MsgResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;

import org.kymjs.kjframe.ui.BindView;

/**
 * 忘记密码
 *
 */
public class FindPasswordActivity extends CoreActivity {

    /**
     * 手机号码
     */
    @BindView(id = R.id.et_find_phone)
    private EditText phoneInput;

    /**
     * 确定按钮
     */
    @BindView(id = R.id.bt_find_commit, click = true)
    private Button submitButton;

    /**
     * 返回按钮
     */
    @BindView(id = R.id.btn_back, click = true)
    private LinearLayout backButton;

    /**
     * 标题
     */
    @BindView(id = R.id.tv_title)
    private TextView titleText;

    /**
     * Mirrors the input on every change; it starts empty, so a submit before any typing hits the
     * empty check.
     */
    private String phone = "";

    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty text disables submit and any character enables it, so the number's format is
            // left to checkPhoneRegistered.
            phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_find_password);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Kept disabled until the watcher sees input, because the field starts empty.
        submitButton.setEnabled(false);
        phoneInput.addTextChangedListener(phoneTextWatcher);
        titleText.setText("忘记密码");
        // The back control just finishes this activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Without a network, every handled tap is refused with a toast rather than a dialog.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showToast(getResources().getString(R.string.isNetwork));
            return;
        }
        switch (v.getId()) {
            case R.id.bt_find_commit:
                checkPhoneRegistered();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, ev)) {
                InputMethodManager
                        imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return ret;
    }

    /**
     * 校验手机号是否已注册
     */
    private void checkPhoneRegistered() {
        // Empty and malformed numbers are stopped locally, before any request is made.
        if (StringUtils.isEmpty(phone)) {
            showDialogError("手机号码不能为空!");
        } else if (!ValidateUtils.isMobile(phone)) {
            showDialogError("请输入正确的手机号码!");
        } else {
            ApiRequestHelper api = new ApiRequestHelper();
            RegisterRequest request = new RegisterRequest();
            request.setNamespace("base");
            request.setMobile(phone);
            request.setType("loginFlagQuery");
            api.query(request, MsgResponse.class,
                    new ResponseCallback<MsgResponse>() {
                        @Override
                        public void onResponse(MsgResponse object) {
                            // vipinfo is compared as the text "true", and any other value is
                            // treated as unregistered. A failed query shows the server's message
                            // in a dialog.
                            if (MsgResponse.isSuccess(object)) {
                                if (object.getData().getVipinfo().equals("true")) {
                                    sendVerifyCode();
                                } else {
                                    activity.showToast("该手机号未注册");
                                }
                            } else {
                                showDialog(object);
                            }
                        }
                    });
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Reached only after the registration check passed. The phone goes to the next screen in a
        // Bundle under "default-data"; a failed send leaves the user here with the server message.
        UserAccountService service = new UserAccountService();
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(phone);
        request.setType("sendMessage");
        request.setNamespace("base");
        service.updateSendVerifyCode(request,
                new ResponseCallback<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse object) {
                        if (GeneralResponse.isSuccess(object)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("default-data", phone);
                            activity.showActivity(ResetPasswordActivity.class, bundle);
                        } else {
                            showDialog(object);
                        }
                    }
                });
    }

}
