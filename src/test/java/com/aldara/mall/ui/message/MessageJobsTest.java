package com.aldara.mall.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.MessageRoutes;
import com.aldara.mall.ui.myuser.CouponsActivity;
import com.aldara.mall.ui.sesame.HDWebActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.aldara.mall.util.AsWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The message centre. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends BackendTestSupport {

	@Test
	public void readingAMessageDropsTheUnreadCountAndItsTapRoutesBySendPage() {
		logIn("13800000001");
		MessageRoutes.Inbox inbox = MessageRoutes.inbox(backend.state(), "13800000001");
		inbox.push("NOTICE", "系统升级", "今晚升级", "HOMEPAGE", "");
		inbox.push("ACTIVITY", "领券啦", "", "COUPONS_LIST", "");
		inbox.push("ACTIVITY", "双十一", "全场五折", "ARTICLE", "101");

		ActivityController<MessageTypeActivity> types = Robolectric.buildActivity(MessageTypeActivity.class).setup();
		ListView typeList = types.get().findViewById(R.id.lv_msg_type);
		waitFor(() -> typeList.getAdapter().getCount() == 2);
		assertEquals("活动消息|双十一|2", row(typeList, 0, R.id.tv_msg_title, R.id.tv_msg_content, R.id.tv_not_read_num));
		typeList.performItemClick(null, 0, 0);
		Intent next = shadowOf(types.get()).getNextStartedActivity();
		assertEquals("ACTIVITY", next.getStringExtra("push_type"));

		MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
		ListView list = ((PullToRefreshListView) center.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("双十一|全场五折", row(list, 1, R.id.tv_messageitem_title, R.id.tv_messageitem_content));
		list.performItemClick(null, 1, 0);
		Intent article = shadowOf(center).getNextStartedActivity();
		assertEquals(HDWebActivity.class.getName() + " 双十一 101", article.getComponent().getClassName() + " "
				+ article.getStringExtra("title") + " " + article.getStringExtra("url").replaceAll(".*&id=", ""));
		waitFor(() -> "1".equals(inbox.messages.get(0).get("is_read").getAsString()));
		waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.iv_is_read).getVisibility() == View.GONE);

		types.pause().resume();
		waitFor(() -> "1".equals(row(typeList, 0, R.id.tv_not_read_num)));

		HDWebActivity page = Robolectric.buildActivity(HDWebActivity.class, article).setup().get();
		waitFor(() -> !backend.requests("push/getContentById").isEmpty() && !page.dialogLoading.isShowing());
		follow(page, R.id.webview_question, "https://www.rental-mall.example/app/messageUrl");
		assertEquals(CouponsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedOutTheMessagesWaitForTheLogin() {
		ActivityController<MessageTypeActivity> types = Robolectric.buildActivity(MessageTypeActivity.class).setup();
		ShadowActivity.IntentForResult login = shadowOf(types.get()).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName() + " 9999", login.intent.getComponent().getClassName() + " " + login.requestCode);
		waitFor(() -> !types.get().dialogLoading.isShowing());
		logIn("13800000007");
		types.pause();
		shadowOf(types.get()).receiveResult(login.intent, Activity.RESULT_OK, null);
		types.resume();
		ListView typeList = types.get().findViewById(R.id.lv_msg_type);
		waitFor(() -> typeList.getAdapter().getCount() == 2);
		assertEquals("系统通知|暂无消息|", row(typeList, 1, R.id.tv_msg_title, R.id.tv_msg_content, R.id.tv_not_read_num));
	}

	@Test
	public void eachSendPageOpensItsScreenAndAnEmptyCategoryShowsTheEmptyPanel() {
		logIn("13800000005");
		MessageRoutes.Inbox inbox = MessageRoutes.inbox(backend.state(), "13800000005");
		for (int n = 1; n <= 9; n++) inbox.push("NOTICE", "通知" + n, "", "", "");
		inbox.push("NOTICE", "领券", "", "COUPONS_LIST", "");
		inbox.push("NOTICE", "回首页", "", "HOMEPAGE", "");
		inbox.push("NOTICE", "新机", "", "ACTIVITY_H5", "https://www.mall.example/app/alipay3.0/details.html?goodsId=8");
		inbox.push("NOTICE", "活动", "", "ACTIVITY_H5", "https://www.mall.example/app/act.html");
		Intent notices = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("push_type", "NOTICE");
		MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, notices).setup().get();
		PullToRefreshListView pull = center.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 11);
		StringBuilder opened = new StringBuilder();
		for (int position = 1; position <= 4; position++) {
			list.performItemClick(null, position, 0);
			Intent next = shadowOf(center).getNextStartedActivity();
			opened.append(next.getComponent().getShortClassName()).append(' ').append(next.getStringExtra("url")).append(next.getStringExtra("fragment_id")).append('|');
			int loads = position + 1;
			waitFor(() -> backend.requests("push/getPushList").size() == loads && !center.dialogLoading.isShowing());
		}
		assertEquals(".ui.sesame.HDWebActivity https://www.mall.example/app/act.htmlnull|"
				+ ".ui.newfragment.GoodWebActivity https://www.mall.example/app/alipay3.0/details.html?goodsId=8null|"
				+ ".ui.main.MainActivity null00|.ui.myuser.CouponsActivity nullnull|", opened.toString());

		// A read mark after a pull-up reloads from page 1: each message shows once, the tapped one read.
		pull.simulatePull(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> list.getAdapter().getCount() == 14);
		list.performItemClick(null, 13, 0);
		waitFor(() -> backend.requests("push/getPushList").size() == 7 && !center.dialogLoading.isShowing());
		assertEquals(11, list.getAdapter().getCount());
		pull.simulatePull(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> list.getAdapter().getCount() == 14);
		assertEquals("通知1", row(list, 13, R.id.tv_messageitem_title));
		assertEquals(View.GONE, list.getAdapter().getView(13, null, list).findViewById(R.id.iv_is_read).getVisibility());

		Intent activities = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("push_type", "ACTIVITY");
		int sent = backend.requests("push/getPushList").size();
		MessageCenterActivity empty = Robolectric.buildActivity(MessageCenterActivity.class, activities).setup().get();
		waitFor(() -> backend.requests("push/getPushList").size() > sent && !empty.dialogLoading.isShowing());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.lin_order_empty).getVisibility());
	}

	@Test
	public void aNoticeWithNoReadMarkIsListedAsUnread() {
		logIn("13800000004");
		MessageRoutes.Inbox inbox = MessageRoutes.inbox(backend.state(), "13800000004");
		inbox.push("NOTICE", "无标记", "", "", "").remove("is_read");
		Intent notices = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("push_type", "NOTICE");
		MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, notices).setup().get();
		ListView list = ((PullToRefreshListView) center.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("无标记", row(list, 1, R.id.tv_messageitem_title));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_is_read).getVisibility());
	}

	@Test
	public void theMessageLinkOfAnArticleThatFailedToLoadDoesNothing() {
		logIn("13800000001");
		Intent article = new Intent(RuntimeEnvironment.getApplication(), HDWebActivity.class)
				.putExtra("url", "https://www.rental-mall.example/app/article.html").putExtra("title", "活动").putExtra("article_id", "999");
		HDWebActivity page = Robolectric.buildActivity(HDWebActivity.class, article).setup().get();
		waitFor(() -> !backend.requests("push/getContentById").isEmpty() && !page.dialogLoading.isShowing());
		follow(page, R.id.webview_question, "https://www.rental-mall.example/app/messageUrl");
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	static void follow(Activity page, int webId, String link) {
		WebView web = ((AsWebView) page.findViewById(webId)).webView;
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
	}

	private static String row(ListView list, int position, int... ids) {
		View view = list.getAdapter().getView(position, null, list);
		StringBuilder text = new StringBuilder();
		for (int id : ids) text.append(text.length() == 0 ? "" : "|").append(((TextView) view.findViewById(id)).getText());
		return text.toString();
	}
}
