/*
 * Resets the login password by phone number: the user requests a verification code, then submits
 * phone, code and new password. Both actions validate input locally and stop with a toast at the
 * first failing check, so no request is sent for invalid input. A successful reset finishes the
 * screen; on failure it stays open and shows the server's message.
 */
package com.aldara.mall.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.RetrievePasswordRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.account.PasswordService;
import com.aldara.mall.common.tools.VerifyCodeCountdown;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.ValidateUtils;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

/***
 * 登录密码找回
 * 
 */
public class LoginPasswordRetrieveActivity extends CoreActivity {
	@BindView(id = R.id.phone)
	EditText phone;
	@BindView(id = R.id.code)
	EditText code;
	@BindView(id = R.id.password)
	EditText password;
	@BindView(id = R.id.bt_code, click = true)
	Button bt_code;
	@BindView(id = R.id.bt_commit, click = true)
	Button bt_commit;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_password_retrieve);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_code:
			sendVerifyCode();
			break;
		case R.id.bt_commit:
			retrievePassword();
			break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		String mobile = phone.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			showToast("手机号码不能为空!");
			return;
		}
		if (!ValidateUtils.isMobile(mobile)) {
			showToast("请输入正确的手机号码!");
			return;
		}
		// A new countdown helper is bound to bt_code on each tap; its request is tagged with the
		// findPwd category, base namespace and sendMessage type.
		VerifyCodeCountdown verifyCodeSender = new VerifyCodeCountdown(bt_code);
		SendVerifyCodeRequest request = new SendVerifyCodeRequest();
		request.setMobile(mobile);
		request.setCategory("findPwd");
		request.setNamespace("base");
		request.setType("sendMessage");
		verifyCodeSender.sendVerifyCode(activity,request,
				new ResponseCallback<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse result) {
						// The server result is shown as a toast whether sending succeeded or not.
						activity.showToast(result);
					}
				});
	}

	/**
	 * 找回登陆密码
	 */
	private void retrievePassword() {
		String mobile = phone.getText().toString();
		String pass = password.getText().toString();
		String verifyCode = code.getText().toString();
		// Checks run in a fixed order: phone empty, phone format, code empty, code exactly 6
		// characters, password empty, password format. For example, a 5-character code stops at
		// the length check with the format message.
		if (StringUtils.isEmpty(mobile)) {
			showToast("手机号不能为空!");
			return;
		}
		if (!ValidateUtils.isMobile(mobile)) {
			showToast("请输入正确的手机号码!");
			return;
		}

		if (StringUtils.isEmpty(verifyCode)) {
			showToast("验证码不能为空!");
			return;
		}
		if (verifyCode.length() != 6) {
			showToast("验证码格式不正确!");
			return;
		}
		if (StringUtils.isEmpty(pass)) {
			showToast("新密码不能为空!");
			return;
		}
		// The new password must pass ValidateUtils.isPassword before the request is built.
		if (!ValidateUtils.isPassword(pass)) {
			showToast("新密码格式不正确!");
			return;
		}

		PasswordService passwordApi = new PasswordService();
		final RetrievePasswordRequest retrievePasswordRequest = new RetrievePasswordRequest();
		retrievePasswordRequest.setMobile(mobile);
		retrievePasswordRequest.setPassword(pass);
		retrievePasswordRequest.setCode(verifyCode);
		passwordApi.updateLoginPasswordRetrieve(retrievePasswordRequest,
				new ResponseCallback<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse result) {
						// Success shows the result and finishes the screen; failure shows it and
						// keeps the form so the user can correct the input.
						if (GeneralResponse.isSuccess(result)) {
							showToast(result);
							finish();

						} else {
							activity.showToast(result);
						}

					}

				});
	}

}
