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
import com.aldara.mall.common.tools.view.BaseLoadView;
import com.aldara.mall.common.tools.view.ListViewLoadView;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Wallet hub → balance → top-up amount → recharge order → pay way → result. */
@RunWith(RobolectricTestRunner.class)
public class TopUpJobsTest extends BackendTestSupport {

	private static final String MOBILE = "13800138005";

	/**
	 * The balance shows; an empty amount is refused; a typed amount selected and typed over is replaced; Alipay left unpaid ends on the failed result with retry;
	 * the retry paid, once Alipay's notice reaches the shop, shows the recharge credited (once).
	 */
	@Test
	public void topUpUnpaidThenPaid() {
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
		EditText money = recharge.findViewById(R.id.et_rec_money);
		money.setText("30");
		money.selectAll();
		money.getText().replace(money.getSelectionStart(), money.getSelectionEnd(), "50");
		assertEquals("50", money.getText().toString());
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

		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		Activity again = Robolectric.buildActivity(PayWaySeclectActivity.class, retry).setup().get();
		ListView ways2 = again.findViewById(R.id.list_pay_way);
		waitFor(() -> ways2.getCount() == 3);
		click(ways2, 0);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		backend.state().payNotice(retry.getStringExtra("default-data"), true); // Alipay's notice of the payment reaches the shop
		backend.state().payNotice(retry.getStringExtra("default-data"), true);
		Activity paid = open(again);
		waitFor(() -> "充值成功".equals(text(paid, R.id.tv_topup_result_status)));
		assertEquals("+ ¥50.00 ¥138.00", text(paid, R.id.tv_topup_result_price) + " " + text(paid, R.id.tv_topup_result_balance));
		assertEquals(View.VISIBLE, paid.findViewById(R.id.rela_topup_result_price).getVisibility());
		assertEquals(View.GONE, paid.findViewById(R.id.bt_topup_result_commit).getVisibility());
		assertEquals(new BigDecimal("138.00"), WalletRoutes.wallet(backend.state(), MOBILE).balance);
	}

	/** 收支明细 (nothing opens it; no extras): empty at first, then after a pull the user's lines, newest first. */
	@Test
	public void paymentDetails() {
		logIn(MOBILE);
		Activity details = Robolectric.buildActivity(PaymentDetailsActivity.class).setup().get();
		ListViewLoadView load = details.findViewById(R.id.loadView);
		waitFor(() -> load.getState() == BaseLoadView.STATE_EMPTY);

		WalletRoutes.Wallet wallet = WalletRoutes.wallet(backend.state(), MOBILE);
		wallet.post("租金退还", new BigDecimal("88.00"));
		wallet.post("提现到银行卡", new BigDecimal("-30.50"));
		PullToRefreshListView pull = details.findViewById(R.id.pull_payment_details);
		pull.simulatePull(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> load.getState() == BaseLoadView.STATE_SUCCESS);
		ListView rows = pull.getRefreshableView();
		View first = rows.getAdapter().getView(1, null, rows), second = rows.getAdapter().getView(2, null, rows);
		assertEquals("提现到银行卡", text(first, R.id.czhi_txt));
		assertEquals("- 30.50", text(first, R.id.czhiadd_txt));
		assertEquals("余额 57.50", text(first, R.id.czhimoney_txt));
		assertEquals("+ 88.00", text(second, R.id.czhiadd_txt));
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
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
