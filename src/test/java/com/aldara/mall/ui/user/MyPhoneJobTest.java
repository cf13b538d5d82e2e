package com.aldara.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.ui.main.MainActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * My phone, the leased phones with their withholding records and lease period.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPhoneJobTest extends BackendTestSupport {

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void myLeasedPhoneWithItsRepaymentsAndLeasePeriod() {
		logIn("13900000002");
		LocalDate begin = LocalDate.now().minusDays(40);
		backend.state().orders().put("M1", JsonParser.parseString("{mobile:'13900000002',order_id:'OM1',order_action_id:'M1',"
				+ "order_goods_name:'iPhone X 64G',sn:'F2LX1234',order_lease:'90',credit_month_money:'300',sale_price:'1800',"
				+ "order_lease_pay_mode:'C',pay_type:'alicpay',action_state:'lease_finish',order_state:'lease_service',"
				+ "lease_begin_time:'" + begin + " 00:00:00',lease_end_time:'" + begin.plusDays(90) + " 00:00:00'}").getAsJsonObject());
		MyPhoneActivity screen = Robolectric.buildActivity(MyPhoneActivity.class).setup().get();
		ViewPager pages = screen.findViewById(R.id.banner_vpager);
		waitFor(() -> pages.getChildCount() == 1);
		View page = pages.getChildAt(0);
		assertEquals("iPhone X 64G", text(page, R.id.tv_myphone_name));
		assertEquals("序列号：F2LX1234", text(page, R.id.tv_myphone_value));
		assertEquals("租赁时间：" + begin + "至" + begin.plusDays(90), text(page, R.id.tv_myphone_time1));
		assertEquals("40天", text(page, R.id.useday_txt));
		assertEquals("50", text(page, R.id.hasday_txt));
		assertFalse(page.findViewById(R.id.nopay_layout).isShown());
		page.findViewById(R.id.huankuan_txt).performClick();
		ListView records = page.findViewById(R.id.huankuanList);
		assertTrue(records.isShown());
		assertEquals(3, records.getAdapter().getCount());
		View first = records.getAdapter().getView(0, null, records), last = records.getAdapter().getView(2, null, records);
		assertEquals("第1期", text(first, R.id.qinum_txt));
		assertEquals("扣款成功", text(first, R.id.paystate_txt));
		assertEquals("第3期", text(last, R.id.qinum_txt));
		assertEquals("1800", text(last, R.id.money_txt));
		assertEquals("点击了解", text(last, R.id.paystate_txt));
		page.findViewById(R.id.zuqi_txt).performClick();
		assertTrue(page.findViewById(R.id.phonetime_layout).isShown() && !records.isShown());
	}

	@Test
	public void withNoPhoneGoRentOneOnTheHomeTab() {
		logIn("13900000003");
		MyPhoneActivity screen = Robolectric.buildActivity(MyPhoneActivity.class).setup().get();
		waitFor(() -> screen.findViewById(R.id.lin_myphone_empty).isShown());
		screen.findViewById(R.id.bt_myphone_empty).performClick();
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("00", main.getStringExtra("fragment_id"));
		assertTrue(screen.isFinishing());
	}
}
