package com.aldara.mall.ui.mine;

import static com.aldara.mall.ui.user.AccountJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.MessageRoutes;
import com.aldara.mall.backend.WalletRoutes;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.FragmentHost;
import com.aldara.mall.ui.more.SettingActivity;
import com.aldara.mall.ui.myuser.FeedBackActivity;
import com.aldara.mall.ui.myuser.MyAccountActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.push.MessageCenterActivity;
import com.aldara.mall.ui.push.TextMessageActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

/** The old user centre (MineFragment) — logged out its entries lead to the log-in, logged in it shows the user's data and opens each screen; its own coupons, message centre, settings and help. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends BackendTestSupport {
	private static final String MOBILE = "13800138021";

	private static String text(FragmentHost host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	private static Intent click(FragmentHost host, int id) {
		host.findViewById(id).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void loggedOutEntriesOpenTheLogIn() {
		FragmentHost host = FragmentHost.show(new MineFragment());
		assertEquals("0.00", text(host, R.id.tv_balance));
		assertEquals(View.VISIBLE, host.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.GONE, host.findViewById(R.id.iv_head).getVisibility());
		assertEquals(LoginActivity.class.getName(), click(host, R.id.lin_login).getComponent().getClassName());

		host.findViewById(R.id.lin_account).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(next(host)).getNextStartedActivity().getComponent().getClassName());

		shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(click(host, R.id.lin_login));
		assertEquals("请您检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedInShowsTheUserAndOpensEachEntry() {
		logIn(MOBILE);
		WalletRoutes.wallet(backend.state(), MOBILE).post("租金退还", new BigDecimal("88"));
		MessageRoutes.Inbox inbox = MessageRoutes.inbox(backend.state(), MOBILE);
		inbox.give("t_cash_coupon", "现金券", "10", "2020-01-01 00:00:00", "2099-12-31 23:59:59");
		inbox.push("NOTICE", "系统升级", "今晚升级", "HOMEPAGE", "");

		FragmentHost host = FragmentHost.show(new MineFragment());
		waitFor(() -> "88.00".equals(text(host, R.id.tv_balance)) && host.findViewById(R.id.iv_mine_msgtag).getVisibility() == View.VISIBLE);
		assertEquals("1", text(host, R.id.tv_coupons));
		assertEquals("0", text(host, R.id.tv_integral));
		assertEquals(View.GONE, host.findViewById(R.id.tv_login).getVisibility());

		MobclickAgent.reset();
		assertEquals(MyAccountActivity.class.getName(), click(host, R.id.iv_head).getComponent().getClassName());
		assertEquals(backend.state().user(MOBILE).get("userid").getAsString(), MobclickAgent.getEvents().get(0).attributes.get("phone"));
		Object[][] entries = {{R.id.lin_account, BalanceActivity.class}, {R.id.lin_coupons, CouponsActivity.class},
				{R.id.lin_integral, IntegralActivity.class}, {R.id.lin_order, MyOrderActivity.class},
				{R.id.lin_mywallet, MyWalletActivity.class}, {R.id.lin_recommended, ShareActivity.class},
				{R.id.lin_help, HelpActivity.class}, {R.id.lin_mine_setting, SettingActivity.class},
				{R.id.rela_mine_msg, MessageCenterActivity.class}};
		for (Object[] entry : entries) {
			assertEquals(((Class<?>) entry[1]).getName(), click(host, (Integer) entry[0]).getComponent().getClassName());
		}
		int[] orderTabs = {R.id.lin_parment, R.id.lin_goods, R.id.lin_evaluate, R.id.lin_lease};
		for (int tab = 1; tab <= 4; tab++) {
			assertEquals(tab, click(host, orderTabs[tab - 1]).getIntExtra("type", -1));
		}
		host.findViewById(R.id.lin_evaluate).performClick();
		assertEquals(3, ((ViewPager) next(host).findViewById(R.id.vp_order)).getCurrentItem());

		SessionCache.clearLoginCache();
		host.getSupportFragmentManager().getFragments().get(0).onResume();
		assertEquals("0.00", text(host, R.id.tv_balance));
		assertEquals(View.GONE, host.findViewById(R.id.iv_mine_msgtag).getVisibility());
	}

	@Test
	public void oldCouponsRedeemACodeAndRefuseAWrongOne() {
		logIn(MOBILE);
		FragmentHost host = FragmentHost.show(new MineFragment());
		host.findViewById(R.id.lin_coupons).performClick();
		CouponsActivity screen = (CouponsActivity) next(host);
		EditText code = screen.findViewById(R.id.et_coup_text);
		code.setText("YX2000");
		screen.findViewById(R.id.bt_coup_commit).performClick();
		waitFor(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("YX2000", code.getText().toString());

		code.setText("YX2030");
		screen.findViewById(R.id.bt_coup_commit).performClick();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_list_coupons)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("兑换成功|", ShadowToast.getTextOfLatestToast() + "|" + code.getText());
		assertEquals("租金抵扣券 30 元", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_poup_name)).getText().toString());
		assertEquals(1, MessageRoutes.inbox(backend.state(), MOBILE).coupons.size());
	}

	@Test
	public void oldMessageCentreOpensATextMessageAndMarksItRead() {
		logIn(MOBILE);
		JsonObject message = MessageRoutes.inbox(backend.state(), MOBILE).push("NOTICE", "系统升级", "今晚升级", "HOMEPAGE", "");
		FragmentHost host = FragmentHost.show(new MineFragment());
		host.findViewById(R.id.rela_mine_msg).performClick();
		Activity centre = next(host);
		ListView list = ((PullToRefreshListView) centre.findViewById(R.id.pull_message_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		Activity text = next(centre);
		assertEquals(TextMessageActivity.class, text.getClass());
		assertEquals("系统升级|今晚升级", ((TextView) text.findViewById(R.id.tv_title)).getText() + "|"
				+ ((TextView) text.findViewById(R.id.tv_textmessage_content)).getText());
		waitFor(() -> "1".equals(message.get("is_read").getAsString()));
	}

	@Test
	public void oldSettingsLogOut() {
		logIn(MOBILE);
		String token = SessionCache.getToken();
		FragmentHost host = FragmentHost.show(new MineFragment());
		host.findViewById(R.id.lin_mine_setting).performClick();
		Activity settings = next(host);
		settings.findViewById(R.id.bt_setting_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(settings::isFinishing);
		assertFalse(SessionCache.isLoggedIn());
		assertNull(backend.state().mobileOf(token));
		host.findViewById(R.id.lin_mine_setting).performClick();
		assertEquals(View.GONE, next(host).findViewById(R.id.bt_setting_exit).getVisibility());
	}

	@Test
	public void oldSettingsClearTheCacheAndKeepTheStorageFolder() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		Files.write(new File(storage, "lezu.jpg").toPath(), new byte[2048]);
		Files.write(new File(storage, "lezu/img/goods.jpg").toPath(), new byte[2048]);
		Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html").toPath(), new byte[4096]);
		FragmentHost host = FragmentHost.show(new MineFragment());
		host.findViewById(R.id.lin_mine_setting).performClick();
		Activity settings = next(host);
		assertEquals("4.00KB", ((TextView) settings.findViewById(R.id.tv_setting_cache)).getText().toString());
		settings.findViewById(R.id.rela_setting_clear_cache).performClick();
		assertEquals("缓存清除成功！|0B", ShadowToast.getTextOfLatestToast() + "|" + ((TextView) settings.findViewById(R.id.tv_setting_cache)).getText());
		assertFalse(new File(storage, "lezu/img/goods.jpg").exists());
		assertTrue(new File(storage, "lezu.jpg").exists());
	}

	@Test
	public void oldHelpDialsOpensTheHelpPageAndFeedback() {
		FragmentHost host = FragmentHost.show(new MineFragment());
		host.findViewById(R.id.lin_help).performClick();
		Activity help = next(host);
		help.findViewById(R.id.rela_help_phone).performClick();
		assertEquals("是否确认与400-123-4567进行通话", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("tel:4001234567", shadowOf(help).getNextStartedActivity().getDataString());
		help.findViewById(R.id.rela_help_use).performClick();
		assertEquals("http://api.shop.example/findothers/helper",
				shadowOf((WebView) next(help).findViewById(R.id.common_webView)).getLastLoadedUrl());
		help.findViewById(R.id.rela_help_idea).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}
}
