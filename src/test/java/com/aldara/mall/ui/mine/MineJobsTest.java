package com.aldara.mall.ui.mine;

import static com.aldara.mall.ui.user.AccountJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.MessageRoutes;
import com.aldara.mall.backend.WalletRoutes;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.FragmentHost;
import com.aldara.mall.ui.message.MessageCenterActivity;
import com.aldara.mall.ui.myuser.CouponsActivity;
import com.aldara.mall.ui.myuser.HelpActivity;
import com.aldara.mall.ui.myuser.MyAccountActivity;
import com.aldara.mall.ui.myuser.SettingActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.analytics.event.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Group O02: the old user centre (MineFragment) — logged out its entries lead to the log-in, logged in it shows the user's data and opens each screen. */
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

		AccountStore.reset();
		assertEquals(MyAccountActivity.class.getName(), click(host, R.id.iv_head).getComponent().getClassName());
		assertEquals(backend.state().user(MOBILE).get("userid").getAsString(), AccountStore.getEvents().get(0).properties.get("phone"));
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
}
