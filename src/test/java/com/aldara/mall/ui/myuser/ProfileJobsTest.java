package com.aldara.mall.ui.myuser;

import static com.aldara.mall.ui.user.UserCentreJobsTest.meTab;
import static com.aldara.mall.ui.user.UserCentreJobsTest.pickArea;
import static com.aldara.mall.ui.user.UserCentreJobsTest.tapAndOpen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.google.gson.JsonObject;
import com.jalrator.lib.core.custom.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * Edit my profile, from Me → avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends BackendTestSupport {
	private static final String MOBILE = "13800000010";

	private void waitForReply(CustomActivity screen, String route, int count) {
		waitFor(() -> backend.requests(route).size() >= count && !screen.dialogLoading.isShowing());
	}

	private static String text(MyInfoActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(MyInfoActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void editedProfileIsSavedAndComesBackOnReload() throws Exception {
		logIn(MOBILE);
		MyInfoActivity info = tapAndOpen(meTab().get(), R.id.lin_usercenter_head, MyInfoActivity.class).get();
		waitForReply(info, "userinfo", 1);
		assertEquals(MOBILE, text(info, R.id.et_myinfo_phone));
		assertEquals("昵称未设置", ((EditText) info.findViewById(R.id.et_myinfo_nick)).getHint().toString());
		info.titleBar.tv_title_right.performClick();
		assertEquals("保存", info.titleBar.tv_title_right.getText().toString());

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		info.findViewById(R.id.rim_myinfo_head).performClick();
		ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("打开相册(Open Gallery)", ((TextView) sheet.getChildAt(0)).getText().toString());
		sheet.getChildAt(0).performClick();
		GalleryFinal.deliverPhotos(photo.getPath());
		waitFor(() -> backend.requests("/picIntefaceServlet").size() == 1);

		type(info, R.id.et_myinfo_nick, "小明");
		type(info, R.id.et_myinfo_name, "王小明");
		type(info, R.id.et_myinfo_adddetils, "天河路1号");
		type(info, R.id.et_myinfo_phone, "1391111");
		info.titleBar.tv_title_right.performClick();
		waitForReply(info, "updateuser", 1);
		assertEquals("联系电话格式不正确 保存", ShadowToast.getTextOfLatestToast() + " " + info.titleBar.tv_title_right.getText());
		type(info, R.id.et_myinfo_phone, "13911112222");
		info.findViewById(R.id.rela_myinfo_sex).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		pickArea(info, R.id.rela_myinfo_add, 1, 0, 1);
		info.findViewById(R.id.rela_myinfo_date).performClick();
		View birthPicker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int wheel : new int[] {R.id.loopView1, R.id.loopView2, R.id.loopView3}) {
			birthPicker.findViewById(wheel).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			birthPicker.findViewById(wheel).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		birthPicker.findViewById(R.id.btnOK).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		info.titleBar.tv_title_right.performClick();
		waitForReply(info, "updateuser", 2);
		assertEquals("个人信息修改成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		waitForReply(info, "userinfo", 2);
		assertEquals("编辑", info.titleBar.tv_title_right.getText().toString());
		assertEquals("小明 王小明 女 2016-1-1 广东省广州市天河区 天河路1号 13911112222", text(info, R.id.et_myinfo_nick) + " " + text(info, R.id.et_myinfo_name)
				+ " " + text(info, R.id.tv_myinfo_sex) + " " + text(info, R.id.tv_myinfo_date) + " " + text(info, R.id.tv_myinfo_add) + " " + text(info, R.id.et_myinfo_adddetils)
				+ " " + text(info, R.id.et_myinfo_phone));
		JsonObject user = backend.state().user(MOBILE);
		assertEquals(backend.url() + "/img/upload_1.png", user.get("heard_img_url").getAsString());
		waitFor(() -> backend.pictures().contains("/img/upload_1.png"));
		assertEquals(1, backend.requests("userinfobyid").size() - 1);
	}

	@Test
	public void aBirthDateKeepsWhatTheWheelsShow() {
		logIn(MOBILE);
		MyInfoActivity info = tapAndOpen(meTab().get(), R.id.lin_usercenter_head, MyInfoActivity.class).get();
		waitForReply(info, "userinfo", 1);
		info.titleBar.tv_title_right.performClick();
		info.findViewById(R.id.rela_myinfo_date).performClick();
		View birthPicker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		birthPicker.findViewById(R.id.btnOK).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("2016-1-1", text(info, R.id.tv_myinfo_date));

		info.findViewById(R.id.rela_myinfo_date).performClick();
		View month = birthPicker.findViewById(R.id.loopView2);
		int item = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, info.getResources().getDisplayMetrics()) * 2.2f);
		month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 100, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 5, 100 - item, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 5, 100 - item, 0));
		birthPicker.findViewById(R.id.btnOK).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("2016-2-1", text(info, R.id.tv_myinfo_date));
	}

	@Test
	public void savingBeforeTheProfileArrivesWaitsForIt() {
		logIn(MOBILE);
		backend.hold("userinfo");
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		waitFor(() -> backend.requests("userinfo").size() == 1);
		info.titleBar.tv_title_right.performClick();
		info.titleBar.tv_title_right.performClick();
		backend.release("userinfo");
		waitForReply(info, "userinfo", 2);
		assertEquals(MOBILE, text(info, R.id.et_myinfo_phone));
		assertEquals(0, backend.requests("updateuser").size());
	}

	@Test
	public void saveNeedsTheNetworkAndARealAccount() {
		logIn(MOBILE);
		backend.state().user(MOBILE).addProperty("phone", "zmapp2088102");
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		waitForReply(info, "userinfo", 1);
		info.titleBar.tv_title_right.performClick();
		ConnectivityManager network = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		info.titleBar.tv_title_right.performClick();
		assertEquals("请检查网络后重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(network).setActiveNetworkInfo(online);
		info.titleBar.tv_title_right.performClick();
		assertEquals("账号未进行真实信息认证，暂不能更新信息，在本应用下单后即可更新为真实信息！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.requests("updateuser").size());
	}
}
