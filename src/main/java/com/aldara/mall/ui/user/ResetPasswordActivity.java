/*
 * Lets a user who forgot the password set a new one with a texted verification code for the mobile
 * number passed to this screen. On setup the resend countdown starts at once and the title names
 * the number. The commit button stays disabled until a shared text watcher sees all three fields
 * filled; that watcher also caches the values resetPassword later reads. Clicks first pass a
 * network check, then either resend the code or validate and submit the reset. A successful reset
 * opens the login screen with the clear-top flag and finishes this one.
 */
package com.aldara.mall.ui.user;

import android.content.Intent;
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
import com.aldara.mall.bean.api.request.ForgetPasswordRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.VerifyCodeCountdown;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 重置密码页面
 */
public class ResetPasswordActivity extends CoreActivity {

    @BindView(id = R.id.tv_reset_password_title)
    private TextView titleTextView;
    @BindView(id = R.id.et_reset_password_code)
    private EditText codeEditText;
    @BindView(id = R.id.et_reset_password_newpassword)
    private EditText newPasswordEditText;
    @BindView(id = R.id.et_reset_password_againpassword)
    private EditText againPasswordEditText;
    @BindView(click = true, id = R.id.bt_reset_password_code)
    private Button sendCodeButton;
    @BindView(click = true, id = R.id.bt_reset_password_commit)
    private Button commitButton;
    @BindView(id = R.id.tv_title)
    private TextView toolbarTitle;
    @BindView(id = R.id.btn_back, click = true)
    private LinearLayout backLayout;

    /**
     * 接受数据
     */
    @BindData(key = "default-data")
    private String mobile;

    /**
     * Copies of the three inputs, refreshed by the text watcher on every edit. resetPassword reads
     * these rather than the fields, so they are current only because the watcher runs on each
     * change.
     */
    private String code;
    private String newPassword;
    private String againPassword;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Starts the resend countdown on entry, because the title below tells the user a code has
        // already been sent to this number. sendVerifyCode builds its own countdown on the same
        // button.
        new VerifyCodeCountdown(sendCodeButton).startCountdown();//自动开始倒计时

        toolbarTitle.setText("忘记密码");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleTextView.setText("验证码已发送到" + mobile + "，请注意查收");

        // Stays disabled until the watcher finds code, new password and confirmation all
        // non-empty. This also guarantees newPassword and againPassword are set before
        // resetPassword reads them.
        commitButton.setEnabled(false);

        againPasswordEditText.addTextChangedListener(textWatcher);
        codeEditText.addTextChangedListener(textWatcher);
        newPasswordEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The network check runs before the switch, so with no connection neither button does
        // anything beyond the toast.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showToast(getResources().getString(R.string.isNetwork));
            return;
        }

        switch (v.getId()) {
            case R.id.bt_reset_password_code:
                sendVerifyCode();
                break;
            case R.id.bt_reset_password_commit:
                resetPassword();
                break;
        }
    }

    private void sendVerifyCode() {

        // Validates the bound number before asking for a new code; an empty number and a malformed
        // number each stop with their own error dialog.
        if(StringUtils.isEmpty(mobile)){//手机号码为空
            showDialogError("手机号码不能为空!");
            return;
        }else if(!ValidateUtils.isMobile(mobile)){//手机号码非法
            showDialogError("请输入正确的手机号码!");
            return;
        }

        VerifyCodeCountdown verifyCodeCountDown = new VerifyCodeCountdown(sendCodeButton);
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(mobile);
        request.setType("sendMessage");
        request.setNamespace("base");
        // The countdown helper sends the request, and the callback toasts the server's response
        // whether or not it succeeded.
        verifyCodeCountDown.sendVerifyCode(activity, request, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse res) {
                if (GeneralResponse.isSuccess(res)) {
                    activity.showToast(res);
                } else {
                    activity.showToast(res);
                }
            }
        });
    }

    private void resetPassword() {
        // Equality is checked before length, so a mismatch is reported first. Matching values such
        // as "abc12" then fail the length rule because 5 < 6, while six characters pass.
        if (!newPassword.equals(againPassword)) {
            showDialogError("两次输入密码不相同");
            return;
        }

        if (newPassword.length() < 6) {
            showDialogError("密码不能少于6位");
            return;
        }

        ApiRequestHelper<GeneralResponse> update = new ApiRequestHelper<GeneralResponse>();
        ForgetPasswordRequest request = new ForgetPasswordRequest();
        // The code field feeds the rand parameter, paired with the bound mobile number and the new
        // password.
        request.setRand(code);//检验码 即验证码
        request.setMobile(mobile);
        request.setLogin_password(newPassword);//新密码
        request.setType("resetpwd");//重置密码接口

        update.update(request, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse res) {
                if (GeneralResponse.isSuccess(res)) {
                    // On success the response dialog is shown, the login screen is started with
                    // the clear-top flag and this screen finishes. On failure only the dialog is
                    // shown, and the user can edit the fields and retry.
                    showDialog(res);

                    Intent intent = new Intent();
                    intent.setClass(ResetPasswordActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    activity.finish();
                } else {
                    showDialog(res);
                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a finger-down, the keyboard is hidden when the helper reports the touch fell outside
        // the focused field; the event is then dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        } else {
            // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
            } else {
                // Other events go to the window first and fall back to the activity's onTouchEvent
                // only when no view consumes them, the same steps the default dispatch takes.
                return onTouchEvent(event);
            }
        }
    }

    /**
     * One watcher is shared by all three fields, and whichever field changes, it rereads all
     * three. For example, code "1234", new password "abc123" and an empty confirmation keep the
     * button disabled until the confirmation gets a character.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            code = codeEditText.getText().toString();
            newPassword = newPasswordEditText.getText().toString();
            againPassword = againPasswordEditText.getText().toString();
            if (!TextUtils.isEmpty(code)
                    && !TextUtils.isEmpty(newPassword)
                    && !TextUtils.isEmpty(againPassword)) {
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
