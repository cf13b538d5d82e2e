package com.aldara.mall.ui.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.MessageRoutes;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A text message shown from the extras the old message centre passes (title, content, time). */
@RunWith(RobolectricTestRunner.class)
public class TextMessageJobsTest extends BackendTestSupport {

	@Test
	public void aTextMessageShowsItsTitleContentAndTimeAndKeepsTheDefaultTimeWhenBlank() {
		JsonObject message = MessageRoutes.inbox(backend.state(), "13800000031").push("1", "系统通知", "您的订单已发货", "HOMEPAGE", "");
		TextMessageActivity screen = open(message.get("title").getAsString(), message.get("content").getAsString(),
				message.get("send_time").getAsString());
		assertEquals("系统通知", text(screen, R.id.tv_title));
		assertEquals("您的订单已发货", text(screen, R.id.tv_textmessage_content));
		assertEquals(message.get("send_time").getAsString(), text(screen, R.id.tv_textmessage_time));

		assertEquals("", text(open("通知", "内容", ""), R.id.tv_textmessage_time));
	}

	private static TextMessageActivity open(String title, String content, String time) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextMessageActivity.class)
				.putExtra("title", title).putExtra("content", content).putExtra("time", time);
		return Robolectric.buildActivity(TextMessageActivity.class, intent).setup().get();
	}

	private static String text(TextMessageActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
