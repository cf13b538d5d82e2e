/*
 * Signs a user in with a name and password, and opens the registration, code-login or
 * password-recovery screens. A click first passes a network check. login() then hashes the
 * password with md5, sends it with the push registration ID and, on success, fetches user info
 * before returning RESULT_OK to the caller. A result coming back from the code-login screen is
 * passed on the same way when the session reports a logged-in user.
 */
package com.aldara.mall.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.LoginRequest;
import com.aldara.mall.bean.api.response.LoginResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.tools.ResultCallback;
import com.aldara.mall.common.tools.UserSession;
import com.aldara.mall.common.tools.api.UserApi;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.core.CoreApplication;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.CipherUtils;

import java.util.HashMap;

public class LoginActivity extends CoreActivity {

	@BindView(id = R.id.user_admin)
	EditText user_admin;
	@BindView(id = R.id.user_password)
	EditText user_password;
	@BindView(id = R.id.user_login, click = true)
	Button user_login;
	@BindView(id = R.id.user_code, click = true)
	TextView user_code;

	@BindView(id = R.id.user_registered, click = true)
	TextView user_registered;
	/**
	 * 告诉当前Activity是从那个Fragment启动
	 * */
	@BindData(key = "fragment_id")
	int fragment_id = -1;

	public static String accessToken;

	String registrationID;

	@BindView(id = R.id.bt_forget, click = true)
	Button bt_forget;

	@Override
	public void initWidget() {
		super.initWidget();
		// Read once when the widgets are set up; login() puts this value on the request as the
		// device ID.
		registrationID = JPushInterface.getRegistrationID(this);

	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void widgetClick(final View v) {

		// This check runs before super.widgetClick, so when offline neither the base handling nor
		// any case below runs, and only the message is shown.
		if (!GeneralResponse.isNetworkAvailable(activity)) {
			activity.showMessage("请您检查网络连接");
			return;
		}
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.user_login:

			login();
			break;

		case R.id.user_registered:
			MobclickAgent.onEvent(activity, "register_new");
			openActivity(RegisteredActivity.class);
			break;
		case R.id.user_code:
			openActivityForResult(CodeToLoginActivity.class);
			break;
		case R.id.bt_forget:
			openActivity(LoginPasswordRetrieveActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both conditions are needed: RESULT_OK from the code-login screen finishes this screen
		// only if the session is also logged in.
		if (Activity.RESULT_OK == resultCode && UserSession.isLogin()) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * 用户登陆
	 * 
	 * @Title: login
	 */
	private void login() {
		String userName = user_admin.getText().toString();
		String password = user_password.getText().toString();
		if (StringUtils.isEmpty(userName)) {
			showToast("用户名不能为空！");
		} else if (StringUtils.isEmpty(password)) {
			showToast("密码不能为空！");
		} else {
			// Only the md5 digest of the password goes on the request, not the typed text.
			String pwd = CipherUtils.md5(password);
			final UserApi userApi = new UserApi();
			LoginRequest loginRequest = new LoginRequest();
			loginRequest.setUsername(userName);
			loginRequest.setPassword(pwd);
			loginRequest.setDeviceId(registrationID);
			userApi.updateLogin(loginRequest, new ResultCallback<LoginResponse>() {
				@Override
				public void onResult(final LoginResponse result) {
					showResult(result);
					// User info is queried only after a successful login; on failure showResult is
					// the only feedback and the screen stays open.
					if (GeneralResponse.isSuccess(result)) {
						userApi.queryUserInfo(
								new ResultCallback<UserInfoResponse>() {

									@Override
									public void onResult(
											UserInfoResponse response) {
										if (UserInfoResponse
												.isSuccess(response)) {
											HashMap<String, String> properties = new HashMap<String, String>();
											properties
													.put("phone",
															UserSession
																	.getUser()
																	.getUser_id());
											MobclickAgent.onEvent(activity,
													"login_success", properties);
										}
										// The result is set and the page closed once user info
										// returns, whether or not that query succeeded; only the
										// analytics event depends on its success.
										if (fragment_id == 2)
											CoreApplication.launchCount = 2;
										setResult(Activity.RESULT_OK);
										closePage();
									}
								});
					}
				}
			});
		}
	}
}
