package com.aldara.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.address.SelectAddActivity;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.myuser.MyBeanShopActivity;
import com.aldara.mall.ui.myuser.QuestionActivity;
import com.aldara.mall.util.AsWebView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrator.lib.core.custom.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * The user centre, daily sign-in, the H5 bean pages and the FAQ, from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest extends BackendTestSupport {
	private static final String MOBILE = "13800000011";

	/** The main screen on the Me tab, as the app opens it. */
	public static ActivityController<MainActivity> meTab() {
		Intent intent = new Intent().putExtra("fragment_id", "33");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps a view and opens the screen it starts, with the intent it starts it with. */
	public static <T extends Activity> ActivityController<T> tapAndOpen(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Cancels the login a screen asked for, as the user backing out of it does: the screen closes and asks for no second login as it resumes. */
	private static void cancelTheLogin(ActivityController<? extends Activity> screen) {
		ShadowActivity.IntentForResult login = shadowOf(screen.get()).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(screen.get()).clearNextStartedActivities();
		screen.pause();
		shadowOf(screen.get()).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		screen.resume();
		assertTrue(screen.get().isFinishing());
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
	}

	/** Opens the area picker from a screen and picks province, city and district by their row. */
	public static void pickArea(Activity form, int areaRow, int... rows) {
		form.findViewById(areaRow).performClick();
		Intent started = shadowOf(form).getNextStartedActivity();
		ActivityController<SelectAddActivity> screen = Robolectric.buildActivity(SelectAddActivity.class, started).setup();
		SelectAddActivity picker = screen.get();
		ListView list = ((PullToRefreshListView) picker.findViewById(R.id.list_selector_city)).getRefreshableView();
		int loaded = 0;
		for (int row : rows) {
			int before = ++loaded;
			waitFor(() -> picker.key == before && !picker.dialogLoading.isShowing());
			list.performItemClick(null, row + 1, row);
		}
		assertTrue(picker.isFinishing());
		screen.pause().stop().destroy();
		shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Waits until the screen has handled the reply to the count-th request on the route. */
	public void waitForReply(CustomActivity screen, String route, int count) {
		waitFor(() -> backend.requests(route).size() >= count && !screen.dialogLoading.isShowing());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int icon(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The sign-in dialog's beans, streak and whether it says signed already; then closes it. */
	private static String signInDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		String said = ((TextView) dialog.findViewById(R.id.tv_sign_in_bean)).getText() + " "
				+ ((TextView) dialog.findViewById(R.id.tv_continue_sign_day)).getText() + " "
				+ (dialog.findViewById(R.id.tv_had_sign_in).getVisibility() == View.VISIBLE ? "signed before" : "new");
		dialog.findViewById(R.id.iv_dismiss).performClick();
		return said;
	}

	private static String loadedUrl(Activity page) {
		return shadowOf(((AsWebView) page.findViewById(R.id.webview_question)).webView).getLastLoadedUrl();
	}

	@Test
	public void signingInEarnsBeansForTheStreakOnceADayAndTheBeanPagesOpenWithTheToken() {
		logIn(MOBILE);
		JsonObject user = backend.state().user(MOBILE);
		user.addProperty("sign_date", LocalDate.now().minusDays(1).toString());
		user.addProperty("continue_count", "3");
		user.addProperty("bean_count", "40");
		user.addProperty("integ", "40");
		ActivityController<MainActivity> tab = meTab();
		MainActivity main = tab.get();
		waitFor(() -> text(main, R.id.tv_usercenter_phone).equals("Tel：" + MOBILE));
		assertEquals("40", text(main, R.id.tv_beans));
		assertEquals(R.mipmap.ic_grade_normal, icon(main, R.id.iv_grade));
		assertEquals(R.mipmap.ic_sign_in, icon(main, R.id.iv_sign_in));

		main.findViewById(R.id.iv_sign_in).performClick();
		waitForReply(main, "beanShop/signIn", 1);
		assertEquals("+  20 已经连续签到4天 new", signInDialog());
		assertEquals(R.mipmap.ic_sign_in_suc, icon(main, R.id.iv_sign_in));
		tab.pause().resume();
		waitFor(() -> text(main, R.id.tv_beans).equals("60"));
		assertEquals(R.mipmap.ic_grade_silver, icon(main, R.id.iv_grade));
		assertEquals(R.mipmap.ic_sign_in_suc, icon(main, R.id.iv_sign_in));
		main.findViewById(R.id.iv_sign_in).performClick();
		waitForReply(main, "beanShop/signIn", 2);
		assertEquals("+  0 已经连续签到4天 signed before", signInDialog());
		assertEquals("60", user.get("bean_count").getAsString());

		int[] entries = {R.id.iv_grade, R.id.rl_bean_check_look, R.id.ll_bean_shop, R.id.tv_my_evaluation, R.id.tv_my_invitation};
		String[] pages = {"integral/vip.html", "integral/myLedou.html", "integral/index.html", "alipay3.0/userMyEvaluate.html", "integral/Invite2.html"};
		Intent page = null;
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			page = shadowOf(main).getNextStartedActivity();
			assertEquals(MyBeanShopActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("https://www.shop.example/app/" + pages[i] + "?pageHtml=app&token=", page.getStringExtra("url"));
		}
		Activity invitations = Robolectric.buildActivity(MyBeanShopActivity.class, page).setup().get();
		assertEquals(page.getStringExtra("url") + SessionCache.getToken(), loadedUrl(invitations));
	}

	@Test
	public void anExpiredOrNoLoginShowsNoUserAndTheEntriesAskForALogIn() {
		logIn(MOBILE);
		ActivityController<MainActivity> tab = meTab();
		MainActivity main = tab.get();
		waitFor(() -> text(main, R.id.tv_usercenter_phone).equals("Tel：" + MOBILE));
		backend.state().expireToken(SessionCache.getToken());
		tab.pause().resume();
		waitFor(() -> text(main, R.id.tv_usercenter_phone).equals("未登录"));
		assertFalse(SessionCache.isLoggedIn());
		assertEquals("0", text(main, R.id.tv_beans));
		assertEquals(View.GONE, main.findViewById(R.id.iv_grade).getVisibility());

		main.findViewById(R.id.iv_sign_in).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.lin_usercenter_head).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		cancelTheLogin(tapAndOpen(main, R.id.ll_bean_shop, MyBeanShopActivity.class));
		cancelTheLogin(tapAndOpen(main, R.id.tv_my_phone, MyPhoneActivity.class));
		assertEquals(0, backend.requests("beanShop/signIn").size());
	}

	@Test
	public void theFaqAndTheDeductibleAgreementOpenWithTheToken() {
		logIn(MOBILE);
		QuestionActivity faq = tapAndOpen(meTab().get(), R.id.tv_my_help, QuestionActivity.class).get();
		assertEquals("https://www.shop.example/app/alipay3.0/userFAQ.html?pageHtml=app&pageHtml=app&token=" + SessionCache.getToken(), loadedUrl(faq));
		assertEquals("常见问题", faq.titleBar.tvTitle.getText().toString());

		Intent fromOrderDetail = new Intent().putExtra("url", "https://www.shop.example/app/deductible.html").putExtra("title", "免赔协议");
		QuestionActivity agreement = Robolectric.buildActivity(QuestionActivity.class, fromOrderDetail).setup().get();
		assertEquals("https://www.shop.example/app/deductible.html?pageHtml=app&token=" + SessionCache.getToken(), loadedUrl(agreement));
		assertEquals("免赔协议", agreement.titleBar.tvTitle.getText().toString());
	}
}
