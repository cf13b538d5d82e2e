package com.aldara.mall.ui.myuser;

import static com.aldara.mall.ui.user.AccountJobsTest.click;
import static com.aldara.mall.ui.user.AccountJobsTest.next;
import static com.aldara.mall.ui.user.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/**
 * Settings show the account, about us, the real-name pictures; log out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends BackendTestSupport {

	@Test
	public void settingsShowTheAccountAndLogOut() {
		JPushInterface.reset();
		backend.state().user("13800138000").addProperty("idfront", backend.url() + "/img/idfront.png");
		logIn("13800138000");
		String token = SessionCache.getToken();
		Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		assertEquals("13800138000", text(account, R.id.userphone_txt));
		assertEquals("未绑定", text(account, R.id.tv_is_bind));
		assertEquals("V1.0", text(account, R.id.tv_version));

		click(account, R.id.rela_help_aboutus);
		WebView page = next(account).findViewById(R.id.webview_forwe);
		assertEquals("https://shop.example/app/alipay3.0/userAbout.html", shadowOf(page).getLastLoadedUrl());
		click(account, R.id.rl_realname_authentication);
		Activity realName = next(account);
		assertEquals(View.GONE, realName.findViewById(R.id.tv_hint_zheng).getVisibility());
		assertEquals(View.VISIBLE, realName.findViewById(R.id.tv_hint_fan).getVisibility());
		assertEquals("未上传身份证反面", text(realName, R.id.tv_hint_fan));

		click(account, R.id.bt_account_loginout);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(backend.state().mobileOf(token));
		assertFalse(SessionCache.isLoggedIn());
		assertEquals("", JPushInterface.getAlias());
		assertTrue(JPushInterface.getTags().isEmpty());
		Intent main = shadowOf(account).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("00", main.getStringExtra("fragment_id"));
		assertTrue(account.isFinishing());
	}
}
