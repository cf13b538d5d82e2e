package com.aldara.mall.ui.myuser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.WalletRoutes;
import com.aldara.mall.ui.user.MyPointActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Invite list, buying promoter codes (count 1–20), points total and detail. */
@RunWith(RobolectricTestRunner.class)
public class PromoteJobsTest extends BackendTestSupport {

	private static final String MOBILE = "13800138015";

	/** The count dialog refuses empty, 0 and more than 20; 3 buys three unused codes, listed after. */
	@Test
	public void buyPromoterCodes() {
		logIn(MOBILE);
		Activity vip = Robolectric.buildActivity(PromoteVipActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) vip.findViewById(R.id.list_promote_vip)).getRefreshableView();
		waitFor(() -> backend.requests("base/getSpreadList").size() == 1);

		vip.findViewById(R.id.bt_promote_code2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText count = dialog.findViewById(R.id.et_promote_num);
		count.setText("");
		dialog.findViewById(R.id.bt_promote_ok).performClick();
		assertEquals("请输入数量", latestMessage());
		count.setText("0");
		dialog.findViewById(R.id.bt_promote_ok).performClick();
		assertEquals("您输入的数量不合法", latestMessage());
		count.setText("20");
		dialog.findViewById(R.id.bt_promote_add).performClick();
		assertEquals("数量不能大于20", latestMessage());
		count.setText("3");
		dialog.findViewById(R.id.bt_promote_ok).performClick();

		waitFor(() -> items(rows) == 3);
		assertEquals("3", backend.requests("base/addSpread").get(0).get("count"));
		assertEquals(3, WalletRoutes.wallet(backend.state(), MOBILE).spreads.size());
		assertEquals("TG10001", ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.tv_promote2_code)).getText().toString());
	}

	/** The invite list shows the invited users and the user's own invite code. */
	@Test
	public void inviteList() {
		logIn(MOBILE);
		JsonObject invited = new JsonObject();
		invited.addProperty("mobile", "13900001111");
		invited.addProperty("status", "已注册");
		invited.addProperty("num", "1");
		WalletRoutes.wallet(backend.state(), MOBILE).invites.add(invited);

		Activity promote = Robolectric.buildActivity(PromoteActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) promote.findViewById(R.id.list_promote1)).getRefreshableView();
		waitFor(() -> items(rows) == 1);
		assertEquals("YQ8015", ((TextView) promote.findViewById(R.id.tv_promote_code1)).getText().toString());
		assertEquals("13900001111", ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.usephone_txt)).getText().toString());
	}

	/** Points: the signed total and each line with its sign. */
	@Test
	public void pointsTotalAndDetail() {
		logIn(MOBILE);
		WalletRoutes.Wallet wallet = WalletRoutes.wallet(backend.state(), MOBILE);
		wallet.points.add(point("签到", "+", "50"));
		wallet.points.add(point("兑换", "-", "20"));

		Activity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
		ListView list = points.findViewById(R.id.list_mypoint);
		waitFor(() -> "30".equals(((TextView) points.findViewById(R.id.tv_mypoint_points)).getText().toString()) && list.getCount() == 2);
		assertEquals("-20", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item_points)).getText().toString());
	}

	private static JsonObject point(String name, String type, String value) {
		JsonObject line = new JsonObject();
		line.addProperty("NAME", name);
		line.addProperty("CREATE_TIME", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		line.addProperty("TYPE", type);
		line.addProperty("POINT_VALUE", value);
		return line;
	}

	private static int items(ListView rows) {
		return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	private static String latestMessage() {
		Dialog alert = ShadowDialog.getLatestDialog();
		return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
	}
}
