package com.aldara.mall.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.ui.mine.CouponsActivity;
import com.aldara.mall.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The appointment (预约): name and phone, then the queue rank and the qualification check.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest extends BackendTestSupport {

	private YuyueActivity book(String name, String phone) {
		YuyueActivity screen = Robolectric.buildActivity(YuyueActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_yuyue_name)).setText(name);
		((EditText) screen.findViewById(R.id.et_yuyue_phone)).setText(phone);
		screen.findViewById(R.id.bt_yuyue_commit).performClick();
		return screen;
	}

	private Yuyue2Activity open(Intent next) {
		Yuyue2Activity rank = Robolectric.buildActivity(Yuyue2Activity.class, next).setup().get();
		waitFor(() -> ((TextView) rank.findViewById(R.id.tv_yuyue2_paiwei)).length() > 0);
		return rank;
	}

	@Test
	public void bookingShowsTheQueueRankAndTheLoggedInUserQualifies() {
		book("张三", "13800000081");
		waitFor(() -> backend.requests("/bespeak/check").size() == 1);
		YuyueActivity screen = book("李四", "13800000082");
		waitFor(() -> ShadowToast.shownToastCount() == 2 && "预约成功".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Yuyue2Activity.class.getName(), next.getComponent().getClassName());
		Yuyue2Activity rank = open(next);
		assertEquals("您当前的预约排名是第2", ((TextView) rank.findViewById(R.id.tv_yuyue2_paiwei)).getText().toString());

		logIn("13800000082");
		rank.findViewById(R.id.bt_yuyue2_commit).performClick();
		waitFor(() -> backend.requests("/bespeak/subprop").size() == 1 && rank.isFinishing());
		assertEquals("您已获得预约资格", ShadowToast.getTextOfLatestToast());
		assertEquals(CouponsActivity.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFormChecksNameAndPhoneAndTheQualificationNeedsALoginAndABooking() {
		book("张三", "");
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		book("张三", "1380000008");
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		YuyueActivity screen = book("", "13800000083");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(backend.requests("/bespeak/check").isEmpty());
		assertNull(shadowOf(screen).getNextStartedActivity());

		book("张三", "13800000083");
		waitFor(() -> backend.requests("/bespeak/check").size() == 1);
		Intent intent = new Intent().putExtra("default-data", "13800000083");
		Yuyue2Activity rank = open(intent);
		rank.findViewById(R.id.bt_yuyue2_commit).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LoginActivity.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());

		logIn("13800000084");
		rank.findViewById(R.id.bt_yuyue2_commit).performClick();
		waitFor(() -> backend.requests("/bespeak/subprop").size() == 1 && "您还没有预约".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!rank.isFinishing());
	}
}
