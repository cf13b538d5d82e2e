package com.aldara.mall.ui.mine;

import static com.aldara.mall.ui.user.AccountJobsTest.click;
import static com.aldara.mall.ui.user.AccountJobsTest.next;
import static com.aldara.mall.ui.user.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.UserRoutes;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.user.LoginActivity;
import com.google.gson.JsonObject;
import com.jalrator.lib.util.EncodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The old account screens (SMS-code log-in, password retrieval and change, nickname) on the live users.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAccountJobsTest extends BackendTestSupport {
	static final String MOBILE = "13800138000";

	private JsonObject user() {
		JsonObject user = backend.state().user(MOBILE);
		user.addProperty("login_password", EncodeUtil.encode("secret1"));
		return user;
	}

	private String sendCode(Activity screen, int phone, int button) {
		type(screen, phone, MOBILE);
		click(screen, button);
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return UserRoutes.accounts(backend.state()).smsCodes.get(MOBILE);
	}

	@Test
	public void logInWithAnSmsCode() {
		user();
		Activity screen = Robolectric.buildActivity(CodeToLoginActivity.class).setup().get();
		type(screen, R.id.et_code1, sendCode(screen, R.id.et_phone1, R.id.bt_code1));
		click(screen, R.id.bt_commit1);
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(MOBILE, backend.state().mobileOf(SessionCache.getToken()));
		assertEquals(MOBILE, SessionCache.getUserInfo().getMobile());
	}

	@Test
	public void smsLogInChecksThePhoneTheCodeAndTheAccount() {
		Activity screen = Robolectric.buildActivity(CodeToLoginActivity.class).setup().get();
		click(screen, R.id.bt_code1);
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_phone1, "1380013800");
		click(screen, R.id.bt_code1);
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		click(screen, R.id.bt_commit1);
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_code1, sendCode(screen, R.id.et_phone1, R.id.bt_code1));
		click(screen, R.id.bt_commit1);
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		user();
		type(screen, R.id.et_code1, "000000");
		click(screen, R.id.bt_commit1);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertFalse(SessionCache.isLoggedIn());
	}

	@Test
	public void retrieveThePasswordThenItLogsIn() {
		JsonObject user = user();
		Activity screen = Robolectric.buildActivity(LoginPasswordRetrieveActivity.class).setup().get();
		String code = sendCode(screen, R.id.phone, R.id.bt_code);
		type(screen, R.id.password, "newpass1");
		type(screen, R.id.code, "12345");
		click(screen, R.id.bt_commit);
		assertEquals("验证码格式不正确!", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.code, code.equals("000000") ? "111111" : "000000");
		click(screen, R.id.bt_commit);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		type(screen, R.id.code, code);
		type(screen, R.id.password, "new pass");
		click(screen, R.id.bt_commit);
		assertEquals("新密码格式不正确!", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.password, "newpass1");
		click(screen, R.id.bt_commit);
		waitFor(screen::isFinishing);
		assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
		assertEquals(EncodeUtil.encode("newpass1"), user.get("login_password").getAsString());
	}

	@Test
	public void changeThePasswordFromTheSafetyScreen() {
		Activity gate = Robolectric.buildActivity(UserSafeActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());

		JsonObject user = user();
		logIn(MOBILE);
		Activity safe = Robolectric.buildActivity(UserSafeActivity.class).setup().get();
		click(safe, R.id.lin_usersafe_password);
		Activity modify = next(safe);
		type(modify, R.id.et_modifypasswore_oldpsd, "secret1");
		type(modify, R.id.et_modifypasswore_newpsd, "secret2");
		type(modify, R.id.et_modifypasswore_aginnewpsd, "secret3");
		click(modify, R.id.bt_modifypassword_commit);
		assertEquals("新密码两次输入不相同!", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.et_modifypasswore_oldpsd, "wrong1");
		type(modify, R.id.et_modifypasswore_aginnewpsd, "secret2");
		click(modify, R.id.bt_modifypassword_commit);
		waitFor(() -> "原登录密码错误".equals(dialogMessage()));
		type(modify, R.id.et_modifypasswore_oldpsd, "secret1");
		click(modify, R.id.bt_modifypassword_commit);
		waitFor(() -> "密码修改成功".equals(dialogMessage()));
		assertEquals(EncodeUtil.encode("secret2"), user.get("login_password").getAsString());
	}

	@Test
	public void changeTheNickname() {
		user().addProperty("nick_name", "小明");
		logIn(MOBILE);
		Activity screen = Robolectric.buildActivity(NickNameActivity.class).setup().get();
		assertEquals("小明", text(screen, R.id.et_nickname_name));
		type(screen, R.id.et_nickname_name, "");
		click(screen, R.id.tv_nickname_commit);
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_nickname_name, "小红");
		click(screen, R.id.tv_nickname_commit);
		waitFor(() -> "昵称修改成功".equals(dialogMessage()));
		assertEquals("小红", backend.state().user(MOBILE).get("nick_name").getAsString());
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String dialogMessage() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
