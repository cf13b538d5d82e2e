package com.aldara.mall.ui.user;

import static com.aldara.mall.ui.user.AccountJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.UserRoutes;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.myuser.AccountBindActivity;
import com.google.gson.JsonObject;
import com.jalrator.lib.util.EncodeUtil;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Registration with password, nickname and invite code; binding a phone to a WeChat log-in; WeChat bind and unbind.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyJobsTest extends BackendTestSupport {
	static final String MOBILE = "13800138000", NEW_MOBILE = "13900139000";

	@Test
	public void registerWithCodePasswordNicknameAndInviteCode() {
		Activity screen = Robolectric.buildActivity(RegisterInfoActivity.class,
				new Intent().putExtra("default-data", MOBILE)).setup().get();
		String code = sendCode(screen, MOBILE);
		type(screen, R.id.et_register_info_code, code.equals("000000") ? "111111" : "000000");
		type(screen, R.id.et_register_info_password, "abc12");
		click(screen, R.id.bt_register_info_commit);
		assertEquals("密码不能少于6位", dialogMessage());
		type(screen, R.id.et_register_info_password, "abc123");
		click(screen, R.id.bt_register_info_commit);
		waitFor(() -> "验证码错误".equals(dialogMessage()));
		assertFalse(backend.state().hasUser(MOBILE));

		type(screen, R.id.et_register_info_code, code);
		type(screen, R.id.et_register_info_nickname, "小明");
		type(screen, R.id.et_register_info_invitecode, "P100");
		click(screen, R.id.bt_register_info_commit);
		waitFor(() -> "注册成功".equals(dialogMessage()));
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		JsonObject user = backend.state().user(MOBILE);
		assertEquals(EncodeUtil.encode("abc123"), user.get("login_password").getAsString());
		assertEquals("小明", user.get("nick_name").getAsString());
		assertEquals("P100", user.get("promoter_code").getAsString());
	}

	@Test
	public void bindAWeChatLogInToARegisteredPhone() {
		backend.state().user(MOBILE).addProperty("login_password", EncodeUtil.encode("secret1"));
		Activity screen = bindScreen();
		type(screen, R.id.et_register_phone, "1380013800");
		click(screen, R.id.bt_register_info_commit);
		assertEquals("你输入的手机号格式不对", dialogMessage());
		type(screen, R.id.et_register_phone, MOBILE);
		click(screen, R.id.bt_register_info_commit);
		waitFor(() -> "请输入密码验证".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, screen.findViewById(R.id.code_layout).getVisibility());
		type(screen, R.id.et_register_info_password, "12345");
		click(screen, R.id.bt_register_info_commit);
		assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_register_info_password, "wrong12");
		click(screen, R.id.bt_register_info_commit);
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(UserRoutes.accounts(backend.state()).thirdLogins.isEmpty());

		type(screen, R.id.et_register_info_password, "secret1");
		click(screen, R.id.bt_register_info_commit);
		waitFor(screen::isFinishing);
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("44", main.getStringExtra("fragment_id"));
		assertEquals(MOBILE, backend.state().mobileOf(SessionCache.getToken()));
		assertEquals(Map.of("WX:wx-1", MOBILE), UserRoutes.accounts(backend.state()).thirdLogins);
	}

	@Test
	public void bindAWeChatLogInToANewPhoneWithAnSmsCode() {
		Activity screen = bindScreen();
		type(screen, R.id.et_register_phone, NEW_MOBILE);
		click(screen, R.id.bt_register_info_commit);
		waitFor(() -> "您的手机号未注册，请先进行注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.code_layout).getVisibility());
		type(screen, R.id.et_register_info_password, "secret1");
		click(screen, R.id.bt_register_info_commit);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_register_info_code, sendCode(screen, NEW_MOBILE));
		click(screen, R.id.bt_register_info_commit);
		waitFor(screen::isFinishing);
		assertEquals(NEW_MOBILE, backend.state().mobileOf(SessionCache.getToken()));
		assertEquals(EncodeUtil.encode("secret1"), backend.state().user(NEW_MOBILE).get("login_password").getAsString());
	}

	@Test
	public void bindWeChatFromTheAccountScreen() {
		logIn(MOBILE);
		CoreApplication.editor.putString("userid", backend.state().user(MOBILE).get("userid").getAsString()).commit();
		Activity screen = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
		CheckBox wx = screen.findViewById(R.id.wx_ck);
		waitFor(() -> backend.requests("base/thirdloginQuery").size() == 1);
		click(screen, R.id.wx_ck);
		assertTrue(CoreApplication.thirdLogin);
		SessionCache.setValue("WxInfo", "{\"openid\":\"wx-1\",\"access_token\":\"t1\"}");
		AccountBindActivity.state_txt.setText("1");
		waitFor(() -> backend.requests("base/thirdloginQuery").size() == 2);
		waitFor(wx::isChecked);
		assertEquals(Map.of("WX:wx-1", MOBILE), UserRoutes.accounts(backend.state()).thirdLogins);
	}

	@Test
	public void untickingAWeChatBindThatWasCancelledKeepsTheBoxUsable() {
		logIn(MOBILE);
		Activity screen = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
		CheckBox wx = screen.findViewById(R.id.wx_ck);
		waitFor(() -> backend.requests("base/thirdloginQuery").size() == 1);
		click(screen, R.id.wx_ck);
		AccountBindActivity.state_txt.setText("2");
		click(screen, R.id.wx_ck);
		assertFalse(wx.isChecked());
		assertTrue(wx.isEnabled());
	}

	@Test
	public void bindQqFromTheAccountScreen() throws Exception {
		logIn(MOBILE);
		CoreApplication.editor.putString("userid", backend.state().user(MOBILE).get("userid").getAsString()).commit();
		Activity screen = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
		waitFor(() -> backend.requests("base/thirdloginQuery").size() == 1);
		Tencent.setNextLoginResult(new JSONObject("{\"openid\":\"qq-1\",\"access_token\":\"t1\",\"expires_in\":\"7776000\"}"));
		com.tencent.connect.UserInfo.setNextUserInfo(new JSONObject("{\"nickname\":\"小明\",\"province\":\"广东\",\"city\":\"深圳\"}"));
		click(screen, R.id.qq_ck);
		waitFor(() -> backend.requests("base/thirdloginQuery").size() == 2);
		waitFor(((CheckBox) screen.findViewById(R.id.qq_ck))::isChecked);
		assertEquals(Map.of("QQ:qq-1", MOBILE), UserRoutes.accounts(backend.state()).thirdLogins);
	}

	@Test
	public void unbindWeChatFromTheAccountScreen() {
		logIn(MOBILE);
		CoreApplication.editor.putString("userid", backend.state().user(MOBILE).get("userid").getAsString()).commit();
		UserRoutes.accounts(backend.state()).thirdLogins.put("WX:wx-1", MOBILE);
		Activity screen = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
		CheckBox wx = screen.findViewById(R.id.wx_ck);
		waitFor(wx::isChecked);
		click(screen, R.id.wx_ck);
		waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wx.isChecked());
		assertTrue(wx.isEnabled());
		assertNull(UserRoutes.accounts(backend.state()).thirdLogins.get("WX:wx-1"));
	}

	private Activity bindScreen() {
		SessionCache.setValue("WxInfo", "{\"openid\":\"wx-1\",\"access_token\":\"t1\"}");
		return Robolectric.buildActivity(RegisterBindActivity.class, new Intent().putExtra("login_type", "WX")).setup().get();
	}

	private String sendCode(Activity screen, String mobile) {
		click(screen, R.id.bt_register_info_code);
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return UserRoutes.accounts(backend.state()).smsCodes.get(mobile);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String dialogMessage() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
