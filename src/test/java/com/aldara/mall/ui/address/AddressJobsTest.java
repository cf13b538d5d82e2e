package com.aldara.mall.ui.address;

import static com.aldara.mall.ui.user.UserCentreJobsTest.meTab;
import static com.aldara.mall.ui.user.UserCentreJobsTest.pickArea;
import static com.aldara.mall.ui.user.UserCentreJobsTest.tapAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.ProfileRoutes;
import com.aldara.mall.bean.api.entity.Address_list;
import com.aldara.mall.common.core.CoreActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrator.lib.core.custom.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The delivery-address book, from Me → 我的地址.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends BackendTestSupport {
	private static final String MOBILE = "13800000030";

	private void waitForReply(CustomActivity screen, String route, int count) {
		waitFor(() -> backend.requests(route).size() >= count && !screen.dialogLoading.isShowing());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private List<JsonObject> book() {
		return ProfileRoutes.profiles(backend.state()).addresses.get(MOBILE);
	}

	/** Adds an address through the add form the empty-list layout opens, and comes back to the list. */
	private void addAddress(ActivityController<AddManageActivity> manage, String name, boolean asDefault, int... areaRows) {
		int count = backend.requests("order/addreceiptaddress").size() + 1;
		ActivityController<AddUpdateActivity> form = tapAndOpen(manage.get(), R.id.address_empty_layout, AddUpdateActivity.class);
		AddUpdateActivity add = form.get();
		type(add, R.id.et_update_name, name);
		type(add, R.id.et_update_phone, "13912345678");
		pickArea(add, R.id.rela_update_area, areaRows);
		type(add, R.id.et_update_details, "科技园1号");
		((ToggleButton) add.findViewById(R.id.tog_update_default)).setChecked(asDefault);
		add.titleBar.tv_title_right.performClick();
		waitForReply(add, "order/addreceiptaddress", count);
		assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		form.pause().stop().destroy();
		manage.pause().resume();
		waitForReply(manage.get(), "order/receiptaddress", count + 1);
	}

	/** The row of the address list at a position, bound as the list shows it. */
	private static View row(AddManageActivity manage, int position) {
		ListView list = (ListView) manage.findViewById(R.id.list_manage);
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Confirms the address list's dialog after checking its question. */
	private static void confirm(String question) {
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(question, ((TextView) dialog.findViewById(R.id.content_txt)).getText().toString());
		dialog.findViewById(R.id.sure_txt).performClick();
	}

	@Test
	public void addSetDefaultEditAndDeleteAddresses() {
		logIn(MOBILE);
		ActivityController<AddManageActivity> controller = tapAndOpen(meTab().get(), R.id.tv_my_adress, AddManageActivity.class);
		AddManageActivity manage = controller.get();
		waitForReply(manage, "order/receiptaddress", 1);
		addAddress(controller, "张三", false, 1, 1, 1);
		addAddress(controller, "李四", true, 0, 0, 0);
		assertEquals("李四北京市北京市东城区科技园1号", rowText(row(manage, 1), R.id.tv_addselect_name) + rowText(row(manage, 1), R.id.tv_addselect_address));

		row(manage, 0).findViewById(R.id.iv_addselect_default).performClick();
		confirm("确定修改默认地址吗?");
		waitForReply(manage, "order/receiptaddress", 4);
		assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[Y, N]", "[" + book().get(0).get("is_default").getAsString() + ", " + book().get(1).get("is_default").getAsString() + "]");
		row(manage, 0).findViewById(R.id.iv_addselect_default).performClick();
		assertEquals("该地址已为默认地址", ShadowToast.getTextOfLatestToast());

		row(manage, 1).findViewById(R.id.tv_addselect_updata).performClick();
		Intent edit = shadowOf(manage).getNextStartedActivity();
		ActivityController<AddDetailsActivity> form = Robolectric.buildActivity(AddDetailsActivity.class, edit).setup();
		AddDetailsActivity details = form.get();
		assertEquals("北京市北京市东城区", ((TextView) details.findViewById(R.id.tv_details_area)).getText().toString());
		type(details, R.id.et_details_name, "李四四");
		details.titleBar.tv_title_right.performClick();
		waitForReply(details, "order/updatereceiptaddress", 2);
		assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李四四", book().get(1).get("consignee").getAsString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(details.isFinishing());
		form.pause().stop().destroy();

		row(manage, 1).findViewById(R.id.tv_addselect_delete).performClick();
		confirm("确定删除地址吗?");
		waitForReply(manage, "order/receiptaddress", 5);
		assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) manage.findViewById(R.id.list_manage)).getAdapter().getCount());
		assertEquals(1, book().size());

		row(manage, 0).findViewById(R.id.tv_addselect_delete).performClick();
		confirm("确定删除地址吗?");
		waitForReply(manage, "order/receiptaddress", 6);
		assertEquals(0, ((ListView) manage.findViewById(R.id.list_manage)).getAdapter().getCount());
		assertTrue(book().isEmpty());
	}

	private static void saveSays(CoreActivity screen, String message) {
		screen.titleBar.tv_title_right.performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	private static void saveShowsError(CoreActivity screen, String message) {
		screen.titleBar.tv_title_right.performClick();
		assertEquals(message, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void theAddAndEditFormsCheckTheirInput() {
		logIn(MOBILE);
		AddUpdateActivity add = Robolectric.buildActivity(AddUpdateActivity.class).setup().get();
		saveSays(add, "姓名不能为空");
		type(add, R.id.et_update_name, "张三");
		saveSays(add, "手机号不能为空");
		type(add, R.id.et_update_phone, "1391234");
		saveShowsError(add, "请输入正确的手机号码!");
		type(add, R.id.et_update_phone, "13912345678");
		saveSays(add, "所在地区不能为空");
		pickArea(add, R.id.rela_update_area, 0, 0, 1);
		saveSays(add, "详细地址不能为空");
		assertEquals(0, backend.requests("order/addreceiptaddress").size());

		Bundle extras = new Bundle();
		extras.putSerializable("add_details", new Gson().fromJson("{addr_id:'9',consignee:'',tel:'',area:'',area_name:'',address_detail:'',is_default:'N'}", Address_list.class));
		AddDetailsActivity edit = Robolectric.buildActivity(AddDetailsActivity.class, new Intent().putExtras(extras)).setup().get();
		saveSays(edit, "收货人姓名不能为空");
		type(edit, R.id.et_details_name, "张三");
		saveSays(edit, "收货人电话不能为空");
		type(edit, R.id.et_details_phone, "23912345678");
		saveShowsError(edit, "请输入正确的手机号码!");
		type(edit, R.id.et_details_phone, "13912345678");
		saveSays(edit, "请选择所在地址");
		pickArea(edit, R.id.rela_details_area, 1, 0, 1);
		saveSays(edit, "详细地址不能为空");
		type(edit, R.id.et_details_details, "天河路1号");
		edit.titleBar.tv_title_right.performClick();
		waitForReply(edit, "order/updatereceiptaddress", 1);
		assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
	}
}
