package com.aldara.mall.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.ProfileRoutes;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrator.lib.core.custom.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The old address screens, from the order's address choice (OrderAddressActivity) to
 * the list, add, edit, default and delete, on the same address book as the new address screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAddressJobsTest extends BackendTestSupport {
	private static final String MOBILE = "13800000810";

	private <T extends Activity> ActivityController<T> tapAndOpen(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private void waitForReply(CustomActivity screen, String route, int count) {
		waitFor(() -> backend.requests(route).size() >= count && !screen.dialogLoading.isShowing());
	}

	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	private static void fill(Activity form, String name, String phone, String detail) {
		((EditText) form.findViewById(R.id.et_address_name)).setText(name);
		((EditText) form.findViewById(R.id.et_address_phone)).setText(phone);
		((EditText) form.findViewById(R.id.et_adress_detail)).setText(detail);
	}

	/** Picks province, city and district by row in the area picker the form opens. */
	private void pickArea(Activity form, int... rows) {
		form.findViewById(R.id.lin_address_province).performClick();
		Intent started = shadowOf(form).getNextStartedActivity();
		ActivityController<SelectionActivity> screen = Robolectric.buildActivity(SelectionActivity.class, started).setup();
		SelectionActivity picker = screen.get();
		for (int i = 0; i < rows.length; i++) {
			int level = i + 1;
			waitFor(() -> picker.key == level && !picker.dialogLoading.isShowing());
			list(picker, R.id.list_selector_city).performItemClick(null, rows[i] + 1, rows[i]);
		}
		assertTrue(picker.isFinishing());
		screen.pause().stop().destroy();
		shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private List<JsonObject> book() {
		return ProfileRoutes.profiles(backend.state()).addresses.get(MOBILE);
	}

	private AddressActivity manage() {
		OrderAddressActivity choose = Robolectric.buildActivity(OrderAddressActivity.class).setup().get();
		waitForReply(choose, "/products/address_list", 2);
		AddressActivity manage = tapAndOpen(choose, R.id.tv_address_right, AddressActivity.class).get();
		waitForReply(manage, "/products/address_list", 5);
		return manage;
	}

	/** Adds an address through the add form and closes the form. */
	private void add(AddressActivity manage, String name, String detail) {
		int count = backend.requests("/products/add_address").size() + 1;
		ActivityController<AddAddressActivity> form = tapAndOpen(manage, R.id.tv_address_right, AddAddressActivity.class);
		AddAddressActivity add = form.get();
		fill(add, name, "13912345678", detail);
		pickArea(add, 0, 0, 1);
		add.findViewById(R.id.tv_add_right).performClick();
		waitForReply(add, "/products/add_address", count);
		assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
		form.pause().stop().destroy();
	}

	@Test
	public void addEditMakeDefaultAndDeleteAnAddress() {
		logIn(MOBILE);
		AddressActivity manage = manage();
		add(manage, "张三", "科技园1号");
		assertEquals("北京市北京市朝阳区", book().get(0).get("area_name").getAsString());
		add(manage, "李四", "望京2号");
		assertEquals(2, book().size());

		manage.onLoad();
		waitFor(() -> manage.adapter.getCount() == 2);
		list(manage, R.id.pull_address_list).performItemClick(null, 2, 1);
		ActivityController<UpdataAddressActivity> editing = Robolectric.buildActivity(UpdataAddressActivity.class, shadowOf(manage).getNextStartedActivity()).setup();
		UpdataAddressActivity edit = editing.get();
		assertEquals("李四", ((TextView) edit.findViewById(R.id.et_address_name)).getText().toString());
		assertEquals("北京市北京市朝阳区", ((TextView) edit.findViewById(R.id.tv_address_province)).getText().toString());
		fill(edit, "李四四", "13912340000", "望京3号");
		pickArea(edit, 0, 0, 0);
		edit.findViewById(R.id.tv_add_right).performClick();
		waitFor(() -> "修改地址成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject second = book().get(1);
		assertEquals("李四四", second.get("consignee").getAsString());
		assertEquals("北京市北京市东城区", second.get("area_name").getAsString());

		edit.findViewById(R.id.lin_address_default).performClick();
		waitForReply(edit, "/products/default_address", 1);
		waitFor(() -> "Y".equals(book().get(1).get("is_default").getAsString()));
		assertEquals("N", book().get(0).get("is_default").getAsString());

		edit.findViewById(R.id.tv_address_delete).performClick();
		waitFor(() -> "删除地址成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, book().size());
		assertEquals("张三", book().get(0).get("consignee").getAsString());
	}

	@Test
	public void theFormsCheckTheirFieldsAndTheChoiceReturnsTheTappedAddress() {
		logIn(MOBILE);
		AddressActivity manage = manage();
		AddAddressActivity add = tapAndOpen(manage, R.id.tv_address_right, AddAddressActivity.class).get();
		String[][] cases = {{"", "13912345678", "x", "收货人不能为空！"}, {"张三", "", "x", "手机号不能为空！"},
				{"张三", "1391234567", "x", "请输入正确的手机号码!"}, {"张三", "13912345678", "x", "所在地不能为空！"}};
		for (String[] c : cases) {
			fill(add, c[0], c[1], c[2]);
			add.findViewById(R.id.tv_add_right).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		pickArea(add, 1, 0, 0);
		fill(add, "张三", "13912345678", "");
		add.findViewById(R.id.tv_add_right).performClick();
		assertEquals("详细地址不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("/products/add_address").isEmpty());
		fill(add, "张三", "13912345678", "南山1号");
		add.findViewById(R.id.tv_add_right).performClick();
		waitForReply(add, "/products/add_address", 1);
		assertEquals("广东省广州市荔湾区", book().get(0).get("area_name").getAsString());

		OrderAddressActivity choose = Robolectric.buildActivity(OrderAddressActivity.class).setup().get();
		waitFor(() -> choose.adapter.getCount() == 1);
		list(choose, R.id.pull_address_list).performItemClick(null, 1, 0);
		Intent chosen = shadowOf(choose).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		assertEquals(Integer.parseInt(book().get(0).get("addr_id").getAsString()), chosen.getIntExtra("uaddressid", 0));
		assertEquals("张三", chosen.getStringExtra("name"));
		assertEquals("广东省", chosen.getStringExtra("province_ch"));
	}
}
