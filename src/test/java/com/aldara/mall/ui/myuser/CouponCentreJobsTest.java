package com.aldara.mall.ui.myuser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The coupon centre lists a kind's coupons; a coupon is claimed once per user. */
@RunWith(RobolectricTestRunner.class)
public class CouponCentreJobsTest extends BackendTestSupport {

	@Test
	public void claimCashCoupon() {
		logIn("13800138025");
		Activity centre = Robolectric.buildActivity(CouponsCenterActivity.class).setup().get();
		waitFor(() -> rows(centre) != null && count(rows(centre)) == 2);
		assertEquals("t_cash_coupon", backend.requests("order/getCouponList").get(0).get("coupon_type"));
		assertEquals("¥20", text(row(centre, 0), R.id.usemoney_txt));

		row(centre, 0).findViewById(R.id.haveuse_img).performClick();
		waitFor(() -> "优惠券领取成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "已领\n1%".equals(text(row(centre, 0), R.id.getnum_txt)));

		ShadowToast.reset();
		row(centre, 0).findViewById(R.id.haveuse_img).performClick();
		waitFor(() -> "优惠券领取失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, backend.requests("order/receiveCoupon").size());
		assertEquals("已领\n1%", text(row(centre, 0), R.id.getnum_txt));
	}

	private static ListView rows(Activity centre) {
		PullToRefreshListView list = centre.findViewById(R.id.pull_Coupons_listview);
		return list == null ? null : list.getRefreshableView();
	}

	private static int count(ListView rows) {
		return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	private static View row(Activity centre, int index) {
		ListView rows = rows(centre);
		return rows.getAdapter().getView(rows.getHeaderViewsCount() + index, null, rows);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
