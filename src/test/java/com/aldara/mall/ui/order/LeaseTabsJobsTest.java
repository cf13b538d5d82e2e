package com.aldara.mall.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.util.LZGridView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrator.lib.core.custom.CustomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.finalteam.galleryfinal.GalleryFinal;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Map;

/** The older exit and deductible tab lists, the exit detail and the return photos. */
@RunWith(RobolectricTestRunner.class)
public class LeaseTabsJobsTest extends BackendTestSupport {
	static final String ME = "13900000017";

	/** Nothing in the app hosts these tabs any more: a bare screen holds one, shown as its pager would. */
	public static class Host extends CustomActivity {
		Fragment tab;

		@Override
		public void setRootView() {
			FrameLayout root = new FrameLayout(this);
			root.setId(android.R.id.content + 1);
			setContentView(root);
			String name = String.valueOf(getIntent().getStringExtra("tab"));
			tab = name.equals("expay") ? new ExpayFragment() : name.equals("renew") ? new RenewFragment() : new ExitFragment();
			getSupportFragmentManager().beginTransaction().add(root.getId(), tab).commitNow();
		}

		@Override
		protected void onStart() {
			super.onStart();
			tab.setUserVisibleHint(true);
		}
	}

	@Before
	public void logInMe() {
		logIn(ME);
	}

	JsonObject order(String actionId, String fields) {
		JsonObject order = JsonParser.parseString("{mobile:'" + ME + "',order_id:'O" + actionId + "',order_action_id:'" + actionId
				+ "',order_goods_name:'iPhone X 64G',create_time:'2020-01-0" + actionId.length() + " 10:00:00',total_amount:'3000',"
				+ "leaseInfo:{order_rent_begin:'2020-01-01 10:00:00',order_rent_end:'2020-04-01 10:00:00',order_remark:'不想租了'},"
				+ "rentInfo:{order_exit_type:'express',send_express_name:'顺丰',send_express_no:'SF1',send_express_val:'sf',arrive_time:''},"
				+ "partnerInfo:{partner_name:'南山店'}}").getAsJsonObject();
		for (Map.Entry<String, JsonElement> f : JsonParser.parseString(fields).getAsJsonObject().entrySet()) order.add(f.getKey(), f.getValue());
		backend.state().orders().put(actionId, order);
		return order;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static ListView list(Activity host, int listId, int rows) {
		ListView list = ((PullToRefreshListView) host.findViewById(listId)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == rows + 1);
		return list;
	}

	@Test
	public void exitListToItsDetail() {
		order("E1", "{action_type:'exit',action_state:'exit_wait_audit',order_state:'lease_service'}");
		order("L1", "{action_type:'lease',action_state:'lease_finish',order_state:'lease_service'}");
		Host host = open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class));
		ListView exits = list(host, R.id.pull_exit_list, 1);
		View row = exits.getAdapter().getView(1, null, exits);
		assertEquals("iPhone X 64G", text(row, R.id.tv_exitorder_goodsname));

		exits.performItemClick(row, 1, 1);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderDetails_ExitActivity.class.getName(), opened.getComponent().getClassName());
		OrderDetails_ExitActivity detail = open(OrderDetails_ExitActivity.class, opened);
		waitFor(() -> "退租订单：OE1".equals(text(detail.getWindow().getDecorView(), R.id.tv_od_exit_no)));
		assertEquals("iPhone X 64G", text(detail.getWindow().getDecorView(), R.id.tv_od_exit_phonename));
		assertEquals("快递退租", text(detail.getWindow().getDecorView(), R.id.tv_od_exit_way4));
	}

	@Test
	public void renewListOpensTheDetailOfItsPayMode() {
		order("R1", "{action_type:'renew',action_state:'renew_finish',order_state:'lease_service',order_lease_pay_mode:'C',order_rent_begin:'2020-04-01 10:00:00',order_rent_end:'2020-05-01 10:00:00',order_consignee:'张三'}");
		order("R22", "{action_type:'renew',action_state:'renew_finish',order_state:'lease_service',order_lease_pay_mode:'P',order_pay_type:'store',order_rent_begin:'2020-04-01 10:00:00',order_rent_end:'2020-05-01 10:00:00'}");
		Host host = open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("tab", "renew"));
		ListView renews = list(host, R.id.pull_renew_list, 2);

		renews.performItemClick(renews.getAdapter().getView(1, null, renews), 1, 1);
		Intent plain = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderDetails_RenewActivity.class.getName(), plain.getComponent().getClassName());
		OrderDetails_RenewActivity detail = open(OrderDetails_RenewActivity.class, plain);
		waitFor(() -> "iPhone X 64G".equals(text(detail.getWindow().getDecorView(), R.id.tv_od_renew_phonename)));

		renews.performItemClick(renews.getAdapter().getView(2, null, renews), 2, 2);
		Intent credit = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderDetails_SesameRenewActivity.class.getName(), credit.getComponent().getClassName());
		OrderDetails_SesameRenewActivity sesame = open(OrderDetails_SesameRenewActivity.class, credit);
		waitFor(() -> "续租订单：OR1".equals(text(sesame.getWindow().getDecorView(), R.id.tv_od_sesamerenew_no)));
		assertEquals("张三", text(sesame.getWindow().getDecorView(), R.id.tv_od_sesamerenew_name));
	}

	@Test
	public void aCreditRenewalAwaitingPaymentIsListedAndOpensItsDetail() {
		order("R3", "{action_type:'renew',action_state:'renew_nopay',order_state:'renew_ing',order_lease_pay_mode:'C',order_rent_begin:'2020-04-01 10:00:00',order_rent_end:'2020-05-01 10:00:00'}");
		Host host = open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("tab", "renew"));
		ListView renews = list(host, R.id.pull_renew_list, 1);
		View row = renews.getAdapter().getView(1, null, renews);
		assertEquals("支付方式：支付宝信用分期", text(row, R.id.tv_reneworder_payway));
		assertEquals(View.GONE, row.findViewById(R.id.bt_reneworder_right).getVisibility());

		renews.performItemClick(row, 1, 1);
		OrderDetails_SesameRenewActivity detail = open(OrderDetails_SesameRenewActivity.class, shadowOf(host).getNextStartedActivity());
		waitFor(() -> "续租订单：OR3".equals(text(detail.getWindow().getDecorView(), R.id.tv_od_sesamerenew_no)));
	}

	@Test
	public void anExitOrderWithNoActionStateIsListed() {
		order("E2", "{action_type:'exit',order_state:'exit_ing'}");
		Host host = open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class));
		ListView exits = list(host, R.id.pull_exit_list, 1);
		assertEquals("iPhone X 64G", text(exits.getAdapter().getView(1, null, exits), R.id.tv_exitorder_goodsname));
	}

	@Test
	public void aDeductibleOrderWithNoActionStateIsListed() {
		order("X2", "{action_type:'expay',order_state:'exit_ing'}");
		Host host = open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("tab", "expay"));
		ListView expays = list(host, R.id.pull_expay_list, 1);
		assertEquals("iPhone X 64G", text(expays.getAdapter().getView(1, null, expays), R.id.tv_expayorder_goodsname));
	}

	@Test
	public void deductibleListShowsOnlyDeductibleOrdersAndARowOpensItsLoadedDetail() {
		order("X1", "{action_type:'expay',action_state:'exit_wait_audit',order_state:'exit_ing',order_consignee:'张三',order_recive_phone:'" + ME
				+ "',order_lease:'180',credit_month_money:'298',rentInfo:{order_exit_type:'',send_express_name:'',send_express_no:'',send_express_val:'',rent_image:[]}}");
		order("E1", "{action_type:'exit',action_state:'exit_wait_audit',order_state:'lease_service'}");
		Host host = open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("tab", "expay"));
		ListView expays = list(host, R.id.pull_expay_list, 1);
		assertEquals("iPhone X 64G", text(expays.getAdapter().getView(1, null, expays), R.id.tv_expayorder_goodsname));
		assertEquals("queryorderList", backend.requests("order/queryorderList").get(0).get("type"));
		expays.performItemClick(expays.getAdapter().getView(1, null, expays), 1, 1);
		OrderDetails_ExpayActivity detail = open(OrderDetails_ExpayActivity.class, shadowOf(host).getNextStartedActivity());
		assertEquals("查看免赔信息", detail.titleBar.tvTitle.getText().toString());
		View shown = detail.getWindow().getDecorView();
		waitFor(() -> ("张三  " + ME).equals(text(shown, R.id.tv_od_expay_user2)));
		assertEquals("2020-01-01至2020-04-01|不想租了", text(shown, R.id.tv_od_expay_time2) + "|" + text(shown, R.id.tv_od_expay_why2));
		assertEquals("¥ 1788.00 ¥ 1788.00", text(shown, R.id.tv_od_expay_rentp2) + " " + text(shown, R.id.tv_od_expay_goodsprice2));
	}

	@Test
	public void exitApplicationTakesFourPhotosThenTheReturnWay() throws Exception {
		OrderDetail.OrderDetailBean bean = new OrderDetail.OrderDetailBean();
		bean.setOrder_id("OE1");
		LeaseImageActivity screen = open(LeaseImageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LeaseImageActivity.class).putExtra("orderDetailBean", bean));
		screen.findViewById(R.id.btn_leasei_right).performClick();
		assertEquals("请按要求提交四张照片", ShadowToast.getTextOfLatestToast());

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "phone.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		LZGridView grid = (LZGridView) screen.findViewById(R.id.myphoto_gv);
		for (int i = 0; i < 3; i++) {
			grid.getAdapter().getView(0, null, grid).findViewById(R.id.im_item_lease_photo).performClick();
			ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
			sheet.getChildAt(0).performClick();
			assertTrue(GalleryFinal.deliverPhotos(photo.getPath()));
		}
		screen.findViewById(R.id.btn_leasei_right).performClick();
		assertEquals("请按要求提交四张照片", ShadowToast.getTextOfLatestToast());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.im_item_lease_photo).performClick();
		((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		assertTrue(GalleryFinal.deliverPhotos(photo.getPath()));

		screen.findViewById(R.id.btn_leasei_right).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CleanMsgActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("cleantype", 0));
		String url = backend.url() + "/img/upload_";
		assertEquals(url + "1.png," + url + "2.png," + url + "3.png," + url + "4.png", next.getStringExtra("image"));
		assertEquals("OE1", ((OrderDetail.OrderDetailBean) next.getSerializableExtra("orderDetailBean")).getOrder_id());
	}
}
