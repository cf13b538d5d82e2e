/*
 * Changes the logged-in user's password from the old one, checking the inputs locally before
 * sending them with the session token. Submitting reads all three fields at click time and stops
 * at the first failed check with an error dialog; otherwise it calls the password service. Every
 * server response is shown. A success also opens a confirmation dialog whose button clears the
 * login cache, closes the account screens, opens the login screen and finishes this one.
 */
package com.aldara.mall.ui.user;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.LogoutRequest;
import com.aldara.mall.bean.api.request.UpdatePwRequest;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.account.PasswordService;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.myuser.MyAccountActivity;
import com.aldara.mall.util.AsDialog;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * 更改密码
 */
public class UpdatePassWordActivity extends CoreActivity {

    @BindView(id = R.id.et_update_old)
    private EditText oldPasswordEditText;
    @BindView(id = R.id.et_update_new)
    private EditText newPasswordEditText;
    @BindView(id = R.id.et_update_again)
    private EditText againPasswordEditText;
    @BindView(click = true, id = R.id.bt_update_commit)
    private Button commitButton;
    /**
     * Read from the fields at submit time; nothing else updates them.
     */
    private String oldPassword;
    private String newPassword;
    private String againPassword;
    /**
     * Kept in a field because the dialog's own click listener must reach the instance to close it.
     * A local variable cannot be referenced from inside the anonymous subclass in its own
     * initializer.
     */
    private AsDialog changePasswordDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_update_pass_word);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hides the keyboard on a finger-down outside the focused field, then dispatches as usual.
        // Other events go to the window first and then to onTouchEvent.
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
                return onTouchEvent(event);
            }
        }
    }

    private void updatePassword() {
        oldPassword = oldPasswordEditText.getText().toString();
        newPassword = newPasswordEditText.getText().toString();
        againPassword = againPasswordEditText.getText().toString();

        // Checks run in this order and stop at the first failure: old password empty, new password
        // empty, confirmation empty, mismatch, then fewer than 6 characters. So "abc12" entered
        // twice fails only the last check.
        if (TextUtils.isEmpty(oldPassword)) {
            showDialogError("请输入原登录密码");
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            showDialogError("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(againPassword)) {
            showDialogError("请输入新密码");
            return;
        }

        if (!newPassword.equals(againPassword)) {
            showDialogError("两次密码输入不相同");
            return;
        }
        if (newPassword.length() < 6) {
            showDialogError("密码不能少于6位");
            return;
        }

        PasswordService passwordService = new PasswordService();
        UpdatePwRequest updatePwRequest = new UpdatePwRequest();

        updatePwRequest.setType("updateuserpassword");//修改用户密码
        updatePwRequest.setNew_password(newPassword);
        updatePwRequest.setOld_password(oldPassword);
        // The token from the session cache identifies the logged-in user for this request.
        updatePwRequest.setToken(SessionCache.getToken());//入参必须参数

        passwordService.updateLoginPasswordModify(updatePwRequest, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse res) {
                // The response dialog appears for both outcomes. Only success adds the
                // confirmation dialog, so a failed change leaves the user on this screen with the
                // fields intact.
                showDialog(res);
                if (GeneralResponse.isSuccess(res)) {
                   showChangedDialog();
                }
            }
        });
    }

    private void showChangedDialog() {
        changePasswordDialog = new AsDialog(activity, R.layout.dialog_my_changepassword) {
            @Override
            public void initSetting(Window window) {
                TextView sure = (TextView)window.findViewById(R.id.sure_txt);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Order matters here. The dialog closes first, then the login cache is
                        // dropped so the old session is gone before login opens. Next the account
                        // screen instances on the activity stack are finished, and finally login
                        // starts and this screen finishes.
                        changePasswordDialog.close();
                        SessionCache.clearLoginCache();//清除缓存
                        KJActivityStack.create().finishActivities(MyAccountActivity.class);
                        activity.showActivity(UpdatePassWordActivity.this, LoginActivity.class);
                        activity.finish();
                    }
                });
            }
        };
        changePasswordDialog.open();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the commit button is routed here, with no network check before the request.
        switch (v.getId()) {
            case R.id.bt_update_commit:
                updatePassword();
                break;
        }
    }

    private void logout() {
        ApiRequestHelper<GeneralResponse> update = new ApiRequestHelper<GeneralResponse>();

        LogoutRequest request = new LogoutRequest();

        request.setType("loginOff");
        update.updateForLoading(request, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse res) {

                showToast(res);

                SessionCache.clearLoginCache();
            }
        });
    }

}
