package com.aldara.mall.ui.myuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.more.StatementActivity;
import com.aldara.mall.ui.user.WebViewActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.SystemTool;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (cache, version, user agreement), statement, help (dial, QQ, FAQ) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpSettingsJobsTest extends BackendTestSupport {

	@Test
	public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws IOException {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("2.00KB", text(screen, R.id.tv_setting_cahe1));

		screen.findViewById(R.id.rela_setting_cahe).performClick();
		assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("0B", text(screen, R.id.tv_setting_cahe1));
		assertFalse(cached.exists());
	}

	@Test
	public void settingsShowTheVersionAndOpenTheVersionPageAndTheUserAgreement() {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("V" + SystemTool.getAppVersionName(screen), text(screen, R.id.tv_setting_vis));
		screen.findViewById(R.id.rela_setting_vis2).performClick();
		Intent version = shadowOf(screen).getNextStartedActivity();
		assertEquals(VersionActivity.class.getName(), version.getComponent().getClassName());
		assertEquals(screen.getString(R.string.app_name), text(Robolectric.buildActivity(VersionActivity.class, version).setup().get(), R.id.tv_version_name));

		screen.findViewById(R.id.rela_setting_user).performClick();
		Intent agreement = shadowOf(screen).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
		assertEquals("用户注册使用协议", text(page, R.id.tv_title));
		assertEquals("https://www.shop.example/app/UseAgreement.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		StatementActivity statement = Robolectric.buildActivity(StatementActivity.class).setup().get();
		assertTrue(text(statement, R.id.tv_statement).startsWith("声明"));
	}

	@Test
	public void helpDialsTheServiceLineOnlyAfterConfirmingAndOpensQqFaqAndFeedback() {
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
		screen.findViewById(R.id.rela_help_phone).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否确认与400-000-0000进行通话", text(confirm, R.id.tv_msg));
		confirm.findViewById(R.id.btn_cancel).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.findViewById(R.id.rela_help_phone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		screen.findViewById(R.id.rela_help_line).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));

		screen.findViewById(R.id.rela_help_problem).performClick();
		QuestionActivity faq = Robolectric.buildActivity(QuestionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("常见问题", faq.titleBar.tvTitle.getText().toString());
		screen.findViewById(R.id.rela_help_message).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackWithACategoryAndTextIsStoredAndTheScreenCloses() {
		logIn("13800000021");
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.rela_help_message).performClick();
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		pickCategory(screen, 1);
		((EditText) screen.findViewById(R.id.et_feedback_msg)).setText("快递太慢了");
		((EditText) screen.findViewById(R.id.et_feedback_qq)).setText("10001");
		screen.findViewById(R.id.bt_feedback_commit).performClick();

		waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject stored = backend.state().user("13800000021").getAsJsonArray("feedback").get(0).getAsJsonObject();
		assertEquals("物流问题|快递太慢了|10001", stored.get("type").getAsString() + "|" + stored.get("content").getAsString()
				+ "|" + stored.get("contact").getAsString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void feedbackNeedsTextThenACategoryAndALogin() {
		logIn("13800000022");
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertFalse(screen.findViewById(R.id.bt_feedback_commit).isEnabled());
		((EditText) screen.findViewById(R.id.et_feedback_msg)).setText("建议");
		assertTrue(screen.findViewById(R.id.bt_feedback_commit).isEnabled());
		screen.findViewById(R.id.bt_feedback_commit).performClick();
		assertEquals("请选择反馈问题", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(backend.state().user("13800000022").has("feedback"));

		backend.state().expireToken(SessionCache.getToken());
		pickCategory(screen, 0);
		screen.findViewById(R.id.bt_feedback_commit).performClick();
		waitFor(() -> !SessionCache.isLoggedIn());
		assertFalse(backend.state().user("13800000022").has("feedback"));
	}

	private static void pickCategory(FeedBackActivity screen, int position) {
		GridView grid = screen.findViewById(R.id.grid_feedback);
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
