package com.aldara.mall.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.NotifyBean;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.myuser.CouponsActivity;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.aldara.mall.ui.sesame.HDWebActivity;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** Pushes as JPush delivers them to MyReceiver, their popup or notification, and the tap on it. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends BackendTestSupport {

	@Before
	public void noScreenStartedYet() {
		CoreApplication.StateCount = 0;
		JPushInterface.reset();
	}

	@Test
	public void aPushInTheBackgroundIsANotificationAndItsTapOpensTheCoupons() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(push("领券提醒", "{type:'COUPONS_LIST',image:'" + backend.url() + "/img/push.png'}"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).size() == 1);
		assertTrue(backend.pictures().contains("/img/push.png"));
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		View content = shown.contentView.apply(app, null);
		assertEquals("领券提醒 新品上架 1", ((TextView) content.findViewById(R.id.title)).getText() + " "
				+ ((TextView) content.findViewById(R.id.text)).getText() + " " + shown.number);
		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent coupons = shadowOf(app).getNextStartedActivity();
		assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
		assertEquals("receiver", coupons.getStringExtra("from"));
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void eachNotificationOpensItsOwnPush() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		app.sendBroadcast(push("领券提醒", "{type:'COUPONS_LIST'}"));
		waitFor(() -> shadowOf(manager).size() == 1);
		long second = System.currentTimeMillis() / 1000;
		waitFor(() -> System.currentTimeMillis() / 1000 > second); // a notification's id is the second it came in
		app.sendBroadcast(push("上新啦", "{type:'ARTICLE',article_id:'102'}"));
		waitFor(() -> shadowOf(manager).size() == 2);
		for (Notification shown : shadowOf(manager).getAllNotifications()) {
			if ("领券提醒".equals(((TextView) shown.contentView.apply(app, null).findViewById(R.id.title)).getText().toString())) shown.contentIntent.send();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CouponsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, shadowOf(manager).size());
	}

	@Test
	public void aPushWithTheAppInFrontIsAPopupAndRemoveTokenLogsOut() {
		logIn("13800000002");
		Robolectric.buildActivity(MainActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(push("上新啦", "{type:'ARTICLE',article_id:'102'}"));
		shadowOf(Looper.getMainLooper()).idle();
		View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("新品上架", ((TextView) popup.findViewById(R.id.tv_messageitem_content)).getText().toString());
		assertTrue(popup.findViewById(R.id.tv_messageitem_content).getParent() == popup.findViewById(R.id.rl_txt_type) && popup.findViewById(R.id.rl_txt_type).getHeight() > 0);
		popup.findViewById(R.id.rl_txt_type).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(HDWebActivity.class.getName(), article.getComponent().getClassName());
		assertTrue(article.getStringExtra("url").endsWith("&id=102"));
		HDWebActivity page = Robolectric.buildActivity(HDWebActivity.class, article).setup().get();
		waitFor(() -> !backend.requests("push/getContentById").isEmpty() && !page.dialogLoading.isShowing());
		MessageJobsTest.follow(page, R.id.webview_question, "https://www.rental-mall.example/app/messageUrl");
		Intent product = shadowOf(page).getNextStartedActivity();
		assertEquals("https://www.mall.example/app/alipay3.0/details.html?goodsId=8", product.getStringExtra("url"));
		page.findViewById(R.id.btn_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		JPushInterface.setAliasAndTags(app, "13800000002", Collections.singleton("vip"), null);
		app.sendBroadcast(push("", "{type:'REMOVE_TOKEN'}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SessionCache.isLoggedIn());
		assertEquals("", JPushInterface.getAlias());
		assertTrue(JPushInterface.getTags().isEmpty());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTitledPushWithoutExtrasIsAPopupWhoseTapOpensTheHomeTab() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(push("系统通知", null));
		shadowOf(Looper.getMainLooper()).idle();
		View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("新品上架", ((TextView) popup.findViewById(R.id.tv_messageitem_content)).getText().toString());
		popup.findViewById(R.id.rl_txt_type).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName() + " 00", home.getComponent().getClassName() + " " + home.getStringExtra("fragment_id"));
	}

	@Test
	public void aTappedPushOpensTheProductPageOrTheHomeTabAndAServiceNotificationTheChat() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(tap("{type:'ACTIVITY_H5',to:'https://www.mall.example/app/alipay3.0/details.html?goodsId=8'}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent product = shadowOf(app).getNextStartedActivity();
		assertEquals(GoodWebActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("receiver", product.getStringExtra("from"));
		app.sendBroadcast(tap("{type:'HOMEPAGE'}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00", shadowOf(app).getNextStartedActivity().getStringExtra("fragment_id"));

		Unicorn.reset();
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "")).setup();
		assertEquals("[商城客服]", Unicorn.getOpenedTitles().toString());
	}

	private static Intent tap(String notifyBean) {
		return new Intent(RuntimeEnvironment.getApplication(), NotificationClickReceiver.class)
				.putExtra("NotifyBean", new Gson().fromJson(notifyBean, NotifyBean.class));
	}

	private static Intent push(String title, String extra) {
		return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.aldara.mall")
				.putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, "新品上架")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra);
	}
}
