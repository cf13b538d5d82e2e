package com.aldara.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.UserRoutes;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.myuser.MyAccountActivity;
import com.aldara.mall.util.AsDialog;
import com.aldara.mall.view.CodeView;
import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonObject;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.util.EncodeUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * Log in by password or SMS code, Alipay log-in, forgot password, change password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendTestSupport {
	static final String MOBILE = "13800138000";

	@Before
	public void resetStandIns() {
		JPushInterface.reset();
		AuthTask.reset();
		MobclickAgent.reset();
	}

	@Test
	public void logInWithPhoneAndPassword() {
		JsonObject user = backend.state().user(MOBILE);
		user.addProperty("login_password", EncodeUtil.encode("secret1"));
		user.addProperty("buys", "lease");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_phone, MOBILE);
		assertFalse(login.findViewById(R.id.bt_login_commit).isEnabled());
		type(login, R.id.et_login_password, "secret2");
		click(login, R.id.bt_login_commit);
		waitFor(() -> "登陆失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));

		type(login, R.id.et_login_password, "secret1");
		click(login, R.id.bt_login_commit);
		waitFor(() -> SessionCache.getUserInfo() != null);
		idle(1000);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(MOBILE, backend.state().mobileOf(SessionCache.getToken()));
		assertEquals(user.get("userid").getAsString(), JPushInterface.getAlias());
		assertEquals("[lease]", JPushInterface.getTags().toString());
		assertTrue(MobclickAgent.getEvents().stream().anyMatch(event -> event.id.equals("login2_success")));
	}

	@Test
	public void registerWithAnSmsCodeBehindTheSlider() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_login_register);
		assertTrue(login.isFinishing());
		Activity register = next(login);
		type(register, R.id.et_register_phone, MOBILE);
		click(register, R.id.bt_register_info_code);
		assertEquals(View.VISIBLE, register.findViewById(R.id.codecheck_layout).getVisibility());
		slide(register, 0);
		waitFor(() -> accounts().smsCodes.containsKey(MOBILE));
		waitFor(() -> text(register, R.id.bt_register_info_code).matches("\\d+秒后重发"));
		assertFalse(register.findViewById(R.id.bt_register_info_code).isEnabled());
		assertFalse(backend.state().hasUser(MOBILE));

		type(register, R.id.et_register_info_code, accounts().smsCodes.get(MOBILE));
		click(register, R.id.bt_register_commit);
		waitFor(() -> SessionCache.getUserInfo() != null);
		idle(1000);
		assertTrue(register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals(MOBILE, backend.state().mobileOf(SessionCache.getToken()));
		assertEquals(MOBILE, SessionCache.getUserInfo().getMobile());
	}

	@Test
	public void registerChecksThePhoneTheSlideAndTheCode() {
		Activity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		click(register, R.id.bt_register_info_code);
		assertEquals("手机号码不能为空!", dialogMessage());
		type(register, R.id.et_register_phone, "1380013800");
		click(register, R.id.bt_register_info_code);
		assertEquals("请输入正确的手机号码!", dialogMessage());
		assertEquals(View.INVISIBLE, register.findViewById(R.id.codecheck_layout).getVisibility());

		type(register, R.id.et_register_phone, MOBILE);
		click(register, R.id.bt_register_info_code);
		slide(register, 40);
		assertEquals("滑块位置错误，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("base/sendMessage").isEmpty());

		click(register, R.id.bt_register_commit);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_info_code, "123456");
		click(register, R.id.bt_register_commit);
		waitFor(() -> "登陆失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(backend.state().hasUser(MOBILE));
	}

	@Test
	public void releasingTheSliderBeforeThePuzzleArrivesIsIgnored() {
		backend.hold("/mobile/getPreForMsg.do");
		Activity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		type(register, R.id.et_register_phone, MOBILE);
		click(register, R.id.bt_register_info_code);
		assertEquals(View.VISIBLE, register.findViewById(R.id.codecheck_layout).getVisibility());
		CodeView slider = register.findViewById(R.id.getcode_view);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long now = SystemClock.uptimeMillis();
			slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(backend.requests("/mobile/checkCode.do").isEmpty());

		backend.release("/mobile/getPreForMsg.do");
		slide(register, 40);
		assertEquals("滑块位置错误，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.requests("/mobile/checkCode.do").size());
	}

	@Test
	public void alipayLogInThroughTheZhimaEntranceThenStraightIn() {
		accounts().alipayAuthCodes.put("auth1", "2088001");
		accounts().zhimaOrders.put("Z1", new String[] {"2088001", MOBILE});
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		alipayGrants("auth1");
		click(login.get(), R.id.tv_login_alipay);
		waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
		Uri entrance = Uri.parse(shadowOf(login.get()).getNextStartedActivity().getData().getQueryParameter("url"));
		assertEquals("/creditlife/operatorEntrance.htm", entrance.getPath());
		assertEquals("aldara://LoginActivity", entrance.getQueryParameter("callBackUrl"));
		login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("aldara://LoginActivity?orderNo=Z1")));
		waitFor(() -> SessionCache.getUserInfo() != null);
		idle(1000);
		assertTrue(login.get().isFinishing());
		assertEquals("2088001", SessionCache.getUserInfo().getAlipay_open_id());

		SessionCache.clearLoginCache();
		accounts().alipayAuthCodes.put("auth2", "2088001");
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		alipayGrants("auth2");
		click(again, R.id.tv_login_alipay);
		waitFor(() -> SessionCache.getUserInfo() != null);
		assertEquals("2088001", backend.requests("base/registerOrLogin").get(1).get("openId"));
		assertEquals(MOBILE, backend.state().mobileOf(SessionCache.getToken()));
	}

	@Test
	public void alipayRefusalAndTheReturnFromTheRegisterScreen() {
		Activity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		click(register, R.id.tv_login_alipay);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("授权失败authCode:null", ShadowToast.getTextOfLatestToast());

		accounts().alipayAuthCodes.put("auth1", "2088001");
		accounts().zhimaOrders.put("Z1", new String[] {"2088001", MOBILE});
		alipayGrants("auth1");
		click(register, R.id.tv_login_alipay);
		waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		Uri entrance = Uri.parse(shadowOf(register).getNextStartedActivity().getData().getQueryParameter("url"));
		Uri back = Uri.parse(entrance.getQueryParameter("callBackUrl") + "?orderNo=Z1");
		Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, back)).setup().get();
		waitFor(() -> SessionCache.getUserInfo() != null);
		idle(1000);
		assertTrue(login.isFinishing());
		assertEquals(MOBILE, backend.state().mobileOf(SessionCache.getToken()));
	}

	@Test
	public void forgotPasswordSetsANewOne() {
		JsonObject user = backend.state().user(MOBILE);
		user.addProperty("login_password", EncodeUtil.encode("oldpass"));
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_login_forget);
		Activity find = next(login);
		type(find, R.id.et_find_phone, MOBILE);
		click(find, R.id.bt_find_commit);
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Activity reset = next(find);
		assertEquals("验证码已发送到" + MOBILE + "，请注意查收", text(reset, R.id.tv_reset_password_title));
		type(reset, R.id.et_reset_password_code, accounts().smsCodes.get(MOBILE));
		type(reset, R.id.et_reset_password_newpassword, "newpass1");
		type(reset, R.id.et_reset_password_againpassword, "newpass1");
		click(reset, R.id.bt_reset_password_commit);
		waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
		Intent back = shadowOf(reset).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		assertEquals("密码重置成功", dialogMessage());
		assertEquals(EncodeUtil.encode("newpass1"), user.get("login_password").getAsString());
	}

	@Test
	public void forgotPasswordChecksThePhoneThePasswordsAndTheCode() {
		backend.state().user(MOBILE);
		Activity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		assertFalse(find.findViewById(R.id.bt_find_commit).isEnabled());
		type(find, R.id.et_find_phone, "1380013800");
		click(find, R.id.bt_find_commit);
		assertEquals("请输入正确的手机号码!", dialogMessage());
		type(find, R.id.et_find_phone, "13900139000");
		click(find, R.id.bt_find_commit);
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend.requests("base/sendMessage").isEmpty());

		type(find, R.id.et_find_phone, MOBILE);
		click(find, R.id.bt_find_commit);
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Activity reset = next(find);
		String first = accounts().smsCodes.get(MOBILE);
		click(reset, R.id.bt_reset_password_code);
		waitFor(() -> !first.equals(accounts().smsCodes.get(MOBILE)));
		waitFor(() -> text(reset, R.id.bt_reset_password_code).matches(".*\\(\\d+\\)"));
		assertFalse(reset.findViewById(R.id.bt_reset_password_code).isEnabled());

		type(reset, R.id.et_reset_password_code, first);
		type(reset, R.id.et_reset_password_newpassword, "abc12");
		type(reset, R.id.et_reset_password_againpassword, "abc123");
		click(reset, R.id.bt_reset_password_commit);
		assertEquals("两次输入密码不相同", dialogMessage());
		type(reset, R.id.et_reset_password_againpassword, "abc12");
		click(reset, R.id.bt_reset_password_commit);
		assertEquals("密码不能少于6位", dialogMessage());
		type(reset, R.id.et_reset_password_newpassword, "abc123");
		type(reset, R.id.et_reset_password_againpassword, "abc123");
		click(reset, R.id.bt_reset_password_commit);
		waitFor(() -> "验证码错误".equals(dialogMessage()));
		assertFalse(backend.state().user(MOBILE).has("login_password"));
	}

	@Test
	public void changePasswordFromTheSettings() {
		JsonObject user = backend.state().user(MOBILE);
		user.addProperty("login_password", EncodeUtil.encode("oldpass"));
		logIn(MOBILE);
		Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		click(account, R.id.rela_help_password);
		Activity change = next(account);
		assertEquals("138****8000", text(change, R.id.codetophone_txt));
		click(change, R.id.sendcode_txt);
		slide(change, 0);
		waitFor(() -> accounts().smsCodes.containsKey(MOBILE));
		type(change, R.id.et_bc_mobilecode, accounts().smsCodes.get(MOBILE));
		click(change, R.id.bt_bc_commit);
		waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
		assertTrue(change.isFinishing());
		Activity update = next(change);
		changePassword(update, "oldpass", "newpass1", "newpass1");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AsDialog);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_txt).performClick();
		assertFalse(SessionCache.isLoggedIn());
		assertTrue(account.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
		assertEquals(EncodeUtil.encode("newpass1"), user.get("login_password").getAsString());
	}

	@Test
	public void changePasswordChecksTheCodeThePasswordsAndTheLogin() {
		backend.state().user(MOBILE).addProperty("login_password", EncodeUtil.encode("oldpass"));
		logIn(MOBILE);
		Intent intent = new Intent().putExtra("mobile", MOBILE);
		Activity change = Robolectric.buildActivity(ChangeForCodeActivity.class, intent).setup().get();
		click(change, R.id.bt_bc_commit);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_bc_mobilecode, "123456");
		click(change, R.id.bt_bc_commit);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		Activity update = Robolectric.buildActivity(UpdatePassWordActivity.class).setup().get();
		String[][] cases = {{"", "newpass1", "newpass1", "请输入原登录密码"}, {"oldpass", "", "newpass1", "请输入新密码"},
				{"oldpass", "newpass1", "", "请输入新密码"}, {"oldpass", "newpass1", "newpass2", "两次密码输入不相同"},
				{"oldpass", "new12", "new12", "密码不能少于6位"}};
		for (String[] each : cases) {
			changePassword(update, each[0], each[1], each[2]);
			assertEquals(each[3], dialogMessage());
		}
		changePassword(update, "wrongpass", "newpass1", "newpass1");
		waitFor(() -> "原登录密码错误".equals(dialogMessage()));
		backend.state().expireToken(SessionCache.getToken());
		changePassword(update, "oldpass", "newpass1", "newpass1");
		waitFor(() -> !SessionCache.isLoggedIn());
		assertEquals(EncodeUtil.encode("oldpass"), backend.state().user(MOBILE).get("login_password").getAsString());
	}

	private static void changePassword(Activity update, String old, String fresh, String again) {
		type(update, R.id.et_update_old, old);
		type(update, R.id.et_update_new, fresh);
		type(update, R.id.et_update_again, again);
		click(update, R.id.bt_update_commit);
	}

	private static void alipayGrants(String authCode) {
		AuthTask.setNextResult(Map.of("resultStatus", "9000", "result", "success=true&result_code=200&auth_code=" + authCode));
	}

	/** The screen the given one started last, opened with the intent it was given. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private UserRoutes.Accounts accounts() {
		return UserRoutes.accounts(backend.state());
	}

	/** Waits for the puzzle, then drags the slider to the server's target column, off by {@code miss} pixels. */
	void slide(Activity screen, int miss) {
		CodeView slider = screen.findViewById(R.id.getcode_view);
		waitFor(() -> ReflectionHelpers.getField(slider, "sourceBitmap") != null);
		slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
		Map.Entry<Integer, Integer> puzzle = backend.state().captcha().entrySet().iterator().next();
		int width = slider.getWidth(), y = width / 2 + 25, x = Math.round((puzzle.getValue() + miss) * width / 300f);
		for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, x}, {MotionEvent.ACTION_UP, x}}) {
			long now = SystemClock.uptimeMillis();
			slider.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 5 + move[1], y, 0));
		}
		waitFor(() -> !((CustomActivity) screen).dialogLoading.isShowing());
		idle(2100);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String dialogMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
