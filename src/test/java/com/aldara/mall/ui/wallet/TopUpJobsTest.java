package com.aldara.mall.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.WalletRoutes;
import com.aldara.mall.ui.mine.BalanceActivity;
import com.aldara.mall.ui.mine.MyWalletActivity;
import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Job group O03: wallet hub → balance → top-up amount → recharge order → pay way → result. */
@RunWith(RobolectricTestRunner.class)
public class TopUpJobsTest extends BackendTestSupport {

	private static final String MOBILE = "13800138005";

	/** The balance shows; an empty amount is refused; Alipay left unpaid ends on the failed result with retry. */
	@Test
	public void topUpUnpaid() {
		PayTask.reset();
		logIn(MOBILE);
		WalletRoutes.wallet(backend.state(), MOBILE).post("租金退还", new BigDecimal("88"));

		Activity hub = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		hub.findViewById(R.id.rela_mywallet_balance).performClick();
		Activity balance = open(hub);
		assertTrue(balance instanceof BalanceActivity);
		waitFor(() -> "¥ 88.00".equals(text(balance, R.id.tv_balance)));

		balance.findViewById(R.id.bt_lift).performClick();
		Activity recharge = open(balance);
		recharge.findViewById(R.id.bt_rec_way).performClick();
		assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.et_rec_money)).setText("50");
		recharge.findViewById(R.id.bt_rec_way).performClick();
		waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		Activity ways = open(recharge);
		ListView list = ways.findViewById(R.id.list_pay_way);
		waitFor(() -> list.getCount() == 3);

		click(list, 1);
		assertEquals("暂未开通，敬请期待", ShadowToast.getTextOfLatestToast());
		click(list, 0);
		waitFor(() -> shadowOf(ways).peekNextStartedActivity() != null);
		assertEquals(1, PayTask.getOrders().size());
		Activity result = open(ways);
		waitFor(() -> "待支付".equals(text(result, R.id.tv_topup_result_status)));
		assertEquals("¥88.00", text(result, R.id.tv_topup_result_balance));
		assertEquals(View.VISIBLE, result.findViewById(R.id.bt_topup_result_commit).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.rela_topup_result_price).getVisibility());
		assertEquals(new BigDecimal("88.00"), WalletRoutes.wallet(backend.state(), MOBILE).balance);

		result.findViewById(R.id.bt_topup_result_commit).performClick();
		Intent retry = shadowOf(result).getNextStartedActivity();
		assertEquals(PayWaySeclectActivity.class.getName(), retry.getComponent().getClassName());
		assertEquals(text(result, R.id.tv_topup_result_rechargeno), retry.getStringExtra("default-data"));
	}

	/** Wallet hub → 积分 shows the logged-in user's points. */
	@Test
	public void integral() {
		backend.state().user(MOBILE).addProperty("integ", "120");
		logIn(MOBILE);
		Activity hub = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		hub.findViewById(R.id.rela_mywallet_integral).performClick();
		assertEquals("120", text(open(hub), R.id.tv_integral_text));
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
