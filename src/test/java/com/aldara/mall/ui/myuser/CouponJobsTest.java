package com.aldara.mall.ui.myuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.MessageRoutes;
import com.aldara.mall.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.aldara.mall.common.tools.SessionCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My coupons, three tabs by status. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest extends BackendTestSupport {

	@Test
	public void eachTabListsTheUsersCouponsInThatStatus() {
		logIn("13800000003");
		MessageRoutes.Inbox inbox = MessageRoutes.inbox(backend.state(), "13800000003");
		inbox.give("t_cash_coupon", "新人礼", "20", "2020-01-01 00:00:00", "2099-12-31 23:59:59");
		JsonObject voucher = inbox.give("t_voucher_coupon", "租金八五折", "85", "2020-01-01 00:00:00", "2099-12-31 23:59:59");
		voucher.addProperty("voucher_key_type", "2");
		voucher.addProperty("coupon_desc", "租期满180天可用");
		JsonObject repair = inbox.give("t_repair_recycle_coupon", "维修返现", "", "2020-01-01 00:00:00", "2099-12-31 23:59:59");
		repair.addProperty("couponType", "1");
		repair.addProperty("coupon_money", "30");
		inbox.give("t_rental_coupon", "赠送租期", "7", "2020-01-01 00:00:00", "2099-12-31 23:59:59").addProperty("used", true);
		inbox.give("t_integral_coupon", "积分回馈", "100", "2020-01-01 00:00:00", "2021-01-01 00:00:00");

		CouponsActivity screen = Robolectric.buildActivity(CouponsActivity.class).setup().get();
		waitFor(() -> !cards(screen, 0).isEmpty() && !cards(screen, 1).isEmpty() && !cards(screen, 2).isEmpty());
		assertEquals("现金券 ¥20 现金券：新人礼 2020-01-01至2099-12-31|租金折扣券 8折 租金八五折 2020-01-01至2099-12-31"
				+ "|维修奖励券 30 维修返现 2020-01-01至2099-12-31", cards(screen, 0));
		assertEquals("优惠券 7天 优惠券：赠送租期 2020-01-01至2099-12-31", cards(screen, 1));
		assertEquals("积分券 100分 积分券：积分回馈 2020-01-01至2021-01-01", cards(screen, 2));

		// A row reused for a kind with no description shows none.
		ListView list = list(screen, 0);
		View card = list.getAdapter().getView(2, null, list);
		assertEquals("租期满180天可用", ((TextView) card.findViewById(R.id.tv_describe)).getText().toString());
		assertEquals("", ((TextView) list.getAdapter().getView(1, card, list).findViewById(R.id.tv_describe)).getText().toString());
	}

	@Test
	public void aCouponWithNoEndDateIsShownAsInvalid() {
		logIn("13800000003");
		MessageRoutes.inbox(backend.state(), "13800000003").give("t_cash_coupon", "长期券", "5", "2020-01-01 00:00:00", null).addProperty("used", true);
		CouponsActivity screen = Robolectric.buildActivity(CouponsActivity.class).setup().get();
		waitFor(() -> !cards(screen, 1).isEmpty());
		assertEquals("现金券 ¥5 现金券：长期券 优惠券无效", cards(screen, 1));
	}

	@Test
	public void noCouponsShowsTheEmptyPanelAnExpiredLoginTheErrorAndFromAPushBackGoesHome() {
		logIn("13800000006");
		Intent fromPush = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class).putExtra("from", "receiver");
		CouponsActivity screen = Robolectric.buildActivity(CouponsActivity.class, fromPush).setup().get();
		View tab = tab(screen, 0);
		waitFor(() -> tab.findViewById(R.id.line_internet_empty).getVisibility() == View.VISIBLE);

		backend.state().expireToken(SessionCache.getToken());
		((PullToRefreshListView) tab.findViewById(R.id.pull_Coupons_listview)).simulatePull(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> tab.findViewById(R.id.line_internet_error).getVisibility() == View.VISIBLE);
		assertFalse(SessionCache.isLoggedIn());

		screen.findViewById(R.id.btn_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	private static View tab(CouponsActivity screen, int index) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (fragment.getArguments().getInt("tabindex") == index) return fragment.getView();
		}
		return null;
	}

	private static ListView list(CouponsActivity screen, int tab) {
		return ((PullToRefreshListView) tab(screen, tab).findViewById(R.id.pull_Coupons_listview)).getRefreshableView();
	}

	private static String cards(CouponsActivity screen, int tab) {
		StringBuilder text = new StringBuilder();
		ListView list = list(screen, tab);
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View card = list.getAdapter().getView(i, null, list);
			text.append(text.length() == 0 ? "" : "|");
			for (int id : new int[] {R.id.usetype_txt, R.id.usemoney_txt, R.id.usecondition_txt, R.id.usetime_txt}) {
				text.append(id == R.id.usetype_txt ? "" : " ").append(((TextView) card.findViewById(id)).getText());
			}
		}
		return text.toString();
	}
}
