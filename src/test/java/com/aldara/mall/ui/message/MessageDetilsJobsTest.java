package com.aldara.mall.ui.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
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

/** A message's detail from its extras; msg_tag 0 is a text message, anything else the picture layout. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetilsJobsTest extends BackendTestSupport {

	@Test
	public void aTextMessageFillsTheTextLayoutAndOtherKindsShowThePictureLayout() {
		JsonObject message = MessageRoutes.inbox(backend.state(), "13800000032").push("2", "优惠活动", "新人礼券已到账", "COUPONS_LIST", "");
		MessageDetilsActivity text = open(message, 0);
		assertEquals(View.VISIBLE, text.findViewById(R.id.lin_messagedetils_text).getVisibility());
		assertEquals(View.GONE, text.findViewById(R.id.lin_messagedetils_view).getVisibility());
		assertEquals(message.get("send_time").getAsString() + "|优惠活动|新人礼券已到账", read(text, R.id.tv_messagedetils_time1)
				+ "|" + read(text, R.id.tv_messagedetils_title1) + "|" + read(text, R.id.tv_messagedetils_content1));

		MessageDetilsActivity picture = open(message, 1);
		assertEquals(View.GONE, picture.findViewById(R.id.lin_messagedetils_text).getVisibility());
		assertEquals(View.VISIBLE, picture.findViewById(R.id.lin_messagedetils_view).getVisibility());
	}

	private static MessageDetilsActivity open(JsonObject message, int tag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetilsActivity.class)
				.putExtra("title", message.get("title").getAsString()).putExtra("content", message.get("content").getAsString())
				.putExtra("send_time", message.get("send_time").getAsString()).putExtra("msg_tag", tag);
		return Robolectric.buildActivity(MessageDetilsActivity.class, intent).setup().get();
	}

	private static String read(MessageDetilsActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
