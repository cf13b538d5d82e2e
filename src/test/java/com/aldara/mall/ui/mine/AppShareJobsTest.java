package com.aldara.mall.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.ui.user.LoginActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Share the app with the user's recommend code, its QR code and the ShareSDK panel. */
@RunWith(RobolectricTestRunner.class)
public class AppShareJobsTest extends BackendTestSupport {

	@Test
	public void theShareScreenShowsTheUsersCodeAndQrAndSharesTheAppLink() {
		OnekeyShare.reset();
		logIn("13800005678");
		new UserAccountService().queryUserInfo(null);
		waitFor(() -> SessionCache.getUserInfo().getSPkey() != null);

		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertEquals("YQ5678", ((TextView) screen.findViewById(R.id.tv_share_code)).getText().toString());
		assertEquals("好友注册时填写推荐码YQ5678，双方各得优惠券", ((TextView) screen.findViewById(R.id.tv_share_recommendstr)).getText().toString());
		assertEquals(800, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_share_code)).getDrawable()).getBitmap().getWidth());

		screen.findViewById(R.id.bt_share_friends).performClick();
		OnekeyShare shared = OnekeyShare.getShown().get(0);
		assertEquals("阿尔达商城|https://www.shop.example/app/share.html?code=YQ5678", shared.getTitle() + "|" + shared.getUrl());
	}

	@Test
	public void loggedOutTheShareScreenOpensTheLogin() {
		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertNull(((ImageView) screen.findViewById(R.id.iv_share_code)).getDrawable());
	}
}
